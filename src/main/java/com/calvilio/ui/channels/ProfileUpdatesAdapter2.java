/*
 * Renders profile-update rows in a keyed list, where each row's key is the update's id. createView
 * inflates the row layout and caches its message and date views in a ProfileUpdatesViewHolder
 * stored as the row's tag. bindView reads that holder back and turns one ProfileUpdate into a
 * dated, HTML-formatted sentence. The user behind each update is resolved through the owning
 * fragment's store.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.InlineImageTextView;
import com.app.ui.KeyedListAdapter;
import com.app.util.TimeUtils;

public class ProfileUpdatesAdapter2 extends KeyedListAdapter {

    /**
     * Fragment whose store resolves each update's userId to a profile while binding.
     */
    final ProfileUpdatesFragment dataSource;
    protected final Context context;

    @Override
    protected final Object toKey(final Object item) {
        return ((ProfileUpdate) item).id;
    }

    @Override
    protected void bindView(final View view, final Object item) {
        bindProfileUpdate(view, (ProfileUpdate) item);
    }

    public ProfileUpdatesAdapter2(final ProfileUpdatesFragment dataSource, final Context context, final ItemSource itemSource) {
        super(itemSource);
        this.dataSource = dataSource;
        this.context = context;
    }

    @Override
    protected final View createView(final int position, final View view, final ViewGroup parent) {

        // The layout is inflated from Alaska.getInstance(); passing parent with attachToRoot false
        // leaves attaching the row to the list.
        final View layout = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_profile_updates, parent, false);
        final ProfileUpdatesViewHolder viewHolder = new ProfileUpdatesViewHolder(this);
        viewHolder.message = (TextView) layout.findViewById(R.id.profile_update_message);
        viewHolder.date = (TextView) layout.findViewById(R.id.profile_update_date);
        layout.setTag(viewHolder);
        return layout;
    }

    protected void bindProfileUpdate(final View layout, final ProfileUpdate profileUpdate) {

        // The tag set in createView is read back here, so binding assumes the view was built by
        // createView.
        final ProfileUpdatesViewHolder viewHolder = (ProfileUpdatesViewHolder) layout.getTag();
        final UserProfile user = dataSource.store.getUser(profileUpdate.userId);
        // The date is formatted with TimeUtils' medium style, using the adapter's context.
        viewHolder.date.setText(TimeUtils.formatDateMedium(context, profileUpdate.timestamp));

        // Stays null when the type matches none of the five cases below, and that null is what
        // setHtmlText receives.
        String message = null;
        // Name and value are HTML-escaped because the finished string is rendered by setHtmlText,
        // so a value such as <b>hi</b> shows as literal text.
        final String displayName = TextUtils.htmlEncode(MessageTextFormatter.getDisplayName2(user));
        final String value = TextUtils.htmlEncode(profileUpdate.value);

        // Types are matched ignoring case, so "avatar" also picks the avatar string; the Avatar
        // and NewContact strings take only the name, the other three also take the value.
        if (profileUpdate.type.equalsIgnoreCase("PersonalMessage")) {
            message = context.getString(R.string.update_list_personalmessage, displayName, value);
        } else if (profileUpdate.type.equalsIgnoreCase("Avatar")) {
            message = context.getString(R.string.update_list_avatar, displayName);
        } else if (profileUpdate.type.equalsIgnoreCase("NewContact")) {
            message = context.getString(R.string.update_list_newcontact, displayName);
        } else if (profileUpdate.type.equalsIgnoreCase("DisplayName")) {
            message = context.getString(R.string.update_list_displayname, displayName, value);
        } else if (profileUpdate.type.equalsIgnoreCase("NowPlayingMessage")) {
            message = context.getString(R.string.update_list_nowplayingmessage, displayName, value);
        }

        ((InlineImageTextView) viewHolder.message).setHtmlText(message);
    }
}
