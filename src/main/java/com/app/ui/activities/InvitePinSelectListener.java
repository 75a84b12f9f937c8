/*
 * Click handler that makes one tag the single selected tag in the grid. It clears the status view,
 * activation and padding of the previously selected child, then records this row and shows its
 * status view with right padding.
 */
package com.app.ui.activities;

import android.view.View;

final class InvitePinSelectListener implements View.OnClickListener {
    final InviteActivity activity;
    final int position;
    final InviteViewHolder row;
    final int paddingRight;

    InvitePinSelectListener(InviteActivity activity, int position, InviteViewHolder row, int paddingRight) {
        this.activity = activity;
        this.position = position;
        this.row = row;
        this.paddingRight = paddingRight;
    }

    @Override
    public void onClick(View view) {
        // -1 means no tag is selected, so there is nothing to clear.
        if (activity.selectedTagIndex != -1) {
            // selectedTagIndex is a child index of tagGrid, valid only while the grid shows the
            // same children as when it was stored.
            View parent = activity.tagGrid.getChildAt(activity.selectedTagIndex);
            InviteViewHolder selectedHolder = (InviteViewHolder) parent.getTag();
            selectedHolder.statusView.setVisibility(View.GONE);
            selectedHolder.rootView.setActivated(false);
            selectedHolder.nameView.setPadding(0, 0, 0, 0);
        }
        // The stored index is position minus one; for example, position 3 marks grid child 2,
        // which the next click reads back through getChildAt.
        activity.selectedTagIndex = position - 1;
        // Right padding takes the value given at construction; deselecting resets all padding to
        // 0.
        row.nameView.setPadding(0, 0, paddingRight, 0);
        row.rootView.setActivated(true);
        row.statusView.setVisibility(View.VISIBLE);
    }
}
