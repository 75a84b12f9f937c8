/*
 * Caches the photo and name views of one admin row; createView fills it and bindView reads it.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class AdminViewHolder2 {
    final AdminListAdapter2 adapter;
    ObservingImageView photo;
    TextView username;

    AdminViewHolder2(AdminListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
