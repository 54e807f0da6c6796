/*
 * Binds a list of transport orders to RecyclerView rows, showing each order's code, warehouse name
 * with a dictionary-supplied suffix, receiver address, status text and formatted last-update time.
 * The list is handed in at construction and this class never replaces it. getItemCount and
 * onBindViewHolder both treat a list that ListUtils.isEmpty reports as empty as zero rows. Taps on
 * a row go, with that row's bean, to the listener given through setOnRecyclerViewClickListener.
 * The click handler calls that listener directly, so it should be set before rows can be tapped.
 */
package com.galdetor.mobile.am.transport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.mobile.am.transport.bean.TransportListItemBean;
import com.galdetor.mobile.am.transport.holder.TransportListItemViewHolder;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

public class TransportListAdpter extends RecyclerView.Adapter<TransportListItemViewHolder> {
    public static final String TAG = TransportListAdpter.class.getSimpleName();
    private ArrayList<TransportListItemBean> mTransportList;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created. Binding always follows creation, so the dictionary lookup in onBindViewHolder has a
     * context.
     */
    private Context mContext;
    /**
     * Receives row taps; it is read when a click happens, not when the row is bound.
     */
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    public TransportListAdpter() {
        this(null);
    }

    public TransportListAdpter(ArrayList<TransportListItemBean> mTransportList) {
        this.mTransportList = mTransportList;
    }

    @Override
    public TransportListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Mlog.log(TAG, "onCreateViewHolder");

        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_transportlist_item,parent,false);

        TransportListItemViewHolder viewHolder = new TransportListItemViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransportListItemViewHolder holder, int position) {
        Mlog.log(TAG, "onBindViewHolder");

        // Each early return leaves the holder showing whatever an earlier bind put there, when the
        // list is empty, the position is past its end, or the entry at this position is null.
        if(ListUtils.isEmpty(mTransportList)){
            return;
        }

        if(position >= mTransportList.size()){
            return;
        }

        final TransportListItemBean transportListItemBean =  mTransportList.get(position);

        if(transportListItemBean == null){
            return;
        }

        holder.transport_item_ordercode.setText(transportListItemBean.getOrderCode());
        String wareHouse = transportListItemBean.getWarehouseName();
        // The same fixed dictionary key is read for every row, so each warehouse gets the same
        // bracketed text. A warehouse "A" with dictionary value "B" shows "A(B)".
        String address = DictManager.getInstance(mContext).getDictShowData("@!@1001");
        holder.transport_item_warehousename.setText(wareHouse+"("+address+")");
        holder.transport_item_receiveraddresss.setText(transportListItemBean.getReceiverAddress());
        holder.transport_item_statustext.setText(transportListItemBean.getStatusText());
        // The time string comes from TimeUtils.getTime and follows a fixed label.
        holder.transport_item_updatedate.setText("最后更新时间：" + TimeUtils.getTime(transportListItemBean.getUpdatedate()));

        // The listener is attached again on every bind so a recycled row reports its current bean,
        // not the one it first showed.
        initClick(holder,transportListItemBean);
    }

    /**
     * The bean is captured as final by the anonymous listener, while the listener field is read
     * only at click time.
     */
    private void initClick(TransportListItemViewHolder holder, final TransportListItemBean transportListItemBean) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v,transportListItemBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return  ListUtils.isEmpty(mTransportList) ? 0 : mTransportList.size();
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Callback receiving the tapped row view and that row's bean.
     */
    public interface OnRecyclerViewClickListener {
        void OnItemClick(View v, TransportListItemBean data);
    }
}
