package com.app.ui;

/**
 * A conversation's action bar, told whether the app is connected.
 */
public interface ActionBarTitleChanger {
    void setConnected(boolean connected);
}
