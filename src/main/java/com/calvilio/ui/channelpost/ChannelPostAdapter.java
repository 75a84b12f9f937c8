/*
 * Binds channel posts to list rows and wires the click, hype and long-press handling for them.
 * newView inflates a row and stores a PostViewHolder in its tag. bindView fills that holder from a
 * ChannelPost, and the package's listeners later read the post id back from the tag or the
 * selected post from this adapter. Image loaders are cached per post id in imageCache, which the
 * slide-menu handler also reads and fills. A row recycled for another post first cancels its old
 * post's loader. Whether the viewer owns or subscribes to the channel decides which controls show
 * and whether taps act or only prompt to join.
 */
package com.calvilio.ui.channelpost;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelKey;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.UserProfileManager;
import com.calvilio.list.remote.RemoteList;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageOptions;
import com.calvilio.util.image.ImageUtils;
import com.app.observable.AdapterContext;
import com.app.ui.ObservingImageView;
import com.app.ui.BaseListAdapter;
import com.app.ui.activities.BaseChannelActivity;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.Refreshable;
import com.app.util.StringUtils;
import com.app.util.TimeUtils;
import com.app.util.TriState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * List adapter implementation to show Alaska channels posts in a list.
 */
public class ChannelPostAdapter extends BaseListAdapter implements Refreshable {
  /**
   * Post source passed to the base adapter; HypeTask looks posts up in it by id.
   */
  final AdapterContext<ChannelPost> posts;

  final ChannelDetails channel;
  
  /**
   * Computed once in the constructor from the channel's subscriber and owner flags, so this
   * adapter does not pick up a later change to either.
   */
  final boolean previewMode;

  final BaseChannelActivity activity;
  final UserProfileManager alaskaService = Alaska.getUserProfileManager();

  /**
   * Image cache handed to every loader's display call; stopImageLoader stops it.
   */
  private final ImageCache imageLoader;

  private View.OnClickListener commentClickListener;

  private View.OnClickListener itemClickListener;

  /**
   * Flagged posts of this channel, looked up by the joined channel uri and post id when deciding
   * whether an owner sees the report badge.
   */
  final RemoteList<ChannelKey> channelRepository;

  /**
   * Ids of unread posts bound while the viewer is a subscriber; exposed through getLoadedPostIds.
   */
  private final HashSet<String> loadedPostIds = new HashSet<String>(32); // initial

  // size is set to 32, the load factor is by default 75%

  public ChannelPostAdapter(final AdapterContext<ChannelPost> posts, final ChannelDetails channel, final BaseChannelActivity activity) {
    super(posts, 30);
    this.posts = posts;
    this.activity = activity;
    this.imageLoader = ImageCache.create(new ImageOptions(), this.activity);
    this.channel = channel;
    this.previewMode = !channel.isSubscriber && !channel.isOwner;
    this.commentClickListener = new PostCommentHypeClickListener(this);
    this.itemClickListener = new PostItemClickListener(this);
    this.imageCache = new HashMap<String, ImageLoader>();
 
    this.channelRepository = (RemoteList<ChannelKey>) Alaska.getUserProfileManager().getFlaggedChannelPosts(channel.uri);
  }

  @Override
  public final void bindView(final View row, final Object object) {

    final ChannelPost post = (ChannelPost) object;
    final PostViewHolder h = (PostViewHolder) row.getTag();

    // A recycled row still carries the previous post's id, so that post's loader is cancelled
    // because the row now shows a different post; the loader stays in imageCache for reuse.
    if (h.postId != null && !h.postId.equals(post.id)) {
      ImageLoader oldLoader = imageCache.get(h.postId);
      if (oldLoader != null) {
        oldLoader.cancel();
      }
    }

    // Only posts whose state is YES are filled in; for any other state the row keeps whatever the
    // previous binding left in it.
    if (post.state == TriState.YES) {

      ImageLoader loader = imageCache.get(post.id);

      // Loaders are created lazily, once per post id, and only for posts with at least one
      // attachment; a null result is not cached, so creation is retried on the next bind.
      if (loader == null) {
        final List<JSONObject> attachments = post.images;
        if (attachments != null && attachments.size() > 0) {
          loader = ImageRequestFactory.createImageLoader(attachments, channel.uri, post.id);
          if (loader != null) {
            imageCache.put(post.id, loader);
          }
        }
      }

      if (loader == null || StringUtils.isBlank(loader.imagePath)) {
        h.imageView.setVisibility(View.GONE);
      } else {
        final Resources resources = activity.getResources();
        final int imageMargins = resources.getDimensionPixelSize(R.dimen.post_item_image_margin_left_right) * 2;
        final int screenWidth = resources.getDisplayMetrics().widthPixels - imageMargins;
        final int imageHeight = (int) (((float) loader.height / (float) loader.width) * screenWidth);
        final int maxBitmapDimension = ImageUtils.getMaxBitmapDimension((Context) activity);
        // Example: widthPixels 1080 and a 16 px side margin give screenWidth 1048, so an 800 wide,
        // 600 high image gets height 600/800*1048 = 786. A 100 wide, 1000 high image would need
        // 10480, so with a 4096 limit the height becomes 4096 and the width 100*4096/1000 = 409.
        if (imageHeight > maxBitmapDimension) {
          h.imageView.getLayoutParams().width = loader.width * maxBitmapDimension / loader.height;
          h.imageView.getLayoutParams().height = maxBitmapDimension;
        } else {
          h.imageView.getLayoutParams().width = screenWidth;
          h.imageView.getLayoutParams().height = imageHeight;
        }


        // Displays at the size just written into the layout params.
        loader.display(h.imageView, imageLoader, h.imageView.getLayoutParams().width,
                       h.imageView.getLayoutParams().height);
      }

      setTextOrHide(h.titleView, post.title);

      setTextOrHide(h.bodyView, post.body);
      
      // The timestamp string is parsed as a long and divided by 1000 before formatting; a
      // non-numeric value throws NumberFormatException.
      if (!StringUtils.isBlank(post.timestamp)) {
        h.timestampView.setText(TimeUtils.formatDateMedium(activity, Long.parseLong(post.timestamp) / 1000L));
      } else {
        h.timestampView.setText("");
      }
      
      // When comments are disabled newView already hid the count, so it is left unset.
      if (channel.commentsEnabled) {
        h.commentsCountView.setText(post.commentsCount);
      }

      h.hypesCountView.setText(StringUtils.isBlank(post.hypesCount) ? "0" : post.hypesCount);

      // The read count is shown only when newView made it visible, which happens for owners.
      if (h.readCountView.getVisibility() == View.VISIBLE) {
        // could be null
        h.readCountView.setText(StringUtils.isBlank(post.readCount) ? "0" : post.readCount);
      }
      
      // Stored so click listeners can recover which post a tapped view belongs to.
      h.postId = post.id;
      h.hypesImageButton.setImageResource(post.hyped ? R.drawable.post_hypes_button_background_flipped
                                                     : R.drawable.post_hypes_button_background);
      // The report badge shows only for posts with reports: to subscribers, or to owners when the
      // flagged-post lookup for this post has exists YES. Otherwise both report views are hidden.
      if (post.reportCount > 0 && (channel.isSubscriber || (channel.isOwner && 
          channelRepository.find(ChannelUtils.pipeJoin(channel.uri, post.id)).exists == TriState.YES))) {
        ChannelUtils.updateUnreadBadge(channel, post.reportCount, post.reported,
                                       h.reportedIcon, h.reportedCountView);
      } else {
        h.reportedIcon.setVisibility(View.GONE);
        h.reportedCountView.setVisibility(View.GONE);
      }

      // Each unread post is recorded once; this adapter never clears the set.
      if (channel.isSubscriber && (!post.read) && !loadedPostIds.contains(post.id)) {
        loadedPostIds.add(post.id);
      }
    }
  }

  @Override
  public final View newView(final int position, final View row, final ViewGroup parent) {
    // Every call inflates a fresh row; the passed-in row is not reused here.
    final View v = LayoutInflater.from(activity).inflate(R.layout.list_item_channel_post, parent,
                                                         false);
    final PostViewHolder h = new PostViewHolder();
    h.imageView = (ObservingImageView) v.findViewById(R.id.channel_post_image);
    h.imageView.setLimitedLengthAnimation(false);
    h.titleView = findTextView(v, R.id.channel_post_title);
    h.bodyView = findTextView(v, R.id.channel_post_body);
    h.timestampView = findTextView(v, R.id.channel_post_timestamp);
    h.readCountView = findTextView(v, R.id.channel_post_read_count);
    h.commentsCountView = findTextView(v, R.id.channel_post_comments_count);
    h.commentsImageButton = (ImageButton) v.findViewById(R.id.channel_post_comments_image);
    if(!channel.commentsEnabled) {
      h.commentsCountView.setVisibility(View.GONE);
      h.commentsImageButton.setVisibility(View.GONE);
    }

    h.hypesCountView = findTextView(v, R.id.channel_post_hypes_count);

    h.readImageButton = (ImageButton) v.findViewById(R.id.channel_post_read_image);

    h.hypesImageButton = (ImageButton) v.findViewById(R.id.channel_post_hypes_image);
    
    if (channel.isOwner) {
      // allow owner to see read count for their posts
      h.readImageButton.setVisibility(View.VISIBLE);
      h.readCountView.setVisibility(View.VISIBLE);
    }

    h.reportedIcon = (ImageView) v.findViewById(R.id.channel_post_reported);
    h.reportedCountView = (TextView) v.findViewById(R.id.channel_post_reported_count);

    // Body, title and the row itself open the post; the comment and hype buttons share one
    // listener that tells them apart by view id.
    h.bodyView.setOnClickListener(itemClickListener);
    h.titleView.setOnClickListener(itemClickListener);
    h.commentsImageButton.setOnClickListener(commentClickListener);
    h.hypesImageButton.setOnClickListener(commentClickListener);
    v.setOnClickListener(itemClickListener);
    v.setTag(h);

    return v;
  }
  
  /**
   * Image loaders keyed by post id, filled by bindView and by the repost menu action.
   */
  final HashMap<String, ImageLoader> imageCache;

  /**
   * Blank text hides and clears the view; otherwise the text is set only when it differs, so
   * rebinding the same post skips the update.
   */
  private static void setTextOrHide(final TextView titleView, final String title) {
    if (StringUtils.isBlank(title)) {
      titleView.setVisibility(View.GONE);
      titleView.setText("");
    }
    else {
      if (!titleView.getText().equals(title)) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title, TextView.BufferType.SPANNABLE);
      }
    }
  }
  
  private static TextView findTextView(final View v, final int id) {
    return ((TextView) v.findViewById(id));
  }

  final OnSlideMenuItemClickListener slideMenuListener = new SlideMenuActionListener(this);
  
  /**
   * Post last long-pressed; the slide-menu and bottom-item listeners act on it.
   */
  ChannelPost selectedPost;

  public final AdapterView.OnItemLongClickListener longClickListener = new PostLongClickListener(this);

  TextView highlightedView;

  /**
   * Undoes the long-press highlight set by PostLongClickListener; the reference is kept, so a
   * later refresh repaints the same view.
   */
  @Override
  public final void refresh() {
    if (highlightedView != null) {
      highlightedView.setBackgroundColor(activity.getResources().getColor(R.color.channel_post_background_color));
    }
  }

  /**
   * Returns the live set, so callers see later additions and can change it.
   */
  public final HashSet<String> getLoadedPostIds() {
    return loadedPostIds;
  }
  
  /**
   * Cancels every cached loader while leaving the entries in the map, then cancels any visible
   * toast.
   */
  public final void clearImageCache() {
    for (final ImageLoader loader : imageCache.values()) {
      loader.cancel();
    }
    ActivityUtils.cancelToast();
  }

  public final void stopImageLoader() {
    if (imageLoader != null) {
      imageLoader.stop();
    }
  }
}
