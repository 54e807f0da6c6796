/*
 * Describes an action on a cart line, identified by hsId, with the kind of action taken from the
 * nested enum and an optional count. Fields are set only through the two constructors and read
 * through getters.
 */
package com.galdetor.mobile.am.shoppingcart.event;

/**
 * 购物车条目操作事件
 */
public class ShoppingCartItemChildOptionsEvent{

    private ShoppingCartItemOptions options;
    private String hsId;
    private int selNumbers = 0;
    private  int childPosition;//子条目的位置
    private int groupPosition;//群体位置

    /**
     * Argument order differs from the field order: hsId first, then the count, then the action.
     */
    public ShoppingCartItemChildOptionsEvent(String hsId, int number, ShoppingCartItemOptions options) {
        this.selNumbers = number;
        this.hsId = hsId;
        this.options = options;
    }

    /**
     * Leaves selNumbers at its initial 0; only the three-argument constructor sets a count.
     */
    public ShoppingCartItemChildOptionsEvent(String hsId, ShoppingCartItemOptions options) {
        this.hsId = hsId;
        this.options = options;
    }

    public int getSelNumbers() {
        return selNumbers;
    }

    public String getHsId() {
        return hsId;
    }

    public ShoppingCartItemOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "ShoppingCartItemChildOptionsEvent{" +
                "options=" + options +
                ", hsId='" + hsId + '\'' +
                ", selNumbers=" + selNumbers +
                ", childPosition=" + childPosition +
                ", groupPosition=" + groupPosition +
                '}';
    }

    public enum  ShoppingCartItemOptions{
        DEL,//删除
        SEL,//选中
        CANCEL_SEL,//取消选中
        NUMBER;//数量
    }
}
