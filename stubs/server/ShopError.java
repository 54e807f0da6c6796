// Stands in for the shop's server (which can't be had): a failure answer of a transaction.
package server;

/**
 * Thrown by a transaction handler to answer {"returnCode":code,"returnMsg":msg,"data":null}.
 */
public class ShopError extends RuntimeException {
	/** Not logged in: the app sends the user to the login screen. */
	public static final String NOT_LOGGED_IN = "0000004";

	private final String code;

	public ShopError(String code, String msg) {
		super(msg);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
