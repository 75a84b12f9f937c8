/*
 * Runs one HTTP request as a queued job. onProcess opens a connection and lets a subclass hook
 * prepare or skip it, applies the retry policy's timeouts, establishes the connection under an
 * optional handler-posted timeout task, then judges the response with checkResponse and hands it
 * to onProcessResponse. onComplete either resets the retry state or re-queues the job after the
 * policy's delay. cancel and abort mark the job aborted and close the connection.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GHttpConnection;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

public class HttpJob extends BaseJob
{
    public HttpJob()
    {
        connection = null;
        responseCode = 0;
        processAlways = false;
        aborted = false;
        _success = false;
        retryCount = 0;
        retryPolicy = new RetryConfig();
    }

    @Override
    public boolean useHandler()
    {
        return true;
    }

    public void onPreProcess()
    {
    }

    /**
     * Default success test needs both a nonzero status code and a nonzero body length, so code 200
     * with 0 bytes counts as a failure.
     */
    public boolean checkResponse(int httpCode, int dataLength)
    {
        return (0 != httpCode) && (0 != dataLength);
    }

    public void onProcessResponse()
    {
    }

    public boolean isSucceeded()
    {
        return _success;
    }

    @Override
    public void onProcess()
    {
        // reset mark-ups
        aborted = false;
        _success = false;

        // create connection
        connection = HalFactory.createHttpConnection();

        // do preprocessing, which can skip request
        onPreProcess();

        // onPreProcess, or an abort made elsewhere, can end the run here before any timeout is
        // applied or the connection is established.
        if (aborted || finished)
            return;

        // apply timeouts
        connection.setConnectTimeout(retryPolicy.getConnectTimeout());
        connection.setReadTimeout(retryPolicy.getReadTimeout());

        // watch for timeout
        TimeoutTask task = null;
        // The timeout task is armed only when a handler exists; without one, establish() is
        // bounded only by the connect and read timeouts.
        if (null != handler)
        {
            task = new TimeoutTask(Helpers.wrapThis(this));
            handler.postDelayed(task, retryPolicy.getTimeoutDelay());
        }

        // establish connection
        try
        {
            connection.establish();
        }
        catch (Exception e)
        {
            Debug.ex(e, false);
        }

        // stop watching for timeout
        if (null != task)
        {
            task.abort();
            handler.cancel(task);
        }

        // A cancel() call made while establish() was running sets aborted and ends the run here.
        if (aborted || finished)
            return;

        // check received data
        responseCode = connection.getResponseCode();
        int responseDataLength = connection.getResponseDataLength();
        if (aborted || finished)
            return;

        // success?
        _success = checkResponse(responseCode, responseDataLength);
        // With processAlways set, onProcessResponse also runs for failed responses, so an override
        // must check _success itself.
        if (_success || processAlways)
        {
            // data processing
            onProcessResponse();
        }

        // finally, release the memory
        connection.close();

    }

    @Override
    public void onComplete()
    {
        super.onComplete();

        // tune retry process, if failed
        if ((aborted) || (isSucceeded()))
        {
            // reset failure policy
            retryCount = 0;
            retryPolicy.reset();
        }
        else
        {
            Debug.log(4, Helpers.staticString("HttpJob.onComplete request failed with code:") + Helpers.toString(responseCode));

            // job scheduler
            if (null != handler)
            {
                // repeat again
                retryCount++;
                // retryCount is incremented before the delay is requested, so after a third
                // failure in a row getRetryInterval(3) is called. A STOP result leaves the job
                // unscheduled.
                int retryInterval = getRetryInterval(retryCount);
                if (STOP != retryInterval)
                {
                    Debug.log(4, Helpers.staticString("HttpJob.onComplete retry scheduled after failures: ") + Helpers.toString(retryCount));
                    jobQueue.retryDelayed(Helpers.wrapThis(this), retryInterval);
                }
            }
        }
    }

    @Override
    public void onAbort()
    {
        super.onAbort();
    }

    @Override
    public void reset()
    {
        super.reset();

        // reset failure policy
        retryCount = 0;
        retryPolicy.reset();
    }

    @Override
    public void abort()
    {
        super.abort();

        // kill connection, if exists
        cancel();
    }

    /**
     * The base version ignores retryCount and returns the policy's delay; an override that returns
     * STOP ends the retries.
     */
    public int getRetryInterval(int retryCount)
    {
        return retryPolicy.getRetryDelay();
    }

    public void cancel()
    {
        aborted = true;
        _success = false;
        if (null != connection)
            connection.close();
    }

    public static final int STOP = -1;

    protected boolean processAlways;
    protected boolean aborted;
    protected boolean _success;

    protected int retryCount;
    protected RetryConfig retryPolicy;

    protected GHttpConnection connection;
    protected int responseCode;
}
