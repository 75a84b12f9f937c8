/*
 * Asks the provider for a user's avatar. call sends the user id from params position 0; handle
 * resolves the user from the cache by id, or by invite code when no id is given, starts loading
 * the avatar image, and leaves the reply to UserAvatarLoadListener, which fires once the image has
 * loaded.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GUser;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GUserManagerPrivate;

class GetUserAvatarMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("get_user_avatar");
    }

    public void call(GMessageGateway responseGateway, GConnection connection,
            GArray<Object> params) {
        String id = (String) params.at(0);

        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("id"), id);
        message.put(Helpers.staticString("arguments"), body);

        responseGateway.sendData(connection, message);
    }

    public void handle(GMessageGateway responseGateway, GConnection connection,
            GPrimitive message, GArray<Object> context) {
        GBrirotoPrivate _briroto = RpcMessages.providerUnpackBriroto(context);
        GUserManagerPrivate userManager = (GUserManagerPrivate) _briroto.getUserManager();

        GUser user = null;

        GPrimitive body = message.get(Helpers.staticString("arguments"));
        if (null != body) {
            String id = body.getString(Helpers.staticString("id"));
            if (null != id) {
                // The id takes precedence over the code, as in the ticket requests.
                user = userManager.extractFromCache(id, false);
            } else {
                String code = body.getString(Helpers.staticString("code"));
                if (null != code) {
                    user = userManager.findUserByInviteCode(code);
                }
            }
        }

        // An unknown user means no reply; for a known user the reply is asynchronous and goes out
        // only after ImageLoader reports the image loaded.
        if (null != user) {
            ImageLoader.load(user.getAvatar(), new UserAvatarLoadListener
                    (responseGateway, connection, _briroto, user));
        }
    }
}
