/*
 * Shows a list of CategoryProductSuperBean rows, each with a name, an optional parameter in
 * parentheses, a line total, a delete button and a count field that cannot be typed in. getView
 * inflates a row or reuses one, fills it from the bean at that position, and passes this adapter
 * and the position to the row's number bar. Counts are read and written through
 * getProductSelectNum and setProductListBean, which both ignore positions at or past the end of
 * the list. Delete clicks go to whichever listener was last set through
 * setShoppingItemClickListener.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartBaseAdapter;
import com.galdetor.mobile.am.productsort.holder.ShoppingcartFrameProductHolder;
import com.galdetor.mobile.am.shoppingcart.ShoppingcartFrameNumberEditBar;
import com.galdetor.mobile.am.shoppingcart.bean.CategoryProductSuperBean;

import java.util.ArrayList;

/**
 * @ClassName: ShoppingcartFrameSuperAdapter 
 * @Description: 框单人购物车
 */
public class ShoppingcartFrameSuperAdapter extends ShoppingcartBaseAdapter {
	private int itemClickPosition = 0;
	private Context mContext;
	private ShoppingItemClickListener shoppingItemClickListener;
	 
	/**
	 * The list passed in is kept as given, so changes the caller makes to it show up after the
	 * next notifyDataSetChanged.
	 */
	private ArrayList<CategoryProductSuperBean> productListBeans;

    public ShoppingcartFrameSuperAdapter(Context context,ArrayList<CategoryProductSuperBean> productListBeans) {
        this.mContext = context;
        this. productListBeans=productListBeans;
    }
    
	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return ListUtils.isEmpty(productListBeans)?0:productListBeans.size();
	}
	
	protected ArrayList<CategoryProductSuperBean> getProductListBeans(){
		return productListBeans;
	}
	
	/**
	 * Replacing the list asks the ListView to redraw every row from the new data.
	 */
	protected void setProductListBeans(ArrayList<CategoryProductSuperBean> productListBeans){
		this.productListBeans=productListBeans;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return productListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	protected void setProductListBean(int position, int currentNum) {
		// Positions at or past the end are ignored, so a stale position cannot throw.
		if(position<productListBeans.size()){
			productListBeans.get(position).setCount(currentNum);
		}
	}
	
	@Override
	protected Object getProductBean(int position) {
		// Returns null rather than throwing for a position past the end.
		return position<productListBeans.size()? productListBeans.get(position):null;
	}
	
	@Override
	public int getProductSelectNum(int position) {
		// A position past the end counts as zero selected.
		return position<productListBeans.size()? productListBeans.get(position).getCount():0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShoppingcartFrameProductHolder holder;
		// A new row view caches its child views in a holder stored as the tag, so a recycled view
		// skips the lookups.
		if(convertView==null){
			holder = new ShoppingcartFrameProductHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shoppingcart_frame_item,null);
			holder.shoppingcart_frame_item_name=(TextView)convertView.findViewById(R.id.shoppingcart_frame_item_name);
			holder.shoppingcart_frame_item_parameter=(TextView)convertView.findViewById(R.id.shoppingcart_frame_item_parameter);
			holder.shoppingcart_frame_item_price=(TextView)convertView.findViewById(R.id.shoppingcart_frame_item_price);
			holder.shoppingcart_frame_item_delete=convertView.findViewById(R.id.shoppingcart_frame_item_delete);
			holder.shoppingcart_frame_item_number_edit =(ShoppingcartFrameNumberEditBar)convertView.findViewById(R.id.shoppingcart_frame_item_number_edit);
			convertView.setTag(holder);
		}else{
			holder= (ShoppingcartFrameProductHolder)convertView.getTag();
		}
		final CategoryProductSuperBean bean  = productListBeans.get(position);
		if(bean!=null){
			// The parameter line is hidden when empty, so a recycled row never keeps an old value
			// visible.
			if(StringUtils.isEmpty(bean.getTempParameter())){
				holder.shoppingcart_frame_item_parameter.setVisibility(View.GONE);
			}else{
				holder.shoppingcart_frame_item_parameter.setVisibility(View.VISIBLE);
				holder.shoppingcart_frame_item_parameter.setText("("+bean.getTempParameter()+")");
			}
			holder.shoppingcart_frame_item_name.setText(bean.getProductName());
			// Picks one unit price, then multiplies it by the count. Example: min "12~20" equal to
			// max: price "12~20", trimmed before "~" to "12"; with count 3 the total is
			// priceFormatPoint(36.0). An empty price becomes "0.0".
			String price=bean.getMinPrice();
			if(bean.getMinPrice().equals(bean.getMaxPrice())){
				price= bean.getMaxPrice();
			}else{
				price=price.split("~")[0];
			}
			if(StringUtils.isEmpty(price)){
				price="0.0";
			}else{
				price=price.split("~")[0];
			}
			holder.shoppingcart_frame_item_price.setText("¥"+ PriceUtils.priceFormatPoint(Double.parseDouble(price)*bean.getCount()));
		}
		// The listener is set again on every bind, so a recycled row deletes the bean it now
		// shows; the field is read at click time, so it may be set after binding.
		holder.shoppingcart_frame_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shoppingItemClickListener!=null){
					shoppingItemClickListener.onDeleteItemClick(bean);
				}
			}
		});
		
	    holder.shoppingcart_frame_item_number_edit.setupController(this,position);
	    
		// The count field is disabled so it can't be typed in, and it is filled with the stored
		// count for this position.
		if(holder.shoppingcart_frame_item_number_edit.include_select_number_name_et_num != null){
			holder.shoppingcart_frame_item_number_edit.include_select_number_name_et_num.setEnabled(false);
			holder.shoppingcart_frame_item_number_edit.include_select_number_name_et_num.setText(String.valueOf(getProductSelectNum(position)));
		}
		return convertView;
	}

	public void setShoppingItemClickListener(ShoppingItemClickListener shoppingItemClickListener) {
		this.shoppingItemClickListener = shoppingItemClickListener;
	}

	public interface ShoppingItemClickListener{
		public void onDeleteItemClick(CategoryProductSuperBean bean);
	}
}
