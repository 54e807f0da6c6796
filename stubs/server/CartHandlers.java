// Stands in for the shop's server (which can't be had): the SKU choice, the freight check of a cart, the account's cart and the purchase history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cart area, over the catalogue (see {@link ProductHandlers}), data/carts.json and data/orders.json.
 * <p>
 * data/carts.json, the account's server cart: {userId: [{hsid: the line's id, skuId, qty,
 * options: [chosen attribute options]}]}.
 * <p>
 * data/orders.json, the orders of all accounts (the checkout adds to it, the order screens list it):
 * <pre>
 * [{orderCode, userId, orderStatus: dictionary code (@!@7201 已取消, @!@7202 待付款, @!@7204 待配货,
 *   @!@7205 配送中, @!@7206 已送达, @!@7210 已关闭, @!@7211 已完成 ...), createTime "yyyy-MM-dd HH:mm:ss",
 *   totalPrice (number), receiverName, phoneNo, receiverAddress,
 *   items: [{productCode, skuId, skuCode, productName, qty, price: the SKU's unit price,
 *            parameter: "options|markup" ("楔形边|2", "" without options), unit, productPic: server path}],
 *   and, read by the order screens ({@link OrderHandlers}, {@link RefundHandlers}), where they apply:
 *   payDeadline "yyyy-MM-dd HH:mm:ss" (an unpaid order's time to pay; when absent 30 minutes after
 *   createTime; a seed may give payWithin instead, minutes from the server's start), payStatus (the
 *   payment's dictionary code, @!@7901 全款 ...; absent while unpaid), payCode, freight, paving,
 *   servicePrice (numbers, 0 when absent; the amount to pay is totalPrice plus these three), isFlag
 *   ("1" when 送货入户 was chosen), remark, floorNum, hasLift ("1"/"0"), bak2 (invoice state, @!@7401
 *   未索票 when absent), supplyOrders (absent until the order is handed to its suppliers):
 *   [{supplyOrderId, storeName, phone, status: index of the transport step reached (0 已下单, 1 已出库,
 *     2 配送中, 3 已送达), updateTime, complained, skuIds: the items it delivers}]}]
 * </pre>
 * The photo orders (一键下单) are kept apart, in data/imgOrders.json (see {@link UploadHandlers}).
 * Orders placed by the checkout (CheckoutHandlers, OR002) also hold, and the pay area (PayHandlers)
 * keeps: actualPayPrice (number, what is to be paid: totalPrice plus freight, paving and servicePrice;
 * see OrderHandlers.payPrice), province, city, area (the delivery zone's hsid, see areas.json),
 * deliveryWay (@!@7002), pavingService (@!@2201 no / @!@2202 yes), memberCode (the customer company an
 * agent ordered for, "" otherwise), payType ("" until paid; alipay, weixin, unionpay, cash),
 * payReported (true once the app reported the payment). Orders without one of these fields (the seeded
 * ones) read as 0, "" or false.
 * G0003 {userId, productId}, logged in (/app/data/api/product/v1): the product's SKUs
 * (BuyNowGenerateBean {skuName, price, skuId, skuCode, skuImage, stockQty}).
 * <p>
 * FR002 {receiveFreightDto: {freightList: [{skuId, parameter: option names "a|b|", skuCode, qty}]}, userId},
 * logged in (/app/data/api/fregiht): AddCartCallbackBean {productPrice, skuDtoList: [{skuName,
 * productCode, pPrice, unit, qty, totalPrice, parameter "options|markup"}], errorSkuId: the SKUs that
 * are unknown or out of stock (always an array), deliveryWayDto {haveDoor, haveFloor}: a door or a
 * floor (first-level categories 木门, 地板) among the lines}. The markup is that of the option names
 * found among the product's attributes; other names (the SKU's own) add nothing.
 * <p>
 * S0004, logged in (/app/data/api/shopping/v1): the account's cart grouped by first-level category,
 * ShoppingCartItemBean {category: its name, shoppingCartDtoList: [ShoppingCartItemChildBean]}; each line
 * names its SKU (skuId, skuCode) and its options (parameter: names joined by "/", then "|markup"), as the
 * app settles the lines through FR002.
 * S0007 {shoppingHsid, shoppingBuyQty}: the line's new quantity; answers the line.
 * S0002 {hsid: "[a, b]"}: drops those lines; answers the number of lines left.
 * <p>
 * OR030 {sysName}, logged in (/app/data/api/order/v1): the products of that account's orders, but for
 * cancelled and closed ones, newest order first, each product once, as it is sold now (products no
 * longer in the catalogue left out): CategoryBean {hsitoryProductMap: {first-level hsid: [products]},
 * firstCategoryDto: those first-level categories}.
 */
public class CartHandlers {
	static final String DOOR_CATEGORY = "@!@1007";
	static final String FLOOR_CATEGORY = "@!@1008";
	static final Set<String> NOT_BOUGHT = new LinkedHashSet<String>(Arrays.asList("@!@7201", "@!@7210"));

	static void register(ShopServer server) {
		server.on("G0003", CartHandlers::skus);
		server.on("FR002", CartHandlers::freight);
		server.on("S0004", CartHandlers::cart);
		server.on("S0007", CartHandlers::changeQty);
		server.on("S0002", CartHandlers::deleteLines);
		server.on("OR030", CartHandlers::history);
	}

	/** The product that sells the SKU skuId, or null. */
	static JsonObject productOfSku(ShopData data, String skuId) {
		for (JsonElement p : ProductHandlers.products(data)) {
			if (sku(p.getAsJsonObject(), skuId) != null) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	/** The product's SKU of that id, or null. */
	static JsonObject sku(JsonObject product, String skuId) {
		for (JsonElement sku : product.getAsJsonArray("skus")) {
			if (sku.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
				return sku.getAsJsonObject();
			}
		}
		return null;
	}

	/** The extra price of the options named (those among the product's attributes). */
	static double markup(JsonObject product, List<String> options) {
		double markup = 0;
		for (Map.Entry<String, JsonElement> attribute : product.getAsJsonObject("attributes").entrySet()) {
			for (Map.Entry<String, JsonElement> option : attribute.getValue().getAsJsonObject().entrySet()) {
				if (options.contains(option.getKey())) {
					markup += option.getValue().getAsDouble();
				}
			}
		}
		return markup;
	}

	/** The option names that are the product's attribute options, in the order given. */
	static List<String> knownOptions(JsonObject product, List<String> names) {
		List<String> known = new ArrayList<String>();
		for (String name : names) {
			for (Map.Entry<String, JsonElement> attribute : product.getAsJsonObject("attributes").entrySet()) {
				if (attribute.getValue().getAsJsonObject().has(name) && !known.contains(name)) {
					known.add(name);
				}
			}
		}
		return known;
	}

	/** "楔形边|2" (names joined by "/", then the markup), "" without options. */
	static String parameter(JsonObject product, List<String> options) {
		return options.isEmpty() ? "" : String.join("/", options) + "|" + number(markup(product, options));
	}

	/** 2.0 as "2", 2.5 as "2.5". */
	static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/** G0003 {userId, productId}: the SKUs of the product. */
	static Object skus(ShopCall call) {
		call.requireLogin();
		JsonObject product = ProductHandlers.product(call.data(), call.param("productId"));
		if (product == null) {
			throw new ShopError("2000001", "该商品不存在或已下架");
		}
		JsonArray skus = new JsonArray();
		for (JsonElement s : product.getAsJsonArray("skus")) {
			JsonObject sku = s.getAsJsonObject();
			JsonObject bean = new JsonObject();
			bean.add("skuName", sku.get("skuName"));
			bean.addProperty("price", ProductHandlers.price(sku.get("price").getAsDouble()));
			bean.add("skuId", sku.get("skuId"));
			bean.add("skuCode", sku.get("skuCode"));
			bean.addProperty("skuImage", call.url(product.getAsJsonArray("images").get(0).getAsString()));
			bean.add("stockQty", sku.get("stockQty"));
			skus.add(bean);
		}
		return skus;
	}

	/** FR002 {receiveFreightDto, userId}: prices the lines to settle and names the SKUs that cannot be sold. */
	static Object freight(ShopCall call) {
		call.requireLogin();
		JsonArray lines = JsonParser.parseString(call.param("receiveFreightDto")).getAsJsonObject().getAsJsonArray("freightList");
		JsonArray skuDtoList = new JsonArray();
		JsonArray errorSkuId = new JsonArray();
		double productPrice = 0;
		boolean haveDoor = false;
		boolean haveFloor = false;
		for (JsonElement l : lines) {
			JsonObject line = l.getAsJsonObject();
			String skuId = line.get("skuId").getAsString();
			JsonObject product = productOfSku(call.data(), skuId);
			JsonObject sku = product == null ? null : sku(product, skuId);
			if (sku == null || sku.get("stockQty").getAsInt() <= 0) {
				errorSkuId.add(skuId);
				continue;
			}
			List<String> names = new ArrayList<String>();
			for (String name : (line.has("parameter") ? line.get("parameter").getAsString() : "").split("\\|")) {
				if (!name.isEmpty()) {
					names.add(name);
				}
			}
			List<String> options = knownOptions(product, names);
			int qty = line.get("qty").getAsInt();
			double total = qty * (sku.get("price").getAsDouble() + markup(product, options));
			productPrice += total;
			JsonObject bean = new JsonObject();
			bean.addProperty("skuName", product.get("productName").getAsString() + " " + sku.get("skuName").getAsString());
			bean.add("productCode", product.get("productCode"));
			bean.addProperty("pPrice", ProductHandlers.price(sku.get("price").getAsDouble()));
			bean.add("unit", product.get("unit"));
			bean.addProperty("qty", qty);
			bean.addProperty("totalPrice", ProductHandlers.price(total));
			bean.addProperty("parameter", parameter(product, options));
			skuDtoList.add(bean);
			String first = ProductHandlers.firstLevelOf(call.data(), product.get("category").getAsString()).get("hsid").getAsString();
			haveDoor |= DOOR_CATEGORY.equals(first);
			haveFloor |= FLOOR_CATEGORY.equals(first);
		}
		JsonObject deliveryWay = new JsonObject();
		deliveryWay.addProperty("haveDoor", haveDoor);
		deliveryWay.addProperty("haveFloor", haveFloor);
		JsonObject answer = new JsonObject();
		answer.addProperty("productPrice", ProductHandlers.price(productPrice));
		answer.add("skuDtoList", skuDtoList);
		answer.add("errorSkuId", errorSkuId);
		answer.add("deliveryWayDto", deliveryWay);
		return answer;
	}

	/** The logged-in account's cart lines (kept, created empty when it has none). */
	static JsonArray cartLines(ShopCall call) {
		String userId = call.requireLogin().get("userId").getAsString();
		JsonObject carts = call.data().map("carts");
		if (!carts.has(userId)) {
			carts.add(userId, new JsonArray());
		}
		return carts.getAsJsonArray(userId);
	}

	/** A cart line as the app's ShoppingCartItemChildBean. */
	static JsonObject childBean(ShopCall call, JsonObject line) {
		String skuId = line.get("skuId").getAsString();
		JsonObject product = productOfSku(call.data(), skuId);
		JsonObject sku = sku(product, skuId);
		List<String> options = new ArrayList<String>();
		for (JsonElement option : line.getAsJsonArray("options")) {
			options.add(option.getAsString());
		}
		double price = sku.get("price").getAsDouble();
		int qty = line.get("qty").getAsInt();
		JsonObject bean = new JsonObject();
		bean.add("productCode", product.get("productCode"));
		bean.addProperty("productName", product.get("productName").getAsString() + " " + sku.get("skuName").getAsString());
		bean.addProperty("productPic", call.url(product.getAsJsonArray("images").get(0).getAsString()));
		bean.addProperty("buyQty", qty);
		bean.add("sellQty", sku.get("stockQty"));
		bean.addProperty("agentPrice", price);
		bean.addProperty("total", qty * (price + markup(product, options)));
		JsonElement kind = product.getAsJsonObject("details").get("类别");
		bean.addProperty("threeType", kind == null ? "" : kind.getAsString());
		bean.add("secondType", product.get("category"));
		bean.add("unit", product.get("unit"));
		bean.addProperty("parameter", parameter(product, options));
		bean.add("hsid", line.get("hsid"));
		bean.addProperty("isFlag", false);
		bean.addProperty("skuId", skuId);
		bean.add("skuCode", sku.get("skuCode"));
		return bean;
	}

	/** S0004: the account's cart, grouped by first-level category. */
	static Object cart(ShopCall call) {
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		for (JsonElement l : cartLines(call)) {
			JsonObject line = l.getAsJsonObject();
			JsonObject product = productOfSku(call.data(), line.get("skuId").getAsString());
			String category = ProductHandlers.firstLevelOf(call.data(), product.get("category").getAsString()).get("categoryName").getAsString();
			if (!groups.containsKey(category)) {
				groups.put(category, new JsonArray());
			}
			groups.get(category).add(childBean(call, line));
		}
		JsonArray answer = new JsonArray();
		for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("category", group.getKey());
			item.add("shoppingCartDtoList", group.getValue());
			answer.add(item);
		}
		return answer;
	}

	/** S0007 {shoppingHsid, shoppingBuyQty}: the line with its new quantity. */
	static Object changeQty(ShopCall call) {
		int qty;
		try {
			qty = Integer.parseInt(call.param("shoppingBuyQty"));
		} catch (NumberFormatException e) {
			qty = 0;
		}
		if (qty < 1) {
			throw new ShopError("3000001", "购买数量有误");
		}
		for (JsonElement l : cartLines(call)) {
			JsonObject line = l.getAsJsonObject();
			if (line.get("hsid").getAsString().equals(call.param("shoppingHsid"))) {
				line.addProperty("qty", qty);
				return childBean(call, line);
			}
		}
		throw new ShopError("3000002", "购物车中没有该商品");
	}

	/** S0002 {hsid: "[a, b]"}: drops the lines; the number of lines left. */
	static Object deleteLines(ShopCall call) {
		String ids = call.param("hsid");
		if (ids == null || ids.replaceAll("[\\[\\]\\s]", "").isEmpty()) {
			throw new ShopError("3000003", "请选择要删除的商品");
		}
		List<String> hsids = new ArrayList<String>();
		for (String id : ids.replaceAll("[\\[\\]]", "").split(",")) {
			hsids.add(id.trim());
		}
		JsonArray lines = cartLines(call);
		for (Iterator<JsonElement> it = lines.iterator(); it.hasNext();) {
			if (hsids.contains(it.next().getAsJsonObject().get("hsid").getAsString())) {
				it.remove();
			}
		}
		return lines.size();
	}

	/** OR030 {sysName}: the products the account bought, by first-level category. */
	static Object history(ShopCall call) {
		call.requireLogin();
		JsonObject account = null;
		for (JsonElement a : call.data().list("accounts")) {
			if (a.getAsJsonObject().get("sysName").getAsString().equals(call.param("sysName"))) {
				account = a.getAsJsonObject();
			}
		}
		if (account == null) {
			throw new ShopError("3000004", "用户不存在");
		}
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement o : call.data().list("orders")) {
			JsonObject order = o.getAsJsonObject();
			if (order.get("userId").getAsString().equals(account.get("userId").getAsString())
					&& !NOT_BOUGHT.contains(order.get("orderStatus").getAsString())) {
				orders.add(order);
			}
		}
		orders.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
		Map<String, JsonArray> byFirst = new LinkedHashMap<String, JsonArray>();
		Set<String> seen = new LinkedHashSet<String>();
		for (JsonObject order : orders) {
			for (JsonElement item : order.getAsJsonArray("items")) {
				JsonObject product = productOfSku(call.data(), item.getAsJsonObject().get("skuId").getAsString());
				if (product != null && seen.add(product.get("hsid").getAsString())) {
					String first = ProductHandlers.firstLevelOf(call.data(), product.get("category").getAsString()).get("hsid").getAsString();
					if (!byFirst.containsKey(first)) {
						byFirst.put(first, new JsonArray());
					}
					byFirst.get(first).add(ProductHandlers.listBean(call, product));
				}
			}
		}
		JsonArray firstCategories = new JsonArray();
		JsonObject map = new JsonObject();
		for (JsonElement c : ProductHandlers.categories(call.data())) {
			String hsid = c.getAsJsonObject().get("hsid").getAsString();
			if (byFirst.containsKey(hsid)) {
				JsonObject first = new JsonObject();
				first.addProperty("hsid", hsid);
				first.add("categoryName", c.getAsJsonObject().get("categoryName"));
				firstCategories.add(first);
				map.add(hsid, byFirst.get(hsid));
			}
		}
		JsonObject bean = new JsonObject();
		bean.add("hsitoryProductMap", map);
		bean.add("firstCategoryDto", firstCategories);
		return bean;
	}
}
