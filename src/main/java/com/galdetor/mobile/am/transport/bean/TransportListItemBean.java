/*
 * Read-only holder for one row of the transport list, with toString for logs.
 */
package com.galdetor.mobile.am.transport.bean;

/**
 * One transport of the transport list (OR010); updatedate is epoch milliseconds.
 */
public class TransportListItemBean {

	private String orderCode;
	private String warehouseName;
	private String receiverAddress;
	private String statusText;
	/**
	 * Epoch milliseconds; a value of 0 means the field was never filled, and it prints as
	 * 1970-01-01 if formatted.
	 */
	private long updatedate;

	public String getOrderCode() {
		return orderCode;
	}

	public String getWarehouseName() {
		return warehouseName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getStatusText() {
		return statusText;
	}

	public long getUpdatedate() {
		return updatedate;
	}

	/**
	 * Prints updatedate as the raw millisecond number, not as a date.
	 */
	@Override
	public String toString() {
		return "TransportListItemBean{" +
				"orderCode='" + orderCode + '\'' +
				", warehouseName='" + warehouseName + '\'' +
				", receiverAddress='" + receiverAddress + '\'' +
				", statusText='" + statusText + '\'' +
				", updatedate=" + updatedate +
				'}';
	}
}
