/*
 * Feeds channels into a sectioned grid. Items are keyed by uri, and section headers get a label
 * from their numeric id. Each cell is inflated once with a cached ChannelViewHolder and then
 * rebound for every channel it shows. Sizes, the image loader and the default image all come from
 * the owning fragment.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.app.ui.ListHeaderView;
import com.app.ui.ObservingImageView;
import com.app.ui.SectionedGridAdapter;
import com.app.util.ActivityUtils;
import com.app.util.Scheduler;
import com.app.util.StringUtils;
import com.app.util.UploadStatus;
import com.calvilio.request.ChannelDetails;

final class ChannelSectionAdapter extends SectionedGridAdapter {

    final MyChannelsFragment owner;

    ChannelSectionAdapter(MyChannelsFragment owner, Context context, ItemSource source, Scheduler scheduler) {
        super(context, source, scheduler);
        this.owner = owner;
    }

    @Override
    protected final Object getItemKey(Object item) {
        // Each channel is identified by its uri, so two items with the same uri yield the same
        // key.
        return ((ChannelDetails) item).uri;
    }

    @Override
    protected final void bindHeader(View headerView, Object itemId) {
        long id = (Long) itemId;
        ListHeaderView header = (ListHeaderView) headerView;
        // Section id 0 gets the my-channels label; every other id, for example 1, gets the
        // subscribed-channels label.
        int id2 = id == 0 ? R.string.my_channels : R.string.subscribed_channels;
        header.setLeftLabel(owner.context.getResources().getString(id2));
    }

    @Override
    protected final void bindItem(View view, Object item) {
        ChannelDetails channel = (ChannelDetails) item;
        // This holder was stored on the view by newItemView.
        ChannelViewHolder holder = (ChannelViewHolder) view.getTag(R.id.view_holder);
        // The status label is parsed once, so the badge, alpha and recreate checks below all
        // compare against the same value.
        UploadStatus status = UploadStatus.fromLabel(channel.status);
        // Text direction comes from the name itself. A blank name is never treated as
        // right-to-left, so it aligns left.
        boolean isRightToLeft = !StringUtils.isBlank(channel.displayName) && ActivityUtils.isRightToLeft(channel.displayName);
        if (isRightToLeft) {
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        holder.titleView.setText(channel.displayName);

        // Both branches set the avatar, so a reused cell never keeps a previous channel's image.
        // Channels without an image path get the default bitmap instead of a load.
        if (!StringUtils.isBlank(channel.imagePath)) {
            owner.imageLoader.load(channel.imagePath, holder.avatarView);
        } else {
            holder.avatarView.setImageBitmap(owner.scaledDefaultBitmap);
        }

        // The verified badge needs both the badge flag and a created status. The new-post marker
        // needs a subscriber who also has a new post.
        holder.verifiedIcon.setVisibility(channel.badge && status == UploadStatus.STATUS_CREATED ? View.VISIBLE : View.GONE);
        holder.favoriteIcon.setVisibility(channel.isFavourite ? View.VISIBLE : View.GONE);
        holder.splatIcon.setVisibility(channel.isSubscriber && channel.hasNewPost ? View.VISIBLE : View.GONE);
        // Any status other than created, for example failed, draws the avatar and the name overlay
        // at 70 percent opacity.
        holder.avatarView.setAlpha(status == UploadStatus.STATUS_CREATED ? 1f : 0.7f);
        holder.overlay.setAlpha(status == UploadStatus.STATUS_CREATED ? 1f : 0.7f);
        // Only a failed status shows the recreate icon; every other status hides it explicitly,
        // again because cells are reused.
        if (status == UploadStatus.STATUS_FAILED) {
            holder.recreateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.recreateIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected final View newSectionHeaderView() {
        ListHeaderView view = new ListHeaderView(owner.context);
        view.setRightLabelViewVisibility(View.GONE);
        view.findViewById(R.id.list_header_content).setBackgroundColor(
                owner.getResources().getColor(R.color.my_channels_sticky_header_background));
        return view;
    }

    @Override
    protected final View newItemView(ViewGroup parent) {
        // Here the overlay gets itemPadding as its height as well as itemWidth as its width.
        View view = LayoutInflater.from(owner.context).inflate(R.layout.list_item_local_channel_grid, parent, false);
        ((FrameLayout.LayoutParams) view.findViewById(R.id.channel_name_overlay).getLayoutParams()).height = owner.itemPadding;
        ((FrameLayout.LayoutParams) view.findViewById(R.id.channel_name_overlay).getLayoutParams()).width = owner.itemWidth;

        // Child views are looked up once and cached in the holder, which bindItem reads back
        // through the view_holder tag.
        ChannelViewHolder holder = new ChannelViewHolder(owner);
        holder.titleView = (TextView) view.findViewById(R.id.channel_name);
        holder.avatarView = (ObservingImageView) view.findViewById(R.id.channel_avatar);
        holder.verifiedIcon = (ImageView) view.findViewById(R.id.channel_show_verified);
        holder.favoriteIcon = (ImageView) view.findViewById(R.id.channel_show_favorite);
        holder.splatIcon = (ImageView) view.findViewById(R.id.channel_splat);
        holder.recreateIcon = (ImageView) view.findViewById(R.id.channel_recreate);
        holder.overlay = view.findViewById(R.id.channel_name_overlay);

        view.setTag(R.id.view_holder, holder);

        ((FrameLayout.LayoutParams) holder.avatarView.getLayoutParams()).height = owner.itemWidth;
        ((FrameLayout.LayoutParams) holder.avatarView.getLayoutParams()).width = owner.itemWidth;
        holder.avatarView.setLimitedLengthAnimation(false);
        return view;
    }


}
