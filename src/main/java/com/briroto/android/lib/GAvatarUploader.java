/*
 * Uploads an avatar from an image and its drawable, reports whether an upload is running, and is
 * told when the upload ends or when the session fails with a given token.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GDrawablePrivate;

public interface GAvatarUploader extends GCommon, GEventListener
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public boolean uploadAvatar(GImagePrivate image, GDrawablePrivate drawable);
    public boolean isUploadingAvatar();
    public void uploadingComplete(boolean ret);
    public void sessionFailed(String failedToken, GImagePrivate image, GDrawablePrivate drawable);
}
