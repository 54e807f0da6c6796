// Stands in for the shop's server (which can't be had): the catalogue's products, the product search and the sample request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Product area, over data/catalogue.json (one catalogue for all cities). Its "categories" are the
 * first level (hsid = dictionary code, categoryName, imgPath, children = the second level
 * {hsid, categoryName}); its "products" are:
 * <pre>
 * {hsid: product id ("P0001"), category: second-level hsid, productCode, productName, brandName,
 *  popularName, specialNote, unit, deliveryCycle, common: shown under "常用材料" of its first level,
 *  images: [server paths], attributes: {name: {option: extra price}} (chosen before buying),
 *  details: {title: text or "@!@" code} (the detail screen's rows),
 *  skus: [{skuId, skuCode, skuName, price (number), stockQty (int)}]}
 * </pre>
 * A product's list form (the app's CategoryProductBean, {@link #listBean}) has skuId/skuCode of
 * its only SKU ("0"/"" with several), parameter = its attributes as "{name:{opt=price,...}|...}",
 * minPrice/maxPrice/middlePrice over its SKUs, sellQty = its stock, productJson "1" with details.
 * "sampleTypes" lists the dictionary codes a free sample may be asked for.
 * <p>
 * A0009 {userId, hsid}, logged in (/app/data/api/home/v1): the first level and the second level of
 * the first-level category hsid (the first one when empty or unknown), preceded by "常用材料"
 * (@!@2000, its common products): CategoryBean.
 * GET /search/info (loopj, no session): products by category (either level), keyword, price range
 * and brandname, sorted by orderByName (price, brandName, productName) when orderByType is asc or
 * desc; answered plain (no envelope) as ProductListSuperBean {searchInfos, brands}, brands being
 * those of the products found before the brand filter.
 * G0002 {productId, threeType?, userId}, logged in (/app/data/api/product/v1): ProductDetailBean.
 * A0005 {sysName?}: {code: text} of the sample types. A0006 {name, phone, address, threeType}: keeps
 * the sample request in the list "sampleRequests"; no data.
 */
public class ProductHandlers {
	static final String COMMON_HSID = "@!@2000";
	static final String COMMON_NAME = "常用材料";

	static void register(ShopServer server) {
		server.on("A0009", ProductHandlers::categoryProducts);
		server.on("G0002", ProductHandlers::productDetail);
		server.on("A0005", ProductHandlers::sampleTypes);
		server.on("A0006", ProductHandlers::sampleRequest);
		server.onRaw("/search/info", exchange -> search(server, exchange));
	}

	static JsonArray categories(ShopData data) {
		return data.map("catalogue").getAsJsonArray("categories");
	}

	static JsonArray products(ShopData data) {
		return data.map("catalogue").getAsJsonArray("products");
	}

	/** The product of that hsid, or null. */
	static JsonObject product(ShopData data, String hsid) {
		for (JsonElement p : products(data)) {
			if (p.getAsJsonObject().get("hsid").getAsString().equals(hsid)) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	/** The first-level category that is, or holds, the category hsid; or null. */
	static JsonObject firstLevelOf(ShopData data, String hsid) {
		for (JsonElement c : categories(data)) {
			JsonObject first = c.getAsJsonObject();
			if (first.get("hsid").getAsString().equals(hsid)) {
				return first;
			}
			for (JsonElement child : first.getAsJsonArray("children")) {
				if (child.getAsJsonObject().get("hsid").getAsString().equals(hsid)) {
					return first;
				}
			}
		}
		return null;
	}

	static double minPrice(JsonObject product) {
		double min = Double.MAX_VALUE;
		for (JsonElement sku : product.getAsJsonArray("skus")) {
			min = Math.min(min, sku.getAsJsonObject().get("price").getAsDouble());
		}
		return min;
	}

	static double maxPrice(JsonObject product) {
		double max = 0;
		for (JsonElement sku : product.getAsJsonArray("skus")) {
			max = Math.max(max, sku.getAsJsonObject().get("price").getAsDouble());
		}
		return max;
	}

	/** A price as the app shows it, e.g. 28 gives "28.00". */
	static String price(double price) {
		return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** "28.00", or "15.00~26.00" when the SKUs differ in price. */
	static String middlePrice(JsonObject product) {
		String min = price(minPrice(product));
		String max = price(maxPrice(product));
		return min.equals(max) ? min : min + "~" + max;
	}

	static int stock(JsonObject product) {
		int stock = 0;
		for (JsonElement sku : product.getAsJsonArray("skus")) {
			stock += sku.getAsJsonObject().get("stockQty").getAsInt();
		}
		return stock;
	}

	/** The attributes as the app's parameter text: "{边型:{直角边=0,楔形边=2}}", "" without attributes. */
	static String parameter(JsonObject product) {
		List<String> attributes = new ArrayList<String>();
		for (Map.Entry<String, JsonElement> attribute : product.getAsJsonObject("attributes").entrySet()) {
			List<String> options = new ArrayList<String>();
			for (Map.Entry<String, JsonElement> option : attribute.getValue().getAsJsonObject().entrySet()) {
				options.add(option.getKey() + "=" + option.getValue().getAsString());
			}
			attributes.add(attribute.getKey() + ":{" + String.join(",", options) + "}");
		}
		return attributes.isEmpty() ? "" : "{" + String.join("|", attributes) + "}";
	}

	/** The product as the app's CategoryProductBean. */
	static JsonObject listBean(ShopCall call, JsonObject product) {
		JsonArray skus = product.getAsJsonArray("skus");
		boolean oneSku = skus.size() == 1;
		JsonObject bean = new JsonObject();
		bean.addProperty("hsid", product.get("hsid").getAsString());
		bean.addProperty("skuId", oneSku ? skus.get(0).getAsJsonObject().get("skuId").getAsString() : "0");
		bean.addProperty("skuCode", oneSku ? skus.get(0).getAsJsonObject().get("skuCode").getAsString() : "");
		for (String field : new String[] {"productName", "productCode", "brandName", "popularName", "specialNote", "unit", "deliveryCycle"}) {
			bean.add(field, product.get(field));
		}
		bean.addProperty("imageUrl", call.url(product.getAsJsonArray("images").get(0).getAsString()));
		bean.addProperty("parameter", parameter(product));
		bean.addProperty("minPrice", price(minPrice(product)));
		bean.addProperty("maxPrice", price(maxPrice(product)));
		bean.addProperty("middlePrice", middlePrice(product));
		bean.addProperty("sellQty", String.valueOf(stock(product)));
		bean.addProperty("productJson", product.getAsJsonObject("details").size() > 0 ? "1" : "0");
		return bean;
	}

	private static JsonObject section(String hsid, String name, JsonArray products) {
		JsonObject section = new JsonObject();
		section.addProperty("hsid", hsid);
		section.addProperty("categoryName", name);
		section.add("categoryProductDto", products);
		return section;
	}

	/** A0009 {userId, hsid}: the first level, and the sections of the chosen first-level category. */
	static Object categoryProducts(ShopCall call) {
		call.requireLogin();
		JsonObject first = firstLevelOf(call.data(), call.param("hsid"));
		if (first == null) {
			first = categories(call.data()).get(0).getAsJsonObject();
		}
		JsonArray firstLevel = new JsonArray();
		for (JsonElement c : categories(call.data())) {
			JsonObject item = new JsonObject();
			item.add("hsid", c.getAsJsonObject().get("hsid"));
			item.add("categoryName", c.getAsJsonObject().get("categoryName"));
			firstLevel.add(item);
		}
		JsonArray common = new JsonArray();
		JsonArray sections = new JsonArray();
		for (JsonElement c : first.getAsJsonArray("children")) {
			JsonObject second = c.getAsJsonObject();
			JsonArray products = new JsonArray();
			for (JsonElement p : products(call.data())) {
				JsonObject product = p.getAsJsonObject();
				if (product.get("category").getAsString().equals(second.get("hsid").getAsString())) {
					products.add(listBean(call, product));
					if (product.get("common").getAsBoolean()) {
						common.add(listBean(call, product));
					}
				}
			}
			sections.add(section(second.get("hsid").getAsString(), second.get("categoryName").getAsString(), products));
		}
		JsonArray all = new JsonArray();
		if (common.size() > 0) {
			all.add(section(COMMON_HSID, COMMON_NAME, common));
		}
		all.addAll(sections);
		JsonObject bean = new JsonObject();
		bean.add("firstCategoryDto", firstLevel);
		bean.add("secondCategoryDto", all);
		return bean;
	}

	/** G0002 {productId, threeType?, userId}: the upper part (name, code, price, unit, stock, images) and the detail rows. */
	static Object productDetail(ShopCall call) {
		call.requireLogin();
		JsonObject product = product(call.data(), call.param("productId"));
		if (product == null) {
			throw new ShopError("2000001", "该商品不存在或已下架");
		}
		JsonObject up = new JsonObject();
		up.add("productName", product.get("productName"));
		up.add("productCode", product.get("productCode"));
		up.addProperty("middlePrice", middlePrice(product));
		up.add("unit", product.get("unit"));
		up.addProperty("sellQty", String.valueOf(stock(product)));
		JsonArray images = new JsonArray();
		for (JsonElement image : product.getAsJsonArray("images")) {
			images.add(call.url(image.getAsString()));
		}
		up.add("images", images);
		JsonObject detail = new JsonObject();
		detail.add("prodcutDetailUpDto", up);
		detail.add("prodcutDetailDownDto", product.getAsJsonObject("details").deepCopy());
		return detail;
	}

	/** GET /search/info: the filtered and sorted products with the brands found. */
	static void search(ShopServer server, HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = ShopServer.parseForm(query == null ? "" : query);
		String answer;
		synchronized (server.data()) {
			answer = search(server, params).toString();
		}
		ShopServer.send(exchange, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(Map<String, String> params, String name) {
		String value = params.get(name);
		return value == null ? "" : value.trim();
	}

	private static double number(Map<String, String> params, String name, double otherwise) {
		try {
			return Double.parseDouble(text(params, name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static JsonObject search(ShopServer server, Map<String, String> params) {
		ShopData data = server.data();
		String category = text(params, "category");
		String keyword = text(params, "keyword").toLowerCase();
		String brand = text(params, "brandname");
		double min = number(params, "minPrice", 0);
		double max = number(params, "maxPrice", Double.MAX_VALUE);
		List<JsonObject> found = new ArrayList<JsonObject>();
		Set<String> brands = new LinkedHashSet<String>();
		for (JsonElement p : products(data)) {
			JsonObject product = p.getAsJsonObject();
			String second = product.get("category").getAsString();
			if (!category.isEmpty() && !category.equals(second)
					&& !category.equals(firstLevelOf(data, second).get("hsid").getAsString())) {
				continue;
			}
			String words = (product.get("productName").getAsString() + " " + product.get("productCode").getAsString().replace("-", "")
					+ " " + product.get("brandName").getAsString() + " " + product.get("popularName").getAsString()).toLowerCase();
			if (!keyword.isEmpty() && !words.contains(keyword)) {
				continue;
			}
			boolean inRange = false;
			for (JsonElement sku : product.getAsJsonArray("skus")) {
				double price = sku.getAsJsonObject().get("price").getAsDouble();
				inRange |= price >= min && price <= max;
			}
			if (!inRange) {
				continue;
			}
			brands.add(product.get("brandName").getAsString());
			if (brand.isEmpty() || brand.equals(product.get("brandName").getAsString())) {
				found.add(product);
			}
		}
		final String orderBy = text(params, "orderByName");
		String orderType = text(params, "orderByType");
		if (("asc".equals(orderType) || "desc".equals(orderType))
				&& ("price".equals(orderBy) || "brandName".equals(orderBy) || "productName".equals(orderBy))) {
			Comparator<JsonObject> order = "price".equals(orderBy)
					? Comparator.comparingDouble(ProductHandlers::minPrice)
					: Comparator.comparing((JsonObject product) -> product.get(orderBy).getAsString());
			Collections.sort(found, "desc".equals(orderType) ? order.reversed() : order);
		}
		JsonArray infos = new JsonArray();
		ShopCall call = new ShopCall(server, params, null);
		for (JsonObject product : found) {
			infos.add(listBean(call, product));
		}
		JsonArray brandList = new JsonArray();
		for (String name : brands) {
			brandList.add(new JsonPrimitive(name));
		}
		JsonObject answer = new JsonObject();
		answer.add("searchInfos", infos);
		answer.add("brands", brandList);
		return answer;
	}

	/** A0005 {sysName?}: {code: text} of the types a sample may be asked for. */
	static Object sampleTypes(ShopCall call) {
		JsonObject dictionary = call.data().map("dictionary");
		JsonObject types = new JsonObject();
		for (JsonElement code : call.data().map("catalogue").getAsJsonArray("sampleTypes")) {
			types.add(code.getAsString(), dictionary.get(code.getAsString()));
		}
		return types;
	}

	/** A0006 {name, phone, address, threeType (a type's text)}: keeps the request in "sampleRequests". */
	static Object sampleRequest(ShopCall call) {
		String type = null;
		for (Map.Entry<String, JsonElement> entry : ((JsonObject) sampleTypes(call)).entrySet()) {
			if (entry.getValue().getAsString().equals(call.param("threeType"))) {
				type = entry.getKey();
			}
		}
		if (type == null) {
			throw new ShopError("2000002", "没有该商品种类的样品");
		}
		JsonObject request = new JsonObject();
		request.addProperty("userId", call.user() == null ? "" : call.user().get("userId").getAsString());
		for (String field : new String[] {"name", "phone", "address"}) {
			request.addProperty(field, call.param(field));
		}
		request.addProperty("threeType", type);
		call.data().list("sampleRequests").add(request);
		return null;
	}
}
