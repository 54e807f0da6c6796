/*
 * Carries one product's display data for the add-to-cart flow: codes, name, prices, unit,
 * quantity, picture and text fields. Every field is a String, so prices and quantities arrive
 * unparsed and any arithmetic has to convert them first. The class only stores and returns values;
 * toString lists all eleven fields in quotes for logging.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

public class AddShoppingCartChildBean {

    private String threeType;
    private String productCode;
    private String productName;
    /**
     * marketPrice and agentPrice are separate strings; nothing here compares them or checks that
     * either is numeric, so an empty or non-numeric value passes through untouched.
     */
    private String marketPrice;
    private String agentPrice;
    private String unit;
    /**
     * sellQty is a String here, while ShoppingCartItemChildBean keeps its sellQty as an int, so
     * copying between the two needs a parse that can fail on non-numeric input.
     */
    private String sellQty;
    private String productPic;
    private String parameter;
    private String collocationInstruction;
    private String shoppingRemark;

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public String getCollocationInstruction() {
        return collocationInstruction;
    }

    public void setCollocationInstruction(String collocationInstruction) {
        this.collocationInstruction = collocationInstruction;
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

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(String agentPrice) {
        this.agentPrice = agentPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSellQty() {
        return sellQty;
    }

    public void setSellQty(String sellQty) {
        this.sellQty = sellQty;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getShoppingRemark() {
        return shoppingRemark;
    }

    public void setShoppingRemark(String shoppingRemark) {
        this.shoppingRemark = shoppingRemark;
    }

    /**
     * Null fields print as the text null inside the quotes, e.g. productPic='null', so a logged
     * null and a literal string null look alike.
     */
    @Override
    public String toString() {
        return "AddShoppingCartChildBean{" +
                "threeType='" + threeType + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", agentPrice='" + agentPrice + '\'' +
                ", unit='" + unit + '\'' +
                ", sellQty='" + sellQty + '\'' +
                ", productPic='" + productPic + '\'' +
                ", parameter='" + parameter + '\'' +
                ", collocationInstruction='" + collocationInstruction + '\'' +
                ", shoppingRemark='" + shoppingRemark + '\'' +
                '}';
    }
}
