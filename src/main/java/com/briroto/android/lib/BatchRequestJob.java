package com.briroto.android.lib;

import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonParser;
import com.briroto.android.lib.json.JsonParser;

import java.util.Enumeration;

/**
 * Sends a list of API endpoints one at a time, head first. Each success removes the head and
 * requeues this job; when the list is empty, batchCompleted is reported.
 */
class BatchRequestJob extends HttpJob
{
    public BatchRequestJob(GBrirotoPrivate briroto, GBatchListener batchListener, GVector<GApiEndpoint> endpoints)
    {
       // We always process this one
        processAlways = true;

        // Save everything off
        _briroto = briroto;
        _batchListener = batchListener;
        _endpoints = endpoints;

        // Cache everything we might use
        _networkManager = (PrivateNetworkManager) _briroto.getNetworkManager();
        // Settings are read once, so every endpoint in the batch uses the same token, base URL and
        // user agent.
        GServerPost serverPost = _briroto.getServerPost();
        _sslEnabled = serverPost.isSslEnabled();
        _userAgent = serverPost.getUserAgent();
        _baseUrl = serverPost.getBaseUrl();
        _accessToken = serverPost.getAccessToken();
    }

    @Override
    public void onPreProcess()
    {
        // If we don't have anyone to process just bail
        if (_endpoints.size() == 0) {
            abort();
            return;
        }

        // Get current endpoint
        GApiEndpoint current = _endpoints.elementAt(0);

        // Generate URL
        _requestUrl = ApiRequest.buildUrl(_sslEnabled, _baseUrl, current, _accessToken);
        connection.setUrl(_requestUrl);

        // Set user agent
        if (current.userAgent()) {
            connection.setRequestHeader(Helpers.staticString("X-BrirotoAgent"), _userAgent);
        }

        // Determine post type (GET or POST)
        String post = current.post();
        // A non-null post body selects POST with a JSON content type. The body is passed on as is,
        // and it is null for GET.
        boolean validPost = null != post;
        if (validPost) {
            // This is POST and has C-T header
            connection.setRequestHeader(Helpers.staticString("Content-Type"), Helpers.staticString("application/json"));
        }

        // Set request type
        connection.setRequestMethod(validPost);

        // Write post data, if any
        connection.setRequestData(post);

        // Record request
        Debug.dumpPackets(post);
    }

    @Override
    public void onProcessResponse()
    {
        // Check for success
        if (!isSucceeded()) {
            return;
        }

        // It worked, so read returned data
        String data = connection.getResponseDataString();
        boolean success;

        // Record response
        Debug.dumpPackets(data);

        // Attempt to parse the data
        GApiEndpoint currentEndpoint = _endpoints.elementAt(0);
        // Each endpoint supplies its own JSON handler; the handler stack is cleared after parsing.
        GJsonParser parser = new JsonParser();
        parser.pushHandler(currentEndpoint.getHandler(parser));
        success = parser.parse(data);
        parser.clearStack();

        _success = success;

        // Report error
        if (!success) {
            Debug.log(5, "http:batch: failed with parsing error");
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // If we are already stopped just bail
        if (!_briroto.isStarted()) {
            return;
        }

        boolean success = isSucceeded();

        // Let the network manager know whether we were successful or not
        _networkManager.setWifiEnabled(success);

        // Handle retry case
        if (!success) {
            // After a failed request, handleRetry(false) decides whether the head endpoint stays
            // in the list.
            handleRetry(false);
            return;
        }

        _networkManager.setLocationEnabled(true);

        // Advance to next item
        advance();
    }

    @Override
    public void onRetry()
    {
        super.onRetry();

        // Handle retry logic
        handleRetry(true);
    }

    @Override
    public void onAbort()
    {
        super.onAbort();

        // If we are already stopped just bail
        if (!_briroto.isStarted()) {
            return;
        }

        // Every remaining endpoint is cancelled before the whole list is handed to batchFailed.
        Enumeration<GApiEndpoint> e = _endpoints.elements();
        while (e.hasMoreElements()) {
            e.nextElement().cancel();
        }

        // Notify listener
        _batchListener.batchFailed(_endpoints);
    }

    private void advance()
    {
        // Get current endpoint
        GApiEndpoint current = _endpoints.elementAt(0);

        // A non-zero server time from the reply corrects the clock before the result is checked,
        // so error replies update it too.
        long timestamp = current.getTime();
        if (0 != timestamp) {
            _briroto.getCorrectedTime().setServerTime(timestamp);
        }

        // Bail if we've got a fatal error
        if (!current.getResult().equals("ok")) {
            String error = current.getError();
            if (error.equals("oauth_token")) {
                // Clear batch, and notify listener of failure
                _batchListener.batchFailed(_endpoints);
                _batchListener.sessionFailed(_accessToken);
                return;
            }
            else if (error.equals("rate_limited")) {
                // Stop processing and remember the rate-limit event
                _briroto.getServerPost().rememberEvents(16777216);
                return;
            }
        }

        // The return of process() only chooses between the success and failure log lines; the
        // endpoint is removed either way.
        if (current.process()) {
            Debug.log(3, _requestUrl + " succeeded");
        } else {
            Debug.log(4, _requestUrl + " failed with error: " +
                      current.getError() + " details: " + current.getErrorDetail());
        }

        // We must have not been stopped during the processing
        if (!_briroto.isStarted()) {
            return;
        }

        // Remove the current endpoint
        _endpoints.removeElementAt(0);

        if (_endpoints.size() == 0) {
            // Process the successful batch
            _batchListener.batchCompleted(_endpoints);
        } else {
            // Queue up another quick job...
            _briroto.getJobQueue().addJob(Helpers.wrapThis(this), true);
        }
    }

    /**
     * timeout is true when called from onRetry and false after a failed completion. A head
     * endpoint that declines another attempt at this retryCount is cancelled and dropped. An
     * emptied list aborts the job.
     */
    private void handleRetry(boolean timeout)
    {
        GApiEndpoint current = _endpoints.elementAt(0);
        if (!current.shouldRetry(timeout, retryCount)) {
            current.cancel();
            _endpoints.removeElementAt(0);
        }
        if (_endpoints.size() == 0) {
            // Stop everything since we won't have anything to process
            abort();
        }
    }

    protected String _baseUrl;
    private GBrirotoPrivate _briroto;
    private PrivateNetworkManager _networkManager;
    private GVector<GApiEndpoint> _endpoints;
    private GBatchListener _batchListener;
    private String _requestUrl;
    private boolean _sslEnabled;
    private String _userAgent;
    private String _accessToken;
}
