/*
 * Shows one text row per string in the array and draws the row at the selected position in red and
 * every other row in black. Each newly inflated row is sized to the current width and height of
 * the view given at construction. The caller moves the highlight with setCusPostion, and rows show
 * the new colour only when the list redraws them.
 */
package com.galdetor.mobile.am.productlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ArrayUtils;

public class OptionsTypeBaseAdapter extends BaseAdapter {
    private String[] arrayList;
    private Context context;
    private View parentView;
    /**
     * Selected row index; it starts at 0, so the first row is drawn red until setCusPostion is
     * called.
     */
    private int cusPostion;

    public OptionsTypeBaseAdapter(Context context, View parentView,String[] arrayList) {
        this.context = context;
        this.parentView = parentView;
        this.arrayList = arrayList;
    }

    public int getCount() {
        // A null or empty array gives a count of 0, so the list shows no rows instead of failing
        // on length.
        return ArrayUtils.isEmpty(arrayList) ? 0 : arrayList.length;
    }

    public Object getItem(int position) {
        return arrayList[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_product_list_options_item, null);
            // Only newly inflated rows get this size, and recycled rows keep the size they had; if
            // the parent has not been laid out yet, getWidth and getHeight return 0 and the row is
            // created with zero size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parentView.getWidth(), parentView.getHeight()));
        }
        TextView activity_product_list_options_item_tv = (TextView) convertView.findViewById(R.id.activity_product_list_options_item_tv);
        String str = arrayList[position];
        activity_product_list_options_item_tv.setText(str);
        // Both branches set a colour because a recycled row still carries the colour of the
        // position it showed before.
        if (position==cusPostion){
            activity_product_list_options_item_tv.setTextColor(context.getResources().getColor(R.color.app_red_color));
        }else {
            activity_product_list_options_item_tv.setTextColor(context.getResources().getColor(R.color.app_black_color));
        }
        return convertView;
    }

    public int getCusPostion() {
        return cusPostion;
    }

    public void setCusPostion(int cusPostion) {
        this.cusPostion = cusPostion;
    }
}
