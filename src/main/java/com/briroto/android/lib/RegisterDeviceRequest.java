/*
 * Builds either the registration URL or the unregistration URL, depending on whether a token was
 * given. When the server answers ok, the token is saved to the config. After an unregistration
 * that saved token is null.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Registers this device's push token with the account (users/self/register_device?token=T),
 * or drops the registration when the token is null (users/self/unregister_device).
 */
class RegisterDeviceRequest extends ApiRequest
{
    public RegisterDeviceRequest(GBrirotoPrivate briroto, String token)
    {
        _briroto = briroto;
        _token = token;
        // Installs the first response handler. Each later cancel replaces it with a fresh
        // StatusResponseHandler, which drops any status already parsed.
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        if (null == _token)
        {
            builder.append("users/self/unregister_device");
            return false;
        }
        builder.append("users/self/register_device?token=");
        builder.append(Helpers.urlEncode(_token));
        return true;
    }

    public boolean process()
    {
        // Any result other than ok leaves the saved token as it was and reports failure.
        if (!responseHandler.result.equals("ok"))
        {
            return false;
        }
        // The cast requires the config to be a GConfigPrivate.
        GConfigPrivate config = (GConfigPrivate)_briroto.getConfig();
        config.saveRegistrationToken(_token);
        return true;
    }

    public void cancel()
    {
        responseHandler = new StatusResponseHandler();
    }

    private final GBrirotoPrivate _briroto;
    private final String _token;
}
