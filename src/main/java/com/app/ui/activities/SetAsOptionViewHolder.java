/*
 * Keeps the icon and label views of one set-as row, together with the adapter that created it.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class SetAsOptionViewHolder {
  final SetAsOptionAdapter adapter;
  ImageView icon;
  TextView label;
  
  private SetAsOptionViewHolder(SetAsOptionAdapter adapter) {
    this.adapter = adapter;
  }

  SetAsOptionViewHolder(SetAsOptionAdapter adapter, byte unused) {
    this(adapter);
  }
}
