/*
 * Builds its rows once in the constructor from the popup type and never changes them afterwards.
 * getItem gives a ListItem, and the caller acts on its actionTag.
 */
package com.galdetor.mobile.am.productlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;

import java.util.ArrayList;

/**
 * 商品列表的排序弹出框：每行一种排序方式，点击后由 ProductListActivity 按行的 actionTag 排序
 * （0 默认，1 价格从低到高，2 价格从高到低，3 品牌）。
 */
public class AddAdapter extends BaseAdapter {

	/** 弹出框类型：排序 */
	public static final int TYPE_SORT = 0;

	public static class ListItem {
		public final String text;
		/**
		 * For TYPE_SORT each actionTag equals the row's position, 0 to 3.
		 */
		public final int actionTag;

		public ListItem(String text, int actionTag) {
			this.text = text;
			this.actionTag = actionTag;
		}
	}

	private Context context;

	private ArrayList<ListItem> items = new ArrayList<ListItem>();

	/**
	 * @param type 弹出框类型，目前只有 TYPE_SORT（排序），其他类型没有条目
	 */
	public AddAdapter(Context context, int type) {
		this.context = context;
		if (type == TYPE_SORT) {
			items.add(new ListItem("默认排序", 0));
			items.add(new ListItem("价格从低到高", 1));
			items.add(new ListItem("价格从高到低", 2));
			items.add(new ListItem("按品牌排序", 3));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ListItem typed as Object, so callers cast it back to ListItem to read
		// actionTag.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no view holder here: the TextView is looked up again on every bind, whether
			// the row is new or recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_add_items_row, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.popmenu_add_items_row_tv);
		textView.setText(items.get(position).text);
		return convertView;
	}
}
