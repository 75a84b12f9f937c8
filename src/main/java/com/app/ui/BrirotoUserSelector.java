/*
 * Builds a selector header from its own layout: a selected item, an "all" item, and a list whose
 * adapter is fed from users resolved out of invite codes. Callers pass in the Briroto instance,
 * the invites and the preferences through setters. Each invite code resolves to the user manager's
 * self user when the history holds a ticket for that code, otherwise to the user found by that
 * code; invites that resolve to nothing are dropped. refresh needs the invites set first, and
 * setBriroto must precede any update made while a selected invite code is set. Briroto events
 * attach or detach listeners on users and tickets, then redraw the list and the selected item.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.request.Conversation;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.ui.activities.Invite;
import com.app.util.briroto.BrirotoUtils;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Header that shows the current selection (one user or the "all" view), an "all" item, and a list
 * of users resolved from invites. It listens to Briroto events so these stay current.
 */
public class BrirotoUserSelector extends CustomView implements GEventListener
{   
    ImageButton toggleButton;
    /**
     * Shows the user for the selected code, or the sole resolved user, expanded; otherwise it
     * shows the TYPE_ALL_USERS label.
     */
    BrirotoUserSelectorItem selectedItem;  
    
    LinearLayout listContainer;
    
    /**
     * Fixed "view all" entry; updateSelectedUsers hides it when exactly one user resolves, and
     * setSelectedInviteCode shows it again.
     */
    BrirotoUserSelectorItem allItem;

    /**
     * Passed to every BrirotoUtils.getBackgroundRes lookup for the selected item's border.
     */
    final ChatBubbleStyles state = new ChatBubbleStyles();
    
    final Context context;
    
    /**
     * Set by setBriroto and used by updateSelectedItem, while updateSelectedUsers reads the
     * instance from BrirotoManager.
     */
    private GBriroto briroto;
    
    /**
     * Rebuilt on every updateSelectedUsers call; it follows the order of invites and can be
     * shorter than that list.
     */
    List<GUser> resolvedUsers;
    
    /**
     * Created in initViews but attached to listView only in setInvites.
     */
    UserListAdapter adapter;
    
    /**
     * Null means no explicit selection, which lets updateSelectedItem fall back to the sole user
     * or the all label.
     */
    private String selectedInviteCode;
    
    SelectionListener listener;
    
    /**
     * The root, toggle, selected item and all item share this one listener; list rows use
     * itemClickListener instead.
     */
    private final View.OnClickListener clickListener = new SelectorClickListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new SelectorItemClickListener(this);
            
    List<Invite> invites;
    
    Conversation preferences;
    
    private RelativeLayout rootLayout;
    private ListView listView;
    
    public BrirotoUserSelector(final Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public BrirotoUserSelector(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BrirotoUserSelector(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        // Inflates into this view itself, so the children are found through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_briroto_user_selector, this);
        
        rootLayout = (RelativeLayout) view.findViewById(R.id.view_briroto_user_selector_root);
        rootLayout.setOnClickListener(clickListener);
        
        toggleButton = (ImageButton) view.findViewById(R.id.view_briroto_user_selector_toggle);
        toggleButton.setOnClickListener(clickListener);
        
        selectedItem = (BrirotoUserSelectorItem) view.findViewById(R.id.view_briroto_user_selector_selected);
        selectedItem.setOnClickListener(clickListener);

        listContainer = (LinearLayout) view.findViewById(R.id.view_briroto_user_selector_list_container);
        listView = (ListView) view.findViewById(R.id.view_briroto_user_selector_list);
        // The adapter is not attached here; setInvites attaches it once there is data to show.
        adapter = new UserListAdapter(this);
        listView.setOnItemClickListener(itemClickListener);

        allItem = (BrirotoUserSelectorItem) view.findViewById(R.id.view_briroto_user_selector_all);
        allItem.setType(BrirotoUserSelectorItem.TYPE_ALL_USERS_VIEW_ALL);
        allItem.setOnClickListener(clickListener);
    }

    public final void setBriroto(final GBriroto briroto)
    {
        this.briroto = briroto;
        // Registers this selector for Briroto events, which eventsOccurred handles.
        this.briroto.addListener(this);
    }
    
    public final void setListener(final SelectionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Resolves users before attaching the adapter, so the list's first binding already sees the
     * new resolvedUsers.
     */
    public final void setInvites(final List<Invite> invites)
    {
        this.invites = invites;
        updateSelectedUsers();
        listView.setAdapter(adapter);
    }
    
    /**
     * Only redraws the list; the selected item keeps its border until the next updateSelectedItem.
     */
    public final void setPreferences(final Conversation preferences)
    {
        this.preferences = preferences;
        adapter.notifyDataSetChanged();
    }
    
    public final void refresh()
    {
    	// Re-resolves the users and the selected item from the current invites, then redraws the
    	// list.
    	updateSelectedUsers();
    	adapter.notifyDataSetChanged();
    }

    private void updateSelectedUsers()
    {
        // Capacity is the invite count, because each invite yields at most one user.
        resolvedUsers = new ArrayList<GUser>(invites.size());

        final GBriroto briroto = BrirotoManager.getInstance().getBriroto();
        for (final Invite invite : invites)
        {
            GUser user = null;
            
            final GTicket ticket = 
                    briroto.getHistoryManager().findTicketByInviteCode(
                            invite.inviteCode);
            
            // A ticket in the history for this code resolves the invite to the self user;
            // otherwise the user manager is searched by the code.
            if (ticket != null)
            {
                user = briroto.getUserManager().getSelf();
            }
            else
            {
                user = BrirotoManager.getInstance().getBriroto()
                        .getUserManager()
                        .findUserByInviteCode(invite.inviteCode);
            }
            
            // Invites matching neither a ticket nor a user are skipped, so three invites with one
            // unknown code give two users.
            if (user != null)
            {
                resolvedUsers.add(user);
            }
        }

        // This step only ever hides the item; any other count leaves its visibility unchanged.
        if (resolvedUsers.size() == 1)
        {
            // Hide the 'all' item if there's only one user.
           allItem.setVisibility(View.GONE);
        }

        updateSelectedItem();
    }

    /**
     * Picks what the header shows: first the user for selectedInviteCode; if that is unset or does
     * not resolve, the only resolved user; otherwise the all label. For example, with no selection
     * and two resolved users, the header shows TYPE_ALL_USERS.
     */
    private void updateSelectedItem()
    {
        GUser user = null;
 
        // Same resolution as in updateSelectedUsers, but through the briroto field set by
        // setBriroto.
        if (selectedInviteCode != null)
        {
            final GTicket ticket = 
                    briroto.getHistoryManager().findTicketByInviteCode(
                            selectedInviteCode);
            
            if (ticket != null)
            {
                user = briroto.getUserManager().getSelf();
            }
            else
            {
                user = briroto.getUserManager()
                        .findUserByInviteCode(selectedInviteCode);
            }
        }
        
        if (user != null)
        {
            // If getBackgroundRes returns -1, the border stays unchanged, because setColor ignores
            // that value.
            int backgroundRes = BrirotoUtils.getBackgroundRes(user, invites,
                    state, preferences);
            selectedItem.setColor(backgroundRes);
            selectedItem.setUser(user);
            selectedItem.setExpanded(true);
        }
        else
        {
            if (resolvedUsers.size() == 1)
            {
                user = resolvedUsers.get(0);
                int backgroundRes =  BrirotoUtils.getBackgroundRes(user, invites, state,
                preferences);
                selectedItem.setColor(backgroundRes);
                selectedItem.setUser(user);
                selectedItem.setExpanded(true);
            }
            else
            {
                selectedItem.setType(BrirotoUserSelectorItem.TYPE_ALL_USERS);
            }
        }
    }
    
    /**
     * Does nothing when the same non-null code is set again, while null always passes and clears
     * the selection. Each accepted change makes the all item visible again.
     */
    public final void setSelectedInviteCode(final String selectedInviteCode)
    {
        if (null == selectedInviteCode ||
                false == selectedInviteCode.equals(this.selectedInviteCode))
        {
            this.selectedInviteCode = selectedInviteCode;
            updateSelectedItem();
            allItem.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void eventsOccurred(final GBriroto briroto, final int type, final int code, final Object target)
    {
        // Dispatches on the event type, then tests single bits of code in order, so only the first
        // matching bit in each case is handled.
        switch (type)
        {
            case 1:
                // A user has been added, removed or modified.
                if ((code & 0x2000) != 0)
                {
                    // Subscribes to the user and its active ticket and starts tracking the user,
                    // so later events about them reach this listener.
                    GUser user = (GUser) target;

                    user.addListener(this);
                    
                    briroto.getUserManager().startTracking(user);
                    
                    GTicket ticket = user.getActive();
                    
                    if (ticket != null)
                    {
                        ticket.addListener(this);
                    }
                    
                    adapter.notifyDataSetChanged();
                    updateSelectedItem();
                }
                else if ((code & 0x4000) != 0)
                {
                    GUser user = (GUser) target;
                    
                    // Undoes the subscription from the branch above, removing the listeners before
                    // tracking stops. Only the list is redrawn here.
                    user.removeListener(this);
                    
                    GTicket ticket = user.getActive();
                    
                    if (ticket != null)
                    {
                        ticket.removeListener(this);
                    }
                    
                    briroto.getUserManager().stopTracking(user);
                    adapter.notifyDataSetChanged();
                }
                else if ((code & 0x8000) != 0)
                {
                    GUser user = (GUser) target;
                    // Setting the same user object again skips the avatar reload in setUser but
                    // redraws the name, expiry, age and speed.
                    if (selectedItem.getUser() == user)
                    {
                        selectedItem.setUser(user);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if ((code & 2) != 0)
                {
                    GUser user = (GUser) target;
                    // The self user's active ticket is not subscribed in this branch.
                    if (false == user.isSelf())
                    {
                        GTicket ticket = user.getActive();

                        if (ticket != null)
                        {
                            ticket.addListener(this);
                        }
                    }
                }
                else if ((code & 4) != 0)
                {
                    ((GTicket) target).addListener(this);
                }
                else if ((code & 8) != 0)
                {
                    ((GTicket) target).removeListener(this);
                }
                break;
            case 4:
                if ((code & 4) != 0)
                {
                    ((GTicket) target).addListener(this);
                }
                else if ((code & 0x10) != 0
                        || (code & 0x4000) != 0)
                {
                    GUser user = (GUser) target;
                    // Redraws the selected item and the list in the same way as the user branch in
                    // case 1.
                    if (selectedItem.getUser() == user)
                    {
                        selectedItem.setUser(user);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

}
