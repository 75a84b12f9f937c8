/*
 * Queue of GJob objects run on worker threads. start takes the thread count and stop takes a force
 * flag. Jobs are added, popped or removed, and a retry path re-adds them after a delay or all
 * together, with getRertyQueueLength reporting the length of that retry queue.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GHandler;

/**
 * GJobQueue interface
 * 
 * Common queue type data structure. Manages Threads and Handlers associated with queues.
 */
public interface GJobQueue extends GCommon
{
    public void stop(boolean force);
    public void handleRetry(GCommon cookie); 
    public void setActive(boolean active);
    public GHandler getHandler();
    
    public boolean start(int numWorkerThreads);
    public boolean isRunning();
    public boolean isExiting();
    
    public void addJob(GJob job);
    public void addJob(GJob job, boolean error);
    /**
     * Delays a retry by a long time value.
     */
    public void retryDelayed(GJob job, long time);
    public void retryAll(boolean ignoreErrors);
    public boolean removeJob(GJob job);
    public GJob pop();
    
    public int getRertyQueueLength();
}
