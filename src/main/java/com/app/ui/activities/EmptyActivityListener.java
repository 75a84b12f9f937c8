/*
 * A no-op ActivityListener in which every callback has an empty body. Because it is a non-final
 * public class, a listener can extend it and override only the lifecycle callbacks it needs, and
 * ListenableActivity will still call every method safely.
 */
package com.app.ui.activities;

import android.os.Bundle;

public class EmptyActivityListener implements ActivityListener {

	public void onCreate(ListenableActivity activity) {
	}

	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume(ListenableActivity activity) {
	}

	public void onStart() {
	}

	public void onStop(ListenableActivity activity) {
	}

	public void onFinish(ListenableActivity activity) {
	}

	public void onActivityResult(ListenableActivity activity, int requestCode, int resultCode) {
	}

	public void onRestoreInstanceState(ListenableActivity activity, Bundle savedInstanceState) {
	}

	public void onSaveInstanceState(ListenableActivity activity, Bundle savedInstanceState) {
	}
}
