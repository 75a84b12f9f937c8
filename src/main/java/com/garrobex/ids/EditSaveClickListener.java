/*
 * Forwards a tap on the Save button to EditActivity.save, which checks the input and starts the
 * post.
 */
package com.garrobex.ids;

import android.view.View;

final class EditSaveClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditSaveClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
