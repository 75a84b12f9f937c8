/*
 * Background task that opens the details screen for a StickerItem's current sticker. runTask looks
 * up the sticker and its smallest image. When both exist, it builds an intent for
 * StickerDetailsActivity carrying pack id, image url, external id and entry point, starts it, and
 * records a full-sticker view. It returns false when either lookup is still MAYBE, and true
 * otherwise, including when one of them does not exist.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.app.Alaska;
import com.app.analytics.StickerEntryPoint;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.Sticker;
import com.calvilio.request.StickerImage;
import com.app.ui.activities.StickerDetailsActivity;
import com.app.util.TriState;

final class StickerDetailsTask extends BackgroundTask2 {
    final StickerItem item;
    final Activity activity;
    final int requestCode;
    final boolean closeAfterPurchase;

    StickerDetailsTask(StickerItem item, Activity activity, boolean closeAfterPurchase) {
        super();
        this.item = item;
        this.activity = activity;
        // Fixed request code that the calling activity receives back in onActivityResult.
        this.requestCode = 10;
        this.closeAfterPurchase = closeAfterPurchase;
    }

    @Override
    protected boolean runTask() {
        Sticker sticker = item.dataStore.getSticker(item.message.stickerId);
        boolean success = true;
        // Reads item.message, so the result depends on the message last bound to the item.
        StickerImage image = item.createPlaceholderSticker();
        if (image.exists == TriState.MAYBE || sticker.exists == TriState.MAYBE) {
            success = false;
        }
        if (image.exists == TriState.YES && sticker.exists == TriState.YES) {
            String stickerImageUrl = image.url;
            String packId = sticker.stickerPackId;
            Intent intent = new Intent(item.context, StickerDetailsActivity.class);
            intent.putExtra("pack_id", packId);
            intent.putExtra("showStickerDetail", stickerImageUrl);
            intent.putExtra("externalStickerId", sticker.externalId);
            intent.putExtra("viewSource", StickerEntryPoint.FullSticker);

            // With a calling activity, the details are started for a result
            if (activity != null){
                // The extra is set to true whenever a calling activity is given; the
                // closeAfterPurchase field is passed only to the tracking call.
                intent.putExtra("closeAfterPurchase", true);
                activity.startActivityForResult(intent, requestCode);
            } else {
                // Without an activity there is no result, and the screen is started from the
                // item's context.
                item.context.startActivity(intent);
            }

            // Tracking runs in both branches, but only when sticker and image both exist.
            Alaska.getLifecycle().trackFullStickerView(sticker, closeAfterPurchase, item.isIncoming);
        }

        return success;
    }
}
