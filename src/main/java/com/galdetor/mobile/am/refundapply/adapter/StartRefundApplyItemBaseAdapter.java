/*
 * Lets the user pick previously bought products for a refund: each row shows a product with price
 * and image, a checkbox, and a quantity field with minus and add buttons. Per-position state lives
 * in three maps filled in the constructor (selected flag, quantity, line subtotal), and the
 * buttons, the row click and a per-holder TextWatcher all write into them. computationalCost and
 * getRefundOkBean read those maps back to give the total for checked rows and the list of product
 * codes and counts to submit. Changes are reported as OPTIONS values to the registered
 * OnOptionsClickListener.
 */
package com.galdetor.mobile.am.refundapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyOkBean;
import com.galdetor.mobile.am.refundapply.bean.StartRefundProductBean;
import com.galdetor.mobile.am.refundapply.holder.StartRefundApplyItemHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class StartRefundApplyItemBaseAdapter extends RecyclerView.Adapter<StartRefundApplyItemHolder>{

    private Context mCtxt;
    private ArrayList<StartRefundProductBean> beans;
    /**
     * The three maps are keyed by list position and get one entry per bean at construction;
     * nothing here adds keys later.
     */
    private HashMap<Integer,Double> summaryMaps=null;
    private HashMap<Integer,Boolean> selectMaps=null;
    private HashMap<Integer,Integer> selNumberMaps=null;
    /**
     * Maps each holder to the watcher currently attached to its quantity field, so a rebind can
     * detach it.
     */
    private HashMap<StartRefundApplyItemHolder,MyTextWatcher> watcherMaps=new HashMap<StartRefundApplyItemHolder,MyTextWatcher>();

    public StartRefundApplyItemBaseAdapter(Context mCtxt,ArrayList<StartRefundProductBean> beans){
        this.mCtxt=mCtxt;
        this.beans=beans;
        this.summaryMaps=new HashMap<Integer,Double>();
        this.selectMaps=new HashMap<Integer,Boolean>();
        this.selNumberMaps=new HashMap<Integer,Integer>();
        if(!ListUtils.isEmpty(beans)){
            for(int i=0;i<beans.size();i++){
                summaryMaps.put(i,(double)0);
                selectMaps.put(i,false);
                selNumberMaps.put(i,0);
            }
        }
    }

    private OnOptionsClickListener optionsClickListener;

    public void setOnOptionsClickListener(OnOptionsClickListener optionsClickListener){
        this.optionsClickListener=optionsClickListener;
    }

    @Override
    public StartRefundApplyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mCtxt).inflate(R.layout.fragment_refundapply_start_item,parent,false);
        StartRefundApplyItemHolder holder = new StartRefundApplyItemHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(StartRefundApplyItemHolder holder, int position) {
        if(!ListUtils.isEmpty(beans) && position<beans.size()){
            Mlog.log("StartAdapter----------分割线----------------------------------------");
            Mlog.log("StartAdapter-onBindViewHolder-holder="+holder+", position="+position);
            StartRefundProductBean bean = beans.get(position);
            updateView(holder,position,bean);
        }
    }

    private void updateView(final StartRefundApplyItemHolder holder,final int position,StartRefundProductBean bean){
        Mlog.log("StartAdapter-updateView-holder="+holder+", position="+position+",");
        holder.fragment_refundapply_start_listitem_product_name.setText(bean.getProductName());
        holder.fragment_refundapply_start_listitem_product_code.setText(bean.getProductCode());
        holder.fragment_refundapply_start_listitem_refund_price.setText("退货价格：￥"+ bean.getProductPrice()+" /"+bean.getUnit());
        NetroidManager.displayImage(bean.getProductPic(),holder.fragment_refundapply_start_listitem_img,R.drawable.homepage_list_item_pic_default);
        // The old watcher must come off before the setText below; otherwise writing this
        // position's count would fire the watcher bound to the holder's previous position and
        // overwrite that position's stored values.
        MyTextWatcher oldWatcher = watcherMaps.get(holder);
        if(oldWatcher!=null){
            holder.fragment_refundapply_start_et_num.removeTextChangedListener(oldWatcher);
        }
        // The tag carries the position for the button handlers and must be set before the new
        // MyTextWatcher, whose constructor reads it.
        holder.fragment_refundapply_start_et_num.setTag(position);
        holder.singlePrice = bean.getProductPrice();
        holder.selNum = selNumberMaps.get(position);
        // No watcher is attached yet, so this setText only shows the stored count and triggers no
        // map updates.
        holder.fragment_refundapply_start_et_num.setText(String.valueOf(holder.selNum));
        holder.fragment_refundapply_start_tv_summary.setText("小结：￥"+holder.countSummary());
        summaryMaps.put(position,holder.summaryPrice);

        // A new watcher per bind keeps its captured position in step with the position just
        // tagged.
        MyTextWatcher watcher = new MyTextWatcher(holder);
        watcherMaps.put(holder,watcher);
        holder.fragment_refundapply_start_et_num.addTextChangedListener(watcher);

        holder.fragment_refundapply_start_minus_button.setTag(holder);
        holder.fragment_refundapply_start_minus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartRefundApplyItemHolder mHolder = (StartRefundApplyItemHolder)v.getTag();
                mHolder.selNum--;
                // Decrementing never goes below 1: from 1 it would reach 0 and is clamped back,
                // and a count of 0 becomes 1 too.
                if(mHolder.selNum<1){
                    mHolder.selNum=1;
                }
                // This setText also runs the attached watcher's afterTextChanged, which writes the
                // same maps, checks the row since the count is at least 1, and sends an INPUT
                // event before the CUT event below.
                mHolder.fragment_refundapply_start_et_num.setText(String.valueOf(mHolder.selNum));
                mHolder.fragment_refundapply_start_tv_summary.setText("小结：￥"+mHolder.countSummary());
                int mPosition = (Integer)mHolder.fragment_refundapply_start_et_num.getTag();
                summaryMaps.put(mPosition,mHolder.summaryPrice);
                selNumberMaps.put(mPosition,mHolder.selNum);

                if(optionsClickListener!=null){
                    optionsClickListener.onOptionsClickListener(OnOptionsClickListener.OPTIONS.CUT);
                }
            }
        });

        holder.fragment_refundapply_start_add_button.setTag(holder);
        holder.fragment_refundapply_start_add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartRefundApplyItemHolder mHolder = (StartRefundApplyItemHolder)v.getTag();
                mHolder.selNum++;
                // As with minus, the watcher fires on this setText, checks the row and sends INPUT
                // ahead of ADD; there is no upper limit on the count.
                mHolder.fragment_refundapply_start_et_num.setText(String.valueOf(mHolder.selNum));
                mHolder.fragment_refundapply_start_tv_summary.setText("小结：￥"+mHolder.countSummary());
                int mPosition = (Integer)mHolder.fragment_refundapply_start_et_num.getTag();
                summaryMaps.put(mPosition,mHolder.summaryPrice);
                selNumberMaps.put(mPosition,mHolder.selNum);

                if(optionsClickListener!=null){
                    optionsClickListener.onOptionsClickListener(OnOptionsClickListener.OPTIONS.ADD);
                }
            }
        });

        // Restores the checkbox from selectMaps for this position, because the holder may have
        // shown another row before.
        holder.fragment_refundapply_listitem_checkbox.setChecked(selectMaps.get(position));
        holder.fragment_refundapply_start_ll_product_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Mlog.log("已购物品-点击了+"+position);
                // The toggle reads the stored flag rather than the checkbox, so the map stays what
                // computationalCost and getRefundOkBean rely on.
                boolean isChecked = selectMaps.get(position);
                holder.fragment_refundapply_listitem_checkbox.setChecked(!isChecked);
                selectMaps.put(position,!isChecked);

                if(optionsClickListener!=null){
                    optionsClickListener.onOptionsClickListener(OnOptionsClickListener.OPTIONS.CLICK);
                }

                // Selecting a row whose count is 0 bumps it to 1; the CLICK event above has
                // already been sent, and this setText then runs the watcher, which stores count 1
                // and its subtotal and sends INPUT.
                if(holder.selNum==0){
                    holder.selNum++;
                    holder.fragment_refundapply_start_et_num.setText(String.valueOf(holder.selNum));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(beans)? 0 : beans.size();
    }


    public double computationalCost(){
        double cost =0d;
        if(selectMaps!=null && summaryMaps!=null){
            // Sums the stored subtotals of checked positions only; for example, rows 0 and 2
            // checked with subtotals 12.5 and 30 give 42.5, whatever the unchecked rows hold.
            for(int position:selectMaps.keySet()){
                if(selectMaps.get(position)){
                    cost+=summaryMaps.get(position);
                }
            }
        }
        return cost;
    }


    public ArrayList<RefundApplyOkBean> getRefundOkBean(){
        ArrayList<RefundApplyOkBean> okBeans = new ArrayList<>();
        // One entry per checked position, in the key order of the HashMap, not necessarily list
        // order.
        for(int position:selectMaps.keySet()){
            if(selectMaps.get(position)){
                RefundApplyOkBean okBean = new RefundApplyOkBean();
                okBean.setProductCode(beans.get(position).getProductCode());
                // The count comes from selNumberMaps, which the buttons and the text watcher write.
                okBean.setPackages(selNumberMaps.get(position));
                okBeans.add(okBean);
            }
        }
        return okBeans;
    }

    class MyTextWatcher implements TextWatcher{

        StartRefundApplyItemHolder mHolder;
        int mPosition;

        public MyTextWatcher(StartRefundApplyItemHolder holder){
            this.mHolder=holder;
            // The position is fixed when the watcher is created, right after updateView tags the
            // field.
            mPosition = (Integer)mHolder.fragment_refundapply_start_et_num.getTag();
            Mlog.log("MyTextWatcher-holder="+holder+", position="+mPosition);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputNum = mHolder.fragment_refundapply_start_et_num.getText().toString();
            // The stored count is read before anything changes so the else branch can restore it.
            int defaultSelNum = selNumberMaps.get(mPosition);
            Mlog.log("afterTextChanged -当前用户已经输入的信息-defaultSelNum="+defaultSelNum);
            if(HmdUtils.isInteger(inputNum)){
                int selNum = Integer.valueOf(inputNum);
                mHolder.selNum=selNum;

                // A count of 0 leaves the checkbox and selected flag as they were; any other
                // integer checks the row.
                if(mHolder.selNum!=0){
                    mHolder.fragment_refundapply_listitem_checkbox.setChecked(true);
                    selectMaps.put(mPosition,true);
                }

                mHolder.fragment_refundapply_start_tv_summary.setText("小结：￥"+mHolder.countSummary());
                summaryMaps.put(mPosition,mHolder.summaryPrice);
                selNumberMaps.put(mPosition,mHolder.selNum);
            }else{
                // invalid input: restore the last stored quantity
                mHolder.fragment_refundapply_start_et_num.setText(String.valueOf(defaultSelNum));
            }

            // INPUT is sent whether or not the text was accepted, and the restoring setText in the
            // else branch re-enters afterTextChanged, so one rejected edit produces two INPUT
            // events.
            if(optionsClickListener!=null){
                optionsClickListener.onOptionsClickListener(OnOptionsClickListener.OPTIONS.INPUT);
            }
        }
    }


    /**
     * Called with one OPTIONS value after each change to counts or selection.
     */
    public static interface OnOptionsClickListener{
        public static enum OPTIONS{ADD,CUT,INPUT,CLICK}

        public void onOptionsClickListener(OPTIONS options);

    }

}
