/*
 * Quantity control with a minus button, a number field and a plus button, inflated into itself on
 * construction. setupController must bind it to a ShoppingcartBaseAdapter and a row before the
 * buttons do anything. Each tap then works out the new count, writes it to the field, and stores
 * it through the adapter's setProductListBean. It also posts a ShoppingcartAddEvent with the
 * adapter's bean for that row. The isFrame flag, which subclasses can change by overriding
 * isFrame(), chooses between the frame layout and the regular layout.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;

import de.greenrobot.event.EventBus;

public class ShoppingcartNumberEditBar extends LinearLayout{
	public ImageView include_select_number_name_btn_minus;
	public EditText include_select_number_name_et_num;
	public ImageView include_select_number_name_btn_add;
	/**
	 * Field initializers run before the constructor body, so this is already set when initView
	 * reads it.
	 */
	public boolean isFrame = isFrame();

	protected boolean isFrame(){
		return false;
	}

	public void setupController(ShoppingcartBaseAdapter baseAdapter,int currentPosition){
		this.baseAdapter = baseAdapter;
		this.currentPosition = currentPosition;
		initLinstener();
	}
	/**
	 * Also records the section. currentSection stays -1 when the two-argument form is used.
	 */
	public void setupController(ShoppingcartBaseAdapter baseAdapter,int currentSection,int currentPosition, boolean isFrame){
		this.baseAdapter = baseAdapter;
		this.currentSection = currentSection;
		this.currentPosition = currentPosition;
		initLinstener();
	}
	/**
	 * An empty field reads as 0. Text that is not a number makes parseInt throw.
	 */
	public int getDefaultValue(){
		String number = include_select_number_name_et_num.getText().toString();
		if(StringUtils.isEmpty(number)){
			number="0";
		}
		return Integer.parseInt(number);
	}
	public void setDefaultValue(int number){
		include_select_number_name_et_num.setText(String.valueOf(number));
	}
	public ShoppingcartBaseAdapter baseAdapter;
	/**
	 * -1 marks a bar not yet bound to a row.
	 */
	public int currentSection = -1;
	public int currentPosition = -1;
	public boolean isFocus = false;
	public ShoppingcartNumberEditBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(getContext());
	}
	protected void initView(Context context){
		if(!isFrame){
			LayoutInflater.from(context).inflate(R.layout.shoppingcart_number_edit, this);
		}else{
			LayoutInflater.from(context).inflate(R.layout.shoppingcart_frame_number_edit, this);
		}
		include_select_number_name_btn_minus = (ImageView) findViewById(R.id.shoppingcart_item_minus);
		include_select_number_name_et_num = (EditText) findViewById(R.id.shoppingcart_item_et);
		include_select_number_name_btn_add = (ImageView) findViewById(R.id.shoppingcart_item_plus);
		// Puts the cursor after any text already in the field.
		include_select_number_name_et_num.setSelection(include_select_number_name_et_num.getText().length());
	}
	
	private void initLinstener(){
		// Listeners are attached only when an adapter is bound and it has no sections. Otherwise
		// the buttons keep whatever listener they had before.
		if(baseAdapter!=null&&!baseAdapter.hasSection){
			include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (baseAdapter != null) {
						String num = include_select_number_name_et_num
								.getText().toString();
						// Plus turns an empty field into 1 and otherwise adds one, capped at 9999.
						// Example: 9999 becomes 10000, which has five digits, so it is set back to
						// 9999.
						if (!StringUtils.isEmpty(num) && num != "0") {
							num = String.valueOf((Integer.parseInt(num) + 1));
							// 超过四位数时取上限
							if (num.length() > 4) {
								num = "9999";
							}
						} else {
							num = "1";
						}
						include_select_number_name_et_num.setText(num);
						// The count is stored before the event is posted, so subscribers read the
						// new count from the bean.
						baseAdapter.setProductListBean(currentPosition, Integer.parseInt(num));
						EventBus.getDefault().post(new ShoppingcartAddEvent((CategoryProductBean) baseAdapter.getProductBean(currentPosition)));
					}
				}
			});
		}
		if(baseAdapter!=null&&!baseAdapter.hasSection){
			include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (baseAdapter != null) {
						String num = include_select_number_name_et_num
								.getText().toString();
						// Minus turns an empty field into 0. A positive count drops by one and
						// zero or below becomes 0, so 1 becomes 0, 0 stays 0, and the count never
						// goes negative.
						if (!StringUtils.isEmpty(num) && num != "0") {
							int integerNum = Integer.parseInt(num);
							if (integerNum <= 0) {
								num = "0";
							} else {
								integerNum--;
								num = String.valueOf(integerNum);
							}
						} else {
							num = "0";
						}
						include_select_number_name_et_num.setText(num);
						// As with plus, the bean is updated before the event goes out.
						baseAdapter.setProductListBean(currentPosition, Integer.parseInt(num));
						EventBus.getDefault().post(new ShoppingcartAddEvent((CategoryProductBean) baseAdapter.getProductBean(currentPosition)));
					}
				}
			});
		}
	}
}
