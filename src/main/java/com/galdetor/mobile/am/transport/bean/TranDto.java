package com.galdetor.mobile.am.transport.bean;

import java.util.Map;

/**
 * The order part of a transport detail (OR026). logisticsStatus maps "0".."n-1" to the step
 * labels.
 */
public class TranDto {

	private String orderCode;
	private String receiverAddress;
	private String receiverName;
	private String phoneNo;
	private Map<String, String> logisticsStatus;

	public String getOrderCode() {
		return orderCode;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public Map<String, String> getLogisticsStatus() {
		return logisticsStatus;
	}
}
