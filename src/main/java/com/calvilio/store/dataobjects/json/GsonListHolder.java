/*
 * Wraps a list of sticker packs; the constructor and setter keep the given list reference without
 * copying, and the getter returns that same list, null included.
 */
package com.calvilio.store.dataobjects.json;

import com.calvilio.store.dataobjects.WebStickerPack;

import java.util.List;

/**
 * Holder for a JSON list of sticker packs.
 */
public class GsonListHolder {
	private List<WebStickerPack> stickerpacks;

	public GsonListHolder(List<WebStickerPack> stickerpacks) {
		this.stickerpacks = stickerpacks;
	}

	public List<WebStickerPack> getStickerpacks() {
		return stickerpacks;
	}

	public void setStickerpacks(List<WebStickerPack> stickerpacks) {
		this.stickerpacks = stickerpacks;
	}

}
