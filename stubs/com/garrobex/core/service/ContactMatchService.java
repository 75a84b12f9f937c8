// Stand-in for the contact-matching ("iceberg") web service that com.garrobex.core.IcebergClient
// calls: a small HTTP server on this machine's loopback address that keeps a directory of users'
// emails and PINs (in memory and in one file) and answers the client's match calls from it, so
// that address-book matching works without the network. Users enter the directory through its
// "register" call. The port comes from the system property iceberg.server.port (0 or unset: any
// free port); start() points the client at it through the app setting iceberg_server_url.
package com.garrobex.core.service;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garrobex.core.IcebergClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ContactMatchService implements Runnable {
    private static ContactMatchService instance;

    private final ServerSocket socket;
    private final File file;
    /** PINs by lower-cased email */
    private final Map<String, List<String>> directory = new LinkedHashMap<String, List<String>>();

    private ContactMatchService(ServerSocket socket, File file) {
        this.socket = socket;
        this.file = file;
    }

    /**
     * Starts the service once per process and stores its match address in the app setting the
     * client reads; returns that address.
     */
    public static synchronized String start(Context context) throws IOException {
        if (instance == null) {
            int port = Integer.parseInt(System.getProperty("iceberg.server.port", "0"));
            ServerSocket socket = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
            instance = new ContactMatchService(socket, new File(context.getFilesDir(), "contact-match.json"));
            instance.load();
            Thread thread = new Thread(instance, "contact-match-service");
            thread.setDaemon(true);
            thread.start();
        }
        String url = "http://" + instance.socket.getInetAddress().getHostAddress() + ":"
                + instance.socket.getLocalPort() + "/match";
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(IcebergClient.SERVER_URL_SETTING, url).commit();
        return url;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(new ContactMatchRequest(this, client), "contact-match-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers one call by its last path segment; returns the status and puts the JSON answer in
     * reply[0].
     */
    synchronized int answer(String path, String authorization, String body, String[] reply) {
        try {
            JSONObject request = new JSONObject(body.length() == 0 ? "{}" : body);
            if (path.endsWith("/match")) {
                if (authorization == null || authorization.length() == 0) {
                    reply[0] = new JSONObject().put("error", "not signed in").toString();
                    return 401;
                }
                reply[0] = match(request.optJSONArray("emails")).toString();
                return 200;
            } else if (path.endsWith("/register")) {
                String email = request.optString("email").toLowerCase(Locale.US);
                String pin = request.optString("pin").toLowerCase(Locale.US);
                if (email.length() == 0 || pin.length() == 0) {
                    reply[0] = new JSONObject().put("error", "email and pin needed").toString();
                    return 400;
                }
                List<String> pins = directory.get(email);
                if (pins == null) {
                    pins = new ArrayList<String>();
                    directory.put(email, pins);
                }
                if (!pins.contains(pin)) {
                    pins.add(pin);
                    save();
                }
                reply[0] = "{}";
                return 200;
            }
            reply[0] = new JSONObject().put("error", "unknown call " + path).toString();
            return 404;
        } catch (JSONException e) {
            reply[0] = "{\"error\":\"bad request\"}";
            return 400;
        }
    }

    /**
     * One entry per email found in the directory, with one PIN attribute per PIN.
     */
    private JSONArray match(JSONArray emails) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; emails != null && i < emails.length(); i++) {
            String email = emails.optString(i);
            List<String> pins = directory.get(email.toLowerCase(Locale.US));
            if (pins == null) {
                continue;
            }
            JSONArray attributes = new JSONArray();
            for (String pin : pins) {
                attributes.put(new JSONObject().put("kind", "instant_messaging").put("subkind", "bbm_pin")
                        .put("value", pin).put("sources", new JSONArray().put(new JSONObject().put("value", email))));
            }
            result.put(new JSONObject().put("attributes", attributes));
        }
        return result;
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            JSONObject json = new JSONObject(new String(bytes, 0, read, "UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String email = keys.next();
                JSONArray pins = json.getJSONArray(email);
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < pins.length(); i++) {
                    list.add(pins.getString(i));
                }
                directory.put(email, list);
            }
        } catch (IOException e) {
            // an unreadable file starts an empty directory
        } catch (JSONException e) {
            // likewise for a damaged one
        }
    }

    private void save() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, List<String>> e : directory.entrySet()) {
                json.put(e.getKey(), new JSONArray(e.getValue()));
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // kept in memory only
        } catch (JSONException e) {
            // not expected for strings
        }
    }
}
