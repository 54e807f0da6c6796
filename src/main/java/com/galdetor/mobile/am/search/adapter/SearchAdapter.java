/*
 * Binds a list of SearchBean results to RecyclerView rows, showing each bean's keyword in a
 * SearchItemHolder and passing row taps to an optional OnItemClickListener. The constructor stores
 * the caller's list reference, so rows reflect whatever that list holds at bind time.
 */
package com.galdetor.mobile.am.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.search.bean.SearchBean;
import com.galdetor.mobile.am.search.holder.SearchItemHolder;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchItemHolder> {
    private ArrayList<SearchBean> datas;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void OnItemClick(View v,int position);
    }

    public SearchAdapter(ArrayList<SearchBean> datas) {
        this.datas = datas;
    }

    @Override
    public SearchItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.fragment_homepage_search_item,null);
        return new SearchItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final SearchItemHolder holder, int position) {
        SearchBean mBean = datas.get(position);
        String txt = mBean.getKeyword();
        holder.search_tv_name.setText(txt);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // The holder's current position is read at tap time, not the bound position,
                    // so the reported index follows the row if it moves; the null check runs per
                    // tap, so a listener set after binding still receives clicks.
                    onItemClickListener.OnItemClick(v,holder.getPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows are reported whenever ListUtils treats the list as empty; otherwise there is
        // one row per bean.
        return ListUtils.isEmpty(datas) ? 0 : datas.size();
    }
}
