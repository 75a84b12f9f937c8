/*
 * Starts a one-shot API status check for one base URL. checkStatus builds a single-worker job
 * queue on the handler and enqueues one ApiStatusJob. The job later calls finish, which clears the
 * job, stops and drops the queue, and reports the outcome to the listener. While a job is
 * outstanding, further checkStatus calls return false, so one instance runs at most one check at a
 * time.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GApiStatus;
import com.briroto.android.api.GApiStatusListener;
import com.briroto.android.core.GHandler;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

class ApiStatusChecker implements GApiStatus
{
    public ApiStatusChecker(String baseUrl)
    {
        // The base URL is cleaned up once here; the job reads this field when it builds its
        // request URL.
        this.baseUrl = UrlParser.cleanupBaseUrl(baseUrl);
        _handler = HalFactory.createHandler();
    }

    //------------------------------------------------------------------------
    // Methods: GApiStatus Implementation
    //------------------------------------------------------------------------

    @Override
    public boolean checkStatus(GApiStatusListener listener)
    {
        boolean initiated = false;
        // A non-null _job means a check is still in flight, so a new queue and job are only
        // created after finish has reset it.
        if ((baseUrl != null) && (_job == null) && (baseUrl != null))
        {
            _jobQueue = new JobQueueImpl(_handler);
            _jobQueue.start(1);

            _job = new ApiStatusJob(Helpers.wrapThis(this), listener);
            _jobQueue.addJob(_job);

            initiated = true;
        }
        return initiated;
    }

    /**
     * Every check must end here, because this is where _job is reset; until it runs, checkStatus
     * keeps returning false.
     */
    final void finish(boolean success, GApiStatusListener listener)
    {
        _job = null;
        _jobQueue.stop(true);
        _jobQueue = null;
        
        if (listener != null)
        {
            listener.statusUpdated(success);
        }
    }

    //------------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------------

    String baseUrl;

    private GHandler _handler;
    private GJobQueue _jobQueue;
    private GJob _job;
}
