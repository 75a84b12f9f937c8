package com.app.ui;

/**
 * Told the id of the tab picked in the MainTabBarView.
 */
public interface MainMenuCallback {
    void onMenuItemSelected(int tabId);
}
