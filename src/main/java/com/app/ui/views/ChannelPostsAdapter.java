/*
 * List adapter for featured channel posts, owned by a ChannelPostsListController whose data store,
 * image fetcher, image loader cache and click listener it reads. createView inflates a row and
 * stores its widgets in a ChannelPostViewHolder. bindView fills that holder once both the post and
 * its channel have loaded, sizing any post image to the screen width. loadItems reorders the first
 * load to follow the featured channel list, and getCount reports nothing until the owner's
 * container has children.
 */
package com.app.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ChannelPostMenuShare;
import com.calvilio.request.ContactMenuAction;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.StringUtils;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class ChannelPostsAdapter extends KeyedListAdapter {
    final ChannelPostsListController owner;
    /**
     * Ordered posts from the first load; once set, later loads skip the reordering.
     */
    private ArrayList<ContactMenuAction> cachedPosts;

    ChannelPostsAdapter(ChannelPostsListController owner, ItemSource itemSource) {
        super(itemSource);
        this.owner = owner;
    }

    @Override
    protected final Object toKey(Object item) {
        // Rows are keyed by the post's own key, the same key bindView uses to fetch post details.
        return ((ContactMenuAction) item).getKey();
    }

    @Override
    protected final void bindView(View view, Object item) {
        ContactMenuAction post = (ContactMenuAction) item;
        ChannelDetails contact = this.owner.dataStore.getChannel(post.channelUri);
        ChannelDetails2 profile = this.owner.dataStore.getPost(post.getKey());
        // Rows whose post or channel is still unresolved are left untouched until a later bind.
        if (profile.exists == TriState.YES && contact.triState == TriState.YES) {
            ChannelPostViewHolder holder = (ChannelPostViewHolder) view.getTag(R.id.view_holder);

            // The avatar tag holds the image path last loaded, so rebinding a recycled row for the
            // same channel skips a second load.
            if (((String) holder.avatar.getTag()) == null || !((String) holder.avatar.getTag()).equals(contact.imagePath)) {
                int dimenSize = this.owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
                this.owner.imageLoader.loadImage(contact.imagePath, holder.avatar, dimenSize, dimenSize);
                holder.avatar.setTag(contact.imagePath);
            }

            holder.channelName.setText(contact.displayName);
            holder.channelDescription.setText(contact.description);
            // 0 and 8 are View.VISIBLE and View.GONE: the badge shows only when contact.badge is
            // set, and the join button hides for subscribers and owners.
            holder.verifiedIcon.setVisibility(contact.badge ? 0 : 8);
            int i = (contact.isSubscriber || contact.isOwner) ? 8 : 0;
            holder.joinButton.setVisibility(i);
            // Image loaders are cached per post id in the owner's imageSizes map. One is built
            // from the post's images only when none is cached and that list is non-empty.
            ImageLoader imageLoader = (ImageLoader) this.owner.imageSizes.get(profile.id);
            if (imageLoader == null) {
                List<JSONObject> assets = profile.images;
                if (assets != null && assets.size() > 0) {
                    imageLoader = ImageRequestFactory.create(assets, contact.uri, profile.id);
                    if (imageLoader != null) {
                        this.owner.imageSizes.put(profile.id, imageLoader);
                    }
                }
            }
            // With no usable image uri, any pending load bound to this image view is cancelled so
            // a stale bitmap cannot land in a recycled row, and the image is hidden.
            if (imageLoader == null || StringUtils.isBlank(imageLoader.imageUri)) {
                com.calvilio.util.image.ImageLoadTask task = com.calvilio.util.image.ImageWorker.getBitmapWorkerTask(holder.postImage);
                if (task != null) {
                    task.cancelTask();
                }

                holder.postImage.setVisibility(View.GONE);
            } else {
                // Target width is the screen width less both side margins, and height keeps the
                // image's aspect ratio. A 1080 pixel screen with 24 pixel margins gives a width of
                // 1032, and an 800 by 600 image then gets a height of 774.
                i = this.owner.context.getResources().getDisplayMetrics().widthPixels -
                        this.owner.context.getResources().getDimensionPixelSize(R.dimen.post_item_image_margin_left_right) * 2;
                int newHeight = (int) (((float) i) * (((float) imageLoader.height) / ((float) imageLoader.width)));
                int maxHeight = ImageUtils.getMaxBitmapDimension(this.owner.context);
                // Heights over the bitmap limit are clamped and the width is scaled to match. With
                // a 2048 limit, a 500 by 2000 image first gets height 4128, then ends at 512 wide
                // by 2048 high.
                if (newHeight > maxHeight) {
                    holder.postImage.getLayoutParams().width = maxHeight * imageLoader.width / imageLoader.height;
                    holder.postImage.getLayoutParams().height = maxHeight;
                } else {
                    holder.postImage.getLayoutParams().height = newHeight;
                    holder.postImage.getLayoutParams().width = i;
                }

                // Loads into the size just written to the layout params, sharing the owner's image
                // fetcher cache.
                imageLoader.loadInto(holder.postImage, this.owner.imageLoader.cache, holder.postImage.getLayoutParams().width,
                        holder.postImage.getLayoutParams().height);
            }
            ChannelPostsListController.setTextOrHide(holder.title, profile.title);
            ChannelPostsListController.setTextOrHide(holder.previewBody, profile.body);

            // The stored timestamp is a numeric string divided by 1000 before formatting, so
            // "5000" becomes 5; a non-numeric string throws NumberFormatException.
            holder.timestamp.setText(TimeUtils.formatDateMedium(this.owner.context, Long.parseLong(profile.timestamp) / 1000));
            // Blank counts show as 0.
            holder.commentsCount.setText(StringUtils.isBlank(profile.commentCount) ? "0" : profile.commentCount);
            holder.hypesCount.setText(StringUtils.isBlank(profile.hypeCount) ? "0" : profile.hypeCount);
            // The flipped background is used when profile.hyped is set.
            holder.hypesButton.setImageResource(profile.hyped ? R.drawable.post_hypes_button_background_flipped :
                    R.drawable.post_hypes_button_background);
        }
    }

    // On first load, orders the posts by the channel list and appends the remaining ones.
    @Override
    public final List<ContactMenuAction> loadItems() {
        List<ContactMenuAction> contactMenuActions;
        if (this.cachedPosts == null) {
            contactMenuActions = super.loadItems();
            // Posts are keyed by channel uri, so when two posts share a channel only the later one
            // survives in the map.
            Map<String, ContactMenuAction> postsMap = new HashMap(contactMenuActions.size());
            for (int i = 0; i < contactMenuActions.size(); i++) {
                postsMap.put(((ContactMenuAction) contactMenuActions.get(i)).channelUri, contactMenuActions.get(i));
            }

            this.cachedPosts = new ArrayList(contactMenuActions.size());
            // Posts whose channel appears in the featured channel list come first, in that list's
            // order, and removing them from the map prevents repeats. With posts for channels A, B
            // and C and featured channels C then A, the order is C, A, B.
            List<ChannelPostMenuShare> topPosts = (List) this.owner.dataStore.getFeaturedChannels().get();
            for (int i = 0; i < topPosts.size(); i++) {
                if (postsMap.get(((ChannelPostMenuShare) topPosts.get(i)).uri) != null) {
                    this.cachedPosts.add(postsMap.remove(((ChannelPostMenuShare) topPosts.get(i)).uri));
                }
            }

            // Leftover posts are appended in the map's iteration order, which HashMap does not
            // define.
            if (postsMap.size() > 0) {
                this.cachedPosts.addAll(postsMap.values());
            }

            // The list from super.loadItems() is refilled in place, so the caller receives the
            // reordered posts.
            contactMenuActions.clear();
            contactMenuActions.addAll(this.cachedPosts);
        } else {
            contactMenuActions = super.loadItems();
        }

        return contactMenuActions;
    }

    @Override
    public final int getCount() {
        // No rows are reported while the owner's container has no children, which keeps the list
        // blank until then.
        return this.owner.container.getChildCount() > 0 ? super.getCount() : 0;
    }

    @Override
    protected final View createView(int position, View view, ViewGroup parent) {
        View view2 = LayoutInflater.from(this.owner.context).inflate(R.layout.list_item_channel_post, parent, false);
        // Making the stub visible inflates it, so views it holds can be found by the lookups
        // below.
        view2.findViewById(R.id.channel_post_preview_header_stub).setVisibility(View.VISIBLE);
        ChannelPostViewHolder viewHolder = new ChannelPostViewHolder();
        viewHolder.avatar = view2.findViewById(R.id.channel_avatar);
        viewHolder.channelName = view2.findViewById(R.id.channel_name);
        viewHolder.channelDescription = view2.findViewById(R.id.channel_description);
        viewHolder.verifiedIcon = view2.findViewById(R.id.channel_show_verified);
        viewHolder.joinButton = view2.findViewById(R.id.join_channel);
        viewHolder.postImage = view2.findViewById(R.id.channel_post_image);
        ((ObservingImageView) viewHolder.postImage).setLimitedLengthAnimation(false);
        viewHolder.title = ChannelPostsListController.findTextView(view2, R.id.channel_post_title);
        viewHolder.previewBody = ChannelPostsListController.findTextView(view2, R.id.channel_post_body);
        viewHolder.timestamp = ChannelPostsListController.findTextView(view2, R.id.channel_post_timestamp);
        viewHolder.commentsCount = ChannelPostsListController.findTextView(view2, R.id.channel_post_comments_count);
        viewHolder.hypesCount = ChannelPostsListController.findTextView(view2, R.id.channel_post_hypes_count);
        viewHolder.commentsButton = view2.findViewById(R.id.channel_post_comments_image);
        viewHolder.hypesButton = view2.findViewById(R.id.channel_post_hypes_image);
        // Every clickable part shares one listener, which tells the join button apart by its id
        // and treats all other targets as opening the channel.
        view2.setOnClickListener(this.owner.itemClickListener);
        viewHolder.joinButton.setOnClickListener(this.owner.itemClickListener);
        viewHolder.title.setOnClickListener(this.owner.itemClickListener);
        viewHolder.previewBody.setOnClickListener(this.owner.itemClickListener);
        viewHolder.timestamp.setOnClickListener(this.owner.itemClickListener);
        viewHolder.commentsCount.setOnClickListener(this.owner.itemClickListener);
        viewHolder.hypesCount.setOnClickListener(this.owner.itemClickListener);
        viewHolder.commentsButton.setOnClickListener(this.owner.itemClickListener);
        viewHolder.hypesButton.setOnClickListener(this.owner.itemClickListener);
        // Stored under R.id.view_holder, the key bindView reads; the avatar's plain tag stays free
        // for the image path.
        view2.setTag(R.id.view_holder, viewHolder);
        return view2;
    }
}
