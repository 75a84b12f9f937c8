package com.app.request;

import com.calvilio.request.BaseRequest;

/**
 * The data service as the channel post list casts it to send requests.
 */
public interface ChannelDataServiceImpl extends ChannelDataService {

    void sendRequest(BaseRequest request);
}
