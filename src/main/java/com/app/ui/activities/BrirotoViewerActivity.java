/*
 * Shows the invites of one conversation on a map, with a user selector above it and a footer
 * action bar. onCreate reads the conversation URI and an optional selected invite code from the
 * intent. It then marks the shared Briroto instance active and wires the selector, the map
 * fragment and the footer to their listener objects. onResume registers the activity for Briroto
 * events, starts the background task and picks the footer action from the cached ticket state;
 * onPause stops these in reverse order and also stops all tracking. loadInvites turns a JSON array
 * of messages into the invite list that both the map and the selector read, and eventsOccurred
 * refreshes and recenters the map as ticket events arrive.
 */
package com.app.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.app.Alaska;
import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.events.MessageListener;
import com.app.observable.BackgroundTask;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.BrirotoUserSelector;
import com.app.ui.SelectionCallbacks;
import com.app.ui.SelectionListener;
import com.app.util.ActivityUtils;
import com.app.util.briroto.TicketCache;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;
import com.briroto.map.lib.Map;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Map viewer for the invites of one conversation. It receives Briroto events only between
 * onResume, which adds it as a listener, and onPause, which removes it.
 */
public class BrirotoViewerActivity extends FragmentActivity implements GEventListener
{
    /**
     * Required; onCreate stops early when it is null or empty. It is also the key used to look up
     * a cached ticket in onResume.
     */
    String conversationUri;
    /**
     * May be null when the intent has no such extra; it is handed to the selector only after
     * loadInvites has given it the invites.
     */
    String selectedCode;
    BrirotoUserSelector userSelector;
    Map map;
    Conversation conversation;
    /**
     * Replaced by a new list on every loadInvites call, so invites from an earlier call are not
     * kept.
     */
    List<Invite> userMappings;
    private TicketCache ticketHelper;
    private FooterActionBar footerActionBar;
    /**
     * When non-null, a ticket event centers the map on this user instead of on the whole view.
     */
    private GUser focusUser;
    /**
     * Lets only the first event with bit 0x8000 set refresh and recenter the map; later ones leave
     * the view as it is.
     */
    private boolean initialCenterDone = false;
    /**
     * Set once a ticket event has been handled, after which each onResume refreshes and recenters
     * the map.
     */
    private boolean ticketTracking = false;
    final UserProfileManager appComponent = Alaska.getUserProfileManager();

    private final SelectionListener selectorListener = new BrirotoSelectionListener(this);

    private final SelectionCallbacks footerListener = new BrirotoFooterListener(this);

    final MessageListener ticketListener = new BrirotoTicketListener(this);

    private final BackgroundTask lifecycleListener = new BrirotoLifecycleTask(this);

    /**
     * Builds the sender/invite mapping from the given messages, starts tracking the
     * matching users and hands the result to the map and the user selector.
     */
    static void loadInvites(BrirotoViewerActivity activity, JSONArray messages)
    {
        // Messages are read in array order, so the invite list keeps the order of the messages.
        activity.userMappings = new ArrayList<Invite>();
        for (int i = 0; i < messages.length(); i++)
        {
            // optString returns an empty string, not null, when a key is absent.
            String senderUri = messages.optJSONObject(i).optString("senderUri");
            String message = messages.optJSONObject(i).optString("message");
            // Only the first invite code found in the message text is used; any further codes in
            // the same message are ignored.
            String inviteCode = (String)BrirotoManager.getInstance().getBriroto()
                    .extractInviteCodes(message).at(0);
            activity.userMappings.add(new Invite(activity, senderUri, inviteCode));
            BrirotoManager.getInstance().decodeInvite(inviteCode);
            GBriroto briroto = BrirotoManager.getInstance().getBriroto();
            GUser user;
            // An invite found in our own history belongs to the local user.
            if (briroto.getHistoryManager().findTicketByInviteCode(inviteCode) != null)
            {
                user = briroto.getUserManager().getSelf();
            }
            else
            {
                user = BrirotoManager.getInstance().getBriroto().getUserManager()
                        .findUserByInviteCode(inviteCode);
            }
            // A user found by neither lookup is still listed as an invite but is not tracked.
            if (user != null)
            {
                briroto.getUserManager().startTracking(user);
            }
        }
        // The selected code is applied last, after the selector has received the invites and the
        // conversation preferences.
        activity.map.attachUserMapping(activity.userMappings);
        activity.userSelector.setInvites(activity.userMappings);
        activity.map.attachConversation(activity.conversation);
        activity.userSelector.setPreferences(activity.conversation);
        activity.userSelector.setSelectedInviteCode(activity.selectedCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_briroto_viewer);

        conversationUri = getIntent().getStringExtra("EXTRA_CONV_URI");
        selectedCode = getIntent().getStringExtra("EXTRA_SELECTED_CODE");

        // When the URI check fails, onCreate returns before any view, map or footer listener is
        // set up.
        if (ActivityUtils.validate(this,
                conversationUri != null && ! conversationUri.isEmpty(),
                "No conversation URI specified in Intent"))
        {
            return;
        }

        BrirotoManager.getInstance().getBriroto().setActive(true);
        ticketHelper = BrirotoManager.getInstance().getHelper();
        
        userSelector = (BrirotoUserSelector)findViewById(R.id.briroto_viewer_selector);
        userSelector.setBriroto(BrirotoManager.getInstance().getBriroto());
        userSelector.setListener(selectorListener);

        map = (Map)getSupportFragmentManager().findFragmentById(R.id.briroto_viewer_map);
        // Turn off the zoom controls.
        map.getMap().getUiSettings().setZoomControlsEnabled(false);
        // Follow mode is turned off here with the value 0 passed as given.
        map.setFollowMode(0);
        map.getMap().getUiSettings().setCompassEnabled(false);
        map.attachBriroto(BrirotoManager.getInstance().getBriroto());

        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        Alaska.getLifecycle().incrementTimeInBrirotoViewer();
    }

    /**
     * Handle the Activity being paused, part of the lifecycle.
     */
    @Override
    protected void onPause()
    {
        // Undoes onResume in reverse: task stopped, manager made inactive, tracking stopped,
        // listener removed.
        lifecycleListener.stop();
        BrirotoManager.getInstance().setActive(false);

        BrirotoManager.getInstance().stopTrackingAll2();

        BrirotoManager
                .getInstance()
                .removeListener((GEventListener)this);

        super.onPause();
    }

    /**
     * Handle the Activity being resumed, part of the lifecycle.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        BrirotoManager.getInstance().addListener((GEventListener)this);
        BrirotoManager.getInstance().setActive(true);
        lifecycleListener.start();

        // Footer slot choice: an active cached ticket puts the modify action in slot 2 and removes
        // slot 1. No ticket, or an inactive one, puts the reply action in slot 1 and removes slot
        // 2.
        if (ticketHelper.hasTicket(conversationUri))
        {
            GTicket ticket = ticketHelper.findTicket(ticketHelper.getTicketCode(conversationUri));

            if ((ticket != null) && ticket.isActive())
            {
                footerActionBar.removeAction(1);
                footerActionBar.addAction(new ActionBarItem(
                        this, R.drawable.edit, R.string.briroto_modify), 2);
            }
            else
            {
                footerActionBar.removeAction(2);
                footerActionBar.addAction(new ActionBarItem(
                        this, R.drawable.ic_quick_share_briroto, R.string.briroto_reply), 1);
            }
        }
        else
        {
            footerActionBar.removeAction(2);
            footerActionBar.addAction(new ActionBarItem(
                    this, R.drawable.ic_quick_share_briroto, R.string.briroto_reply), 1);
        }

        // Only after a ticket event has been handled; before that the map is left as it is.
        if (ticketTracking)
        {
            map.update();
            map.center(false);
        }
    }

    /**
     * Hook to the Briroto API events.
     */
    @Override
    public void eventsOccurred(GBriroto briroto,
                               int eventType,
                               int eventCode,
                               Object payload)  {
        // Events of any other type are ignored.
        if (eventType == 1)
        {
            // This bit is tested on its own, so a code that also carries the ticket bit releases
            // the manager and then still goes on to handle the ticket.
            if ((eventCode & 0x200) != 0)
            {
                BrirotoManager.getInstance().release();
            }
            // The ticket bit wins over 0x8000: a code of 0x408000 is handled only as a ticket
            // event and leaves initialCenterDone unchanged.
            if ((eventCode & 0x400000) != 0)
            {
                // The payload is cast without a check, so for this bit it is expected to be a
                // GUserTicket.
                GUserTicket ticket = (GUserTicket)payload;
                GTicket groupTicket = BrirotoManager.getInstance().viewTicket(ticket);
                ticketTracking = true;
                map.update();
                if (focusUser != null)
                {
                    map.centerOnUser(focusUser, true);
                }
                else
                {
                    map.center(false);
                }
                // The map is updated once before centering and again after the ticket is attached,
                // so the tracked ticket is drawn.
                map.trackTicket(groupTicket);
                map.update();
                userSelector.refresh();
            }
            else if ((eventCode & 0x8000) != 0)
            {
                if (! initialCenterDone)
                {
                    map.update();
                    userSelector.refresh();
                    map.center(false);
                }

                // Set even when the block above was skipped, so it stays true from then on.
                initialCenterDone = true;
            }
        }
    }
}
