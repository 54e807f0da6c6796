// Stands in for the shop's server (which can't be had): the account transactions.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Account area (/app/data/api/logon, register, member, userToken), over the accounts of
 * data/accounts.json (the password is kept as the user types it; the app sends its md5).
 * L0001 {userName, userPwd=md5}: a new session, answered as UserLoginBean.
 * TK001 {userId, token}, logged in: keeps the app's push token on the account.
 */
public class AccountHandlers {
	static void register(ShopServer server) {
		server.on("L0001", AccountHandlers::login);
		server.on("TK001", AccountHandlers::pushToken);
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
		if (account == null || !md5(account.get("password").getAsString()).equals(call.param("userPwd"))) {
			throw new ShopError("1000001", "用户名或密码错误");
		}
		JsonObject user = account.deepCopy();
		user.remove("password");
		user.addProperty("picUrl", call.url(account.get("picUrl").getAsString()));
		user.addProperty("headimgurl", call.url(account.get("headimgurl").getAsString()));
		user.addProperty("sessionId", call.server().createSession(account));
		return user;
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
}
