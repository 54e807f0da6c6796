/*
 * Carries an attribute choice for a product: a group position, a position within it, and the
 * chosen attribute text. Values are fixed by the constructor; there are no setters.
 */
package com.galdetor.mobile.am.shoppingcart.event;

/**
 * 选择商品属性事件
 */
public class ProductSelectAttriEvent {

    private int parentPosition;//群体位置
    private int position;
    private String selAttributeStr;

    public ProductSelectAttriEvent(int parentPosition, int position,String selAttributeStr) {
        this.parentPosition = parentPosition;
        this.position = position;
        this.selAttributeStr=selAttributeStr;
    }

    public int getPosition() {
        return position;
    }

    public String getSelAttributeStr() {
        return selAttributeStr;
    }

    public int getParentPosition() {
        return parentPosition;
    }
}
