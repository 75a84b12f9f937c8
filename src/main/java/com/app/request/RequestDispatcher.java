package com.app.request;

import com.calvilio.request.RequestSender;

/**
 * The data service as the chat screen casts it to send requests.
 */
public interface RequestDispatcher extends RequestSender {
}
