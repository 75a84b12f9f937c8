/*
 * Lists contacts in a one-column sticky-header grid, with a centered title in the action bar and a
 * continue button. The adapter is built from a contacts loader on which hideFoundFriends has been
 * called, the shared scheduler and a new image cache, and it is resumed and paused with the
 * activity. Row taps and the continue button each go to their own listener. Each resume writes
 * false to "has_shown_pyk_invite".
 */
package com.app.setup;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.Button;

import com.app.Alaska;
import com.app.R;
import com.calvilio.contacts.ContactsListLoader;
import com.app.ui.SimpleCenteredActionBar;
import com.calvilio.ui.channelpost.FindFriendsAdapter;
import com.app.util.Environment2;
import com.app.util.Scheduler;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageOptions;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class PykInviteFriendsActivity extends SetupBaseActivity
{
    Scheduler contactStore = Environment2.getScheduler();
    private FindFriendsAdapter friendsAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate is called only at the end of this method, after the layout, action bar
        // and adapter are set up.
        setContentView(R.layout.activity_setup2_invite_friends_to_bbm);

        ContactsListLoader select = new ContactsListLoader(Alaska.getContacts(),Alaska.getSessionStore());
        select.hideFoundFriends();

        String title = getString(R.string.find_friend_category_get_bbm);
        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false);
        SimpleCenteredActionBar centeredTitle = new SimpleCenteredActionBar(this, title);
        ab.setCustomView(centeredTitle, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

 		friendsAdapter = new FindFriendsAdapter(this, select,
                                                contactStore,
                                                ImageCache.create(new ImageOptions(),
                                                this));
		
		StickyGridHeadersGridView stickyContainer;
		stickyContainer=(StickyGridHeadersGridView)findViewById(R.id.inviteFriendsList);
		// One column with no spacing makes the grid behave like a plain list with sticky section
		// headers.
		stickyContainer.setNumColumns(1);
		stickyContainer.setHorizontalSpacing(0);
		stickyContainer.setVerticalSpacing(0);
		stickyContainer.setAdapter(friendsAdapter);
		stickyContainer.setOnItemClickListener(new PykInviteItemClickListener(this));
		((Button)findViewById(R.id.button_continue)).setOnClickListener(new PykInviteClickListener(this));

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The adapter runs only in the foreground: resumed after super.onResume here and paused
        // after super.onPause below.
        friendsAdapter.resume();
        // ContactUploadChoiceListener sets this key to true when upload is declined; each resume
        // here writes false.
        Alaska.getPreferences().edit().putBoolean("has_shown_pyk_invite", false).commit();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        friendsAdapter.pause();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
