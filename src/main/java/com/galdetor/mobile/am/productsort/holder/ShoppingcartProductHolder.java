/*
 * Public view slots for one product row in the sort list, plus three int markers. Outside code
 * fills and reads all of them directly.
 */
package com.galdetor.mobile.am.productsort.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartNumberEditBar;

public class ShoppingcartProductHolder {
    /**
     * These three start at -1 instead of Java's default 0, so a holder not yet given values does
     * not read as index 0.
     */
    public int selNumbers = -1;
    public int section = -1;
    public int position = -1;

    public View product_sort_alternative;
    public ShoppingcartNumberEditBar product_sort_alternative_number_edit;
    public NetworkImageView product_sort_icon;
    public TextView product_sort_name;
    public TextView product_sort_parameter;
    public TextView product_sort_brand;
    public ImageView product_sort_delete;
    public View product_sort_more;
    public TextView product_sort_price;
    public TextView product_sort_total;

    public TextView product_sort_popular_name;
    public View product_sort_special_note_container;
    public TextView product_sort_special_note;
    
    public View product_sort_more_divider;
}
