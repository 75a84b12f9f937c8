package com.app.ui.activities;

import java.io.File;

/**
 * A generated problem report: the zip file that is uploaded or mailed.
 */
final class PendingReport {
  final File file;

  PendingReport(File file) {
    this.file = file;
  }
}
