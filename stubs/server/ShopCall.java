// Stands in for the shop's server (which can't be had): one transaction call as a handler sees it.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What a transaction handler gets: the form fields of the POST, the session named by the
 * JSESSIONID cookie, the server's data and a way to add paging to the answer.
 */
public class ShopCall {
	private final ShopServer server;
	private final Map<String, String> params;
	private final String session;
	Integer curPage;
	Integer totalPageCount;

	ShopCall(ShopServer server, Map<String, String> params, String session) {
		this.server = server;
		this.params = params;
		this.session = session;
	}

	public String transCode() {
		return params.get("transCode");
	}

	public String cityCode() {
		return params.get("cityCode");
	}

	/** A form field, or null when the request did not carry it. */
	public String param(String name) {
		return params.get(name);
	}

	/** The logged-in user's account, or null. */
	public JsonObject user() {
		return session == null ? null : server.sessionUser(session);
	}

	/** The logged-in user's account; throws ShopError 0000004 "请先登录" when there is none. */
	public JsonObject requireLogin() {
		JsonObject user = user();
		if (user == null) {
			throw new ShopError(ShopError.NOT_LOGGED_IN, "请先登录");
		}
		return user;
	}

	public ShopData data() {
		return server.data();
	}

	public ShopServer server() {
		return server;
	}

	/** The absolute URL of a server path, e.g. "/img/a.png" gives "http://127.0.0.1:PORT/img/a.png". */
	public String url(String serverPath) {
		return server.baseUrl() + serverPath;
	}

	/** Adds "curPage" and "totalPageCount" to the top level of the answer. */
	public void setPage(int curPage, int totalPageCount) {
		this.curPage = curPage;
		this.totalPageCount = totalPageCount;
	}
}
