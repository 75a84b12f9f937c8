/*
 * List adapter for the members who can be made administrators, fed by a live member list and keyed
 * by GroupMember.getKey(). Each row shows the default avatar, the contact's display name and
 * whether the member is chosen.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.observable.DataProvider;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.calvilio.group.GroupMember;

import java.util.List;

/**
 * Rows of the members that can be made administrators; chosen rows are shown activated.
 */
final class GroupAdminAddItemSource extends KeyedListAdapter {
    final GroupAdminAddActivity activity;

    GroupAdminAddItemSource(GroupAdminAddActivity activity, DataProvider<GroupMember> members) {
        // The provider is cast to the list item source that the base adapter takes.
        super((ItemSource<List<GroupMember>>) members);
        this.activity = activity;
    }

    @Override
    protected Object toKey(Object item) {
        // Items are cast unchecked, so the source must hold only GroupMember objects.
        return ((GroupMember) item).getKey();
    }

    @Override
    public void bindView(View view, Object item) {
        GroupMember member = (GroupMember) item;
        ObservingImageView photo = (ObservingImageView) view.findViewById(R.id.admin_photo);
        photo.setImageResource(R.drawable.default_avatar);
        ((TextView) view.findViewById(R.id.admin_username))
                .setText(activity.accountManager.getContact(member.contactUri).displayName);
        // Set on every bind from selectedUsers, the same test the item click listener uses after a
        // toggle, so a rebound row keeps the current choice.
        view.setActivated(activity.selectedUsers.contains(member.contactUri));
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated for each call.
        return LayoutInflater.from(activity).inflate(R.layout.list_item_admin, parent, false);
    }
}
