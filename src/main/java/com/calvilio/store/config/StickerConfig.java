/*
 * Resolves the base address for sticker pack requests. It takes a URL prefix from the [stickers]
 * section of a local config file, or uses a built-in default, and appends "stickerpacks/". Both
 * public getters start lazy initialisation on first use and then return cached static strings.
 * Later calls reuse those strings while urlPrefix stays non-null.
 */
package com.calvilio.store.config;

import com.app.Alaska;
import com.app.BuildSettings;
import com.app.AppLogger;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StickerConfig {
    /**
     * Null until initPaths runs; the null check on this field is what marks initialisation as
     * done.
     */
    private static String urlPrefix;
    private static String stickerPacksUrlBase;
    private static String stickerPacksUrl;

    static {
        urlPrefix = null;
        stickerPacksUrl = null;
        stickerPacksUrlBase = null;
    }

    private static void initPaths() {
        if (StickerConfig.urlPrefix == null) {
            StickerConfig.urlPrefix = readUrlPrefix();
            // A slash is added only when the prefix lacks one, so "a/v1" and "a/v1/" both give
            // "a/v1/stickerpacks/". Both URL fields get the same value.
            StickerConfig.stickerPacksUrlBase = StickerConfig.stickerPacksUrl = StickerConfig.urlPrefix + (StickerConfig.urlPrefix.endsWith("/") ? "" : "/") + "stickerpacks/";
        }
    }

    // Reads urlPrefix from the [stickers] section of the local config file, else uses the default store URL.
    private static String readUrlPrefix() {
        // The config file is read only when loggingEnabled is false; otherwise the default at the
        // end is returned directly.
        if(!BuildSettings.loggingEnabled) {
            try {
                final File cfgFile = new File(Alaska.getInstance().getApplicationContext().getFilesDir(), "bbmcore/bbmcore.cfg");
                final LineNumberReader reader = new LineNumberReader(new FileReader(cfgFile));
                // A section header must be a whole line such as "[stickers]". A key line is split
                // at its first '=', and both sides are trimmed.
                Pattern sectionPattern = Pattern.compile("\\[(.+)\\]");
                Pattern keyValuePattern = Pattern.compile("([^=]+)=(.+)");
                Map<String, String> values = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    final Matcher sectionMatcher = sectionPattern.matcher(line);
                    if (sectionMatcher.matches()) {
                        if (values != null) {
                            // end of stickers section
                            break;
                        }
                        final String sectionName = sectionMatcher.group(1).trim();
                        // Sections before [stickers] are skipped. values becomes non-null only on
                        // entering that section, which also arms the break on the next header.
                        if ("stickers".equals(sectionName)) {
                            values = new HashMap<>();
                        }
                        continue;
                    }
                    // Lines outside the stickers section and lines without '=' are ignored. A
                    // repeated key keeps its last value.
                    if (values != null) {
                        final Matcher keyValueMatcher = keyValuePattern.matcher(line);
                        if (keyValueMatcher.matches()) {
                            values.put(keyValueMatcher.group(1).trim(), keyValueMatcher.group(2).trim());
                        }
                    }
                }
                reader.close();
                // If the section is missing, or has no urlPrefix key, the code falls through to
                // the logged hint and the default.
                if (values != null && values.get("urlPrefix") != null) {
                    return values.get("urlPrefix");
                }
                AppLogger.logDebug("bbmcore/bbmcore.cfg doesn't have a value for urlPrefix in the [stickers] section. Add\n" +
                        "urlPrefix = https://stickers-dev.example/goods/v1/");
                return "https://stickers.example/goods/v1/";
            } catch(final Exception e) {
                AppLogger.logError(e);
            }
        }
        return "https://stickers.example/goods/v1/";
    }

    public static String getStickerPacksUrl() {
        initPaths();
        return stickerPacksUrl;
    }

    public static String getStickerPacksUrlBase() {
        initPaths();
        return stickerPacksUrlBase;
    }
}
