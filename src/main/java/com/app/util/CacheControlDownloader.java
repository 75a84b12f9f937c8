/*
 * Opens HTTP and HTTPS connections for HttpLoader downloads and adds a Cache-Control request
 * header built from the loader's cache settings. HTTPS connections also get a TLS socket factory
 * made from the application's trust managers, provided that context can be created.
 */
package com.app.util;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.ui.activities.ListenableActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * {@link HttpLoader} that accounts for cache control with proper Cache-Control
 * request headers.
 */
public final class CacheControlDownloader extends HttpLoader {
    public CacheControlDownloader(ListenableActivity key, boolean cacheEnabled,
								  int maxAge, Priority priority) {
        	super(key, cacheEnabled, maxAge, priority);
    	}

	@Override
	protected final URLConnection openConnection(URL url) throws IOException {
		// see if we need SSL
		URLConnection connection;
		if ("https".equalsIgnoreCase(url.getProtocol())) {
			// create SSL context with the application's trust managers
			SSLContext sslContext = null;
			try {
				// If creating or initialising the TLS context fails, the error is logged and the
				// connection keeps its default socket factory.
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, Alaska.createTrustManagerFactory()
						.getTrustManagers(), null);
				sslContext = context;
			} catch (Exception e) {
				AppLogger.logError(e);
			}

			// create actual connection
			HttpsURLConnection httpsConnection =
					(HttpsURLConnection) url.openConnection();
			connection = httpsConnection;
			if (sslContext != null) {
				httpsConnection.setSSLSocketFactory(
						sslContext.getSocketFactory());
			}
			// With caching enabled and maxAge 300 the header is "max-age=300"; with caching
			// disabled it is "no-cache".
			httpsConnection.addRequestProperty("Cache-Control",
					(cacheEnabled) ? "max-age=" + maxAge : "no-cache");
		} else {
			connection = url.openConnection();
			((HttpURLConnection) connection).addRequestProperty("Cache-Control",
					(cacheEnabled) ? "max-age=" + maxAge : "no-cache");
		}
		return connection;
	}
}
