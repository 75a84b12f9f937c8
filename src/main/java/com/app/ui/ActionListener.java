/*
 * One-callback hook; CancelClickListener fires it when cancel is clicked.
 */
package com.app.ui;

public interface ActionListener {
	void onTriggered();
}
