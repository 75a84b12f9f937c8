/*
 * Converts Dropbox thumbnail data from a map keyed by "WIDTHxHEIGHT" strings into a JSON array of
 * {x, y, url} objects, and picks from such an array the URL whose size is closest to a target.
 * buildThumbnailArray writes the same keys that findNearestThumbnail reads, so its output can be
 * searched directly.
 */
package com.app.util;

import android.net.Uri;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.AppLogger;

public final class DropboxThumbnails {

    /**
     * Scans every entry and keeps the one with the smallest squared distance between its (x, y)
     * and the target; squaring finds the same winner without a square root. Example with target
     * 160x160: 128x128 scores 32²+32² = 2048 and 256x256 scores 96²+96² = 18432, so the 128 URL is
     * returned. An empty array returns the empty string.
     */
    public static String findNearestThumbnail(JSONArray thumbJson, int xdpi, int ydpi) {
        int smallestDistance2 = Integer.MAX_VALUE; //The square of the distance
        String smallestUrl = "";
        for (int i = 0; i < thumbJson.length(); ++i) {
            JSONObject thumb = thumbJson.optJSONObject(i);
            String url = thumb.optString("url");
            // Missing fields read as 0 (or the empty string for "url") instead of throwing.
            int thumbX = thumb.optInt("x");
            int thumbY = thumb.optInt("y");
            int distance2 = (thumbX - xdpi) * (thumbX - xdpi) + //just use a^2 + b^2 as distance formula
                    (thumbY - ydpi) * (thumbY - ydpi);
            // on ties the later thumbnail wins
            if (distance2 <= smallestDistance2) {
                smallestDistance2 = distance2;
                smallestUrl = url;
            }
        }
        return smallestUrl;
    }

    public static JSONArray buildThumbnailArray(Map<String, Uri> thumbnailHash, Uri bestThumbnail) {
        JSONArray thumbnails = new JSONArray();
        for (String thumbnailKey : thumbnailHash.keySet()) {
            // Keys are split at the first 'x', so "640x480" gives width 640 and height 480; a key
            // with no 'x' is skipped without logging.
            int xSeparatorIndex = thumbnailKey.indexOf('x');
            if (xSeparatorIndex != -1) //Ignore bad thumbnail keys
            {
                String widthString = thumbnailKey.substring(0, xSeparatorIndex); //from start to the 'x'
                String heightString = thumbnailKey.substring(xSeparatorIndex + 1, thumbnailKey.length());

                try {
                    int width = Integer.parseInt(widthString);
                    int height = Integer.parseInt(heightString);
                    JSONObject obj = new JSONObject();
                    obj.put("x", width);
                    obj.put("y", height);
                    obj.put("url", thumbnailHash.get(thumbnailKey).toString());
                    thumbnails.put(obj);
                } catch (NumberFormatException ex) {
                    AppLogger.logErrorMessage("Error parsing resolution supplied by dropbox thumbnail", ex);
                } catch (JSONException e) {
                    AppLogger.logErrorMessage("Error constructing JSON. This is probably a programming error", e);
                }
            }
        }
        // When no key parsed, the best thumbnail alone is listed with a fixed 48x48 size, so the
        // result is empty only if there is no best thumbnail either.
        if (thumbnails.length() == 0 && bestThumbnail != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("x", 48);
                obj.put("y", 48);
                obj.put("url", bestThumbnail.toString());
                thumbnails.put(obj);
            } catch (JSONException e) {
                AppLogger.logError(e);
            }
        }
        return thumbnails;
    }

}
