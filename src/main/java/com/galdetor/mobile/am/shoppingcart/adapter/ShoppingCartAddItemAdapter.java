/*
 * Backs a RecyclerView with at most one row describing the product being added to the cart: its
 * name, image, price, product code, stock, delivery cycle and one attribute view per entry of its
 * parameter string. The starting quantity from the constructor is handed to the holder on each
 * bind.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ArrayUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.shoppingcart.holder.ShoppingCartAddItemHolder;
import com.galdetor.mobile.magic.customview.ProductAttributeSelectItemView;

public class ShoppingCartAddItemAdapter extends RecyclerView.Adapter<ShoppingCartAddItemHolder> {

	private CategoryProductBean addShoppingCartBean;
	private Context context;
	/**
	 * Quantity handed to the holder through setSelectNums after each bind.
	 */
	private int buyNumber=1;
	private String sellNumber="";

	public ShoppingCartAddItemAdapter(Context c,int buyNumber,CategoryProductBean addShoppingCartBean,String sellNumber) {
		Mlog.log("ShoppingCartAddItemAdapter-buyNumber="+buyNumber+", addShoppingCartBean="+addShoppingCartBean);
		context=c;
		this.buyNumber=buyNumber;
		this.addShoppingCartBean = addShoppingCartBean;
		this.sellNumber=sellNumber;
	}

	/**
	 * Stores the new value and rebinds the row through notifyDataSetChanged.
	 */
	public void setSellNumber(String sellNumber) {
		this.sellNumber = sellNumber;
		notifyDataSetChanged();
	}

	@Override
	public ShoppingCartAddItemHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View v = View.inflate(parent.getContext(), R.layout.fragment_shoppingcart_add_item, null);
		ShoppingCartAddItemHolder holder = new ShoppingCartAddItemHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ShoppingCartAddItemHolder holder, int position) {
		Mlog.log("ShoppingCartAddItemAdapter-onBindViewHolder-position="+position);
		// getItemCount is at most 1, so position 0 is the only row ever bound.
		if (position==0) {
			//当前添加的商品项
			holder.fragment_add_shoppingcart_item_rl_product.setVisibility(View.GONE);
			holder.fragment_add_shoppingcart_item_v_detail.setVisibility(View.GONE);
			holder.fragment_add_shoppingcart_item_tv_msg.setVisibility(View.VISIBLE);
			updateView(position, holder);
			holder.setSelectNums(this.buyNumber);
		}

	}
	private void updateView(int position,ShoppingCartAddItemHolder holder){
		Mlog.log("ShoppingCartAddItemAdapter-updateView-position="+position+", holder="+holder);
		//显示商品信息
		holder.position = position;
		holder.fragment_add_shoppingcart_item_tv_name.setText(addShoppingCartBean.getProductName());
		NetroidManager.displayImage(addShoppingCartBean.getImageUrl(), holder.fragment_add_shoppingcart_item_niv_pic, R.drawable.homepage_list_item_pic_default);
		String price=addShoppingCartBean.getMiddlePrice();
		holder.fragment_add_shoppingcart_item_tv_marketPrice.setText(price);
		holder.fragment_add_shoppingcart_item_tv_productcode.setText("商品编号："+addShoppingCartBean.getProductCode());
		holder.fragment_add_shoppingcart_item_tv_sellQty.setText("库存："+addShoppingCartBean.getSellQty()+" "+addShoppingCartBean.getUnit());
		// The raw stock value is also kept as the view's tag, alongside the labelled text.
		holder.fragment_add_shoppingcart_item_tv_sellQty.setTag(addShoppingCartBean.getSellQty());
		//配送周期
		String attributeMsg=addShoppingCartBean.getDeliveryCycle();
		// The delivery-cycle views are made visible only when a cycle is present.
		if(!StringUtils.isEmpty(attributeMsg)){
			holder.fragment_add_shoppingcart_item_v_attribute_msg.setVisibility(View.VISIBLE);
			holder.fragment_add_shoppingcart_item_tv_attribute_msg.setVisibility(View.VISIBLE);
			holder.fragment_add_shoppingcart_item_tv_attribute_msg.setText(attributeMsg);
		}
		holder.fragment_add_shoppingcart_item_tv_msg.setVisibility(View.GONE);
		//商品属性
		String parameter=addShoppingCartBean.getParameter();
		// Entries are separated by "|", escaped because split takes a regex: "{a}|{b}" gives "{a}"
		// and "{b}", whose braces addProductAttribute strips. A string with no "|" becomes a
		// single entry.
		if(!StringUtils.isEmpty(parameter)){
			String[] parameterArrays=null;
			if(parameter.contains("|")){
				parameterArrays=parameter.split("\\|");
			}else{
				parameterArrays=new String[]{parameter};
			}
			addProductAttribute(parameterArrays, holder.getPosition(),holder.fragment_add_shoppingcart_item_ll_attribute);
			holder.fragment_add_shoppingcart_item_v_attribute.setVisibility(View.VISIBLE);
			// When attributes are present, the price set above is replaced by "￥", the middle
			// price, "/" and the unit.
			holder.fragment_add_shoppingcart_item_tv_marketPrice.setText("￥"+addShoppingCartBean.getMiddlePrice()+"/"+addShoppingCartBean.getUnit());
		}
	}
	@Override
	public int getItemCount() {
		// One row when a bean was given, none for null.
		return addShoppingCartBean != null ? 1 : 0;
	}
	/**
	 * Rebuilds the attribute rows: existing ProductAttributeSelectItemView children are removed
	 * from last to first, so a removal never shifts the indices still to be checked. The new views
	 * are then inserted at indices 0 to n-1, ahead of any other children. Nothing happens for an
	 * empty array or a null layout.
	 */
	private void addProductAttribute(String[] parameterArrays,int parentPosition, LinearLayout llAttribute) {
		if(!ArrayUtils.isEmpty(parameterArrays) && llAttribute !=null){
			for (int j = llAttribute.getChildCount() - 1; j >= 0; j--) {
				if (llAttribute.getChildAt(j) instanceof ProductAttributeSelectItemView) {
					llAttribute.removeViewAt(j);
				}
			}
			for (int i = 0; i < parameterArrays.length; i++) {
				String datas=parameterArrays[i].replace("{", "").replace("}", "");
				ProductAttributeSelectItemView itemView = null;
				itemView = new ProductAttributeSelectItemView(context,datas,parentPosition,i);
				llAttribute.addView(itemView, i);
			}
		}
	}
}
