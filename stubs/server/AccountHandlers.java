// Stands in for the shop's server (which can't be had): the account transactions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Account area (/app/data/api/logon, register, member, userToken), over the accounts of
 * data/accounts.json (the password is kept as the user types it; the app sends its md5).
 * L0001 {userName, userPwd=md5}: a new session, answered as UserLoginBean.
 * TK001 {userId, token}, logged in: keeps the app's push token on the account.
 * R0001 / R0004 / R0010 {userName or phoneNo}: "sends" a 6-digit SMS code for registering, resetting
 * the password, binding the phone (a new code replaces the last one of that kind; used once).
 * R0002 {userName, vcode, userPwd=md5, areaID, plateID, suggestPerson}: a new personal account in the
 * request's city. R0005 {userName, vcode, userPwd=md5}: the account's new password.
 * R0011 {userId, phoneNo, authCode, areaID, plateID, suggestPerson, uutoken}, logged in: binds the phone.
 */
public class AccountHandlers {
	static void register(ShopServer server) {
		server.on("L0001", AccountHandlers::login);
		server.on("TK001", AccountHandlers::pushToken);
		server.on("R0001", call -> sendCode(call, "regist", call.param("userName"), false));
		server.on("R0002", AccountHandlers::registFinish);
		server.on("R0004", call -> sendCode(call, "fetch", call.param("userName"), true));
		server.on("R0005", AccountHandlers::fetchFinish);
		server.on("R0010", call -> sendCode(call, "bind", call.param("phoneNo"), false));
		server.on("R0011", AccountHandlers::bindPhone);
	}

	/** The account of that user name (the phone number it registered with), or null. */
	static JsonObject account(ShopCall call, String userName) {
		for (JsonElement account : call.data().list("accounts")) {
			if (account.getAsJsonObject().get("userName").getAsString().equals(userName)) {
				return account.getAsJsonObject();
			}
		}
		return null;
	}

	/** L0001: the account's fields the app keeps, with the new session's id. */
	static Object login(ShopCall call) {
		JsonObject account = account(call, call.param("userName"));
		if (account == null || !password(account).equals(call.param("userPwd"))) {
			throw new ShopError("1000001", "用户名或密码错误");
		}
		JsonObject user = account.deepCopy();
		user.remove("password");
		user.addProperty("picUrl", call.url(account.get("picUrl").getAsString()));
		user.addProperty("headimgurl", call.url(account.get("headimgurl").getAsString()));
		user.addProperty("sessionId", call.server().createSession(account));
		return user;
	}

	/** The md5 of the account's password: seeded in plain text, or as the app sent it (R0002, R0005). */
	static String password(JsonObject account) {
		return account.has("userPwd") ? account.get("userPwd").getAsString() : md5(account.get("password").getAsString());
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** TK001 {userId, token}: no data. */
	static Object pushToken(ShopCall call) {
		call.requireLogin().addProperty("xgToken", call.param("token"));
		return null;
	}

	/** The account whose user name or bound phone is phone, or null. */
	static JsonObject accountOfPhone(ShopCall call, String phone) {
		for (JsonElement account : call.data().list("accounts")) {
			JsonObject a = account.getAsJsonObject();
			if (a.get("userName").getAsString().equals(phone) || a.get("phoneNumber").getAsString().equals(phone)) {
				return a;
			}
		}
		return null;
	}

	/** R0001, R0004, R0010: a code to phone, which must (registered) or must not be in use already. */
	static Object sendCode(ShopCall call, String kind, String phone, boolean registered) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new ShopError("1000002", "请输入正确的手机号");
		}
		if (registered && account(call, phone) == null) {
			throw new ShopError("1000003", "该手机号尚未注册");
		}
		JsonObject owner = accountOfPhone(call, phone);
		if (!registered && owner != null && owner != call.user()) {
			throw new ShopError("1000004", "该手机号已被使用");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		call.data().map("smsCodes").addProperty(kind + ":" + phone, code);
		call.server().sendSms(phone, code);
		return null;
	}

	private static final Random RANDOM = new Random();

	/** Refuses a code that is not the last one of that kind sent to phone; a right code is used up. */
	static void useCode(ShopCall call, String kind, String phone, String code) {
		JsonObject codes = call.data().map("smsCodes");
		JsonElement sent = codes.get(kind + ":" + phone);
		if (sent == null || !sent.getAsString().equals(code)) {
			throw new ShopError("1000005", "验证码错误");
		}
		codes.remove(kind + ":" + phone);
	}

	/** R0002: the new account, a personal one, not yet certified, in the city the app is in. */
	static Object registFinish(ShopCall call) {
		String phone = call.param("userName");
		useCode(call, "regist", phone, call.param("vcode"));
		if (accountOfPhone(call, phone) != null) {
			throw new ShopError("1000004", "该手机号已被使用");
		}
		JsonArray accounts = call.data().list("accounts");
		String number = String.valueOf(1001 + accounts.size());
		String cityCode = call.cityCode() == null ? "" : call.cityCode();
		String cityName = "";
		for (JsonElement city : call.data().list("cities")) {
			if (city.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
				cityName = city.getAsJsonObject().get("cityName").getAsString();
			}
		}
		JsonObject account = new JsonObject();
		account.addProperty("userId", "u" + number);
		account.addProperty("userName", phone);
		account.addProperty("userPwd", call.param("userPwd"));
		account.addProperty("phoneNumber", phone);
		account.addProperty("nickName", phone.substring(0, 3) + "****" + phone.substring(7));
		account.addProperty("sysName", "user" + number);
		account.addProperty("userFlag", "@!@6001");
		account.addProperty("memberType", "");
		account.addProperty("bak1", "@!@6101");
		account.addProperty("checkMessage", "");
		account.addProperty("cityCode", cityCode);
		account.addProperty("cityName", cityName);
		account.addProperty("picUrl", "/img/user_new.png");
		account.addProperty("headimgurl", "/img/user_new.png");
		setPlace(account, call);
		accounts.add(account);
		return null;
	}

	static void setPlace(JsonObject account, ShopCall call) {
		account.addProperty("areaID", call.param("areaID"));
		account.addProperty("plateID", call.param("plateID"));
		account.addProperty("suggestPerson", call.param("suggestPerson"));
	}

	/** R0005: the new password (md5) of a registered phone. */
	static Object fetchFinish(ShopCall call) {
		String phone = call.param("userName");
		useCode(call, "fetch", phone, call.param("vcode"));
		account(call, phone).addProperty("userPwd", call.param("userPwd"));
		return null;
	}

	/** R0011: the logged-in account's phone, area, plate and referrer. */
	static Object bindPhone(ShopCall call) {
		JsonObject user = call.requireLogin();
		if (!user.get("userId").getAsString().equals(call.param("userId"))) {
			throw new ShopError(ShopError.NOT_LOGGED_IN, "请先登录");
		}
		String phone = call.param("phoneNo");
		useCode(call, "bind", phone, call.param("authCode"));
		JsonObject owner = accountOfPhone(call, phone);
		if (owner != null && owner != user) {
			throw new ShopError("1000004", "该手机号已被使用");
		}
		user.addProperty("phoneNumber", phone);
		setPlace(user, call);
		return null;
	}
}
