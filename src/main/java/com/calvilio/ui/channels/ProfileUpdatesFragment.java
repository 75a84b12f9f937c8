/*
 * Lists profile updates for the user named by the "user_uri" argument, newest first.
 * createUpdatesLoader wraps the store's recent updates in an UpdateFilter for that user, then in
 * an UpdatesComparator that sorts them. createAdapter is the hook that subclasses override to bind
 * rows differently. Each resume clears the store's hasNewUpdate setting.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.UserProfileManager;

import java.util.List;

public class ProfileUpdatesFragment extends Fragment
{

    public ProfileUpdatesFragment()
    {
        store = Alaska.getProfileManager();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_profile_updates, viewgroup, false);
        AppLogger.logLifecycleEvent("onCreateView", ProfileUpdatesFragment.class);
        String userUri = "";
        // With no arguments, or no user_uri key, the URI falls back to an empty string.
        if(getArguments() != null)
            userUri = getArguments().getString("user_uri", "");
        ProfileUpdatesAdapter2 adapter = createAdapter(userUri);
        ListView listView = (ListView)view.findViewById(R.id.profile_updates_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.profile_update_empty_view));
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppLogger.logLifecycleEvent("onResume", ProfileUpdatesFragment.class);
        // The flag is cleared on every resume, not only on the first one.
        store.setSetting("hasNewUpdate", Boolean.valueOf(false));
    }

    protected final ItemSource<List<ProfileUpdate>> createUpdatesLoader(String s)
    {
        UpdateFilter filter = new UpdateFilter(this, store.getRecentUpdates(), s);
        // The filter is applied first, so sorting only sees updates that passed it.
        return new UpdatesComparator(this, filter);
    }

    protected ProfileUpdatesAdapter2 createAdapter(String s)
    {
        return new ProfileUpdatesAdapter2(this, getActivity(), createUpdatesLoader(s));
    }

	protected final UserProfileManager store;
}
