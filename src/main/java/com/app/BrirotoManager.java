/*
 * init creates and configures the Briroto instance, sets up the TicketCache and activates
 * BrirotoProfileSync. setActive and decodeInvite tolerate a missing instance, while viewTicket,
 * addListener and removeListener dereference it and need a successful init first. isSupported
 * combines a Google Play services check with whether any init has failed.
 */
package com.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.observable.BackgroundTask;
import com.app.util.briroto.TicketCache;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.hal.BrirotoException;
import com.briroto.android.hal.gms.common.GooglePlayServicesUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Process-wide wrapper around a single Briroto instance, reached through getInstance().
 */
public final class BrirotoManager {
   /**
    * Static and only ever set to true, so one failed init makes isSupported return false for the
    * rest of the process.
    */
   private static boolean initFailed;
   SharedPreferences prefs;
   /**
    * Null before init, after a failed init, and after release.
    */
   GBriroto briroto = null;
   /**
    * Assigned during init; neither release nor a later failed init clears it.
    */
   private TicketCache brirotoHelper = null;
   /**
    * The same name is passed to TicketCache as a literal in init.
    */
   private final String PREFS_NAME = "briroto_conversation_helper";
   /**
    * Overwritten on every isSupported call before it is read, so its initial value never affects
    * the result.
    */
   private static boolean brirotoSupported = true;
   /**
    * Activated by each successful init; it reads prefs and briroto from this manager.
    */
   private final BackgroundTask settingsMonitor = new BrirotoProfileSync(this);
   /**
    * A single shared instance, which BrirotoEventListener moves between the Briroto instance and
    * tickets by identity.
    */
   final GEventListener eventListener = new BrirotoEventListener(this);

   public static BrirotoManager getInstance() {
      return BrirotoManagerHolder.instance;
   }

   public final void init(Context context) {
      // No-op once an instance exists. A failed init can be retried because briroto is reset to
      // null.
      if(this.briroto == null) {
         try {
            // The server address comes from the setting "briroto_server" (host name of the location server).
            this.briroto = BrirotoFactory.createBriroto(context, "BRIROTO_API_KEY_PLACEHOLDER", null,
                  PreferenceManager.getDefaultSharedPreferences(context).getString("briroto_server", null));
            this.briroto.enableAccountSharing(false);
            // Started before the history and user managers are configured; a BrirotoException from
            // any of these steps lands in the catch below.
            this.briroto.start();
            this.briroto.getHistoryManager().setExpirationMode(1);
            this.briroto.getHistoryManager().enableCancellationTimer(true);
            this.briroto.getHistoryManager().setCancellationTimeout(context.getResources().getInteger(R.integer.briroto_cancellation_timeout));
            this.brirotoHelper = new TicketCache(context, "briroto_conversation_helper");
            this.brirotoHelper.setBriroto(this.briroto);
            this.briroto.getUserManager().setUserTrackingMode(1);
            // Starts inactive; it stays so until setActive(true) is called.
            this.briroto.setActive(false);
            // Assigned before the monitor activates, because BrirotoProfileSync reads these prefs.
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            this.settingsMonitor.activate();
         } catch (BrirotoException e) {
            this.briroto = null;
            initFailed = true;
         }
      }

   }

   public final void release() {
      // Only drops the reference; it neither stops the instance nor clears brirotoHelper or prefs,
      // and a later init creates a new instance.
      this.briroto = null;
   }

   public final void setActive(boolean active) {
      if(this.briroto != null) {
         this.briroto.setActive(active);
      }

   }

   public final GBriroto getBriroto() {
      return this.briroto;
   }

   public final GEventSink decodeInvite(String invite) {
      GEventSink sink;
      if(this.briroto != null) {
         sink = this.briroto.decodeInvite(invite, 1);
      } else {
         sink = null;
      }

      return sink;
   }

   public final GTicket viewTicket(GUserTicket ticket) {
      // Throws NullPointerException when no instance exists, unlike decodeInvite.
      return this.briroto.viewTicket(ticket);
   }

   public final void addListener(GEventListener listener) {
      this.briroto.addListener(listener);
   }

   public final void removeListener(GEventListener listener) {
      this.briroto.removeListener(listener);
   }

   public final TicketCache getHelper() {
      return this.brirotoHelper;
   }

   // Stops tracking every user and releases their watchers and avatars.
   public static void stopTrackingAll2() {
      // Needs a successful init, because briroto is dereferenced without a check.
      BrirotoManagerHolder.instance.briroto.getUserManager().stopTrackingAll(true);
      // Users are copied into a separate list first, so the release loop does not iterate the user
      // manager's own collection.
      List users = new LinkedList();
      Iterator userIterator = BrirotoManagerHolder.instance.briroto.getUserManager().getUsers().iterator();

      while(userIterator.hasNext()) {
         GUser user = (GUser)userIterator.next();
         users.add(user);
      }

      Iterator iterator = users.iterator();

      while(iterator.hasNext()) {
         GUser user = (GUser)iterator.next();
         iterator.remove();
         user.stopWatching();
         // Each tracked user must have a non-null avatar here.
         user.getAvatar().unload();
      }

   }

   public static boolean isSupported(Context context) {
      if(GooglePlayServicesUtil.isSupported(context) && GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
         brirotoSupported = true;
      } else {
         brirotoSupported = false;
      }

      boolean supported;
      // Example: Play services available but an earlier init threw, so the result is false.
      if(brirotoSupported && !initFailed) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }
}
