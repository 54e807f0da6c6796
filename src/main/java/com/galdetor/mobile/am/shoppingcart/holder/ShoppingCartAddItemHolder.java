/*
 * Caches the child views of one row in the add-to-cart list so that a RecyclerView adapter can
 * bind data without looking the views up again. The constructor finds every view once in the
 * inflated row and exposes each as a public field. The quantity layout is reached through its
 * enclosing container rather than the whole row. Two ints travel with the holder: a public
 * position, and a private selection count that getSelectNums and setSelectNums read and write.
 */
package com.galdetor.mobile.am.shoppingcart.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

/**
 * 加入购物车页面的列表子项的绑定类
 *
 */
public class ShoppingCartAddItemHolder extends RecyclerView.ViewHolder{

	/**
	 * Starts at 0, and nothing in this class changes it, so it holds only what a caller stores.
	 */
	public int position = 0;

	public RelativeLayout fragment_add_shoppingcart_item_rl_product;
	public TextView fragment_add_shoppingcart_item_tv_group_name;
	public View fragment_add_shoppingcart_item_v_group;

	public NetworkImageView fragment_add_shoppingcart_item_niv_pic;
	public TextView fragment_add_shoppingcart_item_tv_name;
	public TextView fragment_add_shoppingcart_item_tv_marketPrice;
	public TextView fragment_add_shoppingcart_item_tv_productcode;
	public TextView fragment_add_shoppingcart_item_tv_sellQty;
	public LinearLayout fragment_add_shoppingcart_item_ll_attribute;
	public View fragment_add_shoppingcart_item_v_detail;

	public View fragment_add_shoppingcart_item_v_attribute_msg;
	public TextView fragment_add_shoppingcart_item_tv_attribute_msg;

	public View fragment_add_shoppingcart_item_v_attribute;
	public TextView fragment_add_shoppingcart_item_tv_msg;
	public View fragment_add_shoppingcart_item_v_end;

	/**
	 * Private and used only in the constructor, as the search root for the quantity layout.
	 */
	private RelativeLayout fragment_add_shoppingcart_item_rl_num;

	public LinearLayout fragment_add_shoppingcart_item_layout_num;


	/**
	 * Each lookup casts the result of findViewById to the type its field declares, so a layout
	 * element of another type makes construction fail with ClassCastException.
	 */
	public ShoppingCartAddItemHolder(View view) {
		super(view);

		fragment_add_shoppingcart_item_rl_product = (RelativeLayout) view.findViewById(R.id.fragment_add_shoppingcart_item_rl_product);
		fragment_add_shoppingcart_item_tv_group_name = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_group_name);
		fragment_add_shoppingcart_item_v_group = view.findViewById(R.id.fragment_add_shoppingcart_item_v_group);


		fragment_add_shoppingcart_item_niv_pic = (NetworkImageView) view.findViewById(R.id.fragment_add_shoppingcart_item_niv_pic);
		fragment_add_shoppingcart_item_tv_name = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_name);
		fragment_add_shoppingcart_item_tv_marketPrice = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_marketPrice);
		fragment_add_shoppingcart_item_tv_productcode = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_productcode);
		fragment_add_shoppingcart_item_tv_sellQty = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_sellQty);
		fragment_add_shoppingcart_item_ll_attribute = (LinearLayout) view.findViewById(R.id.fragment_add_shoppingcart_item_ll_attribute);
		fragment_add_shoppingcart_item_v_detail = view.findViewById(R.id.fragment_add_shoppingcart_item_v_detail);

		fragment_add_shoppingcart_item_v_attribute_msg = view.findViewById(R.id.fragment_add_shoppingcart_item_v_attribute_msg);
		fragment_add_shoppingcart_item_tv_attribute_msg = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_attribute_msg);

		fragment_add_shoppingcart_item_v_attribute = view.findViewById(R.id.fragment_add_shoppingcart_item_v_attribute);
		fragment_add_shoppingcart_item_tv_msg = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_msg);
		fragment_add_shoppingcart_item_v_end = view.findViewById(R.id.fragment_add_shoppingcart_item_v_end);

		fragment_add_shoppingcart_item_rl_num = (RelativeLayout) view.findViewById(R.id.fragment_add_shoppingcart_item_rl_num);

		// This view is searched inside the quantity container, not the whole row, so that
		// container must exist in the inflated layout. If it is missing, the chained call fails on
		// a null reference.
		fragment_add_shoppingcart_item_layout_num = (LinearLayout) fragment_add_shoppingcart_item_rl_num.findViewById(R.id.fragment_add_shoppingcart_item_layout_num);
	}

	/**
	 * Returns the count last stored by setSelectNums, or 0 if none was stored.
	 */
	public int getSelectNums() {
		return selectNums;
	}

	public void setSelectNums(int selectNums) {
		this.selectNums = selectNums;
	}

	/**
	 * The count lives on the holder, and RecyclerView reuses holders for different rows. A value
	 * left here therefore carries over to whichever row is bound next unless the adapter resets
	 * it.
	 */
	private int selectNums = 0;


}
