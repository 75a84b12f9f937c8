/*
 * A persistable app profile with an id, a name and an icon image, compared with another GCommon
 * through isEqual.
 */
package com.briroto.android.api;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPersistable;

public interface GAppProfile extends GPersistable
{
    public String getId();
    public String getName();
    public GImage getIcon();
    public boolean isEqual(GCommon other);
}
