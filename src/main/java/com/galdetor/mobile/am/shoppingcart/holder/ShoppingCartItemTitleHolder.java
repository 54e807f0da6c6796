/*
 * Holds the title TextView of a cart group header, found once in the given row view, and also
 * keeps that row view.
 */
package com.galdetor.mobile.am.shoppingcart.holder;

import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

public class ShoppingCartItemTitleHolder {

	private View v;
	public TextView titleText;

	public ShoppingCartItemTitleHolder(View v) {
		this.v = v;
		titleText = (TextView) v.findViewById(R.id.fragment_shopping_cart_item_title_tv);
	}

}
