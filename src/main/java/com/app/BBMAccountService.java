/*
 * Bound service whose binder comes from a single AccountAuthenticator kept in a static field; the
 * first instance builds it under a lock from the application context, and later instances reuse
 * it.
 */
package com.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Service to manage BBM accounts. */
public class BBMAccountService extends Service {

	private static AccountAuthenticator accountServiceHolder = null;
	private static final Object lock = new Object();
	
	@Override
	public void onCreate() {
		super.onCreate();
        synchronized (lock) {
			if (accountServiceHolder == null) {
				accountServiceHolder = new AccountAuthenticator(this.getApplicationContext());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
        return accountServiceHolder.getIBinder();
	}
	
}
