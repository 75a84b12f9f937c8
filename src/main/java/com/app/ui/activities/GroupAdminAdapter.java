/*
 * Adapter for the administrator rows of the admin edit screen. createView inflates list_item_admin
 * for each row, and bindView fills that row from a GroupMember by looking up its contact through
 * the activity's account manager.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.ui.ObservingImageView;
import com.app.ui.ProviderBackedAdapter;
import com.app.observable.DataProvider;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupMember;

/**
 * One row per administrator: the avatar and name of the member's contact.
 */
final class GroupAdminAdapter extends ProviderBackedAdapter {
    final GroupAdminEditActivity activity;

    GroupAdminAdapter(GroupAdminEditActivity activity, DataProvider source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected void bindView(View view, Object item) {
        GroupMember member = (GroupMember) item;
        // The contact is looked up by contactUri on every bind, and its displayName becomes the
        // row text.
        Contact contact = activity.accountManager.getContact(member.contactUri);
        ObservingImageView photo = (ObservingImageView) view.findViewById(R.id.admin_photo);
        // Every row gets the default avatar; no member picture is loaded here.
        photo.setImageResource(R.drawable.default_avatar);
        ((TextView) view.findViewById(R.id.admin_username)).setText(contact.displayName);
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new row is inflated on each call; false leaves adding it
        // to the parent to the list.
        return LayoutInflater.from(activity).inflate(R.layout.list_item_admin, parent, false);
    }
}
