/*
 * Holds the gateway, connection, Briroto instance and user from a snapshot request, and when the
 * image finishes loading sends the user together with that loaded image through UserSnapshotMethod
 * on the same connection the request came in on.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GUser;
import com.briroto.android.lib.GBrirotoPrivate;

class UserSnapshotLoadListener implements ImageLoader.GLoadListener {
    public UserSnapshotLoadListener(GMessageGateway responseGateway, GConnection connection,
            GBrirotoPrivate _briroto, GUser user) {
        _connection = connection;
        _responseGateway = responseGateway;
        this._briroto = _briroto;
        _user = user;
    }

    private void sendSnapshot(GImage snapshot) {
        new UserSnapshotMethod().call(_responseGateway, _connection,
                RpcMessages.packParameters(_briroto, _user, snapshot));
    }

    public void imageLoaded(GImage image) {
        sendSnapshot(image);
    }

    private GConnection _connection;
    private GMessageGateway _responseGateway;
    private GBrirotoPrivate _briroto;
    private GUser _user;
}
