package com.garrobex.ids;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A form-encoded request body, fields in the order added. A null value sends the name alone.
 */
final class PostBody {
    private final StringBuilder body = new StringBuilder();

    PostBody add(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(encode(name));
        if (value != null) {
            body.append('=').append(encode(value));
        }
        return this;
    }

    String getString() {
        return body.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
