package com.lornerex.install;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to access the bundles passed in an Intent's extras.
 */
public final class InstallIntentExtras {

    /**
     * May be null. Every getter then returns null, or -1 for getBytes.
     */
    private final Intent intent;

    public InstallIntentExtras(Intent intent) {
        this.intent = intent;
    }

    /**
     * @return Uri from the first bundle, or null
     */
    public Uri getUri() {
        Uri result;
        Bundle[] bundles = getBundles();
        if (bundles.length == 0) {
            result = null;
        } else {
            // Only the first bundle is read; every getter ignores any later bundles.
            Bundle bundle = bundles[0];
            result = (Uri) bundle.getParcelable("uri");
        }
        return result;
    }

    /** @return name from the first bundle, or null */
    public String getName() {
        String result;
        Bundle[] bundles = getBundles();
        if (bundles.length == 0) {
            result = null;
        } else {
            Bundle bundle = bundles[0];
            result = bundle.getString("name");
        }
        return result;
    }

    /** @return map of thumbnail Uris from the first bundle, or null */
    public Map<String, Uri> getThumbnails() {
        Map<String, Uri> result;
        Bundle[] bundles = getBundles();
        if (bundles.length == 0) {
            result = null;
        } else {
            Bundle bundle = bundles[0];
            // A missing thumbnails bundle gives null, not an empty map. A present but empty one
            // gives an empty map.
            Bundle thumbnails = (Bundle) bundle.getParcelable("thumbnails");
            if (thumbnails == null) {
                result = null;
            } else {
                result = new HashMap<String, Uri>();
                for (String key : thumbnails.keySet()) {
                    // Each value is cast to Uri as it is read; a key with no value is stored as
                    // null.
                    Uri value = (Uri) thumbnails.getParcelable(key);
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    /** @return icon Uri from the first bundle, or null */
    public Uri getIconUri() {
        Uri result;
        Bundle[] bundles = getBundles();
        if (bundles.length == 0) {
            result = null;
        } else {
            Bundle bundle = bundles[0];
            result = (Uri) bundle.getParcelable("icon");
        }
        return result;
    }

    /** @return byte count from the first bundle, or -1 */
    public long getBytes() {
        long result;
        Bundle[] bundles = getBundles();
        if (bundles.length == 0) {
            result = -1;
        } else {
            Bundle bundle = bundles[0];
            // Returns -1 both when there is no bundle and when the key is absent.
            result = bundle.getLong("bytes", -1);
        }
        return result;
    }

    /**
     * For each of the possible keys in ChooserLauncher.EXTRA_KEYS,
     * try to return it as an array of Bundles.
     */
    private Bundle[] getBundles() {
        Bundle[] result;
        Intent intent = this.intent;
        if (intent == null) {
            result = new Bundle[0];
        } else {
            result = null;
            // Keys are tried in EXTRA_KEYS order. The first key present wins, even if its array is
            // empty, and later keys are not consulted.
            for (String key : ChooserLauncher.EXTRA_KEYS) {
                Parcelable[] bundles = intent.getParcelableArrayExtra(key);
                if (bundles != null) {
                    result = new Bundle[bundles.length];
                    for (int n = 0; n < bundles.length; n++) {
                        // Each element is cast to Bundle; the array is copied as is, including
                        // null entries.
                        Bundle bundle = (Bundle) bundles[n];
                        result[n] = bundle;
                    }
                    break;
                }
            }
            if (result == null) {
                // We didn't find an extras key. Leave the extras empty.
                result = new Bundle[0];
            }
        }
        return result;
    }
}
