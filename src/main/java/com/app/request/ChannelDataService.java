package com.app.request;

import com.calvilio.request.ChannelDetails;
import com.calvilio.request.RequestHandler;

/**
 * The channel side of the data service: channel lookup and sending requests.
 */
public interface ChannelDataService extends RequestHandler {

    ChannelDetails getChannel(String uri);
}
