// Stands in for the shop's server (which can't be had): the dictionary transactions.
package server;

/**
 * Dictionary area (/app/data/api/dict). D0001 answers the whole code -> text map of
 * data/dictionary.json; the app keeps it in DictManager, which shows "@!@NNNN" codes as their text.
 */
public class DictHandlers {
	static void register(ShopServer server) {
		server.on("D0001", DictHandlers::dictionary);
	}

	/** D0001, no params: {"@!@1001":"...", ...}. */
	static Object dictionary(ShopCall call) {
		return call.data().get("dictionary");
	}
}
