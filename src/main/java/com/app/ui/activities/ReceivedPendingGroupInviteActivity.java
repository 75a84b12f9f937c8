/*
 * Shows a received group invitation that is still pending, with accept and ignore actions in the
 * footer. The id comes from the Intent's "invite_id" extra and is kept both per instance and in
 * the static inviteId. onResume resets inviteId to this instance's value, starts the sync task and
 * sends a GroupClearSplatInvitationRequest for that id. Declining goes through a checkbox
 * confirmation dialog whose listener acts on this activity.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.calvilio.group.GroupClearSplatInvitationRequest;
import com.calvilio.group.GroupClient;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.app.ui.dialogs.CheckboxDialog;
import com.app.util.ActivityUtils;

public class ReceivedPendingGroupInviteActivity extends BaseActivity {
	private FooterActionBar footerActionBar;
	ObservingImageView avatarView;
	Context context;
	TextView nameView; 
	TextView pinView;
	TextView messageView;
	TextView dateView;
	TextView titleView;
	/**
	 * Taken from Alaska.getSessionStore at construction; its sessionStore is cast to GroupClient
	 * when sending.
	 */
	final AppComponents appComponents = Alaska.getSessionStore();

	static void activateInviteMonitor(ReceivedPendingGroupInviteActivity activity) {
		// Starts userListener, the GroupInviteMonitor. It is called from outside the instance, not
		// from the lifecycle methods here.
		activity.userListener.activate();
	}

	// Asks for confirmation before declining the group invitation.
	static void showDeclineDialog(ReceivedPendingGroupInviteActivity activity) {
		// The name is read from the view, so it is whatever the screen shows right now. It fills
		// the format argument in both the title and the message.
		String name = activity.nameView.getText().toString();
		CheckboxDialog dialog = new CheckboxDialog(activity);
		dialog.setTitleText(String.format(activity.getString(R.string.received_pending_group_invite_ignore), name));
		dialog.setCheckboxText(R.string.send_decline_response);
		dialog.setMessage(String.format(activity.getString(R.string.contact_will_see_declined_invitation), name));
		dialog.setListener(new DeclineInviteDialogListener(activity, dialog));
		dialog.show();
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received_pending_invite); 

		Intent passedInIntent = getIntent();
		context = this;
		inviteId = passedInIntent.getStringExtra("invite_id");
		// Kept per instance so onResume can restore the static inviteId after another instance has
		// overwritten it.
		ownInviteId = inviteId;
		if (!ActivityUtils.checkCondition(this,
			inviteId != null && !inviteId.isEmpty(),
				"No invite ID specified in Intent"))
		{
			final ActionBar actionBar = getActionBar();
	        actionBar.setCustomView(R.layout.view_actionbar_title);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
			footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
			footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_accept, R.string.received_pending_invite_accept), 0);
		    footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_ignore, R.string.received_pending_invite_ignore), 1);
		    footerActionBar.setOverflowEnabled(false);
		    footerActionBar.setFooterActionBarListener(footerListener);
			
			avatarView = (ObservingImageView) findViewById(R.id.received_pending_avatar);
			nameView = (TextView) findViewById(R.id.received_pending_name);
			pinView = (TextView) findViewById(R.id.received_pending_pin);
			messageView = (TextView) findViewById(R.id.received_pending_message);
			dateView = (TextView) findViewById(R.id.received_pending_date);
		}
	}

	final BackgroundTask2 userListener = new GroupInviteMonitor(this);

	
	/**
	 * Static, so it is shared by all instances, and the most recently resumed activity's id wins.
	 */
	static String inviteId;

	// This activity's own invite id, taken from its Intent.
	private String ownInviteId;

	private final SelectionCallbacks footerListener = new GroupInviteActionListener(this);
	
	final private BackgroundTask syncListener = new GroupInviteSyncTask(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restored before the request below, so the clear request carries this activity's own id.
		inviteId = ownInviteId;
		syncListener.activate();
		((GroupClient)appComponents.sessionStore).send(new GroupClearSplatInvitationRequest().withInvitationId(inviteId));
	}

	@Override
    protected void onPause() {
		syncListener.dispose();
		super.onPause();
    }
}
