/*
 * Lobby pane for a channel's posts: it previews the first post in the channel's post list, or
 * shows a post button and an add-picture icon when there is none. setChannel stores the id and
 * takes the post list from the model. The ChannelLobbyPostsUpdateTask built with this pane is
 * started by startObserving and stopped by stopObserving. updateLatestPost reads the list and
 * switches visibility between the preview and the button. It reuses the image loader while the
 * first post stays the same, and it records in postExists whether a post was found.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChannelPost;
import com.app.observable.AdapterContext;
import com.app.observable.BackgroundTask;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.StringHelper;
import com.app.util.TriState;

import java.util.List;

import org.json.JSONObject;

public class ChannelLobbyPostsPaneView extends ShadowFrame {
  public ChannelLobbyPostsPaneView(Context context) {
    super(context);
  }

  public ChannelLobbyPostsPaneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelLobbyPostsPaneView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected final void inflateViews(Context context) {
    super.inflateViews(context);
    setViewStub(R.layout.activity_owned_channel_posts_pane);

    pictureView = (ObservingImageView)findViewById(R.id.channel_post_picture);
    lastTitleView = (InlineImageTextView)findViewById(R.id.channel_post_last_title);
    lastContentView = (InlineImageTextView)findViewById(R.id.channel_post_last_content);
    postButton = (TextView)findViewById(R.id.channel_post_button);
    addPictureView = (ImageView)findViewById(R.id.channel_add_picture);
  }

  private final BackgroundTask observer = new ChannelLobbyPostsUpdateTask(this);
  ObservingImageView pictureView;
  InlineImageTextView lastTitleView;
  InlineImageTextView lastContentView;
  TextView postButton;
  ImageView addPictureView;
  AdapterContext<ChannelPost> postList;
  ImageLoader avatarLoader;

  ChannelPost latestPost;
  /**
   * Starts true, so getPostExists reports a post until updateLatestPost finds an empty list.
   */
  boolean postExists = true;
  protected String channelId;

  void updateLatestPost() {
    // While the list is still loading nothing changes, and the views and postExists keep their
    // previous state.
    if (postList.isPending()) {
      return;
    }
    // Only the first element is fetched, and only when the list is non-empty.
    List<ChannelPost> posts = postList.size() == 0 ? null : postList.getRange(0, 1);
    if (posts == null || posts.size() == 0) {
      //no post yet: show the post button instead of the preview
      postExists = false;
      pictureView.setVisibility(View.GONE);
      lastTitleView.setVisibility(View.GONE);
      lastContentView.setVisibility(View.GONE);
      postButton.setVisibility(View.VISIBLE);
      addPictureView.setVisibility(View.VISIBLE);
      return;
    }
    latestPost = posts.get(0);
    postExists = true;
    // A post whose state is not YES is not loaded yet, so the previous preview stays on screen;
    // postExists is already true at this point.
    if (latestPost.state != TriState.YES) {
      return;
    }
    lastTitleView.setVisibility(View.VISIBLE);
    lastContentView.setVisibility(View.VISIBLE);
    postButton.setVisibility(View.GONE);
    addPictureView.setVisibility(View.GONE);

    // drop the loader when it belongs to another post
    if (avatarLoader != null && !latestPost.id.equals(avatarLoader.postId)) {
      avatarLoader = null;
    }
    List<JSONObject> images = latestPost.images;
    if (images.size() > 0) {
      if (avatarLoader == null) {
        avatarLoader = ImageRequestFactory.create(images, channelId, latestPost.id);
      }
      // If the factory yields no loader, the picture view is left as it was.
      if (avatarLoader != null) {
        pictureView.setVisibility(View.VISIBLE);
        // The loader gets the picture view's layout width and height as its target size.
        int width = pictureView.getLayoutParams().width;
        int height = pictureView.getLayoutParams().height;
        avatarLoader.load(pictureView, null, width, height);
      }
    } else {
      pictureView.setVisibility(View.GONE);
    }
    // An empty title hides the title view rather than showing a blank line.
    if (!StringHelper.isEmpty(latestPost.title)) {
      lastTitleView.setText(latestPost.title);
    } else {
      lastTitleView.setVisibility(View.GONE);
    }
    lastContentView.setText(latestPost.body);
  }

  public void setChannel(String channelId) {
    this.channelId = channelId;
    postList = Alaska.getModel().getChannelPosts(channelId, true);
  }

  public boolean getPostExists(){
    return postExists;
  }

  public final void startObserving() {
    observer.activate();
  }

  public final void stopObserving() {
    observer.dispose();
  }
}
