/*
 * Hosts the invites screen, which shows one of three lists chosen by a segmented control: find
 * friends (0), received invites (1) and sent invites (2). onCreateView builds the adapters, wires
 * the views and listeners, and publishes the starting option through refreshList into
 * selectedOption. InvitesRefresher reads that option to decide which list, empty view and message
 * to show, and it runs only between onResume and onPause. Typing in the search field feeds
 * contactsLoader.searchQuery, and a long press on the sent list offers to cancel that invitation.
 * The static helpers take the fragment as an argument and send invites through InviteManager.
 */
package com.calvilio.invite;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.AppLogger;
import com.app.R;
import com.belralio.sponsor.ClearExpiredAdsRequest;
import com.calvilio.contacts.ContactsListLoader;
import com.app.iceberg.ContactEntry;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RequestFactory;
import com.app.ui.SearchEditText;
import com.app.ui.SearchListener;
import com.app.ui.ThreeButtonSegmentedControl;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channelpost.FindFriendsAdapter;
import com.app.ui.menu.ContextMenuEntry;
import com.app.ui.menu.MenuOption;
import com.app.util.Environment2;
import com.app.util.ObservableValue;
import com.app.util.Scheduler;
import com.app.util.ScrollPositionListener;
import com.app.util.SearchQuery;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageOptions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class InvitesFragment extends Fragment implements SearchListener {
    private InvitesAdapter receivedAdapter;
    private InvitesAdapter sentAdapter;


    /**
     * Maps each option index to its empty-list message resource. It is filled in onCreateView with
     * keys 0 to 2 only and read by InvitesRefresher.
     */
    final SparseArray<Integer> emptyMessages = new SparseArray<>();

    /**
     * Selected option index, 0 until refreshList copies in the control's choice; InvitesRefresher
     * reads it on each refresh.
     */
    final ObservableValue<Integer> selectedOption;

    final AppComponents service = Alaska.getSessionStore();

    /**
     * Invitation id of the sent-list row last long-pressed, or null when that row holds no contact
     * invitation.
     */
    private String selectedInviteId;

    Context context;
    View findFriendsContainer;
    StickyGridHeadersGridView findFriendsGrid;
    StickyGridHeadersGridView sentInvitesGrid;
    StickyGridHeadersGridView receivedInvitesGrid;

    View noInviteView;
    TextView noInviteText;
    final ScrollPositionListener scrollListener;
    private SearchEditText searchContacts;
    private ThreeButtonSegmentedControl listSelector;
    /**
     * Built once per fragment instance, so its search query and hide flags live as long as the
     * fragment, not the view.
     */
    final ContactsListLoader contactsLoader;
    private final BackgroundTask refresher;
    private Scheduler updateScheduler;
    
    private FindFriendsAdapter findFriendsAdapter;

    public InvitesFragment() {
        selectedOption = new ObservableValue<>(0);
        scrollListener = new ScrollPositionListener();
        contactsLoader = new ContactsListLoader(Alaska.getContacts(), Alaska.getSessionStore());
        refresher = new InvitesRefresher(this);
    }

    static void inviteContact(InvitesFragment fragment, ContactEntry entry) {
        InviteManager.getInstance((Context) fragment.getActivity()).sendInviteForEntry(entry);
    }

    /**
     * Offers email only when the entry has at least one email, and SMS only when its photoUri is
     * non-empty; an entry with neither still gets the menu, with no options.
     */
    static void showInviteOptions(InvitesFragment fragment, ContactEntry entry) {
        List<ContextMenuEntry> options = new ArrayList<>();
        if (entry.emails.size() > 0) {
            options.add(new MenuOption(R.string.invite_menu_invite_email, R.drawable.invite_by_email,
                    new AcceptCallback(fragment, entry)));
        }
        if (!entry.photoUri.equals("")) {
            options.add(new MenuOption(R.string.invite_menu_invite_sms, R.drawable.invite_by_sms,
                    new DismissCallback(fragment, entry)));
        }
        InviteManager.getInstance((Context) fragment.getActivity());
        InviteManager.showInviteMenu(fragment.getActivity(), options);
    }

    /**
     * All of the entry's emails are sent in one call as a single array.
     */
    static void inviteByEmail(InvitesFragment fragment, ContactEntry entry) {
        InviteManager sender = InviteManager.getInstance(fragment.getActivity().getApplicationContext());
        fragment.getActivity();
        sender.sendInvites(entry.emails.toArray(new String[entry.emails.size()]));
    }

    /**
     * The entry's photoUri is the only recipient, and the activity is passed for the sending step.
     */
    static void inviteBySms(InvitesFragment fragment, ContactEntry entry) {
        ArrayList<String> recipients = new ArrayList<>();
        recipients.add(entry.photoUri);
        InviteManager.getInstance(fragment.getActivity().getApplicationContext())
                .sendSmsInvitesTo(fragment.getActivity(), recipients);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Filled before anything can refresh, since InvitesRefresher looks up the message for the
        // selected option.
        emptyMessages.put(0, R.string.invite_no_suggested_contacts);
        emptyMessages.put(1, R.string.invite_no_new_invitations);
        emptyMessages.put(2, R.string.invite_no_pending_invitations);
        context = inflater.getContext();
        View fragment = inflater.inflate(R.layout.fragment_invites, container, false);

        AppLogger.logLifecycleEvent("onCreateView", InvitesFragment.class);

        // The Handler is bound to the looper of the thread creating the view, and both invites
        // adapters post their updates through it.
        updateScheduler = new Environment2(new Handler(Looper.myLooper()));
        receivedAdapter = new InvitesAdapter(this, new SponsoredInviteLoader(service), updateScheduler);
        sentAdapter = new InvitesAdapter(this, new SentInviteLoader(service), updateScheduler);

        findFriendsAdapter = new FindFriendsAdapter(getActivity(), contactsLoader, Environment2.getDefault(), 
                ImageCache.create(new ImageOptions(), getActivity()));
        findFriendsAdapter.setHeadersEnabled(true);

        findFriendsAdapter.setHeaderGap(3);
        findFriendsAdapter.setItemFilter(new FindFriendsViewFactory(this));

        findFriendsContainer = fragment.findViewById(R.id.findFriendsView);
        findFriendsGrid = (StickyGridHeadersGridView) fragment.findViewById(R.id.findFriendsList);
        searchContacts = (SearchEditText) fragment.findViewById(R.id.searchContacts);
        receivedInvitesGrid = (StickyGridHeadersGridView) fragment.findViewById(R.id.invitesListReceived);
        sentInvitesGrid = (StickyGridHeadersGridView) fragment.findViewById(R.id.invitesListSent);
        noInviteView = fragment.findViewById(R.id.noInvite);
        noInviteText = (TextView) fragment.findViewById(R.id.noInviteText);
        listSelector = (ThreeButtonSegmentedControl) fragment.findViewById(R.id.listSelector);
        listSelector.setOnOptionSelectedListener(new InvitesOptionListener(this));

        // The host must be a MainActivity: its index 1 opens the received list, and any other
        // index opens find friends.
        if (((MainActivity)getActivity()).getSelectedIndex() == 0)
            listSelector.selectOption(0);
        else if (((MainActivity)getActivity()).getSelectedIndex() == 1)
            listSelector.selectOption(1);
        else
            listSelector.selectOption(0);
        // Needs listSelector assigned above, because it reads the selected option from it.
        refreshList();

        receivedInvitesGrid.setAdapter(receivedAdapter);
        receivedInvitesGrid.setOnScrollListener(scrollListener);
        // Registering makes a long press on the grid call onCreateContextMenu.
        registerForContextMenu(receivedInvitesGrid);

        sentInvitesGrid.setAdapter(sentAdapter);
        registerForContextMenu(sentInvitesGrid);

        // One column with no spacing lays the grid's rows out as a plain list under its sticky
        // headers.
        findFriendsGrid.setNumColumns(1);
        findFriendsGrid.setHorizontalSpacing(0);
        findFriendsGrid.setVerticalSpacing(0);
        findFriendsGrid.setAdapter(findFriendsAdapter);
        findFriendsGrid.setOnItemClickListener(new ItemClickListener(this));

        searchContacts.setListener(this);

        Button inviteButton = (Button) fragment.findViewById(R.id.inviteButton);
        inviteButton.setOnClickListener(new InviteClickListener(this));

        noInviteText.setVisibility(View.VISIBLE);
        return fragment;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AppLogger.logGestureEvent("onContextItemSelected", InvitesFragment.class);
        // Only the cancel entry is handled: it sends a contact-invitation delete for
        // selectedInviteId through the data store, which must be a ChatDataService. Other items
        // return false, which leaves them to other handlers.
        if (item.getTitle() == "Cancel Invite") {
            ((ChatDataService)service.dataStore).deleteRequest(RequestFactory.createContactInvitationDelete(selectedInviteId, false, false));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The pressed row's contact invitation is the one that Cancel Invite deletes.
        Object pressed = sentInvitesGrid.getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        selectedInviteId = pressed instanceof ListItem && ((ListItem) pressed).item instanceof ContactInvitation
                ? ((ContactInvitation) ((ListItem) pressed).item).invitationId : null;
        menu.add("Cancel Invite");
    }

    @Override
    public void onResume() {
        AppLogger.logLifecycleEvent("onResume", InvitesFragment.class);
        // Clears the hasNewInvite setting each time the screen resumes.
        service.dataStore.setSetting("hasNewInvite", false);
        super.onResume();
        // The refresher runs only while the fragment is resumed; this start pairs with the stop in
        // onPause.
        refresher.start();
    }

    @Override
    public void onPause() {
        AppLogger.logLifecycleEvent("onPause", InvitesFragment.class);
        super.onPause();
        refresher.stop();
    }

    final void refreshList() {
        // Copies the control's choice into selectedOption for InvitesRefresher; each pick of
        // received invites (1) also sends a ClearExpiredAdsRequest through the config service.
        selectedOption.set(listSelector.getSelectedOption());
        if (listSelector.getSelectedOption() == 1) {
            service.config.send(new ClearExpiredAdsRequest());
        }
    }

    static void setVisibleIf(View view, boolean condition) {
        view.setVisibility(visibility(condition));
    }

    /**
     * GONE rather than INVISIBLE, so a hidden list takes no layout space.
     */
    private static int visibility(boolean flag) {
        if (flag)
            return View.VISIBLE;
        else
            return View.GONE;
    }

    @Override
    public final void onSearchTextChanged(String text) {
        // Each text change replaces the loader's query, and filterByQuery reads it the next time
        // the list is computed.
        contactsLoader.searchQuery.set(SearchQuery.of(text));
    }
}
