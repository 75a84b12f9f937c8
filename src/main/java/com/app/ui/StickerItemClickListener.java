/*
 * Looks up the tapped position in the picker's current adapter and passes that sticker and its
 * position to the picker's listener.
 */
package com.app.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped sticker and its position to the picker's listener.
 */
final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    final StickerPicker picker;

    StickerItemClickListener(StickerPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is ignored until both a listener and an adapter exist.
        if (picker.pickerListener != null && picker.adapter != null) {
            picker.pickerListener.onStickerSelected(picker.adapter.getItem(position), position);
        }
    }
}
