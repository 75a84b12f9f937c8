package com.app.util;

import com.app.ui.activities.ListenableActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.PriorityQueue;

/**
 * Downloads over HTTP. Downloads of all loaders share one queue ordered by priority, then by age,
 * and only a few run at once; preloads run when nothing else waits. Queued downloads of an activity
 * are dropped when it stops.
 */
public class HttpLoader {
    /** Downloads that may run at the same time. */
    private static final int MAX_RUNNING = 4;

    /** Waiting downloads; also the lock of both queues and of the running count. */
    static final PriorityQueue<Request> queue = new PriorityQueue<Request>(11, Request.ORDER);
    static final PriorityQueue<Request> preloadQueue = new PriorityQueue<Request>(11, Request.ORDER);
    private static int running;

    protected final ListenableActivity key;
    protected final boolean cacheEnabled;
    protected final int maxAge;
    protected final Priority priority;

    public HttpLoader(ListenableActivity key, boolean cacheEnabled, int maxAge, Priority priority) {
        this.key = key;
        this.cacheEnabled = cacheEnabled;
        this.maxAge = maxAge;
        this.priority = priority;
        if (key != null) {
            key.addListener(new RequestCanceller());
        }
    }

    /**
     * Starts waiting downloads while fewer than the maximum run, then preloads. Called with the
     * queue lock held.
     */
    static void processQueue() {
        while (running < MAX_RUNNING && !queue.isEmpty()) {
            Request next = queue.poll();
            running++;
            queue.notifyAll();
        }
        while (running < MAX_RUNNING && queue.isEmpty() && !preloadQueue.isEmpty()) {
            Request next = preloadQueue.poll();
            running++;
            BackgroundTask.executor.execute(new PreloadJob(next));
        }
    }

    static void finished() {
        synchronized (queue) {
            running--;
            processQueue();
        }
    }

    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

    /**
     * Downloads the URL on the calling thread, after waiting for its turn in the queue.
     *
     * @throws IOException when the download fails or was cancelled while waiting
     */
    public byte[] download(URL url) throws IOException {
        Request request = new Request(key, priority, this, url);
        synchronized (queue) {
            queue.add(request);
            processQueue();
        }
        synchronized (queue) {
            while (!request.cancelled && isQueued(request)) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    if (!request.cancelled && !isQueued(request)) {
                        finished();
                    }
                    cancel(request);
                }
            }
        }
        if (request.cancelled) {
            throw new IOException("Download cancelled: " + url);
        }
        try {
            return fetchNow(url);
        } finally {
            finished();
        }
    }

    public byte[] loadBytes(URL url) throws IOException {
        return download(url);
    }

    /** Downloads on a worker thread and hands the drawable, or null on failure, to the callback. */
    public void load(URL url, DrawableCallback callback) {
        new DrawableLoadTask(this, url, callback).execute();
    }

    public void download(String url, DrawableCallback callback) throws MalformedURLException {
        load(new URL(url), callback);
    }

    /** Downloads on a worker thread and hands the bytes or the error to the callback. */
    public void fetch(URL url, ByteCallback callback) {
        new FetchBytesTask(this, url, callback).execute();
    }

    /** Fetches the URL when nothing else waits, so that a later download finds it cached. */
    public void preload(String url) throws MalformedURLException {
        Request request = new Request(key, Priority.LOW, this, new URL(url));
        synchronized (queue) {
            preloadQueue.add(request);
            processQueue();
        }
    }

    final byte[] fetchNow(URL url) throws IOException {
        URLConnection connection = openConnection(url);
        InputStream input = connection.getInputStream();
        try {
            return IoUtils.readBytes(input, connection.getContentLength());
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    private static boolean isQueued(Request request) {
        synchronized (queue) {
            return queue.contains(request);
        }
    }

    private static void cancel(Request request) {
        synchronized (queue) {
            queue.remove(request);
        }
        request.cancelled = true;
    }
}
