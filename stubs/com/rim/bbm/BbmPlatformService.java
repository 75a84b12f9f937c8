/*
 * Stands in for the native platform service of the core host, com.rim.bbm.BbmPlatformService
 * (transport and identity), which cannot be had. It is a sign-in service's plain stand-in: it
 * reports a signed-in local identity (pin, token, properties) that it makes once and keeps in the
 * app's preferences, so that setup proceeds. No network.
 */
package com.rim.bbm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garrobex.ids.service.IdentityService;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public final class BbmPlatformService {

	public static final class PinState {
		public final String pin;

		PinState(String pin) {
			this.pin = pin;
		}
	}

	public static final class BbmTokenState {
		public final String token;

		BbmTokenState(String token) {
			this.token = token;
		}
	}

	public static final class BbidPropertiesState {
		public final String ecoId;
		public final String firstName;
		public final String lastName;
		public final String screenName;
		public final String displayName;
		/** The local identity has no name of its own */
		public final boolean placeholder;

		BbidPropertiesState(String ecoId, String firstName, String lastName, String screenName, String displayName,
				boolean placeholder) {
			this.ecoId = ecoId;
			this.firstName = firstName;
			this.lastName = lastName;
			this.screenName = screenName;
			this.displayName = displayName;
			this.placeholder = placeholder;
		}
	}

	public static final class IdsErrorState {
		public final int ids_error;

		IdsErrorState(int idsError) {
			this.ids_error = idsError;
		}
	}

	public interface IDSDelegate {
		void onIdsErrorStateChange();

		void pinUpdated(PinState pinState);

		void bbmTokenUpdated(BbmTokenState tokenState);

		void bbidPropertiesUpdated(BbidPropertiesState propertiesState);
	}

	private static final String TAG = "BbmPlatformService";

	private static final String PREFS = "bbm_platform_identity";

	private static BbmPlatformService instance;

	private static Context context;

	private static IDSDelegate delegate;

	private static Handler handler;

	private static PinState pinState = new PinState("");

	private static BbmTokenState tokenState = new BbmTokenState("");

	private static BbidPropertiesState propertiesState = new BbidPropertiesState("", "", "", "", "", true);

	private BbmPlatformService() {
	}

	public static synchronized BbmPlatformService getInstance() {
		if (instance == null) {
			instance = new BbmPlatformService();
		}
		return instance;
	}

	public static void startPlatform(Context appContext, String cfgPath, String logDir, String tlsCertPath, Class serviceClass) {
		context = appContext.getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
		loadIdentity();
		Log.i(TAG, "platform started for " + serviceClass.getName() + ", config " + cfgPath);
	}

	/** The environment is ignored: the identity is local */
	public static void startBBID(IDSDelegate idsDelegate, Object environment) {
		delegate = idsDelegate;
		// Sign-in goes to the identity stand-in on this machine.
		try {
			IdentityService.start();
		} catch (IOException e) {
			Log.e(TAG, "identity service did not start", e);
		}
		reportIdentity();
	}

	public static void stopPlatform() {
		delegate = null;
	}

	public static void set_network_interface(String ip, String netName, String mccMnc) {
		Log.i(TAG, "network interface " + netName + " " + mccMnc);
	}

	public static void refreshProperties() {
		if (context != null) {
			loadIdentity();
			reportIdentity();
		}
	}

	/** Forgets the local identity; the next start makes a new one */
	public static void clearIdentity() {
		if (context != null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
		}
		pinState = new PinState("");
		tokenState = new BbmTokenState("");
		propertiesState = new BbidPropertiesState("", "", "", "", "", true);
		reportIdentity();
	}

	public static IdsErrorState getPlatformIdsErrorState() {
		return new IdsErrorState(0);
	}

	public static PinState getPinState() {
		return pinState;
	}

	public static BbmTokenState getBbmTokenState() {
		return tokenState;
	}

	public static BbidPropertiesState getBbidPropertiesState() {
		return propertiesState;
	}

	/** Reads the local identity, making it on first use */
	private static void loadIdentity() {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("pin")) {
			prefs.edit()
					.putString("pin", String.format(Locale.US, "%08X", new Random().nextInt()))
					.putString("token", UUID.randomUUID().toString())
					.putString("ecoId", UUID.randomUUID().toString())
					.commit();
		}
		pinState = new PinState(prefs.getString("pin", ""));
		tokenState = new BbmTokenState(prefs.getString("token", ""));
		propertiesState = new BbidPropertiesState(prefs.getString("ecoId", ""), "", "", "", "", true);
	}

	private static void reportIdentity() {
		final IDSDelegate target = delegate;
		if (target != null && handler != null) {
			handler.post(new IdentityReport(target, pinState, tokenState, propertiesState));
		}
	}
}
