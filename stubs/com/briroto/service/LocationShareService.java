// Stand-in for the location-sharing web service that the library com.briroto.android.lib talks
// to over HTTP: a small HTTP server on this machine's loopback address that keeps accounts,
// tickets with their invite codes and locations, groups and images in memory and answers the
// library's calls (single requests, batches, the message of the day, status, avatar upload,
// invite snapshots) from what it was sent. The library reaches it by a host name that never
// resolves: start() routes that name (HOST, with its api. and motd. sub-names) to the server
// through a proxy selector and stores it in the app setting "briroto_server", from which
// BrirotoManager hands it to BrirotoFactory. The port comes from the system property
// briroto.server.port (0 or unset: any free port).
package com.briroto.service;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class LocationShareService {
    /** the server's host name; .test names never resolve, so nothing leaves this machine */
    public static final String HOST = "briroto.test";
    public static final String SETTING = "briroto_server";
    private static final String CODE_ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";
    private static LocationShareService instance;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, ShareAccount> accounts = new HashMap<String, ShareAccount>();
    private final Map<String, ShareAccount> tokens = new HashMap<String, ShareAccount>();
    private final Map<String, ShareTicket> tickets = new LinkedHashMap<String, ShareTicket>();
    private final Map<String, ShareInvite> invites = new HashMap<String, ShareInvite>();
    private final Map<String, ShareGroup> groups = new LinkedHashMap<String, ShareGroup>();
    private int nextId = 1;

    private LocationShareService() {
    }

    /**
     * Starts the server once per process, routes HOST to it and stores HOST in the setting the
     * app reads; returns HOST.
     */
    public static synchronized String start(Context context) throws IOException {
        if (instance == null) {
            int port = Integer.parseInt(System.getProperty("briroto.server.port", "0"));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
            instance = new LocationShareService();
            server.createContext("/", new LocationShareHandler(instance));
            server.start();
            ProxySelector.setDefault(new LocationShareProxy(ProxySelector.getDefault(), HOST, server.getAddress()));
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SETTING, HOST).commit();
        return HOST;
    }

    /**
     * Answers one HTTP request; type[0] receives the content type. null means not found.
     */
    synchronized byte[] answer(String host, String path, String query, byte[] body, String[] type) {
        Map<String, String> params = params(query);
        if (host != null && host.startsWith("motd.")) {
            return json(ok(new LinkedHashMap<String, Object>()));
        }
        if (path == null || !path.startsWith("/api/v1/")) {
            return null;
        }
        String call = path.substring("/api/v1/".length());
        if (call.equals("status")) {
            return json(ok(map("status", "ok")));
        }
        if (call.equals("account/create")) {
            return json(createAccount(params));
        }
        if (call.equals("account/login")) {
            return json(login(params));
        }
        if (call.startsWith("images/")) {
            ShareAccount account = accounts.get(call.substring("images/".length()));
            type[0] = "image/jpeg";
            return (account != null) ? account.avatar : null;
        }
        ShareAccount account = tokens.get(params.get("oauth_token"));
        if (account == null) {
            return json(failure("oauth_token", "unknown access token"));
        }
        if (call.equals("batch")) {
            return json(batch(account, text(body)));
        }
        if (call.equals("users/self/upload_avatar")) {
            account.avatar = body;
            Map<String, Object> response = map("type", "avatar");
            response.put("url", "http://api." + HOST + "/api/v1/images/" + account.id);
            return json(ok(response));
        }
        if (call.startsWith("invites/") && call.endsWith("/snapshot")) {
            type[0] = "image/png";
            return snapshot(invites.get(call.substring(8, call.length() - 9)), params);
        }
        return json(call(account, call, params, JsonText.parse(text(body))));
    }

    // === Accounts ===========================================================

    private Map<String, Object> createAccount(Map<String, String> params) {
        if (empty(params.get("api_key"))) {
            return failure("access_denied", "api_key missing");
        }
        ShareAccount account = new ShareAccount("u" + (nextId++), code(40, 0));
        accounts.put(account.id, account);
        Map<String, Object> response = map("id", account.id);
        response.put("password", account.password);
        return ok(response);
    }

    private Map<String, Object> login(Map<String, String> params) {
        ShareAccount account = accounts.get(params.get("id"));
        if (account == null || !account.password.equals(params.get("password"))) {
            return failure("invalid_credentials", "unknown id or password");
        }
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = code(60, 0);
        tokens.put(account.token, account);
        Map<String, Object> response = map("access_token", account.token);
        response.put("expires_in", 24L * 60 * 60 * 1000);
        return ok(response);
    }

    // === Batches ============================================================

    @SuppressWarnings("unchecked")
    private Map<String, Object> batch(ShareAccount account, String body) {
        Object parsed = JsonText.parse(body);
        if (!(parsed instanceof List)) {
            return failure("invalid_argument", "batch must be a list");
        }
        List<Object> results = new ArrayList<Object>();
        for (Object item : (List<Object>) parsed) {
            Map<String, Object> entry = (Map<String, Object>) item;
            String url = (String) entry.get("url");
            int q = url.indexOf('?');
            String call = (q < 0) ? url : url.substring(0, q);
            Map<String, Object> result = map("url", url);
            result.put("response", call(account, call, params(q < 0 ? null : url.substring(q + 1)), entry.get("body")));
            results.add(result);
        }
        return ok(map("batch", results));
    }

    /**
     * One API call of an account: its path below the API root, query parameters and JSON body.
     */
    private Map<String, Object> call(ShareAccount account, String call, Map<String, String> params, Object body) {
        String[] part = call.split("/");
        if (call.equals("users/self/create_ticket")) {
            return createTicket(account, params, false);
        }
        if (call.equals("users/self/create_request")) {
            ShareTicket ticket = ticket(createTicket(account, params, true));
            return createInvite(ticket, params);
        }
        if (call.equals("users/self/update_location")) {
            return updateLocation(account, body);
        }
        if (call.equals("users/self/tickets")) {
            return ownTickets(account, params);
        }
        if (call.equals("users/self/invites")) {
            return views(account, params);
        }
        if (call.equals("users/self/update")) {
            account.nickname = params.get("name");
            return ok(new LinkedHashMap<String, Object>());
        }
        if (call.equals("users/self/groups")) {
            List<Object> list = new ArrayList<Object>();
            for (ShareGroup group : groups.values()) {
                if (group.members.containsKey(account.id)) {
                    list.add(groupView(group));
                }
            }
            return ok(map("groups", list));
        }
        if (call.startsWith("users/self/")) {
            // echo, register_device, unregister_device
            return ok(new LinkedHashMap<String, Object>());
        }
        if (part.length >= 2 && part[0].equals("users")) {
            ShareAccount user = accounts.get(part[1]);
            if (user == null) {
                return failure("not_found", "unknown user");
            }
            return ok(userView(user));
        }
        if (part.length == 3 && part[0].equals("tickets")) {
            ShareTicket ticket = tickets.get(part[1]);
            if (ticket == null || ticket.owner != account) {
                return failure("not_found", "unknown ticket");
            }
            return changeTicket(ticket, part[2], params, body);
        }
        if (part.length >= 2 && part[0].equals("invites")) {
            ShareInvite invite = invites.get(part[1]);
            if (invite == null) {
                return failure("not_found", "unknown invite");
            }
            if (part.length == 2) {
                return viewInvite(invite);
            }
            if (part[2].equals("view")) {
                return ticketUpdates(invite.ticket, parseLong(params.get("next")));
            }
            if (part[2].equals("delete") && invite.ticket.owner == account) {
                invites.remove(invite.code);
                invite.ticket.inviteCodes.remove(invite.code);
            }
            return ok(new LinkedHashMap<String, Object>());
        }
        if (part.length >= 2 && part[0].equals("groups")) {
            return group(account, part, params);
        }
        if (call.equals("places/search")) {
            return ok(map("results", new ArrayList<Object>()));
        }
        return failure("not_found", "unknown call " + call);
    }

    // === Tickets ============================================================

    private Map<String, Object> createTicket(ShareAccount account, Map<String, String> params, boolean request) {
        long now = System.currentTimeMillis();
        ShareTicket ticket = new ShareTicket("t" + (nextId++), account);
        ticket.request = request;
        ticket.duration = parseLong(params.get("duration"));
        ticket.startTime = now;
        long end = parseLong(params.get("end_time"));
        ticket.endTime = (end > now) ? end : now + ticket.duration;
        ticket.message = params.get("message");
        if (params.containsKey("lat") && params.containsKey("lng")) {
            ticket.destLat = Double.valueOf(params.get("lat"));
            ticket.destLng = Double.valueOf(params.get("lng"));
            ticket.destName = params.get("dest_name");
        }
        ticket.updated = now;
        tickets.put(ticket.id, ticket);
        Map<String, Object> response = map("id", ticket.id);
        response.put("start_time", ticket.startTime);
        response.put("end_time", ticket.endTime);
        return ok(response);
    }

    @SuppressWarnings("unchecked")
    private ShareTicket ticket(Map<String, Object> created) {
        return tickets.get(((Map<String, Object>) created.get("response")).get("id"));
    }

    private Map<String, Object> createInvite(ShareTicket ticket, Map<String, String> params) {
        String code = code(40, 1);
        ShareInvite invite = new ShareInvite(code, ticket, params.get("type"), params.get("name"),
                params.get("address"), System.currentTimeMillis());
        invites.put(code, invite);
        ticket.inviteCodes.add(code);
        ticket.updated = invite.created;
        // the library's own link scheme names no server, so readers keep the one their setting names
        String url = "briroto:" + code;
        Map<String, Object> response = map("id", code);
        response.put("url", url);
        response.put("text", (ticket.request ? "Please share your location: " : "See where I am: ") + url);
        response.put("created", invite.created);
        response.put("status", "send".equals(params.get("send")) || "server".equals(params.get("send")) ? "sent" : "client");
        return ok(response);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> changeTicket(ShareTicket ticket, String action, Map<String, String> params, Object body) {
        long now = System.currentTimeMillis();
        ticket.updated = now;
        if (action.equals("create_invite")) {
            return createInvite(ticket, params);
        } else if (action.equals("expire")) {
            ticket.endTime = Math.min(ticket.endTime, now);
        } else if (action.equals("delete")) {
            tickets.remove(ticket.id);
            for (String code : ticket.inviteCodes) {
                invites.remove(code);
            }
        } else if (action.equals("update") && body instanceof Map) {
            Map<String, Object> change = (Map<String, Object>) body;
            if (change.get("end_time") instanceof Number) {
                ticket.endTime = ((Number) change.get("end_time")).longValue();
            }
            if (change.containsKey("message")) {
                ticket.message = (String) change.get("message");
            }
            if (change.get("destination") instanceof Map) {
                Map<String, Object> dest = (Map<String, Object>) change.get("destination");
                ticket.destLat = ((Number) dest.get("lat")).doubleValue();
                ticket.destLng = ((Number) dest.get("lng")).doubleValue();
                ticket.destName = (String) dest.get("name");
            }
        } else if (action.equals("append_data") && body instanceof List) {
            for (Object row : (List<Object>) body) {
                ticket.data.add((Map<String, Object>) row);
            }
        }
        // complete, clear and update_invite change nothing kept here
        return ok(new LinkedHashMap<String, Object>());
    }

    private Map<String, Object> ownTickets(ShareAccount account, Map<String, String> params) {
        long now = System.currentTimeMillis();
        long minEnd = parseLong(params.get("min_end_time"));
        List<Object> list = new ArrayList<Object>();
        for (ShareTicket ticket : tickets.values()) {
            if (ticket.owner != account || ticket.endTime < minEnd
                    || ("active".equals(params.get("state")) && ticket.endTime <= now)) {
                continue;
            }
            Map<String, Object> item = map("id", ticket.id);
            item.put("mine", Boolean.TRUE);
            item.put("start_time", ticket.startTime);
            item.put("end_time", ticket.endTime);
            item.put("duration", ticket.duration);
            item.put("active", ticket.endTime > now);
            item.put("updated", ticket.updated);
            if (ticket.message != null) {
                item.put("message", ticket.message);
            }
            if (ticket.destLat != null) {
                item.put("destination", destination(ticket));
            }
            List<Object> codes = new ArrayList<Object>();
            for (String code : ticket.inviteCodes) {
                ShareInvite invite = invites.get(code);
                Map<String, Object> entry = map("code", code);
                entry.put("type", invite.type == null ? "link" : invite.type);
                entry.put("url", "briroto:" + code);
                entry.put("status", "sent");
                entry.put("created", invite.created);
                entry.put("viewers", (long) invite.viewers);
                codes.add(entry);
            }
            item.put("invites", codes);
            list.add(item);
        }
        return ok(map("tickets", list));
    }

    private Map<String, Object> views(ShareAccount account, Map<String, String> params) {
        long since = parseLong(params.get("since"));
        List<Object> list = new ArrayList<Object>();
        for (ShareInvite invite : invites.values()) {
            if (invite.ticket.owner == account && invite.lastView >= since) {
                Map<String, Object> entry = map("id", invite.code);
                entry.put("ticket_id", invite.ticket.id);
                entry.put("viewers", (long) invite.viewers);
                entry.put("viewing", (long) (invite.lastView > System.currentTimeMillis() - 60000 ? 1 : 0));
                entry.put("last_view", invite.lastView);
                list.add(entry);
            }
        }
        Map<String, Object> response = map("last_refresh", System.currentTimeMillis());
        response.put("invites", list);
        return ok(response);
    }

    /**
     * What a viewer learns when opening an invite: the sender and the ticket.
     */
    private Map<String, Object> viewInvite(ShareInvite invite) {
        ShareTicket ticket = invite.ticket;
        invite.viewers++;
        invite.lastView = System.currentTimeMillis();
        Map<String, Object> view = userView(ticket.owner);
        view.put("id", ticket.owner.id);
        view.put("duration", ticket.duration);
        view.put("end_time", ticket.endTime);
        if (ticket.message != null) {
            view.put("message", ticket.message);
        }
        if (ticket.destLat != null) {
            view.put("destination", destination(ticket));
        }
        return ok(map("ticket", view));
    }

    /**
     * A viewer's poll: the ticket's locations after the cursor, its properties and data.
     */
    private Map<String, Object> ticketUpdates(ShareTicket ticket, long next) {
        List<Long[]> points = ticket.owner.points;
        List<Object> location = new ArrayList<Object>();
        long[] last = new long[8];
        for (int i = (int) Math.max(0, next); i < points.size(); i++) {
            Long[] point = points.get(i);
            if (point[0] < ticket.startTime || point[0] > ticket.endTime) {
                continue;
            }
            List<Object> encoded = new ArrayList<Object>();
            for (int slot = 0; slot < 8; slot++) {
                if (point[slot] == null) {
                    encoded.add(null);
                    last[slot] = 0;
                } else {
                    encoded.add(point[slot] - last[slot]);
                    last[slot] = point[slot];
                }
            }
            location.add(encoded);
        }
        List<Object> properties = new ArrayList<Object>();
        if (ticket.owner.nickname != null) {
            properties.add(row(ticket.startTime, "name", ticket.owner.nickname));
        }
        if (ticket.owner.avatar != null) {
            properties.add(row(ticket.startTime, "avatar", "http://api." + HOST + "/api/v1/images/" + ticket.owner.id));
        }
        properties.add(row(ticket.startTime, "start_time", ticket.startTime));
        properties.add(row(ticket.updated, "end_time", ticket.endTime));
        if (ticket.message != null) {
            properties.add(row(ticket.updated, "message", ticket.message));
        }
        if (ticket.destLat != null) {
            properties.add(row(ticket.updated, "destination", destination(ticket)));
        }
        Map<String, Object> response = map("next", (long) points.size());
        response.put("location", location);
        response.put("properties", properties);
        response.put("data", new ArrayList<Object>(ticket.data));
        return ok(response);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> updateLocation(ShareAccount account, Object body) {
        if (!(body instanceof Map) || !(((Map<String, Object>) body).get("location") instanceof List)) {
            return failure("invalid_argument", "location missing");
        }
        long[] last = new long[8];
        for (Object item : (List<Object>) ((Map<String, Object>) body).get("location")) {
            List<Object> slots = (List<Object>) item;
            Long[] point = new Long[8];
            for (int slot = 0; slot < 8 && slot < slots.size(); slot++) {
                Object value = slots.get(slot);
                if (value == null) {
                    last[slot] = 0;
                } else {
                    last[slot] += ((Number) value).longValue();
                    point[slot] = last[slot];
                }
            }
            if (point[0] != null && point[1] != null && point[2] != null) {
                account.points.add(point);
            }
        }
        return ok(new LinkedHashMap<String, Object>());
    }

    // === Groups =============================================================

    private Map<String, Object> group(ShareAccount account, String[] part, Map<String, String> params) {
        if (part[1].equals("create")) {
            ShareGroup group = new ShareGroup("g" + (nextId++), params.get("name"), false);
            group.members.put(account.id, "");
            groups.put(group.id, group);
            Map<String, Object> view = groupView(group);
            view.put("id", group.id);
            return ok(view);
        }
        ShareGroup group = groups.get(part[1]);
        if (group == null) {
            // any other name is a public group, made when first asked for
            group = new ShareGroup(part[1], part[1], true);
            groups.put(group.id, group);
        }
        String action = (part.length > 2) ? part[2] : "";
        if (action.equals("join")) {
            group.members.put(account.id, "");
            group.events++;
        } else if (action.equals("leave")) {
            group.members.remove(account.id);
            group.events++;
            return ok(new LinkedHashMap<String, Object>());
        } else if (action.equals("create_invite")) {
            String code = code(40, 2);
            Map<String, Object> response = map("id", code);
            response.put("url", "http://" + HOST + "/" + group.id + "?invite=" + code);
            response.put("created", System.currentTimeMillis());
            return ok(response);
        }
        return ok(groupView(group));
    }

    private Map<String, Object> groupView(ShareGroup group) {
        Map<String, Object> view = map("name", group.name);
        view.put("public", group.isPublic);
        view.put("events", group.events);
        List<Object> members = new ArrayList<Object>();
        for (Map.Entry<String, String> member : group.members.entrySet()) {
            Map<String, Object> entry = map("id", member.getKey());
            ShareAccount user = accounts.get(member.getKey());
            String code = activeCode(user);
            if (code != null) {
                entry.put("invite", code);
            }
            members.add(entry);
        }
        view.put("members", members);
        return view;
    }

    /** invite code of the user's newest running ticket, or null */
    private String activeCode(ShareAccount user) {
        String code = null;
        long now = System.currentTimeMillis();
        for (ShareTicket ticket : tickets.values()) {
            if (ticket.owner == user && ticket.endTime > now && !ticket.inviteCodes.isEmpty()) {
                code = ticket.inviteCodes.get(0);
            }
        }
        return code;
    }

    // === Images =============================================================

    /**
     * A picture of where the invite's sender is: the track drawn around the last point.
     */
    private byte[] snapshot(ShareInvite invite, Map<String, String> params) {
        int width = (int) Math.max(16, Math.min(1024, parseLong(params.get("width"))));
        int height = (int) Math.max(16, Math.min(1024, parseLong(params.get("height"))));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xee, 0xee, 0xe6));
        g.fillRect(0, 0, width, height);
        List<Long[]> points = (invite == null) ? new ArrayList<Long[]>() : invite.ticket.owner.points;
        if (!points.isEmpty()) {
            Long[] center = points.get(points.size() - 1);
            double scale = Math.min(width, height) / 2.0 / 10000.0; // 10000 micro-degrees to the edge
            g.setColor(Color.RED);
            for (Long[] point : points) {
                int x = (int) (width / 2 + (point[2] - center[2]) * scale);
                int y = (int) (height / 2 - (point[1] - center[1]) * scale);
                g.fillOval(x - 2, y - 2, 4, 4);
            }
            g.fillOval(width / 2 - 6, height / 2 - 6, 12, 12);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // === Helpers ============================================================

    private Map<String, Object> userView(ShareAccount user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        if (user.nickname != null) {
            view.put("name", user.nickname);
        }
        if (user.avatar != null) {
            view.put("avatar", "http://api." + HOST + "/api/v1/images/" + user.id);
        }
        return view;
    }

    private static Map<String, Object> destination(ShareTicket ticket) {
        Map<String, Object> dest = map("lat", ticket.destLat);
        dest.put("lng", ticket.destLng);
        if (ticket.destName != null) {
            dest.put("name", ticket.destName);
        }
        return dest;
    }

    private static Map<String, Object> row(long time, String name, Object value) {
        Map<String, Object> row = map("t", time);
        row.put("n", name);
        row.put("v", value);
        return row;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> ok(Map<String, Object> response) {
        Map<String, Object> answer = map("result", "ok");
        answer.put("response", response);
        answer.put("meta", map("time", System.currentTimeMillis()));
        return answer;
    }

    private static Map<String, Object> failure(String error, String detail) {
        Map<String, Object> meta = map("time", System.currentTimeMillis());
        meta.put("error", error);
        meta.put("error_detail", detail);
        Map<String, Object> answer = map("result", "failure");
        answer.put("meta", meta);
        return answer;
    }

    /**
     * A random code in the library's invite-code alphabet; the low 2 bits carry the aspect.
     */
    private String code(int bits, int aspect) {
        long value = (random.nextLong() >>> (64 - bits)) & ~3L | aspect;
        StringBuilder sb = new StringBuilder();
        for (int i = bits - 5; i >= 0; i -= 5) {
            sb.append(CODE_ALPHABET.charAt((int) ((value >>> i) & 31)));
        }
        return sb.toString();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<String, String>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a broken pair is left out
            }
        }
        return params;
    }

    private static long parseLong(String value) {
        try {
            return (value == null) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.length() == 0;
    }

    private static String text(byte[] body) {
        try {
            return (body == null) ? null : new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static byte[] json(Map<String, Object> answer) {
        try {
            return JsonText.write(answer).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
