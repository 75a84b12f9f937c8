/*
 * Shows the setup error screen with an error title, a description and a retry button whose clicks
 * go to RetryClickListener. An ErrorTask created with the instance runs only between onResume and
 * onPause. The text views are null until onCreate has run.
 */
package com.app.setup;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.observable.BackgroundTask;

public class SetupErrorActivity extends SetupBaseActivity {

	private BackgroundTask stateListener;
	TextView errorView;
    TextView errorDescriptionView;
	private Button retryButton;


    public SetupErrorActivity() {
		stateListener = new ErrorTask(this);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2_error);
        errorView=(TextView)findViewById(R.id.error);
        errorDescriptionView=(TextView)findViewById(R.id.errorDescription);
        retryButton=(Button)findViewById(R.id.button_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

	@Override
	protected void onResume()
	{
	    super.onResume();
	    stateListener.resume();
	}

	@Override
	protected void onPause()
	{
	    super.onPause();
	    stateListener.pause();
	}
}
