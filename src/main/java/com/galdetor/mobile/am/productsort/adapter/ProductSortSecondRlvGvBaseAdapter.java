/*
 * Fills a sub-category's grid with third-level categories, each cell showing a name and an image
 * loaded from the network. Tapping a cell logs an analytics event with the item's type. It then
 * posts a ProductSortSecondRlvGvEvent carrying the tapped bean on the default EventBus, where a
 * subscriber to that event handles the tap. The adapter only reads the list it is given.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.productsort.bean.ThreeCategoryDtoDtoListBean;
import com.galdetor.mobile.am.productsort.event.ProductSortSecondRlvGvEvent;
import com.galdetor.mobile.am.productsort.holder.ProductSortRlvGridViewItemHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ProductSortSecondRlvGvBaseAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ThreeCategoryDtoDtoListBean> threeCategoryDtoList;

	public ProductSortSecondRlvGvBaseAdapter(Context context,
			ArrayList<ThreeCategoryDtoDtoListBean> threeCategoryDtoList) {
		super();
		Mlog.log("ProductSortSecondRlvGvBaseAdapter-threeCategoryDtoList="
				+ threeCategoryDtoList);
		this.context = context;
		this.threeCategoryDtoList = threeCategoryDtoList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero cells. This count also drives the row measuring done by
		// ProductSortSecondRlvAdapter.
		return ListUtils.isEmpty(threeCategoryDtoList) ? 0
				: threeCategoryDtoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductSortRlvGridViewItemHolder holder;
		// New cells are inflated with a null parent and cache their two views in a holder stored
		// in the tag. Recycled cells reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_product_sort_rlv_gview_item, null);
			holder = new ProductSortRlvGridViewItemHolder();
			holder.activity_product_sort_rlv_gview_item_tv_name = (TextView) convertView
					.findViewById(R.id.activity_product_sort_rlv_gview_item_tv_name);
			holder.activity_product_sort_rlv_gview_item_niv_pic = (NetworkImageView) convertView
					.findViewById(R.id.activity_product_sort_rlv_gview_item_niv_pic);
			convertView.setTag(holder);
		} else {
			holder = (ProductSortRlvGridViewItemHolder) convertView.getTag();
		}
		final ThreeCategoryDtoDtoListBean bean = threeCategoryDtoList
				.get(position);
		holder.activity_product_sort_rlv_gview_item_tv_name.setText(bean.getThreeName());
		NetroidManager.displayImage(bean.getImgUrl(),
				holder.activity_product_sort_rlv_gview_item_niv_pic,
				R.drawable.logo_icon);
		// A new listener is set on every getView so it captures the bean for this position rather
		// than the one the recycled cell showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Mlog.log("ProductSortSecondRlvGvBaseAdapter-点击了分类-bean="
						+ String.valueOf(bean));
				MobclickAgent.onEvent(v.getContext(),
						"allCateClick", bean.getThreeType());
				// The event carries the bean itself, so subscribers receive the tapped category's
				// full data.
				EventBus.getDefault().post(new ProductSortSecondRlvGvEvent(bean));
			}
		});
		return convertView;
	}

}
