/*
 * Removes an invite tag's target from BroadcastActivity when the tag's delete button is clicked.
 * It deactivates the tag view, resets the name color, removes the captured target through the
 * activity, and clears the selection.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;

final class InviteTagDeleteListener implements View.OnClickListener {
    final InviteTagAdapter adapter;
    final InviteTagViewHolder holder;
    final String target;

    InviteTagDeleteListener(InviteTagAdapter adapter, InviteTagViewHolder holder, String target) {
        this.adapter = adapter;
        this.holder = holder;
        this.target = target;
    }

    public final void onClick(View view) {
        AppLogger.logGestureEvent("deleteButton Clicked", BroadcastActivity.class);
        // This assumes the delete button is a direct child of the tag's root view, since the
        // parent is the view that gets deactivated.
        View tagView = (View) view.getParent();
        tagView.setActivated(false);
        TextView nameView = this.holder.name;
        // The name is reset to the grid item text color so the tag no longer shows its selected
        // styling.
        int textColor = this.adapter.activity.getResources().getColor(R.color.grid_item_text_color);
        nameView.setTextColor(textColor);
        this.adapter.activity.removeTarget(this.target);
        // The selection becomes the empty string rather than null, so InviteTagAdapter's equals
        // check matches no non-empty target.
        this.adapter.activity.selectedTarget.set("");
    }
}
