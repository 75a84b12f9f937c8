/*
 * List adapter for channel subscribers: newView inflates a row and stores a SubscriberViewHolder
 * under R.id.view_holder, and bindView reads that holder back to fill in the name and avatar. Only
 * subscribers whose state is YES are bound. When the user's profile is known, its display name and
 * contact avatar are used; otherwise the subscriber record's own name is shown with the default
 * avatar.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.SearchedChannelSubscriber;
import com.calvilio.request.UserProfile;
import com.app.observable.AdapterContext;
import com.app.observable.ItemSource;
import com.app.ui.BaseListAdapter;
import com.app.ui.SquaredObservingImageView;
import com.app.util.ObservableValue;
import com.app.util.TriState;

final class ChannelSubscribersAdapter extends BaseListAdapter {

    final ChannelSubscribersActivity activity;

    /**
     * Taken from the activity's base context in the constructor and used only for inflating rows.
     */
    private Context context;

    @Override
    public final void bindView(View view, Object obj) {
        SearchedChannelSubscriber channelsubscriber = (SearchedChannelSubscriber) obj;
        SubscriberViewHolder subscriberviewholder = (SubscriberViewHolder) view
                .getTag(R.id.view_holder);
        if (channelsubscriber.getState() == TriState.YES) {
            UserProfile userprofile = Alaska.getModel().getUser(channelsubscriber.userUri);
            if (userprofile.state == TriState.YES) {
                subscriberviewholder.nameView.setText(userprofile.displayName);
                // The avatar view is given the fetched source itself rather than a finished image.
                ItemSource<DrawableHolder> itemsource = Alaska.getModel().fetchContactConversation(userprofile);
                subscriberviewholder.avatar.setObservableImage(itemsource);
            } else {
                // Unknown user: show the subscriber's own name with the default avatar.
                subscriberviewholder.nameView.setText(channelsubscriber.displayName);
                ObservableValue observablevalue = new ObservableValue<>(
                        new DrawableHolder(Alaska.getModel().storage.getDefaultAvatar()));
                subscriberviewholder.avatar.setObservableImage(observablevalue);
            }
        }
    }

    public ChannelSubscribersAdapter(ChannelSubscribersActivity channelsubscribersactivity,
                                     AdapterContext adaptercontext) {
        super(adaptercontext, 40);
        activity = channelsubscribersactivity;
        context = activity.getBaseContext();
    }

    @Override
    public final View newView(int i, View view, ViewGroup viewgroup) {
        // Inflated against the parent with attachToRoot false, so the row gets the list's layout
        // params while the list attaches the row itself.
        View view1 = LayoutInflater.from(context).inflate(R.layout.list_item_channel_subscriber,
                viewgroup, false);
        SubscriberViewHolder subscriberviewholder = new SubscriberViewHolder(this, (byte) 0);
        subscriberviewholder.avatar = (SquaredObservingImageView) view1
            .findViewById(R.id.subscriber_avatar);
        subscriberviewholder.nameView = (TextView) view1.findViewById(R.id.subscriber_name);
        // Stored under a keyed tag so that bindView finds the holder through the same id.
        view1.setTag(R.id.view_holder, subscriberviewholder);
        return view1;
    }
}
