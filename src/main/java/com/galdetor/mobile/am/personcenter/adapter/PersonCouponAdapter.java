/*
 * Shows a list of coupons in an Android list view. Each row is inflated from the coupon item
 * layout, and its five text views are cached in a CouponHolder kept as the view's tag. The row is
 * then filled from the CouponBean at that position. The adapter keeps the caller's list itself, so
 * later edits to that list appear once the view is told the data changed.
 */
package com.galdetor.mobile.am.personcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.personcenter.bean.CouponBean;
import com.galdetor.mobile.am.personcenter.holder.CouponHolder;

import java.util.ArrayList;

public class PersonCouponAdapter extends BaseAdapter {
	/**
	 * Same list reference passed to the constructor; when it is empty no rows are drawn.
	 */
	private ArrayList<CouponBean> couponValidBeans;
	public PersonCouponAdapter(ArrayList<CouponBean> couponValidBeans) {
		super();
		this.couponValidBeans = couponValidBeans;
	}

	@Override
	public int getCount() {
		// Zero rows when ListUtils reports the list empty, otherwise one row per coupon; this
		// count also bounds the positions getView is asked for.
		return ListUtils.isEmpty(this.couponValidBeans) ? 0 : this.couponValidBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parents) {
		Context context = parents.getContext();
		CouponHolder couponHolder;
		// A null convertView means no row is free for reuse, so one is inflated and its text views
		// are looked up once; recycled rows skip the lookups and take the holder back from the
		// tag.
		if(convertView == null){
			couponHolder = new CouponHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_person_coupon_item, null);
			couponHolder.activity_coupon_price = ((TextView)convertView.findViewById(R.id.activity_coupon_price));
			couponHolder.activity_coupon_rule = ((TextView)convertView.findViewById(R.id.activity_coupon_rule));
			couponHolder.activity_coupon_name = ((TextView)convertView.findViewById(R.id.activity_coupon_name));
			couponHolder.activity_coupon_deadline = ((TextView)convertView.findViewById(R.id.activity_coupon_deadline));
			couponHolder.activity_coupon_userule = ((TextView)convertView.findViewById(R.id.activity_coupon_userule));
			convertView.setTag(couponHolder);
		}else{
			couponHolder = (CouponHolder) convertView.getTag();
		}
		// Every text view is rewritten on each call because a recycled row still shows the
		// previous coupon's text.
		CouponBean bean = this.couponValidBeans.get(position);
		couponHolder.activity_coupon_price.setText(bean.getCouponsPrice());
		couponHolder.activity_coupon_rule.setText(bean.getUseRuleDesc());
		couponHolder.activity_coupon_name.setText(bean.getCouponsName());
		// The raw end-date string follows a fixed validity label and is not reformatted.
		couponHolder.activity_coupon_deadline.setText("有效期至 " +bean.getEndDate());
		couponHolder.activity_coupon_userule.setText(bean.getCouponsDesc());
		return convertView;
	}
}
