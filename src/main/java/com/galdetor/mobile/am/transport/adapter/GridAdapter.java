/*
 * Renders a row of progress steps: each cell shows the label stored in the map under its own
 * position as a string, and the status number given at construction marks how far progress has
 * reached. Cells up to and including that step take the orange text and dot, later cells the grey
 * ones.
 */
package com.galdetor.mobile.am.transport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;

import java.util.Map;

public class GridAdapter extends BaseAdapter {


    /**
     * Step labels keyed "0", "1", "2" and so on; getView builds the key from the cell position, so
     * the keys must run from "0" to size minus one.
     */
    private Map<String, String> maps;
    private Context mContext;
    /**
     * Highest reached step; -1 means none is reached, so every cell takes the grey branch.
     */
    private int index = -1;

    public GridAdapter(Context context, Map<String, String> map, String status) {
        this.mContext = context;
        this.maps = map;
        // A status of "2" gives index 2, while null or non-numeric text lands in the catch and
        // keeps -1.
        try {
           this.index = Integer.valueOf(status);
        }catch (Exception e){
            index = -1;
        }

    }

    @Override
    public int getCount() {
        return maps.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grid_layout, null);
            holder.to_send_the_goods = (TextView) convertView.findViewById(R.id.to_send_the_goods);
            holder.has_arrived_icon = (TextView) convertView.findViewById(R.id.has_arrived_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.to_send_the_goods.setText(maps.get(position +""));

        // 已到达的步骤高亮，后续步骤置灰
        if(position > index){
            holder.to_send_the_goods.setTextColor(mContext.getResources().getColor(R.color.app_grey_light_color));
            holder.has_arrived_icon.setBackgroundResource(R.drawable.xiaohuidian);
        }else{
            holder.to_send_the_goods.setTextColor(mContext.getResources().getColor(R.color.app_orange_light_color));
            holder.has_arrived_icon.setBackgroundResource(R.drawable.xiaohuangdian);
        }
        return convertView;
    }

    class ViewHolder {
        TextView to_send_the_goods;
        TextView has_arrived_icon;
    }
}
