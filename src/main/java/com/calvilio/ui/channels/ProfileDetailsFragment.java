/*
 * Shows one user's mood, status and location/time-zone details, for the user named by the
 * "user_uri" argument. onCreateView only inflates the layout and keeps the three views.
 * ProfileDetailsUpdater fills those views from the profile store and runs between onResume and
 * onPause.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.ui.LocationTimezoneContainer;

public class ProfileDetailsFragment extends Fragment
{

    public ProfileDetailsFragment()
    {
    	this.store = Alaska.getProfileManager();
        this.updater = new ProfileDetailsUpdater(this);
    }

    /**
     * Looks the profile up in the store on every call rather than keeping a copy, so each refresh
     * reads whatever the store returns at that moment.
     */
    protected final UserProfile getProfile()
    {
        return store.getUserProfile(profileUri);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        AppLogger.logLifecycleEvent("onCreateView", ProfileDetailsFragment.class);
        profileUri = getArguments().getString("user_uri");
        // A missing or empty user_uri aborts with IllegalStateException, because every profile
        // lookup depends on it.
        if(profileUri == null || profileUri.isEmpty())
            throw new IllegalStateException("ProfileActivity invoked without user uri");
        View view = layoutinflater.inflate(R.layout.fragment_profile_details, viewgroup, false);

        moodView = (TextView)view.findViewById(R.id.profile_mood);
        statusView = (TextView)view.findViewById(R.id.profile_status);
        locationView = (LocationTimezoneContainer)view.findViewById(R.id.profile_location_container);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppLogger.logLifecycleEvent("onResume", ProfileDetailsFragment.class);
        updater.start();
    }

    @Override
    public void onPause()
    {
        // The updater is stopped before super.onPause, mirroring its start after super.onResume.
        updater.stop();
        AppLogger.logLifecycleEvent("onPause", ProfileDetailsFragment.class);
        super.onPause();
    }

   
    TextView moodView;
    TextView statusView;
    LocationTimezoneContainer locationView;
    protected final UserProfileManager store;
    private String profileUri;
    private final BackgroundTask updater;
}
