/*
 * Lifecycle callbacks that ListenableActivity passes on to each registered listener, in the order
 * the activity receives them; some callbacks get the activity and the Bundle, while onPause,
 * onDestroy and onStart get no arguments.
 */
package com.app.ui.activities;

import android.os.Bundle;

public interface ActivityListener {

	void onPause();

	void onCreate(ListenableActivity activity);

	void onActivityResult(ListenableActivity activity, int requestCode, int resultCode);

	void onRestoreInstanceState(ListenableActivity activity, Bundle savedInstanceState);

	void onDestroy();

	void onResume(ListenableActivity activity);

	void onSaveInstanceState(ListenableActivity activity, Bundle savedInstanceState);

	void onStart();

	void onFinish(ListenableActivity activity);

	void onStop(ListenableActivity activity);
}
