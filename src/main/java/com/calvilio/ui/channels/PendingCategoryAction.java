/*
 * Applies the category chosen by a header long press. It reads the fragment's pendingId, where -1
 * means nothing is pending, and adds that category to the main activity's slide menu.
 */
package com.calvilio.ui.channels;

import com.calvilio.request.ContactInfo;
import com.app.observable.BackgroundTask2;
import com.app.ui.Section;
import com.app.ui.activities.MainActivity;
import com.app.util.TriState;

/**
 * Task that applies the pending category selection.
 *
 */
final class PendingCategoryAction extends BackgroundTask2 {

	/**
	 * Constructs a new PendingCategoryAction object.
	 */
	PendingCategoryAction(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final boolean execute() {
		boolean executed = false;
		
		if (fragment.pendingId == -1L) {
			executed = true;
		} else {
			long categoryID;
			// pendingId serves as an index into the loaded sections, and each section's key holds
			// its category id as a Long.
			Section section = (Section) fragment.getSectionsLoader().getItems().get((int) fragment.pendingId);
			categoryID = (Long) section.key;
			
			ContactInfo category = fragment.api.getCategory(Long.toString(categoryID));
			// Only categories in state TriState.YES are added. Other states return false and leave
			// pendingId set.
			if (category.state != TriState.YES) { 
				executed = false;
			} else {
				MainActivity activity = (MainActivity) fragment.getActivity();
				if (activity.addCategoryMenu(activity.getSlideMenu(), category)) {
					// Clearing pendingId after a successful add makes a later run report done
					// without adding the category again.
					fragment.pendingId = -1L;
					executed = true;
				}
			}
		}
		return executed;
	}

	final ContactsFragment fragment;
}
