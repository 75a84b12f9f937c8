/*
 * Runs place searches through a job queue and reports their results to registered listeners
 * through an event sink. start stores the instance and starts the queue, and search returns null
 * until then. stop stops the queue and clears the references. Only one search job is tracked at a
 * time. Each new search cancels the tracked one before queueing a fresh SearchJob. completed only
 * forwards results from the job that is still tracked, so output from a replaced or cancelled job
 * is dropped. The listener and context calls are passed straight through to the CommonSink.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GLatLng;
import com.briroto.android.hal.Helpers;
import com.briroto.android.hal.Platform;

import java.util.Enumeration;

class SearchEngineImpl implements GSearchEngine
{
    public SearchEngineImpl()
    {
    }

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        // The queue runs on the instance's handler and must exist before search can queue any job.
        _jobQueue = new JobQueueImpl(briroto.getHandler());
        _jobQueue.start(1);
    }

    @Override
    public void stop()
    {
        // The queue is stopped and listeners removed before the references are cleared, so later
        // calls find _briroto null and do nothing.
        _jobQueue.stop(StaticConfig.canAbortNetworkRequest());
        _eventSink.removeAllListeners();
        _jobQueue = null;
        _briroto = null;
    }

    @Override
    public GCommon search(String query, GLatLng location)
    {
        GJob job = null;
        // A search is only queued when the instance is set, started and has a non-empty access
        // token; otherwise null is returned and any earlier search keeps running.
        if ((null != _briroto) && _briroto.isStarted() && !Helpers.isEmpty(_briroto.getServerPost().getAccessToken())) {
            if (null != _searchJob) {
                cancel(_searchJob);
            }
            // The job receives the device language code and reports back to this engine through
            // completed.
            _searchJob = new SearchJob(_briroto, Helpers.wrapThis(this), query, Platform.getLanguageCode(), location);
            _jobQueue.addJob(_searchJob);
            job = _searchJob;
        }
        return job;
    }

    @Override
    public void cancel(GCommon common)
    {
        // Anything other than the tracked job is ignored, so a stale handle from an earlier search
        // has no effect.
        if ((null != _searchJob) && (_searchJob == common)) {
            _searchJob.abort();
            _searchJob = null;
        }
    }

    @Override
    public void completed(GCommon common, GArray<GSearchResult> results)
    {
        // Results from a job that is no longer tracked are discarded without notifying listeners.
        if (_searchJob == common) {
            _searchJob = null;
            // Skipped after stop, which clears _briroto.
            if (null != _briroto) {
                // 1 on success, 2 on failure
                int errorCode = (null != results) ? 1 : 2;
                eventsOccurred(_briroto, 65537, errorCode, results);
            }
        }
    }

    @Override
    public boolean addListener(GEventListener listener)
    {
        return _eventSink.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _eventSink.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _eventSink.getListeners();
    }

    @Override
    public void eventsOccurred(GBriroto source, int eventMask, int eventCode, Object extra)
    {
        // Wraps this engine as the event origin, so listeners receive both the engine and the
        // briroto source.
        _eventSink.eventsOccurred(Helpers.wrapThis(this), source, eventMask, eventCode, extra);
    }

    @Override
    public boolean hasContext(long key)
    {
        return _eventSink.hasContext(key);
    }

    @Override
    public void associateContext(long key, Object data)
    {
        _eventSink.associateContext(key, data);
    }

    @Override
    public Object getContext(long key)
    {
        return _eventSink.getContext(key);
    }

    @Override
    public void clearContext(long key)
    {
        _eventSink.clearContext(key);
    }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _eventSink.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink sink)
    {
        _eventSink.deriveContext(sink);
    }

    private GBrirotoPrivate _briroto;
    private GJobQueue _jobQueue = null;
    /**
     * The current search job, or null when none is pending; cancel and completed compare it by
     * identity.
     */
    private GJob _searchJob;
    /**
     * Created along with the object, so listeners can register before start; stop removes them
     * all.
     */
    private CommonSink _eventSink = new CommonSink(Helpers.staticString("SearchEngine"));
}
