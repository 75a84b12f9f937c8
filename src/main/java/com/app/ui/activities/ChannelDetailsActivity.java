/*
 * Hosts ChannelDetailsFragment for the screen's channel and adds a footer with one save action;
 * when option 0 reaches onOptionSelected, the fragment saves its edits.
 */
package com.app.ui.activities;

import android.os.Bundle;

import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.calvilio.ui.channels.ChannelDetailsFragment;

/**
 * A channel's profile, shown by ChannelDetailsFragment. The footer saves the owner's edits.
 */
public class ChannelDetailsActivity extends BaseChannelActivity {

    private ChannelDetailsFragment detailsFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_details);

        // Only a fresh start creates and adds the fragment. After recreation the fragment manager
        // has already restored it, so it is found by container id instead of a second copy being
        // added.
        if (savedInstanceState == null) {
            detailsFragment = new ChannelDetailsFragment();
            detailsFragment.setChannelUri(getChannelUri());
            getFragmentManager().beginTransaction().replace(R.id.channel_details_container, detailsFragment).commit();
        } else {
            detailsFragment = (ChannelDetailsFragment) getFragmentManager().findFragmentById(R.id.channel_details_container);
        }

        final FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The save action gets id 0, which is the position that onOptionSelected checks.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_navigationbar_settings, R.string.save), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new ChannelDetailsCallback(this));
    }

    final void onOptionSelected(final int position) {
        // Any other position is ignored.
        if (position == 0) {
            detailsFragment.saveChanges();
        }
    }
}
