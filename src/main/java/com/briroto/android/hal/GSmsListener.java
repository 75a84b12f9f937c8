/*
 * Told the outcome of one sms send, with status code and detail, or that sending stopped being
 * available.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GSmsListener extends GCommon
{
    public void complete(boolean success, int statusCode, String statusDetail, GCommon systemMsg);
    public void serviceNoLongerAvailable();
}
