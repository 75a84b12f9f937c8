package com.calvilio.events;

import com.app.observable.ItemSource;

/**
 * The app's side of the core service: starts and stops it and hands out its three message
 * streams and the platform state.
 */
public interface ServiceLayer {

	void start();

	void stop();

	void refreshProperties();

	void clearIdentity();

	ConnectionApi getCoreHandler();

	ConnectionApi getGroupsHandler();

	ConnectionApi getAdsHandler();

	ItemSource<UserProfile> getSettings();

	AuthStatus getAuthStatus();
}
