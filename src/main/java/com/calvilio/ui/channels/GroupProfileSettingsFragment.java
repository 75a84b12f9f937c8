package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.AppLogger;
import com.app.R;

/**
 * Settings tab of the group profile: leads to the group's settings. The group comes in the
 * "groupUri" argument.
 */
public class GroupProfileSettingsFragment extends Fragment
{
    String groupUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLogger.logLifecycleEvent("onCreateView", GroupProfileSettingsFragment.class);
        this.groupUri = getArguments().getString("groupUri");
        View layout = inflater.inflate(R.layout.fragment_group_profile_settings, container, false);
        layout.findViewById(R.id.group_profile_open_settings).setOnClickListener(new GroupSettingsOpenListener(this));
        return layout;
    }
}
