/*
 * Holds all billing state in statics and drives in-app purchases through one IabHelper. The
 * constructor binds the billing service, and SetupListener reports the outcome in setupState.
 * Inventory queries are queued by queueInventoryQuery and sent in batches. helperReady is false
 * while a query is in flight, and SetupListener or InventoryCallback start the next batch.
 * Purchases carry the ecoIdHash payload from EcoIdTask. They are then checked by sending
 * validation requests through the chat data service, and ValidationResponseHandler matches replies
 * by cookie. getInstance and dispose keep a reference count, and dispose is deferred while a
 * restore runs.
 */
package com.app.store;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.events.MessageListener;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.calvilio.store.encoding.Base80Converter;
import com.app.store.billing.iab.IabHelper;
import com.app.store.billing.iab.IabResult;
import com.app.store.billing.iab.IabServiceConnection;
import com.app.store.billing.iab.IabSetupListener;
import com.app.store.billing.iab.InventoryListener;
import com.app.store.billing.iab.InventoryQueryRunnable;
import com.app.store.billing.iab.PurchaseItem;
import com.app.store.billing.iab.StoreListener;
import com.app.observable.BackgroundTask2;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentController {
    /**
     * Static and shared by all callers; dispose nulls it, and most entry points then do nothing.
     */
    private static IabHelper iabHelper = null;

    /**
     * MAYBE while setup is pending, YES or NO once SetupListener runs, and null after dispose.
     */
    static TriState setupState = null;
    /**
     * True only when setup has succeeded and no inventory query is in flight; it gates both
     * queries and purchase launches.
     */
    static boolean helperReady = false;

    /**
     * Counts getInstance calls minus dispose calls; the helper is released only when it drops to
     * zero.
     */
    private static int instanceCount;
    static PaymentController instance;

    /**
     * Parallel to pendingListeners: both are appended together and cleared together when a batch
     * is sent.
     */
    static List<String> pendingSkus;
    static List<InventoryListener> pendingListeners;
    static String ecoIdHash;

    static final UserProfileManager appServices = Alaska.getUserProfileManager();

    private static MessageListener validationConsumer;
    /**
     * Holds a validation request until its response arrives; an empty map means the current batch
     * is finished.
     */
    static final Hashtable<String, PurchaseItem> pendingPurchases = new Hashtable<String, PurchaseItem>(); // key cookie, value PurchaseItem
    static final ArrayList<PurchaseItem> validatedPurchases = new ArrayList<PurchaseItem>();
    static final HashSet<String> retryCookies = new HashSet<String>();     // cookies being retried
    /**
     * Only one callback is kept; a later validatePurchases call replaces it, and all responses
     * share the collections above.
     */
    static PurchaseValidationCallback validationCallback;

    /**
     * Set by restorePurchases and cleared by RestoreStartListener or RestoreResultCallback; while
     * set, further restores are ignored and dispose is deferred.
     */
    static boolean restoring = false;
    static BackgroundTask2 restoreTask = null;
    static boolean disposeDeferred = false;

    /**
     * Group 2 is the sticker pack id; the optional group allows an underscore plus exactly four
     * characters between the fixed prefix and _stickerpack_.
     */
    private static final Pattern stickerPackIdPattern = Pattern.compile("^com_garrobex_bbm(_....)?_stickerpack_(.+)$");

    /**
     * Private; getInstance creates it once. It performs the helper's setup inline: every failure
     * path reports result code 3 to SetupListener, which sets setupState to NO, while success
     * arrives later through the service connection.
     */
    private PaymentController(Context context) {
        //App instance used to access android play billing service
        iabHelper = new IabHelper(context, Base80Converter.toBase80());

        //Debug trace flag
        iabHelper.checkNotDisposed();
        // Turns off the helper's debug logging.
        iabHelper.debugLog = false;

        AppLogger.logDebug("PaymentController starting IAB setup.");
        //Initialize payment inactive. This will be set to active after querying for payment capabilities
        setupState = TriState.MAYBE;

        // setupState has been set to MAYBE above, so callers can tell setup is still pending until
        // SetupListener sets YES or NO.
        IabHelper helper = iabHelper;
        IabSetupListener setupListener = new SetupListener();
        helper.checkNotDisposed();
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        helper.logDebug("Starting in-app billing setup.");
        // The connection receives the setup listener, so a successful bind reports back through
        // SetupListener.
        helper.serviceConnection = new IabServiceConnection(helper, setupListener);
        // The service is bound only if the billing package can resolve this intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (helper.context == null) {
            AppLogger.logWarningMessage("IabHelper context is null");
            setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        } else {
            PackageManager packageManager = helper.context.getPackageManager();
            if (packageManager == null) {
                AppLogger.logWarningMessage("IabHelper manager is null");
                setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            } else {
                // A null or empty result means no billing service is installed, and both cases
                // report code 3 below.
                List<ResolveInfo> services = packageManager.queryIntentServices(serviceIntent, 0);
                if (services == null) {
                    AppLogger.logWarningMessage("IabHelper queryIntentServices returned null");
                    setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
                } else if (!services.isEmpty()) {
                    helper.context.bindService(serviceIntent, helper.serviceConnection, Context.BIND_AUTO_CREATE);
                } else {
                    setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
                }
            }
        }

        // Computes the payload hash in the background, independent of billing setup.
        new EcoIdTask(this).start();
    }

    /**
     * Lazily creates the single controller and counts each call. For example, two screens calling
     * this give a count of 2; the first dispose leaves 1 and keeps the helper, and the second
     * dispose releases it.
     */
    public static PaymentController getInstance(Context context_) {
        if (instance == null) {
            instance = new PaymentController(context_);
        }
        instanceCount++;
        AppLogger.logDebug("PaymentController instance:" + String.valueOf(instanceCount));
        return instance;
    }

    /**
     * Returns false without calling the listener when setup has not succeeded, an inventory query
     * is in flight, or the payload hash is not yet computed. Otherwise it returns true, and
     * success or failure is reported to listener_ or through the activity result.
     */
    public static boolean launchPurchaseFlow(Activity activity_, String sku, StoreListener listener_) {
        boolean result = false;
        if (iabHelper != null && helperReady && ecoIdHash != null) {
            IabHelper helper = iabHelper;
            // The user hash is sent as the developer payload, so a purchase can later be checked
            // with matchesPayload.
            String payload = ecoIdHash;
            String itemType = "inapp";
            helper.checkNotDisposed();
            helper.checkSetupDone("launchPurchaseFlow");
            // Marks the helper busy; every failure branch below clears the flag, while the success
            // path leaves it set here.
            helper.flagStartAsync("launchPurchaseFlow");
            if (itemType.equals("subs") && !helper.subscriptionsSupported) {
                IabResult purchaseResult = new IabResult(-1009, "Subscriptions are not available.");
                helper.flagEndAsync();
                if (listener_ != null) {
                    listener_.onPurchaseFinished(purchaseResult, null);
                }
            } else {
                try {
                    helper.logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
                    // Requests a buy intent at billing API version 3; a non-zero response code
                    // means the store refused.
                    Bundle buyIntentBundle = helper.billingService.getBuyIntent(3, helper.context.getPackageName(), sku, itemType, payload);
                    int response = helper.getResponseCode(buyIntentBundle);
                    if (response != 0) {
                        helper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
                        helper.flagEndAsync();
                        IabResult purchaseResult = new IabResult(response, "Unable to buy item");
                        if (listener_ != null) {
                            listener_.onPurchaseFinished(purchaseResult, null);
                        }
                    } else {
                        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                        helper.logDebug("Launching buy intent for " + sku + ". Request code: 10001");
                        // The helper stores the request code and listener so that
                        // handleActivityResult can route the result of this launch back to
                        // listener_.
                        helper.requestCode = 10001;
                        helper.purchaseListener = listener_;
                        helper.purchasingItemType = itemType;
                        // The purchase result comes back to the activity's onActivityResult with
                        // request code 10001, which must be passed to handleActivityResult.
                        activity_.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    helper.logError("SendIntentException while launching purchase flow for sku " + sku);
                    e.printStackTrace();
                    helper.flagEndAsync();
                    IabResult purchaseResult = new IabResult(-1004, "Failed to send intent.");
                    if (listener_ != null) {
                        listener_.onPurchaseFinished(purchaseResult, null);
                    }
                } catch (RemoteException e) {
                    helper.logError("RemoteException while launching purchase flow for sku " + sku);
                    e.printStackTrace();
                    helper.flagEndAsync();
                    IabResult purchaseResult = new IabResult(-1001, "Remote exception while starting purchase flow");
                    if (listener_ != null) {
                        listener_.onPurchaseFinished(purchaseResult, null);
                    }
                }
            }
            // true means a launch was attempted, not that the purchase succeeded.
            result = true;
        }
        return result;
    }

    /**
     * Queues one SKU and listener and sends the batch now if the helper is idle; otherwise the
     * batch waits for SetupListener or InventoryCallback. For example, two calls made while a
     * query runs both go into the next query. A null SKU is queued as is, and restorePurchases
     * passes one.
     */
    public static void queueInventoryQuery(String sku_, InventoryListener listener_) {
        if (pendingSkus == null) {
            pendingSkus = new ArrayList<String>();
        }
        if (pendingListeners == null) {
            pendingListeners = new ArrayList<InventoryListener>();
        }

        pendingSkus.add(sku_);
        pendingListeners.add(listener_);

        if (helperReady) {
            queryInventory();
        }
    }

    /**
     * Sends every queued SKU in one background query and empties the queue, so calls made
     * meanwhile start a new batch. The Handler is created on the calling thread, which therefore
     * needs a Looper.
     */
    static void queryInventory() {
        if (iabHelper != null && pendingSkus != null) {
            // Marks a query in flight so queueInventoryQuery and launchPurchaseFlow wait until
            // InventoryCallback resets it.
            helperReady = false;
            IabHelper helper = iabHelper;
            List<String> skus = pendingSkus;
            // Created before the lists are nulled below, so it captures this batch's listeners.
            InventoryCallback callback = new InventoryCallback();
            Handler handler = new Handler();
            helper.checkNotDisposed();
            helper.checkSetupDone("queryInventory");
            helper.flagStartAsync("refresh inventory");
            new Thread(new InventoryQueryRunnable(helper, skus, callback, handler)).start();
            pendingSkus = null;
            pendingListeners = null;
        }
    }

    /**
     * Returns false when there is no helper, such as after dispose.
     */
    public static boolean handleActivityResult(int requestCode_, int resultCode_, Intent data_) {
        boolean result = false;
        if (iabHelper != null) {
            result = iabHelper.handleActivityResult(requestCode_, resultCode_, data_);
        }
        return result;
    }

    /**
     * Decrements the reference count and releases everything only when it reaches zero. The
     * service is unbound only after a successful setup with a bound service. The validation
     * listener is also removed here.
     */
    public static void dispose() {
        if (iabHelper != null) {
            instanceCount--;
            if (instanceCount <= 0) {
                // While a restore runs, the count is restored and the dispose is remembered;
                // RestoreValidationTask calls dispose again when it finishes.
                if (restoring) {
                    disposeDeferred = true;
                    instanceCount++;
                    AppLogger.logInfo("Restore in progress, delaying IabHelper dispose");
                } else {
                    if (setupState == TriState.YES) {
                        IabHelper helper = iabHelper;
                        helper.logDebug("Disposing.");
                        // Releases helper state before the statics are cleared, so the old helper
                        // refuses further use after it is disposed.
                        helper.setupDone = false;
                        if (helper.serviceConnection != null) {
                            helper.logDebug("Unbinding from service.");
                            if (helper.context != null && helper.billingService != null) {
                                helper.context.unbindService(helper.serviceConnection);
                            }
                        }
                        helper.disposed = true;
                        helper.context = null;
                        helper.serviceConnection = null;
                        helper.billingService = null;
                        helper.purchaseListener = null;
                    }
                    iabHelper = null;
                    instance = null;
                    setupState = null;
                    helperReady = false;
                    AppLogger.logInfo("IabHelper disposed.");
                    if (validationConsumer != null) {
                        appServices.requests.connection.removeListener(validationConsumer);
                        validationConsumer = null;
                    }
                }
            }
        }
    }

    /**
     * Loads the user's owned purchases from the store and then validates those missing from the
     * account. The progress message is timed from start, so the restore callbacks can keep it
     * visible for at least two seconds.
     */
    public static void restorePurchases(Activity activity_) {
        if (!restoring) {
            if (setupState == TriState.NO) {
                ActivityUtils.showMessage(activity_, activity_.getString(R.string.sticker_store_details_screen_purchase_not_available), 0);
            } else {
                restoring = true;
                final long start = System.currentTimeMillis();
                ActivityUtils.showMessage(activity_, activity_.getString(R.string.restoring_your_purchases), -1);
                // Requests the account's purchase records early; RestoreValidationTask waits until
                // they are no longer pending.
                appServices.getOptions().get();
                // The null SKU only serves to trigger a query; RestoreStartListener uses the
                // purchases in the returned inventory.
                queueInventoryQuery(null, new RestoreStartListener(start, activity_));
            }
        }
    }


    /**
     * Extracts the sticker pack id from a store SKU. A SKU ending in _stickerpack_cats after a
     * matching prefix yields cats, and a non-matching SKU yields an empty string, which callers
     * treat as not a sticker pack.
     */
    public static String stickerPackIdFromSku(String sku_) {
        String result;
        Matcher m = stickerPackIdPattern.matcher(sku_);
        if (m.matches()) {
            result = m.group(2);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Checks a purchase payload against the hash from EcoIdTask; the result is false for a null
     * payload or while the hash is not yet computed.
     */
    public static boolean matchesPayload(String payload_) {
        boolean result;
        if (payload_ == null) {
            result = false;
        } else {
            result = payload_.equals(ecoIdHash);
        }
        return result;
    }

    public static TriState getSetupState() {
        return setupState;
    }

    // -------------------------------------------------- service validation --------------------------------------------------------------

    public static void validatePurchases(List<PurchaseItem> purchaseList_, PurchaseType purchaseType_, PurchaseValidationCallback callback_) {
        // For an empty list the callback is called at once with the shared validated list, so a
        // restore with nothing to check still completes.
        if (purchaseList_ == null || purchaseList_.size() <= 0) {
            //invoke callback with nothing passed if there are no purchases so user state is not left inconsistent
            if (callback_ != null) {
                AppLogger.logErrorMessage("purchase can not be null for validatePurchase check");
                callback_.onPurchasesValidated(validatedPurchases);
            }
        } else {
            AppLogger.logDebug("purchaseValidation messageConsumer Added");
            // The listener is registered once and kept until dispose, so it keeps the purchase
            // type of the first call, and retries use that type.
            if (validationConsumer == null) {
                validationConsumer = new ValidationResponseHandler(purchaseType_);
                appServices.requests.connection.addListener(validationConsumer);
            }

            String message;
            for (PurchaseItem purchaseItem : purchaseList_) {
                message = buildValidationRequest(purchaseItem, purchaseType_);
                // A random cookie links each server response back to its purchase in
                // pendingPurchases.
                String cookie = UUID.randomUUID().toString();
                pendingPurchases.put(cookie, purchaseItem);
                ((ChatDataService) appServices).send(InvitationsLoader.createValidatePurchase(message).withCookie(cookie));
            }
            // Stored after all requests are sent; ValidationResponseHandler calls it once every
            // cookie has been answered.
            validationCallback = callback_;
        }
    }

    /**
     * Builds a request like
     * {"type":"restore","android":{"signature":…,"purchaseToken":…,"productId":…,"pkgName":…}}.
     * putOpt leaves out a null signature, and on a JSONException whatever was already added is
     * returned.
     */
    static String buildValidationRequest(PurchaseItem purchase, PurchaseType purchaseType_) {
        final JSONObject message = new JSONObject();
        try {
            message.put("type", purchaseType_.toString());
            final JSONObject android = new JSONObject();
            android.putOpt("signature", purchase.signature);
            android.put("purchaseToken", purchase.token);
            android.put("productId", purchase.sku);
            android.put("pkgName", purchase.packageName);
            message.put("android", android);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }
}
