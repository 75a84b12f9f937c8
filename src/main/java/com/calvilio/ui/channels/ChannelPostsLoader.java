/*
 * Sets up the posts list of a channel preview once the channel's details are known. The fragment
 * hands this object to BackgroundTask2.schedule. Each call looks up the channel and stops early
 * while its state is still undecided. Otherwise it builds the post adapter, wraps it in a
 * ChatsAdapter and installs both on the fragment's ListView.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BooleanCallback;
import com.calvilio.request.ChannelDetails;
import com.app.ui.ChatsAdapter;
import com.app.ui.activities.BaseChannelActivity;
import com.app.ui.activities.PreviewChannelActivity;
import com.calvilio.ui.channelpost.ChannelPostAdapter;
import com.app.util.TriState;

final class ChannelPostsLoader implements BooleanCallback {
    final ChannelPreviewPostsFragment owner;
    final Context context;

    ChannelPostsLoader(ChannelPreviewPostsFragment fragment, Context context) {
        this.owner = fragment;
        this.context = context;
    }

    // Returns false while the channel details are not yet known, true once the list is set up.
    @Override
    public final boolean loadPosts() {
        ChannelDetails channelObject = Alaska.getChannelModel().getChannel(owner.channelUri);
        if (channelObject.triState == TriState.MAYBE) {
            return false;
        }
        // The hosting activity must be a BaseChannelActivity here and a PreviewChannelActivity
        // below; any other host throws ClassCastException.
        owner.postsAdapter = new ChannelPostAdapter(owner.channelResult, channelObject, (BaseChannelActivity) owner.getActivity());
        owner.postsAdapter.notifyDataSetChanged();
        ((PreviewChannelActivity) owner.getActivity()).setCallback(owner.postsAdapter);
        // Until this line the fragment's adapter field is null, which is why the fragment's
        // onResume and onPause check it before use.
        owner.adapter = new ChatsAdapter(this.context, owner.postsAdapter);
        owner.adapter.prepare();
        ListView contactList = (ListView) owner.rootView.findViewById(R.id.channel_preview_posts_list);
        contactList.setAdapter(owner.adapter);
        // Long presses on list rows go to the posts adapter's listener, not to the wrapping
        // ChatsAdapter.
        contactList.setOnItemLongClickListener(owner.postsAdapter.longClickListener);
        return true;
    }
}
