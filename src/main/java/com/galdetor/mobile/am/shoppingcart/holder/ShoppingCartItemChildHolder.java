/*
 * Gathers the views of one product row in the shopping cart list, along with the group position,
 * child position and item bean the row was built for. The constructor stores those three values
 * first, then finds each view in the row once. The quantity picker's controls are looked up inside
 * their own LinearLayout rather than the whole row. Public fields let the code that builds the row
 * read and update the views and the two counters directly.
 */
package com.galdetor.mobile.am.shoppingcart.holder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.ShoppingCartEditContainer;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemChildBean;

public class ShoppingCartItemChildHolder {

	private int groupPosition;
	private int childPosition;
	/**
	 * Both counters start at 0 and are public state; this class never changes them after
	 * construction.
	 */
	public int selNumbers = 0;
    public int beforeNumber = 0;

	public RelativeLayout layout;
    public CheckBox itemCheckBox;
	public TextView productNameText, priceText, parameterText, parameterPriceText,
			         countText, totalPriceText;
	public Button deleteButton;
	public NetworkImageView productImage;
	public ShoppingCartEditContainer moveEditContainer;
	public RelativeLayout understockedRl;
	public Button understockedBtnNumber, understockedBtnDel;
	public TextView understockedTextMsg;
	public LinearLayout selNumberLayout;
	public TextView include_select_number_tv_name;
	public ImageView include_select_number_name_btn_minus, include_select_number_name_btn_add;
	public EditText include_select_number_name_et_num;

	private ShoppingCartItemChildBean cartItemBean;
	private double totalPrice;

	/**
	 * Positions and bean are saved before any lookup. Each findViewById result is cast to its
	 * field's type, so a mismatched layout element raises ClassCastException.
	 */
	public ShoppingCartItemChildHolder(View view, int groupPosition, int childPosition,
			ShoppingCartItemChildBean cartItemBean) {

		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.cartItemBean  = cartItemBean;

		layout = (RelativeLayout) view.findViewById(R.id.fragment_shoppingcart_listitem_layout);
        itemCheckBox = (CheckBox) view.findViewById(R.id.fragment_shoppingcart_listitem_checkbox);
        moveEditContainer = (ShoppingCartEditContainer) view.findViewById(R.id.fragment_shopping_cart_item_ec);
        productNameText = (TextView) view.findViewById(R.id.fragment_shoppingcart_listitem_productName);
        priceText = (TextView) view.findViewById(R.id.fragment_shoppingcart_listitem_marketPrice);
        parameterText = (TextView) view.findViewById(R.id.fragment_shoppingcart_listitem_tv_parameter);
        parameterPriceText = (TextView) view.findViewById(R.id.fragment_shoppingcart_listitem_tv_parameter_price);
        countText = (TextView) view.findViewById(R.id.fragment_shoppingcart_listitem_count);
        totalPriceText = (TextView) view.findViewById(R.id.fragment_shoppingcart_listitem_totalprice);

        deleteButton = (Button) view.findViewById(R.id.fragment_shoppingcart_item_delete);
        productImage = (NetworkImageView) view.findViewById(R.id.fragment_shoppingcart_listitem_img);

        // These are found like the other views; findViewById returns null for an id the row lacks,
        // so later code that uses these fields must allow for null.
        understockedRl = (RelativeLayout) view.findViewById(R.id.fragment_shopping_cart_lv_item_understocked_rl);
        understockedTextMsg = (TextView) view.findViewById(R.id.fragment_shopping_cart_lv_item_understocked_tv_msg);
        understockedBtnNumber = (Button) view.findViewById(R.id.fragment_shopping_cart_lv_item_understocked_btn_number);
        understockedBtnDel = (Button) view.findViewById(R.id.fragment_shopping_cart_lv_item_understocked_btn_del);

        selNumberLayout = (LinearLayout) view.findViewById(R.id.fragment_shoppingcart_listitem_sel_number);
        // These four lookups start from selNumberLayout, so the row must contain that layout. If
        // it is missing, selNumberLayout is null and the first call here throws
        // NullPointerException.
        include_select_number_tv_name = (TextView) selNumberLayout.findViewById(R.id.include_select_number_tv_name);
        include_select_number_name_btn_minus = (ImageView) selNumberLayout.findViewById(R.id.include_select_number_name_btn_minus);
        include_select_number_name_btn_add = (ImageView) selNumberLayout.findViewById(R.id.include_select_number_name_btn_add);
        include_select_number_name_et_num = (EditText) selNumberLayout.findViewById(R.id.include_select_number_name_et_num);

	}


}
