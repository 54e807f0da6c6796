/*
 * Shows saved search strings as RecyclerView rows, followed by one extra row that clears the
 * history. getItemCount adds that row only when history exists, and onBindViewHolder tells the two
 * kinds apart by position. History taps go to onItemClick and the extra row goes to
 * onLastItemClick, both via OnHistoryItemClickListener.
 */
package com.galdetor.mobile.am.search.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.search.holder.SearchItemHolder;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchItemHolder>{
    List<String> datas;
    private OnHistoryItemClickListener onItemClickListener;

    public interface OnHistoryItemClickListener{
        void onItemClick(View v,int position);
        void onLastItemClick(View v,int position);
    }
    public SearchHistoryAdapter(List<String> datas){
        this.datas=datas;
    }

    @Override
    public SearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.fragment_homepage_search_item,null);
        return new SearchItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final SearchItemHolder holder, int position) {
        // The position one past the last string is the clear row: with 3 strings, positions 0–2
        // show history and position 3 shows the clear item.
        if (position == datas.size()){
            //构造清除历史item
            holder.search_tv_name.setText("清空历史记录");
            // Only one view type exists, so a recycled holder may have been either kind; both
            // branches therefore set gravity, text colour and background explicitly.
            holder.search_tv_name.setGravity(Gravity.CENTER);
            Resources resources = holder.search_tv_name.getResources();
            holder.search_tv_name.setTextColor(resources.getColor(R.color.app_white_color));
            holder.itemView.setBackgroundResource(R.drawable.search_history_clear_bg);
            // The tap handler is attached only if a listener was registered before this bind.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLastItemClick(v, holder.getPosition());
                    }
                });
            }
        }else {
            String txt = datas.get(position);
            holder.search_tv_name.setText(txt);
            holder.search_tv_name.setGravity(Gravity.CENTER_VERTICAL);
            Resources resources = holder.search_tv_name.getResources();
            holder.search_tv_name.setTextColor(resources.getColor(R.color.app_black_color));
            // A background resource of 0 removes the clear-row background that a recycled holder
            // may still carry.
            holder.itemView.setBackgroundResource(0);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Mlog.log("添加事件。。。。");
                        onItemClickListener.onItemClick(v, holder.getPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the history size, so 3 strings give 4 rows; an empty history
        // gives 0 rows and no clear row.
        return ListUtils.isEmpty(datas) ? 0 : datas.size()+1;
    }
    public void setOnHistorItemClickListener(OnHistoryItemClickListener listener){
        this.onItemClickListener=listener;
    }
}
