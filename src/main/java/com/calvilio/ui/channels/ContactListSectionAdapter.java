/*
 * Binds contacts into a sectioned list: each row shows a name, a presence icon, an avatar and a
 * one-line message, and each header shows the stored category name and its count. When the
 * contact's conversation has an incoming message that is not yet read, the row shows the name in
 * bold, a preview of that message and an icon chosen by message type. Otherwise the row shows the
 * contact's personal message, or its status. All data is read through the fragment's api on each
 * bind.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.observable.ItemSource;
import com.app.ui.InlineImageTextView;
import com.app.ui.ListHeaderView;
import com.app.ui.ObservingImageView;
import com.app.ui.SectionedGridAdapter;
import com.calvilio.ui.messages.MessageType;
import com.app.util.Scheduler;
import com.google.common.base.Optional;

/**
 * A SectionedGridAdapter for the contact list view. 
 *
 */
final class ContactListSectionAdapter extends SectionedGridAdapter {

	/**
	 * Constructs a new ContactListSectionAdapter object.
	 */
	ContactListSectionAdapter(ContactsFragment fragment, Context context, ItemSource sectionSource, Scheduler scheduler) {
		super(context, sectionSource, scheduler);
		this.fragment = fragment;
	}

	@Override
	protected final Object getItemKey(final Object item) {
		UserProfile contact = (UserProfile) item;
		// The contact URI is the base adapter's key for each row.
		return contact.uri;
	}

	@Override
	protected final void bindHeader(final View view, final Object key) {
		Long categoryID = (Long)key;
		ContactInfo contactInfo = fragment.api.getCategory(categoryID.toString());

		final ListHeaderView view_ = (ListHeaderView) view;
		// The category name is shown as stored, with no localized label for the default category.
		view_.setLeftLabel(contactInfo.name);
		view_.setRightLabel(Integer.toString(getCountForKey(categoryID)));
	}

	@Override
	protected final void bindItem(final View view, final Object item) {
		UserProfile contact = (UserProfile)item;

		// Bind name and set the icon
		TextView nameText = (TextView) view.findViewById(R.id.contact_name);
		nameText.setText(MessageTextFormatter.getDisplayName2(contact));
		// Busy contacts show the tiny busy icon and all others the available icon. Intrinsic
		// bounds size the drawable to its own dimensions.
		nameText.setCompoundDrawablesWithIntrinsicBounds(contact.showBusy ? fragment.busyTinyIcon : fragment.availableIcon, null, null, null);
		// Resetting to normal stops a recycled row from keeping the bold style of an earlier
		// unread contact.
		nameText.setTypeface(null, 0);

		// Bind the avatar
		((ObservingImageView) view.findViewById(R.id.contact_avatar)).setObservableImage(
				fragment.api.getAvatarImage(contact.uri, contact.avatarHash));
		((ObservingImageView) view.findViewById(R.id.contact_avatar)).setLimitedLengthAnimation(false);

		// Bind the message text block
		final String personalMessage;
		// Stays the available icon unless an unread incoming message replaces it below.
		Drawable drawable = fragment.availableIcon;

		// A missing settings entry becomes an absent Optional. A value that is present must be a
		// String conversation id.
		Optional cid = Optional.fromNullable(fragment.api.getSettings().get(contact.uri));
		if (cid.isPresent()) {
			Conversation conversation = fragment.api.getConversation((String) cid.get());
			ChatMessage msg = fragment.api.makeKey(UserProfileManager.lastPathSegment(conversation.conversationUri), conversation.timestamp);
			boolean hasUnread = msg.incoming && !msg.status.equalsIgnoreCase("Read");
			nameText.setTypeface(null, hasUnread ? Typeface.BOLD : Typeface.NORMAL);

			// For an unread incoming message the formatted message text is the preview. An empty
			// formatted result gives "", which hides the message row below.
			if (msg.incoming && !msg.status.equalsIgnoreCase("Read")) {
				Spanned spanned = MessageTextFormatter.buildMessageSpannedDetailed(fragment.context, fragment.api, msg,
						null, null, null);
				if (!TextUtils.isEmpty(spanned)) {
					personalMessage = spanned.toString();
				} else
					personalMessage = "";
			} else {
				// The personal message is shown if it is set. currentStatus is used only when the
				// personal message is null or empty, e.g. "" with status "Away" shows "Away".
				if (TextUtils.isEmpty(contact.personalMessage)) {
					personalMessage = contact.currentStatus;
				} else {
					personalMessage = contact.personalMessage;
				}
			}

			// Check for a new message and set the right icon
			MessageType type = MessageType.fromValue(msg.type);
			// Icons by message type: a ping gets pingIcon, a picture or file transfer gets
			// fileIcon, a broadcast gets broadcastUnreadIcon, and any other unread type gets
			// unreadMessageIcon.
			if (msg.incoming && !msg.status.equalsIgnoreCase("Read")) {
				if (MessageType.PING.equals(type)) {
					drawable = fragment.pingIcon;
				} else if (MessageType.PICTURE_TRANSFER.equals(type) || MessageType.FILE_TRANSFER.equals(type)) {
					drawable = fragment.fileIcon;
				} else if (MessageType.BROADCAST.equals(type)) {
					drawable = fragment.broadcastUnreadIcon;
				} else {
					drawable = fragment.unreadMessageIcon;
				}
			}
		} else {
			// No conversation, show the personal message or status
			if (TextUtils.isEmpty(contact.personalMessage)) {
				personalMessage = contact.currentStatus;
			} else {
				personalMessage = contact.personalMessage;
			}
		}

		// Bind the message
		InlineImageTextView messageText = (InlineImageTextView) view.findViewById(R.id.contact_message);
		// findViewById returns null when the layout has no contact_message view. In that case the
		// icon and message are not bound.
		if (messageText != null) {
			messageText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			if (TextUtils.isEmpty(personalMessage)) {
				// Empty text hides the row and clears it, so a recycled view shows no stale
				// message.
				messageText.setVisibility(View.GONE);
				messageText.setText("");
			} else {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(personalMessage);
			}
		}
	}

	@Override
	protected final View newSectionHeaderView() {
		return new ListHeaderView(fragment.context);
	}

	/**
	 * Returns the contact list item, not a header; headers come from newSectionHeaderView.
	 */
	@Override
	protected final View newItemView(ViewGroup parent) {
		View viewLayout = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_contact_list, parent, false);
		((ObservingImageView)viewLayout.findViewById(R.id.contact_avatar)).setLimitedLengthAnimation(false);
		return viewLayout;
	}

	/**
	 * Supplies the api, the context and every icon drawn in a row.
	 */
	final ContactsFragment fragment;
}
