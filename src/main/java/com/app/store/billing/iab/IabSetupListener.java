/*
 * Called with the setup outcome once the billing service connection reports it.
 */
package com.app.store.billing.iab;

public interface IabSetupListener {
    void onSetupFinished(IabResult result);
}
