/*
 * Holds two public TextView references, a name view and a value view.
 */
package com.galdetor.mobile.am.shoppingcart.holder;

import android.widget.TextView;

public class PriceDetailItemHolder {

	public TextView include_attr_lv_item_view_tv_name, include_attr_lv_item_view_tv_value;

	public PriceDetailItemHolder() {
		super();
	}

}
