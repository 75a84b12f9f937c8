/*
 * Watches for listAdd messages about sticker packs and starts a lookup task for the first
 * element's id in each one. The listener passes itself both as the task's owner and as the
 * callback the task may add to the connection.
 */
package com.calvilio.ui.channels;

import android.text.TextUtils;

import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubscriptionMessageListener implements MessageListener {
    final StickerPackDetailsFragment fragment;

    SubscriptionMessageListener(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onMessage(Message message) {
        if (message.getType().equals("listAdd")) {
            JSONObject data = message.getData();
            // Messages for other list types are ignored.
            if (!TextUtils.equals(data.optString("type"), "stickerPack")) {
                return;
            }
            JSONArray elements = data.optJSONArray("elements");
            if (elements != null) {
                // Only the first element is read, and any further elements in the same message are
                // ignored.
                JSONObject obj = elements.optJSONObject(0);
                if (obj != null) {
                    String packId = obj.optString("id");
                    new PurchasedPackLookupTask(this, packId, this).start();
                }
            }
        }
    }
}
