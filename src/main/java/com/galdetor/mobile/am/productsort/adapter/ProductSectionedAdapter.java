/*
 * Feeds a sectioned product list in which each section index maps to a list of product beans in
 * `map`, section titles come from `sectionList`, and the chosen quantity for each SKU lives in
 * `hsidMap`, keyed by SKU id. getItemView binds each row and wires the plus and minus buttons and
 * the quantity text watcher. Each quantity change is written back through setCategoryProductBean
 * into both the bean list and hsidMap, then posted as a ShoppingcartAddEvent on the default
 * EventBus. Tapping the icon, name or price opens the product detail screen with the bean, while
 * header taps and the "more" row open a product-list screen for the second-level category from
 * secondTypeList at the same index. needSeeMore picks between two row layouts and decides whether
 * the "all products" and "more" controls appear.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.productdetail.ProductDetailActivity;
import com.galdetor.mobile.am.productlist.bean.SecondCategoryBean;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.productsort.holder.ShoppingcartProductHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带section的listview的适配器
 *
 */
public class ProductSectionedAdapter extends SectionedBaseAdapter {
    /**
     * Section titles by index; getSectionCount returns this list's size, so the number of sections
     * comes from here and not from `map`.
     */
    ArrayList<String> sectionList = new ArrayList<String>();
    //二级分类列表数据（用于点击每一栏获取数据）
    ArrayList<SecondCategoryBean> secondTypeList = new ArrayList<SecondCategoryBean>();
    
    /**
     * Keyed by section index; the `section < map.size()` guards below treat the keys as the
     * indexes 0 to size-1.
     */
    HashMap<Integer, ArrayList<CategoryProductBean>> map = new HashMap<Integer, ArrayList<CategoryProductBean>>();

    //hsidMap为二级分类产品的数量
    HashMap<String, Integer> hsidMap = new HashMap<String, Integer>();

    /**
     * When true, rows use product_sort_product_item, and headers and last rows after section 0
     * show "all products" and "more"; when false, rows use product_history_product_item and both
     * controls stay hidden.
     */
    boolean needSeeMore = true;//产品部分的数据分类是否需要加載更多商品((true：是，不需要，产品部页面的购物车filter和搜索filter内切换的headerview自己监听处理逻辑))

    private OnSectionHeanderChangeListener onSectionHeanderChangeListener;
    private OnProductParameterListener onProductParameterListener;

    /**
     * The passed collections are kept by reference, so the caller and this adapter see each
     * other's changes, including the quantities written by setCategoryProductBean.
     */
    public ProductSectionedAdapter(ArrayList<String> sectionList, ArrayList<SecondCategoryBean> secondTypeList, HashMap<Integer, ArrayList<CategoryProductBean>> map, HashMap<String, Integer> hsidMap) {
        this.hasSection = true;
        this.sectionList = sectionList;
        this.map = map;
        this.hsidMap = hsidMap;
        this.secondTypeList = secondTypeList;
    }

    /**
     * Replaces the section-to-products data and asks the list to rebind its visible rows.
     */
    public void setMap(HashMap<Integer, ArrayList<CategoryProductBean>> map) {
        this.map = map;
        this.notifyDataSetChanged();
    }

    /**
     * Triggers no redraw, and getItemView picks the layout only when it inflates a new row, so
     * rows already inflated keep their previous layout.
     */
    public void setNeedSeeMore(boolean needSeeMore) {
        this.needSeeMore = needSeeMore;
    }

    /**
     * Triggers no redraw; the new quantities appear when rows are next bound through
     * getProductSelectNum.
     */
    public void setHsidMap(HashMap<String, Integer> hsidMap) {
        this.hsidMap = hsidMap;
    }

    /**
     * Stores a new quantity in three places: the bean's count, the bean's slot in its section
     * list, and hsidMap under the bean's SKU id. The button handlers and the text watcher all
     * route changes through here before posting their event.
     */
    protected void setCategoryProductBean(int section, int position, int currentNum) {
        CategoryProductBean productListBean = (CategoryProductBean) getItem(section, position);
        productListBean.setCount(currentNum);
        if (section < map.size()) {
            ArrayList<CategoryProductBean> productListBeans = map.get(section);
            productListBeans.set(position, productListBean);
            map.put(section, productListBeans);
        }

        // Rows read their displayed quantity from this map, not from the bean, so this write is
        // what makes the new number survive rebinding.
        hsidMap.put(productListBean.getSkuId(), currentNum);
    }

    public void setSecondTypeList(ArrayList<SecondCategoryBean> secondTypeList) {
        this.secondTypeList = secondTypeList;
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the bean at the position and returns the quantity stored in hsidMap for its SKU id;
     * it returns 0 when the section is past the map's size or hsidMap is null.
     */
    @Override
    protected int getProductSelectNum(int section, int position) {
        int temnums = 0;
        if (section < map.size() && hsidMap != null) {
            ArrayList<CategoryProductBean> productListBeans = map.get(section);
            CategoryProductBean productListBean = productListBeans.get(position);
            temnums = hsidMap.get(productListBean.getSkuId());
        }
        return temnums;
    }

    @Override
    protected CategoryProductBean getProductBean(int section, int position) {
        // A section past the map's size yields null, and that null is what the
        // ShoppingcartAddEvent posts then carry.
        if (section < map.size()) {
            return map.get(section).get(position);
        }
        return null;
    }

    /**
     * Replaces the bean at a position; sections past the map's size are ignored.
     */
    protected void setProductBean(int section, int position, CategoryProductBean targetBean) {
        if (section < map.size()) {
            ArrayList<CategoryProductBean> productListBeans = map.get(section);
            productListBeans.set(position, targetBean);
            map.put(section, productListBeans);
        }
    }

    public Object getItem(int section, int position) {
        return map.get(section).get(position);
    }

    /**
     * Builds a flat id by adding the section index, the sizes of all earlier sections and the
     * position, which leaves one unused id per earlier section. Example: with sections of sizes 3
     * and 2, items get ids 0–2 and then 4–5, skipping 3. Sections past the map's size return -1.
     */
    public long getItemId(int section, int position) {
        if (map != null && section >= map.size()) {
            return -1;
        }

        int count = section;
        for (int i = 0; i < section; i++) {
            count += map.get(i).size();
        }
        return count + position;

    }

    public int getSectionCount() {
        return sectionList.size();
    }

    /**
     * A section in sectionList with no entry, or with a null list, counts as 0 rows and so shows
     * only its header.
     */
    public int getCountForSection(int section) {

        if (map != null && section < map.size() && map.get(section) != null)
            return map.get(section).size();
        else
            return 0;

    }

    /**
     * Inflates a row or reuses a recycled one, then binds the bean at (section, position). Every
     * listener is set again on each bind, so a recycled view never keeps handlers that point at
     * its old item.
     */
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        final ShoppingcartProductHolder holder;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (needSeeMore) {
                convertView = inflator.inflate(R.layout.product_sort_product_item, null);
            } else {
                convertView = inflator.inflate(R.layout.product_history_product_item, null);
            }
            holder = new ShoppingcartProductHolder();
            holder.product_sort_icon = (NetworkImageView) convertView.findViewById(R.id.product_sort_icon);
            holder.product_sort_name = (TextView) convertView.findViewById(R.id.product_sort_name);
            holder.product_sort_price = (TextView) convertView.findViewById(R.id.product_sort_price);
            holder.product_sort_brand = (TextView) convertView.findViewById(R.id.product_sort_brand);
            holder.product_sort_popular_name = (TextView) convertView.findViewById(R.id.product_sort_popular_name);
            holder.product_sort_special_note_container = convertView.findViewById(R.id.product_sort_special_note_container);
            holder.product_sort_special_note = (TextView) convertView.findViewById(R.id.product_sort_special_note);
            holder.product_sort_alternative = convertView.findViewById(R.id.product_sort_alternative);
            holder.product_sort_more_divider = convertView.findViewById(R.id.product_sort_more_divider);
            holder.product_sort_more = convertView.findViewById(R.id.product_sort_more);
            holder.product_sort_alternative_number_edit = (ShoppingcartNumberEditBar) convertView.findViewById(R.id.product_sort_alternative_number_edit);
            // The watcher is attached only once per inflated view. It reads section and position
            // from the holder, which is updated on every bind, so a recycled row reports changes
            // to its current item.
            if (holder.product_sort_alternative_number_edit.include_select_number_name_et_num != null) {
                TextWatcher watcher = new ShoppingCartTextWatcher(holder);
                holder.product_sort_alternative_number_edit.include_select_number_name_et_num
                .addTextChangedListener(watcher);
            }
            convertView.setTag(holder);
        } else {
            holder = (ShoppingcartProductHolder) convertView.getTag();
        }
        if (getItem(section, position) instanceof CategoryProductBean) {
            final CategoryProductBean productListBean = (CategoryProductBean) getItem(section, position);
            //产品明细附加属性
            final boolean noParameter = !("0".equals(productListBean.getSkuId())) && (StringUtils.isEmptyWithoutSpace(productListBean.getParameter()));
            if (noParameter) {
                holder.product_sort_alternative_number_edit.setVisibility(View.VISIBLE);
                holder.product_sort_alternative.setVisibility(View.GONE);
            } else {
                holder.product_sort_alternative_number_edit.setVisibility(View.GONE);
                holder.product_sort_alternative.setVisibility(View.VISIBLE);
            }
            holder.product_sort_alternative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onProductParameterListener != null) {
                        onProductParameterListener.onParameterClick(productListBean);
                    }
                }
            });
            //产品名称
            holder.product_sort_name.setText(productListBean.getProductName());

            String brandName = productListBean.getBrandName();
            if (StringUtils.isEmptyWithoutSpace(brandName)) {
                holder.product_sort_brand.setVisibility(View.GONE);
            } else {
                holder.product_sort_brand.setVisibility(View.VISIBLE);
                holder.product_sort_brand.setText(productListBean.getBrandName());
            }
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

            //产品价格
            String price = productListBean.getMiddlePrice();
            //价格展示为：分销价/unit
            holder.product_sort_price.setText(GaldetorAmApplication.getProductPrice(price) + "/" + productListBean.getUnit());
            // FrameUtils picks the image URL for the screen; if displayImage throws, the default
            // product drawable is shown instead.
            String url = FrameUtils.getPictrueByScreenForList(convertView.getContext(), productListBean.getImageUrl());
            holder.product_sort_icon.setImageViewShape(NetworkImageView.ImageViewShape.Round);
            try {
                NetroidManager.displayImage(url, holder.product_sort_icon, R.drawable.product_detail_default_pic);
            } catch (Exception ex) {
                holder.product_sort_icon.setImageDrawable(holder.product_sort_icon.getResources().getDrawable(
                        R.drawable.product_detail_default_pic));
            }
            holder.product_sort_alternative_number_edit.setupController(this, section, position, false);
            // 编辑加减事件
            final ShoppingcartProductHolder currentHolder = holder;
            // Name and price taps are forwarded to the icon, so all three open the detail screen
            // the same way.
            holder.product_sort_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentHolder.product_sort_icon.performClick();
                }
            });
            holder.product_sort_price.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentHolder.product_sort_icon.performClick();
                }
            });
            holder.product_sort_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The hsid is sent as "productCode", and the count typed in the row is copied
                    // into the bean before it is serialized, so the detail screen starts from the
                    // shown quantity. Example: the field reads "3", so the bean is set to count 3;
                    // an empty field gives 0.
                    String productId = productListBean.getHsid();
                    String countStr = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num
                            .getText().toString();
                    int count = 0;
                    if (!StringUtils.isEmpty(countStr)) {
                        count = Integer.parseInt(countStr);
                    }
                    productListBean.setCount(count);
                    Intent intent = new Intent(v.getContext(), ProductDetailActivity.class);
                    Bundle bundleForFragment = new Bundle();
                    bundleForFragment.putSerializable("bean", productListBean);
                    bundleForFragment.putString("productCode", productId);
                    intent.putExtras(bundleForFragment);
                    v.getContext().startActivity(intent);

                }

            });
            //数量减
            holder.product_sort_alternative_number_edit.include_select_number_name_btn_minus
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String num = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num
                            .getText().toString();
                    int selNumbers = 0;
                    // An empty or zero count stays "0"; a positive count is reduced by one.
                    // Example: "5" becomes "4", and "0" stays "0".
                    if (StringUtils.isEmpty(num) || num == "0") {
                        num = "0";
                    } else {
                        selNumbers = Integer.parseInt(num);
                        if (selNumbers <= 0) {
                            num = "0";
                        } else {
                            selNumbers--;
                            num = String.valueOf(selNumbers);
                        }
                    }
                    // selNumbers is set before setText, so afterTextChanged sees the same number,
                    // skips its own write, and does not post a second event.
                    currentHolder.selNumbers = Integer.parseInt(num);
                    currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(num);
                    setCategoryProductBean(section, position, Integer.parseInt(num));
                    // The event carries the bean (null for a section past the map's size), the add
                    // button view, and false for a decrease.
                    EventBus.getDefault().post(
                            new ShoppingcartAddEvent(getProductBean(section, position),
                                    currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,
                                    false));
                }

            });
            //数量加
            holder.product_sort_alternative_number_edit.include_select_number_name_btn_add
            .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String num = currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num
                            .getText().toString();
                    int selNumbers = 0;
                    // An empty or zero count becomes "1"; otherwise the count goes up by one and
                    // is held at four digits. Example: "9999" becomes 10000, which has five
                    // characters, so it falls back to "9999".
                    if (StringUtils.isEmpty(num) || num == "0") {
                        num = "1";
                    } else {
                        selNumbers = Integer.parseInt(num);
                        selNumbers++;
                        num = String.valueOf(selNumbers);
                        // 数量最多四位
                        if (num.length() > 4) {
                            num = "9999";
                        }
                    }
                    currentHolder.selNumbers = Integer.parseInt(num);
                    currentHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(num);
                    setCategoryProductBean(section, position, Integer.parseInt(num));
                    // true marks this event as an increase.
                    EventBus.getDefault().post(
                            new ShoppingcartAddEvent(getProductBean(section, position),
                                    currentHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,
                                    true));
                }

            });
            // 数量为0时隐藏减按钮和数量框
            if (holder.product_sort_alternative_number_edit.include_select_number_name_et_num != null) {

                // Records the shown quantity and the current section and position in the holder
                // before setText. The watcher that setText fires then finds no change and posts
                // nothing.
                int number = getProductSelectNum(section, position);
                holder.selNumbers = number;
                holder.section = section;
                holder.position = position;
                ShoppingcartNumberEditBar numberEditBar = holder.product_sort_alternative_number_edit;
                numberEditBar.include_select_number_name_et_num.setText(String.valueOf(number));
                // INVISIBLE, unlike GONE, keeps the layout space of the minus button and the
                // field, so the add button does not move when the count reaches 0.
                if (number == 0) {
                    numberEditBar.include_select_number_name_btn_minus.setVisibility(View.INVISIBLE);
                    holder.product_sort_alternative_number_edit.include_select_number_name_et_num
                            .setVisibility(View.INVISIBLE);

                } else {
                    numberEditBar.include_select_number_name_btn_minus.setVisibility(View.VISIBLE);
                    holder.product_sort_alternative_number_edit.include_select_number_name_et_num
                            .setVisibility(View.VISIBLE);
                }


            }
        }
        // Resets the "more" row first, because a recycled view may have shown it at its old
        // position.
        holder.product_sort_more_divider.setVisibility(View.GONE);
        holder.product_sort_more.setVisibility(View.GONE);
        // Adapter需要监听 最后一个ListView的Item事件，以便在最后一个Item上出现加载更多
        if (needSeeMore) {
            // Only the last row of each section after section 0 gets "more". A click opens the
            // secondTypeList entry with the same index and does nothing if there is no such entry.
            if (section != 0) {//控制头部的“点击查看更多”
                if (position == getCountForSection(section) - 1) {
                    holder.product_sort_more_divider.setVisibility(View.VISIBLE);
                    holder.product_sort_more.setVisibility(View.VISIBLE);
                    holder.product_sort_more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (section < secondTypeList.size())
                                startIntentClick(view.getContext(), secondTypeList.get(section).getCategoryName(),
                                        secondTypeList.get(section).getHsid());
                        }
                    });

                }
            }
        } else {//控制购物车切换搜索filter的header是否需要显示"点击查看更多"
            holder.product_sort_more_divider.setVisibility(View.GONE);
            holder.product_sort_more.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Starts the product-list screen through an implicit intent action, passing the category name
     * as "secondType" and its hsid as "hsid".
     */
    private void startIntentClick(Context context, String secondType, String hsid) {
        Intent startIntent = new Intent("com.galdetor.mobile.am.productlist.ProductListActivity");
        Bundle bundle = new Bundle();
        bundle.putString("secondType", secondType);
        bundle.putString("hsid", hsid);
        startIntent.putExtras(bundle);
        context.startActivity(startIntent);
    }

    @Override
    public View getSectionHeaderView(final int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;

        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        if (!needSeeMore) {
            layout.findViewById(R.id.allproduct).setVisibility(View.GONE);
        } else {
            if (section == 0) {
                layout.findViewById(R.id.allproduct).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.allproduct).setVisibility(View.VISIBLE);
            }
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(sectionList.get(section));
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (section < secondTypeList.size()) {
                    startIntentClick(v.getContext(), secondTypeList.get(section).getCategoryName(), secondTypeList
                            .get(section).getHsid());
                }
            }
        });

        // Fires on every header bind, including rebinding during scrolling, so the listener may
        // get the same section index many times.
        if (onSectionHeanderChangeListener != null) {
            onSectionHeanderChangeListener.onHeaderChanged(section);
        }
        return layout;
    }

    /**
     * 数量输入框监听类
     */
    class ShoppingCartTextWatcher implements TextWatcher {

        /**
         * Holder of the row this watcher was created for; its section, position and selNumbers are
         * refreshed on each bind.
         */
        ShoppingcartProductHolder itemChildHolder;

        public ShoppingCartTextWatcher(ShoppingcartProductHolder holder) {
            this.itemChildHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String num = itemChildHolder.product_sort_alternative_number_edit.include_select_number_name_et_num
                    .getText().toString();
            if (StringUtils.isEmpty(num)) {
                num = "0";
                itemChildHolder.product_sort_alternative_number_edit.include_select_number_name_et_num.setText(num);
            }
            int number = Integer.parseInt(num);
            if (itemChildHolder.selNumbers != number) {// 数量未变化时不重复处理
                itemChildHolder.selNumbers = number;
                setCategoryProductBean(itemChildHolder.section, itemChildHolder.position, number);
                EventBus.getDefault().post(
                        new ShoppingcartAddEvent(getProductBean(itemChildHolder.section, itemChildHolder.position),
                                itemChildHolder.product_sort_alternative_number_edit.include_select_number_name_btn_add,
                                false));
            }

        }
    }

    /**
     * Called with the section index each time a header view is bound.
     */
    public interface OnSectionHeanderChangeListener {
        void onHeaderChanged(int currSection);
    }

    public void setOnSectionHeanderChangeListener(OnSectionHeanderChangeListener onSectionHeanderChangeListener) {
        this.onSectionHeanderChangeListener = onSectionHeanderChangeListener;
    }

    /**
     * Receives the bean when the row's parameter button is tapped.
     */
    public interface OnProductParameterListener {
        void onParameterClick(CategoryProductBean productBean);
    }

    public void setOnProductParameterListener(OnProductParameterListener onProductParameterListener) {
        this.onProductParameterListener = onProductParameterListener;
    }
}
