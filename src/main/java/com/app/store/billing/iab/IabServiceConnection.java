/*
 * When the billing service binds, stores it on the helper and checks in-app support, then
 * subscription support, reporting at most once to the setup listener. Only a passing in-app check
 * leads to setupDone being set. A failing subscription check just leaves subscriptionsSupported
 * false, and setup still reports success.
 */
package com.app.store.billing.iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes the helper's setup once the billing service is bound: checks that in-app billing
 * (API 3) is supported and reports the result to the setup listener.
 */
public final class IabServiceConnection implements ServiceConnection {
    final IabHelper helper;
    final IabSetupListener listener;

    public IabServiceConnection(IabHelper helper, IabSetupListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // Only the service reference is dropped; setupDone and subscriptionsSupported keep their
        // values.
        helper.billingService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A helper disposed of before the bind completes is left untouched, and no listener is
        // called.
        if (helper.disposed) {
            return;
        }
        helper.logDebug("Billing service connected.");
        helper.billingService = IInAppBillingService.Stub.asInterface(service);
        String packageName = helper.context.getPackageName();
        try {
            int response = helper.billingService.isBillingSupported(3, packageName, "inapp");
            // A non-zero code here ends setup with that code, and setupDone stays false.
            if (response != 0) {
                helper.subscriptionsSupported = false;
                if (listener != null) {
                    listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                }
                return;
            }
            response = helper.billingService.isBillingSupported(3, packageName, "subs");
            helper.subscriptionsSupported = response == 0;
            helper.setupDone = true;
        } catch (RemoteException e) {
            if (listener != null) {
                listener.onSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
            }
            return;
        }
        if (listener != null) {
            listener.onSetupFinished(new IabResult(0, "Setup successful."));
        }
    }
}
