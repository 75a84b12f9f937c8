/*
 * Forwards SharedPreferences changes to the matching cached setting, which rereads and republishes
 * its value.
 */
package com.app;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final AppPreferences appPreferences;

    PreferenceChangeListener(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key, or a key with no cached setting, is ignored, so uncached keys cost only a
        // map lookup.
        AbstractSetting setting = (AbstractSetting) this.appPreferences.settingsCache.get(key);
        if (setting != null) {
            setting.refresh();
        }

    }
}
