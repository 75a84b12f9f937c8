/*
 * Controller for the featured channel posts list. init wires a ListView to a ChannelPostsAdapter
 * over the data store's featured posts. refresh starts an update task that toggles the empty view
 * and reloads the adapter, and reset disposes the adapter and task and empties the per-post image
 * loader cache. The adapter, click listener and update task all read the controller's
 * package-level fields, so init must run before refresh or clearViews.
 */
package com.app.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.calvilio.request.ContactMenuAction;
import com.calvilio.request.UserProfileManager;
import com.app.observable.ItemList;
import com.app.ui.KeyedListAdapter;
import com.app.util.ImageLoader;
import com.app.util.StringUtils;

import java.util.HashMap;

public class ChannelPostsListController {
    final UserProfileManager dataStore;
    ListView listView;
    KeyedListAdapter<ContactMenuAction, String> adapter;
    Context context;
    View emptyView;
    Activity activity;
    ItemList<ContactMenuAction> postSource;
    /**
     * Image loaders per post id, built by the adapter, reused across binds and cleared by reset.
     */
    HashMap<String, ImageLoader> imageSizes;
    View.OnClickListener itemClickListener;
    private final com.app.observable.BackgroundTask refreshTask;
    GridLayout container;
    com.calvilio.util.image.ImageFetcher imageLoader;

    public ChannelPostsListController() {
        this.dataStore = Alaska.getSessionStore().dataStore;
        this.refreshTask = new ChannelPostsUpdateTask(this);
    }

    public final void init(Activity activity, Context context, ListView listContainer, View emptyView,
                    com.calvilio.util.image.ImageFetcher imageLoader, GridLayout container) {
        // A non-null adapter marks the controller as set up, so repeated init calls change
        // nothing.
        if (this.adapter == null) {
            this.context = context;
            this.activity = activity;
            this.emptyView = emptyView;
            this.itemClickListener = new ChannelPostClickListener(this);
            this.imageSizes = new HashMap();
            this.listView = listContainer;
            this.postSource = this.dataStore.getFeaturedPosts();
            this.imageLoader = imageLoader;
            this.container = container;
            this.adapter = new ChannelPostsAdapter(this, this.postSource);
            this.listView.setAdapter(this.adapter);
        }
    }

    public final void refresh() {
        // An already active task is left alone rather than activated twice.
        if (!this.refreshTask.isActive()) {
            this.refreshTask.activate();
        }
    }

    public final void reset() {
        if (this.adapter != null) {
            this.adapter.dispose();
        }
        this.refreshTask.dispose();
        if (this.imageSizes != null) {
            this.imageSizes.clear();
        }
    }

    public final void clearViews() {
        this.container.removeAllViews();
    }

    static void setTextOrHide(TextView textView, String text) {
        // Blank text hides the view; otherwise the view is shown and given the text as spannable,
        // unless the text equals what it already holds.
        if (StringUtils.isBlank(text)) {
            textView.setVisibility(View.GONE);
        } else if (!textView.getText().equals(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    static TextView findTextView(View view, int textId) {
        return (TextView) view.findViewById(textId);
    }
}
