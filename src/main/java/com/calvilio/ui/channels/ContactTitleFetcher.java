package com.calvilio.ui.channels;

import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.livelist.TextFilteredList;
import com.app.observable.ItemSource;

/**
 * A TextFilteredList to handle UserProfiles, with custom text fetching.
 *
 */
final class ContactTitleFetcher extends TextFilteredList {

	/**
	 * Constructs a new ContactTitleFetcher object.
	 */
	ContactTitleFetcher(ContactsFragment fragment, ItemSource source) {
		super(source);
		this.fragment = fragment;
	}

	/**
	 * Filtering matches against the same display name the adapters show, so every item in the
	 * source must be a UserProfile.
	 */
	@Override
	public final String toText(Object item) {
		return MessageTextFormatter.getDisplayName2((UserProfile) item);
	}
	
	final ContactsFragment fragment;
}
