/*
 * Segment-control handler for the channel preview: it records the chosen index in activeFragment
 * and swaps the matching fragment into the preview container.
 */
package com.app.ui.activities;

import android.app.Fragment;

import com.app.R;
import com.app.ui.OptionSelectedListener2;

/**
 * Shows the about page for the first segment and the posts for the second.
 */
final class PreviewChannelSegmentListener implements OptionSelectedListener2 {
    final PreviewChannelActivity activity;

    PreviewChannelSegmentListener(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int index) {
        this.activity.activeFragment = index;
        // Index 0 picks aboutFragment; every other index picks membersFragment.
        Fragment fragment = index == 0 ? this.activity.aboutFragment : this.activity.membersFragment;
        this.activity.getFragmentManager().beginTransaction()
                .replace(R.id.channel_preview_fragment_container, fragment).commit();
    }
}
