/*
 * Describes one cart line: product identity, picture, quantities, price, total, type and unit
 * fields, an id named hsid, a boolean flag and the SKU id and code. Unlike
 * AddShoppingCartChildBean, quantities are ints and amounts are doubles, so they can be used in
 * arithmetic directly. The class does no arithmetic itself and checks nothing; every value is
 * whatever was last set.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

/**
 * 购物车 条目
 */
public class ShoppingCartItemChildBean {

    private String productCode;
    private String productName;
    private String productPic;
    /**
     * buyQty and sellQty are separate ints that both default to 0; nothing here keeps buyQty
     * within sellQty or above zero.
     */
    private int buyQty;
    private int sellQty;
    private double agentPrice;
    /**
     * total is stored, not derived: setting buyQty or agentPrice leaves it unchanged, so code that
     * changes either must also set total if they are to agree, e.g. 3 × 2.5 shows as 7.5 only
     * after setTotal(7.5). As a double, sums like 0.1 + 0.2 come out as 0.30000000000000004.
     */
    private double total;
    private String threeType;

    private String secondType;
    private String unit;
    private String parameter;
    private String hsid;
    /**
     * Read through isFlag() and written through setIsFlag(boolean); it defaults to false.
     */
    private boolean isFlag;
    /**
     * The line's SKU, as the freight check (FR002) takes it when the line is settled.
     */
    private String skuId;
    private String skuCode;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public int getSellQty() {
        return sellQty;
    }

    public void setSellQty(int sellQty) {
        this.sellQty = sellQty;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setIsFlag(boolean flag) {
        isFlag = flag;
    }


    /**
     * skuId and skuCode are left out of this text, so logged lines do not show them.
     */
    @Override
    public String toString() {
        return "ShoppingCartItemChildBean{" +
                "productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productPic='" + productPic + '\'' +
                ", hsid='" + hsid + '\'' +
                ", buyQty=" + buyQty +
                ", sellQty=" + sellQty +
                ", agentPrice=" + agentPrice +
                ", total=" + total +
                ", threeType='" + threeType + '\'' +
                ", secondType='" + secondType + '\'' +
                ", unit='" + unit + '\'' +
                ", parameter='" + parameter + '\'' +
                ", isFlag=" + isFlag +
                '}';
    }
}
