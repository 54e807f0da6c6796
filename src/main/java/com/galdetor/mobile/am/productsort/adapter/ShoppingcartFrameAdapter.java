/*
 * Shows cart products in a list, each row with a name, optional parameter text, a line price and a
 * quantity bar. setupController gives each row's quantity bar this adapter and the row index. The
 * bar's buttons then change and read a product's count through setProductListBean and
 * getProductBean. getView reads the same count to draw the price and the number field. Deletion is
 * passed to an optional ShoppingItemClickListener.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.holder.ShoppingcartFrameProductHolder;
import com.galdetor.mobile.am.shoppingcart.ShoppingcartFrameNumberEditBar;

import java.util.ArrayList;

public class ShoppingcartFrameAdapter extends ShoppingcartBaseAdapter {
	private ArrayList<CategoryProductBean> productListBeans;
	private Context mContext;
	private int itemClickPosition = 0;
	private ShoppingItemClickListener shoppingItemClickListener;

	public ShoppingcartFrameAdapter(Context context,
			ArrayList<CategoryProductBean> productListBeans) {
		mContext = context;
		this.productListBeans = productListBeans;
	}

	@Override
	public int getCount() {
		return ListUtils.isEmpty(productListBeans) ? 0 : productListBeans.size();
	}

	protected ArrayList<CategoryProductBean> getProductListBeans() {
		return productListBeans;
	}

	protected void setProductListBeans(
			ArrayList<CategoryProductBean> productListBeans) {
		this.productListBeans = productListBeans;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return productListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected void setProductListBean(int i, int number) {
		// Positions at or past the end of the list are ignored.
		if (i < productListBeans.size()) {
			CategoryProductBean categoryProductBean = productListBeans
					.get(i);
			// Only the bean's count changes here. No notifyDataSetChanged is issued, so the row's
			// price stays as drawn until the list redraws.
			categoryProductBean.setCount(number);
		}
	}

	@Override
	protected Object getProductBean(int i) {
		if (i < productListBeans.size())
			return productListBeans.get(i);
		return null;
	}

	@Override
	public int getProductSelectNum(int i) {
		// Returns 0 for positions past the end, matching the null from getProductBean.
		if (i < productListBeans.size())
			return productListBeans.get(i).getCount();
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShoppingcartFrameProductHolder holder;
		if (convertView == null) {
			holder = new ShoppingcartFrameProductHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shoppingcart_frame_item, null);

			holder.shoppingcart_frame_item_name = (TextView) convertView
					.findViewById(R.id.shoppingcart_frame_item_name);
			holder.shoppingcart_frame_item_parameter = (TextView) convertView
					.findViewById(R.id.shoppingcart_frame_item_parameter);
			holder.shoppingcart_frame_item_price = (TextView) convertView
					.findViewById(R.id.shoppingcart_frame_item_price);
			holder.shoppingcart_frame_item_delete = convertView
					.findViewById(R.id.shoppingcart_frame_item_delete);
			holder.shoppingcart_frame_item_number_edit = (ShoppingcartFrameNumberEditBar) convertView
					.findViewById(R.id.shoppingcart_frame_item_number_edit);
			convertView.setTag(holder);
		} else {
			holder = (ShoppingcartFrameProductHolder) convertView.getTag();
		}
		final CategoryProductBean bean = productListBeans.get(position);
		if (bean != null) {
			String tempParameter = bean.getTempParameter();
			// The parameter line is hidden when empty and otherwise shown in parentheses, so red
			// becomes (red).
			if (StringUtils.isEmpty(tempParameter)) {
				holder.shoppingcart_frame_item_parameter.setVisibility(View.GONE);
			} else {
				holder.shoppingcart_frame_item_parameter.setVisibility(View.VISIBLE);
				holder.shoppingcart_frame_item_parameter.setText("("+bean.getTempParameter()+")");
			}
			holder.shoppingcart_frame_item_name.setText(bean.getProductName());
			// A price range such as 12.5~20 keeps only its lower bound, 12.5, and an empty price
			// counts as 0.0. The line total is that value times the count, e.g. 12.5 × 3 = 37.5,
			// formatted by PriceUtils and prefixed with the ¥ sign. Text that is not a number
			// makes parseDouble throw.
			String middlePrice = bean.getMiddlePrice();
			if(StringUtils.isEmpty(middlePrice)){
				middlePrice = "0.0";
			}else{
				String[] split = middlePrice.split("~");
				middlePrice=split[0];
			}
			holder.shoppingcart_frame_item_price
					.setText("\u00A5"
							+ PriceUtils.priceFormatPoint(Double
									.parseDouble(middlePrice)*bean.getCount()));
		}
		// The delete listener is rebound on every getView so it refers to this position's bean.
		// With no listener set, the tap does nothing.
		holder.shoppingcart_frame_item_delete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (shoppingItemClickListener != null)
							shoppingItemClickListener.onDeleteItemClick(bean);
					}
				});
		// Rebinding the quantity bar to this position makes its buttons act on the right product
		// after the row is recycled.
		holder.shoppingcart_frame_item_number_edit.setupController(this, position);
		// The number field is disabled so it cannot be typed into, and it is refilled from the
		// bean's count on every bind.
		if(holder.shoppingcart_frame_item_number_edit.include_select_number_name_et_num!= null){
			holder.shoppingcart_frame_item_number_edit.include_select_number_name_et_num.setEnabled(false);
			holder.shoppingcart_frame_item_number_edit.include_select_number_name_et_num.setText(String.valueOf(getProductSelectNum(position)));
		}
		return convertView;
	}

	public void setShoppingItemClickListener(
			ShoppingItemClickListener shoppingItemClickListener) {
		this.shoppingItemClickListener = shoppingItemClickListener;
	}

	public interface ShoppingItemClickListener {
		/**
		 * Receives the bean of the row whose delete view was tapped.
		 */
		void onDeleteItemClick(CategoryProductBean bean);
	}

}
