/*
 * Shows the people-you-know screen as a fragment, with a centered title in the action bar. The
 * fragment gets the shared scheduler, a contacts loader over the app's contacts and session store,
 * and the invite manager, and its continue action goes to PykAddFriendsClickListener. Each resume
 * writes false to "has_shown_pyk_add".
 */
package com.app.setup;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;

import com.app.Alaska;
import com.app.R;
import com.calvilio.contacts.ContactsListLoader;
import com.calvilio.invite.InviteManager;
import com.app.ui.SimpleCenteredActionBar;
import com.calvilio.ui.channels.PeopleYouKnowFragment;
import com.app.util.Environment2;
import com.app.util.Scheduler;

public class PykAddFriendsActivity extends SetupBaseActivity
{
	/**
	 * The initializer runs at construction, before onCreate, so the scheduler is ready when the
	 * fragment is built.
	 */
	private Scheduler contactStore = Environment2.getScheduler();
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_pyk_invite);
        
        final ContactsListLoader select = new ContactsListLoader(Alaska.getContacts(),Alaska.getSessionStore());
        PeopleYouKnowFragment picker = new PeopleYouKnowFragment(contactStore, select, InviteManager.getInstance((Context) this));
        picker.setContinueClickListener(new PykAddFriendsClickListener(this));

        // Put the invite fragment in place
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.setup_activity_complete_root, picker, "tag_pyk_invite_friends_fragment");
        // When the activity is already finishing, the commit is skipped and no fragment is added.
        if(!isFinishing())
        {
            ft.commit();
        }

        // Configure the action bar
        String title = getString(R.string.find_friend_category_invite);
        // getActionBar returns null when the theme has no action bar, so this screen needs a theme
        // with one.
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false);
        SimpleCenteredActionBar centeredTitle = new SimpleCenteredActionBar(this, title);
        // The custom view fills the whole bar, and DISPLAY_SHOW_CUSTOM as the only option hides
        // the default title and icon.
        ab.setCustomView(centeredTitle, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // ContactUploadChoiceListener sets this same key to true when upload is declined; here
        // each resume writes false.
        Alaska.getPreferences().edit().putBoolean("has_shown_pyk_add", false).commit();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
