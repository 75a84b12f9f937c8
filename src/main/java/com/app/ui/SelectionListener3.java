package com.app.ui;

/**
 * Interface to handle item selection in the segmented control
 */
public interface SelectionListener3 {
  /**
   * Receives the index of the option that was just selected.
   */
  void onOptionSelected(int option);
}
