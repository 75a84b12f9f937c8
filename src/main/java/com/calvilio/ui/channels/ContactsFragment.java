/*
 * Shows the user's contacts as a grid or a single-column list grouped into category sections, with
 * a search box that filters by text and a selection mode for deleting, moving or inviting several
 * contacts at once. onCreateView inflates the views and icons, onResume builds or reuses the
 * sectioned adapter and starts the change observer, and onPause clears the adapter and stops the
 * observers. Helper classes in this package hold a reference back to the fragment and read its
 * package-private fields: the filtered contact list, the sections loader, both layouts and the
 * area state. Selection actions either open another activity with the chosen URIs or show a delete
 * confirmation dialog.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.app.AppLogger;
import com.app.Alaska;
import com.app.R;
import com.app.analytics.EventProperty;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.observable.MonitoredTask;
import com.app.observable.ObservableList;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.UserInfo;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.observable.ItemList;
import com.calvilio.livelist.TextFilteredList;
import com.app.ui.ChatItemListener;
import com.app.ui.GridViewFactory;
import com.app.ui.SearchEditText;
import com.app.ui.SearchListener;
import com.app.ui.Section;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.SelectionActionMode;
import com.app.ui.SelectionModeListener;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.ProfileActivity;
import com.app.ui.activities.SelectCategoryActivity;
import com.app.ui.activities.SelectContactActivity;
import com.app.ui.activities.SelectGroupActivity;
import com.app.ui.dialogs.BaseDialog;
import com.app.util.AppEnvironment;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactsFragment extends Fragment implements ChatItemListener, SearchListener
{	
    /**
     * Request code for the group selector started from handleSlideMenuItem; launchSelectContacts
     * uses the literal 5 for its contact selector instead.
     */
    public static final int REQUEST_SELECT_GROUP = 6;

    /**
     * Preference key read on every resume; true, which is also the default, picks the multi-column
     * grid adapter and false the one-column list adapter.
     */
    public static final String PREFERENCE_CONTACTS_GRID_LAYOUT = "contacts_layout_grid";
	
	/**
	 * Static, so the first visible position saved in onDetach survives into the next instance's
	 * onResume.
	 */
	private static int scrollPosition = 0;
    
	private View rootView;
	/**
	 * Package-private because ContactsChangeObserver reads its text to tell an empty list from an
	 * empty search result.
	 */
	SearchEditText searchEditText;
    private StickyGridHeadersGridView contactsGrid;
    private SectionedGridAdapter<UserProfile, String, Long> contactsAdapter;
    
    /**
     * Once a state is applied, at most one of these two layouts is visible; ContactsChangeObserver
     * switches them and hides both while pending.
     */
    View emptyLayout;
    View nonEmptyLayout;
    
    long pendingId = -1L;
    /**
     * Shared manager that supplies the contact list, categories, category contents and delete
     * requests to this fragment and its helpers.
     */
    final UserProfileManager api = Alaska.getUserProfileManager();
    /**
     * Starts as UNINITIALIZED, which ContactsChangeObserver never computes, so its first run
     * always differs and always sets the layout visibility.
     */
    ViewState contactAreaState = ViewState.UNINITIALIZED;
	private SharedPreferences preferences;
	/**
	 * Set true by ContactsChangeObserver once loading first settles; from then on the contact area
	 * is no longer shown as pending.
	 */
	protected boolean initialized = false;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {	
        View layout = inflater.inflate(R.layout.fragment_contacts, container, false);
        // Kept for onPause and for the adapters built in onResume, after the inflater is gone.
        context = inflater.getContext();
        
        AppLogger.logLifecycleEvent("onCreateView", ContactsFragment.class);
            
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
    	// The icon drawables are loaded once per view creation and read by the adapters when they
    	// bind items.
    	unreadMessageIcon = getResources().getDrawable(R.drawable.ic_item_message_unread);
    	fileIcon = getResources().getDrawable(R.drawable.ic_item_message_file);
    	broadcastUnreadIcon = getResources().getDrawable(R.drawable.ic_item_message_broadcast_unread);
    	pingIcon = getResources().getDrawable(R.drawable.ic_item_message_ping);
    	availableIcon = getResources().getDrawable(R.drawable.ic_item_message_available);
    	busyTinyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);
    	// busyIcon is loaded as its own Drawable from the same resource, so the square bounds set
    	// on it leave busyTinyIcon at its intrinsic size.
    	busyIcon = getResources().getDrawable(R.drawable.ic_busy_tiny);    	
    	int size = getResources().getDimensionPixelSize(R.dimen.contacts_grid_busy_icon_size);;
    	busyIcon.setBounds( 0, 0, size, size );
    	
        emptyLayout = layout.findViewById(R.id.contacts_empty_layout);;
        nonEmptyLayout = layout.findViewById(R.id.contacts_nonempty_layout);
        
        rootView = layout.findViewById(R.id.contacts_fragment_root);
    	// touchListener and slidingListener are field initializers, so they already exist when
    	// onCreateView attaches them here.
    	rootView.setOnTouchListener(touchListener);
    	
    	searchEditText = (SearchEditText) layout.findViewById(R.id.searchContacts);
    	searchEditText.setListener(this);
    	
        contactsGrid = (StickyGridHeadersGridView) layout.findViewById(R.id.contacts_grid);
        // Long-pressing a section header is handled by a separate listener that also holds this
        // fragment.
        contactsGrid.setOnHeaderLongClickListener(new HeaderLongClickListener(this));
        // The same keyboard-hiding listener sits on the root and the grid, so a touch on either
        // dismisses the search keyboard.
        contactsGrid.setOnTouchListener(touchListener);
        
        // The selector drives multi-select on the grid with the contacts_select_more menu;
        // slidingListener disables the tab bar for as long as selection lasts.
        contactsSelector = new SelectionActionMode<UserProfile>(this, R.menu.contacts_select_more, contactsGrid, slidingListener);
        
        final Button addContactButton = (Button) layout.findViewById(R.id.add_first_contact_button);
        addContactButton.setOnClickListener(new InviteButtonListener(this));
    	
    	return layout;
    }

    Context context;
    Drawable unreadMessageIcon;
    Drawable fileIcon;
    Drawable broadcastUnreadIcon;
    Drawable pingIcon;
    Drawable busyIcon;
    Drawable availableIcon;
    Drawable busyTinyIcon;
    
    /**
     * Tells the host activity when selection mode starts or ends.
     */
    private final SelectionModeListener slidingListener = new ContactsSlideListener(this);

    SelectionActionMode<UserProfile> contactsSelector;
    /**
     * Returns false from onTouch, so the views it is set on still receive every touch.
     */
    private final View.OnTouchListener touchListener = new HideKeyboardOnTouchListener(this);
    
    
	/**
	 * A tap opens a chat with the tapped contact's URI.
	 */
	@Override
    public final void onItemClick(Object item)
    {	
    	UserProfile selectedContact = (UserProfile) item;
    	AppLogger.logGestureEvent( "Start Chat onItemClicked", ContactsFragment.class );
        MainActivity.startChat( getActivity(), selectedContact.uri );
    }

    /**
     * A long press hides the keyboard, then fills the activity's slide menu with actions for this
     * contact and opens it; returning true consumes the press so no click follows.
     */
    @Override
    public final boolean onItemLongClick(Object item)
    {
    	UserProfile selectedContact = (UserProfile) item;
        
        AppLogger.logGestureEvent( "onItemLongClick", ContactsFragment.class );
          
        // Only when some view holds focus: the keyboard is hidden through that view's window token
        // and its focus is cleared.
        if ( getActivity().getWindow().getCurrentFocus() != null )
        {
	        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
	        if ( imm != null )
	        {
	        	imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
	        }
	        getActivity().getWindow().getCurrentFocus().clearFocus();
        }
        
        // Assumes the host is a MainActivity; the cast throws for any other activity.
        MainActivity activity = (MainActivity) getActivity();
        activity.addContactMenu( activity.getSlideMenu(), selectedContact );
        activity.showMenu();
        
        return true;
    }

    
    
    /**
     * Acts on whatever contactsSelector currently has selected; each case logs the gesture before
     * acting.
     */
    public final void handleSlideMenuItem( int menuItemId )
    {
        switch (menuItemId)
        {
            case R.id.slide_menu_item_contacts_delete_contact:
            {
            	AppLogger.logGestureEvent( "Delete Contact onSlidingContextItemSelected", ContactsFragment.class );
            	confirmDelete( contactsSelector.getSelectedItems() );
            	break;
            }

            case R.id.slide_menu_item_contacts_view_profile:
            {
            	AppLogger.logGestureEvent( "View Profile onSlidingContextItemSelected", ContactsFragment.class );
                // Expects at least one selected contact; only the first one's profile is opened.
                UserProfile contactToView = contactsSelector.getSelectedItems().get( 0 );

                Intent intent = new Intent(getActivity(),ProfileActivity.class);

                intent.putExtra("user_uri", contactToView.uri);
                startActivity(intent );
                getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                break;
            }
            
            case R.id.slide_menu_item_contacts_move_contact:
            {
            	AppLogger.logGestureEvent( "Move Contact onSlidingContextItemSelected", ContactsFragment.class );
            	moveSelectedContacts();
                break;
            }
            
            case R.id.slide_menu_item_contacts_invite_group:
            {
            	AppLogger.logGestureEvent( "Invite to Group onSlidingContextItemSelected", ContactsFragment.class );

            	// Contacts with an empty URI are left out of the list sent to the group selector.
            	ArrayList<String> uris = getSelectedUris();

            	MainActivity activity = (MainActivity) getActivity();
            	// A detached fragment has no activity, in which case nothing is launched.
            	if ( activity != null )
            	{
	    			// Launch group selector.
	    			Intent intent = new Intent(activity, SelectGroupActivity.class);
	    			intent.putStringArrayListExtra( "com.calvilio.selecteduris", uris );
	    			// Started from the activity, so the result comes back to the activity's
	    			// onActivityResult with REQUEST_SELECT_GROUP.
	    			activity.startActivityForResult( intent, REQUEST_SELECT_GROUP );
            	}
            	
            	break;
            }

            case R.id.slide_menu_item_contacts_select_more:
            {
                // Enter select mode
            	AppLogger.logGestureEvent( "Select More onSlidingContextItemSelected", ContactsFragment.class );

            	contactsSelector.startSelection( contactsGrid );
                break;
            }
        }

    }
	
    /**
     * On every resume the area-state machinery restarts and the adapter is rebuilt or kept, then
     * reset.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        AppLogger.logLifecycleEvent("onResume", ContactsFragment.class);
        
        Alaska.getAnalytics().startFragmentTimer( EventProperty.TimeInContactsTab );

        // activityReadyFlag is recomputed and changeObserver restarted on each resume; onPause
        // stops changeObserver again.
        activityReadyFlag.refresh();
        changeObserver.start();
        
        boolean gridLayout = preferences.getBoolean(PREFERENCE_CONTACTS_GRID_LAYOUT, true); 
        // The adapter is rebuilt on first resume, when the layout preference changed since it was
        // last built, or when the view (and so the grid) was recreated. Otherwise the existing
        // adapter is kept and only reset below. The
        // preference defaults to grid.
        if ( contactsAdapter == null || ( gridLayout != this.gridLayout ) || contactsGrid.getAdapter() == null )
        {
        	// Remembers the layout this adapter is built for, so a later preference change is
        	// detected.
        	this.gridLayout = gridLayout;

        	// Build the correct adapter for our layout type.
            if ( contactsAdapter != null )
            {
            	// The old adapter's state is cleared before it is dropped, mirroring what onPause
            	// does.
            	contactsAdapter.clearState();
            	contactsAdapter = null;
            }
            if ( contactsAdapter == null )
            {
	            // Both adapter types share the lazily built sections loader and differ only in how
	            // each contact is drawn.
	            if ( gridLayout )
	            {
	            	contactsAdapter = new ContactGridSectionAdapter(this, context, getSectionsLoader(), AppEnvironment.current());
	            }
	            else
	            {
	            	contactsAdapter = new ContactListSectionAdapter(this, context, getSectionsLoader(), AppEnvironment.current());
	            }
            }            
            contactsAdapter.setHeaderGap(3);
            
            // Layout the grid per our layout type.
	        if ( gridLayout )
	        {
	        	// Grid mode alone gets the item filter, no animation and no section headers; list
	        	// mode keeps the adapter's defaults for these.
	        	contactsAdapter.setItemFilter(searchListener);
	        	contactsAdapter.disableAnimation();
	        	contactsAdapter.setHeadersEnabled( false );
	        	// Column count and spacing come from resources, so they can differ by screen
	        	// configuration.
	        	contactsGrid.setNumColumns( getResources().getInteger(R.integer.contacts_grid_column_count) );
	        	contactsGrid.setHorizontalSpacing( getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing) );
	        	contactsGrid.setVerticalSpacing( getResources().getDimensionPixelSize(R.dimen.contacts_grid_spacing) );
	        	contactsGrid.setStackFromBottom(false);
	        	contactsGrid.setScrollingCacheEnabled(false);
	        }
	        else
	        {
	        	// List mode is a one-column grid with no gaps between rows.
	        	contactsGrid.setNumColumns( 1 );
	        	contactsGrid.setHorizontalSpacing( 0 );
	        	contactsGrid.setVerticalSpacing( 0 );
	        }

	        contactsGrid.setAdapter( contactsAdapter );
	        // Restores the first visible position saved by the last onDetach, which may come from
	        // an earlier fragment instance.
	        contactsGrid.setSelection( scrollPosition );
        }
        
        // Do a hard reset of the adapter state.
        if ( contactsAdapter != null )
        {
            // Runs on every resume, whether the adapter was rebuilt or kept.
            contactsAdapter.resetState();
        }
    }
    
    /**
     * Undoes onResume in roughly reverse order and also hides the keyboard, so it does not stay up
     * over another tab.
     */
    @Override
    public void onPause()
    {
        AppLogger.logLifecycleEvent("onPause", ContactsFragment.class);
        
        // Cleared here and reset in the next onResume.
        if ( contactsAdapter != null )
            contactsAdapter
        	.clearState();
        
        // Uses the window token of the search box itself, so this works even when nothing else
        // holds focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); 
        
        // Both observers stop here, so no state updates reach the hidden views while paused.
        changeObserver.stop();
        lifecycleObserver.stop();
        
        Alaska.getAnalytics().stopFragmentTimer( EventProperty.TimeInContactsTab );

        super.onPause();
    }
    
    
    /**
     * The layout mode the current adapter was built for; its initial false does not matter because
     * a null adapter forces the first build.
     */
    private boolean gridLayout;
    
    
    /**
     * Pattern.quote makes the typed text match literally: "a.b" matches only "a.b", not "axb", and
     * unbalanced brackets cannot break the regex.
     */
    @Override
    public final void onSearchTextChanged( String newText )
    {
        contactsListSource
        .setFilter( Pattern.quote(newText) );
    }

    /**
     * Built in a field initializer that depends on api, which is initialized first because field
     * initializers run in textual order and api is declared above.
     */
    final TextFilteredList<UserProfile> contactsListSource
    = new ContactTitleFetcher( this, api.getContactList() );
	
    private final DialogInterface.OnDismissListener deleteDialogDismissListener = new PopupDismissListener(this);
    
    /**
     * Given to the grid adapter as its item filter in onResume; list mode never uses it.
     */
    GridViewFactory searchListener = new ContactGridViewFactory(this);
    
	/**
	 * Package-private and stopped in onPause.
	 */
	BackgroundTask2 lifecycleObserver = new PendingCategoryAction(this);
    
    private final BackgroundTask changeObserver = new ContactsChangeObserver(this);
    
    private final AsyncLoader<Boolean> activityReadyFlag = new ActivityReadyFlag(this);

    /**
     * Created on first use by getSectionsLoader so each fragment instance builds it once; the
     * adapters and ContactsChangeObserver all share that one instance.
     */
    private ItemList<Section<UserProfile, Long>> sectionsLoader;
    /**
     * Created and cached by SectionedContactsLoader the first time it computes sections.
     */
    ObservableList<ContactInfo> categoriesSource;

    final ItemList<Section<UserProfile, Long>> getSectionsLoader()
    {
    	if ( sectionsLoader == null )
    	{
    		sectionsLoader = new SectionedContactsLoader(this);
    	}
    	return sectionsLoader;
    }

    /**
     * Contextual menu from selection mode; returns true for the two handled actions and false for
     * any other id.
     */
    @Override
    public final boolean onActionItemClicked(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.contextual_delete:
        {
        	// With nothing selected the delete action does nothing and selection mode stays open.
        	List<UserProfile> selectedItems = contactsSelector.getSelectedItems();
            if ( ! selectedItems.isEmpty() )
            {
                confirmDelete( selectedItems );
                // The delete listener holds its own copy of the selection, so ending selection
                // here does not change which contacts get deleted.
                contactsSelector.finish();
            }
            return true;
        }
        
        case R.id.contextual_move_contact:
        {
            moveSelectedContacts();
            return true;
        }
        }
        return false;
    }

    /**
     * Opens the category picker only when at least one selected contact has a URI, but ends
     * selection mode in every case.
     */
    private void moveSelectedContacts()
    {
        ArrayList<String> uris = getSelectedUris();
        if ( uris.size() > 0 )
        {
        	Intent selectCategoryIntent = new Intent(getActivity(), SelectCategoryActivity.class);
        	selectCategoryIntent.putStringArrayListExtra( "user_uri_list", uris );			
        	// Started without a result request, so nothing comes back here when the picker closes.
        	startActivity( selectCategoryIntent );
        }
        contactsSelector.finish();
    }

    /**
     * Returns a new list that is never null; it is empty when nothing is selected.
     */
    private ArrayList<String> getSelectedUris()
    {
    	ArrayList<String> uris = new ArrayList<String>();
    	List<UserProfile> selectedContacts = contactsSelector.getSelectedItems();
    	// For example, three selected contacts of which one has an empty URI yield a list of two
    	// URIs.
    	if ( selectedContacts != null && selectedContacts.size() > 0 )
    	{
    		for ( UserProfile contact : selectedContacts )
    		{
    			String uri = contact.uri;
    			if ( ! TextUtils.isEmpty(uri) )
    			{
    				uris.add(uri);
    			}
    		}
    	}
    	return uris;
    }
    
    /**
     * Opens the contact selector for adding people to a category, excluding those already in it;
     * does nothing when category is null, and otherwise categoryMembers must be non-null.
     */
    public static void launchSelectContacts( Activity activity, ContactInfo category, List<UserInfo> categoryMembers )
    {
    	if ( category != null )
        {
            // Members already in the category are excluded from the selection
            ArrayList<String> selectedContacts = new ArrayList<String>();
            // Members with an empty URI are skipped rather than excluded.
            for( UserInfo categoryMember : categoryMembers )
            {
            	String userUri = categoryMember.userUri;
            	if ( !TextUtils.isEmpty( userUri ) )
            	{
            		selectedContacts.add( userUri );
            	}
            }

            Intent intent = new Intent( activity, SelectContactActivity.class );
            // The exclusion extra is added only when at least one member has a URI.
            if ( selectedContacts.size() > 0 )
            {
            	intent.putStringArrayListExtra("com.calvilio.excludedcontacts", selectedContacts);
            }
            
            intent.putExtra("com.calvilio.selectedcategoryid", category.id);
            intent.putExtra("com.calvilio.additionalmessage", activity.getResources().getString(R.string.select_contacts_to_move, category.name));
            intent.putExtra("com.calvilio.selectall", false );
            
            // The literal request code 5 identifies this selector's result in the caller's
            // onActivityResult.
            activity.startActivityForResult( intent, 5 );
         }
    }

    /**
     * Shows a confirmation dialog for deleting the given contacts; a null or empty list shows
     * nothing.
     */
    private void confirmDelete( List<UserProfile> selectedItems )
    {
        if ( selectedItems != null && selectedItems.size() > 0 )
        {
            // The copy is what the delete listener acts on, so later changes to the selection list
            // do not affect the delete.
            ArrayList<UserProfile> contactsToDelete = new ArrayList<UserProfile>(selectedItems);
            final BaseDialog dialog = new BaseDialog( getActivity() );

            String title;
            String message;
            // Two or more contacts get a title with the count (for three, the multi title is
            // formatted with 3) and a generic message; a single contact gets its display name in
            // both title and message.
            if ( selectedItems.size() > 1 )
            {
	            title = String.format( getString(R.string.contacts_dialog_delete_multi_title), selectedItems.size() );
	            message = getString(R.string.contacts_dialog_delete_multi_block_info);
            }
            else
            {
	            title = String.format( getString(R.string.contacts_dialog_delete_title), selectedItems.get( 0 ).displayName);
	            message = String.format( getString( R.string.contacts_dialog_delete_block_info ), selectedItems.get( 0 ).displayName );

            }
            dialog.setTitle( title );
            dialog.setCheckboxLabel( R.string.contacts_dialog_delete_block_label );
            dialog.setMessage( message );
            dialog.setButtonText( R.string.delete );
            // The listener reads the dialog's block checkbox only when the button is pressed, not
            // when the dialog is built.
            dialog.setButtonListener( new DeleteContactsListener(this, contactsToDelete, dialog) );
            dialog.setOnDismissListener( deleteDialogDismissListener );

            dialog.show();
        }
    }
    
    /**
     * Saves the scroll position into the static field before the view goes away, so the next
     * instance's onResume can restore it, and ends any open selection.
     */
    @Override
    public void onDetach()
    {
        AppLogger.logLifecycleEvent("onDetatch", ContactsFragment.class);
        scrollPosition = contactsGrid.getFirstVisiblePosition();
        contactsSelector.finish();
        super.onDetach();
    }

	/**
	 * Resets the selection, leaving the ending of selection mode to finish().
	 */
	public final void clearSelection() 
	{
		contactsSelector.reset();
	}
}
