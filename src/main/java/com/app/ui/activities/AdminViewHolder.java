/*
 * Holds the avatar and name views of one admin list row, so binding can skip repeated view
 * lookups.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

public final class AdminViewHolder {
  ObservingImageView avatar;
  final SelectGroupActivity activity;
  
  TextView username;
  
  protected AdminViewHolder(SelectGroupActivity activity) {
		  this.activity = activity;
	  }
}
