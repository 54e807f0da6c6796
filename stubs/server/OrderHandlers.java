// Stands in for the shop's server (which can't be had): the account's orders, their transport and complaints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Order area (/app/data/api/order/v1) over data/orders.json (shape in {@link CartHandlers}) and the
 * photo orders of data/imgOrders.json (shape in {@link UploadHandlers}); all need a login and touch
 * only the logged-in account's orders. An unpaid order past its deadline is cancelled (@!@7201) when
 * these transactions next read it.
 * <p>
 * OR003 {sysName, pageNo: page size, page, orderStatus: "" for all}: the account's orders of that
 * state, photo orders (@!@7230, orderType @!@8701, their photos as images) only under all, newest
 * first, as OrderListItemBean {orderCode, orderStatus, payStatus, paving, freight, totalPrice,
 * actualPayPrice, isFlag, sec: seconds left to pay, orderExpandDtoList}; paged (curPage,
 * totalPageCount). OR004 {orderCode}: OrderDetailBean. OR023 {orderCode}: a photo order as
 * OderDetailImagBean. OR007 {userId, orderCode, orderStatus}: cancels an unpaid order (the status
 * sent is not read: the list sends the row's, the detail @!@7201). OR006 {userId, orderCode}:
 * deletes a cancelled, delivered, completed, refunded or closed order, or a photo order still to be
 * handled.
 * <p>
 * OR010: the supply orders of the account's orders, newest first, as TransportListItemBean
 * {orderCode, warehouseName, receiverAddress, statusText, updatedate}. OR026 {orderCode}:
 * TransportDetailBean {orderDto {orderCode, receiverAddress, receiverName, phoneNo, logisticsStatus:
 * {"0": step, ...}}, supplyOrderDtoList [{status, storeName, phone, isFlag: complained,
 * supplyOrderId, orderExpandDtoList [{productPic, productName, productPrice, buyQty}]}]}.
 * OR027 {complaintContent, supplyPriceId}: files a complaint on one of the account's supply orders
 * in "complaints" {supplyOrderId, orderCode, userId, complaintContent, createTime}, once per supply
 * order.
 */
public class OrderHandlers {
	static final String CANCELLED = "@!@7201";
	static final String UNPAID = "@!@7202";
	static final String PHOTO_PENDING = "@!@7230";
	static final String PHOTO_ORDER = "@!@8701";
	static final String NO_INVOICE = "@!@7401";
	static final int PAY_MINUTES = 30;
	static final String[] TRANSPORT_STEPS = { "已下单", "已出库", "配送中", "已送达" };
	static final Set<String> DELETABLE = new LinkedHashSet<String>(
			Arrays.asList(CANCELLED, "@!@7206", "@!@7207", "@!@7209", "@!@7210", "@!@7211"));
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(ShopServer server) {
		server.on("OR003", OrderHandlers::list);
		server.on("OR004", OrderHandlers::detail);
		server.on("OR023", OrderHandlers::photoDetail);
		server.on("OR007", OrderHandlers::cancel);
		server.on("OR006", OrderHandlers::delete);
		server.on("OR010", OrderHandlers::transportList);
		server.on("OR026", OrderHandlers::transportDetail);
		server.on("OR027", OrderHandlers::complain);
		for (JsonElement o : server.data().list("orders")) {
			JsonObject order = o.getAsJsonObject();
			if (order.has("payWithin")) {
				order.addProperty("payDeadline", LocalDateTime.now().plusMinutes(order.remove("payWithin").getAsLong()).format(TIME));
			}
		}
	}

	/** Epoch milliseconds of a "yyyy-MM-dd HH:mm[:ss]" time of this machine's zone. */
	static long millis(String time) {
		String full = time.length() == 16 ? time + ":00" : time;
		return LocalDateTime.parse(full, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String text(JsonObject object, String field, String otherwise) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : otherwise;
	}

	static double number(JsonObject object, String field) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsDouble() : 0;
	}

	/** The logged-in account, which must be the one the call names in field. */
	static JsonObject account(ShopCall call, String field) {
		JsonObject user = call.requireLogin();
		if (!user.get(field).getAsString().equals(call.param(field))) {
			throw new ShopError("1000003", "用户信息不符");
		}
		return user;
	}

	/** The account's orders, unpaid ones past their deadline cancelled first. */
	static List<JsonObject> orders(ShopCall call, JsonObject user) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		LocalDateTime now = LocalDateTime.now();
		for (JsonElement o : call.data().list("orders")) {
			JsonObject order = o.getAsJsonObject();
			if (order.get("userId").getAsString().equals(user.get("userId").getAsString())) {
				if (UNPAID.equals(order.get("orderStatus").getAsString()) && !now.isBefore(deadline(order))) {
					order.addProperty("orderStatus", CANCELLED);
				}
				orders.add(order);
			}
		}
		return orders;
	}

	static List<JsonObject> photoOrders(ShopCall call, JsonObject user) {
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonElement o : call.data().list("imgOrders")) {
			if (o.getAsJsonObject().get("userId").getAsString().equals(user.get("userId").getAsString())) {
				orders.add(o.getAsJsonObject());
			}
		}
		return orders;
	}

	static LocalDateTime deadline(JsonObject order) {
		return order.has("payDeadline") ? LocalDateTime.parse(order.get("payDeadline").getAsString(), TIME)
				: LocalDateTime.parse(order.get("createTime").getAsString(), TIME).plusMinutes(PAY_MINUTES);
	}

	/** The account's order of that code; throws when it has none. */
	static JsonObject order(ShopCall call, String orderCode) {
		for (JsonObject order : orders(call, call.requireLogin())) {
			if (order.get("orderCode").getAsString().equals(orderCode)) {
				return order;
			}
		}
		throw new ShopError("4000001", "订单不存在");
	}

	/** What is to be paid: the checkout's actualPayPrice, else the goods (totalPrice) plus the fees. */
	static double payPrice(JsonObject order) {
		if (order.has("actualPayPrice")) {
			return order.get("actualPayPrice").getAsDouble();
		}
		return number(order, "totalPrice") + number(order, "freight") + number(order, "paving") + number(order, "servicePrice");
	}

	/** An order line as the app's OrderProductItemBean; "楔形边|2" becomes parameter 楔形边, parameterPrice 2. */
	static JsonObject product(ShopCall call, JsonObject item) {
		JsonObject bean = new JsonObject();
		JsonObject product = CartHandlers.productOfSku(call.data(), item.get("skuId").getAsString());
		JsonElement kind = product == null ? null : product.getAsJsonObject("details").get("类别");
		bean.addProperty("threeType", kind == null ? "" : kind.getAsString());
		bean.add("productCode", item.get("productCode"));
		bean.add("productName", item.get("productName"));
		bean.add("buyQty", item.get("qty"));
		bean.addProperty("productPic", call.url(item.get("productPic").getAsString()));
		bean.addProperty("productPrice", ProductHandlers.price(item.get("price").getAsDouble()));
		String[] parameter = item.get("parameter").getAsString().split("\\|", 2);
		double markup = parameter.length == 2 ? Double.parseDouble(parameter[1]) : 0;
		bean.addProperty("goodsPayment", item.get("qty").getAsInt() * (item.get("price").getAsDouble() + markup));
		bean.add("unit", item.get("unit"));
		bean.addProperty("parameter", parameter[0]);
		if (parameter.length == 2) {
			bean.addProperty("parameterPrice", parameter[1]);
		}
		return bean;
	}

	static JsonArray products(ShopCall call, JsonObject order) {
		JsonArray products = new JsonArray();
		for (JsonElement item : order.getAsJsonArray("items")) {
			products.add(product(call, item.getAsJsonObject()));
		}
		return products;
	}

	static JsonArray photos(ShopCall call, JsonObject photoOrder) {
		JsonArray images = new JsonArray();
		for (JsonElement photo : photoOrder.getAsJsonArray("photos")) {
			images.add(call.url(photo.getAsString()));
		}
		return images;
	}

	static JsonObject listBean(ShopCall call, JsonObject order) {
		JsonObject bean = new JsonObject();
		bean.add("orderCode", order.get("orderCode"));
		bean.add("orderStatus", order.get("orderStatus"));
		bean.addProperty("payStatus", text(order, "payStatus", null));
		bean.addProperty("paving", number(order, "paving"));
		bean.addProperty("freight", number(order, "freight"));
		bean.addProperty("totalPrice", number(order, "totalPrice"));
		bean.addProperty("actualPayPrice", payPrice(order));
		bean.addProperty("isFlag", text(order, "isFlag", "0"));
		long sec = UNPAID.equals(order.get("orderStatus").getAsString())
				? Math.max(0, LocalDateTime.now().until(deadline(order), ChronoUnit.SECONDS)) : 0;
		bean.addProperty("sec", sec);
		bean.add("orderExpandDtoList", products(call, order));
		return bean;
	}

	static JsonObject photoListBean(ShopCall call, JsonObject photoOrder) {
		JsonObject bean = new JsonObject();
		bean.add("orderCode", photoOrder.get("orderCode"));
		bean.add("orderStatus", photoOrder.get("status"));
		bean.addProperty("orderType", PHOTO_ORDER);
		bean.addProperty("totalPrice", 0);
		bean.addProperty("actualPayPrice", 0);
		bean.addProperty("sec", 0);
		bean.add("orderExpandDtoList", new JsonArray());
		bean.add("images", photos(call, photoOrder));
		return bean;
	}

	/** OR003 {sysName, pageNo, page, orderStatus}. */
	static Object list(ShopCall call) {
		JsonObject user = account(call, "sysName");
		String status = call.param("orderStatus") == null ? "" : call.param("orderStatus");
		List<JsonObject[]> rows = new ArrayList<JsonObject[]>(); // {time holder, bean}
		for (JsonObject order : orders(call, user)) {
			if (status.isEmpty() || status.equals(order.get("orderStatus").getAsString())) {
				rows.add(new JsonObject[] { order, listBean(call, order) });
			}
		}
		if (status.isEmpty()) {
			for (JsonObject photoOrder : photoOrders(call, user)) {
				rows.add(new JsonObject[] { photoOrder, photoListBean(call, photoOrder) });
			}
		}
		rows.sort((a, b) -> Long.compare(created(b[0]), created(a[0])));
		int size = call.param("pageNo") == null ? 10 : Integer.parseInt(call.param("pageNo"));
		int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
		JsonArray answer = new JsonArray();
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) {
			answer.add(rows.get(i)[1]);
		}
		call.setPage(page, Math.max(1, (rows.size() + size - 1) / size));
		return answer;
	}

	/** When an order or a photo order was made, in epoch milliseconds. */
	static long created(JsonObject order) {
		return millis(order.has("createTime") ? order.get("createTime").getAsString() : order.get("createDate").getAsString());
	}

	/** OR004 {orderCode}. */
	static Object detail(ShopCall call) {
		JsonObject order = order(call, call.param("orderCode"));
		JsonObject bean = new JsonObject();
		bean.add("orderCode", order.get("orderCode"));
		bean.add("orderStatus", order.get("orderStatus"));
		bean.add("orderProductDtoList", products(call, order));
		bean.addProperty("freight", number(order, "freight"));
		bean.addProperty("totalPrice", number(order, "totalPrice"));
		bean.addProperty("actualPayPrice", payPrice(order));
		bean.add("receiverName", order.get("receiverName"));
		bean.add("receiverAddress", order.get("receiverAddress"));
		bean.addProperty("createdate", millis(order.get("createTime").getAsString()));
		bean.addProperty("payCode", text(order, "payCode", null));
		bean.addProperty("payStatus", text(order, "payStatus", null));
		bean.addProperty("bak2", text(order, "bak2", NO_INVOICE));
		bean.addProperty("paving", ProductHandlers.price(number(order, "paving")));
		bean.addProperty("servicePrice", number(order, "servicePrice") > 0 ? ProductHandlers.price(number(order, "servicePrice")) : null);
		bean.addProperty("floorNum", text(order, "floorNum", null));
		bean.addProperty("hasLift", text(order, "hasLift", null));
		bean.addProperty("remark", text(order, "remark", ""));
		return bean;
	}

	/** The account's photo order of that code, or null. */
	static JsonObject photoOrder(ShopCall call, String orderCode) {
		for (JsonObject photoOrder : photoOrders(call, call.requireLogin())) {
			if (photoOrder.get("orderCode").getAsString().equals(orderCode)) {
				return photoOrder;
			}
		}
		return null;
	}

	/** OR023 {orderCode}. */
	static Object photoDetail(ShopCall call) {
		JsonObject photoOrder = photoOrder(call, call.param("orderCode"));
		if (photoOrder == null) {
			throw new ShopError("4000001", "订单不存在");
		}
		JsonObject bean = new JsonObject();
		bean.add("orderCode", photoOrder.get("orderCode"));
		bean.add("orderStatus", photoOrder.get("status"));
		bean.addProperty("orderType", PHOTO_ORDER);
		bean.add("receiverName", photoOrder.get("receiverName"));
		bean.add("phoneNo", photoOrder.get("phoneNo"));
		bean.addProperty("receiverAddress", photoOrder.get("zoneName").getAsString() + photoOrder.get("receiverAddress").getAsString());
		bean.add("description", photoOrder.get("description"));
		bean.add("images", photos(call, photoOrder));
		return bean;
	}

	/** OR007 {userId, orderCode, orderStatus}. */
	static Object cancel(ShopCall call) {
		account(call, "userId");
		JsonObject order = order(call, call.param("orderCode"));
		if (!UNPAID.equals(order.get("orderStatus").getAsString())) {
			throw new ShopError("4000002", "该订单不能取消");
		}
		order.addProperty("orderStatus", CANCELLED);
		return null;
	}

	/** OR006 {userId, orderCode}. */
	static Object delete(ShopCall call) {
		JsonObject user = account(call, "userId");
		String orderCode = call.param("orderCode");
		JsonObject photoOrder = photoOrder(call, orderCode);
		if (photoOrder != null) {
			if (!PHOTO_PENDING.equals(photoOrder.get("status").getAsString())) {
				throw new ShopError("4000003", "该订单不能删除");
			}
			call.data().list("imgOrders").remove(photoOrder);
			return null;
		}
		JsonObject order = order(call, orderCode);
		if (!DELETABLE.contains(order.get("orderStatus").getAsString())) {
			throw new ShopError("4000003", "该订单不能删除");
		}
		for (Iterator<JsonElement> it = call.data().list("orders").iterator(); it.hasNext();) {
			JsonObject o = it.next().getAsJsonObject();
			if (o.get("orderCode").getAsString().equals(orderCode) && o.get("userId").equals(user.get("userId"))) {
				it.remove();
			}
		}
		return null;
	}

	static JsonArray supplyOrders(JsonObject order) {
		return order.has("supplyOrders") ? order.getAsJsonArray("supplyOrders") : new JsonArray();
	}

	/** OR010: the account's supply orders. */
	static Object transportList(ShopCall call) {
		List<JsonObject[]> rows = new ArrayList<JsonObject[]>(); // {supply order, bean}
		for (JsonObject order : orders(call, call.requireLogin())) {
			for (JsonElement s : supplyOrders(order)) {
				JsonObject supply = s.getAsJsonObject();
				JsonObject bean = new JsonObject();
				bean.add("orderCode", order.get("orderCode"));
				bean.add("warehouseName", supply.get("storeName"));
				bean.add("receiverAddress", order.get("receiverAddress"));
				bean.addProperty("statusText", TRANSPORT_STEPS[supply.get("status").getAsInt()]);
				bean.addProperty("updatedate", millis(supply.get("updateTime").getAsString()));
				rows.add(new JsonObject[] { supply, bean });
			}
		}
		rows.sort((a, b) -> b[0].get("updateTime").getAsString().compareTo(a[0].get("updateTime").getAsString()));
		JsonArray answer = new JsonArray();
		for (JsonObject[] row : rows) {
			answer.add(row[1]);
		}
		return answer;
	}

	/** OR026 {orderCode}. */
	static Object transportDetail(ShopCall call) {
		JsonObject order = order(call, call.param("orderCode"));
		JsonObject steps = new JsonObject();
		for (int i = 0; i < TRANSPORT_STEPS.length; i++) {
			steps.addProperty(String.valueOf(i), TRANSPORT_STEPS[i]);
		}
		JsonObject orderDto = new JsonObject();
		orderDto.add("orderCode", order.get("orderCode"));
		orderDto.add("receiverAddress", order.get("receiverAddress"));
		orderDto.add("receiverName", order.get("receiverName"));
		orderDto.add("phoneNo", order.get("phoneNo"));
		orderDto.add("logisticsStatus", steps);
		JsonArray supplies = new JsonArray();
		for (JsonElement s : supplyOrders(order)) {
			JsonObject supply = s.getAsJsonObject();
			JsonArray products = new JsonArray();
			for (JsonElement i : order.getAsJsonArray("items")) {
				JsonObject item = i.getAsJsonObject();
				if (supply.getAsJsonArray("skuIds").contains(item.get("skuId"))) {
					JsonObject product = new JsonObject();
					product.addProperty("productPic", call.url(item.get("productPic").getAsString()));
					product.add("productName", item.get("productName"));
					product.addProperty("productPrice", ProductHandlers.price(item.get("price").getAsDouble()));
					product.add("buyQty", item.get("qty"));
					products.add(product);
				}
			}
			JsonObject bean = new JsonObject();
			bean.addProperty("status", supply.get("status").getAsString());
			bean.add("storeName", supply.get("storeName"));
			bean.add("phone", supply.get("phone"));
			bean.add("isFlag", supply.get("complained"));
			bean.add("supplyOrderId", supply.get("supplyOrderId"));
			bean.add("orderExpandDtoList", products);
			supplies.add(bean);
		}
		JsonObject answer = new JsonObject();
		answer.add("orderDto", orderDto);
		answer.add("supplyOrderDtoList", supplies);
		return answer;
	}

	/** OR027 {complaintContent, supplyPriceId}. */
	static Object complain(ShopCall call) {
		JsonObject user = call.requireLogin();
		String content = call.param("complaintContent");
		if (content == null || content.trim().isEmpty()) {
			throw new ShopError("4000005", "请输入投诉内容");
		}
		for (JsonObject order : orders(call, user)) {
			for (JsonElement s : supplyOrders(order)) {
				JsonObject supply = s.getAsJsonObject();
				if (supply.get("supplyOrderId").getAsString().equals(call.param("supplyPriceId"))) {
					if (supply.get("complained").getAsBoolean()) {
						throw new ShopError("4000006", "该供货单已投诉");
					}
					JsonObject complaint = new JsonObject();
					complaint.add("supplyOrderId", supply.get("supplyOrderId"));
					complaint.add("orderCode", order.get("orderCode"));
					complaint.add("userId", user.get("userId"));
					complaint.addProperty("complaintContent", content);
					complaint.addProperty("createTime", LocalDateTime.now().format(TIME));
					call.data().list("complaints").add(complaint);
					supply.addProperty("complained", true);
					return null;
				}
			}
		}
		throw new ShopError("4000004", "供货单不存在");
	}
}
