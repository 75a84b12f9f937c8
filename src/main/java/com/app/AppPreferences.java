/*
 * Typed access to app settings stored in SharedPreferences. Boolean keys go through getSetting and
 * the whats-new version through getWhatsNewVersion; both wrap values in AbstractSetting objects
 * cached by key, so repeated reads come from memory. The registered PreferenceChangeListener
 * refreshes a cached setting whenever its key changes in storage, which keeps the cache in step
 * with writes made anywhere. Timestamps, the sound URI, the LED colour and the action bar flag are
 * read straight from prefs on each call. The constructor seeds first-run defaults once.
 */
package com.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.app.util.ObservableValue;

import java.io.File;
import java.util.HashMap;

public final class AppPreferences {
   public static final String DEFAULT_SOUND_URI;
   /**
    * Kept in a field because SharedPreferences holds registered listeners weakly, so a listener
    * held only locally could be collected.
    */
   private final SharedPreferences.OnSharedPreferenceChangeListener changeListener;
   protected final SharedPreferences prefs;
   /**
    * Maps each key to its setting; entries are created lazily and never removed here.
    */
   protected final HashMap<String, AbstractSetting<?>> settingsCache;

   public AppPreferences(SharedPreferences sharedPreferences, Context context) {
      super();
      this.changeListener = new PreferenceChangeListener(this);
      this.prefs = sharedPreferences;
      this.settingsCache = new HashMap();
      // Registered before seeding, so the apply below also reaches the listener, but the cache is
      // still empty then and nothing refreshes.
      this.prefs.registerOnSharedPreferenceChangeListener(this.changeListener);
      // The action bar key serves as the marker that seeding already ran; once it exists, these
      // four values are not rewritten, even if the user has changed them.
      if (!this.prefs.contains("show_action_bar_with_keyboard_v2.0")) {
         SharedPreferences.Editor editor = this.prefs.edit();
         int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
         editor.putBoolean("show_action_bar_with_keyboard_v2.0", false);
         editor.putBoolean("show_channels_intro_screen", true);
         editor.putBoolean("show_channels_geolocation", true);
         editor.putBoolean("allow_geolocation_collect", false);
         // apply writes to disk asynchronously, but later reads through prefs already see the new
         // values.
         editor.apply();
      }
   }

   // Returns the cached setting for the key, creating it from the stored value on first use.
   private ObservableValue<Boolean> getSetting(String key, boolean defaultValue) {
      // Each key must be read with a single setting type; a non-Boolean setting cached under the
      // key would fail at the callers' Boolean cast.
      AbstractSetting cached = (AbstractSetting)this.settingsCache.get(key);
      AbstractSetting setting = cached;
      if(cached == null) {
         // The default applies only while the key is absent, and it is kept in the setting so that
         // refresh falls back to it after the key is removed.
         boolean stored = this.prefs.getBoolean(key, defaultValue);
         setting = new BooleanSetting(this, Boolean.valueOf(stored), key, defaultValue);
         // A cached setting keeps the default from the first call; later calls for the same key
         // with another default get the cached value.
         this.settingsCache.put(key, setting);
      }

      return setting;
   }

   static {
      StringBuilder uri = new StringBuilder("file://");
      DEFAULT_SOUND_URI = uri.append(Environment.getExternalStorageDirectory()).append(File.separator).append(Environment.DIRECTORY_RINGTONES).append(File.separator).append("bbm_tone.wav").toString();
   }

   public final boolean areNotificationsEnabled() {
      return ((Boolean)this.getSetting("notifications_enabled", true).get()).booleanValue();
   }

   public final boolean allowGeolocationCollect() {
      return ((Boolean)this.getSetting("allow_geolocation_collect", false).get()).booleanValue();
   }

   public final boolean isKeyboardAlwaysShowOnEnter() {
      return ((Boolean)this.getSetting("keyboard_always_show_on_enter_conversation", true).get()).booleanValue();
   }

   public final long getChannelThreeDaysTimeStamp() {
      // 0 when no timestamp has been stored.
      return this.prefs.getLong("channel_three_days_time_stamp", 0L);
   }

   public final boolean hasShownContactUpload() {
      // With no stored flag, a user who allowed upload counts as already shown, but only the
      // default seen on the first call is cached, because getSetting keeps it.
      return ((Boolean)this.getSetting("has_shown_contact_upload", this.isIcebergUploadAllowed()).get()).booleanValue();
   }

   // No prompt is needed once upload is allowed.
   public final boolean isContactPromptAllowed() {
      return !this.isIcebergUploadAllowed();
   }

   public final boolean isContactUploadAvailable() {
      return ((Boolean)this.getSetting("contact_upload_available", true).get()).booleanValue();
   }

   // ContactUploadChoiceListener stores the choice when the prompt is answered.
   public final boolean hasAnsweredContactUpload() {
      // Checks presence only, so a stored false still counts as answered; the key string must
      // match the one isIcebergUploadAllowed reads.
      return this.prefs.contains("icerberg_upload_allowed");
   }

   public final boolean isStickyNotification() {
      return ((Boolean)this.getSetting("sticky_notification", true).get()).booleanValue();
   }

   public final boolean isNotificationVibrateEnabled() {
      return ((Boolean)this.getSetting("notification_vibrate_enabled", false).get()).booleanValue();
   }

   public final boolean isNotificationPingVibrateEnabled() {
      return ((Boolean)this.getSetting("notification_ping_vibrate_enabled", true).get()).booleanValue();
   }

   public final String getNotificationSoundUri() {
      // A stored value is returned as is, with DEFAULT_SOUND_URI only when the key is unset.
      return this.prefs.getString("notification_sound_uri", DEFAULT_SOUND_URI);
   }

   public final int getNotificationLedColour() {
      return this.prefs.getInt("notification_led_colour", 0);
   }

   public final void markSuggestedFirstTimeSetAvatar() {
      // commit writes synchronously on the calling thread; any cached setting for this key is
      // updated by the change listener, not directly.
      this.prefs.edit().putBoolean("has_suggested_first_time_set_avatar", true).commit();
   }

   public final boolean showOngoingNotificationExplanation() {
      return ((Boolean)this.getSetting("show_ongoing_notification_explanation", true).get()).booleanValue();
   }

   public final boolean showChannelsGeolocation() {
      return ((Boolean)this.getSetting("show_channels_geolocation", true).get()).booleanValue();
   }

   public final boolean isIcebergUploadAllowed() {
      return ((Boolean)this.getSetting("icerberg_upload_allowed", false).get()).booleanValue();
   }

   public final boolean showActionBarWithKeyboard() {
      // Read directly rather than cached, so it returns the seeded false until something writes
      // the key.
      return this.prefs.getBoolean("show_action_bar_with_keyboard_v2.0", false);
   }

   public final boolean hasShownPykInvite() {
      return ((Boolean)this.getSetting("has_shown_pyk_invite", false).get()).booleanValue();
   }

   public final boolean hasShownPykAdd() {
      return ((Boolean)this.getSetting("has_shown_pyk_add", false).get()).booleanValue();
   }

   public final boolean isChannelShowPromotion() {
      return ((Boolean)this.getSetting("channel_show_promotion", false).get()).booleanValue();
   }

   public final boolean showAvatars() {
      return ((Boolean)this.getSetting("ShowAvatatars", true).get()).booleanValue();
   }

   public final boolean isNewInstall() {
      return ((Boolean)this.getSetting("new_install", false).get()).booleanValue();
   }

   public final long getChannelSixtyDaysTimeStamp() {
      return this.prefs.getLong("channel_sixty_days_time_stamp", 0L);
   }

   public final boolean hasSuggestedFirstTimeSetAvatar() {
      return ((Boolean)this.getSetting("has_suggested_first_time_set_avatar", false).get()).booleanValue();
   }

   public final int getWhatsNewVersion() {
      // Same lazy caching as getSetting, but with an IntSetting whose default is 0.
      AbstractSetting cached = (AbstractSetting<?>)this.settingsCache.get("whats_new_version");
      AbstractSetting setting = cached;
      if(cached == null) {
         int stored = this.prefs.getInt("whats_new_version", 0);
         setting = new IntSetting(this, Integer.valueOf(stored), "whats_new_version");
         this.settingsCache.put("whats_new_version", setting);
      }

      return ((Integer)setting.get()).intValue();
   }
}
