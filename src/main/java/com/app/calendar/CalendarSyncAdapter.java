package com.app.calendar;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Starts the mirror of the groups' events into the device calendar of an account on its first
 * sync; from then on the mirror follows the groups by itself.
 */
final class CalendarSyncAdapter extends AbstractThreadedSyncAdapter implements Runnable {

	private final HashMap<Account, GroupsCalendarProvider> providers = new HashMap<Account, GroupsCalendarProvider>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Account> pending = new ArrayList<Account>();

	CalendarSyncAdapter(Context context) {
		super(context, true);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider,
			SyncResult syncResult) {
		synchronized (providers) {
			pending.add(account);
		}
		// The group lists are observed on the main thread.
		mainHandler.post(this);
	}

	@Override
	public void run() {
		synchronized (providers) {
			for (final Account account : pending) {
				if (!providers.containsKey(account)) {
					providers.put(account, new GroupsCalendarProvider(getContext().getContentResolver(), account));
				}
			}
			pending.clear();
		}
	}
}
