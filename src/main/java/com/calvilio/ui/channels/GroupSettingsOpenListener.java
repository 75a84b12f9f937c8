/*
 * Click listener that opens GroupSettingsActivity for the settings tab's group, passing its uri as
 * the "groupUri" extra.
 */
package com.calvilio.ui.channels;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.GroupSettingsActivity;

/**
 * Opens the settings of the profile's group.
 */
final class GroupSettingsOpenListener implements View.OnClickListener
{
    final GroupProfileSettingsFragment fragment;

    GroupSettingsOpenListener(GroupProfileSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        AppLogger.logGestureEvent("openSettings Clicked", GroupProfileSettingsFragment.class);
        Intent intent = new Intent(this.fragment.getActivity(), GroupSettingsActivity.class);
        // groupUri is read at click time, so it is the value set in onCreateView; a null uri is
        // passed as a null extra.
        intent.putExtra("groupUri", this.fragment.groupUri);
        this.fragment.startActivity(intent);
    }
}
