/*
 * Adapter for the first-level category list, with one row per FirstCategoryDtoListBean showing its
 * first name. The row at itemClickPosition is highlighted with its indicator view shown, a grey
 * background and orange text, while every other row is plain. setItemClickPosition moves the
 * highlight and redraws. The position starts at 0, so the first row is highlighted before any
 * click.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.productsort.bean.FirstCategoryDtoListBean;
import com.galdetor.mobile.am.productsort.holder.ProductSortFirstLvItemHolder;

import java.util.ArrayList;

/**
 * 产品分类页面一级分类ListView的适配器类
 *
 */
public class ProductSortFirstLvAdapter extends BaseAdapter {
    
    private Context mContext;
    private ArrayList<FirstCategoryDtoListBean> firstCategoryDtoListBeans;
    /**
     * Index of the highlighted row; it has no bounds check, so an index outside the list
     * highlights no row.
     */
    private int itemClickPosition = 0;

    public ProductSortFirstLvAdapter(Context context, ArrayList<FirstCategoryDtoListBean> firstCategoryDtoListBeans) {
        this.mContext = context;
        this.firstCategoryDtoListBeans = firstCategoryDtoListBeans;
    }

    @Override
    public int getCount() {
        // A list that ListUtils.isEmpty reports as empty gives 0 rows.
        return ListUtils.isEmpty(firstCategoryDtoListBeans) ? 0 : firstCategoryDtoListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return firstCategoryDtoListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductSortFirstLvItemHolder holder;
        if (convertView == null) {
            holder = new ProductSortFirstLvItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_product_sort_lv_item, null);
            holder.activity_product_sort_v_title = convertView.findViewById(R.id.activity_product_sort_v_title);
            holder.activity_product_sort_tv_title = (TextView) convertView.findViewById(R.id.activity_product_sort_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ProductSortFirstLvItemHolder) convertView.getTag();
        }
        FirstCategoryDtoListBean bean = firstCategoryDtoListBeans.get(position);
        if (bean != null) {
            holder.activity_product_sort_tv_title.setText(bean.getFirstName());
        }
        // 控制显示点击的颜色变化
        if (position == itemClickPosition) {
            // Each branch sets the indicator, background and text colour, so a recycled row never
            // keeps the highlight from its old position.
            holder.activity_product_sort_v_title.setVisibility(View.VISIBLE);
            holder.activity_product_sort_tv_title.setBackgroundResource(R.color.app_grey_color);
            holder.activity_product_sort_tv_title.setTextColor(mContext.getResources().getColor(R.color.app_orange_color));
        } else {
            holder.activity_product_sort_v_title.setVisibility(View.GONE);
            holder.activity_product_sort_tv_title.setBackgroundResource(R.color.app_white_color);
            holder.activity_product_sort_tv_title.setTextColor(mContext.getResources().getColor(R.color.app_black_color));
        }
        return convertView;
    }

    /**
     * 获取当前点击的Item
     * 
     * @return the itemClickPosition
     */
    public int getItemClickPosition() {
        return itemClickPosition;
    }

    /**
     * 设置当前点击的Item
     * 
     * @param itemClickPosition
     *            the itemClickPosition to set
     */
    public void setItemClickPosition(int itemClickPosition) {
        // notifyDataSetChanged rebinds the visible rows, so the previously highlighted row goes
        // back to plain.
        this.itemClickPosition = itemClickPosition;
        notifyDataSetChanged();
    }
}
