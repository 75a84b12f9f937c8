/*
 * Action bar with a back tab and a send tab, inflated from a layout when the view is constructed.
 * Clicks on either tab go to one shared handler, and the activated state marks which tab is
 * selected. The tab views are looked up only in onFinishInflate, so selectTab must not run before
 * that.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.R;

public class SmsActionBarView extends RelativeLayout {
	RelativeLayout backTab;
	LinearLayout sendTab;
	TabClickListener tabListener = null;

	public SmsActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater vi = LayoutInflater.from(context);
		vi.inflate(R.layout.view_sms_actionbar, this, true);
	}

	/**
	 * As a field initializer this is set before the constructor body runs, so it already exists by
	 * onFinishInflate. One instance, given this view, serves both tabs.
	 */
	private final View.OnClickListener tabClickHandler = new TabClickHandler(this);
	
	@Override
	protected void onFinishInflate() {
		// find and init views
		backTab = (RelativeLayout) findViewById(R.id.tab_back);
		backTab.setOnClickListener(tabClickHandler); 
		
		sendTab = (LinearLayout) findViewById(R.id.tab_send);
		sendTab.setOnClickListener(tabClickHandler);
		
		// The view starts with the back tab activated.
		selectTab(0);
	}

	/**
	 * Both tabs are deactivated first, then index 0 activates back and index 1 activates send. Any
	 * other index leaves neither tab activated.
	 */
	public final void selectTab(int index) {

		backTab.setActivated(false);
		sendTab.setActivated(false);

		switch (index) {
		case 0:
			backTab.setActivated(true);
			break; 
		case 1:
			sendTab.setActivated(true);
			break;
		}
	}

	/**
	 * @param listener
	 *            the tabListener to set
	 */
	public void setOnTabClickListener(TabClickListener listener) {
		this.tabListener = listener;
	}
}
