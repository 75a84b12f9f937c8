/*
 * Immutable holder that passes three shared managers together. Field names differ from their
 * types: dataStore holds the UserProfileManager, sessionStore the ApiClient, and config the
 * SponsoredPostManager.
 */
package com.app;

import com.calvilio.group.ApiClient;
import com.calvilio.request.UserProfileManager;
import com.belralio.sponsor.SponsoredPostManager;

public final class AppComponents {
   public final UserProfileManager dataStore;
   public final ApiClient sessionStore;
   public final SponsoredPostManager config;

   public AppComponents(UserProfileManager dataStore, ApiClient sessionStore, SponsoredPostManager config) {
      super();
      this.config = config;
      this.dataStore = dataStore;
      this.sessionStore = sessionStore;
   }
}
