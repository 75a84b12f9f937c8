package com.calvilio.request;

import com.app.util.ObjectUtils;
import com.calvilio.list.remote.ElementFilter;
import com.google.b.a.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the images of one sticker; with no sticker id set every image matches.
 */
public final class StickerImageFilter implements ElementFilter<StickerImage> {

    public l<String> stickerId = l.d();

    @Override
    public final boolean matches(StickerImage image) {
        return !stickerId.a() || stickerId.b().equals(image.stickerId);
    }

    @Override
    public final Map<String, Object> getCriteria() {
        Map<String, Object> criteria = new HashMap<String, Object>();
        if (stickerId.a()) {
            criteria.put("stickerId", stickerId.b());
        }
        return criteria;
    }

    @Override
    public final int hashCode() {
        return stickerId.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StickerImageFilter && ObjectUtils.areEqual(stickerId, ((StickerImageFilter) obj).stickerId);
    }
}
