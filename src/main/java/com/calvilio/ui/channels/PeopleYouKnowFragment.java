/*
 * Setup screen that lists suggested contacts in a sticky-header grid, with an invite-all switch
 * and a Continue button. The switch listener writes inviteAllChecked. The adapter reads that value
 * to hide invite icons, and ContinueClickListener reads it to decide on sending bulk invites.
 * While the switch is off, tapping a contact sends one invite and sets inviteSent, which survives
 * recreation through the saved-instance bundle. A background monitor runs between onResume and
 * onPause and toggles the progress bar.
 */
package com.calvilio.ui.channels;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.contacts.ContactsListLoader;
import com.calvilio.invite.InviteManager;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.util.Environment2;
import com.app.util.ObservableValue;
import com.app.util.Scheduler;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageOptions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

@SuppressLint("ValidFragment")
public class PeopleYouKnowFragment extends Fragment
{

    public PeopleYouKnowFragment(Scheduler scheduler, ContactsListLoader contactsloader, InviteManager invitemanager)
    {
        inviteAllListener = new InviteAllCheckedListener(this);
        // Invite-all starts as true, so no per-contact tap listener exists until the switch is
        // turned off.
        inviteAllChecked = new ObservableValue(Boolean.valueOf(true));
        itemClickListener = new FriendItemClickListener(this);
        inviteSent = false;
        // The field initializer has already created this loader before the constructor body runs,
        // so setting autoRefresh here is valid.
        foundFriends.autoRefresh = true;
        contacts = contactsloader;
        settings = scheduler;
        contacts.hideInviteSection();
        inviteManager = invitemanager;
        progressMonitor = new PeopleYouKnowProgressMonitor(this);
    }
    
    public final void setContinueClickListener(android.view.View.OnClickListener onclicklistener)
    {
        continueClickListener = onclicklistener;
    }
    
    public PeopleYouKnowFragment()
    {
        // Passes a null invite manager. onCreateView then fetches the shared instance using the
        // application context.
        this(Environment2.getScheduler(), new ContactsListLoader(Alaska.getContacts(), Alaska.getSessionStore()), null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        AppLogger.logLifecycleEvent("onCreateView", PeopleYouKnowFragment.class);
        if(inviteManager == null)
            inviteManager = InviteManager.getInstance(getActivity().getApplicationContext());
        boolean wasSent;
        View view;
        // A null bundle means a fresh start, so inviteSent resets to false. Otherwise the value
        // written in onSaveInstanceState is restored.
        if(bundle != null)
            wasSent = bundle.getBoolean("com.calvilio.ui.PeopleYouKnowFragment.invitesent");
        else
            wasSent = false;
        inviteSent = wasSent;
        view = layoutinflater.inflate(R.layout.fragment_setup_people_you_know, viewgroup, false);
        adapter = new PeopleYouKnowAdapter(this, getActivity(), contacts, settings, ImageCache.create(new ImageOptions(), getActivity()));
        friendsGrid = (StickyGridHeadersGridView)view.findViewById(R.id.find_friends_list);
        // No item click listener is set here. InviteAllCheckedListener installs one only when the
        // switch turns off.
        friendsGrid.setAdapter(adapter);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        ((Switch)view.findViewById(R.id.invite_all_switch)).setOnCheckedChangeListener(inviteAllListener);
        ((Button)view.findViewById(R.id.button_continue)).setOnClickListener(new ContinueClickListener(this));
        return view;
    }

    @Override
    public void onPause()
    {
        AppLogger.logLifecycleEvent("onPause", PeopleYouKnowFragment.class);
        super.onPause();
        // The monitor runs only between onResume and onPause.
        progressMonitor.stop();
    }

    @Override
    public void onResume()
    {
        AppLogger.logLifecycleEvent("onResume", PeopleYouKnowFragment.class);
        super.onResume();
        progressMonitor.start();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Writes under the same key that onCreateView reads back.
        bundle.putBoolean("com.calvilio.ui.PeopleYouKnowFragment.invitesent", inviteSent);
    }
    
    StickyGridHeadersGridView friendsGrid;
    ProgressBar progressBar;
    private PeopleYouKnowAdapter adapter;
    private final InviteAllCheckedListener inviteAllListener;
    final ObservableValue inviteAllChecked;
    final AdapterView.OnItemClickListener itemClickListener;
    /**
     * Optional. ContinueClickListener calls it after any bulk invite and skips it when it is null.
     */
    View.OnClickListener continueClickListener;
    /**
     * Becomes true after a single-contact invite and is persisted in the instance-state bundle.
     */
    boolean inviteSent;

	final AsyncLoader<Boolean> foundFriends = new FoundFriendsLoader(this);
	final ContactsListLoader contacts;
	private final Scheduler settings;
	InviteManager inviteManager;
	private final BackgroundTask progressMonitor;
}
