/*
 * Handles taps on contact rows. In single-selection mode the tapped contact's uri is added to
 * selectedContacts, and the list is returned at once with RESULT_OK. Otherwise the tap toggles the
 * row's activated state and adds the contact to selectedContacts or removes it. It then refreshes
 * the header count, the footer action and the list.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.R;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;

import java.text.MessageFormat;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectContactActivity activity;

    ContactItemClickListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final UserProfile userProfile = (UserProfile) this.activity.adapter.getItem(position);
        if (this.activity.singleSelection) {
            this.activity.selectedContacts.add(userProfile.uri);
            final Intent result = new Intent();
            result.putStringArrayListExtra("com.calvilio.selectedcontacts", this.activity.selectedContacts);
            if (!TextUtils.isEmpty(this.activity.adId)) {
                result.putExtra("com.calvilio.resultadid", this.activity.adId);
            }
            this.activity.setResult(Activity.RESULT_OK, result);
            this.activity.finish();
        } else {
            // The row's current activated state drives the toggle, so tapping an activated row
            // deselects that contact.
            final boolean activated = !view.isActivated();
            view.setActivated(activated);
            if (activated) {
                // Group-invite mode stores the contact's first alias instead of its uri, so the
                // removal below must use the same form. The add is skipped when
                // SelectContactActivity.isAlreadySelected returns true.
                if (this.activity.inviteToGroup) {
                    if (!SelectContactActivity.isAlreadySelected(this.activity)) {
                        this.activity.selectedContacts.add(MessageTextFormatter.getFirstAlias(userProfile));
                    }
                } else {
                    this.activity.selectedContacts.add(userProfile.uri);
                }
            } else if (this.activity.inviteToGroup) {
                this.activity.selectedContacts.remove(MessageTextFormatter.getFirstAlias(userProfile));
            } else {
                this.activity.selectedContacts.remove(userProfile.uri);
            }
            this.activity.headerActionBar.setTitle(MessageFormat.format(this.activity.getResources().getString(R.string.select_contact_activity_title), this.activity.selectedContacts.size()));
            // Footer action 0 stays enabled while fewer contacts are selected than the source
            // holds: 3 of 5 selected keeps it on, and 5 of 5 turns it off.
            this.activity.footerActionBar.setActionEnabled(0, this.activity.selectedContacts.size() < this.activity.contactSource.getItems().size());
            this.activity.adapter.notifyDataSetChanged();
        }
        // Single selection has already finished the activity, so the confirm button is updated
        // only in multi-select, where it is enabled once at least one contact is selected.
        if (!this.activity.singleSelection) {
            this.activity.headerActionBar.setPositiveButtonEnabled(!this.activity.selectedContacts.isEmpty());
        }
    }
}
