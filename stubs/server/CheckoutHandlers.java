// Stands in for the shop's server (which can't be had): the checkout's freight, order, note phrases and an agent's customers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Checkout area, over the catalogue, data/areas.json, data/freight.json ({zones: {zone hsid: freight},
 * pavingPerUnit: {second-level category: price per unit laid}, serviceFeeUnder, serviceFee: the fee of
 * an order whose goods cost less), data/remarks.json (note phrases), data/customers.json (an agent's
 * customer companies: [{agentId, phoneNumber, companyName, bdName, memberCode}]) and data/orders.json
 * (the order's shape: see {@link CartHandlers}).
 * <p>
 * FR001 {receiveFreightDto (as FR002), areaID: the zone's hsid, deliveryWay, paving, userId}, logged in
 * (/app/data/api/fregiht): the text "{freightPrice:x,pavingPrice:y,servicePrice:z}" for those lines
 * delivered to that zone of the call's city: the zone's freight; paving (@!@2202) of each line whose
 * category is laid; the service fee when the goods cost less than serviceFeeUnder. No zone of the city:
 * 4000001 "该地址不在配送范围内".
 * <p>
 * OR002 (/app/data/api/order/v1), logged in: {receiveFreightDto, area: zone hsid, province, city,
 * receiverName, phoneNo, receiverAddress, deliveryWay, paving, remark, floorNum, hasLift, memberCode
 * (an agent orders for one of its customers), shopHsid: JSON array of the account's cart lines settled
 * (dropped from that cart), userName, userId, coupons and points (unused: always off)}. Adds the order to
 * "orders", priced as FR001 prices it, and answers OrderSubmitBean {orderCode, createdate,
 * actualPayPrice}. It waits for payment (@!@7202 待付款), but for an account that pays by monthly
 * statement (memberType @!@8602 月结会员, @!@8603 代理商) or an order of nothing to pay, which goes on to
 * @!@7204 待配货 (the app tells those users they pay nothing now).
 * <p>
 * OR016 (/app/data/api/order/v1): the note phrases (the invoice's OR016 {orderCode} is not served: its
 * screens are not joined). OR021 {phoneNumber}, logged in as
 * an agent (@!@8603): its customer companies whose phone starts with those digits (AgentCompanyBean).
 */
public class CheckoutHandlers {
	static final String WAITING_PAYMENT = "@!@7202";
	static final String TO_PICK = "@!@7204";
	static final String PAVING = "@!@2202";
	static final String AGENT = "@!@8603";
	static final String MONTHLY = "@!@8602";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(ShopServer server) {
		server.on("FR001", CheckoutHandlers::charges);
		server.on("OR002", CheckoutHandlers::addOrder);
		server.on("OR016", CheckoutHandlers::remarks);
		server.on("OR021", CheckoutHandlers::customers);
	}

	/** The order lines of a receiveFreightDto, in the shape orders.json keeps them, each with its "total". */
	static List<JsonObject> items(ShopCall call) {
		String dto = call.param("receiveFreightDto");
		if (dto == null) {
			throw new ShopError("4000002", "请选择要购买的商品");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement l : JsonParser.parseString(dto).getAsJsonObject().getAsJsonArray("freightList")) {
			JsonObject line = l.getAsJsonObject();
			String skuId = line.get("skuId").getAsString();
			JsonObject product = CartHandlers.productOfSku(call.data(), skuId);
			JsonObject sku = product == null ? null : CartHandlers.sku(product, skuId);
			if (sku == null || sku.get("stockQty").getAsInt() <= 0) {
				throw new ShopError("4000003", "商品已下架或无货：" + (product == null ? skuId : product.get("productName").getAsString()));
			}
			List<String> names = new ArrayList<String>();
			for (String name : (line.has("parameter") ? line.get("parameter").getAsString() : "").split("\\|")) {
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
			List<String> options = CartHandlers.knownOptions(product, names);
			int qty = line.get("qty").getAsInt();
			double price = sku.get("price").getAsDouble();
			JsonObject item = new JsonObject();
			item.add("productCode", product.get("productCode"));
			item.addProperty("skuId", skuId);
			item.add("skuCode", sku.get("skuCode"));
			item.add("productName", product.get("productName"));
			item.addProperty("qty", qty);
			item.addProperty("price", price);
			item.addProperty("parameter", CartHandlers.parameter(product, options));
			item.add("unit", product.get("unit"));
			item.add("productPic", product.getAsJsonArray("images").get(0));
			item.add("category", product.get("category"));
			item.addProperty("total", qty * (price + CartHandlers.markup(product, options)));
			items.add(item);
		}
		if (items.isEmpty()) {
			throw new ShopError("4000002", "请选择要购买的商品");
		}
		return items;
	}

	/** The zone of that hsid among the call's city's zones; 4000001 when there is none. */
	static JsonObject zone(ShopCall call, String hsid) {
		for (JsonElement a : call.data().list("areas")) {
			JsonObject area = a.getAsJsonObject();
			if (area.get("hsid").getAsString().equals(hsid) && area.get("cityCode").getAsString().equals(call.cityCode())) {
				return area;
			}
		}
		throw new ShopError("4000001", "该地址不在配送范围内");
	}

	/** {goods, freight, paving, service} of the lines delivered to the zone. */
	static double[] prices(ShopCall call, List<JsonObject> items, JsonObject zone, String paving) {
		JsonObject rules = call.data().map("freight");
		double goods = 0;
		double laying = 0;
		for (JsonObject item : items) {
			goods += item.get("total").getAsDouble();
			JsonElement rate = rules.getAsJsonObject("pavingPerUnit").get(item.get("category").getAsString());
			if (PAVING.equals(paving) && rate != null) {
				laying += item.get("qty").getAsInt() * rate.getAsDouble();
			}
		}
		double freight = rules.getAsJsonObject("zones").get(zone.get("hsid").getAsString()).getAsDouble();
		double service = goods < rules.get("serviceFeeUnder").getAsDouble() ? rules.get("serviceFee").getAsDouble() : 0;
		return new double[] {goods, freight, laying, service};
	}

	/** FR001: freight, paving and service of the lines for the zone. */
	static Object charges(ShopCall call) {
		call.requireLogin();
		double[] prices = prices(call, items(call), zone(call, call.param("areaID")), call.param("paving"));
		return "{freightPrice:" + CartHandlers.number(prices[1]) + ",pavingPrice:" + CartHandlers.number(prices[2])
				+ ",servicePrice:" + CartHandlers.number(prices[3]) + "}";
	}

	/** A code not yet used: "DD" + date + a number of three digits. */
	static String newCode(ShopData data, String prefix, String listName) {
		String day = LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(DateTimeFormatter.BASIC_ISO_DATE);
		int count = 0;
		for (JsonElement o : data.list(listName)) {
			if (o.getAsJsonObject().get("orderCode").getAsString().startsWith(prefix + day)) {
				count++;
			}
		}
		return String.format("%s%s%03d", prefix, day, count + 1);
	}

	private static String text(ShopCall call, String name) {
		return call.param(name) == null ? "" : call.param(name);
	}

	/** OR002: the order placed from what was settled. */
	static Object addOrder(ShopCall call) {
		JsonObject user = call.requireLogin();
		List<JsonObject> items = items(call);
		if (text(call, "receiverName").isEmpty() || text(call, "phoneNo").isEmpty()) {
			throw new ShopError("4000004", "请填写收货人和电话");
		}
		String memberType = user.get("memberType").getAsString();
		String memberCode = text(call, "memberCode");
		if (AGENT.equals(memberType) && customer(call, user, memberCode) == null) {
			throw new ShopError("4000005", "销售人员下单请选择用户");
		}
		JsonObject zone = zone(call, call.param("area"));
		double[] prices = prices(call, items, zone, call.param("paving"));
		double total = prices[0] + prices[1] + prices[2] + prices[3];
		JsonObject order = new JsonObject();
		order.addProperty("orderCode", newCode(call.data(), "DD", "orders"));
		order.add("userId", user.get("userId"));
		boolean payLater = AGENT.equals(memberType) || MONTHLY.equals(memberType) || total == 0;
		order.addProperty("orderStatus", payLater ? TO_PICK : WAITING_PAYMENT);
		order.addProperty("createTime", LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(TIME));
		order.addProperty("totalPrice", prices[0]);
		order.addProperty("actualPayPrice", total);
		order.addProperty("freight", prices[1]);
		order.addProperty("paving", prices[2]);
		order.addProperty("servicePrice", prices[3]);
		order.addProperty("receiverName", call.param("receiverName"));
		order.addProperty("phoneNo", call.param("phoneNo"));
		order.addProperty("receiverAddress", text(call, "receiverAddress"));
		order.addProperty("province", text(call, "province"));
		order.addProperty("city", text(call, "city"));
		order.add("area", zone.get("hsid"));
		order.addProperty("deliveryWay", text(call, "deliveryWay"));
		order.addProperty("pavingService", text(call, "paving"));
		order.addProperty("floorNum", Integer.parseInt(text(call, "floorNum").isEmpty() ? "0" : call.param("floorNum")));
		order.addProperty("hasLift", "1".equals(call.param("hasLift")) ? 1 : 0);
		order.addProperty("remark", text(call, "remark"));
		order.addProperty("memberCode", memberCode);
		order.addProperty("payStatus", "@!@7901");
		order.addProperty("payType", "");
		order.addProperty("isFlag", "0");
		order.addProperty("bak2", "@!@7401");
		JsonArray kept = new JsonArray();
		for (JsonObject item : items) {
			item.remove("total");
			item.remove("category");
			kept.add(item);
		}
		order.add("items", kept);
		call.data().list("orders").add(order);
		dropSettledCartLines(call);

		JsonObject bean = new JsonObject();
		bean.add("orderCode", order.get("orderCode"));
		bean.add("createdate", order.get("createTime"));
		bean.addProperty("actualPayPrice", ProductHandlers.price(total));
		return bean;
	}

	/** Drops the lines of the account's server cart named by shopHsid (a JSON array, or "null"). */
	private static void dropSettledCartLines(ShopCall call) {
		JsonElement settled = call.param("shopHsid") == null ? null : JsonParser.parseString(call.param("shopHsid"));
		if (settled == null || !settled.isJsonArray()) {
			return;
		}
		for (Iterator<JsonElement> it = CartHandlers.cartLines(call).iterator(); it.hasNext();) {
			if (settled.getAsJsonArray().contains(it.next().getAsJsonObject().get("hsid"))) {
				it.remove();
			}
		}
	}

	/** The agent's customer company of that member code, or null. */
	private static JsonObject customer(ShopCall call, JsonObject agent, String memberCode) {
		for (JsonElement c : call.data().list("customers")) {
			JsonObject customer = c.getAsJsonObject();
			if (customer.get("agentId").equals(agent.get("userId")) && customer.get("memberCode").getAsString().equals(memberCode)) {
				return customer;
			}
		}
		return null;
	}

	/** OR016: the note phrases. */
	static Object remarks(ShopCall call) {
		return call.data().list("remarks");
	}

	/** OR021 {phoneNumber}: the agent's customers whose phone starts with those digits. */
	static Object customers(ShopCall call) {
		JsonObject user = call.requireLogin();
		if (!AGENT.equals(user.get("memberType").getAsString())) {
			throw new ShopError("4000006", "只有销售人员可以选择客户");
		}
		JsonArray found = new JsonArray();
		for (JsonElement c : call.data().list("customers")) {
			JsonObject customer = c.getAsJsonObject();
			if (customer.get("agentId").equals(user.get("userId"))
					&& customer.get("phoneNumber").getAsString().startsWith(text(call, "phoneNumber"))) {
				JsonObject bean = customer.deepCopy();
				bean.remove("agentId");
				found.add(bean);
			}
		}
		return found;
	}
}
