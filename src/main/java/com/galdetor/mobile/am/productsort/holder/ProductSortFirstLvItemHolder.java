/*
 * Row view slots in public fields, each null until outside code assigns it.
 */
package com.galdetor.mobile.am.productsort.holder;

import android.view.View;
import android.widget.TextView;

public class ProductSortFirstLvItemHolder {
    public View activity_product_sort_v_title;
    public TextView activity_product_sort_tv_title;
}
