/*
 * Setters for url, method, headers, body and timeouts come before establish; the response code and
 * data getters hold results only after it, and close releases the connection. A boolean picks
 * POST, otherwise GET is used.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

/**
 * One blocking HTTP request: set it up, establish() it, then read the response.
 */
public interface GHttpConnection extends GCommon
{
    public void setUrl(String url);
    public void setRequestMethod(boolean post);
    public void setRequestHeader(String name, String value);
    public void setRequestData(String data);
    public void setRequestData(byte[] data, int length);
    public void setConnectTimeout(int timeoutMs);
    public void setReadTimeout(int timeoutMs);
    public void establish();
    public int getResponseCode();
    public byte[] getResponseData();
    public int getResponseDataLength();
    public String getResponseDataString();
    public void close();
}
