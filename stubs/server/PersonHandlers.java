// Stands in for the shop's server (which can't be had): the person centre's transactions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Random;

/**
 * Person centre: member (/app/data/api/member, register), coupons (/app/data/api/coupons) and points
 * (/app/data/api/point), over data/accounts.json, coupons.json, invites.json and points.json; all
 * need a login.
 * R0003 {sysName}: the account's certification state {mobile, checkStatus (its bak1: @!@6101 not
 * certified, 6102 being certified, 6103 certified), checkMessage, userFlag, picUrl, auditStatus}.
 * R0009, one code for the two steps of the certification page: {phoneNo} sends an SMS code;
 * {userId, phoneNo, authCode, bdName} checks the code, files the application in "certifications"
 * and sets the account to being certified, answered as the account (UserLoginBean).
 * CO001 {userId, couponsStatus}: {couponsValidityDto, couponsUnValidityDto}; a coupon is valid while
 * unused and not past its endDate; a non-empty couponsStatus keeps only coupons of that status.
 * CO002 {userId}: records a share to WeChat in "shareReports". CO003 {memberId}: the friends the
 * member invited. PO001 {userId}: {"totalPoint": sum of the member's point records}.
 * GET /fx/couponsRule.html: the invitation rules page, from the dictionary's share texts.
 */
public class PersonHandlers {
	static final String NOT_CERTIFIED = "@!@6101";
	static final String CERTIFYING = "@!@6102";
	static final String UNUSED = "未使用";

	private static final Random RANDOM = new Random();

	static void register(ShopServer server) {
		server.on("R0003", PersonHandlers::userState);
		server.on("R0009", PersonHandlers::certify);
		server.on("CO001", PersonHandlers::coupons);
		server.on("CO002", PersonHandlers::shareReport);
		server.on("CO003", PersonHandlers::invites);
		server.on("PO001", PersonHandlers::totalPoints);
		server.onRaw("/fx/couponsRule.html", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				rulePage(server, exchange);
			}
		});
	}

	/** The account of that sysName, or null. */
	static JsonObject accountBySysName(ShopData data, String sysName) {
		for (JsonElement account : data.list("accounts")) {
			if (account.getAsJsonObject().get("sysName").getAsString().equals(sysName)) {
				return account.getAsJsonObject();
			}
		}
		return null;
	}

	/** The logged-in user, who must be the member the call names. */
	private static JsonObject member(ShopCall call, String field, String value) {
		JsonObject user = call.requireLogin();
		if (!user.get(field).getAsString().equals(value)) {
			throw new ShopError("1000003", "用户信息不符");
		}
		return user;
	}

	/** R0003 {sysName}. */
	static Object userState(ShopCall call) {
		JsonObject account = member(call, "sysName", call.param("sysName"));
		JsonObject state = new JsonObject();
		state.addProperty("mobile", account.get("phoneNumber").getAsString());
		state.addProperty("checkStatus", account.get("bak1").getAsString());
		state.addProperty("checkMessage", account.get("checkMessage").getAsString());
		state.addProperty("userFlag", account.get("userFlag").getAsString());
		state.addProperty("picUrl", call.url(account.get("picUrl").getAsString()));
		state.addProperty("auditStatus", account.get("bak1").getAsString());
		return state;
	}

	/** R0009: {phoneNo} sends a code; with authCode, the certification application. */
	static Object certify(ShopCall call) {
		String phoneNo = call.param("phoneNo");
		JsonObject codes = call.data().map("certifyCodes");
		if (call.param("authCode") == null) {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			codes.addProperty(phoneNo, code);
			call.server().sendSms(phoneNo, code);
			return new JsonObject();
		}
		JsonObject account = member(call, "userId", call.param("userId"));
		if (!codes.has(phoneNo) || !codes.get(phoneNo).getAsString().equals(call.param("authCode"))) {
			throw new ShopError("1000009", "验证码错误");
		}
		if (!NOT_CERTIFIED.equals(account.get("bak1").getAsString())) {
			throw new ShopError("1000010", "已提交过认证申请");
		}
		codes.remove(phoneNo);
		JsonObject application = new JsonObject();
		application.addProperty("userId", account.get("userId").getAsString());
		application.addProperty("phoneNo", phoneNo);
		application.addProperty("bdName", call.param("bdName"));
		application.addProperty("createDate", LocalDate.now().toString());
		call.data().list("certifications").add(application);
		account.addProperty("bak1", CERTIFYING);
		account.addProperty("checkMessage", "");
		JsonObject user = account.deepCopy();
		user.remove("password");
		return user;
	}

	/** CO001 {userId, couponsStatus}. */
	static Object coupons(ShopCall call) {
		String userId = member(call, "userId", call.param("userId")).get("userId").getAsString();
		String status = call.param("couponsStatus");
		String today = LocalDate.now().toString();
		JsonArray valid = new JsonArray();
		JsonArray invalid = new JsonArray();
		for (JsonElement element : call.data().list("coupons")) {
			JsonObject coupon = element.getAsJsonObject();
			if (!coupon.get("memberId").getAsString().equals(userId)
					|| (status != null && !status.isEmpty() && !status.equals(coupon.get("couponsStatus").getAsString()))) {
				continue;
			}
			boolean usable = UNUSED.equals(coupon.get("couponsStatus").getAsString())
					&& coupon.get("endDate").getAsString().compareTo(today) >= 0;
			(usable ? valid : invalid).add(coupon.deepCopy());
		}
		JsonObject answer = new JsonObject();
		answer.add("couponsValidityDto", valid);
		answer.add("couponsUnValidityDto", invalid);
		return answer;
	}

	/** CO002 {userId}: no data. */
	static Object shareReport(ShopCall call) {
		JsonObject report = new JsonObject();
		report.addProperty("userId", member(call, "userId", call.param("userId")).get("userId").getAsString());
		report.addProperty("createDate", LocalDate.now().toString());
		call.data().list("shareReports").add(report);
		return null;
	}

	/** CO003 {memberId}: [PersonShareBean]. */
	static Object invites(ShopCall call) {
		String memberId = member(call, "userId", call.param("memberId")).get("userId").getAsString();
		JsonArray invites = new JsonArray();
		for (JsonElement invite : call.data().list("invites")) {
			if (invite.getAsJsonObject().get("memberId").getAsString().equals(memberId)) {
				invites.add(invite.deepCopy());
			}
		}
		return invites;
	}

	/** PO001 {userId}. */
	static Object totalPoints(ShopCall call) {
		String userId = member(call, "userId", call.param("userId")).get("userId").getAsString();
		double total = 0;
		for (JsonElement record : call.data().list("points")) {
			if (record.getAsJsonObject().get("memberId").getAsString().equals(userId)) {
				total += record.getAsJsonObject().get("sumPoint").getAsDouble();
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("totalPoint", total);
		return answer;
	}

	private static void rulePage(ShopServer server, HttpExchange exchange) throws IOException {
		String title;
		String text;
		synchronized (server.data()) {
			JsonObject dictionary = server.data().map("dictionary");
			title = dictionary.get("@!@12001").getAsString();
			text = dictionary.get("@!@12002").getAsString();
		}
		String page = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n"
				+ "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
		ShopServer.send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
