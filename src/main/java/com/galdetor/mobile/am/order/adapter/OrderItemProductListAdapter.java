/*
 * Binds the products of one order in the order list to small rows. The caller supplies both the
 * context and the product list. getView reuses a recycled row or inflates a new one with its
 * holder in the tag. It then hands the item at that position to updateViewState, which fills in
 * picture, dictionary-mapped name, optional parameter, price with unit, and quantity. The context
 * is cast to Activity for picture sizing, so it must be an Activity.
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
import com.galdetor.mobile.am.order.bean.OrderProductItemBean;
import com.galdetor.mobile.am.order.holder.OrderItemProductItemViewHolder;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

public class OrderItemProductListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrderProductItemBean> orderProductItemBeans;
	
	public OrderItemProductListAdapter(Context c,ArrayList<OrderProductItemBean> orderProductItemBeans) {
		// The list's size is read here for logging, so the list passed in must not be null.
		Mlog.log("OrderItemProductListAdapter-商品列表适配器-"+orderProductItemBeans.size());
		this.orderProductItemBeans = orderProductItemBeans;
		mContext = c;
	}
	
	@Override
	public int getCount() {
		return ListUtils.isEmpty(orderProductItemBeans) ? 0 : orderProductItemBeans.size();
	}
	@Override
	public OrderProductItemBean getItem(int position) {
		return orderProductItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderItemProductItemViewHolder holder;
		if (null == convertView) {
			// Inflating against parent with attachToRoot false gives the row the parent's layout
			// params without adding it, because the list widget attaches rows itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_orderlist_item_productlist_item, parent, false);
			holder = new OrderItemProductItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemProductItemViewHolder) convertView.getTag();
		}		
		// getItem indexes the list directly, so the position must be below the list size.
		OrderProductItemBean orderProductItemBean = getItem(position);
		updateViewState(position, orderProductItemBean, holder);		
		return convertView;
	}
	
	/**
	 * 跟新单个订单商品显示状态
	 * @param position
	 * @param orderProductItemBean
	 * @param viewHolder
	 */
	private void updateViewState(int position, OrderProductItemBean orderProductItemBean, OrderItemProductItemViewHolder viewHolder){
		Mlog.log("OrderItemProductListAdapter-getView-updateViewState-orderProductItemBean="+orderProductItemBean+", viewHolder="+viewHolder);
		// If the bean or holder is null, nothing is updated and a recycled row keeps the previous
		// item's contents.
		if (orderProductItemBean != null && viewHolder != null) {//避免空指针
			String pictrueByScreen = FrameUtils.getPictrueByScreenForList((Activity)mContext, orderProductItemBean.getProductPic());
			viewHolder.productPic.setImageViewShape(NetworkImageView.ImageViewShape.Round);
			NetroidManager.displayImage(pictrueByScreen, viewHolder.productPic, R.drawable.homepage_list_item_pic_default);

			// The name is not shown as stored but as the result of the DictManager lookup for this
			// context.
			viewHolder.productName.setText(DictManager.getInstance(mContext).getDictShowData(orderProductItemBean.getProductName()));
			
			String parameter = orderProductItemBean.getParameter();
			if (!StringUtils.isEmpty(parameter)) {
				viewHolder.productParameter.setText(parameter);
				viewHolder.productParameter.setVisibility(View.VISIBLE);
			} else {
				// The old parameter text is left in place but hidden, so a recycled row never
				// shows it.
				viewHolder.productParameter.setVisibility(View.GONE);
			}
			// Builds price and unit into one label, e.g. price 12.5 with unit 件 gives
			// "价格：¥12.5/件".
			String productPrice = "价格：¥"+orderProductItemBean.getProductPrice()+"/"+orderProductItemBean.getUnit();
			viewHolder.productPrice.setText(productPrice);
			// Quantity has a space after the x, e.g. "x 3", unlike the "x3" in the order detail
			// rows.
			viewHolder.buyQty.setText("x "+orderProductItemBean.getBuyQty());
		}
	}

}
