/*
 * Adapter for the contact picker list, keyed by each UserProfile's uri. createView inflates a row
 * and keeps its name, photo and status views in a ContactViewHolder tag. bindView fills those
 * views from the profile and from the activity's state: the display name, an optional busy icon,
 * the avatar from avatarLoader and the status line. Text is white with the row activated when
 * selectedContacts holds the contact's uri or first alias, and black otherwise.
 */
package com.app.ui.activities;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;

final class ContactListAdapter extends KeyedListAdapter {
    final SelectContactActivity activity;

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    protected final Object toKey(final Object param1Object) {
        return ((UserProfile) param1Object).uri;
    }

    public ContactListAdapter(final SelectContactActivity param1SelectContactActivity, final ItemSource param1ItemSource) {
        super(param1ItemSource);
        this.activity = param1SelectContactActivity;
    }

    @Override
    protected final View createView(final int position, final View view, final ViewGroup viewGroup) {
        // The view argument is not read; every call inflates a new row.
        final View view2 = LayoutInflater.from(this.activity).inflate(R.layout.list_item_select_contact, viewGroup, false);
        final ContactViewHolder viewHolder = new ContactViewHolder(this, (byte) 0);
        viewHolder.nameView = (TextView) view2.findViewById(R.id.contact_name);
        viewHolder.photoView = (ObservingImageView) view2.findViewById(R.id.contact_photo);
        viewHolder.statusView = (TextView) view2.findViewById(R.id.contact_status);
        view2.setTag(viewHolder);
        return view2;
    }

    @Override
    protected final void bindView(final View view, final Object param1Object) {
        final UserProfile userProfile = (UserProfile) param1Object;
        final ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
        viewHolder.nameView.setText(MessageTextFormatter.getDisplayName(userProfile));
        // The left drawable is changed only while the activity shows the busy indicator; when the
        // indicator is off, whatever icon this view already had is left in place.
        if (this.activity.showBusyIndicator) {
            Drawable drawable;
            if (userProfile.showBusy) {
                drawable = this.activity.busyDrawable;
            } else {
                // A null drawable clears any busy icon that was set on this view before.
                drawable = null;
            }
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        viewHolder.photoView.setObservableImage(this.activity.avatarLoader.fetchConversation(userProfile.uri, userProfile.avatarHash));
        final String userStatusText = MessageTextFormatter.getUserStatusText(this.activity, userProfile);
        // An empty status sets the line to GONE, which removes it from the layout instead of
        // leaving a blank gap.
        if (!userStatusText.isEmpty()) {
            viewHolder.statusView.setText(userStatusText);
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // Both forms are checked because group-invite mode stores aliases and the other modes
        // store uris, matching how ContactItemClickListener adds them.
        if (this.activity.selectedContacts.contains(userProfile.uri) || this.activity.selectedContacts.contains(MessageTextFormatter.getFirstAlias(userProfile))) {
            view.setActivated(true);
            viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
            viewHolder.statusView.setTextColor(this.activity.getResources().getColor(R.color.white));
        } else {
            view.setActivated(false);
            viewHolder.nameView.setTextColor(this.activity.getResources().getColor(R.color.black));
            viewHolder.statusView.setTextColor(this.activity.getResources().getColor(R.color.black));
        }
    }
}
