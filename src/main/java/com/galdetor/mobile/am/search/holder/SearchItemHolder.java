/*
 * Holds the single TextView of the search item layout, found once when the holder is created, so
 * both search adapters can set its text and style on every bind.
 */
package com.galdetor.mobile.am.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

/**
 * 首页搜索adapter的holder
 */
public class SearchItemHolder extends RecyclerView.ViewHolder {
    public TextView search_tv_name;

    public SearchItemHolder(View itemView) {
        super(itemView);
        search_tv_name= (TextView) itemView.findViewById(R.id.fragment_homepage_search_item_tv_txt);
    }
}
