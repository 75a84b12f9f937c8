/*
 * Shows one sent invitation and lets the user withdraw it. onCreate reads the intent extras,
 * reading the group fields only when "isGroup" is true. It then sets a title bar, adds a footer
 * with a single delete action and looks up the views. The updater task runs only between onResume
 * and onPause. deleteInvite sends the removal request that fits the invitation type and closes the
 * screen.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.ObservingImageView;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupInvitationSentRemoveRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.RequestFactory;

/**
 * Shows an invitation the user sent: a contact invitation ("pending_contact_id") or, with "isGroup",
 * a group invitation ("inviteId", "invitee", "group_name", "group_timestamp"). The footer deletes it.
 */
public class SentPendingInviteActivity extends BaseActivity {
    final AppComponents model = Alaska.getSessionStore();
    boolean isGroupInvite;
    String inviteeUri;
    String groupName;
    String groupInviteId;
    long inviteTime;
    ContactInvitation pendingContact;
    ObservingImageView avatarView;
    TextView nameText;
    TextView statusText;
    TextView dateText;
    TextView messageText;
    View messageContainer;
    /**
     * Receives this activity; started in onResume and stopped in onPause, so it only works while
     * the screen is in front.
     */
    private final BackgroundTask updater = new PendingInviteUpdater(this);

    /**
     * Withdraws the shown invitation and closes the screen.
     */
    static void deleteInvite(SentPendingInviteActivity activity) {
        // Group invites are removed by their invite id through the session store. A contact invite
        // needs pendingContact, which onCreate never sets; while it is null no request goes out
        // and the screen only closes.
        if (activity.isGroupInvite) {
            ((GroupClient) activity.model.sessionStore).send(new GroupInvitationSentRemoveRequest(activity.groupInviteId));
        } else if (activity.pendingContact != null) {
            ((ChatDataService) activity.model.dataStore).send(RequestFactory.createContactInvitationDelete(activity.pendingContact.invitationId, false, false));
        }
        // Runs in every branch, even when no request was sent.
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_pending_invite);
        Intent intent = getIntent();
        // For contact invites the group fields stay null and inviteTime stays 0.
        isGroupInvite = intent.getBooleanExtra("isGroup", false);
        if (isGroupInvite) {
            groupInviteId = intent.getStringExtra("inviteId");
            inviteeUri = intent.getStringExtra("invitee");
            groupName = intent.getStringExtra("group_name");
            // A missing timestamp reads as 0.
            inviteTime = intent.getLongExtra("group_timestamp", 0L);
        }

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.view_actionbar_title);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title)).setText(R.string.sent_pending_invite_title);

        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_delete, R.string.sent_pending_invite_delete), 0);
        // Overflow is off because the footer holds only the one delete action.
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new SentPendingInviteCallback(this));

        avatarView = (ObservingImageView) findViewById(R.id.sent_pending_avatar);
        nameText = (TextView) findViewById(R.id.sent_pending_name);
        statusText = (TextView) findViewById(R.id.sent_pending_status);
        dateText = (TextView) findViewById(R.id.sent_pending_date);
        messageText = (TextView) findViewById(R.id.sent_pending_message);
        messageContainer = findViewById(R.id.sent_pending_message_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updater.start();
    }

    @Override
    protected void onPause() {
        // The updater is stopped before super.onPause, so it does no work past the pause.
        updater.stop();
        super.onPause();
    }
}
