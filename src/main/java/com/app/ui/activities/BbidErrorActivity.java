/*
 * Shows an error screen for a failed setup step, with a title and description chosen from an error
 * code in the launching intent. onCreate and onNewIntent both pass their intent to
 * updateErrorText, so a reused instance refreshes its text for each new error. The retry button's
 * behaviour lives in BbidErrorRetryListener.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;

public class BbidErrorActivity extends Activity {
  /**
   * Stores the class name as a plain string.
   */
  public static String ACTIVITY_CLASS_NAME = "com.calvilio.ui.activities.BbidErrorActivity";
  public static int RESULT_RETRY = 1;
  public static int RESULT_ABORT = 2;

  private Button retryButton;
  private TextView descriptionView;
  private TextView titleView;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_setup2_error);

    retryButton = (Button) findViewById(R.id.button_retry);
    descriptionView = (TextView) findViewById(R.id.errorDescription);
    titleView = (TextView) findViewById(R.id.error);
    // A default description is shown at once. updateErrorText then sets it again, along with the
    // title.
    descriptionView.setText(Html.fromHtml(getString(R.string.setup_error_message)));

    retryButton.setOnClickListener(new BbidErrorRetryListener(this));

    // Get the intent and display the error if there was one.
    updateErrorText(getIntent());
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);

    // Display error in case there was one present.
    updateErrorText(intent);
  }

  /**
   * Starts from the default title and description, and the switch replaces one or both. Any code
   * not listed keeps both defaults.
   */
  private void updateErrorText(final Intent intent) {
    CharSequence description = Html.fromHtml(getString(R.string.setup_error_message));
    String title = getString(R.string.setup_error_title);

    // Error code is in the IDS_ACTIVTY_RESULT extra.
    switch (intent.getIntExtra("IDS_ACTIVTY_RESULT", 49999)) {
      // This code is logged as not being an error, yet the screen still shows the generic problem
      // message.
      case 50152:
        AppLogger.logErrorMessage(
            "IDS error callback was invoked with the code 'USER_CASCELLED_AUTHORIZATION', which isn't an error");
        description = getString(R.string.a_problem_has_occurred_in_bbm);
        break;
      // These two codes share the same title and description.
      case 50004:
      case 50156:
        title = getString(R.string.unable_to_complete_setup);
        description = getString(R.string.blackberry_id_is_not_responding);
        break;
      case 50150:
        description = getString(R.string.a_problem_has_occurred_in_bbm);
        break;
      case 49999:
        description = getString(R.string.a_problem_has_occurred_in_bbm);
        AppLogger.logErrorMessage("IDS error callback was invoked with the deprecated "
            + "code 'IDS_DEFAULT_ERROR', which isn't supposed to be used anymore");
        break;
      case 50012:
        String info = "";
        if (intent.hasExtra("IDS_ACTIVTY_INFO")) {
          info = intent.getStringExtra("IDS_ACTIVTY_INFO");
        }
        // The match ignores case, so info "ca trust cannot be established" gives the device-time
        // text. Any other info, or none, gives the no-connection text.
        if (info.length() > 0 && info.equalsIgnoreCase("CA trust cannot be established")) {
          title = getString(R.string.incorrect_device_time);
          description = getString(R.string.please_ensure_the_device_time_is_correctly_set);
        } else {
          title = getString(R.string.no_connection_found);
          description = getString(R.string.your_connection_to_the_wireless_network_is_turned_off);
        }
        break;
      default:
        break;
    }

    // Both views are set once at the end, whatever branch was taken.
    descriptionView.setText(description);
    titleView.setText(title);
  }
}
