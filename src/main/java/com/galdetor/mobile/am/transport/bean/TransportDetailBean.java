/*
 * Holds the order and its supply-order list that TransportDetailRequest.parse produces from the
 * response text; both stay null until set.
 */
package com.galdetor.mobile.am.transport.bean;

import java.util.ArrayList;

public class TransportDetailBean {

	TranDto orderDto;

	ArrayList<TranDtoList> supplyOrderDtoList;

	public TranDto getOrderDto() {
		return orderDto;
	}

	public void setOrderDto(TranDto orderDto) {
		this.orderDto = orderDto;
	}

	public ArrayList<TranDtoList> getSupplyOrderDtoList() {
		return supplyOrderDtoList;
	}

	public void setSupplyOrderDtoList(ArrayList<TranDtoList> supplyOrderDtoList) {
		this.supplyOrderDtoList = supplyOrderDtoList;
	}


}
