/*
 * Holds the gateway, connection, Briroto instance and user from an avatar request until the avatar
 * finishes loading, then sends the user through UserAvatarMethod on that same connection; the
 * loaded image itself is not passed on, only the user.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GUser;
import com.briroto.android.lib.GBrirotoPrivate;

class UserAvatarLoadListener implements ImageLoader.GLoadListener {
    public UserAvatarLoadListener(GMessageGateway responseGateway, GConnection connection,
            GBrirotoPrivate _briroto, GUser user) {
        _connection = connection;
        _responseGateway = responseGateway;
        this._briroto = _briroto;
        _user = user;
    }

    private void send() {
        new UserAvatarMethod().call(_responseGateway, _connection,
                RpcMessages.packParameters(_briroto, _user));
    }

    public void imageLoaded(GImage image) {
        send();
    }

    private GConnection _connection;
    private GMessageGateway _responseGateway;
    private GBrirotoPrivate _briroto;
    private GUser _user;
}
