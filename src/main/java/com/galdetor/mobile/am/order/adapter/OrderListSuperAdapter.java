/*
 * Backs an Android list of orders: getView inflates or reuses a row, then binds one
 * OrderListItemBean's status text, action buttons, product list or picture strip and prices, and
 * wires every click to one of two listeners. Which buttons show depends on the order status
 * string, with an extra rule for orders whose type is "@!@8701". A multi-select mode, held in
 * selectState and the per-order-code map selectArray, gives only "@!@7202" (awaiting-payment) rows
 * a checkbox, and while the mode is active those rows report a selection instead of their normal
 * button action. The add, set, remove and clear methods change the backing list and call
 * notifyDataSetChanged so rows rebind with the current state.
 */
package com.galdetor.mobile.am.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.order.bean.OrderListItemBean;
import com.galdetor.mobile.am.order.bean.OrderProductItemBean;
import com.galdetor.mobile.am.order.holder.OrderListItemViewHolder;
import com.galdetor.mobile.am.productdetail.view.ProductDetailInfoRowView;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class OrderListSuperAdapter extends BaseAdapter {
    public static final String TAG = OrderListSuperAdapter.class.getSimpleName();

    private Context context;

    private static String mState_7202;

    private ArrayList<OrderListItemBean> mOrderlist;

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    private OnItemBeanSelectListener mOnItemBeanSelectListener;
    /**
     * Current multi-select mode; initClick reads it only while binding a row, so a change shows on
     * screen only after a rebind, which showSelectArea triggers.
     */
    public SelectState selectState = SelectState.CANCEL;
    /**
     * Maps order code to selected flag. It is consulted only in SELECT mode, and a missing key
     * counts as unselected because initClick tests Boolean.TRUE.equals on the lookup.
     */
    public HashMap<String, Boolean> selectArray = new HashMap<>();

    /**
     * Starts from an empty, non-null list so the add methods work at once.
     */
    public OrderListSuperAdapter(Context ctxt) {
        this(ctxt, new ArrayList<OrderListItemBean>());
    }

    /**
     * Stores the caller's list reference as is; every add and remove below mutates that same list.
     */
    public OrderListSuperAdapter(Context ctxt, ArrayList<OrderListItemBean> orderlist) {
        this.context = ctxt;
        this.mOrderlist = orderlist;
    }

    public ArrayList<OrderListItemBean> getOrderList() {
        return mOrderlist;
    }

    /**
     * Records one order's flag but does not notify, so the checkbox reflects it only when the row
     * is next rebound in SELECT mode.
     */
    public void updateSelectArray(String orderCode, boolean select){
        selectArray.put(orderCode, select);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for a row whenever rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return ListUtils.isEmpty(this.mOrderlist) ? 0 : this.mOrderlist.size();
    }

    public void resetSelectArray(){
        // Sets every code already in the map to true; codes never seeded stay absent and therefore
        // still read as unselected.
        for(String key : this.selectArray.keySet())
            this.selectArray.put(key, true);
    }

    public void clearSelectArray(){
        this.selectArray.clear();
    }

    /**
     * Entering SELECT_ALL also marks every known code selected, so a later SELECT keeps them all
     * checked, while CANCEL_ALL leaves the map alone, so SELECT afterwards brings back earlier
     * choices. notifyDataSetChanged makes initClick run again with the new state.
     */
    public void showSelectArea(SelectState state){
        this.selectState = state;
        if(this.selectState == SelectState.SELECT_ALL)
            this.resetSelectArray();
        notifyDataSetChanged();
    }

    @Override
    public OrderListItemBean getItem(int position) {
        // Returns null only when the list is null; a position outside the list still throws from
        // ArrayList.get.
        return this.mOrderlist != null ? this.mOrderlist.get(position) : null;
    }

    public ArrayList<OrderListItemBean> getmOrderlist() {
        return mOrderlist;
    }

    /**
     * Bounds-checked form of getItem: a null or empty list, or a position outside 0..size-1, gives
     * null, e.g. position 3 in a three-item list returns null instead of throwing.
     */
    public OrderListItemBean getOrderListItemBeanFromPosition(int position) {
        OrderListItemBean orderListItemBean = null;
        if (!ListUtils.isEmpty(mOrderlist) && (position >= 0) && (position <= (mOrderlist.size() - 1))) {
            orderListItemBean = mOrderlist.get(position);
            if (orderListItemBean != null) {
                return orderListItemBean;
            }
        }
        return orderListItemBean;
    }

    /**
     * Returns -1 for a null argument or a bean not in the list; indexOf matches by equals and
     * gives the first hit.
     */
    public int getOrderListItemBeanIndex(OrderListItemBean orderListItemBean) {
        int index = -1;
        if (orderListItemBean != null) {
            index = mOrderlist.indexOf(orderListItemBean);
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OrderListItemViewHolder holder = null;
        // A fresh row gets its view holder stored as the tag; a recycled row reuses it, so every
        // setter below must overwrite whatever the previous row left behind.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderlist_item, parent, false);
            holder = new OrderListItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderListItemViewHolder) convertView.getTag();
        }
        // Rows beyond the list or holding a null bean are returned with their old contents
        // unchanged.
        if (!ListUtils.isEmpty(this.mOrderlist) && position < this.mOrderlist.size()) {
            final OrderListItemBean orderListItemBean = this.mOrderlist.get(position);
            if (orderListItemBean != null) {
                updateItemView(holder, position, orderListItemBean);

                initClick(holder, position, orderListItemBean);
            }
        }

        return convertView;
    }

    /**
     * Fills the row's content: status label and buttons via changeOrderBtnByStatus, the nested
     * product list or the picture strip, click forwarding to the item listener, and the two
     * prices.
     */
    private void updateItemView(final OrderListItemViewHolder holder, int position, final OrderListItemBean orderListItemBean) {
        Mlog.log("OrderListAdapter1-onBindViewHolder-updateItemView-holder=" + holder + ", position=" + position + ", orderListItemBean=" + orderListItemBean);
        String orderState = orderListItemBean.getOrderStatus();
        if (!StringUtils.isEmpty(orderState)) {

            /**
             * 待付款: 7202
             */
            if (orderState.equalsIgnoreCase("@!@7202") && !"@!@8701".equals(orderListItemBean.getOrderType())) {
                // Caches the label for getItemStateTimeString; rows of type "@!@8701" never
                // overwrite it.
                mState_7202 = DictManager.getInstance(holder.order_item_productlist.getContext()).getDictShowData(orderState);
            }
            changeOrderBtnByStatus(holder, orderState, orderListItemBean);
        }
        /**
         * 订单扩展列表展示 (订单商品列表)
         */
        ArrayList<OrderProductItemBean> orderExpandDtoList = orderListItemBean.getOrderExpandDtoList();
        // A new product adapter is built on each bind; when the list is empty the row keeps
        // whatever adapter it had.
        if (!ListUtils.isEmpty(orderExpandDtoList)) {
            Mlog.log("OrderListAdpter-updateItemView-position=" + position);
            OrderItemProductListAdapter productListAdapter = new OrderItemProductListAdapter(context, orderExpandDtoList);
            holder.order_item_productlist.setAdapter(productListAdapter);
        }

        // Title and button bar both open the order through OnItemClick with the same bean.
        holder.fragment_orderlist_item_title.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });

        holder.fragment_orderlist_item_btns.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });


        final ArrayList<String> imagList = new ArrayList<String>();
        String[] imagsArr = orderListItemBean.getImages();
        // When the bean has an images array, the strip is shown and filled from a copy of it in
        // list form.
        if (null != imagsArr) {
            holder.fragment_orderlist_item_pic_scrollview.setVisibility(View.VISIBLE);
            for (int i = 0; i < imagsArr.length; i++) {
                imagList.add(imagsArr[i]);
            }
            // Returning true consumes every touch on the strip; only the finger lift (ACTION_UP)
            // is reported as an item click, so a tap anywhere on it opens the order.
            holder.fragment_orderlist_item_pic_scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            holder.fragment_orderlist_item_pic_container.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
                }
            });
            FrameUtils.addBrowserPictures(holder.itemView.getContext(), holder.fragment_orderlist_item_pic_container, imagList, false);
            // Removes the product list adapter, so a row with images shows pictures instead of
            // products even if an adapter was set a few lines earlier.
            holder.order_item_productlist.setAdapter(null);
        } else {
            holder.fragment_orderlist_item_pic_scrollview.setVisibility(View.GONE);
        }

        // Both amounts are shown with a "¥" prefix and the values' default string form.
        holder.fragment_orderlist_item_title_real_pay_num.setText("¥" + String.valueOf(orderListItemBean.getActualPayPrice()));
        holder.fragment_orderlist_item_title_total_num.setText("¥" + orderListItemBean.getTotalPrice());
    }

    public void changeOrderBtnByStatus(OrderListItemViewHolder holder, String orderState, OrderListItemBean orderListItemBean) {
        Mlog.log("OrderListAdpter-changeOrderBtnByStatus-orderState=" + orderState);
        if (null != holder && !StringUtils.isEmpty(orderState)) {
            holder.order_item_state.setText(DictManager.getInstance(holder.order_item_state.getContext()).getDictShowData(orderState));
            /**
             * 待付款: @!@7202
             * 付款,取消订单
             */
            if (orderState.equalsIgnoreCase("@!@7202")) {
                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.VISIBLE);
                holder.order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            } else if (orderState.equalsIgnoreCase("@!@7201") || orderState.equalsIgnoreCase("@!@7202") || orderState.equalsIgnoreCase("@!@7203") || orderState.equalsIgnoreCase("@!@7206") || orderState.equalsIgnoreCase("@!@7207") || orderState.equalsIgnoreCase("@!@7209")) {
                if (orderState.equalsIgnoreCase("@!@7201") || orderState.equalsIgnoreCase("@!@7203") || orderState.equalsIgnoreCase("@!@7206")) {
                    /**
                     * 删除订单
                     */
                    holder.order_item_btn_delorder.setVisibility(View.VISIBLE);
                    holder.order_item_btn_transport.setVisibility(View.GONE);
                    holder.order_item_btn_pay.setVisibility(View.GONE);
                    holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                    /**
                     * 删除,物流
                     */
                    if (orderState.equalsIgnoreCase("@!@7206")) {
                        holder.order_item_btn_transport.setVisibility(View.VISIBLE);
                    }
                } else {
                    /**
                     * 7204 和 7205 展示物流
                     */
                    if (orderState.equalsIgnoreCase("@!@7204") || orderState.equalsIgnoreCase("@!@7205")) {
                        holder.order_item_btn_delorder.setVisibility(View.GONE);
                        holder.order_item_btn_transport.setVisibility(View.VISIBLE);
                        holder.order_item_btn_pay.setVisibility(View.GONE);
                        holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                    } else {
                        if (orderState.equalsIgnoreCase("@!@7209")) {
                            holder.order_item_btn_delorder.setVisibility(View.GONE);
                            holder.order_item_btn_transport.setVisibility(View.GONE);
                            holder.order_item_btn_pay.setVisibility(View.GONE);
                            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                        } else {
                            /**
                             * 其他显示删除
                             */
                            holder.order_item_btn_delorder.setVisibility(View.VISIBLE);
                            holder.order_item_btn_transport.setVisibility(View.GONE);
                            holder.order_item_btn_pay.setVisibility(View.GONE);
                            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                /** 其他状态 - 物流 **/
                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the status rules and overrides them for type "@!@8701": status "@!@7230"
        // shows the shutter-again button and hides the other four, any other status only hides
        // shutter-again. For other order types this method leaves shutter-again visibility
        // untouched.
        if ("@!@8701".equals(orderListItemBean.getOrderType())) {
            if ("@!@7230".equalsIgnoreCase(orderState)) {
                holder.fragment_orderlist_item_shutter_again.setVisibility(View.VISIBLE);

                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            } else {
                holder.fragment_orderlist_item_shutter_again.setVisibility(View.GONE);
            }
        }
        return;

    }

    /**
     * Wires every clickable part of the row and sets the checkbox area. Each listener captures the
     * bean, position and a select flag computed now, so a click always acts on the state from the
     * last bind.
     */
    private void initClick(final OrderListItemViewHolder holder, final int position, final OrderListItemBean orderListItemBean) {

        holder.itemView.setBackgroundResource(R.drawable.list_item_selector);
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });

        /**
         * 先构造一个状态变量
         */
        boolean awaitingPayment = "@!@7202".equalsIgnoreCase(orderListItemBean.getOrderStatus());
        boolean allowSelect = false;
        // Selection applies only to "@!@7202" rows in a mode other than CANCEL; e.g. SELECT_ALL or
        // CANCEL_ALL with status "@!@7202" gives true, any status other than "@!@7202" gives false
        // in every mode.
        if (this.selectState != null && this.selectState != SelectState.CANCEL && awaitingPayment)
            allowSelect = true;
        final boolean f_allowSelect = allowSelect;
        holder.fragment_orderlist_item_container.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Outside select mode a tap on the container does nothing here; the row itself
                // still reports OnItemClick through itemView.
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
            }
        });
        // This one reports a selection unconditionally, relying on the container being visible
        // only for "@!@7202" rows outside CANCEL mode. The adapter itself never toggles the box or
        // selectArray on these clicks; that is left to the listener.
        holder.fragment_orderlist_item_checkbox_container.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
            }
        });

        /**
         * 在这里设置该Item状态图标是否可见，并根据选择状态判断，设置checkBox是否可以选择
         */
        holder.fragment_orderlist_item_checkbox_container.setVisibility(View.GONE);
        if (awaitingPayment) {
            boolean isSelectState = (selectState == SelectState.SELECT) ? true : false;
            boolean isCancelState = (selectState == SelectState.CANCEL) ? true : false;
            boolean isSelectAllState = (selectState == SelectState.SELECT_ALL) ? true : false;
            boolean isCancelAllState = (selectState == SelectState.CANCEL_ALL) ? true : false;

            if(!isCancelState)
                holder.fragment_orderlist_item_checkbox_container.setVisibility(View.VISIBLE);
            else
                holder.fragment_orderlist_item_checkbox_container.setVisibility(View.GONE);

            // Order of precedence: SELECT_ALL checks, CANCEL_ALL unchecks, SELECT follows
            // selectArray, and CANCEL unchecks the already hidden box.
            if(isSelectAllState)
                holder.fragment_orderlist_item_checkbox.setChecked(true);
            else if(isCancelAllState)
                holder.fragment_orderlist_item_checkbox.setChecked(false);
            else if(isSelectState && Boolean.TRUE.equals(selectArray.get(orderListItemBean.getOrderCode())))
                holder.fragment_orderlist_item_checkbox.setChecked(true);
            else
                holder.fragment_orderlist_item_checkbox.setChecked(false);
        }

        // Tapping a product line selects the order in select mode and otherwise opens the order
        // with the tapped product view.
        holder.order_item_productlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
                else
                    mOnRecyclerViewClickListener.OnItemClick(view, orderListItemBean);
            }
        });

        // The pay, cancel, delete, transport and shutter-again buttons share one pattern: in
        // select mode they report a selection, otherwise they fire their own callback.
        holder.order_item_btn_pay.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
                else
                    mOnRecyclerViewClickListener.OnPayBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_cancelorder.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
                else
                    mOnRecyclerViewClickListener.OnCancelBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_delorder.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
                else
                    mOnRecyclerViewClickListener.OnDelBtnClick(v, orderListItemBean);
            }
        });

        holder.order_item_btn_transport.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
                else
                    mOnRecyclerViewClickListener.OnTransportBtnClick(v, orderListItemBean);
            }
        });

        holder.fragment_orderlist_item_shutter_again.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(f_allowSelect)
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean, position, holder.fragment_orderlist_item_checkbox);
                else
                    mOnRecyclerViewClickListener.OnShutterAgainClick(v, orderListItemBean);
            }
        });

    }

    private void setSummaryTextViewColorSizeStyle(ProductDetailInfoRowView productDetailInfoRowViewLeft) {
        productDetailInfoRowViewLeft.setTitleColor(productDetailInfoRowViewLeft.getContext().getResources().getColor(R.color.fragment_orderlist_light_text_color));
        productDetailInfoRowViewLeft.setContentColor(productDetailInfoRowViewLeft.getContext().getResources().getColor(R.color.fragment_orderlist_dark_text_color));
        productDetailInfoRowViewLeft.setContentStyle(0);
    }

    public void add(OrderListItemBean item) {
        mOrderlist.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, OrderListItemBean item) {
        mOrderlist.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends OrderListItemBean> items){
        // Only this overload seeds selectArray; it walks the whole list, adds new codes as true
        // and keeps existing choices, so a page appended in SELECT mode starts selected.
        Mlog.log("OrderListAdapter1-添加列表到集合-addAll-items=" + items);
        mOrderlist.addAll(items);
        for(OrderListItemBean itemBean : mOrderlist){
            if(!this.selectArray.containsKey(itemBean.getOrderCode()))
                this.selectArray.put(itemBean.getOrderCode(), true);
        }
        notifyDataSetChanged();
    }

    public void addAll(OrderListItemBean... items){
        // The overloads without seeding leave their new codes absent from selectArray, so those
        // rows read as unselected in SELECT mode until updateSelectArray marks them.
        Collections.addAll(mOrderlist, items);
        notifyDataSetChanged();
    }

    public void addAll(int position, Collection<? extends OrderListItemBean> items){
        mOrderlist.addAll(position, items);
        notifyDataSetChanged();
    }

    public void addAll(int position, OrderListItemBean... items){
        // Inserts one by one at consecutive indexes, keeping argument order: position 2 with items
        // [a, b] puts a at 2 and b at 3.
        for(int i = position; i < items.length + position; i++) {
            mOrderlist.add(i, items[i - position]);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        // Notifies only when something was actually removed.
        if(!ListUtils.isEmpty(this.mOrderlist)) {
            this.mOrderlist.clear();
            notifyDataSetChanged();
        }
    }

    public void set(int position, OrderListItemBean item){
        // On an empty or null list this does nothing instead of throwing.
        if(!ListUtils.isEmpty(this.mOrderlist)) {
            this.mOrderlist.set(position, item);
            notifyDataSetChanged();
        }
    }

    public void remove(OrderListItemBean item){
        if(!ListUtils.isEmpty(this.mOrderlist)) {
            // The index is looked up only for the log; removal is by equals and drops the first
            // match.
            int position = mOrderlist.indexOf(item);
            Mlog.log(TAG, "remove position:" + position);
            this.mOrderlist.remove(item);
            notifyDataSetChanged();
        }
    }

    public void remove(int position){
        Mlog.log(TAG, "remove position:" + position);
        // The int overload removes by index and throws for an out-of-range position.
        this.mOrderlist.remove(position);
        notifyDataSetChanged();
    }

    public void removePositions(Collection<Integer> positions){
        ArrayList<Integer> positionsList = new ArrayList<Integer>(positions);
        // Removing from the highest index down keeps lower indexes valid: positions {1, 3} remove
        // index 3 first, then 1, so both target the original rows.
        Collections.sort(positionsList);
        Collections.reverse(positionsList);
        // The loop variable is a primitive int, so List.remove(int) removes by index, not by
        // matching an Integer value.
        for(int position : positionsList){
            this.mOrderlist.remove(position);
        }
        notifyDataSetChanged();
    }

    public void removeAll(Collection<OrderListItemBean> items){
        // Removes every element equal to any item in the argument, then rebinds once.
        this.mOrderlist.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Builds the countdown text: TimeUtils formats the seconds, then the format resource is filled
     * with the cached status label and that time.
     */
    public String getItemStateTimeString(int sec) {
        String timer = TimeUtils.formatTimeValue(sec);
        Mlog.log(TAG, "timer" + timer);
        String waitState = String.format(context.getResources().getString(R.string.fragment_orderlist_order_item_state), mState_7202, timer);
        return waitState;
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    public void setOnItemBeanSelectListener(OnItemBeanSelectListener listener){
        this.mOnItemBeanSelectListener = listener;
    }

    /**
     * Receives the row's CheckBox so the handler can toggle it and record the choice, e.g. through
     * updateSelectArray.
     */
    public interface OnItemBeanSelectListener{
        public void onItemBeanSelect(OrderListItemBean item, int position, CheckBox checkBox);
    }

    /**
     * Normal-mode callbacks; every click handler in this adapter calls the listener without a null
     * check, so it must be set before rows are shown.
     */
    public interface OnRecyclerViewClickListener{
        public void OnCancelBtnClick(View view, OrderListItemBean orderListItemBean);

        public void OnDelBtnClick(View view, OrderListItemBean orderListItemBean);

        public void OnPayBtnClick(View view, OrderListItemBean orderListItemBean);

        public void OnItemClick(View view, OrderListItemBean orderListItemBean);

        public void OnItemTimerRefresh(OrderListItemViewHolder holder, int position, OrderListItemBean orderListItemBean);

        public void OnTransportBtnClick(View view, OrderListItemBean orderListItemBean);

        public void OnShutterAgainClick(View view, OrderListItemBean orderListItemBean);
    }

    /**
     * CANCEL hides checkboxes; SELECT shows them with selectArray; SELECT_ALL and CANCEL_ALL show
     * them all checked or all unchecked.
     */
    public enum SelectState{
        SELECT, SELECT_ALL, CANCEL, CANCEL_ALL
    }

}
