/*
 * Forwards any tap on the view it is attached to into the screen's signIn step, whichever view was
 * tapped.
 */
package com.garrobex.ids;

import android.view.View;

final class SignInClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SignInClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.signIn();
    }
}
