package com.garrobex.ids;

import java.io.IOException;

/**
 * Posts the account change to the service's manage endpoint off the UI thread; a null answer
 * means the service could not be reached.
 */
final class EditTask implements Runnable {
    final EditActivity activity;
    final PostBody body;
    final String name;

    EditTask(EditActivity activity, PostBody body, String name) {
        this.activity = activity;
        this.body = body;
        this.name = name;
    }

    @Override
    public void run() {
        AuthzCall answer = null;
        try {
            answer = AuthzCall.post("manage", body);
        } catch (IOException e) {
            Ln.w(e, "EditActivity save failed");
        }
        final AuthzCall call = answer;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.saveDone(call, name);
            }
        });
    }
}
