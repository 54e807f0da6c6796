/*
 * Shows category products in a list, each row with image, name, brand, price and either a quantity
 * stepper or a button for choosing parameters. A quantity is held both as the bean's count and in
 * the caller's sku-id-to-count map, and setCategoryProductBean keeps the two in step. The minus
 * and add buttons and a watcher on the quantity field all update them and post a
 * ShoppingcartAddEvent on EventBus. Tapping the name, price or image opens ProductDetailActivity,
 * and the parameter button calls an optional OnProductParameterListener.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.productdetail.ProductDetailActivity;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartNumberEditBar;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.productsort.holder.ShoppingcartProductHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListSuperAdapter extends BaseAdapter {

	/**
	 * The constructor always overwrites the empty list and map with the caller's own objects, so
	 * the caller sees every count written to the map.
	 */
	ArrayList<CategoryProductBean> productListSuperBeans = new ArrayList<CategoryProductBean>();
	HashMap<String, Integer> hsidMap = new HashMap<>();
	Context context;
	private OnProductParameterListener onProductParameterListener;

	public ProductListSuperAdapter(Context context, ArrayList<CategoryProductBean> productListSuperBeans, HashMap<String, Integer> hsidMap) {
		super();
		this.context = context;
		this.productListSuperBeans = productListSuperBeans;
		this.hsidMap = hsidMap;
	}
	
	public Object getItem(int position) {
		return productListSuperBeans.get(position);
	}

	public int getCount() {
		return productListSuperBeans.size();
	}
	/**
	 * Writes a new quantity into the bean at this position and into the map under that bean's sku
	 * id; the stepper buttons and the text watcher both route their changes through here.
	 */
	protected void setCategoryProductBean(int position,int currentNum){
		CategoryProductBean productListBean;
		productListBean = (CategoryProductBean) getItem(position);
		productListBean.setCount(currentNum);
		hsidMap.put(productListBean.getSkuId(), currentNum);
	}
	/**
	 * Reads the quantity from the map, not from the bean; a position past the end or a null map
	 * yields 0.
	 */
	protected int getProductSelectNum(int position){
		int selectNum = 0;
		if (position < productListSuperBeans.size() && hsidMap != null) {
			CategoryProductBean curProduct = productListSuperBeans.get(position);
			selectNum = hsidMap.get(curProduct.getSkuId());
		}
		return selectNum;
	}
	protected CategoryProductBean getProductBean(int position){
		return productListSuperBeans.get(position);
	}
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ShoppingcartProductHolder holder;
		
		// A row is inflated only when there is nothing to recycle; the holder caches the child
		// views, and the watcher is attached once per inflated row, not once per bind.
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) (parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));

			convertView = li.inflate(R.layout.product_sort_product_item, null);
			
			holder = new ShoppingcartProductHolder();
			holder.product_sort_icon = (NetworkImageView) convertView.findViewById(R.id.product_sort_icon);
			holder.product_sort_name = (TextView) convertView.findViewById(R.id.product_sort_name);
			holder.product_sort_brand = (TextView) convertView.findViewById(R.id.product_sort_brand);
			holder.product_sort_popular_name = (TextView) convertView.findViewById(R.id.product_sort_popular_name);
			holder.product_sort_special_note_container = convertView.findViewById(R.id.product_sort_special_note_container);
			holder.product_sort_special_note = (TextView) convertView.findViewById(R.id.product_sort_special_note);
			holder.product_sort_price = (TextView) convertView.findViewById(R.id.product_sort_price);
			holder.product_sort_alternative = convertView.findViewById(R.id.product_sort_alternative);
			holder.product_sort_more_divider = convertView.findViewById(R.id.product_sort_more_divider);
			holder.product_sort_more = convertView.findViewById(R.id.product_sort_more);
			holder.product_sort_alternative_number_edit=(ShoppingcartNumberEditBar) convertView.findViewById(R.id.product_sort_alternative_number_edit);
			// The watcher keeps this holder and reads holder.position when the text changes, so
			// after recycling it acts on whichever product the row now shows.
			holder.product_sort_alternative_number_edit.include_select_number_name_et_num.addTextChangedListener(new ShoppingCartTextWatcher(holder));

			convertView.setTag(holder);
		} else {
			holder = (ShoppingcartProductHolder)convertView.getTag();
		}
		// The icon's left margin is reset from a dimension resource on every bind.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) holder.product_sort_icon.getLayoutParams();
		lp.leftMargin = this.context.getResources().getDimensionPixelSize(R.dimen.product_pic_left_margin);
		holder.product_sort_icon.setLayoutParams(lp);
		// 产品子菜单里的产品列表
		if (getItem(position) instanceof CategoryProductBean) {
			// getItem returns an element of the bean list, so the instanceof check above fails
			// only for a null element, and then only the 'more' views at the end are touched.
			final CategoryProductBean productListBean = (CategoryProductBean) getItem(position);
			String brandName = productListBean.getBrandName();
			// A brand that isEmptyWithoutSpace treats as empty hides the brand view, so text from
			// a recycled row is not left showing.
			if (StringUtils.isEmptyWithoutSpace(brandName)) {
				holder.product_sort_brand.setVisibility(View.GONE);
			} else {
				holder.product_sort_brand.setVisibility(View.VISIBLE);
				holder.product_sort_brand.setText(productListBean.getBrandName());//品牌
			}
			// The stepper appears only when the sku id is not "0" and the parameter string is
			// empty; otherwise the parameter button appears. For example, sku "0" with no
			// parameters still gets the button.
			boolean noParameter=false;
			if (!"0".equals(productListBean.getSkuId())&& StringUtils.isEmptyWithoutSpace(productListBean.getParameter())) {
				noParameter=true;
			}
			if(noParameter){
				holder.product_sort_alternative_number_edit.setVisibility(View.VISIBLE);
				holder.product_sort_alternative.setVisibility(View.GONE);
			}else{
				holder.product_sort_alternative_number_edit.setVisibility(View.GONE);
				holder.product_sort_alternative.setVisibility(View.VISIBLE);
			}
			
			// A new listener is set on each bind to capture this position's bean; with no listener
			// registered, the tap does nothing.
			holder.product_sort_alternative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onProductParameterListener!=null){
						onProductParameterListener.onParameterClick(productListBean);
					}
				}
			});
			holder.product_sort_name.setText(productListBean.getProductName());
			// Equal min and max give one price; otherwise they form a range, so min "5" and max
			// "8" give "5~8". The result is stored on the bean as its middle price and read back
			// for display, followed by "/" and the unit.
			String price=null;
			if(productListBean.getMinPrice()!=null&&productListBean.getMinPrice().equals(productListBean.getMaxPrice())){
				price=productListBean.getMinPrice();
			}else{
				price=productListBean.getMinPrice()+"~"+productListBean.getMaxPrice();
			}
			productListBean.setMiddlePrice(price);
			price = productListBean.getMiddlePrice();
			holder.product_sort_price.setText(GaldetorAmApplication.getProductPrice(price) + "/" + productListBean.getUnit());
			// The popular-name and special-note views collapse when their text is empty, which
			// also hides values from a recycled row.
			if (StringUtils.isEmpty(productListBean.getPopularName())) {
				holder.product_sort_popular_name.setVisibility(View.GONE);
			} else {
				holder.product_sort_popular_name.setVisibility(View.VISIBLE);
				holder.product_sort_popular_name.setText(productListBean.getPopularName());
			}

			if (StringUtils.isEmpty(productListBean.getSpecialNote())) {
				holder.product_sort_special_note_container.setVisibility(View.GONE);
			} else {
				holder.product_sort_special_note_container.setVisibility(View.VISIBLE);
				holder.product_sort_special_note.setText(productListBean.getSpecialNote());
			}
			
			// FrameUtils adapts the image address to the screen; any exception from the image
			// loader falls back to the default product picture.
			String url=FrameUtils.getPictrueByScreenForList(convertView.getContext(),productListBean.getImageUrl());
			holder.product_sort_icon.setImageViewShape(NetworkImageView.ImageViewShape.Round);
			try{
			NetroidManager.displayImage(url, holder.product_sort_icon,R.drawable.product_detail_default_pic);
			}catch(Exception ex){
				holder.product_sort_icon.setImageDrawable(holder.product_sort_icon.getResources().getDrawable(R.drawable.product_detail_default_pic));
			}
			// Name and price taps are forwarded to the icon, so all three open the detail screen
			// through one handler.
			final ShoppingcartProductHolder currentHolder=holder;
			currentHolder.product_sort_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentHolder.product_sort_icon.performClick();
				}
			});
			currentHolder.product_sort_price.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentHolder.product_sort_icon.performClick();
				}
			});
			
			holder.product_sort_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// The number shown in the field (0 if empty) is written to the bean's count
					// only, not the map, before the bean is passed as "bean" and its hsid as
					// "productCode".
					final String productId = productListBean.getHsid();
					Intent intentDetail = new Intent(v.getContext(), ProductDetailActivity.class);
					Bundle bundleForFragment = new Bundle();
					int count=0;
					String str=currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
					if(!StringUtils.isEmpty(str)){
						count=Integer.parseInt(str);
					}
					productListBean.setCount(count);
					bundleForFragment.putSerializable("bean", productListBean);
					bundleForFragment.putString("productCode", productId);
					intentDetail.putExtras(bundleForFragment);
					v.getContext().startActivity(intentDetail);
				}
			});
			
			currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty text or a value of 0 or below gives "0"; anything else drops by one,
					// so "3" becomes "2".
					String curNumber = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
					if (!StringUtils.isEmpty(curNumber) && curNumber != "0") {
						int intNumber = Integer.parseInt(curNumber);
						if (intNumber <= 0) {
							curNumber = "0";
						} else {
							intNumber--;
							curNumber = String.valueOf(intNumber);
						}
					} else {
						curNumber = "0";
					}
					// selNumbers is set before setText because setText fires the text watcher,
					// which then finds no change and posts no second event.
					currentHolder.selNumbers=Integer.parseInt(curNumber);
					currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(curNumber);
					setCategoryProductBean(position, Integer.parseInt(curNumber));
					// The event carries the updated bean, the add button and false; the add
					// handler posts true instead.
					EventBus.getDefault().post(new ShoppingcartAddEvent(getProductBean(position),currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,false));
				}
			});
			
			currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty text gives "1"; anything else rises by one, capped at four digits:
					// "9999" plus one is "10000", five characters, so it stays "9999".
					String curNumber = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
					if (!StringUtils.isEmpty(curNumber) && curNumber != "0") {
						int intNumber = Integer.parseInt(curNumber);
						intNumber++;
						curNumber = String.valueOf(intNumber);
						if (curNumber.length() > 4) {
							curNumber = "9999";
						}
					} else {
						curNumber = "1";
					}
					// As in the minus handler, selNumbers is set first so the watcher fired by
					// setText stays quiet.
					currentHolder.selNumbers=Integer.parseInt(curNumber);
					currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(curNumber);
					setCategoryProductBean(position, Integer.parseInt(curNumber));
					EventBus.getDefault().post(new ShoppingcartAddEvent(getProductBean(position),currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,true));
				}
			});
			
			
			// The quantity is restored from the map. position and selNumbers are set before
			// setText, so the watcher fired by that setText compares equal and posts nothing for a
			// plain rebind.
			if(holder.product_sort_alternative_number_edit.include_select_number_name_et_num!=null){
				int number=getProductSelectNum(position);
				holder.selNumbers=number;
				holder.position = position;
				ShoppingcartNumberEditBar numberEditBar=holder.product_sort_alternative_number_edit;
				numberEditBar.include_select_number_name_et_num.setText(String.valueOf(number));
				// With nothing selected only the add button shows; INVISIBLE keeps the hidden
				// views' space, so the row layout does not shift.
				if(number==0){
					numberEditBar.include_select_number_name_btn_minus.setVisibility(View.INVISIBLE);
					numberEditBar.include_select_number_name_et_num.setVisibility(View.INVISIBLE);
				}else{
					numberEditBar.include_select_number_name_btn_minus.setVisibility(View.VISIBLE);
					numberEditBar.include_select_number_name_et_num.setVisibility(View.VISIBLE);
				}
			}
		}
		// The 'more' divider and button are hidden for every row.
		holder.product_sort_more_divider.setVisibility(View.GONE);
		holder.product_sort_more.setVisibility(View.GONE);
		return convertView;

	}

	/**
	 * Optional; while it is null, parameter-button taps are ignored.
	 */
	public void setOnProductParameterListener(
			OnProductParameterListener onProductParameterListener) {
		this.onProductParameterListener = onProductParameterListener;
	}

	public interface OnProductParameterListener{
		public void onParameterClick(CategoryProductBean categoryProductBean);
	}
	/**
	 * Watches one holder's quantity field and turns typed edits into the same update and event
	 * that the buttons produce.
	 */
	class ShoppingCartTextWatcher implements TextWatcher{

		ShoppingcartProductHolder itemChildHolder;
		public ShoppingCartTextWatcher(ShoppingcartProductHolder holder) {
			this.itemChildHolder=holder;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Empty text is replaced with "0". That setText re-enters this method with "0", which
			// makes any needed update, so the outer call then finds selNumbers equal and posts
			// nothing more.
			String curNumber = itemChildHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.getText().toString();
			if (StringUtils.isEmpty(curNumber)) {
				curNumber = "0";
				itemChildHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(curNumber);
			}
			int intNumber = Integer.parseInt(curNumber);
			// Only a real change posts: typing "12" while selNumbers is 1 updates bean and map and
			// posts an event with false, while text the adapter sets itself already matches
			// selNumbers.
			if(itemChildHolder.selNumbers!=intNumber){//修改数据
				itemChildHolder.selNumbers=intNumber;
				setCategoryProductBean(itemChildHolder.position, intNumber);
				EventBus.getDefault().post(new ShoppingcartAddEvent(getProductBean(itemChildHolder.position),itemChildHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,false));
			}
		}
		
	}
}
