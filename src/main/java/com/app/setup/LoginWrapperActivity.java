/*
 * Request code 1403 marks the login screen and 793 the error screen, and onActivityResult branches
 * on these plus code 0. Login errors open BbidErrorActivity, whose retry result relaunches login,
 * and login result 2 moves on to the next setup screen. Any path that breaks out of the switch
 * ends in exitWithCode.
 */
package com.app.setup;

import android.content.Intent;
import android.os.Bundle;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.activities.BbidErrorActivity;
import com.garrobex.ids.LoginActivity;

// This activity launches BBID's LoginActivity for the login portion of setup and routes its results.
// The launched flag makes sure BBID is launched only once per instance of this activity.
public class LoginWrapperActivity extends SetupBaseActivity 
{
    // result code of the login flow, set by SetupWrapperActivity.
    public static int loginResultCode=0;
    
    // whether bbid has been launched
    private boolean launched=false;
    private long launchTimestamp=0;
    
    /**
     * Builds the login intent and starts it under code 1403, which onActivityResult matches;
     * FLAG_ACTIVITY_NO_ANIMATION with overridePendingTransition(0, 0) suppresses the switch
     * animation.
     */
    private void currentState()
    {
    	Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("IDS_ACTIVITY_INTENT_CALLER", "IDS_ACTIVITY_CALLER_BBM_UI");
        i.putExtra("IDS_ACTIVITY_BBM_IMG", R.drawable.bbm_logo_splash);

        int backgroundColor = getResources().getColor(R.color.setup2_background);
        i.putExtra("IDS_ACTIVITY_BBM_BG", backgroundColor);

        // Pass along the spinner delay, if this activity was given one
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // A missing key gives 0; with no extras at all, no delay extra is added.
            i.putExtra("IDS_ACTIVITY_BBM_SPINNER_DELAY", extras.getInt("IDS_ACTIVITY_BBM_SPINNER_DELAY", 0));
        }

        startActivityForResult(i, 1403);
        overridePendingTransition(0, 0);
    }

	@Override
	protected void onResume()
	{
		overridePendingTransition(0, 0);
		super.onResume();
		// The flag is set right after launching, so later resumes, such as when login returns, do
		// not start it again.
		if ( !launched ) {
			currentState();
			launched=true;
			
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs before onResume, so the restored flag is in place before the
		// launch check; an absent key gives false.
		launched=savedInstanceState.getBoolean("hasBeenLaunchedBefore", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putBoolean("hasBeenLaunchedBefore", launched);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	AppLogger.logLifecycleEvent("onActivityResult", this.getClass());
        switch(requestCode)
        {
            // Every result for request 0 ends the screen: 202 finishes with success, and any other
            // code, 100 included through the break, exits with the code.
            case 0:
                if (resultCode != 100)
                {
                    if (resultCode == 202)
                    {
                        finishWithSuccess();
                        return;
                    }
                    exitWithCode();
                    return;
                }
                break;

            case 793: // response from BbidErrorActivity
                // Any other result from the error screen breaks out of the switch and exits.
                if (resultCode == BbidErrorActivity.RESULT_RETRY)
                {
                    currentState();
                    return;
                }
                break;

            case 1403: // response from LoginActivity
                // -2 is the error path: its code (49999 when the extra is absent) and message are
                // copied to the error screen, started under 793.
                if (resultCode == -2)
                {
                    Intent i = new Intent(this, BbidErrorActivity.class);
                    int error = data.getIntExtra("IDS_ACTIVTY_RESULT", 49999);
                    String msg = data.getStringExtra("IDS_ACTIVTY_INFO");
                    i.putExtra("IDS_ACTIVTY_RESULT", error);
                    i.putExtra("IDS_ACTIVTY_INFO", msg);
                    startActivityForResult(i, 793);
                    return;
                }
                if (resultCode == 2)
                {
                    replaceWithNext();
                    return;
                }
                // 0 breaks out to exitWithCode; any other code returns without action.
                if (resultCode == 0)
                {
                    break;
                }
                return;

            // Unknown request codes are ignored.
            default:
                return;
        }
        exitWithCode();
    }
}
