/*
 * Builds the widget's row list: conversations and group conversations merged, sorted newest first
 * by one priority per entry, and cut to at most twelve rows. Priorities share one array,
 * conversations at indices 0 to conversationCount - 1 and group conversations after them, and
 * RecencyComparator orders queue indices by that array. A conversation whose first participant is
 * the active call's remote uri is given the highest priority. An empty list is returned while
 * either source is still pending, the same condition as the owner's isDataUnavailable.
 */
package com.app.ui.widget;

import com.app.Alaska;
import com.calvilio.call.VoiceCallManager;
import com.calvilio.group.GroupConversation;
import com.app.observable.ItemList;
import com.app.observable.ItemSource;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.DerivedList;
import com.app.ui.activities.ChannelListItem;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;

final class ConversationListLoader extends DerivedList<ChannelListItem> {

    /**
     * Caps the number of rows taken from the sorted queue.
     */
    private static final int MAX_WIDGET_ITEMS = 12;

    /**
     * Used for its context and shared data store.
     */
    final ChatRemoteViewsFactory owner;

    ConversationListLoader(ChatRemoteViewsFactory containingInstance) {
        super();
        owner = containingInstance;
    }

    @Override
    protected final List<ChannelListItem> compute() {

        UserProfileManager dataStore = Alaska.getUserProfileManager();
        ItemSource<List<Conversation>> conversationListFuture = dataStore.getGroupList();
        ItemList invitationList = Alaska.getConnectionHelper().queryInvitations();
        List<GroupConversation> invitationListNow = (List<GroupConversation>) invitationList.get();
        List<Conversation> conversationListNow = conversationListFuture.get();
        ArrayList<ChannelListItem> out = new ArrayList<ChannelListItem>(conversationListNow.size() + invitationListNow.size());

        // Both lists are read before this check, but nothing is built from them while either is
        // pending.
        if (invitationList.isPending() || dataStore.getConversations().isPending()) {
            return out;
        }

        int count = invitationListNow.size() + conversationListNow.size();
        List<ChannelListItem> compact;

        // Sort by recency
        if (count == 0) {
            compact = Collections.emptyList();
        } else {
            int conversationCount = conversationListNow.size();

            long[] priorities = new long[count];

            // Null when no call is active, which turns off the call priority below.
            String activeCallId = VoiceCallManager.getInstance(owner.context).getRemoteUri();

            for (int i = 0; i < conversationCount; i++) {
                Conversation convo = conversationListNow.get(i);

                // if there's a call ongoing this conversation floats to the top
                if (activeCallId != null && !convo.hasCustomPhoto && !convo.isGroupChat && convo.participants != null
                        && convo.participants.size() > 0 && activeCallId.equals(convo.participants.get(0))) {
                    // Long.MAX_VALUE beats any timestamp, so this one-to-one conversation goes to
                    // the top. It must have no custom photo, not be a group chat, and have a first
                    // participant equal to the call's remote uri.
                    priorities[i] = Long.MAX_VALUE;
                }
                else {
                    priorities[i] = conversationListNow.get(i).timestamp;
                }             
            }

            for (int i = 0; i < invitationListNow.size(); i++) {
                GroupConversation ca = invitationListNow.get(i);
                // Group conversations use lastActivity as their priority, stored after the
                // conversations.
                priorities[i + conversationCount] = ca.lastActivity;
            }

            // The comparator puts larger priorities first, so each remove() takes the newest
            // remaining entry.
            PriorityQueue<Integer> sort = new PriorityQueue<Integer>(count, new RecencyComparator(this, priorities));

            for (int i = 0; i < conversationCount; i++) {
                sort.add(i + 0);
            }
            // Insertion of all Group conversations that have valid timestamp 
            for (int i = conversationCount; i < count; i++) {
                // Every conversation is queued, but a group conversation is queued only with
                // lastActivity above zero. Conversations at 100, 300, 200 and a group at 250 come
                // out as indices 1, 3, 2, 0.
                if (priorities[i] > 0) {
                    sort.add(i);
                }
            }

            compact = new ArrayList<ChannelListItem>();
            // Stops at twelve rows or when the queue empties, whichever comes first.
            for (int i = 0; i < MAX_WIDGET_ITEMS && !sort.isEmpty(); i++) {
                int convidx = sort.remove();           
                if (convidx < conversationCount) {               
                    Conversation conversation = conversationListNow.get(convidx);
                    String channel = conversation.conversationUri;

                    List<String> participants = conversation.participants;
                    String pIn = participants != null && participants.size() > 0 ? participants.get(0) : null;
                    // The first participant is marked as typing when the typing lookup for the key
                    // "participant|channel" gives TriState.YES. With no participants the row is
                    // never pending.
                    boolean isPending = pIn != null
                            ? owner.getDataStore().getTypingUserObservable(pIn + "|" + channel) == TriState.YES
                            : false;

                    ChannelListItem item = new ChannelListItem(conversationListNow.get(convidx), isPending);
                    compact.add(item);
                } else {
                    // An index past conversationCount maps back into the group list by subtracting
                    // the offset.
                    GroupConversation event = invitationListNow.get(convidx - conversationCount);
                    ChannelListItem item = new ChannelListItem(event);
                    compact.add(item);
                }
            }
        }

        return compact;
    }

}
