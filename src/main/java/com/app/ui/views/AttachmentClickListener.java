/*
 * Forwards a tap on one grid cell to the click listener of the attachment at that position, after
 * logging the gesture.
 */
package com.app.ui.views;

import android.view.View;

import com.app.AppLogger;

final class AttachmentClickListener implements View.OnClickListener {
    private final AttachmentGridAdapter adapter;
    private final int position;
    private final View clickedView;

    AttachmentClickListener(AttachmentGridAdapter attachmentgridadapter, int i, View view) {
        adapter = attachmentgridadapter;
        position = i;
        clickedView = view;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("Grid Item Clicked", QuickActionAttachmentsView.class);
        // The item is looked up by position when the click happens, and its listener receives the
        // stored image view, not the view argument.
        adapter.attachmentsView.adapter.getAttachment(position).clickListener.onClick(clickedView);
    }
}
