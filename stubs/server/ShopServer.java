// Stands in for the shop's server (which can't be had): a small working server on 127.0.0.1.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The shop's server. A form-encoded POST carries transCode, cityCode and the request's params and
 * is answered {"returnCode":"AAAAAAA","returnMsg":"成功","data":...}; the transaction is chosen by
 * transCode (the URL path is informational). A handler is one method of an area class (e.g.
 * DictHandlers), registered there with {@link #on}; the area's register method is called from the
 * constructor. GET and multipart requests go to raw handlers by path ({@link #onRaw}); other GETs
 * of images give a placeholder PNG, of .apk files a small binary body.
 */
public class ShopServer {
	public static final String SUCCESS = "AAAAAAA";
	public static final String UNKNOWN_TRANSACTION = "9999998";
	public static final String SERVER_FAULT = "9999999";

	/** One transaction: answers the call's data (a JsonElement, any object Gson can write, or null), or throws ShopError. */
	public interface Transaction {
		Object handle(ShopCall call);
	}

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final ShopData data;
	private final Map<String, Transaction> transactions = new HashMap<String, Transaction>();
	/** GETs (e.g. the loopj search) and multipart POSTs (uploads), by URL path. */
	private final Map<String, HttpHandler> rawHandlers = new HashMap<String, HttpHandler>();
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();
	private final List<String[]> smsLog = new ArrayList<String[]>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private HttpServer http;
	private ExecutorService executor;

	private ShopServer(ShopData data) {
		this.data = data;
		DictHandlers.register(this);
		HomeHandlers.register(this);
		VersionHandlers.register(this);
		AccountHandlers.register(this);
		AreaHandlers.register(this);
		ProductHandlers.register(this);
		PersonHandlers.register(this);
		MessageHandlers.register(this);
		UploadHandlers.register(this);
		SearchHandlers.register(this);
		CartHandlers.register(this);
		OrderHandlers.register(this);
		RefundHandlers.register(this);
		PointHandlers.register(this);
		CheckoutHandlers.register(this);
		PayHandlers.register(this);
	}

	/** Starts a server on 127.0.0.1 with fresh data from the data folder; port 0 takes a free port. */
	public static ShopServer start(int port) throws IOException {
		ShopServer server = new ShopServer(new ShopData());
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.executor = Executors.newFixedThreadPool(4);
		server.http.setExecutor(server.executor);
		server.http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				server.serve(exchange);
			}
		});
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public ShopData data() {
		return data;
	}

	/** Registers the handler of a transaction code. */
	public void on(String transCode, Transaction transaction) {
		transactions.put(transCode, transaction);
	}

	/** Registers the handler of a URL path for GETs and multipart POSTs (form POSTs always go by transCode). */
	public void onRaw(String path, HttpHandler handler) {
		rawHandlers.put(path, handler);
	}

	/** Opens a session for the user's account and answers its id (the app's JSESSIONID cookie). */
	public String createSession(JsonObject user) {
		String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(id, user);
		return id;
	}

	/** The account of a live session, or null. */
	public JsonObject sessionUser(String sessionId) {
		return sessionId == null ? null : sessions.get(sessionId);
	}

	/** The id of the live session named by the request's JSESSIONID cookie, or null. */
	public String sessionOf(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("JSESSIONID") && sessions.containsKey(pair[1])) {
					return pair[1];
				}
			}
		}
		return null;
	}

	/** "Sends" an SMS code: prints it and records it for lastSmsCode. */
	public void sendSms(String phone, String code) {
		System.out.println("[shop] SMS to " + phone + ": " + code);
		synchronized (smsLog) {
			smsLog.add(new String[] { phone, code });
		}
	}

	/** The last code sent to phone, or null. */
	public String lastSmsCode(String phone) {
		synchronized (smsLog) {
			for (int i = smsLog.size() - 1; i >= 0; i--) {
				if (smsLog.get(i)[0].equals(phone)) {
					return smsLog.get(i)[1];
				}
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			boolean form = "POST".equals(exchange.getRequestMethod())
					&& (contentType == null || !contentType.startsWith("multipart/"));
			if (form) {
				serveTransaction(exchange, path);
			} else if (rawHandlers.containsKey(path)) {
				System.out.println("[shop] " + exchange.getRequestMethod() + " " + path + " -> raw handler");
				rawHandlers.get(path).handle(exchange);
			} else if ("GET".equals(exchange.getRequestMethod()) && path.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)")) {
				System.out.println("[shop] GET " + path + " -> placeholder image");
				send(exchange, 200, "image/png", image(path));
			} else if ("GET".equals(exchange.getRequestMethod()) && path.toLowerCase().endsWith(".apk")) {
				System.out.println("[shop] GET " + path + " -> apk");
				send(exchange, 200, "application/vnd.android.package-archive", apk());
			} else {
				System.out.println("[shop] " + exchange.getRequestMethod() + " " + path + " -> 404");
				send(exchange, 404, "text/plain; charset=UTF-8", ("no such resource: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private void serveTransaction(HttpExchange exchange, String path) throws IOException {
		Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		ShopCall call = new ShopCall(this, params, sessionOf(exchange));
		Transaction transaction = transactions.get(call.transCode());
		JsonObject answer;
		if (transaction == null) {
			answer = envelope(UNKNOWN_TRANSACTION, "未知的交易码：" + call.transCode(), JsonNull.INSTANCE);
		} else {
			try {
				Object result;
				// One transaction at a time: handlers change the shared data without locks.
				synchronized (data) {
					result = transaction.handle(call);
				}
				answer = envelope(SUCCESS, "成功", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
				if (call.curPage != null) {
					answer.addProperty("curPage", call.curPage);
					answer.addProperty("totalPageCount", call.totalPageCount);
				}
			} catch (ShopError e) {
				answer = envelope(e.getCode(), e.getMessage(), JsonNull.INSTANCE);
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = envelope(SERVER_FAULT, "服务器错误：" + e, JsonNull.INSTANCE);
			}
		}
		System.out.println("[shop] " + call.transCode() + " " + path + " -> " + answer.get("returnCode").getAsString());
		send(exchange, 200, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject envelope(String code, String msg, JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("returnCode", code);
		answer.addProperty("returnMsg", msg);
		answer.add("data", data);
		return answer;
	}

	static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String field : body.split("&")) {
			if (!field.isEmpty()) {
				String[] pair = field.split("=", 2);
				params.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "");
			}
		}
		return params;
	}

	/** Reads a whole request body (raw handlers read multipart bodies with it). */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Sends a whole answer (raw handlers answer with it too). */
	public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 48x48 PNG of one colour taken from the path's hash, made once per path. */
	private byte[] image(String path) throws IOException {
		byte[] png = images.get(path);
		if (png == null) {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(path.hashCode() & 0xffffff).getRGB();
			for (int y = 0; y < 48; y++) {
				for (int x = 0; x < 48; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			png = out.toByteArray();
			images.put(path, png);
		}
		return png;
	}

	/** A small zip standing for the update package. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("placeholder.txt"));
		zip.write("update package of the shop's server stand-in".getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
