/*
 * Part of the stand-in for the native core host com.rim.bbm.BbmCoreService: orders the elements
 * of one list type by their key, for sparse requests.
 */
package com.rim.bbm;

import org.json.JSONObject;

import java.util.Comparator;

final class KeyComparator implements Comparator<JSONObject> {

	final BbmCoreService owner;

	final String type;

	KeyComparator(BbmCoreService owner, String type) {
		this.owner = owner;
		this.type = type;
	}

	@Override
	public int compare(JSONObject a, JSONObject b) {
		return owner.keyOf(type, a).compareTo(owner.keyOf(type, b));
	}
}
