package com.briroto.android.lib;

import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonParser;
import com.briroto.android.lib.json.JsonParser;

import java.util.Enumeration;

/**
 * Sends every queued endpoint as one JSON POST to the batch endpoint and routes the per-endpoint
 * results. _endpoints is shared with the listener and is changed in place during parsing and
 * retries.
 */
class BatchJob extends HttpJob
{
    public BatchJob(GBrirotoPrivate briroto, GBatchListener listener, GVector<GApiEndpoint> endpoints)
    {
        // Initialize super class
        super();

        // Process always, even if not a final result.
        processAlways = true;

        // Save off fields
        _briroto = briroto;
        _listener = listener;

        // Cache the network manager so it can be told how the batch went.
        _networkManager = (PrivateNetworkManager)_briroto.getNetworkManager();

        // Save off endpoints and create slots for processed endpoints.
        _endpoints = endpoints;
        _endpointUrls = new GVector<String>();
        _processedEndpoints = new GVector<GApiEndpoint>();

        // Cache additional state information locally
        GServerPost serverPost = _briroto.getServerPost();
        _useSSL         = serverPost.isSslEnabled();
        _userAgent      = serverPost.getUserAgent();
        _baseUrl        = serverPost.getBaseUrl();
        // The token is captured once. It goes into the URL and is later passed to sessionFailed,
        // so the listener can compare it with the current token.
        _oauthToken     = serverPost.getAccessToken();
        _time            = 0L;
    }

    //================================================================================
    // HttpJob Methods
    //================================================================================

    @Override
    public void onPreProcess()
    {
        // Convert command to url
        int count = _endpoints.size();
        // With nothing to send or no token, the job aborts, and onAbort reports batchFailed.
        if ((count == 0) || Helpers.isEmpty(_oauthToken))
        {
            // Abort this job, don't have all of the required data
            abort();
        }
        else
        {
            // Buffer sizes are only initial capacities; the builders grow as needed.
            StringBuilder sb = new StringBuilder(URL_BUFFER_SIZE);
            sb.append((_useSSL) ? StaticConfig.HTTPS() : StaticConfig.HTTP());
            sb.append(_baseUrl);
            sb.append("batch?oauth_token=");
            sb.append(_oauthToken);

            // Set url and content type header
            connection.setUrl(sb.toString());
            connection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("application/json"));

            // Start building up post data contents
            sb = new StringBuilder(count * POST_BUFFER_SIZE);
            sb.append('[');
            boolean isPost = false;
            boolean extendedAgent = false;
            count = _endpoints.size();
            for (int ii=0; ii<count; ++ii)
            {
                // Get next endpoint and url
                GApiEndpoint endpoint = _endpoints.elementAt(ii);
                String url = UrlBuilder.buildUrl(true, null, endpoint, null);
                String post = endpoint.post();
                // An endpoint with an empty post body is sent as GET.
                isPost = !Helpers.isEmpty(post);

                // Add this url onto server post array.
                sb.append('{');
                sb.append("\"method\":\"");
                sb.append(isPost ? Helpers.staticString("POST") : Helpers.staticString("GET"));
                sb.append("\",");
                sb.append("\"url\":\"");
                // The url and body are appended unescaped, so the body must already be valid JSON.
                // Two endpoints give:
                // [{"method":"GET","url":"..."},{"method":"POST","url":"...","body":{...}}].
                sb.append(url);
                sb.append('\"');

                // Does endpoint have a post body?
                if (isPost)
                {
                    sb.append(",\"body\":");
                    sb.append(post);
                }

                sb.append('}');

                // Do we need a trailing comma?
                if (ii < (count-1))
                {
                    sb.append(',');
                }

                // Hang on to each URL so we can see which results we got back.
                _endpointUrls.addElement(url);

                // If we haven't found an endpoint which needs extended user-agent info then test the current one.
                if (!extendedAgent) {
                    // _endpointUrls is filled in send order. applyResults pairs it by index with
                    // _processedEndpoints, which assumes responses arrive in the same order.
                    extendedAgent = endpoint.userAgent();
                }
            }
            sb.append(']');


            // Finalize request data and specify that we are using POST
            String requestData = sb.toString();
            connection.setRequestMethod(true);
            connection.setRequestData(requestData);

            // Send the extended user agent if any endpoint asked for it.
            if (extendedAgent) {
                connection.setRequestHeader(
                    Helpers.staticString("X-BrirotoAgent"),
                    _userAgent);
            }

            // dump for the debugging
            Debug.dumpPackets(requestData);
        }
    }

    @Override
    public void onProcessResponse()
    {
        if (isSucceeded())
        {
            // What's the response?
            String data = connection.getResponseDataString();
            if (data != null)
            {
                // Dump for the debugging
                Debug.dumpPackets(data);

                // Init json parser
                GJsonParser parser = new JsonParser();
                // The handler takes endpoints from the front of _endpoints as their results are
                // parsed and moves them to _processedEndpoints. After parsing, _endpoints holds
                // only the endpoints that got no response.
                BatchResponseHandler handler = new BatchResponseHandler(_endpoints, _processedEndpoints, parser);
                parser.pushHandler(handler);

                // Parse and process!
                boolean success = parser.parse(data);

                // We're done parsing, clear the handler stack.
                parser.clearStack();

                // Process results
                _result = handler.result;
                _error = handler.error;
                _errorDetail = handler.errorDetail;
                _time = handler._time;
                _success = success;

                // Log error
                if (!success) {
                    Debug.log(5, "[http:batch]: failed with parsing error");
                }
            }
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        if (_briroto.isStarted())
        {
            boolean succeeded = isSucceeded();
            // The network manager is told whether the batch succeeded.
            _networkManager.setWifiEnabled(succeeded);

            // If the batch failed to process do we want to retry or cancel the processed endpoints?
            if (!succeeded) {
                // On failure, endpoints that may not be retried are cancelled. If none are left,
                // the job aborts.
                retryOrCancel(false);
            }
            else {
                applyResults();
            }
        }
    }

    @Override
    public void onRetry()
    {
        super.onRetry();
        retryOrCancel(true);
    }

    private void applyResults()
    {
        // Let's update our serverTime if the server sent one
        if (0L != _time) {
            // A time of 0 means the server sent none, so the corrected time is left alone.
            _briroto.getCorrectedTime().setServerTime(_time);
        }

        // Do we have a valid result?
        if (Helpers.isEmpty(_result) || !_result.equals("ok"))
        {
            Debug.log(4, "http://batch: failed with error: " + Helpers.safeStr(_error) + " details: " + Helpers.safeStr(_errorDetail));
            if (!Helpers.isEmpty(_error))
            {
                // If this was rate limited then remember that we are rate limited going forward.
                if (_error.equals("rate_limited")) {
                    // _endpoints is emptied before batchFailed, so after rate limiting the
                    // listener gets an empty vector.
                    _briroto.getServerPost().rememberEvents(16777216);

                    // As we failed, drop all of the endpoints.
                    _endpoints.removeAllElements();
                }

                // Notify batch listener that batch failed
                _listener.batchFailed(_endpoints);

                // Check error code to determine cause.
                if (_error.equals("oauth_token"))
                {
                    // The captured token is passed on so the listener can tell whether it is still
                    // current.
                    _listener.sessionFailed(_oauthToken);
                }
            }
        }
        else
        {
            // Remove all endpoints, we'll fill this vector with ones that still need to be retried
            _endpoints.removeAllElements();

            // Iterate all processed endpoints
            int count = _processedEndpoints.size();
            for (int ii=0; ii<count; ++ii)
            {
                GApiEndpoint endpoint = _processedEndpoints.elementAt(ii);
                String url = _endpointUrls.elementAt(ii);

                // Get result
                String result = endpoint.getResult();

                // Check if this endpoint failed
                if (!result.equals("ok"))
                {
                    // Check if this endpoint should be retried
                    if (result.equals("retry"))
                    {
                        // Re-add this endpoint so it can be retried in the future
                        _endpoints.addElement(endpoint);
                        Debug.log(3, url + " needs to be retried");
                        continue;
                    }
                    // Check if this endpoint was rate limited
                    else if (result.equals("rate_limited"))
                    {
                        // Make sure we now know we are rate limited
                        _briroto.getServerPost().rememberEvents(16777216);
                        Debug.log(3, url + " was rate limited");
                        // Rate-limited endpoints are neither processed nor re-added, so they are
                        // dropped.
                        continue;
                    }
                }

                // Process endpoint results.
                boolean success = endpoint.process();

                // Log results
                if (success) {
                    Debug.log(3, url + " succeeded");
                }
                else {
                    Debug.log(4, url + " failed with error: " + endpoint.getError() + " details: " + endpoint.getErrorDetail());
                }
            }

            // Notify batch listener that batch completed
            _listener.batchCompleted(_endpoints);
        }
    }

    private void retryOrCancel(boolean retry)
    {
        // Cancel and drop the endpoints which should not be retried.
        int count = _endpoints.size();
        for (int ii=0; ii<count; ++ii)
        {
            GApiEndpoint endpoint = _endpoints.elementAt(ii);
            // ii and count are decremented so the element shifted into this slot is checked next.
            if (!endpoint.shouldRetry(retry, retryCount))
            {
                endpoint.cancel();
                _endpoints.removeElementAt(ii);
                --ii;
                --count;
            }
        }

        // If none of the endpoints can be retried, abort this job
        if (_endpoints.size() == 0) {
            abort();
        }
    }

    @Override
    public void onAbort()
    {
        super.onAbort();

        // After shutdown, endpoints are neither cancelled nor reported.
        if (_briroto.isStarted())
        {
            // Iterate all endpoints and force a cancel
            Enumeration<GApiEndpoint> e = _endpoints.elements();
            while (e.hasMoreElements())
            {
                e.nextElement().cancel();
            }

            // Notify batch listener that batch failed
            _listener.batchFailed(_endpoints);
        }
    }

    // Network manager
    private PrivateNetworkManager   _networkManager;

    // Listener
    protected GBatchListener        _listener;

    // Endpoints which need to be updated
    protected GVector<GApiEndpoint> _endpoints;

    private GVector<String>         _endpointUrls;
    private GVector<GApiEndpoint>   _processedEndpoints;

    // Local access to briroto object
    private GBrirotoPrivate         _briroto;

    // Server post state
    private boolean                 _useSSL;
    private String                  _userAgent;
    private String                  _baseUrl;
    private String                  _oauthToken;

    // Basic response fields
    private String                  _result;
    private String                  _error;
    private String                  _errorDetail;
    private long                    _time;

    private static final int        URL_BUFFER_SIZE     = 256;
    private static final int        POST_BUFFER_SIZE    = 1024;
}
