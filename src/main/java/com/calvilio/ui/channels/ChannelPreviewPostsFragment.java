/*
 * Shows the posts of one channel in preview. The channel URI comes from setChannelUri before the
 * first view, or from saved state after recreation. The first onCreateView inflates the layout,
 * fetches the channel's posts and schedules ChannelPostsLoader to fill the list later. A
 * NoPostsCallback is activated on resume and deactivated on pause, and shows the no-posts view on
 * certain errors.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.AdapterContext;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.ChannelPost;
import com.app.ui.ChatsAdapter;
import com.calvilio.ui.channelpost.ChannelPostAdapter;

public class ChannelPreviewPostsFragment extends Fragment {
    /**
     * Key under which channelUri is saved in onSaveInstanceState and read back in onCreateView.
     */
    private static String CHANNEL_URI_KEY = "channelUri";
    ChatsAdapter adapter;
    ChannelPostAdapter postsAdapter;
    AdapterContext<ChannelPost> channelResult;
    String channelUri;
    private final BackgroundTask noPostsCallback = new NoPostsCallback(this);
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String str;
        // With saved state the URI comes only from the bundle, and Bundle.getString gives null if
        // the key is absent.
        if (savedInstanceState != null) {
            str = savedInstanceState.getString(CHANNEL_URI_KEY);
        } else {
            str = this.channelUri;
        }
        this.channelUri = str;
        // rootView is kept across view recreation, so inflation, the posts fetch and the loader
        // scheduling happen once per fragment instance, and later calls return the same view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_channel_preview_posts, container, false);
            AppLogger.logInfo("onCreateView", ChannelPreviewPostsFragment.class);
            Context context = inflater.getContext();
            this.channelResult = Alaska.getChannelModel().getChannelPosts(this.channelUri, true);
            BackgroundTask2.schedule(new ChannelPostsLoader(this, context));
        }
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CHANNEL_URI_KEY, this.channelUri);
    }

    public final void setChannelUri(String channelUri) {
        this.channelUri = channelUri;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.noPostsCallback.activate();
        // adapter stays null until ChannelPostsLoader has run, so resume and pause skip it until
        // then.
        if (this.adapter != null) {
            this.adapter.resume();
        }
        AppLogger.logInfo("onResume", ChannelPreviewPostsFragment.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.noPostsCallback.deactivate();
        if (this.adapter != null) {
            this.adapter.pause();
        }
        AppLogger.logInfo("onPause", ChannelPreviewPostsFragment.class);
    }

    @Override
    public void onDetach() {
        // The image cache is cleared only if the loader has already created the posts adapter.
        if (this.postsAdapter != null) {
            this.postsAdapter.clearImageCache();
        }
        super.onDetach();
    }
}
