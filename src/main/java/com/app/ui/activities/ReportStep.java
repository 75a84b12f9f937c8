package com.app.ui.activities;

/**
 * The steps of the report-a-problem wizard.
 */
enum ReportStep {
  STEP01,
  STEP02,
  STEP03,
  DONE
}
