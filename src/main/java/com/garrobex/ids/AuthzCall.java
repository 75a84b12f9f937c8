/*
 * Sends one URL-encoded form to a path under the identity service's server URI and turns the reply
 * into a status plus a map of decoded fields. post is the only way to build one; callers read
 * status, and on a refused call use errorCode and errorText, which both read the parsed fields.
 */
package com.garrobex.ids;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One form POST of the sign-in screens to the identity service at IDS's server URL, with the
 * answer's status and decoded form fields.
 */
final class AuthzCall {
    final int status;
    final Map<String, String> params;

    private AuthzCall(int status, Map<String, String> params) {
        this.status = status;
        this.params = params;
    }

    static AuthzCall post(String path, PostBody body) throws IOException {
        URL url = new URL(IDS.getServerUri().buildUpon().appendPath(path).build().toString());
        byte[] bytes = StringUtils.toBytes(body.getString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("User-Agent", String.valueOf(IDS.getUserAgent()));
            conn.setDoOutput(true);
            // Redirects are not followed, so a 3xx reply is returned as it stands, with its own
            // status and body rather than the target page's.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(IDS.timeoutMs);
            conn.setReadTimeout(IDS.timeoutMs);
            // The body length is known up front, so it is sent with a fixed Content-Length instead
            // of chunked.
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream os = conn.getOutputStream();
            os.write(bytes);
            os.close();
            int status = conn.getResponseCode();
            // Statuses from 400 up carry their body on the error stream; getErrorStream can give
            // null, and then the text is empty and the map holds no fields.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            Ln.d("AuthzCall %s status %d", path, status);
            return new AuthzCall(status, parse(StringUtils.fromBytes(out.toByteArray())));
        } finally {
            conn.disconnect();
        }
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        // Splits on '&' and then on the first '=' only, so a value may itself contain '='; an
        // empty pair adds nothing, and a name without '=' maps to null, e.g. "a=1&b" gives a to 1
        // and b to null.
        for (String pair : text.split("&")) {
            if (pair.length() > 0) {
                String[] nv = pair.split("=", 2);
                params.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length == 2 ? URLDecoder.decode(nv[1], "UTF-8") : null);
            }
        }
        return params;
    }

    /**
     * The library's error code for a refused call, mapped from the service's code as
     * IDS.doAzRequest maps it.
     */
    int errorCode() {
        String code = params.get("error");
        if ("70012".equals(code) || "70030".equals(code) || "70038".equals(code)) {
            return 50154;
        } else if ("70025".equals(code) || "70039".equals(code)) {
            return 50156;
        }
        return 50012;
    }

    String errorText() {
        String text = params.get("error_description");
        return text != null ? text : "HTTP-status " + status;
    }
}
