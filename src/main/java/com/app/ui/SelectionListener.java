package com.app.ui;

import com.briroto.android.api.GUser;

/**
 * Told which user was picked in a BrirotoUserSelector; null means all users.
 */
public interface SelectionListener {
    void onUserSelected(GUser user);
}
