/*
 * Downloads the map snapshot for one invite code and stores it in an ImageImpl. The constructor
 * sets the image to state 1. onPreProcess builds the URL from the server settings, the width and
 * height options and an optional position. onProcessResponse decodes the bytes on the job's
 * thread, and onComplete then publishes the picture or, once no further try will come, the
 * failure.
 */
package com.briroto.android.lib;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Fetches a map picture of where an invite's sender is (invites/CODE/snapshot?width=W&height=H)
 * into an image; the image ends loaded (2) or failed (3) and its listeners get (7, 1).
 */
class InviteSnapshotJob extends HttpJob
{
    public InviteSnapshotJob(GBrirotoPrivate briroto, ImageImpl image, String code, GPrimitive brirotoPoint, GPrimitive positionPoint)
    {
        _briroto = briroto;
        _image = image;
        _code = code;
        _options = brirotoPoint;
        _position = positionPoint;
        _image.setState(1);
    }

    @Override
    public void onPreProcess()
    {
        GServerPost serverPost = _briroto.getServerPost();
        StringBuilder sb = new StringBuilder(256);
        // The scheme follows the server post's SSL setting and is followed by its base URL.
        sb.append(serverPost.isSslEnabled() ? StaticConfig.HTTPS() : StaticConfig.HTTP());
        sb.append(serverPost.getBaseUrl());
        // The code is URL-encoded; width and height are read from the options object as whole
        // numbers.
        sb.append("invites/").append(Helpers.urlEncode(_code)).append("/snapshot?width=");
        sb.append(_options.getLong(Helpers.staticString("width")));
        sb.append("&height=").append(_options.getLong(Helpers.staticString("height")));
        // lat and lng are added only when a position object was given.
        if (null != _position)
        {
            sb.append("&lat=").append(_position.getDouble(Helpers.staticString("lat")));
            sb.append("&lng=").append(_position.getDouble(Helpers.staticString("lng")));
        }
        // The access token travels in the query string as oauth_token.
        sb.append("&oauth_token=").append(serverPost.getAccessToken());
        connection.setUrl(sb.toString());
        connection.setRequestMethod(false);
    }

    @Override
    public void onProcessResponse()
    {
        byte[] data = connection.getResponseData();
        // A missing or empty body leaves _bitmap null; decodeByteArray returns null for bytes it
        // cannot decode, which onComplete also treats as no picture.
        if ((null != data) && (connection.getResponseDataLength() > 0))
        {
            _bitmap = new BitmapDrawable(_briroto.getContextHolder().getContext().getResources(),
                    BitmapFactory.decodeByteArray(data, 0, connection.getResponseDataLength()));
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();
        // A decoded picture always wins: the image gets state 2 and its listeners are told with
        // type 7, flag 1.
        if ((null != _bitmap) && (null != _bitmap.getBitmap()))
        {
            _image.setDrawable(CoreFactory.createDrawable(_bitmap));
            _image.setState(2);
            _image.eventsOccurred(_briroto, 7, 1, _image);
        }
        else if (isSucceeded() || STOP == getRetryInterval(retryCount))
        {
            // Failure is reported when the request succeeded but gave no picture, or when
            // getRetryInterval returns STOP for the current count; otherwise the image stays in
            // state 1 for now.
            _image.setState(3);
            _image.eventsOccurred(_briroto, 7, 1, _image);
        }
    }

    /**
     * A snapshot is tried three times.
     */
    @Override
    public int getRetryInterval(int retryCount)
    {
        // Counts 0 to 2 use the base interval, and from 3 on the answer is STOP.
        return (retryCount >= 3) ? STOP : super.getRetryInterval(retryCount);
    }

    private final GBrirotoPrivate _briroto;
    private final ImageImpl _image;
    private final String _code;
    private final GPrimitive _options;
    private final GPrimitive _position;
    private BitmapDrawable _bitmap;
}
