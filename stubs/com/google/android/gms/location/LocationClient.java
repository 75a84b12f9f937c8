// Stand-in for Google Play services' LocationClient; hands on to the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class LocationClient implements GooglePlayServicesClient {
	private final LocationManager locationManager;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean connected;

	public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** connects on the main thread and reports it there, as the service connection would */
	@Override
	public void connect() {
		handler.post(new ConnectTask(this));
	}

	void finishConnect() {
		if (connected) {
			return;
		}
		if (locationManager == null) {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
			return;
		}
		connected = true;
		callbacks.onConnected(null);
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/** the newest last known fix of the enabled providers, or null */
	public Location getLastLocation() {
		if (!connected) {
			return null;
		}
		Location best = null;
		// The newest fix by time among the enabled platform providers is returned here, where Play
		// services' client returns the location of its fused provider.
		for (String provider : locationManager.getProviders(true)) {
			Location location;
			try {
				location = locationManager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				location = null;
			}
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
