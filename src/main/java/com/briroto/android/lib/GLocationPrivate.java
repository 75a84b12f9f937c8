/*
 * A location that can also be encoded and decoded as a GPersistable.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPersistable;

public interface GLocationPrivate extends GLocation, GPersistable
{
}
