/*
 * Carries a position and a selected count; both are set in the constructor, which overrides the
 * field's initial 0, and neither has a setter.
 */
package com.galdetor.mobile.am.shoppingcart.event;

/**
 * 商品选中数量事件
 */
public class ProductSelectNumsEvent {

    private int position;
    private int selectNums = 0;

    public ProductSelectNumsEvent(int position, int selectNums) {
        this.position = position;
        this.selectNums = selectNums;
    }

    public int getPosition() {
        return position;
    }

    public int getSelectNums() {
        return selectNums;
    }
}
