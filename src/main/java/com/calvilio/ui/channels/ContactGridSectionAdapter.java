/*
 * Binds contacts into a sectioned grid. Each cell shows a contact's display name, avatar, busy
 * icon and an unread marker, and each section header shows a category name with its item count.
 * Every bind reads category, settings and conversation data through the fragment's api at that
 * moment. The fragment also supplies the context and the busy icon that bindItem compares by
 * reference.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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
import com.app.ui.ContactsGridItem;
import com.app.ui.ListHeaderView;
import com.app.ui.SectionedGridAdapter;
import com.app.util.RtlUtils;
import com.app.util.Scheduler;
import com.app.util.StringUtils;

/**
 * A SectionedGridAdapter for the contact grid view. 
 *
 */
final class ContactGridSectionAdapter extends SectionedGridAdapter {

	/**
	 * Constructs a new ContactGridSectionAdapter object.
	 */
	ContactGridSectionAdapter(ContactsFragment fragment, Context context, ItemSource sectionSource, Scheduler scheduler) {
		super(context, sectionSource, scheduler);
		this.fragment = fragment;
	}

	@Override
	protected final Object getItemKey(final Object item) {
		// The contact's URI is the key the base adapter uses for each item.
		UserProfile contact = (UserProfile) item;
		return contact.uri;
	}

	@Override
	protected final void bindHeader(final View headerView, final Object key) {
		Long categoryID = (Long) key;
		ListHeaderView category = (ListHeaderView) headerView;

		ContactInfo contactInfo = fragment.api.getCategory(categoryID.toString());
		String displayName;
		// The default category id is the "value" field of the "defaultCategory" global's JSON, or
		// 0 when that field is absent.
		long defaultCategoryID = fragment.api.getGlobal("defaultCategory").getJson().optLong("value", 0);
		// Only the default category whose stored name is exactly "Contacts" gets the localized
		// label. For example, with default 5, category 5 named "Contacts" shows R.string.contacts,
		// while category 5 named "Family" shows "Family".
		boolean isContacts = (contactInfo.id == defaultCategoryID) && contactInfo.name.equals("Contacts");
		if (isContacts) {
			displayName = fragment.context.getResources().getString(R.string.contacts);
		} else {
			displayName = contactInfo.name;
		}
		category.setLeftLabel(displayName);
		// The right label is the number of items the base adapter holds under this category, e.g.
		// "12".
		category.setRightLabel(Integer.toString(getCountForKey(categoryID)));
	}

	@Override
	protected final void bindItem(final View view, final Object item) {
		UserProfile item_ = (UserProfile) item;
		ContactsGridItem view_ = (ContactsGridItem) view;
		final TextView textView = view_.getContactName();
		final String value = MessageTextFormatter.getDisplayName2(item_);
		// A blank name skips this block, so the view keeps whatever gravity its previous binding
		// set.
		if (!StringUtils.isBlank(value)) {
			// A name that starts with a right-to-left character aligns right. A mixed name that
			// starts left-to-right aligns left.
			if (RtlUtils.containsRtl(value)) {
				if (RtlUtils.startsWithRtl(value)) {
					textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
				} else {
					textView.setGravity(Gravity.LEFT | Gravity.CENTER);
				}
			} else {
				if (!StringUtils.isBlank(value) && RtlUtils.endsWithRtl(value)) {
					textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
				} else {
					textView.setGravity(Gravity.LEFT | Gravity.CENTER);
				}
			}
		}
		textView.setText(value);
		// The avatar image is looked up by URI and avatar hash, and the animation setting matches
		// the one newItemView applies.
		view_.getContactAvatar().setObservableImage(fragment.api.getAvatarImage(item_.uri, item_.avatarHash));
		view_.getContactAvatar().setLimitedLengthAnimation(false);
		Drawable drawableLeft = null;
		if (item_.showBusy) {
			drawableLeft = fragment.busyIcon;
		}
		// Comparing by reference skips setCompoundDrawables when the recycled view already shows
		// the same icon, or none.
		if (drawableLeft != textView.getCompoundDrawables()[0]) {
			textView.setCompoundDrawables(drawableLeft, null, null, null);
		}
		// Settings map a contact URI to a conversation id. When there is no entry the contact has
		// no conversation and the marker stays hidden.
		String cid = (String) fragment.api.getSettings().get(item_.uri);
		if (cid != null) {
			Conversation conversation = fragment.api.getConversation(cid);
			ChatMessage msg = fragment.api.makeKey(UserProfileManager.lastPathSegment(conversation.conversationUri), conversation.timestamp);
			// The marker shows only when the message built from the conversation URI's last path
			// segment and timestamp is incoming and its status is not "Read" in any letter case.
			boolean hasUnread = msg.incoming && !msg.status.equalsIgnoreCase("Read");
			// INVISIBLE rather than GONE keeps the marker's space, so every cell keeps the same
			// layout.
			view_.getContactSplat().setVisibility(hasUnread ? View.VISIBLE : View.INVISIBLE);
		} else {
			view_.getContactSplat().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final View newSectionHeaderView() {
		return new ListHeaderView(fragment.context);
	}

	/**
	 * Returns a contact grid item, with the same animation setting as bindItem; section headers
	 * come from newSectionHeaderView.
	 */
	@Override
	protected final View newItemView(ViewGroup parent) {
		View v = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_contact_grid, parent, false);
		((ContactsGridItem) v).getContactAvatar().setLimitedLengthAnimation(false);
		return v;
	}

	/**
	 * Supplies the api, the context and the busy icon used by every bind.
	 */
	final ContactsFragment fragment;
}
