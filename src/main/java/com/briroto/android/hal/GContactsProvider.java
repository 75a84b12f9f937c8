/*
 * Marker type for the local contacts source; it declares no methods of its own.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GContactsProvider extends GCommon
{

}
