/*
 * Background worker for the report wizard. The constructor snapshots the field texts and the
 * upload choice. doInBackground writes a zip to the cache and, in upload mode, POSTs it.
 * onPostExecute stores the result on the activity, opens an e-mail chooser in send mode, and
 * always advances the wizard. Any I/O failure is logged and yields a null report instead of an
 * exception.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.app.AppLogger;
import com.app.R;
import com.app.util.BackgroundTask;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Step 2 of the wizard: zips a summary (e-mail, incident id, PIN, device) with the app logs, then
 * uploads it to the report_problem_upload_url setting or hands it to an e-mail app, and moves on.
 */
final class ReportSender extends BackgroundTask<Void, Void, PendingReport> {
  final ReportProblemActivity activity;
  private final String summary;
  private final boolean upload;

  ReportSender(ReportProblemActivity activity) {
    this.activity = activity;
    // Captured at construction, so a later change to uploadStarted does not switch the mode of a
    // running send.
    this.upload = activity.uploadStarted;
    // Built from the views here, so the background step reads only this string and touches no
    // views.
    this.summary = "email: " + activity.emailField.getText() + "\nincident: " + activity.incidentField.getText()
        + "\npin: " + activity.devicePinText.getText() + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL
        + "\nandroid: " + Build.VERSION.RELEASE + "\n";
  }

  @Override
  protected final PendingReport doInBackground(Void... params) {
    // A fixed name, so each run overwrites the previous zip in the cache directory.
    File file = new File(activity.getCacheDir(), "problem_report.zip");
    try {
      ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
      try {
        zip.putNextEntry(new ZipEntry("report.txt"));
        zip.write(summary.getBytes("UTF-8"));
        zip.closeEntry();
        // listFiles returns null when the logs directory is absent or unreadable; the report then
        // holds only report.txt.
        File[] logs = new File(activity.getFilesDir(), "logs").listFiles();
        if (logs != null) {
          for (File log : logs) {
            zip.putNextEntry(new ZipEntry("logs/" + log.getName()));
            copy(new FileInputStream(log), zip);
            zip.closeEntry();
          }
        }
      } finally {
        // Closing writes the zip's central directory, so the file must be closed before it is
        // uploaded or shared.
        zip.close();
      }
      if (upload) {
        HttpURLConnection connection = (HttpURLConnection) new URL(activity.getString(R.string.report_problem_upload_url)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/zip");
        int code;
        try {
          OutputStream out = connection.getOutputStream();
          try {
            copy(new FileInputStream(file), out);
          } finally {
            out.close();
          }
          code = connection.getResponseCode();
        } finally {
          connection.disconnect();
        }
        // Any 2xx status passes. For example, 201 gives 2 and is accepted, while 404 gives 4 and
        // throws; the throw lands in the catch below and returns null.
        if (code / 100 != 2) {
          throw new IOException("report upload answered " + code);
        }
      }
      return new PendingReport(file);
    } catch (IOException e) {
      AppLogger.logError(e);
      return null;
    }
  }

  @Override
  protected final void onPostExecute(PendingReport report) {
    // A finishing activity is left untouched, and the wizard does not advance.
    if (activity.isFinishing()) {
      return;
    }
    // A null report becomes an absent Optional.
    activity.pendingReports = Optional.fromNullable(report);
    // The "sent" label only shows for a report that actually reached the server.
    activity.sentLabelVisible = upload && report != null;
    // Send-by-mail mode with a zip that was built.
    if (!upload && report != null) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("application/zip");
      intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_problem_activity_report_a_problem));
      intent.putExtra(Intent.EXTRA_TEXT, summary);
      // The zip is in the private cache, so the mail app reads it through the app's FileProvider.
      intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.calvilio.fileprovider", report.file));
      // Lets the chosen mail app read the content URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_menu_choose_email_client)));
    }
    // Runs on success and on failure alike.
    activity.advanceStep();
  }

  /**
   * Copies in 8 KB chunks until read reports the end. Only the input is closed, so the zip can
   * stay open for further entries.
   */
  private static void copy(InputStream in, OutputStream out) throws IOException {
    try {
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) > 0) {
        out.write(buffer, 0, read);
      }
    } finally {
      in.close();
    }
  }
}
