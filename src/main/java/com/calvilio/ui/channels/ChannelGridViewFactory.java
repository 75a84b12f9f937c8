/*
 * Builds blank grid cells for the channel list. Each cell is inflated from the channel grid
 * layout, sized from the fragment's itemWidth, and starts with the fragment's scaled default
 * bitmap as its image.
 */
package com.calvilio.ui.channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.R;
import com.app.ui.GridViewFactory;
import com.app.ui.ObservingImageView;

final class ChannelGridViewFactory implements GridViewFactory {

    final MyChannelsFragment owner;

    ChannelGridViewFactory(MyChannelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final View createView(ViewGroup root) {
        View view = LayoutInflater.from(owner.context).inflate(R.layout.list_item_local_channel_grid, root, false);
        ObservingImageView imageView = (ObservingImageView) view.findViewById(R.id.channel_avatar);
        // The avatar gets itemWidth for both height and width, which makes it square, and the name
        // overlay gets the same width so it spans the avatar.
        LinearLayout overlay = (LinearLayout) view.findViewById(R.id.channel_name_overlay);
        ((FrameLayout.LayoutParams) imageView.getLayoutParams()).height = owner.itemWidth;
        ((FrameLayout.LayoutParams) imageView.getLayoutParams()).width = owner.itemWidth;
        ((FrameLayout.LayoutParams) overlay.getLayoutParams()).width = owner.itemWidth;
        imageView.setObservableImage(owner.scaledDefaultBitmap);
        return view;
    }

}
