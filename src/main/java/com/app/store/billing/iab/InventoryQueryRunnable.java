/*
 * Builds a fresh Inventory from the owned in-app items, then from store listings for those items
 * plus the requested skus. It turns the service code or any caught exception into one IabResult.
 */
package com.app.store.billing.iab;

import android.os.Handler;
import android.os.RemoteException;

import org.json.JSONException;

import java.util.List;

/**
 * Runs an inventory query off the main thread and posts the result to the listener through the
 * handler.
 */
public final class InventoryQueryRunnable implements Runnable {
    final IabHelper helper;
    final List<String> skus;
    final InventoryListener listener;
    final Handler handler;

    public InventoryQueryRunnable(IabHelper helper, List<String> skus, InventoryListener listener, Handler handler) {
        this.helper = helper;
        this.skus = skus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            int response = helper.queryPurchases(inventory, "inapp");
            // Listings are queried only after owned items were read without error, since the owned
            // skus feed that query.
            if (response == 0) {
                response = helper.querySkuDetails(inventory, "inapp", skus);
            }
            result = response == 0 ? new IabResult(0, "Inventory refresh successful.") : new IabResult(response, "Error refreshing inventory (querying owned items).");
        } catch (RemoteException e) {
            result = new IabResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        // Cleared on every path before posting, so a new operation can start even if the listener
        // is never called.
        helper.flagEndAsync();
        if (!helper.disposed && listener != null) {
            // A failed query posts a null inventory rather than a partly filled one; a disposed
            // helper or a null listener gets nothing.
            handler.post(new InventoryResultRunnable(listener, result, result.isSuccess() ? inventory : null));
        }
    }
}
