// Stands in for the shop's server (which can't be had): the delivery areas.
package server;

/**
 * Area list (/app/data/api/order/v1), from data/areas.json, one list for every city.
 * OR022 {cityCode}: UploadImagesBean {zoneDtoList: [{area, areaID, hsid, plateDtoList: [{plateID,
 * plate}]}]}, without login (the photo order, registration and phone binding pick area and plate).
 */
public class AreaHandlers {
	static void register(ShopServer server) {
		server.on("OR022", AreaHandlers::areas);
	}

	/** OR022 {cityCode}. */
	static Object areas(ShopCall call) {
		return call.data().map("areas").deepCopy();
	}
}
