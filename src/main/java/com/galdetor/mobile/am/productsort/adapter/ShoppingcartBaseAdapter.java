/*
 * Base adapter whose methods all return empty results: zero counts, null items and setters that do
 * nothing. Subclasses override the ones they need. ShoppingcartNumberEditBar works with carts only
 * through this type. It checks hasSection and calls setProductListBean and getProductBean with its
 * stored position.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ShoppingcartBaseAdapter extends BaseAdapter {
	
	/**
	 * When true, ShoppingcartNumberEditBar attaches no plus or minus listeners. It is false unless
	 * a subclass sets it.
	 */
	protected boolean hasSection = false;

	@Override
	public int getCount() {
		return 0;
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
		return null;
	}

	protected void setProductListBean(int i,int number) {
	}

	protected void setProductListBean(int section,int i,int number) {
	}

	protected int getProductSelectNum(int i) {
		return 0;
	}

	protected Object getProductBean(int i) {
		return null;
	}

	protected Object getAnimateIcon(int section, int position) {
		return null;
		
	}

	protected void setAnimateIcon(int section, int position,Object icon) {
	}

	protected Object getProductBean(int section,int i) {
		
		return null;
	}

	protected void setProductBean(int section, int position,
			Object changeItemBean) {
	}

	protected int getProductSelectNum(int section, int position) {
		return 0;
	}

}
