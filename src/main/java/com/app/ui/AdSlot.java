package com.app.ui;

import com.app.R;
import com.slidingmenu.lib.a.a;

/**
 * messageResId is always the not-present message; footerBar starts null.
 */
public final class AdSlot {
	public final a adView;
	public final int messageResId;
	public FooterActionBar footerBar = null;
	
	public AdSlot(a jLayout) {
		adView = jLayout;
		messageResId = R.string.ad_notpresent_message;
	}
}
