/*
 * Lists CategoryProductBean rows, each with an icon, name, unit price, optional parameter,
 * subtotal, delete button and a minus/count/plus bar. Clicking plus or minus, or typing in the
 * count field, writes the new count into the bean through setCategoryProductBean and posts a
 * ShoppingcartAddEvent on the default EventBus. The holder's selNumbers and position are shared
 * between getView, the click listeners and ShoppingCartTextWatcher. Each of them updates
 * selNumbers before it sets the text, so the watcher posts only for counts that differ, such as
 * ones the user types.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartBaseAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartNumberEditBar;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.productsort.holder.ShoppingcartProductHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * @ClassName: ShoppingcartProductAdapter 
 * @Description: 购物车adapter
 */
public class ShoppingcartProductAdapter extends ShoppingcartBaseAdapter {

	private int itemClickPosition = 0;
	private  Context mContext;
	private  ShoppingItemDeleteListener shoppingItemDeleteListener;
	/**
	 * Read only when a new row is inflated, so changing it later affects only rows inflated
	 * afterwards; recycled rows keep the layout they were built with.
	 */
	private boolean isShoppingPage;//是否是从购物车进入商品列表
	 
	private ArrayList<CategoryProductBean> productListBeans;

    public ShoppingcartProductAdapter(Context context,ArrayList<CategoryProductBean> productListBeans) {
        this.mContext = context;
        this. productListBeans=productListBeans;
    }
    
    public void setShoppingPage(boolean isShoppingPage){
    	this.isShoppingPage=isShoppingPage;
    }
    
	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return ListUtils.isEmpty(productListBeans)?0:productListBeans.size();
	}
	
	protected ArrayList<CategoryProductBean> getCategoryProductBeans(){
		return productListBeans;
	}
	
	protected void setCategoryProductBeans(ArrayList<CategoryProductBean> productListBeans){
		this.productListBeans=productListBeans;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return productListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Positions at or past the end are ignored. The click listeners and the text watcher call this
	 * before posting their event.
	 */
	public void setCategoryProductBean(int position, int currentNum) {
		if(position<productListBeans.size()){
			productListBeans.get(position).setCount(currentNum);
		}
	}
	
	@Override
	public CategoryProductBean getProductBean(int position) {
		// Returns null rather than throwing for a position past the end.
		return position<productListBeans.size()? productListBeans.get(position):null;
	}
	
	@Override
	public int getProductSelectNum(int position) {
		// A position past the end counts as zero selected.
		return position<productListBeans.size()? productListBeans.get(position).getCount():0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShoppingcartProductHolder holder;
		if(convertView==null){
			
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Chooses between two item layouts. Both must contain every id looked up below.
			if(isShoppingPage){
				convertView = inflator.inflate(R.layout.product_shoppingcart_product_item, null);
			}else{
				convertView = inflator.inflate(R.layout.product_sort_product_item, null);
			}
			
			holder = new ShoppingcartProductHolder();
			holder.product_sort_icon=(NetworkImageView)convertView.findViewById(R.id.product_sort_icon);
			holder.product_sort_name=(TextView)convertView.findViewById(R.id.product_sort_name);
			holder.product_sort_parameter=(TextView)convertView.findViewById(R.id.product_sort_parameter);
			holder.product_sort_total=(TextView)convertView.findViewById(R.id.product_sort_total);
			holder.product_sort_delete=(ImageView)convertView.findViewById(R.id.product_sort_delete);
			holder.product_sort_price=(TextView)convertView.findViewById(R.id.product_sort_price);
			
			holder.product_sort_alternative=convertView.findViewById(R.id.product_sort_alternative);
			holder.product_sort_more_divider=convertView.findViewById(R.id.product_sort_more_divider);
			holder.product_sort_more=convertView.findViewById(R.id.product_sort_more);
			holder.product_sort_alternative_number_edit =(ShoppingcartNumberEditBar)convertView.findViewById(R.id.product_sort_alternative_number_edit);
			// Only one watcher is added for each inflated view. It keeps the holder, not a
			// position, and reads holder.position at the moment the text changes.
			if(holder.product_sort_alternative_number_edit.include_select_number_name_et_num != null){
				holder.product_sort_alternative_number_edit.include_select_number_name_et_num.addTextChangedListener(new ShoppingCartTextWatcher(holder));
			}
			
			convertView.setTag(holder);
		}else{
			holder= (ShoppingcartProductHolder)convertView.getTag();
		}
		final CategoryProductBean productListBean  = (CategoryProductBean)getItem(position);
		holder.product_sort_name.setText(productListBean.getProductName());
		holder.product_sort_price.setText("价格：¥"+ productListBean.getMiddlePrice()+"/"+productListBean.getUnit());
		holder.product_sort_total.setVisibility(View.VISIBLE);
		// A missing middle price counts as "0", and a range keeps only its lower bound. Example:
		// "8~10" with count 2 gives "8", so the subtotal is priceFormatPoint(16.0).
		String price= StringUtils.isEmpty(productListBean.getMiddlePrice()) ? "0" : productListBean.getMiddlePrice();
		if(price!=null){
			if(price.contains("~")){
				price= price.split("~")[0];
			}
		}
		holder.product_sort_total.setText("小计：¥" + PriceUtils.priceFormatPoint(productListBean.getCount()*Double.parseDouble(price)));
		if(StringUtils.isEmpty(productListBean.getTempParameter())){
			holder.product_sort_parameter.setVisibility(View.GONE);
		}else{
			holder.product_sort_parameter.setVisibility(View.VISIBLE);
			holder.product_sort_parameter.setText( productListBean.getTempParameter());
		}
		// FrameUtils adapts the image URL for list display on this screen.
		String imageUrl=FrameUtils.getPictrueByScreenForList(convertView.getContext(), productListBean.getImageUrl());

		holder.product_sort_icon.setImageViewShape(NetworkImageView.ImageViewShape.Round);
		// If displaying the image throws, the default product picture is shown instead.
		try {
			NetroidManager.displayImage(imageUrl, holder.product_sort_icon,R.drawable.product_detail_default_pic);
		} catch (Exception e) {
			holder.product_sort_icon.setImageDrawable(holder.product_sort_icon.getResources().getDrawable(R.drawable.product_detail_default_pic));
		}
		holder.product_sort_alternative_number_edit.setupController(this,position);
		holder.product_sort_delete.setVisibility(View.VISIBLE);
		holder.product_sort_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shoppingItemDeleteListener!=null){
					shoppingItemDeleteListener.onDeleteItemClick(productListBean);
				}
			}
		});
		// A final copy of the holder lets the click listeners below use it.
		final ShoppingcartProductHolder currentHolder = holder;
		
		// Minus turns an empty field into 0, leaves 0 or below at 0, and otherwise takes one off,
		// e.g. "3" becomes "2". The event is posted with false.
		holder.product_sort_alternative_number_edit.include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				String num = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
				if(!StringUtils.isEmpty(num) && num!= ("0")){
					int integerNum=Integer.parseInt(num);
					if(integerNum <= 0){
						num="0";
					}else{
						integerNum--;
						num=String.valueOf(integerNum);
					}
				}else{
					num="0";
				}
				// selNumbers is set before setText, so the watcher sees a matching value and does
				// not post a second event.
				currentHolder.selNumbers=Integer.parseInt(num);
				currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(num);
				setCategoryProductBean(position, Integer.parseInt(num));
				EventBus.getDefault().post(new ShoppingcartAddEvent(getProductBean(position),currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,false));
			
			}
		});
		
		// Plus turns an empty field into 1 and otherwise adds one. A result longer than four
		// digits is capped, so "9999" becomes "10000" and then "9999". The event is posted with
		// true.
		holder.product_sort_alternative_number_edit.include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				String num = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
				if(!StringUtils.isEmpty(num) && num!= ("0")){
					num=String.valueOf(Integer.parseInt(num)+1);
					if(num.length()>4){
						num="9999";
					}
				}else{
					num="1";
				}
				currentHolder.selNumbers=Integer.parseInt(num);
				currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(num);
				setCategoryProductBean(position, Integer.parseInt(num));
				EventBus.getDefault().post(new ShoppingcartAddEvent(getProductBean(position),currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,true));
			}
		});
		// selNumbers and position are set before setText, so filling the field during binding does
		// not reach the watcher as a user change. At zero, the minus button and the count are
		// hidden and only plus is left.
		if(holder.product_sort_alternative_number_edit.include_select_number_name_et_num != null){
			int number = getProductSelectNum(position) ;
			holder.selNumbers=number;
			holder.position=position;
			holder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(String.valueOf(number));
			if(number==0){
				holder.product_sort_alternative_number_edit.include_select_number_name_btn_minus.setVisibility(View.INVISIBLE);
				holder.product_sort_alternative_number_edit.include_select_number_name_et_num.setVisibility(View.INVISIBLE);
			}else {
				holder.product_sort_alternative_number_edit.include_select_number_name_btn_minus.setVisibility(View.VISIBLE);
				holder.product_sort_alternative_number_edit.include_select_number_name_et_num.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public void setShoppingItemDeleteListener(ShoppingItemDeleteListener shoppingItemDeleteListener) {
		this.shoppingItemDeleteListener = shoppingItemDeleteListener;
	}
	
	/**
	 * Sends counts typed into the field to the bean and the event bus. It ignores the text changes
	 * the adapter itself makes, because selNumbers already matches them.
	 */
	class ShoppingCartTextWatcher implements TextWatcher{
		ShoppingcartProductHolder holder;
		public ShoppingCartTextWatcher(ShoppingcartProductHolder holder) {
			this.holder=holder;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String num=holder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
			// Clearing the field writes "0" back. That setText calls this method again, and the
			// inner call handles any change, so the outer call then finds selNumbers equal and
			// does not post twice.
			if(StringUtils.isEmpty(num)) { 
				num="0";
				holder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(num);
			} 
			
			int number=Integer.parseInt(num);
			//当前选中和值得选中不一致，需要广播消息
			if(holder.selNumbers!=number){
				holder.selNumbers=number;
				setCategoryProductBean(holder.position, number);
				EventBus.getDefault().post(new ShoppingcartAddEvent(getProductBean(holder.position),holder.product_sort_alternative_number_edit.include_select_number_name_btn_add,false));
			}
		}
	}
	
	 
	/**
	 * Implemented by the host to handle removing a row. The adapter itself never removes the bean
	 * from its list.
	 */
	public interface ShoppingItemDeleteListener{
		public void onDeleteItemClick(CategoryProductBean productListBean);
	}
}
