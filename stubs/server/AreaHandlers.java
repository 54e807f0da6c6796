// Stands in for the shop's server (which can't be had): the delivery areas and their plates.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Area list (/app/data/api/order/v1) from data/areas.json, used by registering, binding the phone,
 * the photo order and checkout. OR022 {cityCode}: {zoneDtoList:[{area, areaID, hsid,
 * plateDtoList:[{plateID, plate}]}]} of that city (empty for a city with no areas), without login.
 */
public class AreaHandlers {
	static void register(ShopServer server) {
		server.on("OR022", AreaHandlers::zones);
	}

	static Object zones(ShopCall call) {
		String cityCode = call.param("cityCode") != null ? call.param("cityCode") : call.cityCode();
		JsonArray zones = new JsonArray();
		for (JsonElement area : call.data().list("areas")) {
			if (area.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
				JsonObject zone = area.getAsJsonObject().deepCopy();
				zone.remove("cityCode");
				zones.add(zone);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("zoneDtoList", zones);
		return answer;
	}
}
