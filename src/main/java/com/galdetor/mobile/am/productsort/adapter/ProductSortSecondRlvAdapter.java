/*
 * Binds a vertical list of sub-categories, each row showing a title and a two-column grid of its
 * third-level entries. On every bind, updateView builds a new ProductSortSecondRlvGvBaseAdapter
 * for the row's grid. The static setListViewHeightBasedOnChildren then measures the grid's cells
 * and fixes its height. The list passed to the constructor is kept as the same reference.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.productsort.bean.SecondCategoryDtoDtoListBean;
import com.galdetor.mobile.am.productsort.bean.ThreeCategoryDtoDtoListBean;
import com.galdetor.mobile.am.productsort.holder.ProductSortRlvItemHolder;

import java.util.ArrayList;

public class ProductSortSecondRlvAdapter extends
		RecyclerView.Adapter<ProductSortRlvItemHolder> {

	private ArrayList<SecondCategoryDtoDtoListBean> listBeans;

	public ProductSortSecondRlvAdapter(
			ArrayList<SecondCategoryDtoDtoListBean> listBeans) {
		Mlog.log("ProductSortSecondRlvAdapter-listBeans=" + listBeans);
		this.listBeans = listBeans;
	}

	@Override
	public ProductSortRlvItemHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.activity_product_sort_rlv_item, parent, false);
		ProductSortRlvItemHolder holder = new ProductSortRlvItemHolder(itemView);
		return holder;
	}

	@Override
	public void onBindViewHolder(ProductSortRlvItemHolder holder, int position) {
		SecondCategoryDtoDtoListBean bean = listBeans.get(position);
		// A null entry skips binding, so the recycled holder keeps showing whatever it showed
		// last.
		if (bean != null) {
			updateView(holder, bean, position);
		}
	}

	private void updateView(ProductSortRlvItemHolder holder,
			SecondCategoryDtoDtoListBean bean, int position) {
		String secondName = bean.getSecondName();
		holder.activity_product_sort_tv_second_title.setText(secondName);
		ArrayList<ThreeCategoryDtoDtoListBean> threeCategoryDtoList = bean
				.getThreeCategoryDtoList();

		// A new grid adapter is built on each bind, so the grid always shows this position's
		// entries even when the holder is recycled.
		ProductSortSecondRlvGvBaseAdapter baseAdapter = new ProductSortSecondRlvGvBaseAdapter(
				holder.itemView.getContext(), threeCategoryDtoList);

		holder.activity_product_sort_gv_second_content.setAdapter(baseAdapter);

		// The height must be set after setAdapter, because the measuring reads the grid's adapter.
		// With no adapter, the method does nothing.
		setListViewHeightBasedOnChildren(holder.activity_product_sort_gv_second_content);
		baseAdapter.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return ListUtils.isEmpty(listBeans) ? 0 : listBeans.size();
	}

	/**
	 * Takes the first item of each row of two as that row's height and sums those heights, adding
	 * 10 px per row. Example: 5 items give i = 0, 2, 4, which is three rows, so at 100 px each the
	 * total is 330. The grid's layout params are cast to MarginLayoutParams to set 15 px top and
	 * bottom margins.
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {

		ListAdapter listAdapter = gridView.getAdapter();

		if (listAdapter != null) {

			// 固定列宽，有多少列

			int col = 2;

			int totalHeight = 0;

			// i每次加上列数，并且i要小于总的数量

			for (int i = 0; i < listAdapter.getCount(); i += col) {

				// 获取listView的每一个item

				View listItem = listAdapter.getView(i, null, gridView);

				// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height
				// whatever the grid's width.
				listItem.measure(0, 0);

				// 累加高度

				int measuredHeight = listItem.getMeasuredHeight();
				Mlog.log("setListViewHeightBasedOnChildren-measuredHeight="
						+ measuredHeight);
				totalHeight += measuredHeight + 10;
			}
			Mlog.log("setListViewHeightBasedOnChildren-totalHeight="
					+ totalHeight);
			// 获取listView的布局参数

			ViewGroup.LayoutParams params = gridView.getLayoutParams();

			// 设置高度和margin

			params.height = totalHeight;
			((ViewGroup.MarginLayoutParams) params).setMargins(0, 15, 0, 15);

			// 设置参数

			gridView.setLayoutParams(params);

		}

	}

}
