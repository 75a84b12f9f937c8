/*
 * Shows one received contact invitation, identified by the Intent's "pending_contact_id" extra,
 * with accept and ignore actions in the footer. Accepting sends the accept request straight away,
 * unless the pending contact has a security question; in that case an answer dialog comes first.
 * Ignoring opens a checkbox dialog about blocking future invitations. markAsRead sends a list
 * change that flags the invitation as read. The sync task runs only between onResume and onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RequestFactory;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.app.ui.dialogs.CheckboxDialog;
import com.app.ui.dialogs.InputDialog;
import com.app.util.ActivityUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedPendingInviteActivity extends BaseActivity {
    private FooterActionBar footerActionBar;
    ObservingImageView avatarView;
	TextView nameView; 
    TextView pinView;
    TextView messageView;
    TextView dateView;
    /**
     * Set at construction, before onCreate, and cast to ChatDataService for every request sent
     * from this class.
     */
    final UserProfileManager dataStore = Alaska.getProfileManager();
	/**
	 * A missing or empty id stops the setup in onCreate. The static helpers use this id to look up
	 * the pending contact.
	 */
	String pendingContactId;
	UserProfile contact;

	// Accepts right away, or asks the security question first if the invite has one.
	static void acceptInvite(ReceivedPendingInviteActivity activity) {
		// An empty security question means there is no challenge, so the accept request is sent
		// and the activity finishes at once.
		if (activity.dataStore.getPendingContact(activity.pendingContactId).securityQuestion.isEmpty()) {
			((ChatDataService) activity.dataStore).send(RequestFactory.createContactInvitationAccept(activity.pendingContactId));
			activity.finish();
		} else {
			// Otherwise the question becomes the dialog's message, and the answer, capped at 32
			// characters, goes to SecurityAnswerListener; the activity stays open.
			InputDialog dialog = new InputDialog(activity);
			dialog.setTitle(R.string.dialog_invite_security_question_title);
			dialog.setMessage(activity.dataStore.getPendingContact(activity.pendingContactId).securityQuestion);
			dialog.setHint(R.string.dialog_invite_security_question_hint);
			dialog.setMaxLength(32);
			dialog.setTip(R.string.dialog_invite_security_question_tip);
			dialog.setListener(new SecurityAnswerListener(activity, dialog));
			dialog.show();
		}
	}

	static void showIgnoreDialog(ReceivedPendingInviteActivity activity) {
		// The name shown on screen fills the format argument of both messages. The second message
		// appears only because showSecondMessage is called.
		String name = activity.nameView.getText().toString();
		CheckboxDialog dialog = new CheckboxDialog(activity);
		dialog.setTitle(R.string.ignore_invitation);
		dialog.setCheckboxText(R.string.block_future_invitations);
		dialog.setMessage(String.format(activity.getString(R.string.contact_will_be_added_to_blocked_contacts_list), name));
		dialog.showSecondMessage();
		dialog.setSecondMessage(String.format(activity.getString(R.string.contact_will_see_declined_invitation), name));
		dialog.setListener(new IgnoreInviteListener(activity, dialog));
		dialog.show();
	}

	static void markAsRead(ReceivedPendingInviteActivity activity) {
		// Builds a one-item list change of type "pendingContact", shaped like [{"id": pending id,
		// "read": true}]. A JSONException is logged and nothing is sent.
		JSONObject item = new JSONObject();
		List<JSONObject> items = new LinkedList<JSONObject>();
		try {
			items.add(item.put("id", activity.pendingContactId).put("read", true));
			((ChatDataService) activity.dataStore).send(InvitationsLoader.createRequestListChange(items, "pendingContact"));
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent passedInIntent = getIntent();
		pendingContactId = passedInIntent.getStringExtra("pending_contact_id");
        // As in the other activities, the setup runs only when checkCondition returns false for
        // the check that the id is non-null and non-empty.
        if (!ActivityUtils.checkCondition(this, 
            pendingContactId != null && !pendingContactId.isEmpty(), 
                "No pending contact ID specified in Intent"))
        {
            setContentView(R.layout.activity_received_pending_invite); 
			
			final ActionBar actionBar = getActionBar();
	        actionBar.setCustomView(R.layout.view_actionbar_title);
	        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
			titleView.setText(this.getResources().getString(R.string.received_pending_invite_title));
			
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

    private final SelectionCallbacks footerListener = new PendingInviteActionListener(this);
	
	BackgroundTask syncListener = new PendingInviteSyncTask(this);

	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with dispose in onPause, so the sync task runs only while the activity is
		// resumed.
		syncListener.activate();
	}

	@Override
    protected void onPause() {
		syncListener.dispose();
		super.onPause();
    }
}
