/*
 * HTTP job that fetches the API status endpoint for its ApiStatusChecker and reports a boolean.
 * onPreProcess builds the URL from the owner's base URL and static parts. onProcessResponse parses
 * the JSON body into a status string. onComplete or onAbort then passes the result back through
 * owner.finish, which tears down the owner's queue.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GApiStatusListener;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

class ApiStatusJob extends HttpJob
{
    public ApiStatusJob(ApiStatusChecker owner, GApiStatusListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    //------------------------------------------------------------------------
    // Methods: HttpJob Implementation
    //------------------------------------------------------------------------

    @Override
    public void onPreProcess()
    {
        // Construct the url
        StringBuilder builder = new StringBuilder(256).append(StaticConfig.HTTPS()).
                                                       append(owner.baseUrl).
                                                       append(StaticConfig.BASE_URL_SUFFIX()).
                                                       append(StaticConfig.API_STATUS_URL_PATH());

        // Set connection variables
        connection.setUrl(builder.toString());
        // false is the same setting HttpDrawableLoader.configureRequest uses when a request
        // carries no data.
        connection.setRequestMethod(false);
    }

    @Override
    public void onProcessResponse()
    {
        if (isSucceeded())
        {
            // status first takes the top-level "result" and is replaced by the nested response
            // status only when result is "ok". For example,
            // {"result":"ok","response":{"status":"down"}} gives "down", and {"result":"error"}
            // leaves "error".
            GPrimitive root = JsonSerializer.toPrimitive(connection.getResponseDataString());
            if (root != null)
            {
                // Check for a success response
                status = root.getString(Helpers.staticString("result"));
                if ((!Helpers.isEmpty(status)) && (status.equals("ok")))
                {
                    // Result was good so extract the status
                    GPrimitive outer = root.get(Helpers.staticString("response"));
                    if (outer != null)
                    {
                        status = outer.getString(Helpers.staticString("status"));
                    }
                }
            }

            // Ensure a valid status was returned
            if (Helpers.isEmpty(status))
            {
                // An empty status falls back to "failure", which onComplete reports as false.
                status = Helpers.staticString("failure");
            }
        }
    }
    
    @Override
    public void onComplete()
    {
        super.onComplete();
        if (!isSucceeded())
        {
            // A failed request reports nothing until retryCount exceeds 4; then the job aborts and
            // the owner is finished with false.
            if (retryCount > 4)
            {
                abort();
                owner.finish(false, listener);
            }
        }
        else
        {
            // Notify that processing is done
            owner.finish(status.equals("ok"), listener);
        }
    }

    @Override
    public void onAbort()
    {
        super.onAbort();
        // finish runs on abort as well, so the owner's queue is released and checkStatus can start
        // again.
        owner.finish(false, listener);
    }

    //------------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------------

    private ApiStatusChecker owner;
    private GApiStatusListener listener;
    private String status;
}
