/*
 * Resends the validation requests marked for retry, using the purchase type held by the response
 * handler.
 */
package com.app.store;

import com.app.AppLogger;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.store.billing.iab.PurchaseItem;

final class ValidationRetryRunnable implements Runnable {
    final ValidationResponseHandler validationListener;

    ValidationRetryRunnable(ValidationResponseHandler validationListener_) {
        validationListener = validationListener_;
    }

    @Override
    public final void run() {
        AppLogger.logDebug("Attempting validatePurchase retries");
        String message;
        // The original cookie is reused so the handler finds it in retryCookies and treats a
        // second 503 as passed; cookies already answered are skipped.
        for (final String key : PaymentController.retryCookies) {
            PurchaseItem purchaseItem = PaymentController.pendingPurchases.get(key);
            if (purchaseItem != null) {
                //build message request with the original message
                message = PaymentController.buildValidationRequest(purchaseItem, validationListener.purchaseType);
                ((ChatDataService) PaymentController.appServices).send(InvitationsLoader.createValidatePurchase(message).withCookie(key));
            }
        }
    }
}
