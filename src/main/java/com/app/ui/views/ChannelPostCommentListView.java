/*
 * List of a channel post's comments. When scrollOnSizeChange is set and the list's height shrinks,
 * it refreshes the hosting activity's comment adapter, drops focus and posts a scroll runnable.
 * Its context has to be a ViewChannelPostActivity, or the cast throws.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

import com.app.ui.activities.ViewChannelPostActivity;

public class ChannelPostCommentListView extends ListView {
  public boolean scrollOnSizeChange;

  public ChannelPostCommentListView(Context context) {
    super(context);
  }

  public ChannelPostCommentListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelPostCommentListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    Log.d("appdebug", "onSizeChanged, oldh: " + oldh + ", h: " + h
      + ", mScrollOnSizeChange: " + scrollOnSizeChange);

    super.onSizeChanged(w, h, oldw, oldh);

    // Only a shrink counts: oldh 1200 to h 700 triggers the refresh, while a larger or equal
    // height does nothing.
    if (scrollOnSizeChange && oldh > h) {
      ViewChannelPostActivity activity = (ViewChannelPostActivity)getContext();
      activity.getCommentAdapter().notifyDataSetChanged();
      clearFocus();
      // Posted to the view's message queue, so the scroll runs after the current size change has
      // been handled.
      post(new ChannelPostCommentScrollRunnable(this));
    }
  }
}
