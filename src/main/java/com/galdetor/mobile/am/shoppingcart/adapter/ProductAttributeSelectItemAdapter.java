/*
 * Turns an array of attribute strings into ProductAttributeSelectItemView rows, each built with
 * the enclosing row's position and its own index. Each view is tagged with the position it was
 * built for and is reused only for that same position.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.magic.customview.ProductAttributeSelectItemView;

public class ProductAttributeSelectItemAdapter extends BaseAdapter{

	private int parentPosition;
	private String[] parameterArrays;
	private Context context;
	
	public ProductAttributeSelectItemAdapter(Context context, int parentPosition, String[] parameterArrays) {
		// The array must be non-null: its length is read here for the log and later by getCount.
		Mlog.log("ProductAttributeSelectItemAdapter=context="+context+", parentPosition="+parentPosition+", parameterArrays="+parameterArrays.length);
		this.context=context;
		this.parentPosition=parentPosition;
		this.parameterArrays=parameterArrays;
	}
	
	@Override
	public int getCount() {
		return parameterArrays.length;
	}

	@Override
	public Object getItem(int position) {
		return parameterArrays[position];
	}

	@Override
	public long getItemId(int position) {
		// All items report id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ProductAttributeSelectItemView itemView = null;
		// Builds a view when there is none to recycle or the recycled one was built for another
		// position; a recycled view for the same position is returned as it is.
		if (view == null || !Integer.valueOf(position).equals(view.getTag())) {
			// Curly braces are stripped before the text reaches the view, so "{x}" becomes "x".
			String datas=parameterArrays[position].replace("{", "").replace("}", "");
			itemView = new ProductAttributeSelectItemView(context,datas,parentPosition,position);
			view=itemView;
			// The tag is the boxed position, which the check above compares with equals on the
			// next call.
			view.setTag(position);
			Mlog.log("ProductAttributeSelectItemAdapter-高度计算-"+view.getMeasuredHeight()+itemView.getMeasuredHeight()+"");
		}
		return view;
	}
}
