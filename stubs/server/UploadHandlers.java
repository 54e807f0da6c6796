// Stands in for the shop's server (which can't be had): the multipart uploads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multipart POSTs, answered in the transactions' envelope with HTTP 200.
 * /app/data/api/createImgOrder (一键下单, MultiUploadUtils: no cookie, the user is named by the
 * sysName field): {receiverName, phoneNo, description, receiverAddress, city, zone (an areaID of
 * data/areas.json), uutoken, sysName, floorNum, hasLift} + File[] photos; records the photo order in
 * "imgOrders" (seeded from data/imgOrders.json: those fields, orderCode, userId, zoneName, status
 * @!@7230 待处理, createDate, photos) and answers its code.
 * /app/data/api/memberInformation (AuthCommitRequest, JSESSIONID cookie): {userId, companyName,
 * bdName, idCard, licenseNo, storeName, companyAddress, companyBossName, areaID, photoPath} +
 * profile_picture: a certified account's company data (完善信息), kept under its userId in the map
 * "companies" (a new upload replaces it; the account's certification state stays); answers, from
 * what it kept, data {returnMsg, data} as the app's UploadBean.
 * Each photo is kept in the map "uploads" (URL path -> {name, contentType, base64}); a record lists
 * the paths.
 */
public class UploadHandlers {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(final ShopServer server) {
		server.onRaw("/app/data/api/createImgOrder", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(server, exchange, new Upload() {
					public JsonObject handle(Multipart form, JsonObject unused) {
						return photoOrder(server.data(), form);
					}
				});
			}
		});
		server.onRaw("/app/data/api/memberInformation", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(server, exchange, new Upload() {
					public JsonObject handle(Multipart form, JsonObject user) {
						return certification(server.data(), form, user);
					}
				});
			}
		});
	}

	interface Upload {
		/** The answer's envelope fields returnMsg and data; throws ShopError. */
		JsonObject handle(Multipart form, JsonObject sessionUser);
	}

	private static void answer(ShopServer server, HttpExchange exchange, Upload upload) throws IOException {
		Multipart form = Multipart.parse(exchange);
		JsonObject answer = new JsonObject();
		try {
			JsonObject result;
			synchronized (server.data()) {
				result = upload.handle(form, server.sessionUser(server.sessionOf(exchange)));
			}
			answer.addProperty("returnCode", ShopServer.SUCCESS);
			answer.add("returnMsg", result.get("returnMsg"));
			answer.add("data", result.get("data"));
		} catch (ShopError e) {
			answer.addProperty("returnCode", e.getCode());
			answer.addProperty("returnMsg", e.getMessage());
			answer.add("data", JsonNull.INSTANCE);
		}
		System.out.println("[shop] " + exchange.getRequestURI().getPath() + " multipart " + form.fields.keySet() + " + " + form.files.size()
				+ " file(s) -> " + answer.get("returnCode").getAsString());
		ShopServer.send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** createImgOrder. */
	static JsonObject photoOrder(ShopData data, Multipart form) {
		JsonObject account = PersonHandlers.accountBySysName(data, form.field("sysName"));
		if (account == null) {
			throw new ShopError(ShopError.NOT_LOGGED_IN, "请先登录");
		}
		JsonObject zone = null;
		for (JsonElement element : data.list("areas")) {
			if (element.getAsJsonObject().get("areaID").getAsString().equals(form.field("zone"))) {
				zone = element.getAsJsonObject();
			}
		}
		if (zone == null) {
			throw new ShopError("3000001", "请选择区域");
		}
		if (form.files.isEmpty()) {
			throw new ShopError("3000002", "请上传图片");
		}
		JsonArray orders = data.list("imgOrders");
		String orderCode = String.format("PZ%s%03d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")),
				orders.size() + 1);
		JsonObject order = new JsonObject();
		order.addProperty("orderCode", orderCode);
		order.addProperty("userId", account.get("userId").getAsString());
		for (String field : new String[] { "sysName", "receiverName", "phoneNo", "description", "receiverAddress",
				"city", "zone", "uutoken", "floorNum", "hasLift" }) {
			order.addProperty(field, form.field(field));
		}
		order.addProperty("zoneName", zone.get("area").getAsString());
		order.addProperty("status", "@!@7230");
		order.addProperty("createDate", LocalDateTime.now().format(TIME));
		order.add("photos", keep(data, "/upload/" + orderCode, form.files));
		orders.add(order);
		JsonObject result = new JsonObject();
		result.addProperty("returnMsg", "订单已提交，客服会尽快与您电话确认");
		JsonObject answerData = new JsonObject();
		answerData.addProperty("orderCode", orderCode);
		result.add("data", answerData);
		return result;
	}

	/** memberInformation. */
	static JsonObject certification(ShopData data, Multipart form, JsonObject user) {
		if (user == null) {
			throw new ShopError(ShopError.NOT_LOGGED_IN, "请先登录");
		}
		if (!user.get("userId").getAsString().equals(form.field("userId"))) {
			throw new ShopError("1000003", "用户信息不符");
		}
		if (form.files.isEmpty()) {
			throw new ShopError("1000011", "请上传营业执照照片");
		}
		String userId = user.get("userId").getAsString();
		JsonObject company = new JsonObject();
		for (String field : new String[] { "userId", "companyName", "bdName", "idCard", "licenseNo", "storeName",
				"companyAddress", "companyBossName", "areaID" }) {
			company.addProperty(field, form.field(field));
		}
		company.addProperty("createDate", LocalDateTime.now().format(TIME));
		company.add("photos", keep(data, "/upload/company/" + userId, form.files));
		data.map("companies").add(userId, company);
		JsonObject bean = new JsonObject();
		bean.addProperty("returnMsg", form.field("companyName") + " 的资料已提交");
		bean.addProperty("data", userId);
		JsonObject result = new JsonObject();
		result.add("returnMsg", bean.get("returnMsg"));
		result.add("data", bean);
		return result;
	}

	/** Keeps the files in "uploads" under prefix/N.jpg and answers their paths. */
	private static JsonArray keep(ShopData data, String prefix, List<Multipart.Part> files) {
		JsonArray paths = new JsonArray();
		for (int i = 0; i < files.size(); i++) {
			Multipart.Part file = files.get(i);
			String path = prefix + "/" + (i + 1) + ".jpg";
			JsonObject upload = new JsonObject();
			upload.addProperty("name", file.filename);
			upload.addProperty("contentType", file.contentType);
			upload.addProperty("base64", Base64.getEncoder().encodeToString(file.body));
			data.map("uploads").add(path, upload);
			paths.add(path);
		}
		return paths;
	}

	/** A multipart/form-data body: its text fields (UTF-8) and its file parts. */
	static class Multipart {
		static class Part {
			String name;
			String filename;
			String contentType;
			byte[] body;
		}

		final Map<String, String> fields = new HashMap<String, String>();
		final List<Part> files = new ArrayList<Part>();

		String field(String name) {
			return fields.get(name);
		}

		static Multipart parse(HttpExchange exchange) throws IOException {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0]
					.replace("\"", "").trim();
			return parse(ShopServer.readAll(exchange.getRequestBody()), boundary);
		}

		static Multipart parse(byte[] body, String boundary) {
			Multipart form = new Multipart();
			byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delimiter, 0);
			while (at >= 0) {
				int start = at + delimiter.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				int next = indexOf(body, delimiter, start);
				if (next < 0) {
					break;
				}
				form.add(Arrays.copyOfRange(body, skipLineEnd(body, start), trimLineEnd(body, next)));
				at = next;
			}
			return form;
		}

		private void add(byte[] part) {
			int headersEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headersEnd < 0) {
				return;
			}
			Part p = new Part();
			for (String header : new String(part, 0, headersEnd, StandardCharsets.ISO_8859_1).split("\r\n")) {
				String lower = header.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					p.name = attribute(header, "name");
					p.filename = attribute(header, "filename");
				} else if (lower.startsWith("content-type:")) {
					p.contentType = header.substring("content-type:".length()).trim();
				}
			}
			p.body = Arrays.copyOfRange(part, headersEnd + 4, part.length);
			if (p.filename != null) {
				files.add(p);
			} else if (p.name != null) {
				fields.put(p.name, new String(p.body, StandardCharsets.UTF_8));
			}
		}

		private static String attribute(String header, String name) {
			int at = header.indexOf("; " + name + "=\"");
			if (at < 0) {
				return null;
			}
			int start = at + name.length() + 4;
			return header.substring(start, header.indexOf('"', start));
		}

		private static int skipLineEnd(byte[] body, int at) {
			return at + 1 < body.length && body[at] == '\r' && body[at + 1] == '\n' ? at + 2 : at;
		}

		private static int trimLineEnd(byte[] body, int end) {
			return end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n' ? end - 2 : end;
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
