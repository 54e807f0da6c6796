/*
 * Holds the product-detail payload in two parts: a ProdcutDetailUpDto object and a
 * String-to-String map, each stored and read through plain accessors. ProductDetailRequest.parse
 * builds it from the response JSON via GsonUtil.jsonToBean.
 */
package com.galdetor.mobile.am.productdetail.bean;

import com.galdetor.mobile.am.shoppingcart.bean.ProdcutDetailUpDto;

import java.util.LinkedHashMap;

/**
 * 商品詳情
 **/
public class ProductDetailBean {
    private ProdcutDetailUpDto prodcutDetailUpDto;//商品详情上面属性
    /**
     * LinkedHashMap keeps entries in the order they were inserted.
     */
    private LinkedHashMap<String, String> prodcutDetailDownDto;//商品详情下面属性

    public ProdcutDetailUpDto getProdcutDetailUpDto() {
        return prodcutDetailUpDto;
    }

    public void setProdcutDetailUpDto(ProdcutDetailUpDto prodcutDetailUpDto) {
        this.prodcutDetailUpDto = prodcutDetailUpDto;
    }

    public LinkedHashMap<String, String> getProdcutDetailDownDto() {
        return prodcutDetailDownDto;
    }

    public void setProdcutDetailDownDto(LinkedHashMap<String, String> prodcutDetailDownDto) {
        this.prodcutDetailDownDto = prodcutDetailDownDto;
    }
}
