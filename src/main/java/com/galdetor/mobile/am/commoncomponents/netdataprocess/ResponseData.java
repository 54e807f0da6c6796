/*
 * Parses the outer envelope of a server answer with Gson into plain fields for
 * GaldetorBasePostRequest to check and copy. create is the only way to build one; text and number
 * map missing or JSON-null members to null and 0.
 */
package com.galdetor.mobile.am.commoncomponents.netdataprocess;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * 服务器应答 {"returnCode":…,"returnMsg":…,"data":…,"curPage":n,"totalPageCount":n} 的外层。
 * data 保留为 JSON 文本（JSON 字符串取其内容，没有或为 null 时为 null）。
 */
public class ResponseData {

	/** 成功的应答码 */
	public static final String SUCCESS = "AAAAAAA";

	private String returnCode;

	private String returnMsg;

	private String data;

	private int curPage;

	private int totalPageCount;

	/**
	 * @throws IOException 应答不是 JSON 对象
	 */
	public static ResponseData create(String json) throws IOException {
		try {
			// parseString throws on malformed text and getAsJsonObject throws on arrays or
			// primitives; both are RuntimeExceptions caught below.
			JsonObject object = JsonParser.parseString(json).getAsJsonObject();
			ResponseData responseData = new ResponseData();
			responseData.returnCode = text(object.get("returnCode"));
			responseData.returnMsg = text(object.get("returnMsg"));
			responseData.data = text(object.get("data"));
			responseData.curPage = number(object.get("curPage"));
			responseData.totalPageCount = number(object.get("totalPageCount"));
			return responseData;
		} catch (RuntimeException e) {
			throw new IOException("无法解析的应答: " + json, e);
		}
	}

	private static String text(JsonElement element) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		// Example: "data":"abc" yields abc, 5 yields "5", and {"a":1} yields the text {"a":1} for
		// parse to read.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static int number(JsonElement element) {
		// A non-numeric value such as "x" throws NumberFormatException, which create turns into
		// IOException.
		return element == null || element.isJsonNull() ? 0 : element.getAsInt();
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public String getData() {
		return data;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}
}
