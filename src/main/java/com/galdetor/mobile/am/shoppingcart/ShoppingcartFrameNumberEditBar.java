/*
 * Frame variant of the cart number editor: it keeps the parent's constructor and behaviour and
 * only reports isFrame() as true.
 */
package com.galdetor.mobile.am.shoppingcart;

import android.content.Context;
import android.util.AttributeSet;

import com.galdetor.mobile.am.productsort.adapter.ShoppingcartNumberEditBar;

public class ShoppingcartFrameNumberEditBar extends ShoppingcartNumberEditBar {

	public ShoppingcartFrameNumberEditBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected boolean isFrame() {
		return true;

	}

}
