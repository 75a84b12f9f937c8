/*
 * Callback given the spinner position the user has just selected.
 */
package com.app.ui;

public interface OnPositionSelectedListener {
	public void onPositionSelected(int position);
}
