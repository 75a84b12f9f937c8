package com.garrobex.ids;

import java.io.IOException;

/**
 * Posts the sign-in to the service's authorize endpoint off the UI thread and hands the answer
 * back to the screen.
 */
final class SignInTask implements Runnable {
    final LoginActivity activity;
    final PostBody body;

    SignInTask(LoginActivity activity, PostBody body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            final AuthzCall call = AuthzCall.post("authorize", body);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.signInDone(call);
                }
            });
        } catch (IOException e) {
            Ln.w(e, "LoginActivity sign-in failed");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.fail(50012, IDS.IDS_INFO_CONN_FAIL);
                }
            });
        }
    }
}
