/*
 * Builds a channelFavourite request that sets channelUri and the isFavourite flag, boxed as a
 * Boolean.
 */
package com.calvilio.request;

public final class ChannelFavouriteRequest extends BaseRequest {
    public ChannelFavouriteRequest(String channelUri, boolean isFavourite) {
        super("channelFavourite");
        put("channelUri", channelUri);
        put("isFavourite", Boolean.valueOf(isFavourite));
    }
}
