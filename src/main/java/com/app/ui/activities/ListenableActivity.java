/*
 * An activity base class that passes each lifecycle event on to a list of ActivityListener
 * objects, calling them in registration order and always after the framework's own super call.
 * Every instance starts with an NfcPushSetup listener. onCreate also checks the package name, and
 * onResume and onPause start and stop the TimeInApp timer. Because dispatch uses the list's
 * iterator, a listener must not add or remove listeners from inside a callback, or ArrayList
 * raises ConcurrentModificationException.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.app.Alaska;
import com.app.analytics.EventProperty;
import com.app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ListenableActivity extends FragmentActivity {
	/**
	 * Registered listeners, kept in insertion order and without duplicates, since addListener
	 * skips an instance already present.
	 */
	protected final ArrayList listeners = new ArrayList();

	/**
	 * The NfcPushSetup listener is registered in the constructor, so it is in place before
	 * onCreate runs and comes before any listener a subclass adds.
	 */
	public ListenableActivity() {
		NfcPushSetup nfcPushSetup = new NfcPushSetup();
		this.addListener(nfcPushSetup);
	}

	/**
	 * The contains check uses equals, so adding the same listener twice still leaves one entry and
	 * one callback per event.
	 */
	public final void addListener(ActivityListener listener) {
		if(!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}

	}

	/**
	 * Removing a listener that was never added leaves the list unchanged.
	 */
	public final void removeListener(ActivityListener listener) {
		this.listeners.remove(listener);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The package name is checked before any listener's onCreate runs.
		String packageName = this.getPackageName();
		AppUtils.checkPackageName(packageName);

		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onCreate(this);
		}

	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onRestoreInstanceState(this, savedInstanceState);
		}

	}

	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onSaveInstanceState(this, savedInstanceState);
		}

	}

	/**
	 * Listeners get only the request and result codes; the result Intent is not passed on.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onActivityResult(this, requestCode, resultCode);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onDestroy();
		}

	}

	protected void onStart() {
		super.onStart();
		Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener) iterator.next();
			listener.onStart();
		}
	}

	protected void onPause() {
		super.onPause();
		Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener) iterator.next();
			listener.onPause();
		}
		// The TimeInApp timer stops only after every listener has handled onPause.
		Alaska.getLifecycle().stopTimer(EventProperty.TimeInApp);
	}

	protected void onResume() {
		super.onResume();
		Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener) iterator.next();
			listener.onResume(this);
		}
		// The TimeInApp timer starts only after every listener has handled onResume, which pairs
		// with the stop in onPause.
		Alaska.getLifecycle().startTimer(EventProperty.TimeInApp);
	}

	protected void onStop() {
		super.onStop();
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onStop(this);
		}

	}

	/**
	 * Listeners get onFinish after super.finish() has been called.
	 */
	public void finish() {
		super.finish();
		Iterator iterator = this.listeners.iterator();

		while(iterator.hasNext()) {
			ActivityListener listener = (ActivityListener)iterator.next();
			listener.onFinish(this);
		}

	}

}
