/*
 * Handles a confirmed single tap on a sticker pack tile by opening the details screen for that
 * pack. It finds the pack's index within the STICKER_PACK section of the fragment's derived
 * sections and passes on the fragment's closeAfterPurchase argument. It starts the activity with
 * request code 0, which the fragment's onActivityResult checks, and then records a details view
 * for the store entry point.
 */
package com.calvilio.ui.channels;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.Alaska;
import com.app.analytics.StickerEntryPoint;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.ui.Section;
import com.app.ui.activities.StickerDetailsActivity;

final class PackTapListener extends GestureDetector.SimpleOnGestureListener {
    final StickerPackAdapter adapter;
    final WebStickerPack pack;

    PackTapListener(StickerPackAdapter adapter, WebStickerPack pack) {
        super();
        this.adapter = adapter;
        this.pack = pack;
    }

    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (pack != null) {
            String packId = pack.getId();
            // A pack with an empty id opens nothing, though the tap is still reported as handled.
            if (packId.length() > 0) {
                Intent intent = new Intent(adapter.fragment.getActivity(),
                        StickerDetailsActivity.class);
                intent.putExtra("pack_id", packId);

                // Point at the position of the selected sticker.
                int storeGridLocation = -1;

                // Only the first STICKER_PACK section is searched; if there is no such section,
                // storeGridLocation stays -1.
                for (Section<ListItem, ItemType> section : adapter
                        .fragment.derivedItems.getItems()) {
                    if (((ItemType) section.key)
                            .equals(ItemType.STICKER_PACK)) {
                        // ix stops at the matching entry's index. If nothing matches, it ends at
                        // the last index (size - 1), and an empty section leaves it at -1.
                        int ix = -1;
                        for (ListItem item : section.items) {
                            ++ix;
                            if (pack
                                    .equals(item.item)) {
                                break;
                            }
                        }
                        storeGridLocation = ix;
                        break;
                    }
                }

                Bundle arguments = adapter.fragment.getArguments();
                // Missing fragment arguments count as false.
                boolean closeAfterPurchase = (arguments == null ? false : arguments
                        .getBoolean("closeAfterPurchase", false));
                intent.putExtra("closeAfterPurchase", closeAfterPurchase);
                intent.putExtra("storeGridLocation", storeGridLocation);
                intent.putExtra("viewSource",
                        StickerEntryPoint.Store);
                adapter.fragment.startActivityForResult(
                        intent, 0);
                Alaska
                        .getLifecycle().trackStickerDetailsView(
                                StickerEntryPoint.Store,
                                pack.getId(),
                                null);
            }
        }
        // Returns true whether or not a screen opened, so the gesture counts as consumed.
        return true;
    }
}
