/*
 * Maps list positions to the messages of one conversation by sequence number. Position 0 is a
 * spacer row, and each position p of 1 or more shows sequence firstSeq + p - 1. getItemViewType
 * picks one of 22 view codes from a message's verdict, type, direction and whether it groups with
 * the row above. getView builds a renderer for that code and attaches a RowHolder and a background
 * task to each row view. The task loads the row's message and neighbour grouping and checks the
 * code again: on a match it binds the renderer, and on a mismatch it posts a single
 * notifyDataSetChanged to the constructing thread's handler. setRange moves the window and
 * re-binds the edge rows kept in visibleRows, so their first and last flags stay current.
 */
package com.calvilio.ui.messages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.util.ObserverList;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.Message;
import com.calvilio.request.UserProfileManager;
import com.calvilio.util.image.ImageWorker;

import java.util.ArrayList;

/**
 * An Adapter which provides mapping between sequence numbers and
 * ChatMessages. A Cursor-Like interface
 */
public final class MessageListAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Every message, conversation and channel lookup made by the adapter goes through this source,
     * as do the lookups of the renderers it creates.
     */
    final UserProfileManager dataSource;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * One style cache shared by every renderer this adapter creates.
     */
    private final ChatBubbleStyles itemCache = new ChatBubbleStyles();
    /**
     * Built once in the constructor and passed to the bubble-drawing renderers.
     */
    MessageStyles bubbleHelper;

    /**
     * Filter and Range
     */
    final String conversationId;
    /*package*/ final String conversationKey;
    private final int maxTimeGap = 300;

    /**
     * Data Loader
     */
    final AsyncLoader<Boolean> booleanSource;

    /**
     * Read once in the constructor from the avatar preference and passed to renderers when they
     * are created, so a later change of the preference does not reach this adapter.
     */
    private boolean settingEnabled;
    /**
     * Resolves the channel of the conversation, or the shared emptyPlaceholder when the
     * conversation is not a channel; only renderers for codes 0 and 1 receive it.
     */
    private final AsyncLoader<ChannelDetails> dataLoader = new AsyncLoader<ChannelDetails>() {
        @Override
        protected final ChannelDetails load() {
            Conversation conv = dataSource.getConversation(conversationId);
            return conv.isChannel ? dataSource.getChannel(conv.channelId) : emptyPlaceholder;
        }
    };
    private View.OnTouchListener touchListener = null;
    ItemChangeListener itemChangeListener = null;
    private ItemClickListener itemClickListener = null;
    ItemActionListener itemActionListener = null;
    private StickerClickCallback contentListener = null;
    private ImageWorker selectionListener = null;
    private ImageWorker startListener = null;
    private ImageWorker sizeListener = null;

    /**
     * Shared by all adapters as dataLoader's result for conversations that are not channels.
     */
    static ChannelDetails emptyPlaceholder = new ChannelDetails();
    /**
     * Bound to the looper of the thread that constructs the adapter; scheduleNotify posts its
     * notify here.
     */
    private final Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * True only while a newly created row task is being started inside getView; a type mismatch
     * seen during that time is logged instead of scheduling a notify.
     */
    boolean binding;
    /**
     * Set while a notify is posted but has not yet run, so any number of mismatches in between
     * produce one notifyDataSetChanged.
     */
    boolean notifyPending;
    /**
     * Current sequence numbers of messages.
     */
    long firstSeq = 0;
    /**
     * The range is inclusive: firstSeq 10 and lastSeq 20 give 11 messages plus the spacer, 12
     * rows, and lastSeq = firstSeq - 1 means no messages.
     */
    long lastSeq = 0;
    /**
     * Holds the rows that sit at the first or last position of the range; RowHolder.bindPosition
     * adds and removes them, and setRange re-binds them when the range moves.
     */
    final ObserverList<RowHolder> visibleRows = new ObserverList<RowHolder>();

    public MessageListAdapter(Context context, UserProfileManager dataSource, String conversationId) {
        super();
        this.context = context;
        this.dataSource = dataSource;
        this.conversationId = conversationId;
        // Messages are addressed through makeKey by this key plus a sequence number.
        this.conversationKey = UserProfileManager.lastPathSegment(conversationId);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Both fields start at 0, so this call always changes the range to firstSeq 0 and lastSeq
        // -1, and getCount returns 1, the spacer alone, until a real range is set.
        this.setRange(0, -1);

        // Reports whether the conversation is enabled; each row task passes the result to its
        // renderer's bind.
        booleanSource = new AsyncLoader<Boolean>() {

            @Override
            protected final Boolean load() {
                Conversation conv = dataSource.getConversation(conversationId);
                return conv.enabled;
            }
        };

        bubbleHelper = new MessageStyles(context);

        this.settingEnabled = Alaska.getPreferenceStore().showAvatars();
    }

    /**
     * Set touch Listener for all list items
     *
     * @param touch the listener attached to every item view
     */
    public final void setTouchListener(View.OnTouchListener touch) {
        // Only views created after this call get the listener, both on the view itself and through
        // their renderers.
        this.touchListener = touch;
    }

    /**
     * itemChangeForwarder reads this field at event time, so the listener can be replaced or
     * cleared after rows exist; while it is null the events are dropped.
     */
    public final void setItemChangeListener(ItemChangeListener listener) {
        itemChangeListener = listener;
    }

    /**
     * Media rows receive the click listener that is set when they are created, because clicks are
     * not routed through a forwarder.
     */
    public final void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Read at event time by itemActionForwarder, which drops events while it is null.
     */
    public final void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public final void setContentListener(StickerClickCallback listener) {
        contentListener = listener;
    }

    /**
     * Goes to media and location renderers created after this call.
     */
    public final void setImageWorker(ImageWorker listener) {
        selectionListener = listener;
    }

    /**
     * Goes to sticker renderers, codes 8 and 9, created after this call.
     */
    public final void setStickerWorker(ImageWorker listener) {
        startListener = listener;
    }

    /**
     * Goes to shared-ad renderers, codes 17 and 18, created after this call.
     */
    public final void setSponsorWorker(ImageWorker listener) {
        sizeListener = listener;
    }

    /**
     * Position 1 maps to firstSeq, so with firstSeq 100 position 5 gives sequence 104; position 0
     * and below return an empty message for the spacer.
     */
    public final ChatMessage getMessage(int pos) {
        if (pos <= 0)
            return new ChatMessage();  // Spacer is null object
        return dataSource.makeKey(conversationKey, firstSeq + pos - 1);
    }

    public final int getCount() {
        // The count is the number of sequences in the inclusive range plus one for the spacer:
        // firstSeq 100 and lastSeq 104 give 5 + 1 = 6.
        return (int) (lastSeq - firstSeq + 1 + 1); // extra Spacer for the top
    }

    @Override
    public final Object getItem(int i) {
        return getMessage(i);
    }

    @Override
    public final long getItemId(int pos) {
        // The id is the row's sequence number, and the spacer gets firstSeq - 1, so an id stays
        // with its message when the range moves.
        return firstSeq + pos - 1;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(final int pos, View view, ViewGroup parent) {
        RowHolder rowHolder;

        // The list can hand back a row of the type the item had before (a layout between the
        // item's change and the notify stamps the new type on it); such a row is not reused.
        if (view == null || ((RowHolder) view.getTag()).viewType != getItemViewType(pos)) {
            rowHolder = new RowHolder(this);
            rowHolder.viewType = getItemViewType(pos);

            MessageHolder renderer;

            // View type codes come from getViewTypeFor
            switch (rowHolder.viewType) {
                // Codes 0 and 1 are plain bubbles; the flag is true for code 1, which
                // getViewTypeFor returns for incoming messages.
                case 0:
                case 1:
                    renderer = new MessageItem(context, rowHolder.viewType == 1,
                            dataSource, bubbleHelper, itemCache, touchListener, settingEnabled, dataLoader);
                    break;
                case 3:
                    renderer = new InviteRequestHolder(context, dataSource, touchListener);
                    break;
                case 4:
                    // Media rows report item changes through itemChangeForwarder, so changes reach
                    // the current itemChangeListener.
                    MediaMessagePresenter holder = new MediaMessagePresenter(context,
                            dataSource, itemCache, selectionListener, itemChangeForwarder, itemClickListener);
                    holder.setTouchListener(touchListener);
                    renderer = holder;
                    break;
                case 5:
                    renderer = new PlaceholderMessageItem();
                    break;
                case 6:
                    renderer = new ReinviteRequestItem(context, dataSource, touchListener);
                    break;
                case 7:
                    renderer = new LocationMessageHolder(context, dataSource, itemCache, selectionListener);
                    break;
                case 8:
                case 9:
                    renderer = new StickerItem(context, rowHolder.viewType == 8,
                            dataSource, startListener, contentListener, bubbleHelper);
                    break;
                case 10:
                case 11:
                    // Both directions of a context message use the conversation's first
                    // participant as the remote party.
                    String remoteUri = dataSource.getConversation(conversationId).participants.get(0);
                    renderer = new MessageWithContextViewHolder(context,
                            rowHolder.viewType == 10,
                            dataSource, bubbleHelper, itemCache, touchListener, remoteUri, settingEnabled);
                    break;
                case 12:
                    renderer = new ChannelInviteViewHolder(context, dataSource, itemCache, itemActionForwarder, touchListener, bubbleHelper);
                    break;
                case 13:
                    renderer = new SharedUrlItem(context, dataSource, bubbleHelper, itemCache, touchListener);
                    break;
                case 14:
                    renderer = new RealtimeLocationItem(context, dataSource, bubbleHelper, itemCache);
                    break;
                case 15:
                    renderer = new CallEventViewHolder(context, touchListener, dataSource);
                    break;
                case 16:
                    renderer = new MergedBubbleHolder(context, bubbleHelper, itemCache, touchListener, settingEnabled);
                    break;
                case 17:
                case 18:
                    renderer = new SharedAdItem(context, rowHolder.viewType == 17,
                            sizeListener, itemCache, bubbleHelper);
                    break;
                case 19:
                case 20:
                    // Codes 19 and 20 build the same holder, and no direction is passed.
                    renderer = new ChannelPostViewHolder(context, dataSource, itemCache, touchListener, bubbleHelper);
                    break;
                case 21:
                    renderer = new SpacerItemHolder();
                    break;
                default:
                    // Code 2, which getViewTypeFor returns for rejected verdicts and unsupported
                    // types, ends here along with any other unlisted code.
                    renderer = new OtherMessageItem(context, touchListener, dataSource);
                    break;
            }

            rowHolder.renderer = renderer;
            view = rowHolder.renderer.createView(inflater, parent);
            // The loader must exist before bindPosition below, which reloads it; it reads
            // rowHolder.seq when it runs, so after a re-bind it loads the new message.
            rowHolder.neighborsLoader = new AsyncLoader<MessageItem2>() {
                @Override
                protected MessageItem2 load() {
                    boolean hideFirst = false, hideLast = false;
                    long seq = rowHolder.seq;
                    final ChatMessage key = dataSource.makeKey(conversationKey, seq);
                    // The flags stay false at the range edges, so the first row never compares
                    // with the message before the range and the last row never compares with the
                    // one after it.
                    if (!rowHolder.isFirst) {
                        ChatMessage m2 = dataSource.makeKey(conversationKey, seq - 1);
                        hideFirst = isSameGroup(key, m2);
                    }
                    if (!rowHolder.isLast) {
                        ChatMessage m3 = dataSource.makeKey(conversationKey, seq + 1);
                        hideLast = isSameGroup(key, m3);
                    }
                    return new MessageItem2(key, hideFirst, hideLast);
                }
            };
            // Sets seq and the edge flags, and adds the row to visibleRows when it sits at an
            // edge.
            rowHolder.bindPosition(pos);

            view.setTag(rowHolder);
            if (touchListener != null)
                view.setOnTouchListener(touchListener);
        }

        // Update the contents

        BackgroundTask refresher = (BackgroundTask) view.getTag(R.id.observable_monitor);
        ((RowHolder) view.getTag()).bindPosition(pos);
        // Schedule a background refresh for real rows (not the spacer)
        if (pos > 0) {
            // Create a new task, if required
            if (refresher == null) {
                // The task reads the holder from the view's tag on every run, and the holder's seq
                // tells which message the recycled view shows at that moment.
                final View vaux = view;
                // Each real row view gets one task, stored under R.id.observable_monitor and
                // reused when the view is recycled; the spacer gets none.
                refresher = new BackgroundTask() {
                    @Override
                    public final void run() {
                        final RowHolder rowHolder = (RowHolder) vaux.getTag();
                        MessageItem2 mi = rowHolder.neighborsLoader.get();
                        // The code is recomputed from the loaded message and its grouping flag,
                        // and it can differ from the code the row was built with when the message
                        // or its neighbours changed.
                        int viewType = getViewTypeFor(mi.message, mi.hideDetails);
                        if (rowHolder.viewType != viewType) {
                            // Only notify if inside normal operation
                            if (binding) {
                                AppLogger.logErrorMessage("Incorrect item type found!");
                                AppLogger.logErrorMessage("MessagesDelegateAdapter", "===>" + rowHolder.viewType);
                            } else {
                                // Type changed: schedule a single deferred notify
                                if (!rowHolder.typeMismatchReported) {
                                    // The flag stops a row from posting another notify for the
                                    // same mismatch until a later run finds the codes equal again.
                                    rowHolder.typeMismatchReported = true;
                                    scheduleNotify();
                                }
                            }
                        } else {
                            rowHolder.typeMismatchReported = false;
                            // The renderer is bound only when the codes match, so it only ever
                            // receives messages of the code it was built for.
                            if (rowHolder.renderer != null)
                                rowHolder.renderer.bind(mi, booleanSource.get());
                        }
                    }
                };

                // Kick it while flagged as binding
                binding = true;
                // Setting binding around start means a mismatch found while start is still running
                // is logged rather than turned into a notify from inside getView.
                refresher.start();
                binding = false;
            }
            // Refresh if an update is pending
            if (refresher.pending) {
                // A task with pending set is stopped and started again, so it runs once more for
                // the position just bound.
                refresher.stop();
                refresher.start();
            }
            // Attach it back if it was created now
            view.setTag(R.id.observable_monitor, refresher);
        }
        return view;
    }

    /**
     * Calls made while a notify is already posted do nothing; the flag is cleared before
     * notifyDataSetChanged runs, so rows redrawn by that notify can schedule the next one.
     */
    protected final void scheduleNotify() {
        if (!notifyPending) {
            notifyPending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyPending = false;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public final int getItemViewType(int pos) {
        // Position 0 is always the spacer, code 21.
        if (pos <= 0)
            return 21;
        ChatMessage msg = getMessage(pos);
        boolean mergedWithNext = false;
        // Position 1 is never merged, and only messages of type Text are compared with the row
        // above.
        if ((1 != pos) && msg.type.equalsIgnoreCase(MessageType.TEXT.value)
                // Always show first bubble and unknowns
        ) {
            // merge consecutive text bubbles from the same sender that are close in time
            ChatMessage prevMsg = getMessage(pos - 1);
            // Two incoming Text messages from the same sender with timestamps 1000 and 1120 differ
            // by 120, which is below 300, so the lower one gets code 16; an undetermined verdict
            // on the message above also gives true.
            mergedWithNext = isSameGroup(prevMsg, msg);
        }

        return getViewTypeFor(msg, mergedWithNext);
    }

    public final int getViewTypeFor(ChatMessage msg, boolean mergedWithNext) {
        // Verdicts are checked before the type: a rejected message maps to 2, the generic item,
        // and an undetermined one maps to 5, the placeholder, whatever its type.
        if (msg.verdict == TriState.NO)
            return 2;

        // If verdict is not yet determined return early
        if (msg.verdict == TriState.MAYBE)
            return 5;

        // Unknown type strings map to OTHER and, like listed types with no case here, fall to the
        // default code 2.
        switch (MessageType.fromValue(msg.type)) {
            case TEXT:
            case PING:
            case BROADCAST:
                // The merge flag takes precedence over direction, so merged bubbles use code 16
                // for incoming and outgoing messages.
                return mergedWithNext ? 16
                        : msg.incoming ? 1
                        : 0;
            case CONTACT_RE_INVITE:
                return 6;
            case CONF_INCOMING_INVITE_REQ:
                return 3;
            case CHANNEL_INVITATION:
                return 12;
            case FILE_TRANSFER:
            case PICTURE_TRANSFER:
            case HIGH_QUALITY_PICTURE_REQUEST:
                return 4;
            case CALL_EVENT:
                return 15;
            case LOCATION:
                return 7;
            case STICKER:
                return msg.incoming ? 8
                        : 9;
            case TEXT_WITH_CONTEXT:
                // The code depends on the referenced context message: an undetermined one gives
                // the placeholder 5, a known context type picks its own holder, and anything else
                // falls back to a plain bubble, 1 or 0.
                Message quoteNeighbor = dataSource.getTextMessageContext(msg.textMessageContextId);
                if (quoteNeighbor.state == TriState.MAYBE)
                    return 5;
                else if ("SharedUrl".equals(quoteNeighbor.type))
                    return 13;
                else if ("RealtimeLocation".equals(quoteNeighbor.type))
                    return 14;
                else if ("DisplayName".equals(quoteNeighbor.type)
                        || "PersonalMessage".equals(quoteNeighbor.type)
                        || "NowPlayingMessage".equals(quoteNeighbor.type)
                        || "Avatar".equals(quoteNeighbor.type))
                    return msg.incoming ? 10
                            : 11;
                else if ("SharedChannelPost".equals(quoteNeighbor.type))
                    return msg.incoming ? 19 :
                            20;
                else
                    return msg.incoming ? 1
                            : 0;

            case SHARED_AD:
                return msg.incoming ? 17 : 18;

            default:
                // unsupported message types fall back to the generic item
                return 2;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Codes run from 0 to 21, and every code getItemViewType returns must be below this count,
        // so adding a code means raising it.
        return 22;
    }

    static boolean isSameGroup(ChatMessage first, ChatMessage second) {
        String firstType = first.type;
        String secondType = second.type;
        // When neither message is undetermined, both must be Text, ignoring case, have the same
        // sender, ignoring case, and the same direction, and be less than 300 apart in timestamp;
        // a gap of exactly 300 splits the group.
        return (first.verdict == TriState.MAYBE || second.verdict == TriState.MAYBE)
                || (firstType.equalsIgnoreCase(secondType)
                && firstType.equalsIgnoreCase(MessageType.TEXT.value)
                && first.senderUri.equalsIgnoreCase(second.senderUri)
                && first.incoming == second.incoming
                && Math.abs(first.timestamp - second.timestamp) < 300);
    }

    public final void setRange(long first, long last) {
        // A call with the current range does nothing; otherwise each edge row is re-bound at a
        // position computed from its own seq, which keeps it on its message but recomputes its
        // edge flags: growing 10..20 to 10..25 re-binds the row for 20 at position 11, clears
        // isLast and reloads it so it can group with 21.
        if ((firstSeq != first) || (lastSeq != last)) {
            firstSeq = first;
            lastSeq = last;

            // Now loop over visible stuff
            ArrayList<RowHolder> list = new ArrayList<RowHolder>();
            // The loop runs over a copy because bindPosition can add rows to visibleRows and
            // remove rows from it.
            list.addAll(visibleRows.snapshot());
            for (RowHolder row : list) {
                row.bindPosition((int) (row.seq - row.adapter.firstSeq + 1));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * This forwards the raw item change to the list that has registered.
     */
    private final ItemChangeListener itemChangeForwarder = new ItemChangeListener() {
        public void onItemRemoved(ChatMessage ref) {
            // Pass to the listener
            if (itemChangeListener != null) {
                itemChangeListener.onItemRemoved(ref);
            }
        }

        public void onItemUpdated(ChatMessage ref) {
            // Pass to the listener
            if (itemChangeListener != null) {
                itemChangeListener.onItemUpdated(ref);
            }
        }

        public void onItemAdded(ChatMessage ref) {
            if (itemChangeListener != null) {
                itemChangeListener.onItemAdded(ref);
            }
        }
    };
    /**
     * Channel invite rows send events through this forwarder, so each event reaches the
     * itemActionListener set when it fires and is dropped when that listener is null.
     */
    private final ItemActionListener itemActionForwarder = new ItemActionListener() {

        public void onItemTimed(ChatMessage ref, long ms) {
            if (itemActionListener != null) {
                itemActionListener.onItemTimed(ref, ms);
            }
        }

        public void onItemEvent(ChatMessage ref) {
            if (itemActionListener != null) {
                itemActionListener.onItemEvent(ref);
            }
        }
    };

}
