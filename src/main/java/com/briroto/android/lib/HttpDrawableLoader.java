/*
 * URI loader that downloads images over HTTP and decodes them into drawables. load makes up to 12
 * attempts. Each attempt creates a connection, posts a ConnectionTimeoutTask on the handler to
 * close it if establishing hangs, then reads and decompresses the body. The first decodable result
 * ends the loop. Connections being established are kept in a mutex-guarded list so stop can close
 * them. The static helpers configure a request and turn a 200 response into a drawable.
 */
package com.briroto.android.lib;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GHandler;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.GHttpConnection;
import com.briroto.android.hal.GMutex;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

class HttpDrawableLoader extends UriLoader
{
    public HttpDrawableLoader(GHandler handler)
    {
        _handler = handler;
        _mutex = HalFactory.createMutex();
        _connections = new GVector<GHttpConnection>();

        // Only "http" is registered, but isMatches below accepts any scheme starting with "http",
        // so "https" also matches.
        addScheme(Helpers.staticString("http"));
    }

    @Override
    public boolean isMatches(GUri uri)
    {
        String scheme = uri.getScheme();
        // indexOf equal to 0 is a prefix test: "http" and "https" pass, while "ftp" or "xhttp"
        // fail.
        return ((!Helpers.isEmpty(scheme)) && (scheme.indexOf("http", 0) == 0));
    }

    @Override
    public GCommon load(GUri uri)
    {
        String uriString = uri.getUriString();
        GDrawablePrivate drawable = null;
        RetryConfig config = new RetryConfig();
        // The connect timeout, read timeout, timeout delay and retry delay used below are all read
        // from this config after 5000 is set.
        config.setTimeout(5000);

        // If every attempt yields no drawable, the loop runs 12 times, sleeping the retry delay
        // after each attempt, and returns null.
        for (int attempt = 0; attempt < 12; ++attempt)
        {
            try
            {
                // Make the Http request
                GHttpConnection connection = HalFactory.createHttpConnection();
                configureGet(connection, uriString);
                connection.setConnectTimeout(config.getConnectTimeout());
                connection.setReadTimeout(config.getReadTimeout());

                // Kick off a timeout event to close hanging connection
                ConnectionTimeoutTask connectionTimeoutTask = new ConnectionTimeoutTask(this, connection);
                // Posted before establish so that the handler closes a connection still hanging
                // after the delay.
                _handler.postDelayed(connectionTimeoutTask, config.getTimeoutDelay());

                // Establish the connection
                addConnection(connection);
                try
                {
                    connection.establish();
                }
                catch (Exception ex2)
                {
                    // An establish failure is only logged; the response is still read below, which
                    // gives null or throws, and either way this attempt is retried.
                    Debug.ex(ex2, false);
                }
                // Once removed from the list, this connection is no longer closed by stop.
                removeConnection(connection);

                // Cancel the timeout since our connection has been established
                connectionTimeoutTask.abort();
                // abort is set before cancel, so the task does nothing even if it still runs.
                _handler.cancel(connectionTimeoutTask);

                // Parse the drawable response
                try
                {
                    // The finally block closes the connection whether reading succeeds or throws,
                    // so each attempt releases its own connection.
                    drawable = readDrawable(connection);
                }
                finally
                {
                    // Close the connection
                    connection.close();
                }

                // Check if we were able to use the response
                if (drawable != null)
                {
                    break;
                }
            }
            catch (Exception ex)
            {
                Debug.ex(ex, false);
                // Any exception in the attempt resets drawable to null and falls through to the
                // retry sleep.
                drawable = null;
            }

            // Reached only when the attempt gave no drawable; a success breaks out before
            // sleeping.
            Concurrent.sleep(config.getRetryDelay());
        }

        return drawable;
    }

    @Override
    public void stop()
    {
        // Only connections between addConnection and removeConnection inside load are in the list,
        // so this closes the ones still establishing.
        closeAllConnections();
    }

    public static void configureGet(GHttpConnection connection, String uri)
    {
        configureRequest(connection, uri, null, null);
    }

    /**
     * With non-empty data, the request uses the true method, sends the data, and sets Content-Type
     * only when one is given; otherwise the false method is used and contentType is ignored.
     */
    public static void configureRequest(GHttpConnection connection, String uri, String data, String contentType)
    {
        // Set connection variables
        connection.setUrl(uri);

        if (!Helpers.isEmpty(data))
        {
            connection.setRequestMethod(true);
            connection.setRequestData(data);
            if (!Helpers.isEmpty(contentType))
            {
                connection.setRequestHeader(Helpers.staticString("Content-Type"), contentType);
            }
        }
        else
        {
            connection.setRequestMethod(false);
        }
    }
    
    public static GDrawablePrivate readDrawable(GHttpConnection connection)
    {
        // Get result
        GDrawablePrivate drawable = null;
        int code = connection.getResponseCode();
        int length = connection.getResponseDataLength();
        // Only a 200 response with a positive length yields a drawable; for example, 200 with
        // length 0 or a 404 returns null.
        if ((200 == code) && (length > 0))
        {
            // Initialize new drawable and read in data
            drawable = (GDrawablePrivate)CoreFactory.createDrawable(null);
            drawable.setBuffer(connection.getResponseData(), length, false);
            // A buffer that fails to decompress is discarded, so callers see null for undecodable
            // data.
            if (!drawable.decompress(true))
            {
                drawable = null;
            }
        }
        
        return drawable;
    }
    
    private void addConnection(GHttpConnection connection)
    {
        try
        {
            // The add, remove and close-all operations all hold the same mutex, so the list is
            // never changed while it is being walked.
            _mutex.block();
            _connections.addElement(connection);
            _mutex.unblock();
        }
        catch (Exception ex) {}
    }

    private void removeConnection(GHttpConnection connection)
    {
        try
        {
            _mutex.block();
            _connections.removeElement(connection);
            _mutex.unblock();
        }
        catch (Exception ex) {}
    }

    private void closeAllConnections()
    {
        try
        {
            _mutex.block();
            // length is read once; the list cannot change during the loop because add and remove
            // need this mutex.
            for (int ii = 0, length = _connections.size(); ii < length; ++ii)
            {
                GHttpConnection connection = _connections.elementAt(ii);
                connection.close();
            }
            _mutex.unblock();
        }
        catch (Exception ex) {}
    }

    private GVector<GHttpConnection> _connections;
    private GMutex _mutex;
    private GHandler _handler;
}
