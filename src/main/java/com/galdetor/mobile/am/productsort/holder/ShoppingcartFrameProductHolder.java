/*
 * Public view slots for one cart item row: name, parameter, quantity editor, price and delete
 * view. Nothing here assigns them, so each stays null until set.
 */
package com.galdetor.mobile.am.productsort.holder;

import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.am.shoppingcart.ShoppingcartFrameNumberEditBar;

public class ShoppingcartFrameProductHolder {
    public TextView shoppingcart_frame_item_name;
    public TextView shoppingcart_frame_item_parameter;
    public ShoppingcartFrameNumberEditBar shoppingcart_frame_item_number_edit;
    public TextView shoppingcart_frame_item_price;
    public View shoppingcart_frame_item_delete;
}
