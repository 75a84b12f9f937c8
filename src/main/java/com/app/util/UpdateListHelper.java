/*
 * Static helpers that bind rows of the updates list. They find each row's views and store them in
 * holder objects, and they fill title and subtitle text for profile and group notifications. They
 * also size the large photo between expanded and collapsed heights and build the slide menus for
 * channel posts, contacts and groups. Expansion state lives in a selectedIds set that the caller
 * owns and shares with ExpandToggleListener, so a recycled row returns to the right size. A
 * class-wide map keeps the newest avatar timestamp for each user, so only the latest avatar change
 * shows its picture.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.AppComponents;
import com.app.R;
import com.app.observable.Callback;
import com.calvilio.group.Group;
import com.calvilio.group.GroupUpdate;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.RecentChannelPosts;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.belralio.sponsor.AdHelper;
import com.app.ui.ImageViewUtils;
import com.app.ui.LinkifyTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UpdateListHelper {

    private static int pageSize = 50;
    private static String channelPromotionKey = "channel_promotion_key";
    static UpdateUtils defaultHelper = new UpdateUtils();
    /**
     * Maps a user uri to the newest avatar-update timestamp bound so far; being static, it is
     * shared by every caller and holds one entry per distinct user seen.
     */
    private static HashMap<String, Long> avatarTimestamps = new HashMap<String, Long>();

    public static String getChannelPromotionKey() {
        return channelPromotionKey;
    }

    /**
     * Fills the row for one profile update and returns {title, subtitle}. Each user-supplied value
     * is HTML-escaped before it goes into the format string. A type outside the five handled cases
     * returns two empty strings and leaves the views as they were.
     */
    public static String[] bindUpdateView(NotificationType type, ChannelViewHolder holder, AppComponents components,
                                          final Context context, final ProfileUpdate update, final UserProfile info, final Set<String> selectedIds) {
        String title = "";
        String subtitle = "";
        switch (type) {
            case AVATAR:
                // Stores this update's time if it is the newest seen for the user; for example,
                // binding avatar updates at 100 and then 200 leaves 200 in the map.
                if (!avatarTimestamps.containsKey(info.uri) || (avatarTimestamps.get(info.uri) < update.timestamp)) {
                    avatarTimestamps.put(info.uri, update.timestamp);
                }
                subtitle = context.getString(R.string.update_list_new_avatar_sub_title);
                holder.titleView.setVisibility(View.GONE);
                holder.thumbnailView.setObservableImage(components.dataStore.getAvatarImage(info.uri, info.avatarHash));
                holder.thumbnailView.setLimitedLengthAnimation(false);
                // Continuing the example, the row for 100 finds 200 > 100 and hides its picture,
                // while the row for 200 (equal, not greater) stays visible. A row bound before its
                // newer sibling keeps its picture until it is bound again.
                if (avatarTimestamps.containsKey(info.uri) &&
                        avatarTimestamps.get(info.uri) > update.timestamp) {
                    holder.thumbnailView.setVisibility(View.GONE);
                } else {
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                    // Size follows the shared selection set without animation, so a recycled view
                    // takes this row's state rather than that of the row it last showed.
                    if (selectedIds.contains(holder.text)) {
                        resizeLargePhoto(holder, context, false);
                    } else {
                        collapseLargePhoto(holder, context, false);
                    }
                }
                break;
            case DISPLAY_NAME:
                title = context.getString(R.string.update_list_display_name_message, TextUtils.htmlEncode(update.previousValue),
                        TextUtils.htmlEncode(update.value));
                subtitle = context.getString(R.string.update_list_display_name_sub_title);
                holder.thumbnailView.setVisibility(View.GONE);
                break;
            case PERSONAL_MESSAGE:
                title = context.getString(R.string.update_list_new_status_message, TextUtils.htmlEncode(update.value));
                subtitle = context.getString(R.string.update_list_new_status_sub_title);
                holder.thumbnailView.setVisibility(View.GONE);
                break;
            case NOW_PLAYING_MESSAGE:
                title = context.getString(R.string.update_list_now_playing_message, TextUtils.htmlEncode(update.value));
                subtitle = context.getString(R.string.update_list_new_status_sub_title);
                holder.thumbnailView.setVisibility(View.GONE);
                break;
            case NEW_CONTACT:
                title = context.getString(R.string.update_list_new_contact_message, TextUtils.htmlEncode(MessageTextFormatter.getDisplayName(info)));
                subtitle = context.getString(R.string.update_list_new_contact_sub_title);
                holder.thumbnailView.setVisibility(View.GONE);
                break;
        }
        return new String[]{title, subtitle};
    }

    /**
     * Builds {groupUri, title, subtitle} for a group notification without touching any view.
     * groupUri is filled only for NEW_JOINS_GROUP and stays empty otherwise, and an unhandled type
     * yields three empty strings. The item name and subject are escaped once up front and reused
     * by several cases.
     */
    public static String[] buildGroupUpdateText(NotificationType type, Context context, GroupUpdate groupUpdate, Group groupInfo) {
        String title = "";
        String subtitle = "";
        // groupName is the escaped name of the group.
        String groupName = TextUtils.htmlEncode(groupInfo.name);
        String listItemText = TextUtils.htmlEncode(groupUpdate.itemName);
        String subject = TextUtils.htmlEncode(groupUpdate.subject);
        String groupUri = "";
        switch (type) {
            case NEW_JOINS_GROUP:
                groupUri = groupUpdate.groupUri;
                title = context.getString(R.string.update_list_group_joined_group_message, TextUtils.htmlEncode(groupInfo.name));
                subtitle = context.getString(R.string.update_list_group_member_sub_title);
                break;
            case LIST_COMMENT_POST:
                title = context.getString(R.string.update_list_group_list_commented_message, groupName, subject);
                subtitle = context.getString(R.string.update_list_comment_sub_title);
                break;
            case PICTURE_COMMENT_POST:
                title = context.getString(R.string.update_list_group_pic_comment_message, groupName);
                subtitle = context.getString(R.string.update_list_comment_sub_title);
                break;
            case PICTURE_CAPTION_CHANGE:
                title = context.getString(R.string.update_list_group_pic_caption_changed_message, groupName);
                subtitle = context.getString(R.string.update_list_list_picture_sub_title);
                break;
            case PICTURE_POST:
                title = context.getString(R.string.update_list_group_pic_added_message, groupName);
                subtitle = context.getString(R.string.update_list_list_new_picture_sub_title);
                break;
            case LIST_ITEM_CHANGE:
                title = context.getString(R.string.update_list_group_list_item_updated_message, groupName, listItemText, subject);
                subtitle = context.getString(R.string.update_list_list_item_sub_title);
                break;
            case LIST_ITEM_NEW:
                title = context.getString(R.string.update_list_group_list_item_added_message, groupName, listItemText, subject);
                subtitle = context.getString(R.string.update_list_new_list_item_sub_title);
                break;
            case LIST_ITEM_DELETED:
                title = context.getString(R.string.update_list_group_list_item_deleted_message, groupName, listItemText, subject);
                subtitle = context.getString(R.string.update_list_list_item_sub_title);
                break;
            case LIST_ITEM_COMPLETED:
                title = context.getString(R.string.update_list_group_list_item_completed_message, groupName, listItemText, subject);
                subtitle = context.getString(R.string.update_list_list_item_sub_title);
                break;
            case CALENDAR_EVENT_NEW:
                title = context.getString(R.string.update_list_group_new_event_message, groupName, subject);
                subtitle = context.getString(R.string.update_list_new_event_sub_title);
                break;
            case CALENDAR_EVENT_CHANGE:
                title = context.getString(R.string.update_list_group_event_updated_message, groupName, subject);
                subtitle = context.getString(R.string.update_list_changed_event_sub_title);
                break;
        }
        return new String[]{groupUri, title, subtitle};
    }

    /**
     * Creates a fresh AdViewTimer for a holder that is not enabled and clears the timer of one
     * that is. Both branches assign the field, so a reused holder never keeps the timer from an
     * earlier binding.
     */
    public static void bindSponsoredClick(ScrollPositionListener listener, AdViewHolder holder, View item, Callback<Boolean> finished) {
        if (!holder.enabled) {
            holder.timer = new AdViewTimer(holder.contactUri, item, listener, finished);
        } else {
            holder.timer = null;
        }
    }

    /**
     * Widens the thumbnail to the screen width minus padding on both sides, keeping the image's
     * aspect ratio. Example: a 1080-pixel screen, padding 16 and an 800x600 image give (1080 - 32)
     * * 600 / 800 = 786 pixels high. The view's observable image must hold a DrawableHolder, and a
     * zero intrinsic width or height leaves the view unchanged.
     */
    public static void resizeLargePhoto(ChannelViewHolder holder, Context context, boolean animate) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);

        DrawableHolder hold = ((DrawableHolder) holder.thumbnailView.getObservableImage().getValue());
        int height = hold.drawable.getIntrinsicHeight();
        int width = hold.drawable.getIntrinsicWidth();
        int padding = (int) context.getResources().getDimension(R.dimen.updates_fragment_default_padding);

        if (height != 0 && width != 0) {
            int expandedHeight = ((size.x - padding * 2) * height) / width;
            int bitmapMax = ImageUtils.getMaxBitmapDimension(context);
            // An image too tall for the largest bitmap has its height capped at that maximum and
            // its width shrunk to keep the ratio, centred below the message. Example with a cap of
            // 2048 and a 500x2000 image on the screen above: 1048 * 2000 / 500 = 4192 exceeds it,
            // so the view becomes 2048 * 500 / 2000 = 512 wide and 2048 high.
            if (expandedHeight > bitmapMax) {
                // New params are built from the current ones so the rules can be added; they are
                // installed first, and the width is then written into them.
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(holder.thumbnailView.getLayoutParams());
                newParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                newParams.addRule(RelativeLayout.BELOW, R.id.update_message);
                holder.thumbnailView.setLayoutParams(newParams);
                holder.thumbnailView.getLayoutParams().width = (bitmapMax * width) / height;
                // The animation runs from the current height to the target. The non-animated path
                // sets the height at once and must request a layout for the change to appear.
                if (animate) {
                    ImageViewUtils.animateHeight(holder.thumbnailView, holder.thumbnailView.getLayoutParams().height, bitmapMax);
                } else {
                    holder.thumbnailView.getLayoutParams().height = bitmapMax;
                    holder.thumbnailView.requestLayout();
                }
            } else {
                if (animate) {
                    ImageViewUtils.animateHeight(holder.thumbnailView, holder.thumbnailView.getLayoutParams().height, expandedHeight);
                } else {
                    holder.thumbnailView.getLayoutParams().height = expandedHeight;
                    holder.thumbnailView.requestLayout();
                }
            }
        }
    }

    /**
     * Shrinks the thumbnail to the fixed collapsed height from resources and resets its width to
     * the full screen width, which also undoes the narrower width left by a capped expansion.
     */
    public static void collapseLargePhoto(ChannelViewHolder holder, Context context, boolean animate) {
        int newHeight = (int) context.getResources().getDimension(R.dimen.updates_fragment_collapsed_picture_height);
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        holder.thumbnailView.getLayoutParams().width = size.x;
        if (animate) {
            // Uses the animateHeight overload without a start height, unlike the expand path.
            ImageViewUtils.animateHeight(holder.thumbnailView, newHeight);
        } else {
            holder.thumbnailView.getLayoutParams().height = newHeight;
            holder.thumbnailView.requestLayout();
        }
    }

    /**
     * The listener shares selectedIds with bindUpdateView, so later rebinds restore whatever size
     * a tap chose.
     */
    public static void bindExpandToggle(ChannelViewHolder holder, Context context, Set<String> selectedIds) {
        ExpandToggleListener clickListener = new ExpandToggleListener(selectedIds, holder, context);
        holder.thumbnailView.setOnClickListener(clickListener);
    }

    /**
     * Fills the holder using the id mapping shown here (for example update_title into timeView and
     * update_message into titleView) and stores it as the row's plain tag for reuse.
     */
    public static void findUpdateViews(View item, ChannelViewHolder holder) {
        holder.avatarView = ((ObservingImageView) item.findViewById(R.id.update_photo));
        holder.thumbnailView = ((ObservingImageView) item.findViewById(R.id.update_photo_large));
        holder.timeView = ((TextView) item.findViewById(R.id.update_title));
        holder.countView = ((TextView) item.findViewById(R.id.update_subtitle));
        holder.titleView = ((TextView) item.findViewById(R.id.update_message));
        holder.subtitleView = ((TextView) item.findViewById(R.id.update_date));
        item.setTag(holder);
    }

    /**
     * Channel-post rows reuse the update lookup, then add the post title, body and stats views;
     * the holder ends up both as the plain tag and under the tag_view_holder key.
     */
    public static void findChannelPostViews(View item, MessageViewHolder holder) {
        findUpdateViews(item, holder);
        holder.titleView2 = ((LinkifyTextView) item.findViewById(R.id.update_channel_post_title));
        holder.bodyView = ((LinkifyTextView) item.findViewById(R.id.update_channel_post_body));
        holder.timeView2 = ((TextView) item.findViewById(R.id.update_channel_post_stats));
        item.setTag(R.id.tag_view_holder, holder);
    }

    /**
     * Sponsored rows apply the ad image layout to the avatar's layout params and wire the share
     * button to DetailClickListener and the join-channel button to BannerClickListener. Each row
     * also gets a fresh AdVisibilityTask for its holder.
     */
    public static void findSponsoredViews(View item, AdViewHolder holder, Activity activity) {
        holder.avatarView = (ObservingImageView) item.findViewById(R.id.update_sponsored_post_photo);
        AdHelper.applyAdImageLayout(activity, holder.avatarView.getLayoutParams());
        holder.bodyView = (TextView) item.findViewById(R.id.update_sponsoredpost_body);
        holder.nameView = (TextView) item.findViewById(R.id.update_sponsoredpost_name);
        holder.titleView = (TextView) item.findViewById(R.id.update_sponsoredpost_title);
        holder.bannerView = (ObservingImageView) item.findViewById(R.id.update_sponsoredpost_avatar);
        holder.removeButton = (ImageButton) item.findViewById(R.id.update_join_channel_button);
        holder.moreButton = (ImageButton) item.findViewById(R.id.update_sponsoredpostshare_button);
        holder.moreButton.setOnClickListener(new DetailClickListener(holder, activity));
        holder.removeButton.setOnClickListener(new BannerClickListener(holder, activity));
        holder.task = new AdVisibilityTask(holder);
        item.setTag(holder);
    }

    public static MessageViewHolder newChannelPostHolder() {
        return new MessageViewHolder();
    }

    public static ChannelViewHolder newUpdateHolder() {
        return new ChannelViewHolder();
    }

    public static AdViewHolder newSponsoredHolder() {
        return new AdViewHolder();
    }

    /**
     * Builds the channel-post menu: "view channel" always, "share post" only for a public channel
     * or one the user owns, a header with the channel name and a hide-updates footer. item.payload
     * must be a RecentChannelPosts. Footer clicks go to ChannelHideListener and item clicks go to
     * ChannelSlideMenuListener, both given the post data.
     */
    public static void showChannelPostMenu(Context context, Activity activity, SlideMenuFragment slideMenuFragment, ListItem item, ChannelDetails updateChannelInfo) {
        final RecentChannelPosts channelData = (RecentChannelPosts) item.payload;
        List<SlidingMenuItem> slideMenuItems = new ArrayList<SlidingMenuItem>();
        slideMenuItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_view_channel, R.drawable.ic_navigationbar_channel,
                context.getString(R.string.update_fragment_view_channel), null));

        // Example: a private channel the user does not own gets only the "view channel" item.
        if (!updateChannelInfo.isPrivate || updateChannelInfo.isOwner) {
            slideMenuItems.add(new SlidingMenuItem(R.id.slide_menu_item_channels_share_post, R.drawable.ic_overflow_share,
                    context.getString(R.string.channel_post_secondary_slidemenu_share_post), null));
        }

        SlidingMenuItem footer = new SlidingMenuItem(R.id.slide_menu_item_channels_hide_updates,
                R.drawable.ic_hide_unhide, context.getString(R.string.update_fragment_hide_updates),
                null);
        SlidingMenuItem header = new SlidingMenuItem(null, updateChannelInfo.displayName.toString(), null);
        slideMenuFragment.setItems(slideMenuItems, header, footer);

        slideMenuFragment.setBottomClickListener(new ChannelHideListener(activity, channelData, updateChannelInfo));
        slideMenuFragment.setItemClickListener(new ChannelSlideMenuListener(activity, context, channelData));
    }

    /**
     * Builds the contact menu: "open chat" and "view profile" under a header with the display
     * name. The hide-updates footer hands the row title and view to ContactContextMenuListener.
     */
    public static void showContactMenu(Context context, Activity activity, SlideMenuFragment slideMenuFragment, final UserProfile info, String title, View item) {
        List<SlidingMenuItem> slideMenuItems = new ArrayList<SlidingMenuItem>();

        String displayName = info.displayName;
        SlidingMenuItem header = new SlidingMenuItem(null, displayName, null);

        slideMenuItems.add(new SlidingMenuItem(R.id.slide_menu_item_contacts_open_chat, R.drawable.ic_overflow_open_chat,
                context.getString(R.string.update_list_menu_contact_open_chat), null));

        slideMenuItems.add(new SlidingMenuItem(R.id.slide_menu_item_contacts_view_profile, R.drawable.ic_overflow_view_profile,
                context.getString(R.string.update_list_menu_contact_view_profile), null));

        slideMenuFragment.setItemClickListener(new ContactSlideMenuListener(activity, info, context));
        // This footer uses the constructor without a menu id, unlike the channel-post footer.
        slideMenuFragment.setItems(slideMenuItems, header, new SlidingMenuItem(R.drawable.ic_hide_unhide,
                context.getString(R.string.update_fragment_hide_updates), null));
        slideMenuFragment.setBottomClickListener(new ContactContextMenuListener(activity, title, context, info, item));
    }

    /**
     * Builds the group menu with a single "open group" item, and activity must be a MainActivity.
     * The header description is the title element (index 1) that buildGroupUpdateText produces for
     * this update's type.
     */
    public static void showGroupMenu(Context context, Activity activity, SlideMenuFragment slideMenuFragment, final GroupUpdate groupUpdate, Group groupInfo) {
        MainActivity mainActivity = (MainActivity) activity;

        List<SlidingMenuItem> slideMenuItems = new ArrayList<SlidingMenuItem>();
        String groupName = groupInfo.name;
        String groupDescription = buildGroupUpdateText(NotificationType.fromValue(groupUpdate.type), context, groupUpdate, groupInfo)[1];


        SlidingMenuItem header = new SlidingMenuItem(null, groupName,
                groupDescription);

        slideMenuItems.add(new SlidingMenuItem(R.id.slide_menu_item_groups_open_groups,
                R.drawable.ic_navigationbar_groups,
                context.getString(R.string.update_list_menu_group_open_group), null));

        slideMenuFragment.setItemClickListener(new GroupSlideMenuListener(mainActivity, groupInfo, context));
        slideMenuFragment.setItems(slideMenuItems, header,
                new SlidingMenuItem(R.drawable.ic_hide_unhide, context.getString(R.string.update_fragment_hide_updates), null));
        // GroupMenuListener closes the menu and, 300 ms later, sends the request to ignore this
        // group's updates.
        slideMenuFragment.setBottomClickListener(new GroupMenuListener(mainActivity, groupInfo));
    }
}
