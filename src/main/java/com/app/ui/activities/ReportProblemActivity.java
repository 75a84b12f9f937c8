/*
 * Runs a three-step wizard for reporting a problem: step one collects an e-mail address and an
 * incident id, step two runs a ReportSender task while showing its status, and step three shows
 * the outcome until Done finishes the activity. The current step is held in the step field and is
 * switched by setStep, which swaps the three step views, sets the header buttons and starts the
 * sender on entering step two. Listener and watcher objects are built with this activity and call
 * back into its package-private members such as advanceStep and updateUploadButton.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfileManager;
import com.app.ui.ActivityHook;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.voice.CallVolumeController;
import com.app.util.ActivityUtils;
import com.google.common.base.Optional;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportProblemActivity extends ListenableActivity {
  private HeaderButtonActionBar headerBar;
  ProgressBar progressBar;
  TextView reportStatusText;
  private View reportRootView;
  private View step01View;
  TextView devicePinText;
  EditText emailField;
  EditText incidentField;
  Button uploadButton;
  private Button emailButton;
  private View step02View;
  private View step03View;
  protected UserProfileManager service = Alaska.getService();
  /**
   * Read on entering step three to decide whether the sent label shows; it starts true.
   */
  boolean sentLabelVisible = true;
  private TextView sentLabel;
  private TextView incidentLabel;

  private final View.OnTouchListener touchListener = new ReportTouchListener(this);
  private final TextWatcher emailWatcher = new ReportEmailWatcher(this);
  private final TextWatcher incidentWatcher = new ReportIncidentWatcher(this);
  boolean uploadStarted = false;
  public BackgroundTask activityTask = new ReportActivityTask(this);
  /**
   * onCreate does not call setStep, so until the first step change the step views keep the
   * visibility set in the layout.
   */
  ReportStep step = ReportStep.STEP01;
  /**
   * Stays absent until step two creates a ReportSender.
   */
  Optional<ReportSender> reportTask = Optional.absent();
  Optional<PendingReport> pendingReports = Optional.absent();

  {
    // Instance initializer, so both listeners are registered during construction, before any
    // lifecycle callback reaches them.
    addListener(new ActivityHook());
    addListener(new CallVolumeController());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_problem);
    headerBar = new HeaderButtonActionBar(this, getString(R.string.report_problem_activity_report_a_problem), getString(R.string.cancel_narrowbutton), getString(R.string.done));
    // Done stays disabled until setStep reaches step three.
    headerBar.setPositiveButtonEnabled(false);
    headerBar.setNegativeButtonOnClickListener(new ReportCancelListener(this));
    headerBar.setPositiveButtonOnClickListener(new ReportDoneListener(this));
    ActionBar actionBar = getActionBar();
    actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

    reportRootView = findViewById(R.id.activity_report_problem_root_view);
    reportRootView.setOnTouchListener(touchListener);

    step01View = findViewById(R.id.activity_report_problem_step01_view);
    devicePinText = (TextView)findViewById(R.id.device_pin_text);
    emailField = (EditText)findViewById(R.id.email_field);
    emailField.addTextChangedListener(emailWatcher);
    incidentField = (EditText)findViewById(R.id.incident_field);
    incidentField.addTextChangedListener(incidentWatcher);
    uploadButton = (Button)findViewById(R.id.upload_button);
    uploadButton.setOnClickListener(new UploadClickListener(this));
    emailButton = (Button)findViewById(R.id.email_button);
    emailButton.setOnClickListener(new EmailClickListener(this));

    step02View = findViewById(R.id.activity_report_problem_step02_view);
    progressBar = (ProgressBar)findViewById(R.id.progress_bar);
    reportStatusText = (TextView)findViewById(R.id.report_status);

    step03View = findViewById(R.id.activity_report_problem_step03_view);
    sentLabel = (TextView)findViewById(R.id.problem_report_sent_label);
    incidentLabel = (TextView)findViewById(R.id.incident_label);

    // setText here fires incidentWatcher, because the watcher was attached above, so a prefilled
    // id is handled like a typed one.
    String incidentId = getIntent().getStringExtra("incidentId");
    if (!TextUtils.isEmpty(incidentId)) {
      incidentField.setText(incidentId);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // activityTask runs only between onResume and onPause.
    activityTask.start();
  }

  @Override
  protected void onPause() {
    activityTask.stop();
    super.onPause();
  }

  final boolean isIncidentIdValid() {
    // String.matches needs the whole text to match: "INC" plus exactly twelve digits, so
    // INC123456789012 passes while INC12345 or a lower-case "inc" prefix fails.
    return incidentField.getText().toString().matches("INC[0-9]{12}");
  }

  // Moves the wizard on to the step after the current one.
  void advanceStep() {
    // DONE falls to default, so calling this after the wizard ends does nothing.
    switch (step) {
      case STEP01:
        setStep(ReportStep.STEP02);
        break;
      case STEP02:
        setStep(ReportStep.STEP03);
        break;
      case STEP03:
        setStep(ReportStep.DONE);
        break;
      default:
        break;
    }
  }

  // Upload needs a valid e-mail address and a valid incident id.
  void updateUploadButton() {
    uploadButton.setEnabled(Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches() && isIncidentIdValid());
  }

  private void setStep(ReportStep step) {
    // Locks the orientation on every step change; a rotation would otherwise recreate the
    // activity, and step would start again at STEP01.
    ActivityUtils.setLockedOrientation(this, true);
    this.step = step;
    // DONE finishes straight away without touching any views.
    if (this.step == ReportStep.DONE) {
      finish();
    } else {
      step01View.setVisibility(this.step == ReportStep.STEP01 ? View.VISIBLE : View.GONE);
      step02View.setVisibility(this.step == ReportStep.STEP02 ? View.VISIBLE : View.GONE);
      step03View.setVisibility(this.step == ReportStep.STEP03 ? View.VISIBLE : View.GONE);
      // Cancel is offered on steps one and two only, and Done only on step three.
      headerBar.setNegativeButtonEnabled(this.step != ReportStep.STEP03);
      headerBar.setPositiveButtonEnabled(this.step == ReportStep.STEP03);
      switch (this.step) {
        case STEP02:
          reportStatusText.setText(R.string.report_problem_activity_generating_report);
          // Each entry into step two builds a new ReportSender and keeps it in reportTask.
          reportTask = Optional.of(new ReportSender(this));
          reportTask.get().execute(new Void[0]);
          break;
        case STEP03:
          sentLabel.setVisibility(sentLabelVisible ? View.VISIBLE : View.GONE);
          if (isIncidentIdValid()) {
            // The label is filled from the field's current text only when it is still a valid id.
            incidentLabel.setText(getString(R.string.report_problem_activity_incident_id, incidentField.getText()));
            incidentLabel.setVisibility(View.VISIBLE);
          } else {
            incidentLabel.setVisibility(View.GONE);
          }
          break;
        case DONE:
          finish();
          break;
      }
    }
  }

  /**
   * Form-encodes in UTF-8; for example "a b&c" becomes "a+b%26c". If the encoding is refused, the
   * error is logged and an empty string is returned.
   */
  private static String urlEncode(String str) {
    String encoded;

    try {
      encoded = URLEncoder.encode(str, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      AppLogger.logError(e);
      encoded = "";
    }

    return encoded;
  }
}
