// Stands in for the shop's server (which can't be had): the mall points' records and rules.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Points area (/app/data/api/point) over data/points.json (read by PO001 in {@link PersonHandlers}:
 * [{memberId, name, createdate, sumPoint: signed change, status: 获得, 使用 or 过期}]) and
 * data/pointRules.json ([{title, content}]).
 * PO002 {status: "0" or none all, "1" gained, "2" spent, "3" expired}, logged in: MallPointsBean
 * {totalPoint: the member's balance, orderPointDtoList: [{name, createdate, sumPoint: the change
 * without its sign, totalPoint: the balance after it, status: "1", "2" or "3"}]}, newest first.
 * PO003, no params: {ruleList: the rules}.
 */
public class PointHandlers {
	static final String[] STATUS = { "获得", "使用", "过期" };

	static void register(ShopServer server) {
		server.on("PO002", PointHandlers::records);
		server.on("PO003", PointHandlers::rules);
	}

	/** "1" for 获得, "2" for 使用, "3" for 过期. */
	static String statusCode(String status) {
		for (int i = 0; i < STATUS.length; i++) {
			if (STATUS[i].equals(status)) {
				return String.valueOf(i + 1);
			}
		}
		throw new IllegalStateException("unknown point status " + status);
	}

	/** PO002 {status}. */
	static Object records(ShopCall call) {
		String userId = call.requireLogin().get("userId").getAsString();
		String status = call.param("status") == null ? "0" : call.param("status");
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement r : call.data().list("points")) {
			if (r.getAsJsonObject().get("memberId").getAsString().equals(userId)) {
				records.add(r.getAsJsonObject());
			}
		}
		records.sort((a, b) -> a.get("createdate").getAsString().compareTo(b.get("createdate").getAsString()));
		long balance = 0;
		JsonArray beans = new JsonArray();
		for (JsonObject record : records) {
			long change = record.get("sumPoint").getAsLong();
			balance += change;
			String code = statusCode(record.get("status").getAsString());
			if ("0".equals(status) || status.equals(code)) {
				JsonObject bean = new JsonObject();
				bean.add("name", record.get("name"));
				bean.add("createdate", record.get("createdate"));
				bean.addProperty("sumPoint", String.valueOf(Math.abs(change)));
				bean.addProperty("totalPoint", String.valueOf(balance));
				bean.addProperty("status", code);
				beans.add(bean);
			}
		}
		JsonArray newestFirst = new JsonArray();
		for (int i = beans.size() - 1; i >= 0; i--) {
			newestFirst.add(beans.get(i));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("totalPoint", String.valueOf(balance));
		answer.add("orderPointDtoList", newestFirst);
		return answer;
	}

	/** PO003. */
	static Object rules(ShopCall call) {
		JsonObject answer = new JsonObject();
		answer.add("ruleList", call.data().list("pointRules").deepCopy());
		return answer;
	}
}
