// Stands in for the shop's server (which can't be had): the update check transactions.
package server;

import com.google.gson.JsonObject;

/**
 * Update area. V0001 (check at launch) and V0002 (check from the person tab) take {versionName,
 * versionCode, devicemodel, isupdate} and answer the server's current release from data/version.json
 * {title, msg, isupdate, url, versionCode, isAlert, versionName}; the app compares versionCode (an int
 * in a String) with its own and shows the update dialog when the server's is higher (at launch only
 * when isAlert is "1"); isupdate "1" makes the update forced (cancel quits the app). url is the
 * download of the record's file, served as a small .apk body.
 */
public class VersionHandlers {
	static void register(ShopServer server) {
		server.on("V0001", VersionHandlers::release);
		server.on("V0002", VersionHandlers::release);
	}

	/** V0001, V0002: the current release record. */
	static Object release(ShopCall call) {
		JsonObject record = call.data().map("version");
		JsonObject release = new JsonObject();
		for (String field : new String[] { "title", "msg", "isupdate", "versionCode", "isAlert", "versionName" }) {
			release.addProperty(field, record.get(field).getAsString());
		}
		release.addProperty("url", call.url("/download/" + record.get("file").getAsString()));
		return release;
	}
}
