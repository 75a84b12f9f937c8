// Part of the stand-in location-sharing server (see LocationShareService): sends the library's
// HTTP requests for the server's host name (and its api./motd. names) to the server on the
// loopback address; every other address goes where the previous selector sends it.
package com.briroto.service;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

final class LocationShareProxy extends ProxySelector {
    private final ProxySelector previous;
    private final String host;
    private final InetSocketAddress server;

    LocationShareProxy(ProxySelector previous, String host, InetSocketAddress server) {
        this.previous = previous;
        this.host = host;
        this.server = server;
    }

    @Override
    public List<Proxy> select(URI uri) {
        String target = uri.getHost();
        if (target != null && (target.equals(host) || target.endsWith("." + host))) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server));
        }
        return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        if (previous != null) {
            previous.connectFailed(uri, address, e);
        }
    }
}
