package com.calvilio.request;

/**
 * The request-sending side of the profile manager, as the screens cast to it.
 */
public interface UserProfileManagerImpl extends RequestHandler, RequestSender {
}
