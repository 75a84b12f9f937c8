package com.app.calendar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The calendar sync adapter's service, which the system binds for the app's account. */
public class CalendarSyncService extends Service {

	private static CalendarSyncAdapter syncAdapter = null;
	private static final Object lock = new Object();

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (lock) {
			if (syncAdapter == null) {
				syncAdapter = new CalendarSyncAdapter(this.getApplicationContext());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}
}
