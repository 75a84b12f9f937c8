/*
 * Sends a user's id, nickname and avatar picture, and rebuilds them on the consumer side as a
 * three-element vector. call() takes the user from params index 1 and uses the user's own avatar.
 * handle() decodes the optional image and fills the vector in the fixed order id, name, image.
 */
package com.briroto.android.rpc;

import com.briroto.android.api.GImage;
import com.briroto.android.api.GUser;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.LibFactory;

/**
 * Answers get_user_avatar with the user's avatar; the consumer's sink gets (2, 64, [id, name,
 * image]).
 */
class UserAvatarMethod implements GRpcMethod {
    public String getName() {
        return Helpers.staticString("user_avatar");
    }

    public void call(GMessageGateway responseGateway, GConnection connection, GArray<Object> params) {
        GUser user = (GUser)params.at(1);
        GImage image = user.getAvatar();
        GPrimitive message = RpcMessages.createMessage(getName());
        GPrimitive body = CoreFactory.createPrimitive(2);
        body.put(Helpers.staticString("id"), user.getId());
        // A null nickname leaves the name key out rather than storing null.
        if (null != user.getNickname()) {
            body.put(Helpers.staticString("name"), user.getNickname());
        }
        // No avatar, a drawable that is not a GDrawableExt, or a drawable without a bitmap all
        // give null here, and then the image key is left out.
        String encoded = (null == image) ? null : ImageCodec.encodeImage(image.getDrawable());
        if (null != encoded) {
            GPrimitive container = CoreFactory.createPrimitive(2);
            ImageCodec.putImage(encoded, container);
            body.put(Helpers.staticString("image"), container);
        }
        message.put(Helpers.staticString("body"), body);
        responseGateway.sendData(connection, message);
    }

    /**
     * The consumer gets the user's id, name and the decoded image as one object.
     */
    public void handle(GMessageGateway responseGateway, GConnection connection, GPrimitive message, GArray<Object> context) {
        GPrimitive body = message.get(Helpers.staticString("body"));
        if (null == body) {
            return;
        }
        GPrimitive container = body.get(Helpers.staticString("image"));
        // Without an image key the third element is null, so the consumer has to handle a missing
        // picture.
        GImage image = (null == container) ? null
                : LibFactory.createImage(ImageCodec.decodeImage(container.getString(Helpers.staticString("data"))));
        GVector<Object> result = new GVector<Object>(3);
        result.addElement(body.getString(Helpers.staticString("id")));
        result.addElement(body.getString(Helpers.staticString("name")));
        result.addElement(image);
        RpcMessages.consumerUnpackSink(context).eventsOccurred(null, 2, 64, result);
    }
}
