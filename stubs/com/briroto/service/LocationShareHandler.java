// Part of the stand-in location-sharing server (see LocationShareService): reads one HTTP request
// and writes the service's answer.
package com.briroto.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class LocationShareHandler implements HttpHandler {
    private final LocationShareService service;

    LocationShareHandler(LocationShareService service) {
        this.service = service;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            String[] type = new String[] { "application/json" };
            byte[] reply = service.answer(host, exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), body.toByteArray(), type);
            exchange.getResponseHeaders().set("Content-Type", type[0]);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
            if (reply != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }
}
