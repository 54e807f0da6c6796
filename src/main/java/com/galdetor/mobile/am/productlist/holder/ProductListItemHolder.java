/*
 * Looks up every child view of one product row once, when the holder is created, so a RecyclerView
 * adapter can bind data on each reuse without searching the view tree again. The fields are public
 * so the adapter writes to them directly.
 */
package com.galdetor.mobile.am.productlist.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.magic.customview.SelectNumberView;

public class ProductListItemHolder extends RecyclerView.ViewHolder {

    public NetworkImageView activity_product_list_item_niv_pic;
    public TextView activity_product_list_item_tv_name;
    public TextView activity_product_list_item_tv_productcode;
    public TextView activity_product_list_item_tv_brandName;
    public TextView activity_product_list_item_tv_marketPrice;
    public SelectNumberView activity_product_list_item_snv_num;
    public Button activity_product_list_item_btn_add;

    public ProductListItemHolder(View view) {
        super(view);
        activity_product_list_item_niv_pic = (NetworkImageView) view.findViewById(R.id.activity_product_list_item_niv_pic);
        // Set only here, so every row that reuses this holder keeps the round shape without the
        // adapter setting it again; if the layout lacks this id, findViewById returns null and
        // this call throws.
        activity_product_list_item_niv_pic.setImageViewShape(NetworkImageView.ImageViewShape.Round);//设置控件的显示的类型
        // Each cast assumes the layout uses these exact view types; any other type throws
        // ClassCastException when the holder is built.
        activity_product_list_item_tv_name = (TextView) view.findViewById(R.id.activity_product_list_item_tv_name);
        activity_product_list_item_tv_productcode = (TextView) view.findViewById(R.id.activity_product_list_item_tv_productcode);
        activity_product_list_item_tv_brandName = (TextView) view.findViewById(R.id.activity_product_list_item_tv_brandName);
        activity_product_list_item_tv_marketPrice = (TextView) view.findViewById(R.id.activity_product_list_item_tv_marketPrice);
        activity_product_list_item_snv_num = (SelectNumberView) view.findViewById(R.id.activity_product_list_item_snv_num);
        activity_product_list_item_btn_add = (Button) view.findViewById(R.id.activity_product_list_item_btn_add);
    }

}
