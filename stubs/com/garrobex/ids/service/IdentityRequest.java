// Part of the stand-in identity service (see IdentityService): reads one HTTP request from a
// connection, has the service answer it and writes the form-encoded reply.
package com.garrobex.ids.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one connection: reads headers up to the blank line for Content-Length, reads that many
 * body bytes, decodes them as a form where a name without '=' maps to null, strips any query from
 * the path and lets the service fill an ordered reply map, then writes it URL-encoded, with null
 * values as empty, under the status and closes the socket.
 */
final class IdentityRequest implements Runnable {
    final IdentityService service;
    final Socket socket;

    IdentityRequest(IdentityService service, Socket socket) {
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            int length = 0;
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int read = 0;
            while (read < length) {
                int n = in.read(body, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "/";
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            Map<String, String> reply = IdentityService.newReply();
            int status = service.answer(path, parseForm(new String(body, 0, read, "UTF-8")), reply);
            write(status, reply);
        } catch (IOException e) {
            // the caller gave up; nothing to answer
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void write(int status, Map<String, String> reply) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : reply.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes("UTF-8");
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            if (pair.length() > 0) {
                String[] nv = pair.split("=", 2);
                form.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length == 2 ? URLDecoder.decode(nv[1], "UTF-8") : null);
            }
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }
}
