/*
 * Caches the four TextViews of one points-list row, so that a recycled row can be refilled without
 * calling findViewById again.
 */
package com.galdetor.mobile.am.mallpoints.holder;

import android.widget.TextView;

public class MallPointsHolder {

    //积分记录名字
    public TextView fragment_mall_points_item_name;
    //积分记录时间
    public TextView fragment_mall_points_item_date;
    //积分记录余额
    public TextView fragment_mall_points_item_balance;
    //积分变动
    public TextView fragment_mall_points_item_record;


}
