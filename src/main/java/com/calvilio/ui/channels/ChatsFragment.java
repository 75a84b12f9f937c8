/*
 * Shows the user's one-to-one conversations, channels and group conversations in one list, fed by
 * ChatsLoader through ChatListAdapter and ChatsAdapter. onCreateView builds the views, the adapter
 * and the selection menu, and onResume and onPause start and stop the adapter and the
 * InvitesUpdater that keeps the invites row current. A tap opens a conversation screen, and a long
 * press hands the chat to MainActivity for its options. The selection menu drives the profile,
 * group lobby, select-all and delete actions. The list's scroll position is kept in a static
 * field, so it carries over to later fragment instances.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;
import com.calvilio.request.UserProfileManagerImpl;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClearSplatRequest;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupRequest;
import com.app.observable.BackgroundTask;
import com.app.analytics.EventProperty;
import com.app.ui.ChatItemListener;
import com.app.ui.ChatsAdapter;
import com.app.ui.KeyedListAdapter;
import com.app.ui.SelectionActionMode;
import com.app.ui.SelectionListener2;
import com.app.ui.activities.ChannelListItem;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.GroupConversationActivity;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.ProfileActivity;
import com.calvilio.util.chatend.EndChatTask;
import com.app.util.conversation.ConversationCleanup;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows a list of all the user's previous chats.
 *
 */
public class ChatsFragment extends Fragment implements ChatItemListener {
  /**
   * Shared by every instance: it is written in onDetach and applied in onCreateView, so a
   * recreated fragment reopens at the same first visible row.
   */
  private static int savedScrollPosition = 0;

  /** The application dependencies. */
  final UserProfileManager store = Alaska.getUserProfileManager();
  /**
   * Cast to GroupClient when sending group requests, and queried by ChatsLoader for whether a
   * group conversation is active.
   */
  final ApiClient dataStore = Alaska.getConnectionHelper();

  private ChatsAdapter adapter;

  private SelectionActionMode<ChannelListItem> selectionMenu;

  private ChannelListItem selectedChat = null;

  // views in the layout
  ListView chatsList;
  View emptyLayout;
  View invitesItem;
  TextView invitesCount;

  private final SelectionListener2 selectionListener = new ChatsMainListener(this);

  // Used for refreshing the pending invitations count.
  private final BackgroundTask invitesUpdater = new InvitesUpdater(this);

  /**
   * Source of the list rows: ChatsLoader rebuilds the sorted items, and ChatListAdapter exposes
   * them with String keys to the ChatsAdapter made in onCreateView.
   */
  private final KeyedListAdapter<ChannelListItem, String> chatsSource =
      new ChatListAdapter(this, new ChatsLoader(this));

  /**
   * Deletes the given chats: one-to-one conversations through the model,
   * group conversations through the groups client.
   */
  static void deleteChats(ChatsFragment fragment, List list) {
    // Each item is removed on its own, so a JSON failure on one is logged and the loop goes on
    // with the rest.
    for (ChannelListItem chat : (List<ChannelListItem>) list) {
      if (!chat.isInvitation) {
        try {
          // The remove request takes a list of objects that each hold a conversationUri; here the
          // list holds exactly one.
          ArrayList<JSONObject> conversations = Lists.newArrayList(new JSONObject[]{new JSONObject()
              .put("conversationUri", chat.post.conversationUri)});
          ((UserProfileManagerImpl) fragment.store)
              .send(RequestFactory.createRequestListRemove(conversations, "conversation"));
          // Local cleanup runs after the remove request is sent, and only for one-to-one
          // conversations.
          ConversationCleanup.onConversationRemoved(chat.post.conversationUri);
        } catch (JSONException e) {
          AppLogger.logException(e);
        }
      } else {
        ((GroupClient) fragment.dataStore).send(GroupRequest.removeConversation(chat.invitation.uri));
      }
    }
  }

  @Override
  public final void onItemClick(Object item) {
    ChannelListItem chat = (ChannelListItem) item;
    // A null item is ignored, so such a tap opens nothing and logs nothing.
    if (chat != null) {
      Intent intent;
      String screen;
      if (!chat.isInvitation) {
        // Only one-to-one conversations mark the pane as opened; group conversations skip this
        // call.
        Alaska.getInstance().markPaneOpened();
        intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("conversation_uri", chat.post.conversationUri);
        screen = "Conversation";
      } else {
        intent = new Intent(getActivity(), GroupConversationActivity.class);
        // A group conversation screen gets both the conversation URI and the URI of the group it
        // belongs to.
        intent.putExtra("groupConversationUri", chat.invitation.uri);
        intent.putExtra("groupUri", chat.invitation.groupUri);
        screen = "GroupConversation";
      }
      startActivity(intent);
      AppLogger.logPerformance("open", screen);
      // The transition is overridden right after startActivity, so it applies to that launch.
      getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
  }

  @Override
  public final boolean onItemLongClick(Object item) {
    ChannelListItem chat = (ChannelListItem) item;
    if (chat != null) {
      MainActivity activity = (MainActivity) getActivity();
      // Stored first, so getSelectedChat already returns this chat when the activity's option
      // calls run.
      selectedChat = chat;
      activity.prepareChatOptions();
      activity.showChatOptions();
    }
    // Returning true consumes the long press, even when the item is null.
    return true;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    // Need the context for anything we might do in onCreateView...
    context = inflater.getContext();

    final View root = inflater.inflate(R.layout.fragment_chats, container, false);
    AppLogger.logLifecycleEvent("onCreateView", ChatsFragment.class);

    this.emptyLayout = root.findViewById(R.id.chats_empty_layout);

    this.chatsList = (ListView) root.findViewById(R.id.chatslist);

    // Set the invites item.
    invitesItem = root.findViewById(R.id.invites_item);
    invitesCount = (TextView) root.findViewById(R.id.invites_count);
    invitesItem.setOnClickListener(new InviteClickListener(this));

    // Create the list adapter
    adapter = new ChatsAdapter(getActivity(), chatsSource);
    adapter.initialize();

    // Empty footer view at the bottom of the list.
    chatsList.addFooterView(new View(this.context));

    // Attach the adapter to the list view
    chatsList.setAdapter(adapter);

    // Fetch  message status icons
    this.unreadIcon = getResources().getDrawable(R.drawable.ic_item_message_unread);
    this.readIcon = getResources().getDrawable(R.drawable.ic_item_message_read);
    this.draftIcon = getResources().getDrawable(R.drawable.ic_item_message_draft);
    this.pingIcon = getResources().getDrawable(R.drawable.ic_item_message_ping);
    this.fileIcon = getResources().getDrawable(R.drawable.ic_item_message_file);
    this.sentIcon = getResources().getDrawable(R.drawable.ic_item_message_sent);
    this.deliveredIcon = getResources().getDrawable(R.drawable.ic_item_message_delivered);
    this.failIcon = getResources().getDrawable(R.drawable.ic_item_message_fail);
    this.clockIcon = getResources().getDrawable(R.drawable.ic_item_message_clock);
    this.receiptIcon = getResources().getDrawable(R.drawable.ic_item_message_r);
    this.availableIcon = getResources().getDrawable(R.drawable.ic_item_message_available);
    this.busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);
    this.broadcastReadIcon = getResources().getDrawable(R.drawable.ic_item_message_broadcast_read);
    this.broadcastUnreadIcon =
        getResources().getDrawable(R.drawable.ic_item_message_broadcast_unread);
    this.sendingIcon = getResources().getDrawable(R.drawable.ic_item_message_sending);

    // Selection mode is bound to the list and reports its on and off changes to selectionListener,
    // which toggles the tab bar.
    this.selectionMenu = new SelectionActionMode<ChannelListItem>(
        this,
        R.menu.chats_select_more,
        this.chatsList,
        selectionListener);

    /*
     * Scroll to where we last left off in the chats list.
     */
    chatsList.setSelection(savedScrollPosition);

    return root;
  }

  @Override
  public void onResume() {
    super.onResume();

    AppLogger.logLifecycleEvent("onResume", ChatsFragment.class);
    Alaska.getLifecycle().startTimer(EventProperty.TimeInChatsTab);

    // Opening the tab clears the new-message flag and sends a GroupClearSplatRequest that covers
    // chats.
    store.setSetting("hasNewMessage", false);

    ((GroupClient) Alaska.getConnectionHelper())
        .send(new GroupClearSplatRequest().includeChats());

    // The adapter and the invites updater run only while the fragment is resumed; onPause stops
    // both of them, in the same order.
    adapter.resume();

    invitesUpdater.activate();
  }

  @Override
  public void onPause() {
    adapter.pause();
    invitesUpdater.deactivate();
    AppLogger.logLifecycleEvent("onPause", ChatsFragment.class);
    Alaska.getLifecycle().stopTimer(EventProperty.TimeInChatsTab);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // adapter is null if onCreateView never ran or if it was already disposed; nulling it keeps a
    // second call from disposing it twice.
    if (adapter != null) {
      adapter.dispose();
      adapter = null;
    }
    super.onDestroy();
  }

  public final void runSelectionAction(int actionId) {
    // Needs a non-empty selection, because the first selected item is read before the switch, even
    // for select-all.
    ChannelListItem actionChat = selectionMenu.getSelectedItems().get(0);
    switch (actionId) {
      // Action 3 goes through the same confirmation as the contextual delete, and any action id
      // not listed does nothing.
      case 3:
        confirmDelete();
        break;
      case 0: {
        if (actionChat.isInvitation) {
          AppLogger.logErrorMessage("ChatsFragment: Selected chat is not a conversation chat.");
          // The profile action is valid only for one-to-one chats, and it opens the profile of the
          // first participant.
          throw new IllegalStateException("Selected chat is not a conversation chat.");
        }
        String userUri = actionChat.post.participants.get(0);
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("user_uri", userUri);

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        break;
      }
      case 1: {
        if (!actionChat.isInvitation) {
          AppLogger.logErrorMessage("ChatsFragment: Selected chat is not a group chat.");
          throw new IllegalStateException("Selected chat is not a group chat.");
        }

        GroupConversation groupConversation = actionChat.invitation;
        // A null or empty group URI is logged and thrown, so no lobby is opened without a group.
        if (groupConversation.groupUri != null && !groupConversation.groupUri.isEmpty()) {
          Intent groupIntent = new Intent(getActivity(), GroupLobbyActivity.class);
          groupIntent.putExtra("groupUri", groupConversation.groupUri);

          getActivity().startActivity(groupIntent);
          getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        } else {
          AppLogger.logErrorMessage("ChatsFragment: Group URI is empty.");
          throw new IllegalStateException("Group URI is empty.");
        }

        break;
      }
      case 2:
        // Action 2 checks every row of the list.
        this.selectionMenu.selectAll(this.chatsList);
        break;
    }
  }

  @Override
  public final boolean onActionItemClicked(MenuItem item) {
    boolean handled = true;

    switch (item.getItemId()) {
      case R.id.contextual_delete:
        // Deletion is skipped when nothing is selected; confirmDelete runs before finish because
        // it reads the current selection.
        if (!selectionMenu.getSelectedItems().isEmpty()) {
          confirmDelete();
          selectionMenu.finish();
        }
        break;

      default:
        // Other menu items return false, so the click is reported as not handled here.
        handled = false;
        break;
    }
    return handled;
  }

  private void confirmDelete() {
    // The first selected item decides whether EndChatTask treats the selection as group or
    // one-to-one chats, while ChatListRefresher receives the whole selected list.
    List<ChannelListItem> selectedItems = this.selectionMenu.getSelectedItems();
    // Confirm and perform the delete
    new EndChatTask(getActivity(), selectedItems.get(0).isInvitation,
        new ChatListRefresher(this, selectedItems))
        .start();
    // The long-pressed chat's check is done with once its end is asked.
    this.selectionMenu.clearSelection();
  }

  /**
   * Gets the chat that was last selected by a long press.
   */
  public final ChannelListItem getSelectedChat() {
    // Stays null until the first long press on a non-null item.
    return this.selectedChat;
  }

  /**
   * Called when the fragment is removed from the activity.
   */
  @Override
  public void onDetach() {
    AppLogger.logLifecycleEvent("onDetatch", ChatsFragment.class);
    // Saved to the static field, so the next onCreateView scrolls back to this row.
    savedScrollPosition = this.chatsList.getFirstVisiblePosition();
    this.selectionMenu.finish();
    super.onDetach();
  }

  /**
   * Set at the start of onCreateView; ChatsLoader reads it to get the account's user URI.
   */
  Context context;

  public final void refreshSelection() {
    // Asks the selection menu to redraw its actions for the current selection.
    selectionMenu.invalidate();
  }

  /**
   * Status icons, loaded once per onCreateView, with one drawable per message state.
   */
  Drawable unreadIcon;
  Drawable readIcon;
  Drawable draftIcon;
  Drawable pingIcon;
  Drawable fileIcon;
  Drawable sentIcon;
  Drawable deliveredIcon;
  Drawable failIcon;
  Drawable clockIcon;
  Drawable receiptIcon;
  Drawable busyIcon;
  Drawable availableIcon;
  Drawable broadcastUnreadIcon;
  Drawable broadcastReadIcon;
  Drawable sendingIcon;

}
