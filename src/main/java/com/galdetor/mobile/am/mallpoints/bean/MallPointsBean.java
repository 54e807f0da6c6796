/*
 * Holds the data part of a points response: the overall total as a string and the list of records.
 * The fragment displays the total, and the page gives the list to a new MallPointsBaseAdapter.
 */
package com.galdetor.mobile.am.mallpoints.bean;

import java.util.ArrayList;

public class MallPointsBean {

    //积分总数
    private String totalPoint;

    //积分记录列表
    private ArrayList<MallPointsChildBean> orderPointDtoList;

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    /**
     * The returned list goes straight to the adapter without being copied.
     */
    public ArrayList<MallPointsChildBean> getOrderPointDtoList() {
        return orderPointDtoList;
    }

    public void setOrderPointDtoList(ArrayList<MallPointsChildBean> orderPointDtoList) {
        this.orderPointDtoList = orderPointDtoList;
    }

    @Override
    public String toString() {
        return "MallPointsBean{" +
                "totalPoint='" + totalPoint + '\'' +
                ", orderPointDtoList=" + orderPointDtoList +
                '}';
    }
}
