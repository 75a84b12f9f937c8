package com.app.util;

import android.content.Context;

import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;

import org.json.JSONObject;

import java.util.List;

/**
 * The avatar picked, for a view height, from the sizes a list of image descriptions offers: the
 * smallest at least as high as the view, else the highest. Each description gives "url" and
 * "height".
 */
public final class AvatarUtils {
    public final String url;

    private AvatarUtils(String url) {
        this.url = url;
    }

    public static AvatarUtils findBestImage(List<JSONObject> images, int viewHeight) {
        JSONObject best = null;
        for (JSONObject image : images) {
            if (image == null) {
                continue;
            }
            if (best == null) {
                best = image;
                continue;
            }
            int height = image.optInt("height");
            int bestHeight = best.optInt("height");
            boolean fits = height >= viewHeight;
            boolean bestFits = bestHeight >= viewHeight;
            if (fits ? (!bestFits || height < bestHeight) : (!bestFits && height > bestHeight)) {
                best = image;
            }
        }
        return new AvatarUtils(best == null ? "" : best.optString("url"));
    }

    public static AvatarUtils create(List<JSONObject> images, int viewHeight) {
        return findBestImage(images, viewHeight);
    }

    public static AvatarUtils fromJson(List<JSONObject> images, int viewHeight) {
        return findBestImage(images, viewHeight);
    }

    public static AvatarUtils buildAvatar(List<JSONObject> images, int viewHeight) {
        return findBestImage(images, viewHeight);
    }

    /** The image, empty until its download has finished. */
    public final ItemSource<DrawableHolder> load(Context context) {
        ObservableValue<DrawableHolder> image = new ObservableValue<DrawableHolder>(null);
        if (!StringUtils.isBlank(url)) {
            new ImageLoadTask(context, image).execute(url);
        }
        return image;
    }

    public final ItemSource<DrawableHolder> getImage(Context context) {
        return load(context);
    }

    public final boolean sameAs(AvatarUtils other) {
        return other != null && url.equals(other.url);
    }

    public final boolean isSameAs(AvatarUtils other) {
        return sameAs(other);
    }
}
