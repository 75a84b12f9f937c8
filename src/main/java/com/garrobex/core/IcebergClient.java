package com.garrobex.core;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the contact-matching web service. The service's address is the setting
 * "iceberg_server_url" of the app's default preferences; the calls are authenticated with the
 * user's stored credentials.
 */
public final class IcebergClient {

    public static final String SERVER_URL_SETTING = "iceberg_server_url";

    private final Context context;

    private final String source;

    private final String credentials;

    public IcebergClient(Context context, String source, String credentials) {
        this.context = context;
        this.source = source;
        this.credentials = credentials;
    }

    /**
     * Asks which users the given emails belong to. Returns the service's JSON answer as text: an
     * array of matches, each with the attributes (kind, subkind, value, sources) found for it.
     */
    public final String fetchEnhancements(List<String> emails) throws IOException, JSONException {
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL_SETTING, "");
        if (server.length() == 0) {
            throw new IOException("No contact-matching service set");
        }
        JSONObject request = new JSONObject();
        request.put("source", source);
        request.put("emails", new JSONArray(emails));
        byte[] body = request.toString().getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Authorization", credentials);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Contact-matching service answered " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
