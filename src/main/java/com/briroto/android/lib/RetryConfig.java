package com.briroto.android.lib;

/**
 * Timeouts and retry delay of an HTTP job. The retry delay doubles after each failure, up to
 * a limit, until reset.
 */
class RetryConfig
{
    public RetryConfig()
    {
        _timeout = DEFAULT_TIMEOUT;
        reset();
    }

    public void setTimeout(int timeout)
    {
        _timeout = timeout;
    }

    public int getConnectTimeout()
    {
        return _timeout;
    }

    public int getReadTimeout()
    {
        return _timeout;
    }

    /**
     * The watchdog fires a little after both connection timeouts could have run out.
     */
    public int getTimeoutDelay()
    {
        return 2 * _timeout + 5000;
    }

    public int getRetryDelay()
    {
        int delay = _retryDelay;
        _retryDelay = Math.min(_retryDelay * 2, MAX_RETRY_DELAY);
        return delay;
    }

    public void reset()
    {
        _retryDelay = FIRST_RETRY_DELAY;
    }

    private static final int DEFAULT_TIMEOUT = 30000;
    private static final int FIRST_RETRY_DELAY = 2000;
    private static final int MAX_RETRY_DELAY = 120000;
    private int _timeout;
    private int _retryDelay;
}
