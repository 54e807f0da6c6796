/*
 * Holds the views of one home page section row in a RecyclerView: a title bar made of a left
 * marker, a title text and a "more" text, and a content container. Each view is looked up once
 * when the holder is built, so binding code can reach them without searching the view tree again.
 */
package com.galdetor.mobile.am.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;

public class HomepageItemHolder extends RecyclerView.ViewHolder {

    public View fragment_homepage_item_left_title;
    public TextView fragment_homepage_item_tv_left_title;
    public TextView fragment_homepage_item_tv_right_more;

    public LinearLayout fragment_homepage_item_ll_title;
    public LinearLayout fragment_homepage_item_ll_content;

    public HomepageItemHolder(View itemView) {
        super(itemView);

        // The casts require the layout to declare these ids with these widget types; otherwise
        // construction throws ClassCastException.
        fragment_homepage_item_ll_title = (LinearLayout) itemView.findViewById(R.id.fragment_homepage_item_ll_title);
        // Kept as a plain View, so any widget type works for this id.
        fragment_homepage_item_left_title = itemView.findViewById(R.id.fragment_homepage_item_left_title);
        fragment_homepage_item_tv_left_title = (TextView) itemView.findViewById(R.id.fragment_homepage_item_tv_left_title);
        fragment_homepage_item_tv_right_more = (TextView) itemView.findViewById(R.id.fragment_homepage_item_tv_right_more);

        fragment_homepage_item_ll_content = (LinearLayout) itemView.findViewById(R.id.fragment_homepage_item_ll_content);
    }
}
