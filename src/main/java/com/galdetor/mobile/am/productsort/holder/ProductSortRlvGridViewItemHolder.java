/*
 * Holds a grid item's network image and name label, both null until outside code assigns them.
 */
package com.galdetor.mobile.am.productsort.holder;

import android.widget.TextView;

import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

public class ProductSortRlvGridViewItemHolder {
    public NetworkImageView activity_product_sort_rlv_gview_item_niv_pic;
    public TextView activity_product_sort_rlv_gview_item_tv_name;
}
