/*
 * Shows name/value price lines in a list view, each row putting one bean's name and value into two
 * text views. Rows are inflated from one layout, and their text views are cached in a holder
 * stored as the row's tag, so recycled rows skip the view lookups.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.shoppingcart.bean.PriceDetailBean;
import com.galdetor.mobile.am.shoppingcart.holder.PriceDetailItemHolder;

import java.util.List;

public class PriceDetailAdapter extends BaseAdapter {

	private List<PriceDetailBean> dataLists;

	public PriceDetailAdapter(List<PriceDetailBean> list) {
		dataLists = list;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so no row or item is requested from it.
		return ListUtils.isEmpty(dataLists) ? 0 : dataLists.size();
	}

	@Override
	public Object getItem(int position) {
		return dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the ids carry no meaning here.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PriceDetailItemHolder holder;
		if (view == null) {
			holder = new PriceDetailItemHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.include_attr_lv_item_view, null);
			holder.include_attr_lv_item_view_tv_name = (TextView) view
					.findViewById(R.id.include_attr_lv_item_view_tv_name);
			holder.include_attr_lv_item_view_tv_value = (TextView) view
					.findViewById(R.id.include_attr_lv_item_view_tv_value);
			view.setTag(holder);
		} else {
			// A recycled row already carries the holder built in the branch above, so only its
			// text is rebound below.
			holder = (PriceDetailItemHolder) view.getTag();
		}
		PriceDetailBean detailBean = dataLists.get(position);
		holder.include_attr_lv_item_view_tv_name.setText(detailBean.getName());
		holder.include_attr_lv_item_view_tv_value.setText(detailBean
				.getValue());
		return view;
	}
}
