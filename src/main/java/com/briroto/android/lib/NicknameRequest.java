package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Sends the user's nickname to users/self/update and marks it synced on success.
 */
class NicknameRequest extends ApiRequest
{
    public NicknameRequest(
            GBrirotoPrivate briroto,
            GUserPrivate user)
    {
        // Store the briroto
        _briroto = briroto;
        _user = user;

        // Grab the nickname to send to server on request
        _nickname = user.getNickname();

        // Setup the response handler
        _response = new StatusResponseHandler();
        responseHandler = _response;
    }

    public boolean url(
            StringBuilder sb)
    {
        sb.append("users/self/update?name=");

        // An empty or null nickname still sends "name=" with no value.
        if (!Helpers.isEmpty(_nickname)) {
            sb.append(Helpers.urlEncode(_nickname));
        }

        return true;
    }

    public boolean process()
    {
        boolean is_success = false;

        if (_response.result.equals("ok")) {
            // Update user (if nickname hasn't changed in the meanwhile)
            if (Helpers.safeEquals(_nickname, _user.getNickname())) {
                _user.setNicknameSynced(true);
                GUserManagerPrivate userMgr = (GUserManagerPrivate) _briroto.getUserManager();
                userMgr.save();
            }

            // Indicate success
            is_success = true;
        }

        return is_success;
    }

    public void cancel()
    {
        // Reset the response handler
        _response = new StatusResponseHandler();
        responseHandler = _response;
    }

    private GBrirotoPrivate _briroto;
    private GUserPrivate _user;
    private String _nickname;
    private StatusResponseHandler _response;
}
