/*
 * Adapter that fills admin-list rows for group members on top of ProviderBackedAdapter. createView
 * inflates a row and stores an AdminViewHolder2 in its tag, and bindView later reads that tag to
 * fill the row for one GroupMember. The name comes from the contact that the activity's
 * groupClient returns for the member's contactUri. The photo comes from ImageLoader, with a
 * fallback to the default avatar.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupMember;
import com.app.observable.DataProvider;
import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.ImageLoader;
import com.app.ui.ObservingImageView;
import com.app.ui.ProviderBackedAdapter;
import com.google.common.base.Optional;

public final class AdminListAdapter2 extends ProviderBackedAdapter {
    /**
     * Supplies resources, the application context and the group client used to look up each
     * member's contact.
     */
    final GroupSelectNewAdminActivity activity;

    public AdminListAdapter2(GroupSelectNewAdminActivity activity, DataProvider inGroupCursor) {
        super(inGroupCursor);
        this.activity = activity;
    }

    @Override
    protected void bindView(View convertView, Object objectData) {
        // Every item the provider hands over must be a GroupMember, or this cast throws.
        GroupMember groupMember = (GroupMember) objectData;
        // Relies on createView having stored the holder in the tag; a view built elsewhere would
        // give a null or wrong holder.
        AdminViewHolder2 holder = (AdminViewHolder2) convertView.getTag();
        Contact contact = activity.groupClient.getContact(groupMember.contactUri);
        Optional<ItemSource<DrawableHolder>> imageOptional = ImageLoader.loadImage(activity.getResources(), groupMember);
        // When loadImage returns an absent Optional, the bundled default avatar is shown instead
        // of an observed image.
        if (imageOptional.isPresent()) holder.photo.setObservableImage(imageOptional.get());
        else holder.photo.setImageResource(R.drawable.default_avatar);
        holder.username.setText(contact.displayName);
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        Context context = activity.getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it; the list attaches it itself.
        View view = inflater.inflate(R.layout.list_item_admin, parent, false);

        AdminViewHolder2 holder = new AdminViewHolder2(this);
        holder.photo = (ObservingImageView) view.findViewById(R.id.admin_photo);
        holder.username = (TextView) view.findViewById(R.id.admin_username);

        // bindView depends on this tag to find the row's views.
        view.setTag(holder);
        return view;
    }
}
