package com.galdetor.mobile.am.transport.bean;

import java.util.ArrayList;

/**
 * One supply order of a transport detail: its store, status, products and whether a complaint
 * was made (isFlag).
 */
public class TranDtoList {

	private String status;
	private String storeName;
	private String phone;
	private boolean isFlag;
	private String supplyOrderId;
	private ArrayList<TranExpandDtoList> orderExpandDtoList;

	public String getStatus() {
		return status;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getPhone() {
		return phone;
	}

	public boolean getIsFlag() {
		return isFlag;
	}

	public String getSupplyOrderId() {
		return supplyOrderId;
	}

	public ArrayList<TranExpandDtoList> getOrderExpandDtoList() {
		return orderExpandDtoList;
	}
}
