package com.app.data;

import com.calvilio.request.BaseRequest;

/**
 * The model service as seen by screens that send it requests.
 */
public interface DataModel {
    void deleteRequest(BaseRequest request);
}
