/*
 * Binds the product lines of a single order detail to list rows. The constructor takes the product
 * list out of the detail bean, and getCount and getItem read that list. getView inflates a row or
 * reuses a recycled one, keeps the row's holder in the view tag, and fills in picture, name,
 * price, quantity and an optional parameter with its extra price. The context is taken from the
 * first parent passed to getView and is cast to Activity for picture sizing, so that parent must
 * belong to an Activity.
 */
package com.galdetor.mobile.am.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.order.bean.OrderDetailBean;
import com.galdetor.mobile.am.order.bean.OrderProductItemBean;
import com.galdetor.mobile.am.order.holder.OrderDetailProductItemViewHolder;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {
	
   public static final String TAG = OrderDetailAdapter.class.getSimpleName();
	
	private Context mContext;
	
	private OrderDetailBean mOrderDetailBean;	
	/**
	 * Starts empty so that a null detail bean gives a count of 0; otherwise it is replaced by
	 * whatever list the bean's getter returns.
	 */
	private ArrayList<OrderProductItemBean> mOrderDetailProductItemList = new ArrayList<OrderProductItemBean>();
	
	public OrderDetailAdapter(OrderDetailBean orderDetailBean) {
		this.mOrderDetailBean = orderDetailBean;
		if (null != this.mOrderDetailBean) {
			this.mOrderDetailProductItemList = this.mOrderDetailBean.getOrderProductDtoList();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Mlog.log(TAG, "getView");
		// The context is captured once, from the first parent, and reused on later calls; the
		// picture step below casts it to Activity.
		if (null == this.mContext) {
			this.mContext = parent.getContext();
		}
		OrderDetailProductItemViewHolder viewHolder;
		// A row is inflated only when no view is recycled; a recycled row gets its holder back
		// from the tag instead of building a new one.
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderdetail_productlist_item, null);
			viewHolder = new OrderDetailProductItemViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderDetailProductItemViewHolder) convertView.getTag();
		}
		if (!ListUtils.isEmpty(this.mOrderDetailProductItemList)) {
			OrderProductItemBean orderProductItemBean = this.mOrderDetailProductItemList.get(position);
			if (null != orderProductItemBean) {
				String pictrueByScreen = FrameUtils.getPictrueByScreenForList((Activity)mContext, orderProductItemBean.getProductPic());
				viewHolder.order_detail_productPic.setImageViewShape(NetworkImageView.ImageViewShape.Round);
				NetroidManager.displayImage(pictrueByScreen, viewHolder.order_detail_productPic, R.drawable.homepage_list_item_pic_default);
				viewHolder.order_detail_productName.setText(orderProductItemBean.getProductName());
				// Price and quantity are plain concatenations, so price 12.5 with quantity 3 shows
				// "¥ 12.5" and "x3".
				viewHolder.order_detail_productPrice.setText("¥ " + orderProductItemBean.getProductPrice());
				viewHolder.order_detail_buyQty.setText("x" + orderProductItemBean.getBuyQty());
				String parameter = orderProductItemBean.getParameter();
				// The parameter row is shown only for a non-empty parameter, and its extra price
				// gets the prefix "+ ¥ ", e.g. "+ ¥ 2".
				if (!StringUtils.isEmpty(parameter)) {
					viewHolder.order_detail_parameter.setText(orderProductItemBean.getParameter());
					viewHolder.order_detail_parameter.setVisibility(View.VISIBLE);
					viewHolder.order_detail_parameter_price.setText("+ ¥ "+orderProductItemBean.getParameterPrice());
				} else {
					// recycled views must not keep a previous item's parameter
					viewHolder.order_detail_parameter.setVisibility(View.GONE);
					viewHolder.order_detail_parameter_price.setText("");
				}
			}			
		}
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so a position at or past the list size throws
		// IndexOutOfBoundsException.
		return this.mOrderDetailProductItemList.get(position);
	}

	@Override
	public int getCount() {
		return ListUtils.isEmpty(this.mOrderDetailProductItemList) ? 0 : this.mOrderDetailProductItemList.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever rows before it are
		// added or removed.
		return position;
	}

}
