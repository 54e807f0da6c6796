// Stands in for the shop's server (which can't be had): returns of purchased products.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Refund area (/app/data/api/refundapply) over data/refunds.json and the orders, and the delivery
 * areas of a return address (/app/data/api/shopping/v1); all need a login and name the account by
 * sysName.
 * <p>
 * data/refunds.json, the return applications: [{applyCode, userId, createdate "yyyy-MM-dd HH:mm",
 * applystatus (@!@5501 申请处理中, @!@5502 申请已完成), refundName, phoneNo, refundAddress,
 * items: [{productCode, productName, packages}]}].
 * <p>
 * RF001 {sysName}: the account's applications, newest first, as RefundApplyBean {applyCode,
 * createdate, applystatus, refundApplyDetailDto: [{productName, productCode, packages}]}.
 * RF002 {sysName}: the products it may return, those of its delivered and completed orders (@!@7206,
 * @!@7211), each once, at the unit price paid in its newest such order (options' markup included),
 * as StartRefundProductBean {productCode, productName, productPrice, productPic, unit}.
 * RF003 {sysName, refundName, phoneNo, refundAddress, raDtoList: [{productCode, packages}]}: files an
 * application (@!@5501) when each product is one it may return, with 1 to the quantity bought.
 * S0003 {sysName}: the delivery areas of the call's city (data/areas.json) with the freight of a
 * delivery there (data/deliveryFreights.json, by areaID), as CartItemDeliveryBean {area, freight}.
 */
public class RefundHandlers {
	static final String APPLIED = "@!@5501";
	static final Set<String> RECEIVED = new LinkedHashSet<String>(Arrays.asList("@!@7206", "@!@7211"));
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(ShopServer server) {
		server.on("RF001", RefundHandlers::applications);
		server.on("RF002", RefundHandlers::returnable);
		server.on("RF003", RefundHandlers::apply);
		server.on("S0003", RefundHandlers::deliveryAreas);
	}

	/** The products the account may return, by product code, each with qty: the quantity bought. */
	static Map<String, JsonObject> purchased(ShopCall call, JsonObject user) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonObject order : OrderHandlers.orders(call, user)) {
			if (RECEIVED.contains(order.get("orderStatus").getAsString())) {
				orders.add(order);
			}
		}
		orders.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
		Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
		for (JsonObject order : orders) {
			for (JsonElement i : order.getAsJsonArray("items")) {
				JsonObject item = i.getAsJsonObject();
				String code = item.get("productCode").getAsString();
				if (!products.containsKey(code)) {
					String[] parameter = item.get("parameter").getAsString().split("\\|", 2);
					JsonObject bean = new JsonObject();
					bean.addProperty("productCode", code);
					bean.add("productName", item.get("productName"));
					bean.addProperty("productPrice", item.get("price").getAsDouble() + (parameter.length == 2 ? Double.parseDouble(parameter[1]) : 0));
					bean.addProperty("productPic", call.url(item.get("productPic").getAsString()));
					bean.add("unit", item.get("unit"));
					bean.addProperty("qty", 0);
					products.put(code, bean);
				}
				JsonObject bean = products.get(code);
				bean.addProperty("qty", bean.get("qty").getAsInt() + item.get("qty").getAsInt());
			}
		}
		return products;
	}

	/** RF001 {sysName}. */
	static Object applications(ShopCall call) {
		String userId = OrderHandlers.account(call, "sysName").get("userId").getAsString();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement a : call.data().list("refunds")) {
			if (a.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				mine.add(a.getAsJsonObject());
			}
		}
		mine.sort((a, b) -> b.get("createdate").getAsString().compareTo(a.get("createdate").getAsString()));
		JsonArray answer = new JsonArray();
		for (JsonObject application : mine) {
			JsonObject bean = new JsonObject();
			bean.add("applyCode", application.get("applyCode"));
			bean.add("createdate", application.get("createdate"));
			bean.add("applystatus", application.get("applystatus"));
			bean.add("refundApplyDetailDto", application.get("items").deepCopy());
			answer.add(bean);
		}
		return answer;
	}

	/** RF002 {sysName}. */
	static Object returnable(ShopCall call) {
		JsonArray answer = new JsonArray();
		for (JsonObject product : purchased(call, OrderHandlers.account(call, "sysName")).values()) {
			JsonObject bean = product.deepCopy();
			bean.remove("qty");
			answer.add(bean);
		}
		return answer;
	}

	private static String required(ShopCall call, String field, String message) {
		String value = call.param(field);
		if (value == null || value.trim().isEmpty()) {
			throw new ShopError("5000001", message);
		}
		return value;
	}

	/** RF003 {sysName, refundName, phoneNo, refundAddress, raDtoList}. */
	static Object apply(ShopCall call) {
		JsonObject user = OrderHandlers.account(call, "sysName");
		String name = required(call, "refundName", "请输入联系人姓名");
		String phone = required(call, "phoneNo", "请输入电话号码");
		String address = required(call, "refundAddress", "请输入退货地址");
		JsonArray lines = JsonParser.parseString(required(call, "raDtoList", "请选择退货商品")).getAsJsonArray();
		Map<String, JsonObject> purchased = purchased(call, user);
		JsonArray items = new JsonArray();
		for (JsonElement l : lines) {
			JsonObject line = l.getAsJsonObject();
			JsonObject product = purchased.get(line.get("productCode").getAsString());
			if (product == null) {
				throw new ShopError("5000002", "商品 " + line.get("productCode").getAsString() + " 不在已购商品中");
			}
			int packages = line.has("packages") ? line.get("packages").getAsInt() : 0;
			if (packages < 1) {
				throw new ShopError("5000003", "请填写" + product.get("productName").getAsString() + "的退货数量");
			}
			if (packages > product.get("qty").getAsInt()) {
				throw new ShopError("5000004", product.get("productName").getAsString() + "的退货数量超过购买数量");
			}
			JsonObject item = new JsonObject();
			item.add("productCode", product.get("productCode"));
			item.add("productName", product.get("productName"));
			item.addProperty("packages", packages);
			items.add(item);
		}
		if (items.size() == 0) {
			throw new ShopError("5000001", "请选择退货商品");
		}
		JsonArray refunds = call.data().list("refunds");
		LocalDateTime now = LocalDateTime.now();
		JsonObject application = new JsonObject();
		application.addProperty("applyCode", String.format("TH%s%03d", now.format(DateTimeFormatter.ofPattern("yyyyMMdd")), refunds.size() + 1));
		application.add("userId", user.get("userId"));
		application.addProperty("createdate", now.format(TIME));
		application.addProperty("applystatus", APPLIED);
		application.addProperty("refundName", name);
		application.addProperty("phoneNo", phone);
		application.addProperty("refundAddress", address);
		application.add("items", items);
		refunds.add(application);
		return null;
	}

	/** S0003 {sysName}. */
	static Object deliveryAreas(ShopCall call) {
		OrderHandlers.account(call, "sysName");
		JsonObject freights = call.data().map("deliveryFreights");
		JsonArray answer = new JsonArray();
		for (JsonElement a : call.data().list("areas")) {
			JsonObject area = a.getAsJsonObject();
			if (area.get("cityCode").getAsString().equals(call.cityCode())) {
				JsonObject bean = new JsonObject();
				bean.add("area", area.get("area"));
				bean.addProperty("freight", freights.has(area.get("areaID").getAsString()) ? freights.get(area.get("areaID").getAsString()).getAsInt() : 0);
				answer.add(bean);
			}
		}
		return answer;
	}
}
