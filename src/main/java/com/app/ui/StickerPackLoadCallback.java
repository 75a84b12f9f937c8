/*
 * On each update, queries the data service for all stickers with a default filter. It keeps, in
 * the returned order, those whose pack id matches the picker's and pushes that list into the
 * picker's adapter.
 */
package com.app.ui;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.calvilio.request.Sticker;
import com.calvilio.request.StickerFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the picker's adapter on the stickers of its pack; runs again when the sticker list
 * changes.
 */
final class StickerPackLoadCallback extends BackgroundTask {
    final StickerPicker picker;

    StickerPackLoadCallback(StickerPicker picker) {
        super((byte) 0);
        this.picker = picker;
    }

    @Override
    protected final void update() {
        ItemList<Sticker> all = Alaska.getDataService().findStickers(new StickerFilter());
        // While the query is pending or no adapter exists, the adapter keeps its previous list; a
        // later run fills it.
        if (all.isPending() || picker.adapter == null) {
            return;
        }
        List<Sticker> stickers = new ArrayList<Sticker>();
        for (Sticker sticker : all.getItems()) {
            // equals is called on each sticker's pack id, so that id must not be null.
            if (sticker.stickerPackId.equals(picker.stickerPackId)) {
                stickers.add(sticker);
            }
        }
        picker.adapter.setStickers(stickers);
    }
}
