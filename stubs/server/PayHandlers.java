// Stands in for the shop's server (which can't be had): paying orders, one by one or merged under one code.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Pay area (/app/data/api/order/v1), over data/orders.json (shape: see {@link CartHandlers}) and the
 * merged codes it keeps ("payMerges": [{orderCode: the merged code, userId, orderCodes}]). All need the
 * login of the orders' account. An orderCode is one order's code or a merged code, which stands for its
 * orders; each must wait for payment (@!@7202), else 5000002.
 * <p>
 * OR015 {orderCode: JSON array of order codes}: merges them under a new code "HB..." (OrderMergeBean
 * {orderCode}). OR029 {orderCode, deliveryFlag "1"/"0"}: 送货入户 chosen or not (the order's isFlag).
 * OR025 {orderCode, userId, ...}: the sum to pay (PayCallBackBean {orderCode, actualPayPrice}).
 * Alipay: OR005 {orderCode, actualPayPrice (must be the sum)} → {orderInfo} for the cashier; OR009
 * {orderCode, resultStatus, result}: "9000" with the orderInfo back pays them. WeChat: OR012 {orderCode,
 * actualPayPrice} → the prepay order (WeixinReqsBean, "package" included); OR014 {orderCode, resultStatus:
 * WeChat's errCode}: "0" pays them, answers {orderCode, orderStatus, payStatus, sec}. UnionPay: OR017
 * {orderCode} → {tn}; OR019 {orderCode, resultStatus}: "success" pays them. Any other result leaves them
 * waiting. A paid order goes on to @!@7204 待配货 with payType alipay/weixin/unionpay. OR020 {orderCode}:
 * cash on delivery, the orders go on to @!@7204 with payType cash. OR024 {orderCode}: the app's report
 * after a payment; the paid orders are marked payReported and their account gets the notice
 * "订单已支付" (@!@8801) in data/messages.json, once.
 */
public class PayHandlers {
	static final String PAID = "@!@7204";
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(ShopServer server) {
		server.on("OR015", PayHandlers::merge);
		server.on("OR029", PayHandlers::deliveryFlag);
		server.on("OR025", PayHandlers::pay);
		server.on("OR005", PayHandlers::alipayOrder);
		server.on("OR009", PayHandlers::alipayResult);
		server.on("OR012", PayHandlers::weixinOrder);
		server.on("OR014", PayHandlers::weixinResult);
		server.on("OR017", PayHandlers::unionpayOrder);
		server.on("OR019", PayHandlers::unionpayResult);
		server.on("OR020", PayHandlers::cashOnDelivery);
		server.on("OR024", PayHandlers::payReported);
	}

	/** The account's order of that code, or null. */
	static JsonObject order(ShopCall call, String orderCode) {
		for (JsonElement o : call.data().list("orders")) {
			JsonObject order = o.getAsJsonObject();
			if (order.get("orderCode").getAsString().equals(orderCode) && order.get("userId").equals(call.requireLogin().get("userId"))) {
				return order;
			}
		}
		return null;
	}

	/** The account's orders an order code or a merged code stands for; 5000001 when there are none. */
	static List<JsonObject> orders(ShopCall call, String code) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		JsonObject order = order(call, code);
		if (order != null) {
			orders.add(order);
		}
		for (JsonElement m : call.data().list("payMerges")) {
			JsonObject merge = m.getAsJsonObject();
			if (merge.get("orderCode").getAsString().equals(code) && merge.get("userId").equals(call.requireLogin().get("userId"))) {
				for (JsonElement c : merge.getAsJsonArray("orderCodes")) {
					orders.add(order(call, c.getAsString()));
				}
			}
		}
		if (orders.isEmpty()) {
			throw new ShopError("5000001", "订单不存在");
		}
		return orders;
	}

	/** The orders of the call's orderCode, each waiting for payment. */
	static List<JsonObject> unpaid(ShopCall call) {
		List<JsonObject> orders = orders(call, call.param("orderCode"));
		for (JsonObject order : orders) {
			if (!CheckoutHandlers.WAITING_PAYMENT.equals(order.get("orderStatus").getAsString())) {
				throw new ShopError("5000002", "订单" + order.get("orderCode").getAsString() + "不是待付款状态");
			}
		}
		return orders;
	}

	/** The sum to pay, as the app shows prices ("2730.00"). */
	static String sum(List<JsonObject> orders) {
		double sum = 0;
		for (JsonObject order : orders) {
			sum += OrderHandlers.payPrice(order);
		}
		return ProductHandlers.price(sum);
	}

	/** Moves the orders on to 待配货, paid (or to be paid on delivery) that way. */
	static JsonObject settle(List<JsonObject> orders, String payType) {
		for (JsonObject order : orders) {
			order.addProperty("orderStatus", PAID);
			order.addProperty("payType", payType);
		}
		return status(orders.get(0));
	}

	static JsonObject status(JsonObject order) {
		JsonObject answer = new JsonObject();
		answer.add("orderCode", order.get("orderCode"));
		answer.add("orderStatus", order.get("orderStatus"));
		answer.add("payStatus", order.get("payStatus"));
		answer.addProperty("sec", "0");
		return answer;
	}

	/** OR015 {orderCode: ["DD…", …]}: one code for several unpaid orders. */
	static Object merge(ShopCall call) {
		JsonArray codes = JsonParser.parseString(call.param("orderCode")).getAsJsonArray();
		JsonArray orderCodes = new JsonArray();
		for (JsonElement code : codes) {
			JsonObject order = order(call, code.getAsString());
			if (order == null || !CheckoutHandlers.WAITING_PAYMENT.equals(order.get("orderStatus").getAsString())) {
				throw new ShopError("5000002", "订单" + code.getAsString() + "不是待付款状态");
			}
			orderCodes.add(code);
		}
		JsonObject merge = new JsonObject();
		merge.addProperty("orderCode", CheckoutHandlers.newCode(call.data(), "HB", "payMerges"));
		merge.add("userId", call.requireLogin().get("userId"));
		merge.add("orderCodes", orderCodes);
		call.data().list("payMerges").add(merge);
		JsonObject bean = new JsonObject();
		bean.add("orderCode", merge.get("orderCode"));
		return bean;
	}

	/** OR029 {orderCode, deliveryFlag}: 送货入户 or not. */
	static Object deliveryFlag(ShopCall call) {
		for (JsonObject order : unpaid(call)) {
			order.addProperty("isFlag", "1".equals(call.param("deliveryFlag")) ? "1" : "0");
		}
		return null;
	}

	/** OR025 {orderCode, ...}: what is to be paid. */
	static Object pay(ShopCall call) {
		JsonObject bean = new JsonObject();
		bean.addProperty("orderCode", call.param("orderCode"));
		bean.addProperty("actualPayPrice", sum(unpaid(call)));
		return bean;
	}

	/** The orders to pay, when the amount asked is their sum. */
	private static List<JsonObject> payable(ShopCall call) {
		List<JsonObject> orders = unpaid(call);
		String amount = call.param("actualPayPrice");
		if (amount == null || !ProductHandlers.price(Double.parseDouble(amount)).equals(sum(orders))) {
			throw new ShopError("5000003", "支付金额有误");
		}
		return orders;
	}

	/** OR005 {orderCode, actualPayPrice}: the order string the Alipay cashier pays. */
	static Object alipayOrder(ShopCall call) {
		List<JsonObject> orders = payable(call);
		JsonObject bean = new JsonObject();
		bean.addProperty("orderInfo", "partner=\"galdetor\"&out_trade_no=\"" + call.param("orderCode")
				+ "\"&subject=\"好木多订单\"&total_fee=\"" + sum(orders) + "\"");
		return bean;
	}

	/** OR009 {orderCode, resultStatus, result}: Alipay's answer. */
	static Object alipayResult(ShopCall call) {
		List<JsonObject> orders = unpaid(call);
		if (!"9000".equals(call.param("resultStatus"))) {
			return status(orders.get(0));
		}
		if (call.param("result") == null || !call.param("result").contains("out_trade_no=\"" + call.param("orderCode") + "\"")) {
			throw new ShopError("5000004", "支付结果与订单不符");
		}
		return settle(orders, "alipay");
	}

	/** OR012 {orderCode, actualPayPrice}: the prepay order WeChat pays. */
	static Object weixinOrder(ShopCall call) {
		payable(call);
		JsonObject bean = new JsonObject();
		bean.addProperty("appid", "wxgaldetor0001");
		bean.addProperty("partnerid", "1900000109");
		bean.addProperty("prepayid", "wx" + call.param("orderCode"));
		bean.addProperty("package", "Sign=WXPay");
		bean.addProperty("noncestr", Long.toHexString(System.nanoTime()));
		bean.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		bean.addProperty("sign", Integer.toHexString(call.param("orderCode").hashCode()).toUpperCase());
		return bean;
	}

	/** OR014 {orderCode, resultStatus}: WeChat's errCode. */
	static Object weixinResult(ShopCall call) {
		List<JsonObject> orders = unpaid(call);
		return "0".equals(call.param("resultStatus")) ? settle(orders, "weixin") : status(orders.get(0));
	}

	/** OR017 {orderCode}: the UnionPay transaction number. */
	static Object unionpayOrder(ShopCall call) {
		unpaid(call);
		JsonObject bean = new JsonObject();
		bean.addProperty("tn", "TN" + call.param("orderCode").replaceAll("\\D", ""));
		return bean;
	}

	/** OR019 {orderCode, resultStatus}: the UnionPay plugin's pay_result. */
	static Object unionpayResult(ShopCall call) {
		List<JsonObject> orders = unpaid(call);
		return "success".equals(call.param("resultStatus")) ? settle(orders, "unionpay") : status(orders.get(0));
	}

	/** OR020 {orderCode}: paid on delivery. */
	static Object cashOnDelivery(ShopCall call) {
		settle(unpaid(call), "cash");
		return "货到付款";
	}

	/** OR024 {orderCode}: the app reports a payment; the account is told once. */
	static Object payReported(ShopCall call) {
		List<JsonObject> orders = orders(call, call.param("orderCode"));
		for (JsonObject order : orders) {
			String payType = order.get("payType") == null ? "" : order.get("payType").getAsString();
			if (payType.isEmpty() || "cash".equals(payType)) {
				throw new ShopError("5000005", "订单" + order.get("orderCode").getAsString() + "尚未支付");
			}
			if (order.has("payReported") && order.get("payReported").getAsBoolean()) {
				continue;
			}
			order.addProperty("payReported", true);
			JsonObject message = new JsonObject();
			message.addProperty("hsid", "MS" + order.get("orderCode").getAsString());
			message.add("sysName", call.requireLogin().get("sysName"));
			message.addProperty("msgtype", "@!@8801");
			message.addProperty("msgtitle", "订单已支付");
			message.addProperty("msgcontent", "您的订单 " + order.get("orderCode").getAsString() + " 已支付成功，我们将尽快为您配货。");
			message.addProperty("isread", false);
			message.addProperty("createdate", LocalDateTime.now(ZoneId.of("Asia/Shanghai")).format(MINUTE));
			call.data().list("messages").add(message);
		}
		return orders.get(0).get("orderStatus").getAsString();
	}
}
