/*
 * Backs a chat message list: rows come from a message query result, each row is inflated from an
 * incoming or outgoing layout, then filled by a MessageBindTask. getView reuses a recycled view
 * only when its stored item type matches, keeps a MessageViewHolder as the view's tag, and
 * replaces the view's earlier bind task. bindView groups a message with its neighbours when
 * sender, direction and timestamps are close, and uses that to choose the bubble background and to
 * hide avatar, sender and date on follow-up messages. A listener on the queried list calls
 * notifyDataSetChanged on any change.
 */
package com.calvilio.ui.channelpost;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupMessage;
import com.app.observable.BackgroundTask;
import com.app.observable.ChangeListener;
import com.app.observable.ItemList;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.ObservingImageView;
import com.app.ui.activities.BubbleBackground;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.TimeUtils;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;
import com.google.common.base.Optional;

public final class MessageListAdapter extends BaseAdapter implements ListAdapter {

    private final ApiClient connectionHelper = Alaska.getConnectionHelper();
    private final ChatBubbleStyles bubbleStyles = new ChatBubbleStyles();
    private final int maxGroupGap;
    private final ItemList<GroupMessage> observedList;
    private final ItemList<GroupMessage> messages;
    private final ChangeListener changeListener;
    private final Activity activity;
    private final LayoutInflater inflater;
    private View.OnTouchListener touchListener = null;
    private Drawable readIcon = null;
    private final ImageFetcher imageFetcher;
    private final int titleColor;
    private final boolean showAvatars;
    /**
     * Checked by each MessageBindTask when it runs; while true, pending binds do nothing.
     */
    protected boolean suspended = false;

    /**
     * The query runs twice with the same argument: the first result gets the change listener, the
     * second supplies items, count and neighbour lookups.
     */
    public MessageListAdapter(Activity activity, ApiClient apiClient, String str) {
        this.maxGroupGap = 300;
        ItemList<GroupMessage> list = apiClient.queryMessages(str);
        this.observedList = list;
        this.changeListener = new AdapterDataObserver(this);
        list.addListener(this.changeListener);
        this.activity = activity;
        this.messages = apiClient.queryMessages(str);
        this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        this.readIcon = this.activity.getResources().getDrawable(R.drawable.ic_item_message_read);
        // The fetcher is sized to the avatar dimension, truncated from float pixels to int.
        this.imageFetcher = new ImageFetcher(this.activity, (int) this.activity.getResources().getDimension(R.dimen.conversation_chat_bubble_avatar_size));
        this.imageFetcher.setImageCache(new ImageOptions());
        this.titleColor = this.activity.getResources().getColor(R.color.listItemTitle);
        // Read once here, so an avatar preference change shows only in a new adapter.
        this.showAvatars = Alaska.getPreferenceStore().showAvatars();
    }

    public final void setTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    /**
     * Position must be below getCount().
     */
    public final GroupMessage getMessage(int position) {
        return this.messages.getItems().get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the message, when items shift.
        return (long) position;
    }

    @Override
    public final int getCount() {
        return this.messages.getItems().size();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        boolean sameType;
        GroupMessage boundMessage = getMessage(position);
        int itemViewType = getItemViewType(position);
        BackgroundTask previousTask = null;
        // A recycled view carries its last bind task and item type as tags; the task is kept so it
        // can be disposed once a new one replaces it.
        if (view != null) {
            previousTask = (BackgroundTask) view.getTag(R.id.observable_monitor);
            Integer num = (Integer) view.getTag(R.id.item_type);
            if (num != null && num.intValue() == itemViewType) {
                sameType = true;
            } else {
                sameType = false;
            }
        } else {
            sameType = false;
        }
        // A view of a different or unknown type is dropped and a fresh one is inflated.
        if (!sameType) {
            view = null;
        }
        GroupMessage message = getMessage(position);
        if (view != null) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) view.getTag();
            // The view is kept if it has no holder, was built at this same position, or matches
            // this message's direction; otherwise a new view is inflated, since incoming and
            // outgoing layouts differ.
            if (messageViewHolder == null || messageViewHolder.position == position || message.incoming == messageViewHolder.incoming) {
                itemView = view;
            } else {
                itemView = null;
            }
        } else {
            itemView = view;
        }
        if (itemView == null) {
            // The holder records position and direction so later recycling checks can compare
            // them.
            MessageViewHolder holder = new MessageViewHolder(this, (byte) 0);
            holder.position = position;
            if (!message.incoming) {
                itemView = this.inflater.inflate(R.layout.list_item_message_outgoing, viewGroup, false);
            } else {
                itemView = this.inflater.inflate(R.layout.list_item_message_incoming, viewGroup, false);
            }
            holder.incoming = message.incoming;
            holder.photo = (ObservingImageView) itemView.findViewById(R.id.message_photo);
            if (holder.photo != null) {
                holder.photo.setAnimationAllowed(false);
            }
            holder.senderText = (TextView) itemView.findViewById(R.id.message_sender);
            holder.dateText = (TextView) itemView.findViewById(R.id.message_date);
            holder.statusIcon = (ImageView) itemView.findViewById(R.id.message_status);
            holder.bodyText = (TextView) itemView.findViewById(R.id.message_body);
            // Set on the row and on the body text so touches on either reach it; only views
            // inflated after setTouchListener get it.
            if (this.touchListener != null) {
                View.OnTouchListener onTouchListener = this.touchListener;
                itemView.setOnTouchListener(onTouchListener);
                if (holder.bodyText != null) {
                    holder.bodyText.setOnTouchListener(onTouchListener);
                }
            }
            itemView.setTag(holder);
        }
        // The view's earlier task is disposed only after the new one has started.
        BackgroundTask messageBindTask = new MessageBindTask(this, position, itemView, boundMessage);
        messageBindTask.start();
        if (previousTask != null) {
            previousTask.dispose();
        }
        // These tags are what the next getView call for this recycled view reads back.
        itemView.setTag(R.id.observable_monitor, messageBindTask);
        itemView.setTag(R.id.item_type, Integer.valueOf(itemViewType));
        return itemView;
    }

    /**
     * Called from MessageBindTask; the view must carry the MessageViewHolder set in getView, with
     * photo, sender, date, status and body views present.
     */
    protected final void bindView(int position, View view, GroupMessage message) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) view.getTag();
        Contact contact = this.connectionHelper.getContact(message.senderUri);
        boolean groupedWithPrevious = false;
        // Neighbours come from the same messages list; the first row has no previous and the last
        // row no next.
        if (position > 0) {
            groupedWithPrevious = isGrouped(message, this.messages.get(position - 1));
        }
        boolean groupedWithNext = false;
        if (position + 1 < this.messages.size()) {
            groupedWithNext = isGrouped(message, this.messages.get(position + 1));
        }
        BubbleBackground bubbleBackground;
        if (!message.incoming) {
            bubbleBackground = ChatBubbleStyles.outgoingStyle();
        } else {
            // Incoming bubbles are styled per sender; all outgoing ones share one style.
            bubbleBackground = this.bubbleStyles.styleFor(message.senderUri);
        }
        // Both neighbours grouped gives middle, none gives single, only next gives first, only
        // previous gives last. Example: three close messages from one sender get first, middle,
        // last.
        if (groupedWithPrevious && groupedWithNext) {
            view.setBackgroundResource(bubbleBackground.middle);
        } else if (!groupedWithPrevious && !groupedWithNext) {
            view.setBackgroundResource(bubbleBackground.single);
        } else if (!groupedWithPrevious) {
            view.setBackgroundResource(bubbleBackground.first);
        } else if (!groupedWithNext) {
            view.setBackgroundResource(bubbleBackground.last);
        }
        if (this.showAvatars) {
            messageViewHolder.photo.setVisibility(View.VISIBLE);
            String avatar = contact.avatar;
            // A null or empty avatar falls back to the default image.
            if (TextUtils.isEmpty(avatar)) {
                messageViewHolder.photo.setImageResource(R.drawable.default_avatar);
            } else {
                messageViewHolder.photo.setObservableImage(avatar);
            }
        } else {
            messageViewHolder.photo.setVisibility(View.GONE);
        }
        Optional<UserProfile> findVisibleUser = MessageTextFormatter.findVisibleUser(contact);
        messageViewHolder.senderText.setText(MessageTextFormatter.getDisplayNameOrDefault(findVisibleUser, contact));
        messageViewHolder.bodyText.setTextColor(this.titleColor);
        messageViewHolder.bodyText.setText(message.body);
        messageViewHolder.statusIcon.setImageDrawable(this.readIcon);
        // When the timestamp is 0 or less, the date text is cleared.
        if (message.timestamp > 0) {
            messageViewHolder.dateText.setText(TimeUtils.formatDateShort(view.getContext(), message.timestamp));
        } else {
            messageViewHolder.dateText.setText("");
        }
        // Follow-up messages hide sender and date and collapse the avatar to zero height;
        // INVISIBLE rather than GONE keeps the avatar's width reserved in the layout.
        if (groupedWithPrevious) {
            if (this.showAvatars) {
                messageViewHolder.photo.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageViewHolder.photo.getLayoutParams();
                layoutParams.height = 0;
                messageViewHolder.photo.setLayoutParams(layoutParams);
            }
            messageViewHolder.senderText.setVisibility(View.GONE);
            messageViewHolder.dateText.setVisibility(View.GONE);
            return;
        }
        // Height is restored because this recycled view may have been collapsed by an earlier
        // binding as a follow-up message.
        if (this.showAvatars) {
            messageViewHolder.photo.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) messageViewHolder.photo.getLayoutParams();
            layoutParams2.height = (int) this.activity.getResources().getDimension(R.dimen.conversation_chat_bubble_avatar_size);
            messageViewHolder.photo.setLayoutParams(layoutParams2);
        }
        messageViewHolder.senderText.setVisibility(View.VISIBLE);
        messageViewHolder.dateText.setVisibility(View.VISIBLE);
    }

    /**
     * Grouped when sender URIs match ignoring case, both share a direction, and timestamps differ
     * by under 300. Example: 1000 and 1250 group (gap 250); 1000 and 1300 do not, as 300 is not
     * under 300.
     */
    private static boolean isGrouped(GroupMessage message, GroupMessage other) {
        return message.senderUri.equalsIgnoreCase(other.senderUri) && message.incoming == other.incoming && Math.abs(message.timestamp - other.timestamp) < 300;
    }
}
