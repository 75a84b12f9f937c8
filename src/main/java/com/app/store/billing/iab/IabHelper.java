/*
 * Keeps the state of one billing session and wraps the service calls made with API version 3. The
 * service connection sets billingService, setupDone and subscriptionsSupported. A purchase flow
 * records requestCode, item type and listener, and handleActivityResult matches results against
 * them. flagStartAsync and flagEndAsync let only one async operation run at a time. queryPurchases
 * must fill an Inventory before querySkuDetails, which lists the owned skus.
 */
package com.app.store.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.app.AppLogger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API version 3). PaymentController drives it: it
 * binds the service, starts purchase flows and queues inventory queries. The public key is only
 * kept; purchases are checked by the server (PaymentController.validatePurchases).
 */
public final class IabHelper {
    public boolean debugLog = false;
    /**
     * Set by IabServiceConnection after the in-app support check passes; checkSetupDone throws
     * while it is false.
     */
    public boolean setupDone = false;
    /**
     * Once true, checkNotDisposed throws, a late service connection is ignored and a pending
     * inventory result is not posted.
     */
    public boolean disposed = false;
    public boolean subscriptionsSupported = false;

    /**
     * Read and written only inside the synchronized flag methods; asyncOperation names the running
     * operation for the error that a second start raises.
     */
    boolean asyncInProgress = false;
    String asyncOperation = "";

    public Context context;
    /**
     * Null until the service connects, and set back to null when it disconnects.
     */
    public IInAppBillingService billingService;
    public IabServiceConnection serviceConnection;

    public int requestCode = -1;    // no result ever comes back under -1
    /**
     * Recorded when a purchase flow starts; handleActivityResult logs the item type and passes the
     * outcome to purchaseListener if that is non-null.
     */
    public String purchasingItemType;
    public StoreListener purchaseListener;

    final String publicKey;

    public IabHelper(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    public final void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public final void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized with flagEndAsync, which InventoryQueryRunnable calls from its own thread; a
     * start before that end throws, naming both operations.
     */
    public final synchronized void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    public final synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Reads RESPONSE_CODE from a bundle the service returned; a missing code means OK.
     */
    public final int getResponseCode(Bundle bundle) {
        // Example: 7 as an Integer or 7L as a Long both give 7, and a null bundle or a missing key
        // gives 0; any other type, such as a String, throws.
        Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (o == null) {
            logDebug("Bundle with null response code, assuming OK (known issue)");
            return 0;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        logError("Unexpected type for bundle response code: " + o.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    /**
     * Gives "code:text": 7 gives "7:Item Already Owned" and an unlisted 9 gives "9:Unknown";
     * IabResult embeds this text in every message.
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User Canceled";
            case 2: return "2:Unknown";
            case 3: return "3:Billing Unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer Error";
            case 6: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item not owned";
            case -1001: return "-1001:Remote exception during initialization";
            case -1002: return "-1002:Bad response received";
            case -1004: return "-1004:Send intent failed";
            case -1005: return "-1005:User cancelled";
            case -1006: return "-1006:Unknown purchase response";
            case -1008: return "-1008:Unknown error";
            case -1009: return "-1009:Subscriptions not available";
            default: return code + ":Unknown";
        }
    }

    /**
     * Hands the result of the buy intent started by launchPurchaseFlow to the purchase listener.
     * Returns false when the result belongs to another request.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Tested before the disposed and setup checks, so results of other requests pass through
        // without touching the helper.
        if (requestCode != this.requestCode) {
            return false;
        }
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The async flag is cleared before the data is read, so every outcome below, failures
        // included, frees the helper for the next operation.
        flagEndAsync();

        IabResult result;
        PurchaseItem purchase = null;
        if (data == null) {
            logError("Null data in IAB activity result.");
            result = new IabResult(-1002, "Null data in IAB result");
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // RESULT_OK with response 0 parses the purchase, RESULT_OK with another response keeps
            // that code, RESULT_CANCELED gives -1005 whatever the response, and any other result
            // code gives -1006.
            if (resultCode == Activity.RESULT_OK && response == 0) {
                // Missing purchase data gives -1008; a missing signature is not an error and is
                // passed on as null.
                if (purchaseData == null) {
                    logError("IAB returned null purchaseData");
                    result = new IabResult(-1008, "IAB returned null purchaseData");
                } else {
                    try {
                        purchase = new PurchaseItem(purchaseData, signature);
                        logDebug("Purchase of " + purchasingItemType + " item " + purchase.sku + " returned.");
                        result = new IabResult(0, "Success");
                    } catch (JSONException e) {
                        logError("Failed to parse purchase data.");
                        result = new IabResult(-1002, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                logDebug("Result code was OK but in-app billing response was not OK: " + getResponseDesc(response));
                result = new IabResult(response, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                logDebug("Purchase canceled - Response: " + getResponseDesc(response));
                result = new IabResult(-1005, "User canceled.");
            } else {
                logError("Purchase failed. Result code: " + resultCode + ". Response: " + getResponseDesc(response));
                result = new IabResult(-1006, "Unknown purchase response.");
            }
        }
        // On every failure the listener gets a null purchase, and true is returned even with no
        // listener, because the request code matched.
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished(result, purchase);
        }
        return true;
    }

    /**
     * Fills the inventory with the owned items of the given type. Returns the service's response
     * code (0 when all pages were read).
     */
    final int queryPurchases(Inventory inventory, String itemType) throws JSONException, RemoteException {
        // Each page may carry a continuation token; the loop asks again with it until the token is
        // null or empty.
        String continueToken = null;
        do {
            Bundle ownedItems = billingService.getPurchases(3, context.getPackageName(), itemType, continueToken);
            int response = getResponseCode(ownedItems);
            // A failing page returns its code at once, and items from earlier pages stay in the
            // inventory.
            if (response != 0) {
                logDebug("getPurchases() failed: " + getResponseDesc(response));
                return response;
            }
            ArrayList<String> dataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (dataList == null || signatureList == null) {
                logError("Bundle returned from getPurchases() doesn't contain required fields.");
                return -1002;
            }
            // Entries are keyed by sku, so a later purchase of the same sku replaces an earlier
            // one; index i pairs each data string with its signature.
            for (int i = 0; i < dataList.size(); i++) {
                PurchaseItem purchase = new PurchaseItem(dataList.get(i), signatureList.get(i));
                inventory.purchaseMap.put(purchase.sku, purchase);
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return 0;
    }

    /**
     * Adds the store listings of the owned items and of the given skus (null entries skipped).
     */
    final int querySkuDetails(Inventory inventory, String itemType, List<String> moreSkus) throws JSONException, RemoteException {
        // Starts from the owned skus, so queryPurchases has to run first for them to be listed;
        // extra skus are added once each.
        ArrayList<String> skus = new ArrayList<String>(inventory.purchaseMap.keySet());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (sku != null && !skus.contains(sku)) {
                    skus.add(sku);
                }
            }
        }
        // With no sku to ask about, returns 0 without calling the service.
        if (skus.isEmpty()) {
            return 0;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = billingService.getSkuDetails(3, context.getPackageName(), itemType, query);
        // A reply without DETAILS_LIST fails with its own code, or with -1002 when that code is
        // OK.
        if (!details.containsKey("DETAILS_LIST")) {
            int response = getResponseCode(details);
            return response != 0 ? response : -1002;
        }
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            SkuDetails sku = new SkuDetails(json);
            inventory.skuDetailsMap.put(sku.sku, sku);
        }
        return 0;
    }

    /**
     * Adds a class prefix and drops the message unless debugLog is set; logError below logs
     * whatever the flag is.
     */
    public final void logDebug(String msg) {
        if (debugLog) {
            AppLogger.logDebug("IabHelper: " + msg);
        }
    }

    public final void logError(String msg) {
        AppLogger.logErrorMessage("In-app billing error: " + msg);
    }
}
