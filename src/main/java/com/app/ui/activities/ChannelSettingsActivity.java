/*
 * Shows the channel's settings in switches and sends only the values the user changed.
 * applySettings copies loaded channel details into the switches and marks the data as loaded.
 * saveSettings compares each switch with the same details and sends at most two requests: one list
 * change carrying only the changed owner keys, and one hide-update request. The office hours are
 * edited in a separate activity started with request code 1, whose result sets the hours JSON and
 * the always-available flag. The refresher runs between onResume and onPause and is also stopped
 * when the activity closes.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelHideUpdateRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfileManager;
import com.app.ui.FooterActionBar;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSettingsActivity
	extends BaseChannelActivity
{

	private final AppComponents api = Alaska.getSessionStore();
	final UserProfileManager apiRef;
	final AsyncLoader<ChannelDetails> settingsListener;
	boolean settingsDirty;
	private final BackgroundTask refresher;
	String channelId;
	private TextView chatHoursText;
	boolean alwaysAvailable;
	JSONArray officeHours;
	Switch allowChatSwitch;
	Switch allowCommentsSwitch;
	Switch approveCommentsSwitch;
	Switch searchableSwitch;
	Switch activitiesSwitch;
	private RelativeLayout scheduleLayout;

	public ChannelSettingsActivity()
	{
		// The request service is the session store's dataStore, not taken from
		// Alaska.getUserProfileManager().
		apiRef = api.dataStore;
		settingsListener = new ChannelSettingsDataTask(this);
		settingsDirty = false;
		refresher = new ChannelSettingsRefreshTask(this);
		// Sliding is turned off for this screen through the inherited flag.
		slidingEnabled = false;
	}

	/** Shows the loaded channel settings in the switches. */
	static void applySettings(ChannelSettingsActivity activity, ChannelDetails details)
	{
		// The owner-only block is hidden for non-owners, and its switches are then left unset.
		activity.findViewById(R.id.channel_owner_settings).setVisibility(details.isOwner ? View.VISIBLE : View.GONE);
		if (details.isOwner)
		{
			activity.setAlwaysAvailable(details.officeHoursAlwaysAvailable);
			activity.allowChatSwitch.setChecked(details.chatEnabled);
			activity.showSchedule(details.chatEnabled);
			activity.allowCommentsSwitch.setChecked(details.commentsEnabled);
			activity.approveCommentsSwitch.setChecked(details.approveComments);
			// A search-restricted channel forces the searchable switch off and disables it.
			if (details.searchRestricted)
			{
				activity.searchableSwitch.setEnabled(false);
				activity.searchableSwitch.setChecked(false);
			}
			else
				activity.searchableSwitch.setChecked(details.searchable);
		}
		// The switch is the inverse of hideUpdate: checked means updates are not hidden.
		activity.activitiesSwitch.setChecked(!details.hideUpdate);
		activity.settingsDirty = true;
	}

	/** Sends only the settings that differ from the loaded channel details. */
	static void saveSettings(ChannelSettingsActivity activity, ChannelDetails details)
	{
		JSONObject changes = new JSONObject();
		try
		{
			// For a non-owner only the activities setting below is compared.
			if (details.isOwner)
			{
				if (activity.allowChatSwitch.isChecked() != details.chatEnabled)
					changes.put("chatEnabled", activity.allowChatSwitch.isChecked());
				if (activity.alwaysAvailable != details.officeHoursAlwaysAvailable)
					changes.put("officeHoursAlwaysAvailable", activity.alwaysAvailable);
				// The hours are sent only when chat is on, the channel is not always available,
				// and the JSON text differs. The comparison is by text, so the same schedule
				// written in another key order counts as a change.
				if (activity.allowChatSwitch.isChecked() && !activity.alwaysAvailable
					&& activity.officeHours.toString().compareTo(details.officeHours.toString()) != 0)
				{
					changes.put("officeHours", activity.officeHours);
					changes.put("officeHoursTimezone", TimeZone.getDefault().getID());
					// The flag always travels with new hours. If only the hours changed,
					// officeHoursAlwaysAvailable is added as false.
					if (!changes.has("officeHoursAlwaysAvailable"))
						changes.put("officeHoursAlwaysAvailable", activity.alwaysAvailable);
				}
				if (activity.allowCommentsSwitch.isChecked() != details.commentsEnabled)
					changes.put("commentsEnabled", activity.allowCommentsSwitch.isChecked());
				if (activity.approveCommentsSwitch.isChecked() != details.approveComments)
					changes.put("approveComments", activity.approveCommentsSwitch.isChecked());
				if (activity.searchableSwitch.isChecked() != details.searchable)
					changes.put("searchable", activity.searchableSwitch.isChecked());
				// The uri is added only after some key has changed, so an untouched owner screen
				// sends no list change.
				if (changes.length() > 0)
				{
					changes.put("uri", details.uri);
					List<JSONObject> updates = new LinkedList<JSONObject>();
					updates.add(changes);
					((ChatDataService)activity.apiRef).sendRequest(RequestFactory.createRequestListChange(updates, "channel"));
				}
			}
			// The inverted switch is compared with hideUpdate. With the switch off and hideUpdate
			// false, true differs from false, so the request is sent with hide set to true.
			if (!activity.activitiesSwitch.isChecked() != details.hideUpdate)
			{
				ChannelHideUpdateRequest request = RequestFactory.createChannelHideUpdate(details.uri,
					!activity.activitiesSwitch.isChecked());
				((ChatDataService)activity.apiRef).sendRequest(request);
			}
		}
		catch (JSONException e)
		{
			// A JSONException skips all later steps, so none of the collected changes are sent.
			AppLogger.logError(e);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_settings);
		channelId = getChannelUri();
		scheduleLayout = (RelativeLayout)findViewById(R.id.chat_schedule);
		chatHoursText = (TextView)findViewById(R.id.chat_hours);
		allowChatSwitch = (Switch)findViewById(R.id.allow_bbm_chats);
		allowCommentsSwitch = (Switch)findViewById(R.id.allow_bbm_comments);
		approveCommentsSwitch = (Switch)findViewById(R.id.approve_bbm_comments);
		searchableSwitch = (Switch)findViewById(R.id.searchable_channel);
		activitiesSwitch = (Switch)findViewById(R.id.include_activities_in_updates);
		allowChatSwitch.setOnCheckedChangeListener(new ChannelSettingsAllowChatListener(this));
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(R.layout.view_actionbar_title);
		TextView title = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_title);
		title.setText(R.string.channel_settings);
		actionBar.setDisplayOptions(16);
		FooterActionBar footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
		footerActionBar.setOverflowEnabled(false);
		footerActionBar.setFooterActionBarListener(new ChannelSettingsCloseHandler(this));
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result from the schedule screen, started with request code 1, that returns result
		// code 1 is applied.
		if ((requestCode == 1) && (resultCode == 1))
		{
			String officeHoursString = data.getStringExtra("officeHours");
			// The flag is applied before parsing, so unparsable hours text keeps the new flag but
			// leaves officeHours unchanged.
			setAlwaysAvailable(data.getBooleanExtra("alwaysAvailable", false));
			try
			{
				officeHours = new JSONArray(officeHoursString);
			}
			catch (JSONException e)
			{
				AppLogger.logError(e);
			}
		}
	}

	protected void onResume()
	{
		super.onResume();
		refresher.start();
	}

	protected void onPause()
	{
		// The refresher stops before super.onPause, the reverse of the order in onResume.
		refresher.stop();
		super.onPause();
	}

	public void onAllowChatClicked(View v)
	{
		boolean on = ((Switch)v).isChecked();
		showSchedule(on);
	}

	public void onViewSchedule(View v)
	{
		Intent intent = new Intent(this, ChannelOfficeHoursSettingsActivity.class);
		// The hours go out as JSON text and come back in the "officeHours" extra, which
		// onActivityResult parses.
		intent.putExtra("officeHours", officeHours.toString());
		intent.putExtra("alwaysAvailable", alwaysAvailable);
		startActivityForResult(intent, 1);
	}

	private void showSchedule(boolean show)
	{
		scheduleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	final void setAlwaysAvailable(boolean always)
	{
		alwaysAvailable = always;
		// The label follows the flag, so every path that changes alwaysAvailable should use this
		// setter.
		chatHoursText.setText(always ? R.string.channel_chat_schedule_always_available : R.string.channel_chat_view_schedule);
	}

	protected final void closeActivity()
	{
		super.closeActivity();
		refresher.stop();
		// Closing stops the refresher and clears settingsDirty, undoing what applySettings set.
		settingsDirty = false;
		getActionBar().hide();
	}
}
