// Stands in for the shop's server (which can't be had): the message centre's transactions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

/**
 * Message area (/app/data/api/msgcenter), over data/messages.json (createdate "yyyy-MM-dd HH:mm",
 * Shanghai time); all need the login of the user the call names.
 * M0002 {sysName}: the user's private messages [{hsid, msgtype, msgtitle, msgcontent, isread,
 * createdate (epoch ms)}]. M0003 {sysName, hsid (JSON array), isAll}: deletes the listed messages,
 * or all of the user's when isAll is "true" and none are listed. M0004, same params: marks them read.
 */
public class MessageHandlers {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(ShopServer server) {
		server.on("M0002", MessageHandlers::privateMessages);
		server.on("M0003", MessageHandlers::delete);
		server.on("M0004", MessageHandlers::markRead);
	}

	private static String sysName(ShopCall call) {
		String sysName = call.requireLogin().get("sysName").getAsString();
		if (!sysName.equals(call.param("sysName"))) {
			throw new ShopError("1000003", "用户信息不符");
		}
		return sysName;
	}

	/** M0002 {sysName}. */
	static Object privateMessages(ShopCall call) {
		String sysName = sysName(call);
		JsonArray messages = new JsonArray();
		for (JsonElement element : call.data().list("messages")) {
			JsonObject message = element.getAsJsonObject();
			if (message.get("sysName").getAsString().equals(sysName)) {
				JsonObject bean = message.deepCopy();
				bean.remove("sysName");
				bean.addProperty("createdate", LocalDateTime.parse(message.get("createdate").getAsString(), DATE)
						.atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli());
				messages.add(bean);
			}
		}
		return messages;
	}

	/** The user's messages that the call's hsid list (or isAll) names. */
	private static JsonArray selected(ShopCall call) {
		String sysName = sysName(call);
		Set<String> hsids = new HashSet<String>();
		if (call.param("hsid") != null) {
			for (JsonElement hsid : JsonParser.parseString(call.param("hsid")).getAsJsonArray()) {
				hsids.add(hsid.getAsString());
			}
		}
		boolean all = hsids.isEmpty() && "true".equals(call.param("isAll"));
		JsonArray chosen = new JsonArray();
		for (JsonElement element : call.data().list("messages")) {
			JsonObject message = element.getAsJsonObject();
			if (message.get("sysName").getAsString().equals(sysName)
					&& (all || hsids.contains(message.get("hsid").getAsString()))) {
				chosen.add(message);
			}
		}
		return chosen;
	}

	/** M0003: no data. */
	static Object delete(ShopCall call) {
		for (JsonElement message : selected(call)) {
			call.data().list("messages").remove(message);
		}
		return null;
	}

	/** M0004: no data. */
	static Object markRead(ShopCall call) {
		for (JsonElement message : selected(call)) {
			message.getAsJsonObject().addProperty("isread", true);
		}
		return null;
	}
}
