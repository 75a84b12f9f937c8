/*
 * Receives an image shared from another app and lists the user's groups so one can be chosen for
 * it. The image URI comes from the intent's EXTRA_STREAM, or from saved state after recreation,
 * and setup stops when neither holds one. The custom header bar offers select and cancel, with its
 * own listener for cancel, and a tap on a group in the list goes to the item click listener.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.app.setup.SetupActivityLifeCycleListener;
import com.app.ui.ActivityHook;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.voice.CallVolumeController;
import com.app.util.ActivityUtils;

public class GroupPictureShareActivity extends ListenableActivity
{
   	private ListView contactList;
	private final ApiClient apiClient = Alaska.getConnectionHelper();
	Uri sharedImageUri;
	GroupPictureShareAdapter contactAdapter;

	/**
	 * Lifecycle listeners are registered at construction, before any lifecycle callback runs.
	 */
	public GroupPictureShareActivity()
	{
		super.addListener(new ActivityHook());
		super.addListener(new CallVolumeController());
		super.addListener(new SetupActivityLifeCycleListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_group_picture_share);

		this.sharedImageUri = (Uri)this.getIntent().getParcelableExtra(android.content.Intent.EXTRA_STREAM);
		// The intent's value wins; saved state is used only when the intent lacks the stream.
		if (this.sharedImageUri == null && savedInstanceState != null)
		{
			this.sharedImageUri = (Uri)savedInstanceState.getParcelable(android.content.Intent.EXTRA_STREAM);
		}

		if (ActivityUtils.checkFailed(this, this.sharedImageUri != null, "Image URI can not be null"))
		{
			return;
		}

		HeaderButtonActionBar actionbar = new HeaderButtonActionBar(this, this.getResources().getString(R.string.select), this.getResources().getString(R.string.cancel_narrowbutton));
		actionbar.setNegativeButtonOnClickListener(new GroupPictureShareNegativeClickListener(this));

		final ActionBar actionBar = this.getActionBar();
		actionBar.setCustomView(actionbar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		this.contactList = (ListView)this.findViewById(R.id.contactslist);
		// The groups are queried from the connection helper once, here in onCreate.
		this.contactAdapter = new GroupPictureShareAdapter(this, this.apiClient.queryGroups());
		this.contactList.setAdapter(this.contactAdapter);
		this.contactList.setOnItemClickListener(new GroupPictureShareItemClickListener(this));
	}

	@Override
	protected void onPause()
	{

		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved under the same EXTRA_STREAM key that onCreate reads back.
		outState.putParcelable(android.content.Intent.EXTRA_STREAM, this.sharedImageUri);
	}
}
