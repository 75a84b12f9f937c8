/*
 * Sends the setupSkip action with an empty data object and no parameters.
 */
package com.calvilio.request;

public final class SetupSkipRequest extends BaseRequest {
    public SetupSkipRequest() {
        super("setupSkip");
    }

}
