/*
 * RecyclerView holder for a second-level section, made of a title and a GridView of its entries.
 * Both views are looked up once, when the holder is built.
 */
package com.galdetor.mobile.am.productsort.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galdetor.mobile.R;

public class ProductSortRlvItemHolder extends RecyclerView.ViewHolder {
    public GridView activity_product_sort_gv_second_content;
    public TextView activity_product_sort_tv_second_title;
    public ProductSortRlvItemHolder(View itemView) {
        super(itemView);
        activity_product_sort_tv_second_title = (TextView)itemView.findViewById(R.id.activity_product_sort_tv_second_title);
        activity_product_sort_gv_second_content = (GridView) itemView.findViewById(R.id.activity_product_sort_gv_second_content);
        // Spacing is in pixels. If the layout lacks this id, findViewById returns null and this
        // call throws.
        activity_product_sort_gv_second_content.setVerticalSpacing(10);
        activity_product_sort_gv_second_content.setHorizontalSpacing(10);
    }
}
