/*
 * Lobby pane for a channel's chats: it inflates its own layout into the ShadowFrame stub and finds
 * the picture, last-title, last-content, caption and splat views. setChannel stores the channel id
 * and builds a ChannelLobbyChatsUpdateTask around this pane. startObserving activates that task
 * and stopObserving disposes it, so setChannel has to run before either, or the task field is
 * still null.
 */
package com.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.app.observable.BackgroundTask;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;

public class ChannelLobbyChatsPaneView extends ShadowFrame {
  public ChannelLobbyChatsPaneView(Context context) {
    super(context);
  }

  public ChannelLobbyChatsPaneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ChannelLobbyChatsPaneView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected final void inflateViews(Context context) {
    super.inflateViews(context);
    setViewStub(R.layout.activity_owned_channel_chats_pane);

    pictureView = (ObservingImageView)findViewById(R.id.channel_chat_picture);
    lastTitleView = (InlineImageTextView)findViewById(R.id.channel_chat_last_title);
    lastContentView = (InlineImageTextView)findViewById(R.id.channel_chat_last_content);
    captionView = (TextView)findViewById(R.id.channel_bottom_caption);
    splatView = (ImageView)findViewById(R.id.channel_chat_splat);
  }

  private BackgroundTask observer;

  ObservingImageView pictureView;
  InlineImageTextView lastTitleView;
  InlineImageTextView lastContentView;
  TextView captionView;
  ImageView splatView;

  protected ChannelDetails channel;
  protected String channelId;

  public void setChannel(String channelId) {
    this.channelId = channelId;
    // Every call builds a fresh task, given this pane, and replaces the stored one.
    this.observer = new ChannelLobbyChatsUpdateTask(this);
  }

  public final void startObserving() {
    observer.activate();
  }

  public final void stopObserving() {
    observer.dispose();
  }
}
