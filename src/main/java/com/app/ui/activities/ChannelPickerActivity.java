package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.ui.HeaderButtonActionBar;
import com.calvilio.request.UriRef;
import com.calvilio.request.UserProfileManager;

/**
 * Lets the user pick one of the channels they own, e.g. to repost to. The chosen channel's uri
 * goes back as "picked channel" with result code 1, next to the extras it was started with.
 */
public class ChannelPickerActivity extends BaseActivity {

	final UserProfileManager channelsModel = Alaska.getModel();
	final UserProfileManager api = channelsModel;
	final ItemList<UriRef> channelList = channelsModel.getLocalChannels();
	ChannelPickerAdapter adapter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final HeaderButtonActionBar headerBar = new HeaderButtonActionBar(this,
				getString(R.string.channel_post_secondary_slidemenu_repost), getString(R.string.cancel_narrowbutton));
		headerBar.setNegativeButtonOnClickListener(new ChannelPickerCloseListener(this));
		final ActionBar actionBar = getActionBar();
		actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		final ListView list = new ListView(this);
		adapter = new ChannelPickerAdapter(this, new ChannelPickerLoader(this));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ChannelPickerItemClickListener(this));
		setContentView(list);
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.bindAll();
	}

	@Override
	public void onPause() {
		adapter.unbindAll();
		super.onPause();
	}
}
