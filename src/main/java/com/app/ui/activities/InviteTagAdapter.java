/*
 * A list adapter that draws each broadcast target of BroadcastActivity as a tag. Items are target
 * strings, and the string itself is the adapter key. createView inflates a tag view and stores an
 * InviteTagViewHolder as the view's tag; bindView then fills it with the user's display name from
 * chatService. The tag that equals selectedTarget is drawn activated, with a delete button wired
 * to an InviteTagDeleteListener for that target.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.UserProfile;
import com.app.ui.KeyedListAdapter;
import com.app.util.ActivityUtils;

public final class InviteTagAdapter extends KeyedListAdapter {
    final BroadcastActivity activity;
    private final LayoutInflater inflater;

    /**
     * The target string is its own key, so two equal strings map to one key.
     */
    @Override
    protected final Object toKey(Object item) {
        return (String) item;
    }

    /**
     * Each bind sets activation, padding and delete-button visibility explicitly, so nothing from
     * an earlier bind of the same view carries over.
     */
    @Override
    protected final void bindView(View view, Object item) {
        String target = (String) item;
        InviteTagViewHolder holder = (InviteTagViewHolder) view.getTag();
        UserProfile user = this.activity.chatService.getUser(target);
        // A tag is selected only if its string equals selectedTarget; with target "a", item "a" is
        // activated and shows delete, while item "b" is not activated and hides it.
        boolean selected = target.equals(this.activity.selectedTarget.get());
        view.setActivated(selected);
        holder.name.setText(user.displayName);
        boolean truncated;
        // The truncation check runs only for the selected tag, using the targets view, the name
        // view and the truncate margin dimension.
        if (selected && ActivityUtils.isTextTruncated(this.activity.targetsView, holder.name, this.activity.getResources().getDimensionPixelSize(R.dimen.invite_tag_text_truncate_margin))) {
            truncated = true;
        } else {
            truncated = false;
        }

        TextView nameView = holder.name;
        // Only a selected tag whose name is truncated gets the activated right-padding dimension;
        // every other tag gets zero right padding.
        int rightPadding;
        if (truncated) {
            rightPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.invite_tag_text_activated_right_padding);
        } else {
            rightPadding = 0;
        }

        nameView.setPadding(0, 0, rightPadding, 0);
        holder.deleteButton.setVisibility(selected ? View.VISIBLE : View.GONE);
        ImageView deleteButton = holder.deleteButton;
        // A new delete listener is attached on every bind, capturing this holder and target, so a
        // click deletes the target the view was last bound to.
        InviteTagDeleteListener deleteListener = new InviteTagDeleteListener(this, holder, target);
        deleteButton.setOnClickListener(deleteListener);
    }

    /**
     * The inflater comes from the given context, and the source supplies the items the base
     * adapter lists.
     */
    public InviteTagAdapter(BroadcastActivity activity, ItemSource source, Context context) {
        super(source);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A new view is inflated on every call and convertView is not used; the holder stored as the
     * tag is what bindView later reads.
     */
    @Override
    protected final View createView(int position, View convertView, ViewGroup parent) {
        InviteTagViewHolder holder = new InviteTagViewHolder(this);
        View itemView = this.inflater.inflate(R.layout.list_invite_tag, parent, false);
        holder.name = (TextView) itemView.findViewById(R.id.list_invite_target_name);
        holder.deleteButton = (ImageView) itemView.findViewById(R.id.list_invite_target_delete);
        itemView.setTag(holder);
        return itemView;
    }
}
