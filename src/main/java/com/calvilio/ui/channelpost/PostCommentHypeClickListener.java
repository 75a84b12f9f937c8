package com.calvilio.ui.channelpost;

import android.view.View;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;

/**
 * There are several cases when user click on comment or hype buttons.
 */
final class PostCommentHypeClickListener implements View.OnClickListener {
  final ChannelPostAdapter adapter;

  PostCommentHypeClickListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View v) {
    // Any view id other than the comment button is treated as a hype.
    final boolean isCommentAction = (v.getId() == R.id.channel_post_comments_image);
    // In preview mode, neither comment nor hype acts. Only a join prompt is shown.
    if (adapter.previewMode) {
      AppLogger.logGestureEvent("click on comment or hype in post preview", ChannelPostAdapter.class);
      ActivityUtils.cancelToast();
      // This Toast only supplies default gravity and offsets. The shown toast is raised by the
      // bottom margin dimension.
      final Toast toast = new Toast(adapter.activity);
      ActivityUtils.showToast(adapter.activity, adapter.activity.getString(R.string.join_channel_comment_button_toast_string),
                           toast.getGravity(), toast.getXOffset(),
                           toast.getYOffset()
                           + adapter.activity.getResources()
                               .getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom), 0);
    }
    else {
      if (isCommentAction) {
        AppLogger.logGestureEvent("click on post comment", ChannelPostAdapter.class);
        AppLogger.logGestureEvent("onCommentButtonClicked", ChannelPostAdapter.class);
        ChannelUtils.viewPost(adapter.activity, getPostIdFromView(v), adapter.channel.uri, true);
      }
      else {
        AppLogger.logGestureEvent("click on hype button", ChannelPostAdapter.class);
        AppLogger.logGestureEvent("onHypeButtonClicked", ChannelPostAdapter.class);
        final String postId = getPostIdFromView(v);
        // The hype request runs through BackgroundTask2.
        BackgroundTask2.execute(new HypeTask(this, postId));
      }
    }
  }

  /**
   * Get the parent item id from a given view. {@link PostViewHolder} is the view holder for
   * post view and there is such a object stored in the {@link View#getTag()} method.
   * 
   * @param v any view that returned by
   *          {@link ChannelPostAdapter#newView(int, View, android.view.ViewGroup)}.
   * @return the post id.
   */
  private static String getPostIdFromView(View v) {
    // parent's tag should be a instance of the viewholder
    while (!(v.getTag() instanceof PostViewHolder) && v.getParent() != null) {
      // Walks up from the pressed button to the row view, whose tag holds the holder set in
      // newView.
      v = (View) v.getParent();
    }
    final PostViewHolder ph = (PostViewHolder) v.getTag();
    return ph.postId;
  }
}
