/*
 * Adapts the attachment list held by a QuickActionAttachmentsView to a grid: each cell is an image
 * view showing the item's image resource, wired to an AttachmentClickListener for its position.
 */
package com.app.ui.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class AttachmentGridAdapter extends BaseAdapter {
    private AttachmentGridAdapter(QuickActionAttachmentsView view) {
        this.attachmentsView = view;
    }

    AttachmentGridAdapter(QuickActionAttachmentsView view, byte b) {
        this(view);
    }

    @Override
    public final int getCount() {
        return attachmentsView.attachments.size();
    }

    @Override
    public final Object getItem(int i) {
        return getAttachment(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A new view is built on every call, and the recycled view argument is not used.
        ImageView imageView = new ImageView(attachmentsView.getContext());
        imageView.setImageResource(getAttachment(i).imageResId);
        // The listener receives the new image view.
        imageView.setOnClickListener(new AttachmentClickListener(this, i, imageView));
        return imageView;
    }

    public final QuickActionItem getAttachment(int i) {
        // Every element of the list must be a QuickActionItem, or this cast throws
        // ClassCastException.
        return (QuickActionItem)attachmentsView.attachments.get(i);
    }

    final QuickActionAttachmentsView attachmentsView;
}
