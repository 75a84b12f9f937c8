package com.app.ui;

import com.app.R;
import com.app.ui.activities.SponsoredAdActivity;

/**
 * messageResId is always the not-present message; headerActionBar starts null.
 */
public final class AdSlot {
	public final SponsoredAdActivity activity;
	public final int messageResId;
	public FooterActionBar headerActionBar = null;
	
	public AdSlot(SponsoredAdActivity jLayout) {
		activity = jLayout;
		messageResId = R.string.ad_notpresent_message;
	}
}
