/*
 * Single-method callback for a refresh request, implemented by BrirotoRefreshCallback.
 */
package com.app.ui;

public interface RefreshCallback {
    void onRefresh();
}
