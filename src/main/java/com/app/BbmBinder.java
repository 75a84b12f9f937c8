/*
 * Binder handed to clients of BbmService. Each getter returns a service field or delegates to
 * serviceLayer, and startEngine and stopEngine forward start and stop. Getter names differ from
 * the fields they read: getContactCache returns nearbyLocation, getConversationCache
 * presenceState, and getMessageCache chatSettings.
 */
package com.app;

import android.os.Binder;

import com.calvilio.events.AuthStatus;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.UserProfile;
import com.app.observable.ItemSource;

public final class BbmBinder extends Binder {
   final BbmService service;

   public BbmBinder(BbmService service) {
      super();
      this.service = service;
   }

   public final ConnectionApi getContactCache() {
      return this.service.nearbyLocation;
   }

   public final ConnectionApi getConversationCache() {
      return this.service.presenceState;
   }

   public final void startEngine() {
      this.service.serviceLayer.start();
   }

   public final ConnectionApi getMessageCache() {
      return this.service.chatSettings;
   }

   public final void stopEngine() {
      this.service.serviceLayer.stop();
   }

   public final AuthStatus getStore() {
      return this.service.serviceLayer.getAuthStatus();
   }

   public final ItemSource<UserProfile> getSettingsState() {
      return this.service.stateHolder;
   }
}
