/*
 * Adds a writable name and an image to the public place type.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GPlace;

public interface GPlacePrivate extends GPlace
{
    public String getName();
    public void setName(String name);
    public GImage getImage();
}
