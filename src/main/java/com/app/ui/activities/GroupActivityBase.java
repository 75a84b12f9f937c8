package com.app.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

/**
 * Base for screens tied to one group. The group URI is read from the intent first, then from saved
 * state.
 */
public abstract class GroupActivityBase extends BaseSlidingMenuActivity {

    String groupUri;

	public GroupActivityBase() { }

	public GroupActivityBase(Class<? extends Activity> activityClass) {
		super(activityClass);
	}

	/**
	 * Get the URI of the group.
	 * 
	 * @return the URI of the group.
	 */
	protected final String getGroupUri() {
		return groupUri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read the group URI from the intent.
		String tempGroupUri = null;
		if (getIntent() != null) {
			tempGroupUri = getIntent().getStringExtra("groupUri");
		}

		// If the intent didn't have the group URI, use the instance state.
		if (TextUtils.isEmpty(tempGroupUri) && savedInstanceState != null) {
			tempGroupUri = savedInstanceState.getString("groupUri");
		}

		// Set the uri.
		this.groupUri = tempGroupUri;

		// Require that the group uri is supplied.
		if (!ActivityUtils.requireCondition(this, !TextUtils.isEmpty(groupUri), "No group URI specified in Intent")) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that the fallback in onCreate can restore it when the activity is recreated.
		outState.putString("groupUri", groupUri);
	}

	@Override
	protected boolean isBackEnabled() {
		// Check that the group still exists.
		String uri = getGroupUri();
		// Back is allowed unless the group is known to be gone. Any result other than NO permits
		// it.
		return (Alaska.getConnectionHelper().getGroupResult(uri) != TriState.NO);
	}
}
