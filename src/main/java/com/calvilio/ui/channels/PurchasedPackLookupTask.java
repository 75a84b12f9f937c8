/*
 * Started from a subscription message, this task looks up a purchase record by pack ID through the
 * shared data service. It returns false while the record's status is MAYBE and true once it is YES
 * or NO. For an owned record whose id matches the fragment's pack, it adds the message listener to
 * the request connection. If the fragment was opened with closeAfterPurchase, it also finishes the
 * activity with RESULT_OK and the purchased pack ID.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.Alaska;
import com.calvilio.events.MessageListener;
import com.calvilio.request.PurchaseRecord;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class PurchasedPackLookupTask extends BackgroundTask2 {

    final SubscriptionMessageListener listener;
    final String packId;
    final MessageListener callback;

    PurchasedPackLookupTask(SubscriptionMessageListener listener, String packId, MessageListener callback) {
        this.listener = listener;
        this.packId = packId;
        this.callback = callback;
    }

    @Override
    protected final boolean run() {
        PurchaseRecord purchase = Alaska.getDataService().getStickerPack(packId);
        // The result is computed before the checks, so a YES or NO record ends the task whether or
        // not it matches this fragment.
        boolean result = purchase.status != TriState.MAYBE;
        if (purchase.status == TriState.YES && TextUtils.equals(purchase.id, listener.fragment.packId)) {
            Alaska.getDataService().requests.connection.addListener(callback);
            Bundle args = listener.fragment.getArguments();
            if (args != null && args.getBoolean("closeAfterPurchase", false)) {
                Activity activity = listener.fragment.getActivity();
                if (activity != null) {
                    // Put it in an intent and stash it.
                    Intent intent = new Intent();
                    intent.putExtra("purchasedStickerPackId", listener.fragment.packId);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }
        return result;
    }
}
