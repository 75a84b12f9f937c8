/*
 * Marker interface that declares no members of its own beyond GCommon.
 */
package com.briroto.android.core;

public interface GLocationProfile extends GCommon
{

}
