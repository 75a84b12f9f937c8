/*
 * Builds the chats list from two sources, the profile manager's conversations and the connection
 * helper's group conversations. While either source is loading it returns an empty list. Once both
 * have loaded, each item gets a long sort key, and the items come out in descending key order
 * through ChatOrderComparator. The first complete load also attaches the fragment's empty layout
 * to the list.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.Alaska;
import com.app.account.AccountInfo;
import com.calvilio.request.Conversation;
import com.calvilio.request.ChannelDetails;
import com.calvilio.livelist.DerivedList;
import com.app.ui.activities.ChannelListItem;
import com.app.util.TriState;
import com.app.observable.ItemList;
import com.app.observable.ItemSource;
import com.calvilio.group.GroupConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChatsLoader extends DerivedList<ChannelListItem> {
  final ChatsFragment fragment;

  ChatsLoader(ChatsFragment fragment) {
    super();
    this.fragment = fragment;
  }


  @Override
  protected final List<ChannelListItem> compute() {

    ItemSource<List<Conversation>> conversations =
        fragment.store.getConversations();
    ItemList groups =
        Alaska.getConnectionHelper().queryConversations();
    List<Conversation> conversationsResult =
        conversations.get();
    // Used only as a capacity hint, since group conversations with no activity are skipped later.
    int size =
        ((List) groups.get()).size() + conversationsResult.size();

    List<ChannelListItem> result = new ArrayList<ChannelListItem>(size);

    // While either source is pending, an empty list is returned, so partial data is never shown.
    if (groups.isPending() || fragment.store.getConversations().isPending()) {
      return result;
    }

    // The empty view is attached once, on the first load where both sources are ready, so the
    // empty layout does not appear during loading.
    if (!groups.isPending()
        && !fragment.store.getConversations().isPending()
        && fragment.chatsList.getEmptyView() == null) {
      fragment.emptyLayout.setVisibility(View.VISIBLE);
      fragment.chatsList.setEmptyView(fragment.emptyLayout);
    }

    // Create sort keys for sorting the final list in descending order.
    List<Long> sortKeys = new ArrayList<Long>(size);

    String myUserUri = AccountInfo.getInstance(fragment.context).getUserUri();

    // Add conversations
    for (Conversation c : conversationsResult) {
      // Holds the first participant's URI, or null when there are no participants; it keys the
      // pinned lookup and the top-of-list check.
      String conversationUri = null;
      if (c.participants != null && c.participants.size() > 0) {
        conversationUri = c.participants.get(0);
      }

      boolean pinned = false;
      if (conversationUri != null) {
        // The key is the participant URI, then "|", then the conversation URI, and only
        // TriState.YES counts as pinned.
        TriState pinnedState = fragment.store.getTypingUserObservable(conversationUri + "|" + c.conversationUri);
        pinned = (pinnedState == TriState.YES);
      }

      ChannelListItem item;
      long itemDate;

      if (c.isChannel) {
        ChannelDetails details = fragment.store.getChannel(c.channelId);
        item = new ChannelListItem(c, details, pinned);
        itemDate = item.getTimestamp();
      } else {

        item = new ChannelListItem(c, pinned);

        // A chat whose first participant is the current user goes to the top.
        if (c.isReadOnly || conversationUri == null || !conversationUri.equals(myUserUri)) {
          itemDate = item.getTimestamp();
        } else {
          // Long.MAX_VALUE is larger than any timestamp, so a chat whose first participant is the
          // user sorts first.
          itemDate = Long.MAX_VALUE;
        }
      }

      result.add(item);
      sortKeys.add(itemDate);

    }

    // Add group conversations
    for (int i = 0; i < ((List) groups.get()).size(); i++) {
      // A group conversation is listed only when its lastActivity is above 0 or the data store
      // reports it active.
      if ((((GroupConversation) ((List) groups.get()).get(i)).lastActivity > 0L)
          || fragment.dataStore.isConversationActive(
              ((GroupConversation) ((List) groups.get()).get(i)).uri)) {
        ChannelListItem item = new ChannelListItem((GroupConversation) ((List) groups.get()).get(i));
        result.add(item);
        sortKeys.add(item.getTimestamp());
      }
    }

    // Reorder by sort key, descending
    ArrayList<Integer> order = new ArrayList<Integer>(sortKeys.size());
    for (int i = 0; i < sortKeys.size(); i++) {
      order.add(i);
    }
    Collections.sort(order, new ChatOrderComparator(this, (ArrayList) sortKeys));
    ArrayList<ChannelListItem> orderedResults = new ArrayList<>();
    orderedResults.ensureCapacity(order.size());
    for (int i = 0; i < order.size(); ++i) {
      orderedResults.add(result.get(order.get(i)));
    }

    return orderedResults;
  }
}
