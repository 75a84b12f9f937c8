/*
 * Shows the upgrade-needed screen and hands clicks on its one button to UpgradeClickListener,
 * which receives this activity.
 */
package com.app.setup;

import android.os.Bundle;
import android.widget.Button;

import com.app.R;

public class UpgradeActivity extends SetupBaseActivity
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_upgrade_needed);
        ((Button) findViewById(R.id.upgrade_button)).setOnClickListener(new UpgradeClickListener(this));
    }
}
