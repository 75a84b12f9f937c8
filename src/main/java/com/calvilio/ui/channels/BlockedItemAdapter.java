/*
 * Renders rows for the blocked-items fragments. createView inflates one row layout and caches its
 * name, subtitle and avatar views in a ViewHolder2 stored as the view's tag. bindView asks the
 * owning fragment to map each item to a section record through getItemSection, then fills the row
 * by that record's type. For a ContactTypeRef the user profile comes from the fragment's store; a
 * Group supplies its own name and icon.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.Group;
import com.app.observable.ItemSource;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.request.model.JsonRecord;
import com.app.ui.KeyedListAdapter;
import com.app.ui.SquaredObservingImageView;
import com.app.util.UpdateType;
import com.app.util.UpdateUtils;

public abstract class BlockedItemAdapter<V> extends KeyedListAdapter {
    /**
     * Supplies the store, the item-to-section mapping, visibility state and resources used while
     * binding.
     */
    final BlockedContactsFragment fragment;
    protected final Context context;

    public BlockedItemAdapter(BlockedContactsFragment fragment, Context context, ItemSource itemSource) {
        super(itemSource);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final View createView(int i, View convertView, ViewGroup parent) {
        // Inflates with the application instance rather than the constructor's context;
        // attachToRoot is false, so the list view attaches the row itself.
        View inflate = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_blocked_invite, parent, false);
        ViewHolder2 holder = new ViewHolder2(this);
        holder.nameView = (TextView) inflate.findViewById(R.id.item_name);
        holder.subtitleView = (TextView) inflate.findViewById(R.id.item_subtitle);
        holder.avatarView = (SquaredObservingImageView) inflate.findViewById(R.id.item_avatar);
        // bindView reads this tag back, so every row passed to bindView must come from this
        // method.
        inflate.setTag(holder);
        return inflate;
    }

    @Override
    protected final void bindView(View view, Object item) {
        // Skip binding while the owning fragment is not visible
        if (this.fragment.isAdded() && !this.fragment.isHidden() && !this.fragment.isDetached()) {
            int resId;
            ViewHolder2 holder = (ViewHolder2) view.getTag();
            JsonRecord itemSection = this.fragment.getItemSection(item);

            if (itemSection instanceof ContactTypeRef) {
                // The profile is looked up by the entry's user URI; its uri and avatarHash then
                // select the avatar image.
                UserProfile userProfile = this.fragment.store.getUser(((ContactTypeRef) itemSection).userUri);
                holder.nameView.setText(MessageTextFormatter.getDisplayName2(userProfile));
                holder.avatarView.setObservableImage(this.fragment.store.fetchConversation(userProfile.uri, userProfile.avatarHash));
                UpdateType fromTypeName = UpdateType.fromTypeName(((ContactTypeRef) itemSection).type);
                // Contact invitations show the user's first alias; any other update type shows
                // that type's label instead.
                if (fromTypeName.equals(UpdateType.CONTACT_INVITATION)) {
                    holder.subtitleView.setText(MessageTextFormatter.getFirstAlias(userProfile));
                } else {
                    holder.subtitleView.setText(UpdateUtils.getUpdateTypeLabel(this.fragment.getActivity(), fromTypeName));
                }
            } else if (itemSection instanceof Group) {
                Group group = (Group) itemSection;
                holder.nameView.setText(group.name);
                holder.subtitleView.setText(R.string.blocked_group_update_subtitle);
                // A non-empty iconPath is used as the avatar; an empty path falls back to the
                // group_icons array by index.
                if (!group.iconPath.isEmpty()) {
                    holder.avatarView.setObservableImage(group.iconPath);
                } else {
                    // No custom avatar: fall back to one of the built-in group icons
                    TypedArray icons = this.fragment.getResources().obtainTypedArray(R.array.group_icons);
                    // getResourceId returns the default 0 when the index has no resource.
                    resId = icons.getResourceId((int) group.iconIndex, 0);
                    // The TypedArray is recycled once the id is read, before the image is set.
                    icons.recycle();
                    holder.avatarView.setObservableImage(resId);
                }
            }
        }
    }
}
