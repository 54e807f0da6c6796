/*
 * Shows a list of refund applications in a RecyclerView, one row per RefundApplyBean. Binding
 * fills each row with the creation date, a status text looked up through DictManager, and a nested
 * list backed by a new RefundApplyDetailAdapter over that bean's detail entries.
 */
package com.galdetor.mobile.am.refundapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyBean;
import com.galdetor.mobile.am.refundapply.holder.RefundApplyItemHolder;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

public class RefundApplyAdapter extends RecyclerView.Adapter<RefundApplyItemHolder>{

    private Context mCtxt;
    /**
     * The list passed in is kept by reference, so getRefundList hands callers that same list.
     */
    private ArrayList<RefundApplyBean> refundList;

    private RefundApplyDetailAdapter mDetailAdapter;

    public RefundApplyAdapter(Context mCtxt,ArrayList<RefundApplyBean> refundList){
        this.mCtxt=mCtxt;
        this.refundList=refundList;
        Mlog.log("RefundApplyAdapter-refundList="+refundList.size());
    }

    public ArrayList<RefundApplyBean> getRefundList() {
        return refundList;
    }

    @Override
    public RefundApplyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(mCtxt).inflate(R.layout.fragment_refundapply_item,parent,false);
        RefundApplyItemHolder itemHolder = new RefundApplyItemHolder(view);

        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RefundApplyItemHolder holder, int position) {
        // Positions at or beyond the list size are skipped, which leaves the holder's views as an
        // earlier bind left them.
        if(!ListUtils.isEmpty(refundList) && position<refundList.size()){
            RefundApplyBean mBean = refundList.get(position);
            updateView(holder,position,mBean);
        }

    }

    private void updateView(RefundApplyItemHolder itemHolder,int position,RefundApplyBean mBean){
        itemHolder.fragment_refundapply_item_pdr_start_time.setContent(mBean.getCreatedate());
        itemHolder.fragment_refundapply_item_pdr_start_time.setTitleColor(mCtxt.getResources().getColor(R.color.app_black_color));

        // The raw applystatus value is turned into display text by DictManager before it is shown.
        itemHolder.fragment_refundapply_item_pdr_state.setContent(DictManager.getInstance(mCtxt).getDictShowData(mBean.getApplystatus()));
        itemHolder.fragment_refundapply_item_pdr_state.setTitleColor(mCtxt.getResources().getColor(R.color.app_black_color));

        itemHolder.fragment_refundapply_item_pdr_detail.setTitleColor(mCtxt.getResources().getColor(R.color.app_black_color));
        // A fresh detail adapter is built on every bind, and the field keeps only the one created
        // last, for whichever row bound most recently.
        mDetailAdapter=new RefundApplyDetailAdapter(mCtxt,mBean.getRefundApplyDetailDto());
        itemHolder.fragment_refundapply_item_list_detail.setAdapter(mDetailAdapter);
    }

    @Override
    public int getItemCount() {
        return refundList.size();
    }
}
