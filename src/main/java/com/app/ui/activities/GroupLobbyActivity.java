/*
 * Shows a group's lobby screen. It has four tiles for chats, pictures, lists and events, an action
 * bar with the group's icon, name, description and member count, a footer invite action and a
 * slide menu. onCreate binds the views and click listeners. onResume starts the background
 * observers, and onPause stops them. The static methods take the activity as a parameter and
 * refill one tile or open one screen, using queries on groupService. The showInvite flag, set by
 * updateFooterActions, decides both the footer invite action's visibility and whether
 * populateSlideMenu adds an invite entry.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.analytics.EventProperty;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.ImageLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupEvent;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListItem;
import com.calvilio.group.GroupMember;
import com.calvilio.group.GroupMessage;
import com.calvilio.group.Picture;
import com.calvilio.invite.InviteManager;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemSource;
import com.app.observable.ObservableList;
import com.app.util.ObservableValue;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.menu.IconMenuItem;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.DateFormatter;
import com.app.util.MessageUtils;
import com.calvilio.util.image.ImageUtils;
import com.google.common.base.Optional;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupLobbyActivity extends BaseActivity2 {

	TextView chatCaption;
	TextView pictureCaption;
	TextView listCaption;
	TextView eventsCaption;
	private LinearLayout chatArea;
	LinearLayout pictureArea;
	private LinearLayout listArea;
	private LinearLayout eventsArea;
	ImageView groupPicture;
	ImageView chatSplat;
	ImageView pictureSplat;
	ImageView listSplat;
	ImageView eventSplat;
	private FooterActionBar footerActionBar;
	ObservingImageView groupIcon;
	InlineImageTextView groupName;
	InlineImageTextView groupDescription;
	TextView memberNumber;

	/**
	 * Shared client behind every query, send and lookup in this activity.
	 */
	final ApiClient groupService = Alaska.getConnectionHelper();
	/**
	 * Read by populateSlideMenu when the menu is built and rewritten by updateFooterActions, so a
	 * change only reaches the slide menu once the menu is populated again.
	 */
	boolean showInvite = true;

	/**
	 * Its current value is compared against maxMembers in showInviteOptions to decide whether
	 * invites may still be sent.
	 */
	AsyncLoader<Integer> memberCountObserver = new GroupLobbyCountTask(this);

	/**
	 * Registered on the footer action bar in onCreate, which holds the single invite action at
	 * index 0.
	 */
	private final SelectionCallbacks footerListener = new GroupLobbyActionListener(this);

	// Slide menu stuff
	final OnSlideMenuItemClickListener slideMenuListener = new GroupLobbyMenuItemListener(this);

	/**
	 * Each BackgroundTask from here to eventsObserver is started in onResume and stopped in
	 * onPause in the same order; eventsObserver is also started once in onCreate.
	 */
	private final BackgroundTask chatObserver = new GroupLobbyRefresher(this);

	final BackgroundTask pictureObserver = new GroupLobbyRefreshTask(this);

	final BackgroundTask listObserver = new GroupLobbyReloadTask(this);

	final BackgroundTask eventObserver = new GroupLobbyMembersCountTask(this);

	final BackgroundTask profileObserver = new GroupLobbyPendingCountTask(this);

	final BackgroundTask memberObserver = new GroupLobbyRefreshMembersTask(this);

	final BackgroundTask eventsObserver = new GroupLobbyMaxMembersTask(this);

	/**
	 * Not tied to the lifecycle methods; it is started only through refreshMembersData.
	 */
	final BackgroundTask2 membersDataObserver = new GroupChatRedirectTask(this);

	/**
	 * Upper bound for showInviteOptions; while it is still 0 no member count is below it, so the
	 * limit message is shown instead of the invite menu.
	 */
	int maxMembers;

	/**
	 * Sets the chat caption to the count, then fills the preview from the newest message of this
	 * group's most recently active conversation; if there is none, the preview views are left
	 * untouched.
	 */
	static void updateChatTile(GroupLobbyActivity activity, int chatCount) {
		String caption = activity.getString(R.string.group_lobby_chats);
		ObservingImageView chatPic = (ObservingImageView) activity.findViewById(R.id.groupChatPic);
		TextView lastMessageName = (TextView) activity.findViewById(R.id.groupChatLastMessageName);
		TextView lastMessage = (TextView) activity.findViewById(R.id.groupChatLastMessage);
		activity.chatCaption.setText(caption + " (" + chatCount + ")");

		// Activity times are collected for sorting, and the map leads from a time back to its
		// conversation URI; two conversations with the same time keep only the URI put last.
		List<Long> messageTimes = new ArrayList<>();
		Map<Long, String> chatUris = new HashMap<>();
		for (int i = 0; i < ((List) activity.groupService.queryConversations().get()).size(); i++) {
			long lastMessageTime = ((GroupConversation) ((List) activity.groupService.queryConversations().get()).get(i)).lastActivity;
			// Conversations of other groups and those with no recorded activity (lastActivity 0)
			// are skipped.
			if (((GroupConversation) ((List) activity.groupService.queryConversations().get()).get(i)).groupUri.equals(activity.groupUri) && lastMessageTime > 0L) {
				messageTimes.add(lastMessageTime);
				chatUris.put(lastMessageTime, ((GroupConversation) ((List) activity.groupService.queryConversations().get()).get(i)).uri);
			}
		}
		// Ascending sort puts the latest time last; e.g. times 100, 300, 200 become 100, 200, 300
		// and the conversation stamped 300 is chosen.
		Collections.sort(messageTimes);

		// Show the latest message of the most recently active chat of this group
		if (messageTimes.size() > 0) {
			String chatUri = chatUris.get(messageTimes.get(messageTimes.size() - 1));
			ObservableList messages = activity.groupService.queryMessages(chatUri);
			// A chosen conversation with no messages leaves the preview unchanged.
			if (((List) messages.get()).size() > 0) {
				GroupMessage newestMessage = (GroupMessage) ((List) messages.get())
						.get(((List) messages.get()).size() - 1);
				lastMessage.setText(newestMessage.body);
				GroupMember sender = activity.groupService.getMember(activity.groupUri, newestMessage.senderUri);
				// If the sender is not a member of this group, the name and avatar keep their
				// previous content while the body text is still updated.
				if (sender != null) {
					lastMessageName.setVisibility(View.VISIBLE);
					Contact contact = activity.groupService.getContact(sender.contactUri);
					Optional<UserProfile> profile = MessageTextFormatter.findVisibleUser(contact);
					lastMessageName.setText(MessageTextFormatter.getDisplayNameOrDefault(profile, contact));
					// The avatar is tried in order: the visible user profile's conversation image,
					// then an image loaded for the member, then the bundled default avatar.
					ItemSource<DrawableHolder> avatar = null;
					if (profile.isPresent()) {
						avatar = Alaska.getUserProfileManager().fetchContactConversation(profile.get());
					}
					if (avatar != null) {
						chatPic.setObservableImage(avatar);
					} else {
						Optional<ItemSource<DrawableHolder>> defaultAvatar = ImageLoader.loadImage(activity.getResources(), sender);
						if (defaultAvatar.isPresent()) {
							chatPic.setObservableImage(defaultAvatar.get());
						} else {
							chatPic.setImageResource(R.drawable.default_avatar);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the slide menu entries, with an optional invite entry appended last so the six
	 * entries before it keep their positions whether or not it appears, and the leave-group entry
	 * set apart as the bottom item with its own listener.
	 */
	static void populateSlideMenu(GroupLobbyActivity activity, SlideMenuFragment slideMenu) {
		List<SlidingMenuItem> items = new ArrayList<>();
		items.add(new SlidingMenuItem(R.drawable.ic_groups_start_chat,
				activity.getString(R.string.slide_menu_new_chat), null));
		items.add(new SlidingMenuItem(R.drawable.ic_groups_add_picture,
				activity.getString(R.string.add_picture), null));
		items.add(new SlidingMenuItem(R.drawable.ic_groups_add_list,
				activity.getString(R.string.slide_menu_add_list), null));
		items.add(new SlidingMenuItem(R.drawable.ic_groups_add_event,
				activity.getString(R.string.slide_menu_add_event), null));
		items.add(new SlidingMenuItem(R.drawable.ic_groups_view_profile,
				activity.getString(R.string.slide_menu_view_group_profile), null));
		items.add(new SlidingMenuItem(R.drawable.ic_groups_settings,
				activity.getString(R.string.slide_menu_group_settings), null));
		if (activity.showInvite) {
			items.add(new SlidingMenuItem(R.drawable.ic_groups_invite_to_group,
					activity.getString(R.string.slide_menu_invite), null));
		}
		slideMenu.setItems(items);
		slideMenu.setItemClickListener(activity.slideMenuListener);
		slideMenu.setBottomItem(new SlidingMenuItem(R.drawable.ic_groups_leave_group,
				activity.getString(R.string.slide_menu_leave_group), null));
		slideMenu.setBottomClickListener(new LeaveGroupItemClickListener(activity));
	}

	static void requestPictureLoad(GroupLobbyActivity activity, String picName) {
		activity.loadPicture(picName);
	}

	/**
	 * Sends a member invite action for the current group to the recipient, with the message
	 * attached to it.
	 */
	static void sendGroupInvite(GroupLobbyActivity activity, String recipient, String message) {
		Group group = activity.groupService.getGroup(activity.groupUri);
		InviteManager inviteManager = InviteManager.getInstance(activity.getApplicationContext());
		String groupUri = activity.groupUri;
		activity.groupService.send(ActionFactory.createMemberInvite(group.uri, recipient).setMessage(message));
	}

	/**
	 * Opens the invite menu with barcode, PIN, contact and e-mail choices only while the member
	 * count is below maxMembers; e.g. at 30 members with a limit of 30 the limit message is shown
	 * instead.
	 */
	static void showInviteOptions(GroupLobbyActivity activity) {
		if (activity.memberCountObserver.get().intValue() < activity.maxMembers) {
			List<com.app.ui.menu.ContextMenuEntry> options = new ArrayList<>();
			options.add(new IconMenuItem(R.string.invite_menu_invite_barcode,
					R.drawable.invite_by_barcode, new InviteByBarcodeListener(activity)));
			options.add(new IconMenuItem(R.string.invite_menu_invite_pin, R.drawable.invite_by_pin,
					new GroupLobbyInviteAction(activity)));
			options.add(new IconMenuItem(R.string.invite_bbm_contact, R.drawable.invite_by_pin,
					new InviteContactListener(activity)));
			options.add(new IconMenuItem(R.string.invite_menu_invite_email, R.drawable.invite_by_email,
					new InviteByEmailListener(activity)));
			InviteManager.getInstance(activity);
			InviteManager.showInviteMenu(activity, options);
		} else {
			MessageUtils.showMessage(activity, activity.getString(R.string.group_max_members));
		}
	}

	/**
	 * The add icon and text show only when there are no pictures; otherwise the caption carries
	 * the count and the tile shows the thumbnail at index pictureCount - 1 of the group's picture
	 * list.
	 */
	static void updatePictureTile(GroupLobbyActivity activity, int pictureCount) {
		ImageView addIcon = (ImageView) activity.findViewById(R.id.groupPictureAdd);
		TextView addText = (TextView) activity.findViewById(R.id.groupPictureText);
		addIcon.setVisibility(pictureCount > 0 ? View.GONE : View.VISIBLE);
		addText.setVisibility(pictureCount <= 0 ? View.VISIBLE : View.GONE);
		activity.pictureCaption.setText(pictureCount > 0
				? String.format(activity.getResources().getString(R.string.group_lobby_pictures_count), pictureCount)
				: activity.getResources().getString(R.string.group_lobby_pictures));
		if (pictureCount > 0) {
			String picName = ((Picture) ((List) activity.groupService.queryPictures(activity.groupUri).get()).get(pictureCount - 1)).picturePathThumbnail;
			// The picture is scaled to the tile, so wait for the layout if it has no size yet
			if (activity.pictureArea.getWidth() == 0) {
				activity.pictureArea.getViewTreeObserver().addOnGlobalLayoutListener(new GroupLobbyLayoutListener(activity, picName));
			} else {
				activity.loadPicture(picName);
			}
		} else {
			// With no pictures any previously shown bitmap is cleared.
			activity.groupPicture.setImageBitmap(null);
		}
	}

	/**
	 * With events, the tile shows the upcoming event that starts first, plus the count in the
	 * caption; without them, only the add prompt is shown.
	 */
	static void updateEventsTile(GroupLobbyActivity activity, int eventCount) {
		ImageView addIcon = (ImageView) activity.findViewById(R.id.groupEventsAdd);
		TextView addText = (TextView) activity.findViewById(R.id.groupEventsText);
		TextView dateHeader = (TextView) activity.findViewById(R.id.groupEventsDateHeader);
		InlineImageTextView subject = (InlineImageTextView) activity.findViewById(R.id.groupEventsSubject);
		TextView startFinish = (TextView) activity.findViewById(R.id.groupEventsDateStartFinish);
		InlineImageTextView location = (InlineImageTextView) activity.findViewById(R.id.groupEventsLocation);
		if (eventCount > 0) {
			addIcon.setVisibility(View.GONE);
			addText.setVisibility(View.GONE);
			activity.eventsCaption.setText(String.format(activity.getString(R.string.group_lobby_events_multiple),
					eventCount));
			subject.setVisibility(View.VISIBLE);
			startFinish.setVisibility(View.VISIBLE);
			location.setVisibility(View.VISIBLE);
			List<GroupEvent> events = (List) activity.groupService.queryEventsUpcoming(activity.groupUri).get();

			// Pick the event with the earliest start time
			GroupEvent nextEvent = null;
			// Starting from Long.MAX_VALUE means any real start time replaces it; on equal start
			// times the first event in the list is kept.
			long earliestStart = Long.MAX_VALUE;
			for (GroupEvent event : events) {
				if (event.startTime < earliestStart) {
					earliestStart = event.startTime;
					nextEvent = event;
				}
			}
			// Event times are stored in seconds and multiplied by 1000 for the formatter, e.g. 60
			// becomes 60000 ms; the formatting flags differ for all-day events.
			dateHeader.setText(DateFormatter.formatDate(null, nextEvent.startTime * 1000L, nextEvent.allDay ? 8216 : 24));
			subject.setText(nextEvent.subject);
			// All-day events show a fixed label instead of a start-to-end range.
			if (nextEvent.allDay) {
				startFinish.setText(R.string.group_event_all_day);
			} else {
				startFinish.setText(DateFormatter.formatRange(activity, nextEvent.startTime * 1000L, nextEvent.endTime * 1000L));
			}
			location.setText(nextEvent.location);
		} else {
			addIcon.setVisibility(View.VISIBLE);
			addText.setVisibility(View.VISIBLE);
			activity.eventsCaption.setText(activity.getString(R.string.group_lobby_events));
			subject.setVisibility(View.GONE);
			startFinish.setVisibility(View.GONE);
			location.setVisibility(View.GONE);
		}
	}

	static void showGroupDialog(GroupLobbyActivity activity) {
		new GroupDeleteDialog(activity, activity.groupService.getGroup(activity.groupUri), true).show();
	}

	static void openAddEvent(GroupLobbyActivity activity) {
		Intent intent = new Intent(activity, GroupEventsAddActivity.class);
		intent.putExtra("groupUri", activity.groupUri);
		intent.putExtra("newOrEdit", "new");
		activity.startActivity(intent);
	}

	static void openGroupSettings(GroupLobbyActivity activity) {
		Intent intent = new Intent(activity, GroupSettingsActivity.class);
		intent.putExtra("groupUri", activity.groupUri);
		activity.startActivity(intent);
	}

	/**
	 * Triggers membersDataObserver on demand, since the lifecycle methods never start it.
	 */
	static void refreshMembersData(GroupLobbyActivity activity) {
		activity.membersDataObserver.start();
	}

	/**
	 * The caption shows the number of lists, and the tile previews the last item of the most
	 * recently updated list, or the add prompt when no list qualifies.
	 */
	static void updateListTile(GroupLobbyActivity activity) {
		ImageView addIcon = (ImageView) activity.findViewById(R.id.groupListAdd);
		TextView addText = (TextView) activity.findViewById(R.id.groupListText);
		InlineImageTextView listHeader = (InlineImageTextView) activity.findViewById(R.id.groupListHeader);
		CheckBox itemCheck = (CheckBox) activity.findViewById(R.id.groupListItemCheck);
		InlineImageTextView itemText = (InlineImageTextView) activity.findViewById(R.id.groupListItem);
		TextView dueDate = (TextView) activity.findViewById(R.id.groupListDueDate);
		View detailsContainer = activity.findViewById(R.id.groupListDetailsContainer);
		// Because the comparison is strictly greater than this starting 0, a list whose
		// lastUpdated is 0 is never chosen, and on ties the earlier list wins; e.g. values 5, 9, 9
		// pick the second list.
		long latestUpdate = 0L;
		ObservableList lists = activity.groupService.queryLists(activity.groupUri);
		activity.listCaption.setText(String.format(activity.getString(R.string.group_lobby_lists_multiple),
				((List) lists.get()).size()));

		// Show the most recently updated list
		GroupList latestList = null;
		for (int i = 0; i < ((List) lists.get()).size(); i++) {
			if (((GroupList) ((List) lists.get()).get(i)).lastUpdated > latestUpdate) {
				latestList = (GroupList) ((List) lists.get()).get(i);
				latestUpdate = latestList.lastUpdated;
			}
		}
		if (latestList != null) {
			activity.groupService.queryListItems(latestList.uri);
			GroupListItem item = activity.groupService.getListItem(latestList.lastItemId, latestList.uri);
			itemText.setText(item.title);
			// Registered on every refresh, this listener gets the item view once its layout is
			// known.
			itemText.getViewTreeObserver().addOnGlobalLayoutListener(new ListItemLayoutListener(activity, itemText));
			listHeader.setText(latestList.name);
			// The checkbox reflects only the exact status string "Completed"; any other status
			// shows it unchecked.
			itemCheck.setChecked(item.status.equals("Completed"));
			// The listener keeps the list and item shown now, so a tap acts on them even if the
			// tile is refreshed later.
			itemCheck.setOnClickListener(new ListItemCheckListener(activity, itemCheck, latestList, item));
			// A due date of 0 means none is set; other values are seconds turned into milliseconds
			// for the formatter.
			if (item.dueDate == 0L) {
				dueDate.setText(activity.getString(R.string.group_lobby_lists_no_due_date));
			} else {
				dueDate.setText(String.format(activity.getString(R.string.group_lobby_lists_due,
						DateFormatter.formatDate(null, item.dueDate * 1000L, 532498))));
			}
			detailsContainer.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.GONE);
			addText.setVisibility(View.GONE);
		} else {
			detailsContainer.setVisibility(View.GONE);
			addIcon.setVisibility(View.VISIBLE);
			addText.setVisibility(View.VISIBLE);
			// The header is cleared so a previously shown list name does not stay visible next to
			// the add prompt.
			listHeader.setText("");
		}
	}

	public GroupLobbyActivity() {
		super(MainActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_group_lobby);

		chatCaption = (TextView) findViewById(R.id.groupChatCaption);
		pictureCaption = (TextView) findViewById(R.id.groupPictureCaption);
		listCaption = (TextView) findViewById(R.id.groupListCaption);
		eventsCaption = (TextView) findViewById(R.id.groupEventsCaption);
		chatArea = (LinearLayout) findViewById(R.id.groupChatArea);
		pictureArea = (LinearLayout) findViewById(R.id.groupPictureArea);
		listArea = (LinearLayout) findViewById(R.id.groupListArea);
		eventsArea = (LinearLayout) findViewById(R.id.groupEventsArea);
		groupPicture = (ImageView) findViewById(R.id.groupPicture);
		chatSplat = (ImageView) findViewById(R.id.group_chat_splat);
		pictureSplat = (ImageView) findViewById(R.id.group_picture_splat);
		listSplat = (ImageView) findViewById(R.id.group_list_splat);
		eventSplat = (ImageView) findViewById(R.id.group_event_splat);

		ActionBar actionBar = getActionBar();
		// The custom view has to be installed before its children are looked up from
		// getCustomView.
		actionBar.setCustomView(R.layout.view_actionbar_group);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		groupIcon = (ObservingImageView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
		groupName = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
		groupDescription = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
		memberNumber = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);

		chatArea.setOnClickListener(new GroupChatTileClickListener(this));

		pictureArea.setOnClickListener(new GroupPictureTileClickListener(this));

		listArea.setOnClickListener(new GroupListTileClickListener(this));

		eventsArea.setOnClickListener(new GroupEventsTileClickListener(this));

		groupIcon.setOnClickListener(new GroupIconClickListener2(this));

		groupName.setOnClickListener(new GroupNameClickListener(this));

		groupDescription.setOnClickListener(new GroupDescriptionClickListener(this));

		footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);

		ActionBarItem actionItem;

		actionItem = new ActionBarItem(this, R.drawable.ic_groups_invite_to_group_big, R.string.invite);
		// Index 0 is the same position that updateFooterActions shows or hides.
		footerActionBar.addAction(actionItem, 0);

		footerActionBar.setFooterActionBarListener(footerListener);

		setMenuButtonListener(new GroupLobbyMenuListener(this));

		eventsObserver.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result with request code 0 is passed on as a scan to process
		// asynchronously; every other result is ignored here.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				InviteManager.getInstance(getApplicationContext()).processScanAsync(data);
			}
		}
	}

	public final void openGroupProfile() {
		Intent intent = new Intent(this, GroupProfileActivity.class);
		intent.putExtra("groupUri", groupUri);
		startActivity(intent);
	}

	/**
	 * The core's answer to an invite-by-e-mail request: mails the group's code and link.
	 */
	final void onGroupInviteCodeGenerated(String code, String url) {
		// The group's name is looked up fresh by groupUri and mailed together with the received
		// code and link.
		Group group = groupService.getGroup(groupUri);
		InviteManager.getInstance(getApplicationContext()).emailGroupInvite(this, group.name, code, url);
	}

	/**
	 * Decodes the image scaled to the picture tile's current size, so it needs a laid-out tile; on
	 * a RuntimeException the warning is logged and the tile is left empty instead of failing.
	 */
	private void loadPicture(String picName) {
		try {
			Bitmap image = ImageUtils.decodeRotatedBitmap(picName, new Point(pictureArea.getWidth(), pictureArea.getHeight()), null, true);
			groupPicture.setImageBitmap(image);
		} catch (RuntimeException e) {
			AppLogger.logWarning(e);
			groupPicture.setImageBitmap(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The time-in-lobby timer runs from here until onPause stops it, so it covers only the
		// time the screen is in the foreground.
		Alaska.getLifecycle().startTimer(EventProperty.TimeInGroupLobby);

		chatObserver.start();
		listObserver.start();
		pictureObserver.start();
		eventObserver.start();
		profileObserver.start();
		memberObserver.start();
		eventsObserver.start();
	}

	@Override
	protected void onPause() {
		// Observers are stopped before the timer and before super.onPause, mirroring the start
		// order in onResume.
		chatObserver.stop();
		listObserver.stop();
		pictureObserver.stop();
		eventObserver.stop();
		profileObserver.stop();
		memberObserver.stop();
		eventsObserver.stop();

		Alaska.getLifecycle().stopTimer(EventProperty.TimeInGroupLobby);

		super.onPause();
	}

	public final void updateFooterActions() {
		// Both admins and members with the invite right may invite; the group is looked up twice
		// by the same URI.
		boolean canInvite = groupService.getGroup(groupUri).isAdmin || groupService.getGroup(groupUri).canInvite;

		if (!canInvite) {
			showInvite = false;
			// INVISIBLE rather than GONE keeps the action's space in the footer, so the bar's
			// layout does not shift when the right changes.
			footerActionBar.setActionVisibility(0, View.INVISIBLE);
		} else {
			showInvite = true;
			footerActionBar.setActionVisibility(0, View.VISIBLE);
		}
	}
}
