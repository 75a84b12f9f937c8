// Part of the stand-in contact-matching service (see ContactMatchService): reads one HTTP request
// from a connection, has the service answer it and writes the JSON reply.
package com.garrobex.core.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Serves one connection: reads the request line and headers up to the blank line, keeping
 * Content-Length and Authorization, reads that many body bytes (fewer if the stream ends), strips
 * any query from the path and passes path, authorization and body text to the service's answer,
 * then writes its status and JSON reply and closes the socket.
 */
final class ContactMatchRequest implements Runnable {
    final ContactMatchService service;
    final Socket socket;

    ContactMatchRequest(ContactMatchService service, Socket socket) {
        this.service = service;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            int length = 0;
            String authorization = null;
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String name = line.substring(0, colon).trim();
                    if (name.equalsIgnoreCase("Content-Length")) {
                        length = Integer.parseInt(line.substring(colon + 1).trim());
                    } else if (name.equalsIgnoreCase("Authorization")) {
                        authorization = line.substring(colon + 1).trim();
                    }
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
            String[] reply = new String[1];
            int status = service.answer(path, authorization, new String(body, 0, read, "UTF-8"), reply);
            write(status, reply[0]);
        } catch (IOException e) {
            // the caller gave up; nothing to answer
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void write(int status, String reply) throws IOException {
        byte[] bytes = reply.getBytes("UTF-8");
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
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
