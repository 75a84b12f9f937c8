/*
 * Builds the User-Agent value from the build name, the app id in parentheses when a context is
 * available, and the Android release.
 */
package com.briroto.android.lib;

import android.os.Build;

import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.Platform;

/**
 * User-Agent header sent with every request: build name, app and platform.
 */
class UserAgentBuilder
{
    public static String build(GContextHolder context)
    {
        StringBuilder sb = new StringBuilder(128);
        sb.append("Briroto/").append(StaticConfig.BUILD_NAME);
        // Either the holder or its context may be null; the app id part is then left out.
        if (null != context && null != context.getContext())
        {
            sb.append(" (").append(Platform.getAppId(context.getContext())).append(')');
        }
        sb.append(" Android/").append(Build.VERSION.RELEASE);
        return sb.toString();
    }
}
