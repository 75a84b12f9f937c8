/*
 * Delete-button handler for one invite tag. It resets the row's look and removes its target from
 * the static InviteActivity.targets list. It then clears the selection and refreshes the tags and
 * the positive button.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.R;

final class InvitePinDeleteListener implements View.OnClickListener {
    final InviteActivity activity;
    final InviteViewHolder row;
    final InviteTarget pin;

    InvitePinDeleteListener(InviteActivity activity, InviteViewHolder row, InviteTarget pin) {
        this.activity = activity;
        this.row = row;
        this.pin = pin;
    }

    @Override
    public void onClick(View view) {
        AppLogger.logGestureEvent("deleteButton Clicked", InviteActivity.class);
        ((View) view.getParent()).setActivated(false);
        row.nameView.setTextColor(activity.getResources().getColor(R.color.grid_item_text_color));
        // Targets of kind -1 are counted in suppressed, so removing one lowers that count to keep
        // it in step with the list.
        if (pin.kind == -1) activity.suppressed--;
        activity.selectedTagIndex = -1;
        // targets is static, so the removal is seen by every InviteActivity instance.
        InviteActivity.targets.remove(pin);
        activity.refreshTagViews();
        activity.updatePositiveButton();
    }
}
