/*
 * Refreshes ProfileDetailsFragment's views from the current profile each time its background load
 * finishes.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.livelist.MessageTextFormatter;

final class ProfileDetailsUpdater extends BackgroundTask
{
    final ProfileDetailsFragment fragment;

    ProfileDetailsUpdater(ProfileDetailsFragment profiledetailsfragment)
    {
        super((byte) 0);
        fragment = profiledetailsfragment;
    }

    @Override
    protected final void onLoadFinished()
    {
        // Skipped while the fragment is not attached, since it then has no activity or resources
        // to draw with.
        if(fragment.isAdded())
        {
            // An empty personal message shows the no-status placeholder string instead.
            fragment.moodView.setText(fragment.getProfile().personalMessage.isEmpty() ? fragment.getResources().getString(R.string.profile_no_status_message) : fragment.getProfile().personalMessage, TextView.BufferType.SPANNABLE);
            fragment.statusView.setText(MessageTextFormatter.formatStatus(fragment.getActivity(), "", fragment.getProfile().currentStatus));
            // The location row is shown, with the local-time label, only when the profile's
            // showLocationTimezone flag is set. Otherwise the row is hidden.
            if(fragment.getProfile().showLocationTimezone)
            {
                fragment.locationView.setVisibility(View.VISIBLE);
                fragment.locationView.setLocation(MessageTextFormatter.getLocalTimeLabel(fragment.getProfile()));
            } else
            {
                fragment.locationView.setVisibility(View.GONE);
            }
        }
    }
}
