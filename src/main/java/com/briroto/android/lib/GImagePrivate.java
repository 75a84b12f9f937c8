/*
 * Writable side of an image. FetchImageJob sets its drawable, sets state 2 on load or 3 on
 * failure, and reads its URL to detect a change.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GDrawable;

public interface GImagePrivate extends GImage
{
    public void setState(int state);
    public void setUrl(String url);
    public void setDrawable(GDrawable drawable);
    public void attachCache(GImageCache cache);
    public void setSupportedCache(int mask);
    public int getSupportedCache();
    public void setHashCode(String hashCode);
    public String getHashCode();
}
