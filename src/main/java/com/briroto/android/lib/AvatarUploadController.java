package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GUser;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.Helpers;

/**
 * Uploads an avatar right away when the session is authorized. Otherwise it holds one pending
 * image and listens for the okToPost event to retry.
 */
class AvatarUploadController implements GAvatarUploader
{
    //================================================================================
    // Constructor(s)
    //================================================================================

    public AvatarUploadController()
    {
    }

    //================================================================================
    // GAvatarUploader
    //================================================================================

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        pendingImage = null;
        pendingDrawable = null;
    }

    @Override
    public void stop()
    {
        // Remove listener if necessary.
        if (pendingImage != null) {
            // A listener is only registered while an image is pending, so removal is keyed on
            // pendingImage.
            _briroto.removeListener(Helpers.<AvatarUploadController>wrapThis(this));
            pendingImage = null;
            pendingDrawable = null;
        }

        _briroto = null;
    }

    @Override
    public boolean uploadAvatar(GImagePrivate image, GDrawablePrivate drawable)
    {
        // If we are already uploading a new image, ignore this request.
        if (isUploadingAvatar()) {
            // Only one upload job runs at a time. The job stays set until uploadingComplete clears
            // it, or until sessionFailed retries with a refreshed token.
            return false;
        }

        // Is there an authorized session currently?
        if (3 == _briroto.getServerPost().getAuthState())
        {
            // We're authorized, so lets upload the image.
            GImageCachePrivate imageCache = (GImageCachePrivate)_briroto.getImageCache();
            uploadJob = new AvatarUploadJob(_briroto, image, drawable);
            imageCache.getJobQueue().addJob(uploadJob);
            pendingImage = null;
            pendingDrawable = null;
        }
        else
        {
            // No authorized session yet let's add ourself as a listener for eventsOccurred
            // so we know when there is one and kick off an upload at that point if there
            // still is an outstanding image.
            pendingImage = image;
            pendingDrawable = drawable;
            _briroto.addListener(Helpers.<AvatarUploadController>wrapThis(this));
        }

        return true;
    }

    @Override
    public boolean isUploadingAvatar()
    {
        return (uploadJob != null);
    }

    @Override
    public void uploadingComplete(boolean ret)
    {
        // The job is cleared before events fire, so listeners already see isUploadingAvatar() as
        // false.
        uploadJob = null;

        // Fire off eventsOccurred to update listeners with the upload result.
        GUser self = _briroto.getUserManager().getSelf();
        // Success and failure are reported as different event bits on the self user.
        int events = ret ? 16 : 32;
        self.eventsOccurred(_briroto, 3, events, self);
    }

    @Override
    public void sessionFailed(String failedToken, GImagePrivate image, GDrawablePrivate drawable)
    {
        // Hold on to image since we couldn't upload it.
        pendingImage = image;
        pendingDrawable = drawable;

        // Wait until posting is possible again (see eventsOccurred), passing the
        // failure on to the server post when our token is the current one.
        int authState = _briroto.getServerPost().getAuthState();
        // While authorizing, wait for the event. When authorized, a failed token equal to the
        // current one means the session really expired and must be reported. A different token
        // means it was already refreshed, so upload again at once.
        if (2 == authState)
        {
            // Actively authorizing, register as listener to see when done.
            _briroto.addListener(Helpers.<AvatarUploadController>wrapThis(this));
        }
        else if (3 == authState)
        {
            // Make sure we check that the failed token was fresh.
            String accessToken = _briroto.getServerPost().getAccessToken();
            if (Helpers.safeEquals(accessToken, failedToken))
            {
                // Register as listener for when new token is available.
                _briroto.addListener(Helpers.<AvatarUploadController>wrapThis(this));

                // Report the failed session so that authorization starts again.
                ((GBatchListener)_briroto.getServerPost()).sessionFailed(failedToken);
            }
            else
            {
                // Not a matching session, just go ahead and kick off an upload.
                uploadJob = null;
                uploadAvatar(image, drawable);
            }
        }
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int event_type, int eventMask, Object context)
    {
        // If things are now okToPost again then close the loop and
        // also if there is a pending image then kick off the job now.
        if ((eventMask & 8) != 0)
        {
            // We now are okToPost again so let's try to resume upload.
            if (pendingImage != null)
            {
                // Try to re-upload the pending image.
                uploadAvatar(pendingImage, pendingDrawable);
            }

            // We've done our job so stop listening.
            _briroto.removeListener(Helpers.<AvatarUploadController>wrapThis(this));
        }
    }

    private GBrirotoPrivate     _briroto;
    private GJob                uploadJob;
    private GImagePrivate       pendingImage;
    private GDrawablePrivate    pendingDrawable;
}
