// Stand-in for the identity (sign-in) web service that com.garrobex.ids reaches at its server URL
// (".../authzservice"): a small HTTP server on this machine's loopback address that keeps accounts
// in memory and answers the sign-in screens' "authorize" and "manage" calls, so that sign-in
// completes without the network. The port comes from the system property ids.server.port (0 or
// unset: any free port); start() points IDS at it through IDS's own IDS_OPT_SERVER_URL option.
package com.garrobex.ids.service;

import android.util.Base64;

import com.garrobex.ids.IDS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IdentityService implements Runnable {
    private static IdentityService instance;

    private final ServerSocket socket;
    private final SecureRandom random = new SecureRandom();
    /** password and display name by user name */
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> screenNames = new HashMap<String, String>();
    /** user name by request token */
    private final Map<String, String> sessions = new HashMap<String, String>();

    private IdentityService(ServerSocket socket) {
        this.socket = socket;
    }

    /**
     * Starts the service once per process and sets IDS's server URL to it; returns that URL.
     */
    public static synchronized String start() throws IOException {
        if (instance == null) {
            int port = Integer.parseInt(System.getProperty("ids.server.port", "0"));
            ServerSocket socket = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
            instance = new IdentityService(socket);
            Thread thread = new Thread(instance, "identity-service");
            thread.setDaemon(true);
            thread.start();
        }
        String url = "http://" + instance.socket.getInetAddress().getHostAddress() + ":"
                + instance.socket.getLocalPort() + "/authzservice";
        IDS.ids_set_option(IDS.IDS_OPT_SERVER_URL, url);
        return url;
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(new IdentityRequest(this, client), "identity-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Answers one call by its last path segment with a status and form fields.
     */
    synchronized int answer(String path, Map<String, String> form, Map<String, String> reply) {
        if (path.endsWith("/authorize")) {
            return authorize(form, reply);
        } else if (path.endsWith("/manage")) {
            return manage(form, reply);
        }
        reply.put("error", "70000");
        reply.put("error_description", "Unknown endpoint " + path);
        return 404;
    }

    /**
     * The first sign-in of a user name creates its account; later ones need the same password.
     */
    private int authorize(Map<String, String> form, Map<String, String> reply) {
        String username = form.get("username");
        String password = form.get("password");
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            reply.put("error", "70030");
            reply.put("error_description", "Enter your user name and password");
            return 400;
        }
        String known = passwords.get(username);
        if (known != null && !known.equals(password)) {
            reply.put("error", "70030");
            reply.put("error_description", "Incorrect user name or password");
            return 401;
        }
        if (known == null) {
            passwords.put(username, password);
            int at = username.indexOf('@');
            screenNames.put(username, at > 0 ? username.substring(0, at) : username);
        }
        String reqToken = newSecret();
        sessions.put(reqToken, username);
        reply.put("nonce", newSecret());
        reply.put("server_entropy", newSecret());
        reply.put("req_token", reqToken);
        reply.put("challenge_code", newSecret());
        reply.put("bbmdn", screenNames.get(username));
        return 200;
    }

    private int manage(Map<String, String> form, Map<String, String> reply) {
        String username = sessions.get(form.get("refresh_token"));
        if (username == null) {
            reply.put("error", "70012");
            reply.put("error_description", "The request token is not valid");
            return 401;
        }
        String name = form.get("screenname");
        if (name != null && name.length() > 0) {
            screenNames.put(username, name);
        }
        reply.put("bbmdn", screenNames.get(username));
        return 200;
    }

    private String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    static Map<String, String> newReply() {
        return new LinkedHashMap<String, String>();
    }
}
