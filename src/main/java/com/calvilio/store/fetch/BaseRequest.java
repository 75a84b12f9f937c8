/*
 * Appends platform, language and screen-resolution query parameters to a request URL being built.
 * The window manager is looked up once when the class loads and is reused on every call.
 */
package com.calvilio.store.fetch;

import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.app.Alaska;
import com.app.BuildSettings;
import com.app.util.ActivityUtils;

public abstract class BaseRequest {

    protected final static WindowManager windowManager;

    static {
        windowManager = (WindowManager) Alaska.getInstance().getSystemService("window");
    }

    /**
     * No leading separator is written, so callers add "?" or "&" first. The output looks like
     * "platform=android&lang=en&resolution=1080x1920".
     */
    protected static void appendPlatformParams(StringBuilder buffer) {
        buffer.append("platform=");
        if (BuildSettings.analyticsEnabled) {
            buffer.append("android");
        } else {
            buffer.append("android_beta");
        }

        buffer.append("&");

        buffer.append("lang=");
        buffer.append(Alaska.getInstance().getResources().getConfiguration().locale.getLanguage());

        final Display display = BaseRequest.windowManager.getDefaultDisplay();
        boolean newApi = false;
        final Point size = new Point();

        // getRealSize is invoked by reflection. If the check is false or the call throws, newApi
        // stays false and getSize fills the point instead.
        if (ActivityUtils.hasRealDisplaySize()) {
            try {
                Display.class.getMethod("getRealSize", Point.class).invoke(display, size);
                newApi = true;
            } catch(final Exception e) {
                // falls back to getSize below
            }
        }

        if(!newApi) {
            display.getSize(size);
        }

        buffer.append("&");
        buffer.append("resolution=");
        buffer.append(size.x);
        buffer.append("x");
        buffer.append(size.y);
    }
}
