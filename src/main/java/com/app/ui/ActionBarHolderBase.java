package com.app.ui;

import android.app.ActionBar;
import android.view.View;
import android.widget.ImageView;

import com.google.common.base.Optional;

/**
 * Base of the custom action bars of the conversation screens. While the app is offline the bar is
 * shown dimmed.
 */
public abstract class ActionBarHolderBase implements ActionBarTitleChanger {

    Optional<ActionBar> hostActionBar = Optional.absent();
    Optional<ImageView> brirotoIcon = Optional.absent();

    @Override
    public void setConnected(boolean connected) {
        if (hostActionBar.isPresent()) {
            View customView = hostActionBar.get().getCustomView();
            if (customView != null) {
                customView.setAlpha(connected ? 1.0f : 0.5f);
            }
        }
    }
}
