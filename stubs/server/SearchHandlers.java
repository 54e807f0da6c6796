// Stands in for the shop's server (which can't be had): the search suggestions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Search area (/app/data/api/search). SS002 {keyword}: the suggestions for what the user typed,
 * [{keyword, category}], from the names in data/catalogue.json that contain the keyword (letters
 * in any case): first-level and second-level categories (category = that name) and products
 * (category = the name of the category whose hsid the product names, else ""). Names kept as
 * "@!@" codes are answered as their dictionary text; each name is suggested once.
 */
public class SearchHandlers {
	static void register(ShopServer server) {
		server.on("SS002", SearchHandlers::suggestions);
	}

	/** SS002: the suggestions for {keyword}; none when the keyword is missing. */
	static Object suggestions(ShopCall call) {
		JsonArray found = new JsonArray();
		String keyword = call.param("keyword");
		if (keyword == null || keyword.trim().isEmpty()) {
			return found;
		}
		keyword = keyword.trim().toUpperCase();
		JsonObject catalogue = call.data().map("catalogue");
		for (JsonElement first : catalogue.getAsJsonArray("categories")) {
			String name = text(call, first.getAsJsonObject(), "categoryName");
			add(found, keyword, name, name);
			for (JsonElement second : first.getAsJsonObject().getAsJsonArray("children")) {
				String child = text(call, second.getAsJsonObject(), "categoryName");
				add(found, keyword, child, child);
			}
		}
		if (catalogue.has("products")) {
			for (JsonElement product : catalogue.getAsJsonArray("products")) {
				JsonObject p = product.getAsJsonObject();
				add(found, keyword, text(call, p, "productName"), categoryOf(call, catalogue, p));
			}
		}
		return found;
	}

	private static void add(JsonArray found, String keyword, String name, String category) {
		if (name.isEmpty() || !name.toUpperCase().contains(keyword)) {
			return;
		}
		for (JsonElement suggestion : found) {
			if (suggestion.getAsJsonObject().get("keyword").getAsString().equals(name)) {
				return;
			}
		}
		JsonObject suggestion = new JsonObject();
		suggestion.addProperty("keyword", name);
		suggestion.addProperty("category", category);
		found.add(suggestion);
	}

	/** The category (of either level) whose hsid is one of the product's fields, by name; else "". */
	private static String categoryOf(ShopCall call, JsonObject catalogue, JsonObject product) {
		String name = "";
		for (JsonElement first : catalogue.getAsJsonArray("categories")) {
			JsonArray levels = new JsonArray();
			levels.add(first);
			levels.addAll(first.getAsJsonObject().getAsJsonArray("children"));
			for (JsonElement category : levels) {
				String hsid = category.getAsJsonObject().get("hsid").getAsString();
				for (Map.Entry<String, JsonElement> field : product.entrySet()) {
					if (field.getValue().isJsonPrimitive() && hsid.equals(field.getValue().getAsString())) {
						name = text(call, category.getAsJsonObject(), "categoryName");
					}
				}
			}
		}
		return name;
	}

	/** A name field as the user reads it: a "@!@" code becomes its dictionary text. */
	private static String text(ShopCall call, JsonObject item, String field) {
		if (!item.has(field) || item.get(field).isJsonNull()) {
			return "";
		}
		String name = item.get(field).getAsString();
		JsonElement dict = call.data().map("dictionary").get(name);
		return dict == null ? name : dict.getAsString();
	}
}
