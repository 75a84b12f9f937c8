/*
 * Header that inflates its children in the constructor, then in onFinishInflate looks them up,
 * sets an avatar click listener and starts a background profile task built with this view.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask;

/**
 * Header showing the user's own avatar, name and mood
 */
public class SelfHeaderView extends RelativeLayout {

  ObservingImageView avatarView;
  TextView nameView;
  TextView moodView;

  final UserProfileManager userManager = Alaska.getUserProfileManager();

  public SelfHeaderView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_self_header, this, true);
  }

  @Override
  protected void onFinishInflate() {
    // Only the AttributeSet constructor exists, so this runs after XML inflation, when the
    // children inflated by the constructor are already in place.
    avatarView = (ObservingImageView) findViewById(R.id.user_self_avatar);
    nameView = (TextView) findViewById(R.id.user_self_name);
    moodView = (TextView) findViewById(R.id.user_self_mood);
    avatarView.setOnClickListener(new SelfAvatarClickListener(this));
    profileListener.start();
  }

  private final BackgroundTask profileListener = new ProfileBackgroundTask(this);
}
