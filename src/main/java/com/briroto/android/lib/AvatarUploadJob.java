package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.Helpers;
import com.briroto.android.hal.Platform;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Uploads one avatar drawable as a JPEG body and reports the result to the image and the avatar
 * uploader. Identical bytes are never re-sent: the upload is skipped when their hash equals the
 * image's stored hash.
 */
class AvatarUploadJob
        extends HttpJob {
    private GBrirotoPrivate _briroto;
    private GImageCachePrivate imageCache;
    private GImagePrivate image;
    private GDrawablePrivate drawable;
    private boolean sslEnabled;
    private String baseUrl;
    private String accessToken;
    private String bufferHash;
    private String originalHash;
    private String result;
    private String errorCode;
    private String avatarUrl;

    public AvatarUploadJob(GBrirotoPrivate briroto, GImagePrivate image, GDrawablePrivate drawable) {
        processAlways = true;
        _briroto = briroto;
        imageCache = (GImageCachePrivate) _briroto.getImageCache();
        this.image = image;
        this.drawable = drawable;
        // Hash of the avatar the server already has; onPreProcess compares the new bytes against
        // it.
        originalHash = image.getHashCode();
        GServerPost serverPost = briroto.getServerPost();
        sslEnabled = serverPost.isSslEnabled();
        baseUrl = serverPost.getBaseUrl();
        accessToken = serverPost.getAccessToken();
        // State 1 holds for the job's lifetime; each final path in onComplete and onAbort moves it
        // to 0, 2 or 3.
        image.setState(1);
    }

    @Override
    public void onPreProcess() {
        StringBuilder sb = new StringBuilder(256);
        sb.append(sslEnabled ? StaticConfig.HTTPS() : StaticConfig.HTTP()).append(baseUrl).append("users/self/upload_avatar?").append("oauth_token=").append(accessToken);
        // An existing buffer is used as is. compress() runs only when there is none, and a buffer
        // must exist after it.
        if (drawable.getBuffer() != null || (drawable.compress() && drawable.getBuffer() != null)) {
            bufferHash = Platform.sha1(drawable.getBuffer(), drawable.getLength());
            // Same bytes as the current avatar: abort without a request, and onComplete reports
            // uploadingComplete(true).
            if (Helpers.safeEquals(bufferHash, originalHash)) {
                aborted = true;
            } else {
                connection.setUrl(sb.toString());
                connection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("image/jpeg"));
                connection.setRequestMethod(true);
                connection.setRequestData(drawable.getBuffer(), drawable.getLength());
            }
        } else {
            aborted = true;
            // Sets result and errorCode to "failure" so neither is left null.
            parseResponse(null);
        }
    }

    @Override
    public void onProcessResponse() {
        if (isSucceeded()) {
            String responseDataString = connection.getResponseDataString();
            // A body that does not parse gives null here. parseResponse then leaves result as
            // "failure", so json.get below only runs on a parsed object.
            GPrimitive json = JsonSerializer.toPrimitive(responseDataString);
            parseResponse(json);
            if (result.equals("ok")) {
                GPrimitive val = json.get(Helpers.staticString("response"));
                if (val == null) {
                    result = Helpers.staticString("failure");
                } else {
                    String type = val.getString(Helpers.staticString("type"));
                    if (Helpers.isEmpty(type)) {
                        result = Helpers.staticString("failure");
                    } else if (type.equals("user")) {
                        avatarUrl = val.getString(Helpers.staticString("avatar"));
                        imageCache.saveToCache(avatarUrl, drawable);
                        drawable.clearBuffer();
                    } else if (type.equals("avatar")) {
                        avatarUrl = val.getString(Helpers.staticString("url"));
                        imageCache.saveToCache(avatarUrl, drawable);
                        drawable.clearBuffer();
                    } else {
                        result = Helpers.staticString("failure");
                    }
                }
            }
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        if (_briroto.isStarted()) {
            boolean success = false;
            if (aborted) {
                image.setState(image.getDrawable() != null ? 0 : 2);
                image.eventsOccurred(_briroto, 7, 1, image);
                _briroto.getAvatarUploader().uploadingComplete(true);
            } else if (!isSucceeded()) {
                // Below the retry limit nothing is reported and the job is left to retry. Past 12
                // the image goes to state 3 and the upload counts as failed.
                if (retryCount > 12) {
                    image.setState(3);
                    image.eventsOccurred(_briroto, 7, 1, image);
                    _briroto.getAvatarUploader().uploadingComplete(false);
                    abort();
                }
            } else {
                success = result.equals("ok");
                if (success) {
                    image.setUrl(avatarUrl);
                    image.setDrawable(drawable);
                    // Storing the uploaded bytes' hash lets a later upload of the same bytes be
                    // skipped.
                    image.setHashCode(bufferHash);
                    image.setState(2);
                    image.eventsOccurred(_briroto, 7, 1, image);
                    ((GUserManagerPrivate) _briroto.getUserManager()).save();
                } else {
                    // A token error is handed back with the token this job used, and the image is
                    // not marked failed. uploadingComplete(false) still follows.
                    if (errorCode.equals("oauth_token")) {
                        _briroto.getAvatarUploader().sessionFailed(accessToken, image, drawable);
                    } else {
                        image.setState(3);
                        image.eventsOccurred(_briroto, 7, 1, image);
                    }
                }
                _briroto.getAvatarUploader().uploadingComplete(success);
            }
        }
    }

    @Override
    public void onAbort() {
        super.onAbort();
        if (_briroto.isStarted()) {
            image.setState(3);
            image.eventsOccurred(_briroto, 7, 1, image);
            _briroto.getAvatarUploader().uploadingComplete(false);
        }
    }

    /**
     * Always assigns both fields, defaulting to "failure". errorCode comes from meta.error only
     * when result is present and not "ok".
     */
    private void parseResponse(GPrimitive primitive) {
        result = Helpers.staticString("failure");
        errorCode = Helpers.staticString("failure");
        if (primitive != null) {
            String check = primitive.getString(Helpers.staticString("result"));
            if (!Helpers.isEmpty(check)) {
                result = check;
                if (!result.equals("ok")) {
                    GPrimitive meta = primitive.get(Helpers.staticString("meta"));
                    if (meta != null) {
                        check = meta.getString(Helpers.staticString("error"));
                        if (!Helpers.isEmpty(check)) {
                            errorCode = check;
                        }
                    }
                }
            }
        }
    }
}
