// Stands in for the shop's server (which can't be had): its data, seeded from the JSON files in data/.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's state in memory. Every data/NAME.json file is loaded under NAME; handlers read and
 * change these elements in place (accounts, carts, orders, messages...), or keep new named
 * collections with list/map. Handlers run one at a time (ShopServer locks this object), so they
 * need no locking of their own.
 */
public class ShopData {
	/** System property naming the data folder; default stubs/server/data (Maven runs from the project root). */
	public static final String DATA_DIR_PROPERTY = "galdetor.server.data";

	private final Map<String, JsonElement> named = new HashMap<String, JsonElement>();

	public ShopData() {
		this(new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/server/data")));
	}

	public ShopData(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalStateException("no server data folder: " + dir.getAbsolutePath());
		}
		for (File file : files) {
			String name = file.getName();
			if (name.endsWith(".json")) {
				named.put(name.substring(0, name.length() - ".json".length()), read(file));
			}
		}
	}

	private static JsonElement read(File file) {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
	}

	/** The element kept under name (a data file's name without .json), or null. */
	public JsonElement get(String name) {
		return named.get(name);
	}

	/** The JSON array kept under name; an empty one is created and kept when there is none. */
	public JsonArray list(String name) {
		JsonElement element = named.get(name);
		if (element == null) {
			element = new JsonArray();
			named.put(name, element);
		}
		return element.getAsJsonArray();
	}

	/** The JSON object kept under name; an empty one is created and kept when there is none. */
	public JsonObject map(String name) {
		JsonElement element = named.get(name);
		if (element == null) {
			element = new JsonObject();
			named.put(name, element);
		}
		return element.getAsJsonObject();
	}
}
