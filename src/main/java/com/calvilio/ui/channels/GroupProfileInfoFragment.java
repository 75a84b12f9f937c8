/*
 * Info tab that reads its group uri from the arguments when the view is built, and shows the
 * description and a list of member names held in a string ArrayAdapter. A refresh task fills both;
 * it is started in onResume and stopped in onPause, and it reads the group through the connection
 * helper and writes into these views.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.ApiClient;

/**
 * Info tab of the group profile: the description and the names of the members. The group comes
 * in the "groupUri" argument.
 */
public class GroupProfileInfoFragment extends Fragment
{
    String groupUri;
    TextView description;
    ArrayAdapter<String> memberNames;
    final ApiClient groupManager = Alaska.getConnectionHelper();
    private final GroupProfileInfoRefreshTask refreshTask = new GroupProfileInfoRefreshTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLogger.logLifecycleEvent("onCreateView", GroupProfileInfoFragment.class);
        // The arguments must be set; without them getArguments returns null and this line throws
        // NullPointerException.
        this.groupUri = getArguments().getString("groupUri");
        View layout = inflater.inflate(R.layout.fragment_group_profile_info, container, false);
        this.description = (TextView) layout.findViewById(R.id.group_profile_description);
        // Starts empty; the refresh task clears and refills it on each run.
        this.memberNames = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) layout.findViewById(R.id.group_profile_members)).setAdapter(this.memberNames);
        return layout;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.refreshTask.start();
    }

    @Override
    public void onPause()
    {
        // Stopped before super.onPause, the mirror of onResume, which starts it only after
        // super.onResume.
        this.refreshTask.stop();
        super.onPause();
    }
}
