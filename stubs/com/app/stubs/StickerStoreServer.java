// Stand-in for the sticker store's web server (the "goods" service that com.calvilio.store.fetch
// reads), which cannot be had. A small HTTP server on this machine's loopback address serves the
// pack list (GET <prefix>stickerpacks/), each pack (GET <prefix>stickerpacks/<id>) and the packs'
// images (GET <prefix>images/<name>.png, plain coloured squares drawn on request) from the data
// below, with prefix /goods/v1/. The app reaches it through bbmcore.cfg ([stickers] urlPrefix).
// Port: system property sticker.store.port, default 8093. JDK only; run main() or call start().
package com.app.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class StickerStoreServer implements HttpHandler {
	static final String PREFIX = "/goods/v1/";

	/** The store's packs by id, as the store's JSON; {base} stands for this server's prefix URL */
	static final Map<String, String> PACKS = new LinkedHashMap<String, String>();

	static {
		PACKS.put("cats", pack("cats", "Cats", "FREE", "Twelve cats with things to say.", "Mira Holt", "5a8dd6", 12));
		PACKS.put("smileys", pack("smileys", "Smileys", "FREE", "Faces for every mood; every account starts with them.", "Ana Reis", "f2c12e", 8));
		PACKS.put("robots", pack("robots", "Robots", "PAID", "Friendly robots for every chat.", "Ivo Brandt", "e0873c", 8));
	}

	private static HttpServer server;

	/** Builds one pack's JSON with the given number of stickers. */
	static String pack(String id, String name, String license, String description, String artist, String color, int count) {
		StringBuilder stickers = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			String image = "{base}images/" + id + "-" + i + "-" + color;
			if (i > 1) {
				stickers.append(',');
			}
			stickers.append("{\"id\":\"").append(id).append('-').append(i).append("\",\"hidden\":false")
					.append(",\"iconUrl\":\"").append(image).append("-96.png\"")
					.append(",\"thumbnailUrl\":\"").append(image).append("-160.png\"")
					.append(",\"images\":[{\"url\":\"").append(image).append("-320.png\"}]}");
		}
		String icon = "{base}images/" + id + "-0-" + color;
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"licenseType\":\"" + license + "\""
				+ ",\"sku\":\"com_garrobex_bbm_stickerpack_" + id + "\""
				+ ",\"description\":\"" + description + "\",\"resolution\":\"xhdpi\""
				+ ",\"iconUrl\":\"" + icon + "-96.png\",\"backgroundUrl\":\"\""
				+ ",\"artist\":{\"name\":\"" + artist + "\",\"bio\":\"" + artist + " draws stickers.\"}"
				+ ",\"heroStickers\":[{\"position\":\"MIDDLE\",\"url\":\"" + icon + "-320.png\"}]"
				+ ",\"wingmenStickers\":[{\"position\":\"INNER_LEFT\",\"url\":\"" + icon + "-160.png\"}]"
				+ ",\"stickers\":[" + stickers + "]}";
	}

	/** Starts the server once per process and returns its port. */
	public static synchronized int start() throws IOException {
		if (server == null) {
			int port = Integer.parseInt(System.getProperty("sticker.store.port", "8093"));
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.createContext(PREFIX, new StickerStoreServer());
			s.start();
			server = s;
		}
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Sticker store on port " + start());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
		int status = 200;
		String type = "application/json";
		byte[] body;
		if (!"GET".equals(exchange.getRequestMethod())) {
			status = 405;
			body = new byte[0];
		} else if (path.equals("stickerpacks/") || path.equals("stickerpacks")) {
			StringBuilder list = new StringBuilder("{\"stickerpacks\":[");
			for (String pack : PACKS.values()) {
				if (list.charAt(list.length() - 1) != '[') {
					list.append(',');
				}
				list.append(pack);
			}
			body = list.append("]}").toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("stickerpacks/") && PACKS.containsKey(path.substring(13))) {
			body = PACKS.get(path.substring(13)).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("images/") && path.matches("images/[a-z]+-\\d+-[0-9a-f]{6}-\\d{2,3}\\.png")) {
			// name-index-colour-size.png
			String[] parts = path.substring(7, path.length() - 4).split("-");
			type = "image/png";
			body = square(Integer.parseInt(parts[2], 16), Integer.parseInt(parts[3]));
		} else {
			status = 404;
			body = new byte[0];
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A PNG square of the given colour with a lighter centre. */
	static byte[] square(int rgb, int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		int light = new Color(rgb).brighter().getRGB();
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				boolean centre = x > size / 4 && x < size * 3 / 4 && y > size / 4 && y < size * 3 / 4;
				image.setRGB(x, y, centre ? light : (0xff000000 | rgb));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
