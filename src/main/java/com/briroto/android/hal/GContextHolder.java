/*
 * Gives library objects the Android Context and the icon resource mapping, and offers two
 * configuration checks, lite and full, each given the library's private object.
 */
package com.briroto.android.hal;

import android.content.Context;
import com.briroto.android.core.GCommon;
import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Holds the application context for the library objects.
 */
public interface GContextHolder extends GCommon
{
    public Context getContext();
    public GResourceGateway getResourceGateway();
    public void verifyLiteConfiguration(GBrirotoPrivate briroto);
    public void verifyFullConfiguration(GBrirotoPrivate briroto);
}
