/*
 * Feeds the detail lines of one refund application into a list view. Each row shows the product
 * name, code and package count of one RefundApplyDetailBean, and recycled row views are reused
 * through a holder kept in the view tag.
 */
package com.galdetor.mobile.am.refundapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyDetailBean;
import com.galdetor.mobile.am.refundapply.holder.RefundApplyDetailHolder;

import java.util.ArrayList;

public class RefundApplyDetailAdapter extends BaseAdapter {

    private Context mCtxt;
    private ArrayList<RefundApplyDetailBean> refundApplyDetailDto;
    public RefundApplyDetailAdapter(Context mCtxt,ArrayList<RefundApplyDetailBean> refundApplyDetailDto){
        this.mCtxt=mCtxt;
        this.refundApplyDetailDto=refundApplyDetailDto;
    }

    @Override
    public int getCount() {
        // When ListUtils.isEmpty judges the list empty, this gives zero rows, so getView is not
        // asked for any position.
        return ListUtils.isEmpty(refundApplyDetailDto)? 0 : refundApplyDetailDto.size();
    }

    @Override
    public Object getItem(int position) {
        return refundApplyDetailDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundApplyDetailHolder holder = null;
        View mRefundApplyDetailView = convertView;
        // A new row view is inflated only when there is nothing to recycle; its holder is stored
        // as the tag so the else branch can fetch it when the view comes back recycled.
        if(convertView==null){
            mRefundApplyDetailView= LayoutInflater.from(mCtxt).inflate(R.layout.fragment_refundapply_detail_item,parent,false);
            holder = new RefundApplyDetailHolder(mRefundApplyDetailView);
            mRefundApplyDetailView.setTag(holder);
        }else{
            holder = (RefundApplyDetailHolder) mRefundApplyDetailView.getTag();
        }

        RefundApplyDetailBean mBean = refundApplyDetailDto.get(position);
        // A null entry leaves a recycled row showing whatever the previous item had written.
        if(mBean!=null){
            holder.fragment_refundapply_detail_item_tv_product_name.setText(mBean.getProductName());
            holder.fragment_refundapply_detail_item_tv_product_code.setText(mBean.getProductCode());
            // For example, 3 packages shows as 共 3 包.
            holder.fragment_refundapply_detail_item_tv_product_num.setText("共 "+mBean.getPackages()+" 包");
        }
        return mRefundApplyDetailView;
    }
}
