/*
 * Listens on the chat connection for purchase validation responses and matches each one to a
 * pending request by its cookie. A response moves the purchase to the validated list, drops it, or
 * marks it for one retry. When no requests remain, the callback gets the validated list and the
 * shared state is reset; retries are sent in one batch.
 */
package com.app.store;

import android.os.Handler;

import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.app.store.billing.iab.PurchaseItem;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidationResponseHandler implements MessageListener {
    /**
     * Fixed when the listener is first registered and reused by ValidationRetryRunnable.
     */
    final PurchaseType purchaseType;

    ValidationResponseHandler(PurchaseType purchaseType_) {
        purchaseType = purchaseType_;
    }

    /**
     * Nothing is reset here; pending requests stay until their responses arrive.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onMessage(Message message_) {
        // Other message types on the connection are ignored.
        if (message_.getType().equals("validatePurchaseResponse")) {
            final JSONObject data = message_.getData();
            if (data.has("cookie")) {
                try {
                    // response cookie
                    String responseCookie = data.getString("cookie");
                    // check that message must concern purchase validation request
                    if (PaymentController.pendingPurchases.containsKey(responseCookie)) {
                        // retried is read before this response updates the set, so a first 503 has
                        // retried false.
                        int response = data.getInt("response");
                        boolean retried = PaymentController.retryCookies.contains(responseCookie);

                        // response code per validation protocol is 200=success, 503=server unavailable, else=validation failed
                        if (response == 200) {

                            // Code 200: the purchase passed and leaves the pending map.
                            AppLogger.logDebug("validatePurchase passed");
                            //pass valid purchase
                            PurchaseItem purchaseItem = PaymentController.pendingPurchases.get(responseCookie);
                            PaymentController.validatedPurchases.add(purchaseItem);
                            PaymentController.pendingPurchases.remove(responseCookie);
                            PaymentController.retryCookies.remove(responseCookie);
                        } else if (response == 503) {

                            // A 503 on a request that was already retried counts as passed; the
                            // first 503 only marks the cookie and keeps the request pending.
                            if (retried) {
                                AppLogger.logDebug("validatePurchase treat as passed");
                                //passed but did not receive response first time
                                PurchaseItem purchaseItem = PaymentController.pendingPurchases.get(responseCookie);
                                PaymentController.validatedPurchases.add(purchaseItem);
                                PaymentController.pendingPurchases.remove(responseCookie);
                                PaymentController.retryCookies.remove(responseCookie);
                            } else {
                                AppLogger.logWarningMessage("validatePurchase retry");
                                //allow retry for validation if have not been retried before
                                PaymentController.retryCookies.add(responseCookie);
                            }
                        } else {
                            // Any other code drops the purchase, so it is missing from the list
                            // given to the callback.
                            AppLogger.logWarningMessage("validatePurchase failed");
                            PaymentController.pendingPurchases.remove(responseCookie);
                            PaymentController.retryCookies.remove(responseCookie);
                        }

                        // An empty map means every request of the batch is answered; the shared
                        // lists are reset only after the callback returns.
                        if (PaymentController.pendingPurchases.isEmpty()) {
                            AppLogger.logDebug("purchaseValidation messageConsumer removed");

                            if (PaymentController.validationCallback != null) {
                                PaymentController.validationCallback.onPurchasesValidated(PaymentController.validatedPurchases);
                            }

                            PaymentController.validatedPurchases.clear();
                            PaymentController.retryCookies.clear();
                            PaymentController.validationCallback = null;
                        } else if (!retried && !PaymentController.retryCookies.isEmpty() && PaymentController.retryCookies.size() >= PaymentController.pendingPurchases.size()) {
                            // All remaining requests are awaiting a retry. For example, with A
                            // 200, B 503 and C 503, the retry is scheduled after C's response,
                            // when the retry set {B,C} covers the pending set {B,C}. B and C are
                            // then resent after 3 s.
                            Handler retryHandler = new Handler();
                            ValidationRetryRunnable retryRunnable = new ValidationRetryRunnable(this);
                            retryHandler.postDelayed(retryRunnable, 3000);
                        }
                    } else {
                        AppLogger.logWarningMessage("validatePurchaseResponse received unknown cookie");
                    }
                } catch (JSONException e) {
                    // A malformed response abandons the whole batch: the callback gets what passed
                    // so far and all pending requests are dropped.
                    AppLogger.logError(e);

                    if (PaymentController.validationCallback != null) {
                        PaymentController.validationCallback.onPurchasesValidated(PaymentController.validatedPurchases);
                    }

                    PaymentController.validatedPurchases.clear();
                    PaymentController.pendingPurchases.clear();
                    PaymentController.retryCookies.clear();
                    PaymentController.validationCallback = null;
                }
            } else {
                AppLogger.logWarningMessage("validatePurchaseResponse received with no cookie");
            }
        }
    }
}
