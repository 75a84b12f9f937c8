/*
 * Callback that gets the index of a selected segment.
 */
package com.app.ui;

public interface OptionSelectedListener {
	void onSegmentSelected(int selectedIndex);
}
