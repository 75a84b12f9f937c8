/*
 * Base activity for channel screens that keeps the channel URI across recreation and routes the
 * hardware menu key to the slide menu. onCreate reads the URI first from the launching intent,
 * then from saved state. onSaveInstanceState writes it back under the same key.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.TriState;

public abstract class BaseChannelActivity extends BaseSlidingMenuActivity {

    private String channelUri;

    public BaseChannelActivity() {
        super();
    }

    public BaseChannelActivity(final Class<? extends Activity> clazz) {
        super(clazz);
    }

    protected String getChannelUri() {
        return channelUri;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent extra wins, and saved state is only a fallback when the extra is missing or
        // empty.
        channelUri = null;
        if (getIntent() != null) {
            channelUri = getIntent().getStringExtra("bbm_channel_uri");
        }
        if (TextUtils.isEmpty(channelUri) && savedInstanceState != null) {
            channelUri = savedInstanceState.getString("bbm_channel_uri");
        }

        final HardwareMenuButtonListener listener = new HardwareMenuButtonListener(this);
        setMenuButtonListener(listener);
    }

    /**
     * The default is false, so the hardware menu key opens no secondary menu unless a subclass
     * fills it in and returns true.
     */
    protected boolean onPrepareSlideMenu(final SlideMenuFragment slideMenuFragment) {
        return false;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("bbm_channel_uri", channelUri);
    }

    @Override
    protected boolean isBackEnabled() {
        // Back stays allowed for YES and MAYBE, and is blocked only when the channel's state is
        // NO.
        return Alaska.getChannelModel().getChannel(channelUri).triState != TriState.NO;
    }

    @Override
    protected void closeActivity() {
        final View channelRemovedView = findViewById(R.id.channel_removed);
        if (channelRemovedView != null && channelRemovedView.getVisibility() != View.VISIBLE) {
            channelRemovedView.setVisibility(View.VISIBLE);
            Alaska.getUiController().refresh();
        }
    }
}
