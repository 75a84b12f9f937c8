/*
 * Action bar content that shows one centred title, inflated from a layout into this view. The
 * title can be replaced later by a string or a resource id.
 */
package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.app.R;

public class SimpleCenteredActionBar extends CustomView {
	private TextView titleView = null;

	public SimpleCenteredActionBar(Context context, String title) {
		super(context);
		LayoutInflater vi = LayoutInflater.from(context);
		vi.inflate(R.layout.view_actionbar_title_simple_centered, this, true);
		// Both setters use titleView directly, so it must be found here before either of them is
		// called.
		titleView = (TextView) findViewById(R.id.actionbar_title);
		titleView.setText(title);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
	public void setTitle(int resourceId) {
		titleView.setText(resourceId);
	}

}
