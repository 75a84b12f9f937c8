/*
 * Calls the echo endpoint with the given data and succeeds only when the parsed result is "ok".
 * cancel swaps in a fresh handler so that a later attempt starts from empty state.
 */
package com.briroto.android.lib;

class EchoRequest extends ApiRequest {
    private String data;
    private StatusResponseHandler echoHandler;

    public EchoRequest(GBrirotoPrivate briroto, String data) {
        this.data = data;
        echoHandler = new StatusResponseHandler();
        responseHandler = echoHandler;
    }

    // GApiEndpoint
    @Override
    public boolean url(StringBuilder builder)
    {
        builder.append("users/self/echo?data=");
        builder.append(data);
        // Returns true because the query is already open, so appendUrl joins further parameters
        // with '&'.
        return true;
    }

    @Override
    public boolean process()
    {
        return echoHandler.result.equals("ok");
    }

    @Override
    public void cancel() {
        echoHandler = new StatusResponseHandler();
        responseHandler = echoHandler;
    }

}
