/*
 * Receives the outcome of a batch of API endpoints: completed, failed, or a session failure naming
 * the access token.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;

public interface GBatchListener extends GCommon
{
    public void batchCompleted(GVector<GApiEndpoint> batch);
    public void batchFailed(GVector<GApiEndpoint> batch);
    public void sessionFailed(String accessToken);
}
