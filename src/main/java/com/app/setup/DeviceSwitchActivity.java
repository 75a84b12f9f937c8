/*
 * Shows the device-switch screen with two footer buttons, each given its own listener that holds
 * this activity. A DeviceSwitchCheckTask is created with the instance and runs only in the
 * foreground, resumed in onResume and paused in onPause.
 */
package com.app.setup;

import android.os.Bundle;
import android.widget.Button;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfileManager;

public class DeviceSwitchActivity extends SetupBaseActivity
{
    UserProfileManager session;
    SetupManager deviceList;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Both are fetched from the app singleton in onCreate, so they are null until it has run.
        session = Alaska.getUserProfileManager();
        deviceList = Alaska.getInstance().getSetupState();
        
        setTitle(R.string.sign_in_to_bbm);
        setContentView(R.layout.activity_setup2_switch_devices);
        
        ((Button) findViewById(R.id.setup_footer_button_left)).setOnClickListener(new DeviceSwitchClickListener(this));
        ((Button) findViewById(R.id.setup_footer_button_right)).setOnClickListener(new DeviceSwitchSubmitListener(this));
    }

    private BackgroundTask switchListener = new DeviceSwitchCheckTask(this);

    @Override
    protected void onPause()
    {
        super.onPause();
        switchListener.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        switchListener.resume();
    }
}
