/*
 * Fills an AdapterView with one cell per home category, each showing a network-loaded icon and the
 * category name. getView inflates a cell only when there is no recycled view to reuse. It keeps
 * the icon and label views in a ViewHolder stored as the cell's tag, so findViewById runs once per
 * inflated cell. getCount reports 0 when ListUtils finds the list empty.
 */
package com.galdetor.mobile.am.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.homepage.bean.HomeCategoryBean;

import java.util.ArrayList;

public class HomepageCategoryAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<HomeCategoryBean> categoryBeans;


    public HomepageCategoryAdapter(Context mContext, ArrayList<HomeCategoryBean> categoryBeans) {
        this.mContext = mContext;
        this.categoryBeans = categoryBeans;
    }

    @Override
    public int getCount() {

        return ListUtils.isEmpty(categoryBeans) ? 0 : categoryBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the item id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_homepage_gridview_item, null);
            viewHolder.networkImageView = (NetworkImageView) convertView.findViewById(R.id.fragment_homepage_griditem_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.fragment_homepage_griditem_label);

            convertView.setTag(viewHolder);
        }else{
            // A recycled view always carries the holder that was set as its tag when it was first
            // inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinds on every call, because a recycled cell may still show another category's icon
        // and name.
        NetroidManager.displayImage(categoryBeans.get(i).getImgPath(),viewHolder.networkImageView, R.drawable.product_detail_default_pic);
        viewHolder.label.setText(categoryBeans.get(i).getCategoryName());

        return convertView;
    }
    class ViewHolder{

        NetworkImageView networkImageView;

        TextView label;
    }
}
