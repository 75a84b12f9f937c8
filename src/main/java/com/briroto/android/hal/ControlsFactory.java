package com.briroto.android.hal;

import android.content.Context;
import android.widget.Toast;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.R$string;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lite.GBrirotoLite;

/**
 * The library's own screens for the lite mode. This build has no send wizard screen: the
 * ticket goes out as it was set up by the caller.
 */
public class ControlsFactory
{
    public static boolean showSendWizard(GBrirotoPrivate briroto, GTicket ticket, boolean showIntroScreen, int mode,
            GUiControlListener listener)
    {
        if ((null == briroto) || (null == ticket))
        {
            return false;
        }
        listener.onCompleted();
        return true;
    }

    public static void showToastRateLimited()
    {
        Context context = getContext();
        if (null != context)
        {
            Toast.makeText(context, R$string.rate_limited, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the library version.
     */
    public static void showAbout(GBrirotoLite lite, GBrirotoPrivate briroto)
    {
        Context context = briroto.getContextHolder().getContext();
        Toast.makeText(context, lite.getApiVersion(), Toast.LENGTH_LONG).show();
    }

    private static Context getContext()
    {
        if (BrirotoService._briroto instanceof GBrirotoPrivate)
        {
            return ((GBrirotoPrivate)BrirotoService._briroto).getContextHolder().getContext();
        }
        return null;
    }
}
