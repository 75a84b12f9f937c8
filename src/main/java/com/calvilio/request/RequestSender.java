package com.calvilio.request;

/**
 * Something that sends requests to the core over its connection.
 */
public interface RequestSender {

    void send(BaseRequest request);
}
