/*
 * Holds a product's headline data: code, name, brand, pictures, two prices, sales count, unit and
 * image address. Each field has a plain getter and setter, and toString prints every field. No
 * checking is done, so callers decide what empty or zero values mean.
 */
package com.galdetor.mobile.am.productdetail.bean;

import java.util.ArrayList;

public class ProductDetailBeanTitle {
	/**
	 * Shares its name with the threeType parameter that ProductDetailRequest sends; when unset it
	 * is null.
	 */
	private String threeType;
    private String productCode;// 产品编号
    private String productName;// 产品名称
    private String brandName;// 品牌
    /**
     * The setter stores the given list reference and the getter returns it, so later changes to
     * that list show through this bean.
     */
    private ArrayList<String> productPic;//图片
    /**
     * Both prices are double and default to 0.0, so an unset price looks the same as a zero price.
     */
    private double marketPrice;// 市场价
    private double agentPrice;// 代理价
    /**
     * An int count, 0 until set.
     */
    private int sellQty;// 销量
    private String unit;// 单位
    private String productImageUrl;// 图片地址

    public String getThreeType() {
		return threeType;
	}

	public void setThreeType(String threeType) {
		this.threeType = threeType;
	}

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setProductPic(ArrayList<String> productPic) {
        this.productPic = productPic;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSellQty(int sellQty) {
        this.sellQty = sellQty;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public int getSellQty() {
        return sellQty;
    }


    public ArrayList<String> getProductPic() {
        return productPic;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Wraps String fields in single quotes, so a null one prints as 'null'. productPic uses
     * ArrayList.toString, giving output such as [a.jpg, b.jpg].
     */
    @Override
	public String toString() {
		return "ProductDetailBeanTitle{" +
				"threeType='" + threeType + '\'' +
				", productCode='" + productCode + '\'' +
				", productName='" + productName + '\'' +
				", brandName='" + brandName + '\'' +
				", productPic=" + productPic +
				", marketPrice=" + marketPrice +
				", agentPrice=" + agentPrice +
				", sellQty=" + sellQty +
				", unit='" + unit + '\'' +
				", productImageUrl='" + productImageUrl + '\'' +
				'}';
	}




}
