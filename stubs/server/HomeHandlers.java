// Stands in for the shop's server (which can't be had): the city list and the home tab's transactions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * City area (/app/data/api/city) and home area (/app/data/api/home/v1), from data/cities.json,
 * data/banners.json and the first level of data/catalogue.json (one catalogue for all cities).
 * C0001: {"上海市":"310100", ...}. A0002: {banneList:[{imgPath,url}], categoryHomeDto:[{imgPath,
 * categoryName,categoryId}]}, without login. A0010: [{hsid,categoryName}], also without login.
 * GET /banner/ID.html: the page a banner opens.
 */
public class HomeHandlers {
	static void register(ShopServer server) {
		server.on("C0001", HomeHandlers::cities);
		server.on("A0002", HomeHandlers::homeContent);
		server.on("A0010", HomeHandlers::firstCategories);
		for (JsonElement banner : server.data().list("banners")) {
			final String id = banner.getAsJsonObject().get("id").getAsString();
			server.onRaw(bannerPath(id), new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					bannerPage(server, id, exchange);
				}
			});
		}
	}

	static String bannerPath(String id) {
		return "/banner/" + id + ".html";
	}

	/** C0001, no params: city name -> city code of every city in data/cities.json. */
	static Object cities(ShopCall call) {
		JsonObject cities = new JsonObject();
		for (JsonElement city : call.data().list("cities")) {
			JsonObject c = city.getAsJsonObject();
			cities.addProperty(c.get("cityName").getAsString(), c.get("cityCode").getAsString());
		}
		return cities;
	}

	/** A0002, no params: the banners and the first-level categories with absolute image URLs. */
	static Object homeContent(ShopCall call) {
		JsonArray banners = new JsonArray();
		for (JsonElement banner : call.data().list("banners")) {
			JsonObject b = banner.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("imgPath", call.url(b.get("imgPath").getAsString()));
			item.addProperty("url", call.url(bannerPath(b.get("id").getAsString())));
			banners.add(item);
		}
		JsonArray categories = new JsonArray();
		for (JsonElement category : firstLevel(call)) {
			JsonObject c = category.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("imgPath", call.url(c.get("imgPath").getAsString()));
			item.addProperty("categoryName", c.get("categoryName").getAsString());
			item.addProperty("categoryId", c.get("hsid").getAsString());
			categories.add(item);
		}
		JsonObject home = new JsonObject();
		home.add("banneList", banners);
		home.add("categoryHomeDto", categories);
		return home;
	}

	/** A0010, no params, open to anyone like A0002: [{hsid, categoryName}] of the first-level categories. */
	static Object firstCategories(ShopCall call) {
		JsonArray categories = new JsonArray();
		for (JsonElement category : firstLevel(call)) {
			JsonObject c = category.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("hsid", c.get("hsid").getAsString());
			item.addProperty("categoryName", c.get("categoryName").getAsString());
			categories.add(item);
		}
		return categories;
	}

	private static JsonArray firstLevel(ShopCall call) {
		return call.data().map("catalogue").getAsJsonArray("categories");
	}

	/** The banner's page: its title as heading and its text; 404 when the banner is gone from the data. */
	private static void bannerPage(ShopServer server, String id, HttpExchange exchange) throws IOException {
		JsonObject found = null;
		synchronized (server.data()) {
			for (JsonElement banner : server.data().list("banners")) {
				if (id.equals(banner.getAsJsonObject().get("id").getAsString())) {
					found = banner.getAsJsonObject();
				}
			}
		}
		if (found == null) {
			ShopServer.send(exchange, 404, "text/plain; charset=UTF-8", ("no such banner: " + id).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String title = html(found.get("title").getAsString());
		String text = found.has("text") ? html(found.get("text").getAsString()) : "";
		String page = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>\n"
				+ "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>\n";
		ShopServer.send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
