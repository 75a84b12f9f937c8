package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Extensions registered with the library.
 */
public interface GExtensionManager extends GCommon
{
}
