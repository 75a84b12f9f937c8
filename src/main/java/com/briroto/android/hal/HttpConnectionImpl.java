/*
 * Request settings are collected in fields; establish then opens an HttpURLConnection, applies
 * timeouts, method and headers, writes the body for POST and reads the entire response into
 * memory. The getters only return what the last establish stored, so they must follow it. close
 * disconnects and may be called without a prior establish. Each establish resets the response
 * fields first, so a failed attempt never leaves an older response behind.
 */
package com.briroto.android.hal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GHttpConnection over HttpURLConnection. establish() sends the request and reads the whole
 * response; a failed connection reports response code 0.
 */
class HttpConnectionImpl implements GHttpConnection
{
    public void setUrl(String url)
    {
        _url = url;
    }

    public void setRequestMethod(boolean post)
    {
        _post = post;
    }

    public void setRequestHeader(String name, String value)
    {
        // Headers keep insertion order; setting the same name again replaces its value rather than
        // adding a second header.
        _headers.put(name, value);
    }

    public void setRequestData(String data)
    {
        try
        {
            // A null string clears the body; otherwise the UTF-8 bytes become the body and their
            // count becomes its length, so "é" gives 2 bytes.
            _requestData = (null == data) ? null : data.getBytes("UTF-8");
            _requestLength = (null == _requestData) ? 0 : _requestData.length;
        }
        catch (UnsupportedEncodingException e)
        {
            _requestData = null;
            _requestLength = 0;
        }
    }

    public void setRequestData(byte[] data, int length)
    {
        // The array is held, not copied, so the caller must not change it before establish; only
        // the first length bytes are sent.
        _requestData = data;
        _requestLength = length;
    }

    public void setConnectTimeout(int timeoutMs)
    {
        _connectTimeout = timeoutMs;
    }

    public void setReadTimeout(int timeoutMs)
    {
        _readTimeout = timeoutMs;
    }

    public void establish()
    {
        _responseCode = 0;
        _responseData = null;
        _responseLength = 0;
        try
        {
            _connection = (HttpURLConnection)new URL(_url).openConnection();
            _connection.setConnectTimeout(_connectTimeout);
            _connection.setReadTimeout(_readTimeout);
            _connection.setRequestMethod(_post ? "POST" : "GET");
            for (Map.Entry<String, String> header : _headers.entrySet())
            {
                _connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (_post)
            {
                _connection.setDoOutput(true);
                // Fixed-length streaming sends the body without buffering it and declares
                // _requestLength as its size, so the bytes written must match that count.
                _connection.setFixedLengthStreamingMode(_requestLength);
                OutputStream out = _connection.getOutputStream();
                // A POST with no data still opens and closes the output stream, which sends an
                // empty body.
                if (null != _requestData)
                {
                    out.write(_requestData, 0, _requestLength);
                }
                out.close();
            }
            _responseCode = _connection.getResponseCode();
            // Codes 400 and up carry their body on the error stream, because getInputStream throws
            // for them. The error stream can be null, and the response data then stays null.
            InputStream in = (_responseCode >= 400) ? _connection.getErrorStream() : _connection.getInputStream();
            if (null != in)
            {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int count;
                // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = in.read(chunk)) > 0)
                {
                    buffer.write(chunk, 0, count);
                }
                in.close();
                _responseData = buffer.toByteArray();
                _responseLength = _responseData.length;
            }
        }
        catch (IOException e)
        {
            // Any I/O failure, including a timeout, reports code 0; data read before a failure is
            // dropped because _responseData is set only after the whole body is read.
            _responseCode = 0;
        }
        catch (RuntimeException e)
        {
            // A malformed url ends up here as well.
            _responseCode = 0;
        }
    }

    public int getResponseCode()
    {
        return _responseCode;
    }

    public byte[] getResponseData()
    {
        return _responseData;
    }

    public int getResponseDataLength()
    {
        return _responseLength;
    }

    public String getResponseDataString()
    {
        // With no body, or after a failed establish, this returns null rather than an empty
        // string.
        if (null == _responseData)
        {
            return null;
        }
        try
        {
            return new String(_responseData, 0, _responseLength, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }

    /**
     * Disconnects at most once; later calls do nothing until another establish opens a new
     * connection.
     */
    public void close()
    {
        if (null != _connection)
        {
            _connection.disconnect();
            _connection = null;
        }
    }

    private String _url;
    private boolean _post;
    private final Map<String, String> _headers = new LinkedHashMap<String, String>();
    private byte[] _requestData;
    private int _requestLength;
    /**
     * Both timeouts default to 30 seconds, given in milliseconds; HttpURLConnection treats 0 as
     * waiting without limit.
     */
    private int _connectTimeout = 30000;
    private int _readTimeout = 30000;
    private HttpURLConnection _connection;
    /**
     * 0 means no response was received and is never a real HTTP code.
     */
    private int _responseCode;
    private byte[] _responseData;
    private int _responseLength;
}
