// Stands in for the shop's server (which can't be had): the account transactions.
package server;

/**
 * Account area (/app/data/api/logon, register, member, userToken).
 * TK001 {userId, token}, logged in: keeps the app's push token on the account.
 */
public class AccountHandlers {
	static void register(ShopServer server) {
		server.on("TK001", AccountHandlers::pushToken);
	}

	/** TK001 {userId, token}: no data. */
	static Object pushToken(ShopCall call) {
		call.requireLogin().addProperty("xgToken", call.param("token"));
		return null;
	}
}
