/*
 * Requests a map snapshot for a user's current invite. call sends the user id plus a snapshot
 * block with width, height and follow from params positions 1 to 3; handle finds the user and an
 * invite code, asks the Briroto instance for a snapshot image sized by width and height, and loads
 * it. The reply is sent later by UserSnapshotLoadListener together with the loaded image.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GUserManagerPrivate;

class GetUserSnapshotMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_user_snapshot");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        String id = (String) params.at(0);
        GPrimitive width = (GPrimitive) params.at(1);
        GPrimitive height = (GPrimitive) params.at(2);
        GPrimitive follow = (GPrimitive) params.at(3);

        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("id"), id);

        GPrimitive snapshot = CoreFactory.createPrimitive(2);
        snapshot.put(Helpers.staticString("width"), width);
        snapshot.put(Helpers.staticString("height"), height);
        snapshot.put(Helpers.staticString("follow"), follow);
        body.put(Helpers.staticString("snapshot"), snapshot);

        message.put(Helpers.staticString("arguments"), body);

        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);
        GUserManagerPrivate userManager = (GUserManagerPrivate) _briroto.getUserManager();

        GUser user = null;
        String code = null;

        GPrimitive body = message.get(Helpers.staticString("arguments"));
        // Here an invite code wins over an id, the reverse of the other lookups; with only an id,
        // the code comes from the user's active ticket. Example: an id for a cached user with no
        // active ticket leaves code null, so no snapshot is made.
        if (null != body) {
            code = body.getString(Helpers.staticString("code"));
            if (null != code) {
                user = userManager.findUserByInviteCode(code);
            } else {
                String id = body.getString(Helpers.staticString("id"));
                if (null != id) {
                    user = userManager.extractFromCache(id, false);
                    if (null != user) {
                        GTicket activeTicket = user.getActive();
                        if (null != activeTicket) {
                            code = activeTicket.getCode();
                        }
                    }
                }
            }
        }

        // Past this check body is non-null, since a null body leaves user null and returns here.
        if (null == user || null == code) {
            return;
        }

        GPrimitive snapshot = body.get(Helpers.staticString("snapshot"));
        if (null == snapshot) {
            return;
        }

        GPrimitive width = snapshot.get(Helpers.staticString("width"));
        GPrimitive height = snapshot.get(Helpers.staticString("height"));
        GPrimitive follow = snapshot.get(Helpers.staticString("follow"));
        // All three snapshot values must be present; if any one is missing the request is dropped
        // without a reply.
        if (null == width ||
            null == height ||
            null == follow) {
            return;
        }

        // The map options passed to createInviteSnapshot hold the width and height from the
        // request.
        GPrimitive mapOptions = CoreFactory.createPrimitive(2);
        mapOptions.put(Helpers.staticString("width"), width);
        mapOptions.put(Helpers.staticString("height"), height);

        GImage image = _briroto.createInviteSnapshot(code, mapOptions, null);
        // A null image ends the request with no reply; otherwise the listener sends the reply once
        // loading completes.
        if (null != image) {
            ImageLoader.load(image, new UserSnapshotLoadListener
                    (responseGateway, connection, _briroto, user));
        }
    }
}
