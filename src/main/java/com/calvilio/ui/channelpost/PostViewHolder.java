/*
 * Per-row view references cached by newView in the row's tag; bindView sets postId, and the click
 * listeners read it to tell which post a row shows.
 */
package com.calvilio.ui.channelpost;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class PostViewHolder {

  String postId;

  TextView titleView;

  TextView bodyView;

  ObservingImageView imageView;

  TextView timestampView;

  TextView commentsCountView;

  TextView readCountView;

  TextView hypesCountView;

  ImageView reportedIcon;

  TextView reportedCountView;

  ImageButton readImageButton;

  ImageButton hypesImageButton;

  ImageButton commentsImageButton;
}
