/*
 * Binds channel comments and their replies to list rows, using two row layouts chosen by how many
 * space-separated parts a comment id has. It tracks one selected row (view, list position and
 * comment id), which ReplyButtonClickListener sets and ShowHideReplyClickListener clears. It also
 * keeps the last revealed reply button so it can be hidden again. The constructor schedules
 * PendingTriggerCollector to fill triggerCommentIds from channel notifications, and bindView sends
 * each matching notification when its comment is bound. Avatars for commenters without a resolved
 * profile are loaded per user URI and kept in an LRU cache.
 */
package com.calvilio.ui.channelpost;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.list.remote.RemoteList;
import com.calvilio.request.ChannelComment;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.PostKey;
import com.calvilio.request.UserProfile;
import com.app.observable.AdapterContext;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemSource;
import com.app.ui.BaseListAdapter;
import com.app.ui.SquaredObservingImageView;
import com.app.ui.activities.ViewChannelPostActivity;
import com.app.util.AvatarUtils;
import com.app.util.ChannelUtils;
import com.app.util.PipeJoiner;
import com.app.util.TimeUtils;
import com.app.util.TriState;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChannelPostCommentAdapter extends BaseListAdapter {
    /**
     * Maps a triggering comment id to a notification id. PendingTriggerCollector fills it and
     * bindView removes each entry as it sends it, so each entry is sent at most once.
     */
    final HashMap<String, String> triggerCommentIds;
    /**
     * While true, ShowHideReplyClickListener ignores row taps. It starts from the constructor's
     * shouldSetTransitionName argument.
     */
    boolean replyEnabled;
    /**
     * Flagged comments for this channel. bindComment looks them up by permalink to decide whether
     * an owner sees the report badge.
     */
    final RemoteList<PostKey> contactCache;
    final Context context;
    /**
     * The reply button most recently revealed by ShowHideReplyClickListener, which hideReplyView
     * hides again.
     */
    ImageView replyView;
    final ChannelDetails channel;
    public boolean enabled = false;
    /**
     * Holds -1 when nothing is selected. Positions are list positions one past the item index,
     * since clearSelection and selectView read item position - 1.
     */
    private int selectedPosition = -1;
    private View selectedView;
    private String selectedCommentId;
    /**
     * Set by selectView and never reset here. After the first selection, clearSelection gives
     * non-blocked rows -1 (opaque white as an ARGB int) instead of the subcomment color.
     */
    private boolean hasSelection;
    /**
     * Holds up to 200 avatar sources keyed by commenter user URI.
     */
    private final LruCache<String, ItemSource<DrawableHolder>> avatarCache;
    private final String channelUri;
    private View.OnClickListener avatarClickListener = new ChannelPostAvatarClickListener(this);
    /**
     * While true, row taps do not reveal the reply button.
     */
    boolean replyBlocked;

    public ChannelPostCommentAdapter(AdapterContext<ChannelComment> comments, ChannelDetails channel,
            String channelUri, boolean shouldSetTransitionName, Context context) {
        super(comments, 40);
        this.channel = channel;
        this.channelUri = channelUri;
        this.avatarCache = new LruCache<String, ItemSource<DrawableHolder>>(200);
        // Auto-loading is turned on only when some comments are already present.
        if (comments.size() > 0) {
            comments.setAutoLoad(true);
        }

        this.context = context;

        contactCache = (RemoteList<PostKey>) Alaska.getModel().
                getFlaggedChannelPostComments(this.channel.uri);
        this.replyEnabled = shouldSetTransitionName;
        this.triggerCommentIds = new HashMap<String, String>();
        // The collector returns false while channel notifications are still pending and true once
        // it has read them.
        BackgroundTask2.schedule(new PendingTriggerCollector(this));
    }

    public final void setReplyBlocked(boolean replyBlocked) {
        this.replyBlocked = replyBlocked;
    }

    @Override
    public final View newView(int index, View convertView, ViewGroup parent) {
        // Type 0 is a top-level comment row and type 1 a reply row. Each call inflates a fresh
        // layout and attaches a holder. For any other type, the passed-in view is returned
        // unchanged.
        switch (getItemViewType(index)) {
            case 0:
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.activity_channel_post_comment_row, null);
                initViewHolder(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.activity_channel_post_comment_reply_row, null);
                initViewHolder(convertView);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Restores the selected row's background and forgets the selection. It acts only when a view
     * is held and the position is above 0; the background is restored only if the item at position
     * - 1 still exists.
     */
    public final void clearSelection() {
        if ((this.selectedView != null) && (this.selectedPosition > 0)) {
            ChannelComment comment = (ChannelComment) getItem(this.selectedPosition - 1);
            if (comment != null) {
                // Blocked rows always return to the blocked color. Other rows return to white once
                // hasSelection is set, and to the subcomment color otherwise.
                if (this.hasSelection) {
                    this.selectedView.setBackgroundColor(comment.isBlocked
                            ? this.context.getResources().getColor(R.color.channel_post_blocked_comment_color)
                            : -1);
                } else {
                    this.selectedView.setBackgroundColor(comment.isBlocked
                            ? this.context.getResources().getColor(R.color.channel_post_blocked_comment_color)
                            : this.context.getResources().getColor(R.color.channel_post_subcomment_color));
                }
            }
            this.selectedView = null;
            this.selectedCommentId = null;
            this.selectedPosition = -1;
        }
    }

    /**
     * For example, position 3 selects item 2 and records its id, so bindComment can re-highlight
     * that comment after its view is recycled.
     */
    public final void selectView(View view, int position) {
        clearSelection();
        this.selectedPosition = position;
        this.selectedView = view;
        if (this.selectedPosition > 0) {
            this.selectedCommentId = ((ChannelComment) getItem(this.selectedPosition - 1)).id;
        }
        this.hasSelection = true;
        this.selectedView.setBackgroundColor(this.context.getResources().getColor(
                R.color.channel_post_highlight_background));
    }

    public final void hideReplyView() {
        if (this.replyView != null)
            this.replyView.setVisibility(View.GONE);
    }

    /**
     * The holder is stored under R.id.view_holder. replyButton is not looked up here; bindView
     * sets it for top-level rows only.
     */
    private static void initViewHolder(View convertView) {
        CommentViewHolder holder = new CommentViewHolder();
        holder.commentorName = (TextView) convertView.findViewById(R.id.channel_post_commentor_name);
        holder.commentText = (TextView) convertView.findViewById(R.id.channel_post_commentor_text);
        holder.avatar = (SquaredObservingImageView) convertView.findViewById(R.id.channel_post_commentor_photo);
        holder.timePosted = (TextView) convertView.findViewById(R.id.channel_post_timeposted);
        holder.reportedIcon = (ImageView) convertView.findViewById(R.id.channel_post_comment_reported);
        holder.reportedCount = (TextView) convertView.findViewById(R.id.channel_post_comment_reported_count);
        holder.blockedIcon = (ImageView) convertView.findViewById(R.id.channel_post_blocked_subscriber_icon);
        convertView.setTag(R.id.view_holder, holder);
    }

    @Override
    public final void bindView(View view, Object data) {
        ChannelComment comment = (ChannelComment) data;
        ViewChannelPostActivity activity = ((ViewChannelPostActivity) context);

        // Removing the entry while sending means a rebind of the same comment does not send the
        // notification again.
        if (this.triggerCommentIds.get(comment.id) != null) {
            ChannelUtils.sendChannelNotification(this.triggerCommentIds.remove(comment.id));
        }

        // Keys with more than two space-separated parts belong to replies
        switch(comment.id.split(" ").length > 2 ? 1 : 0) {
            // An id such as "a b c" has three parts and is bound as a reply. "a b" has two and
            // falls to case 0.
            case 1: {

                // Tapping a reply row only hides the keyboard and never shows a reply button.
                view.setOnClickListener(new HideKeyboardClickListener(this, activity));

                bindComment(view, comment, activity, 1);
                break;
            }
            case 0: {
                // The reply button and the tap-to-toggle listener are wired only when neither the
                // channel nor the comment is blocked.
                if (!this.channel.isBlocked && !comment.isBlocked) {
                    CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.view_holder);

                    holder.replyButton = (ImageView) view.findViewById(R.id.channel_post_replyImage);
                    holder.replyButton.setOnClickListener(new ReplyButtonClickListener(this, comment, holder, view));

                    View.OnClickListener showHideReplyButtonListener = new ShowHideReplyClickListener(this, holder);

                    if (!comment.isBlocked) {
                        view.setOnClickListener(showHideReplyButtonListener);
                    }
                    // The button always starts hidden on bind; a row tap reveals it.
                    holder.replyButton.setVisibility(View.GONE);
                }

                bindComment(view, comment, activity, 0);
                break;
            }
        }
    }

    /**
     * depth 0 means a top-level comment and 1 a reply, which picks the default background. Nothing
     * is bound while the adapter is empty.
     */
    private View bindComment(View view, ChannelComment comment, Activity activity, int depth) {
        if (getCount() != 0) {
            CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.view_holder);
            UserProfile resolvedCommentorProfile = Alaska.getModel().getUserProfile(comment.userUri);
            // Channel comments show the channel's name and image. A resolved profile (state YES)
            // supplies name and conversation image. Otherwise the comment's own name is used with
            // a cached or newly loaded image, or the default avatar.
            if (comment.isFromChannel) {
                holder.commentorName.setText(this.channel.displayName);
                holder.avatar.setObservableImage(Alaska.getModel().fetchMessageConversation(channel));
            } else {
                if (resolvedCommentorProfile.state == TriState.YES) {
                    holder.commentorName.setText(resolvedCommentorProfile.displayName);
                    holder.avatar.setObservableImage(Alaska.getModel().fetchContactConversation(resolvedCommentorProfile));
                } else {
                    holder.commentorName.setText(comment.displayName);
                    // When the comment has no images nothing is cached, so the default avatar is
                    // shown and the lookup repeats on the next bind.
                    ItemSource<DrawableHolder> avatarSource = this.avatarCache.get(comment.userUri);
                    if (avatarSource == null) {
                        List<JSONObject> images = comment.images;
                        if ((images != null) && (images.size() > 0)) {
                            // The image is chosen to fit the avatar view's layout height.
                            avatarSource = AvatarUtils.findBestImage(images,
                                    holder.avatar.getLayoutParams().height).load(this.context);
                            this.avatarCache.put(comment.userUri, avatarSource);
                        }
                    }
                    if (avatarSource != null)
                        holder.avatar.setObservableImage(avatarSource);
                    else
                        holder.avatar.setImageDrawable(Alaska.getModel().storage.getDefaultAvatar());
                }
            }
            // The permalink joins the channel's uri, the adapter's channelUri and the comment id
            // with PipeJoiner.
            String permalink = PipeJoiner.join(this.channel.uri, this.channelUri, comment.id);
            // Subscribers always get the report badge updated. Owners get it only when the flagged
            // entry's transferState is YES; in every other case both report views are hidden.
            if ((this.channel.isSubscriber) ||
                    ((this.channel.isOwner) && (this.contactCache.find(permalink).transferState ==
                            TriState.YES))) {
                ChannelUtils.updateUnreadBadge(this.channel, comment.reportCount, comment.reported,
                        holder.reportedIcon, holder.reportedCount);
            } else {
                holder.reportedIcon.setVisibility(View.GONE);
                holder.reportedCount.setVisibility(View.GONE);
            }
            // Blocked rows get the blocked icon, a non-clickable reply button and 70% opacity.
            // They also get the blocked background unless the row is the selected view.
            if (comment.isBlocked) {
                holder.blockedIcon.setVisibility(View.VISIBLE);
                if (holder.replyButton != null) {
                    holder.replyButton.setClickable(false);
                }
                view.setAlpha(0.7F);
                if (view != this.selectedView) {
                    view.setBackgroundColor(activity.getResources().
                            getColor(R.color.channel_post_blocked_comment_color));
                }
            } else {
                holder.blockedIcon.setVisibility(View.GONE);
                if (holder.replyButton != null) {
                    holder.replyButton.setClickable(true);
                }
                view.setAlpha(1.0F);
                // Matching on selectedCommentId keeps the highlight on the right comment after row
                // views are recycled. Unselected rows are white at depth 0 and use the subcomment
                // color for replies.
                view.setBackgroundColor(TextUtils.equals(comment.id,
                        this.selectedCommentId) ?
                        this.context.getResources().getColor(R.color.channel_post_highlight_background) :
                        activity.getResources().getColor(depth == 0 ? R.color.white :
                                R.color.channel_post_subcomment_color));
            }
            holder.commentText.setText(comment.text, TextView.BufferType.SPANNABLE);
            // Any timestamp whose value divided by 1000 is 0, such as 999, shows an empty string.
            // Otherwise the divided value is formatted.
            holder.timePosted.setText(Long.valueOf(comment.timestamp).longValue() / 1000L > 0L ? TimeUtils.formatDateMedium(this.context,
                    Long.valueOf(comment.timestamp).longValue() / 1000L) : "");

            // ChannelPostAvatarClickListener reads this tag to learn which comment was tapped.
            holder.avatar.setTag(R.id.channel_comment_avatar, comment);
        }
        return view;
    }

    public final void setReplyEnabled(boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 for an empty adapter, a negative position or a null item. Case 1 falls through
        // to the break in case 0, leaving rc at 1.
        int rc = 0;
        if ((getCount() > 0) && (position >= 0)) {
            ChannelComment comment = (ChannelComment)getItem(position);
            if (comment != null) {
                switch(comment.id.split(" ").length > 2 ? 1 : 0) {
                    case 1: {
                        rc = 1;
                    }
                    case 0: {
                        break;
                    }
                }
            }
        }
        return rc;
    }
}
