package com.galdetor.mobile.am.citylocation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;

import java.util.ArrayList;

/**
 * 城市列表: row 0 is the current (located) city, the rows after it are all the cities the server
 * serves. The first row of each part carries its header.
 */
public class CityLocationBaseAdapter extends BaseAdapter {
    private ArrayList<String> names;
    private boolean hasLocatedCity;

    /**
     * @param hasLocatedCity true when row 0 comes from locating, false when it is the stored city
     */
    public CityLocationBaseAdapter(ArrayList<String> names, boolean hasLocatedCity) {
        this.names = names;
        this.hasLocatedCity = hasLocatedCity;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_citylocation_item, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.activity_citylocation_item_tv_header);
        TextView name = (TextView) convertView.findViewById(R.id.activity_citylocation_item_tv_name);
        if (position == 0) {
            header.setText(hasLocatedCity ? "定位城市" : "当前城市");
            header.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            header.setText("全部城市");
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        name.setText(names.get(position));
        return convertView;
    }
}
