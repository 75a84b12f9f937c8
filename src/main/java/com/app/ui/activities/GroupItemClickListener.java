/*
 * Handles taps on group rows. In single-selection mode the tapped group's uri is added to
 * selectedGroups and finishWithSelection is called at once. Otherwise the tap toggles the row's
 * activated state, adds or removes the uri, updates the count in the header title and redraws the
 * list.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.R;
import com.calvilio.group.Group;

import java.text.MessageFormat;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final SelectGroupActivity activity;

    GroupItemClickListener(final SelectGroupActivity param1SelectGroupActivity) {
        this.activity = param1SelectGroupActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Group group = (Group) this.activity.adapter.getItem(position);
        if (this.activity.singleSelection) {
            this.activity.selectedGroups.add(group.uri);
            SelectGroupActivity.finishWithSelection(this.activity);
        } else {
            // The row's activated state drives the toggle, so a second tap on the same row removes
            // the group again.
            final boolean activated = !view.isActivated();
            view.setActivated(activated);
            if (activated) {
                this.activity.selectedGroups.add(group.uri);
            } else {
                this.activity.selectedGroups.remove(group.uri);
            }
            this.activity.headerActionBar.setTitle(MessageFormat.format(this.activity.getResources().getString(R.string.select_group_activity_title), this.activity.selectedGroups.size()));
            this.activity.adapter.notifyDataSetChanged();
        }
        // Only multi-select keeps the screen open, so only then is confirm enabled, and only while
        // at least one group is selected.
        if (!this.activity.singleSelection) {
            this.activity.headerActionBar.setPositiveButtonEnabled(!this.activity.selectedGroups.isEmpty());
        }
    }
}
