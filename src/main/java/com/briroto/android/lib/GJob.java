/*
 * A job run through GJobQueue: onSchedule hands it the queue and a GHandler, the remaining
 * on-methods are its callbacks, and abort, reset and isAborted keep its abort state.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GHandler;

/**
 * Job interface
 */
public interface GJob extends GCommon
{
    public void onSchedule(GJobQueue queue, GHandler handler);
    public void onProcess();
    public void onComplete();
    public void onRetry();
    public void onAbort();    
    public boolean useHandler();
    public void abort();
    public void reset();
    public boolean isAborted();
}
