/*
 * Shows a segmented control that switches between two blocked-item fragments in a single
 * container, plus a footer bar whose clicks go to a listener helper. showFragment removes
 * whichever fragment is present, hides its view and clears its field, then creates a new fragment
 * for index 0 or 1 and swaps it into the container. Because of this, at most one of the two
 * fragment fields is non-null at a time. onMenuClosed passes the menu-closed event on to whichever
 * fragment exists. The screen opens on index 0.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.app.ui.FooterActionBar;
import com.app.ui.OptionSelectedListener2;
import com.app.ui.SegmentedControl;
import com.calvilio.ui.channels.BlockedContactsFragment;
import com.calvilio.ui.channels.BlockedInvitesFragment;
import com.calvilio.ui.channels.BlockedUpdatesFragment;

/**
 * Controls and options for blocked users.
 */
public class BlockedContactsActivity extends BaseActivity implements OptionSelectedListener2 {

  /**
   * Fetched in onCreate, not when the field is declared.
   */
  protected UserProfileManager contactService;
  /**
   * A reference to the fragment.
   */
  private BlockedInvitesFragment contactsFragment = null;
  /**
   * Non-null only while its fragment is the one shown.
   */
  private BlockedUpdatesFragment numbersFragment = null;

  final Handler handler = new Handler();

  public BlockedContactsActivity() {
    super(SettingsActivity.class);
  }

  /**
   * Initialise the activity.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    contactService = Alaska.getUserProfileManager();

    setContentView(R.layout.activity_blocked_contacts);

    final ActionBar cab = getActionBar();
    cab.setDisplayShowHomeEnabled(false);
    cab.setDisplayHomeAsUpEnabled(false);
    cab.setDisplayUseLogoEnabled(false);

    FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
    footerActionBar.setOverflowEnabled(false);
    footerActionBar.setFooterActionBarListener(new BlockedContactsFooterListener(this));

    SegmentedControl selector = (SegmentedControl) findViewById(R.id.blocked_contacts_selector);
    selector.setOnOptionSelectedListener(this);
    // Index 0 shows BlockedInvitesFragment. Index 1 shows BlockedUpdatesFragment.
    showFragment(0);
  }

  @Override
  protected final void onMenuClosed() {
    // Both fields are checked, but showFragment leaves at most one of them set.
    if (numbersFragment != null) {
      numbersFragment.onMenuClosed();
    }

    if (contactsFragment != null) {
      contactsFragment.onMenuClosed();
    }
  }

  @Override
  public final void onOptionSelected(final int index) {
    // The fragment is swapped before the options menu is invalidated, so the rebuilt menu matches
    // the new selection.
    showFragment(index);

    showContent();

    invalidateOptionsMenu();
  }

  /**
   * Show the selected fragment.
   *
   * @param index The fragment index.
   */
  private void showFragment(final int index) {
    BlockedContactsFragment fragment = null;

    FragmentTransaction transaction = getFragmentManager().beginTransaction();

    // The current fragment is removed even when the same index is chosen again, so picking an
    // option always creates a fresh fragment.
    if (numbersFragment != null) {
      transaction.remove(numbersFragment);

      // The view can be null if the fragment has not created it yet.
      if (numbersFragment.getView() != null) {
        numbersFragment.getView().setVisibility(View.GONE);
      }

      numbersFragment = null;
    }
    if (contactsFragment != null) {
      transaction.remove(contactsFragment);
      if (contactsFragment.getView() != null) {
        contactsFragment.getView().setVisibility(View.GONE);
      }
      contactsFragment = null;
    }

    switch (index) {
      case 0:
        if (contactsFragment == null) {
          contactsFragment = new BlockedInvitesFragment();
        }

        fragment = contactsFragment;

        break;
      case 1:
        if (numbersFragment == null) {
          numbersFragment = new BlockedUpdatesFragment();
        }

        fragment = numbersFragment;
        break;
      default:
    }

    // The new fragment is placed in the container. Because commit is asynchronous, the swap
    // happens on a later pass of the main thread.
    transaction.replace(R.id.blocked_contacts_fragment_container, fragment);
    transaction.commit();
  }
}
