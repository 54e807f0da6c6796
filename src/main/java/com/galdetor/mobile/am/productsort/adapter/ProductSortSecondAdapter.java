/*
 * Shows a list of second-level category names with one row highlighted as selected. The list and
 * the selected index are both held here. Either setter replaces its value and calls
 * notifyDataSetChanged so the list redraws. getView compares each position with itemClickPosition
 * to pick the selected or unselected style, and reuses row views through a holder kept in each
 * row's tag.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.productlist.bean.SecondCategoryBean;
import com.galdetor.mobile.am.productsort.holder.ProductSortFirstLvItemHolder;

import java.util.ArrayList;

public class ProductSortSecondAdapter extends BaseAdapter {
	private ArrayList<SecondCategoryBean> firstCategoryDtoListBeans;
	private Context mContext;

	// 当前选中的位置
	private int itemClickPosition = 0;

	public ProductSortSecondAdapter(Context context,
			ArrayList<SecondCategoryBean> firstCategoryDtoListBeans) {
		super();
		mContext = context;
		this.firstCategoryDtoListBeans = firstCategoryDtoListBeans;
	}

	@Override
	public int getCount() {
		// A null or empty list, as ListUtils.isEmpty judges it, gives zero rows, so the list asks
		// getView and getItem for no positions.
		return ListUtils.isEmpty(firstCategoryDtoListBeans) ? 0
				: firstCategoryDtoListBeans.size();
	}

	public ArrayList<SecondCategoryBean> getFirstCategoryDtoListBeans() {
		return firstCategoryDtoListBeans;
	}

	public void setFirstCategoryDtoListBeans(
			ArrayList<SecondCategoryBean> firstCategoryDtoListBeans) {
		this.firstCategoryDtoListBeans = firstCategoryDtoListBeans;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return firstCategoryDtoListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductSortFirstLvItemHolder holder;
		// Only a freshly inflated row looks up its two views. A recycled row reuses the holder
		// stored in its tag, so setTag must stay next to the inflation.
		if (convertView == null) {
			holder = new ProductSortFirstLvItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_product_sort_lv_item, null);
			holder.activity_product_sort_v_title = convertView
					.findViewById(R.id.activity_product_sort_v_title);
			holder.activity_product_sort_tv_title = (TextView) convertView
					.findViewById(R.id.activity_product_sort_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ProductSortFirstLvItemHolder) convertView.getTag();
		}
		SecondCategoryBean bean = firstCategoryDtoListBeans.get(position);

		// A null entry leaves the recycled title text as it was, but the selection styling below
		// is still applied.
		if (bean != null) {
			holder.activity_product_sort_tv_title.setText(bean.getCategoryName());
		}

		// Both branches set the visibility, background and text colour, so a recycled row that was
		// selected is fully reset when it is shown as unselected. Example: with itemClickPosition
		// 2, row 2 shows the marker view and orange text on white, and every other row hides the
		// marker.
		if (position == itemClickPosition) {
			holder.activity_product_sort_v_title.setVisibility(View.VISIBLE);
			holder.activity_product_sort_tv_title.setBackgroundResource(R.color.app_white_color);
			holder.activity_product_sort_tv_title.setTextColor(mContext.getResources().getColor(R.color.app_orange_color));
		} else {
			holder.activity_product_sort_v_title.setVisibility(View.GONE);
			holder.activity_product_sort_tv_title.setBackgroundResource(R.color.fragment_order_addaddress_bgcolor);
			holder.activity_product_sort_tv_title.setTextColor(mContext.getResources().getColor(R.color.app_black_color));
			
		}
		return convertView;
	}

	/**
	 * 获取 itemClickPosition
	 * 
	 * @return 返回 itemClickPosition
	 */
	public int getItemClickPosition() {
		return itemClickPosition;
	}

	/**
	 * 设置itemClickPosition
	 * 
	 * @param itemClickPosition
	 *            The itemClickPosition to set.
	 */
	public void setItemClickPosition(int itemClickPosition) {
		// All rows are redrawn so that the previously selected row loses its highlight.
		this.itemClickPosition = itemClickPosition;
		notifyDataSetChanged();
	}
}
