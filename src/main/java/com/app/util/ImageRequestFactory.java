package com.app.util;

import org.json.JSONObject;

import java.util.List;

/**
 * Builds the loader of a post's first image from the post's image list.
 */
public final class ImageRequestFactory {
    private ImageRequestFactory() {
    }

    /** @return the loader, or null when the list holds no image */
    public static ImageLoader createImageLoader(List<JSONObject> images, String channelUri, String postId) {
        JSONObject first = firstImage(images);
        return first == null ? null : new ImageLoader(first, channelUri, postId);
    }

    public static ImageLoader create(List<JSONObject> images, String channelUri, String postId) {
        return createImageLoader(images, channelUri, postId);
    }

    /** The identifier of the first image, or "" when there is none. */
    public static String getImageUri(List<JSONObject> images) {
        JSONObject first = firstImage(images);
        return first == null ? "" : first.optString("imageId", "");
    }

    private static JSONObject firstImage(List<JSONObject> images) {
        if (images == null) {
            return null;
        }
        for (JSONObject image : images) {
            if (image != null) {
                return image;
            }
        }
        return null;
    }
}
