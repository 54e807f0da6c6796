/*
 * Shapes an add-to-cart request: a system name plus either one item in shoppingAddCartDto or
 * several in shoppingAddCartDtoList. The class does not enforce which of the two is filled; both
 * may be set, or neither.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

import java.util.List;

public class RequestAddShoppingCartBean {

    private String sysName;
    private RequestAddShoppingCartBeanItem shoppingAddCartDto;
    /**
     * Typed as List, so any List implementation can be stored; the setter keeps the caller's
     * reference, so later changes to that list show here.
     */
    private List<RequestAddShoppingCartBeanItem> shoppingAddCartDtoList;

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public RequestAddShoppingCartBeanItem getShoppingAddCartDto() {
        return shoppingAddCartDto;
    }

    public void setShoppingAddCartDto(RequestAddShoppingCartBeanItem shoppingAddCartDto) {
        this.shoppingAddCartDto = shoppingAddCartDto;
    }

    public List<RequestAddShoppingCartBeanItem> getShoppingAddCartDtoList() {
        return shoppingAddCartDtoList;
    }

    public void setShoppingAddCartDtoList(List<RequestAddShoppingCartBeanItem> shoppingAddCartDtoList) {
        this.shoppingAddCartDtoList = shoppingAddCartDtoList;
    }

    @Override
    public String toString() {
        return "RequestAddShoppingCartBean{" +
                "sysName='" + sysName + '\'' +
                ", shoppingAddCartDto=" + shoppingAddCartDto +
                ", shoppingAddCartDtoList=" + shoppingAddCartDtoList +
                '}';
    }
}
