/*
 * Inflates contact grid cells using the fragment's context. Each avatar starts on the
 * default_avatar drawable, so a cell shows a placeholder until an image is set.
 */
package com.calvilio.ui.channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.ui.GridViewFactory;

/**
 * Factory to provide the contact grid item views.
 *
 */
final class ContactGridViewFactory implements GridViewFactory {

	/**
	 * Constructs a new ContactGridViewFactory object.
	 */
	ContactGridViewFactory(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final View createView(final ViewGroup parent) {
		final View view = LayoutInflater.from(fragment.context).inflate(R.layout.list_item_contact_grid, parent, false);
		((ImageView) view.findViewById(R.id.contact_avatar)).setImageResource(R.drawable.default_avatar);
		return view;
	}
	
	/**
	 * Only its context is used, for inflation.
	 */
	final ContactsFragment fragment;
}
