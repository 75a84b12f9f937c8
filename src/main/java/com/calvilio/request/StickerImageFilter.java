/*
 * Filter over sticker images that, once a sticker id is set, matches images by that id locally and
 * reports it as the "stickerId" criterion; while unset it matches every image and reports no
 * criteria.
 */
package com.calvilio.request;

import com.app.util.ObjectUtils;
import com.calvilio.list.remote.ElementFilter;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the images of one sticker; with no sticker id set every image matches.
 */
public final class StickerImageFilter implements ElementFilter<StickerImage> {

    public Optional<String> stickerId = Optional.absent();

    @Override
    public final boolean matches(StickerImage image) {
        // Absent matches everything; otherwise the comparison is an exact equals against the
        // image's stickerId.
        return !stickerId.isPresent() || stickerId.get().equals(image.stickerId);
    }

    @Override
    public final Map<String, Object> getCriteria() {
        Map<String, Object> criteria = new HashMap<String, Object>();
        // The key appears only when an id is set, so an unset filter yields an empty map.
        if (stickerId.isPresent()) {
            criteria.put("stickerId", stickerId.get());
        }
        return criteria;
    }

    @Override
    public final int hashCode() {
        // Equal filters hold equal Optionals, so hashing the Optional keeps hashCode consistent
        // with equals.
        return stickerId.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StickerImageFilter && ObjectUtils.areEqual(stickerId, ((StickerImageFilter) obj).stickerId);
    }
}
