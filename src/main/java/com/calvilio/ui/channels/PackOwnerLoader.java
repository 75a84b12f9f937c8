/*
 * Adapter over an ItemSource for a BlockedContactsFragment. It behaves as a BlockedItemAdapter,
 * except that it gets each list item's key from the owning fragment's getItemKey.
 */
package com.calvilio.ui.channels;

import android.content.Context;

import com.app.observable.ItemSource;

final class PackOwnerLoader extends BlockedItemAdapter {
	final BlockedContactsFragment owner;

	PackOwnerLoader(final BlockedContactsFragment owner, final Context context, final ItemSource itemSource) {
		super(owner, context, itemSource);
		this.owner = owner;
	}

	@Override
	protected final Object toKey(final Object listItem) {
		return owner.getItemKey(listItem);
	}
}
