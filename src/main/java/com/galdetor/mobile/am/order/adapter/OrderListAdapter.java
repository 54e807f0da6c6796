/*
 * Binds a list of order beans to RecyclerView rows inflated from one layout, and keeps that list
 * in step with the view through add, set and remove methods that each send a matching notify call.
 * Each bind runs updateItemView, which fills in status text, action buttons, the product list or
 * picture strip and prices, and then initClick, which wires clicks and the checkbox. Clicks go to
 * two listeners set by the caller. Normal actions go to OnRecyclerViewClickListener, while in a
 * selection mode taps on rows with status "@!@7202" go to OnItemBeanSelectListener. Selection is
 * driven by selectState and the selectArray map of order code to flag, and showSelectArea switches
 * the mode and rebinds every row.
 */
package com.galdetor.mobile.am.order.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.Iterator;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListItemViewHolder> {

    public static final String TAG = OrderListAdapter.class.getSimpleName();

    private static String mState_7202;

    /**
     * This is the caller's list itself, because the constructor assigns the reference. Edits made
     * through this adapter show up in the caller's list, and direct outside edits need their own
     * notify call.
     */
    private ArrayList<OrderListItemBean> mOrderlist;

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    /**
     * Called without a null check, so it must be set before a checkbox area, or any row in a
     * selection mode, can be tapped.
     */
    private OnItemBeanSelectListener mOnItemBeanSelectListener;

    private Context context;

    /**
     * initClick reads this only at bind time. Change it through showSelectArea so that rows are
     * rebound and pick up the new mode.
     */
    public SelectState selectState = SelectState.CANCEL;
    /**
     * Maps order code to a selected flag. Only Boolean.TRUE counts as checked, so a missing code
     * reads as unchecked in SELECT mode. The Collection form of addAll adds new codes as true.
     */
    public HashMap<String,Boolean> selectArray = new HashMap<>();

    public enum SelectState{
        //选择模式，
        // 基于保存的selectArray显示选中状态
        SELECT,
        //全选，
        // 重置selectArray为全部选中
        SELECT_ALL,
        //取消选择，不显示选择框
        CANCEL,
        //取消全选，
        // 都显示全不选
        CANCEL_ALL,
    }

    public OrderListAdapter(Context ctxt, ArrayList<OrderListItemBean> orderlist) {
        context = ctxt;
        this.mOrderlist = orderlist;
    }

    /**
     * Starts with its own empty list, so the add and remove methods always have a list to work on.
     */
    public OrderListAdapter(Context ctxt) {
        this(ctxt, new ArrayList<OrderListItemBean>());
    }

    /**
     * Returns the live list, the same reference that getmOrderlist returns.
     */
    public ArrayList<OrderListItemBean> getOrderList(){
        return this.mOrderlist;
    }

    /**
     * Overwrites any earlier flag for the code and does not refresh any row; the new value shows
     * only after the next bind.
     */
    public void updateSelectArray(String orderCode,boolean select){
        selectArray.put(orderCode,select);
    }

    /**
     * Sets every code already present to true. Codes never put in the map stay absent and still
     * read as unchecked in SELECT mode.
     */
    public void resetSelectArray(){
        Iterator<String> iterator = selectArray.keySet().iterator();
        while (iterator.hasNext()){
            selectArray.put(iterator.next(),true);
        }
    }
    /**
     * After this, every row reads as unchecked in SELECT mode, and resetSelectArray has nothing to
     * set until codes are added again.
     */
    public void clearSelectArray(){
        selectArray.clear();
    }

    /**
     * For SELECT_ALL the map is also set to all true, so a later switch to SELECT still shows
     * those rows checked. notifyDataSetChanged rebinds every row, which recomputes the per-row
     * selectable flag that initClick captures.
     */
    public void showSelectArea(SelectState state){
        this.selectState = state;
        if (selectState == SelectState.SELECT_ALL){
            resetSelectArray();
        }
        notifyDataSetChanged();
    }

    /**
     * Only the list is null-checked. A position outside 0..size-1 makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public OrderListItemBean getItem(int position) {
        return (mOrderlist != null ? mOrderlist
                .get(position) : null);
    }

    public ArrayList<OrderListItemBean> getmOrderlist() {
        return mOrderlist;
    }

    /**
     * Unlike getItem, an empty list or an out-of-range position yields null instead of an
     * exception. With 3 items, positions -1 and 3 both return null.
     */
    public OrderListItemBean getOrderListItemBeanFromPosition(int position) {
        OrderListItemBean orderListItemBean = null;
        if (ListUtils.isEmpty(mOrderlist)) {
        } else {
            if (position < 0 || position > mOrderlist.size() - 1) {
            } else {
                orderListItemBean = mOrderlist.get(position);
            }
        }
        return orderListItemBean;
    }

    /**
     * indexOf compares with equals, so this is the index of the first equal bean. It is -1 for a
     * null bean or for one not in the list.
     */
    public int getOrderListItemBeanIndex(OrderListItemBean orderListItemBean) {
        int rtn = -1;
        if (orderListItemBean != null) {
            rtn = mOrderlist.indexOf(orderListItemBean);
        }
        return rtn;
    }

    /**
     * Every row uses the same layout; viewType is only logged.
     */
    @Override
    public OrderListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Mlog.log("OrderListAdapter-OrderListItemViewHolder-viewType="
                + viewType);
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderlist_item, parent
                , false);

        final OrderListItemViewHolder viewHolder = new OrderListItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OrderListItemViewHolder holder, final int position) {
        Mlog.log("OrderListAdapter-onBindViewHolder-holder="
                + holder + ", position=" + position + ", mOrderlist.size()=" + mOrderlist.size());
        // Positions at or past the list size, and null beans, are skipped, so the recycled holder
        // keeps whatever it showed before.
        if (ListUtils.isEmpty(mOrderlist)) {
        } else {
            if (position < mOrderlist.size()) {
                final OrderListItemBean orderListItemBean = mOrderlist.get(position);
                if (orderListItemBean == null) {
                } else {
                    Mlog.log("OrderListAdapter-onBindViewHolder-position="
                            + position + "-orderListItemBean=" + orderListItemBean);
                    // Every listener is set again on each bind, so a recycled holder never keeps
                    // click targets pointing at an earlier row's bean.
                    updateItemView(holder, position, orderListItemBean);
                    initClick(holder, position, orderListItemBean);
                }
            }
        }
    }

    private void updateItemView(final OrderListItemViewHolder holder, int position, final OrderListItemBean orderListItemBean) {
        Mlog.log("OrderListAdapter-onBindViewHolder-updateItemView-holder="
                + holder + ", position=" + position + ", orderListItemBean=" + orderListItemBean);
        final String orderState = orderListItemBean.getOrderStatus();
        if (StringUtils.isEmpty(orderState)) {
        } else {
            // Only "@!@7202" rows whose order type is not "@!@8701" get a countdown. The status's
            // dictionary text is stored in mState_7202 before OnItemTimerRefresh, so
            // getItemStateTimeString can build the text. Both branches update the buttons in the
            // same way. An empty status skips button setup, including the order-type overrides.
            if (orderState.equalsIgnoreCase("@!@7202") && !"@!@8701".equals(orderListItemBean.getOrderType())) {
                mState_7202 = DictManager.getInstance(holder.order_item_productlist.getContext())
                        .getDictShowData(orderState);
                changeOrderBtnByStatus(holder,orderState,orderListItemBean);

                //主要处理待支付订单支付剩余时间
                mOnRecyclerViewClickListener.OnItemTimerRefresh(holder,position,orderListItemBean);
            } else {
                changeOrderBtnByStatus(holder,orderState,orderListItemBean);
            }
        }
        final ArrayList<OrderProductItemBean> orderExpandDtoList = orderListItemBean.getOrderExpandDtoList();
        if (ListUtils.isEmpty(orderExpandDtoList)) {
        } else {
            Mlog.log("OrderListAdpter-updateItemView-position=" + position);
            // A new product adapter is built on every bind from the bean's product list.
            final OrderItemProductListAdapter orderItemProductListAdapter = new OrderItemProductListAdapter
                    (context, orderExpandDtoList);
            holder.order_item_productlist.setAdapter(orderItemProductListAdapter);
        }

        // Taps on the title and on the button area open the order just like a row tap.
        holder.fragment_orderlist_item_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });
        holder.fragment_orderlist_item_btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });
        final ArrayList<String> imagList = new ArrayList<String>();
        final String[] imagsArr = orderListItemBean.getImages();
        if (imagsArr == null) {
            // Without images the strip is hidden.
            holder.fragment_orderlist_item_pic_scrollview.setVisibility(View.GONE);
        } else {
            holder.fragment_orderlist_item_pic_scrollview.setVisibility(View.VISIBLE);
            for (int i = 0; i < imagsArr.length; i++) {
                imagList.add(imagsArr[i]);
            }
            // Returning true consumes every touch event, so the scroll view's own handling never
            // runs. Only ACTION_UP turns into an item click; all other actions are swallowed.
            holder.fragment_orderlist_item_pic_scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP: {
                            mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
                            break;
                        }
                    }
                    return true;
                }
            });
            holder.fragment_orderlist_item_pic_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
                }
            });
            // Receives a copy of the bean's image array, in the same order.
            FrameUtils.addBrowserPictures(holder.itemView.getContext(), holder
                    .fragment_orderlist_item_pic_container, imagList, false);
            // Clearing the product list after the strip is filled means a row with images shows
            // pictures instead of products, even when it has products.
            holder.order_item_productlist.setAdapter(null);
        }

        // Both prices are shown as "¥" followed by the value's string form, with no number
        // formatting applied here.
        holder.fragment_orderlist_item_title_real_pay_num.setText("¥" + String.valueOf(orderListItemBean
                .getActualPayPrice()));
        holder.fragment_orderlist_item_title_total_num.setText("¥" + orderListItemBean.getTotalPrice());

        holder.fragment_orderlist_item_title_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewClickListener!=null){
                    // This is the only listener call guarded by a null check.
                    mOnRecyclerViewClickListener.onCallClick();
                }
            }
        });
    }

    // 根据订单状态设置取消，删除，支付，物流等按钮
    public void changeOrderBtnByStatus(OrderListItemViewHolder holder, String orderState, OrderListItemBean
            orderListItemBean){
        Mlog.log("OrderListAdpter-changeOrderBtnByStatus-orderState="
                + orderState);
        // A null holder or an empty status leaves the buttons unchanged, but the order-type block
        // after this if still runs.
        if (holder == null || StringUtils.isEmpty(orderState)) {
        } else {
            holder.order_item_state.setText(DictManager.getInstance(holder.order_item_state.getContext())
                    .getDictShowData(orderState));
            // Branches are tried in order, so each status takes the first one that matches.
            // "@!@7202" shows pay and cancel only.
            if (orderState.equalsIgnoreCase("@!@7202")) {
                //待付款(等待买家付款)
                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.VISIBLE);
                holder.order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            } else if (!orderState.equalsIgnoreCase("@!@7201") && !orderState.equalsIgnoreCase("@!@7202")
                    && !orderState.equalsIgnoreCase("@!@7203") && !orderState.equalsIgnoreCase("@!@7207")
                    && !orderState.equalsIgnoreCase("@!@7206") && !orderState.equalsIgnoreCase("@!@7209")) {
                // Reached by any status outside "@!@7201", "@!@7202", "@!@7203", "@!@7206",
                // "@!@7207" and "@!@7209", including codes this method does not know. Only the
                // transport button shows.
                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.VISIBLE);
            }else if (orderState.equalsIgnoreCase("@!@7201") || orderState.equalsIgnoreCase("@!@7203")
                    || orderState.equalsIgnoreCase("@!@7206")){
                // "@!@7201", "@!@7203" and "@!@7206" show delete; "@!@7206" also shows transport,
                // set just below.
                holder.order_item_btn_delorder.setVisibility(View.VISIBLE);
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
                if ((orderState.equalsIgnoreCase("@!@7206"))){
                    holder.order_item_btn_transport.setVisibility(View.VISIBLE);
                }
            } else if (orderState.equalsIgnoreCase("@!@7204") || orderState.equalsIgnoreCase("@!@7205")) {
                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.VISIBLE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            } else if (orderState.equalsIgnoreCase("@!@7209")) {
                // "@!@7209" hides all four status buttons.
                holder.order_item_btn_delorder.setVisibility(View.GONE);
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            } else {
                // Every other status is taken by an earlier branch, so only "@!@7207" gets here,
                // and it shows delete only.
                holder.order_item_btn_delorder.setVisibility(View.VISIBLE);
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
                holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            }
            // Hidden for every non-empty status and shown again only by the order-type block
            // below, so a recycled holder does not carry it over from an earlier row.
            holder.fragment_orderlist_item_shutter_again.setVisibility(View.GONE);

        }

        // Runs after the status branches and overrides them for order type "@!@8701".
        // Shutter-again shows and cancel and delete hide. For status "@!@7230" pay and transport
        // also hide, which leaves shutter-again as the only one of the five buttons shown.
        if ("@!@8701".equals(orderListItemBean.getOrderType())) {
            holder.fragment_orderlist_item_shutter_again.setVisibility(View.VISIBLE);
            holder.order_item_btn_cancelorder.setVisibility(View.GONE);
            holder.order_item_btn_delorder.setVisibility(View.GONE);
            if ("@!@7230".equalsIgnoreCase(orderState)) {
                holder.order_item_btn_transport.setVisibility(View.GONE);
                holder.order_item_btn_pay.setVisibility(View.GONE);
            }
        }
    }

    private void initClick(final OrderListItemViewHolder holder, final int position, final
    OrderListItemBean orderListItemBean) {
        // Set on each bind so that the pressed-state background applies to recycled rows too.
        holder.itemView.setBackgroundResource(R.drawable.list_item_selector);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, orderListItemBean);
            }
        });
        // Captured once per bind. It is true only when a selection mode is active and this row's
        // status is "@!@7202". While true, the container, the product list and every action button
        // report selection instead of doing their normal action.
        final boolean selectable = selectState != null && selectState != SelectState.CANCEL
                && "@!@7202".equalsIgnoreCase(orderListItemBean.getOrderStatus());
        // Outside a selection, a tap on the container does nothing here; the row action then comes
        // from the itemView listener above.
        holder.fragment_orderlist_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectable){
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                            .fragment_orderlist_item_checkbox);
                }
            }
        });
        // This reports selection without checking selectable. The container is shown only for
        // "@!@7202" rows outside CANCEL (below), so in practice it can be tapped only in a
        // selection mode.
        holder.fragment_orderlist_item_checkbox_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                        .fragment_orderlist_item_checkbox);
            }
        });

        // Hidden first on every bind, so a recycled holder used for another status never keeps a
        // visible checkbox. Only "@!@7202" rows can turn it back on.
        holder.fragment_orderlist_item_checkbox_container.setVisibility(View.GONE);



        if ("@!@7202".equalsIgnoreCase(orderListItemBean.getOrderStatus())){
            boolean isSelect = selectState == SelectState.SELECT;
            boolean isCancel = selectState == SelectState.CANCEL;
            boolean isSelectAll = selectState == SelectState.SELECT_ALL;
            boolean isCancelAll = selectState == SelectState.CANCEL_ALL;

            if (!isCancel){
                holder.fragment_orderlist_item_checkbox_container.setVisibility(View.VISIBLE);
            }else{
                holder.fragment_orderlist_item_checkbox_container.setVisibility(View.GONE);
            }

            // In SELECT_ALL the box is checked whatever the map says. In SELECT with this order
            // code mapped to false or missing, it ends unchecked. For rows of other statuses the
            // checked state is left as the recycled holder had it, hidden.
            if (isSelectAll){
                holder.fragment_orderlist_item_checkbox.setChecked(true);
            }else if (isCancelAll){
                holder.fragment_orderlist_item_checkbox.setChecked(false);
            }else if (isSelect && Boolean.TRUE.equals(selectArray.get(orderListItemBean.getOrderCode()))){
                holder.fragment_orderlist_item_checkbox.setChecked(true);
            }else{
                holder.fragment_orderlist_item_checkbox.setChecked(false);
            }
        }

        // The tapped product's index is ignored; any product tap acts on the whole order.
        holder.order_item_productlist.setOnItemClickListener(new
                                                                     AdapterView.OnItemClickListener() {
                                                                         @Override
                                                                         public void onItemClick(AdapterView<?>
                                                                                                         parent, View view, int index, long id) {
                                                                             if (selectable){
                                                                                 mOnItemBeanSelectListener.onItemBeanSelect
                                                                                         (orderListItemBean,position,holder
                                                                                                 .fragment_orderlist_item_checkbox);
                                                                             }else{
                                                                                 mOnRecyclerViewClickListener
                                                                                         .OnItemClick
                                                                                         (view, orderListItemBean);
                                                                             }

                                                                         }
                                                                     });
        // Like the other action buttons below, this selects the row instead while selectable is
        // true.
        holder.order_item_btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable){
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                            .fragment_orderlist_item_checkbox);
                }else{
                    mOnRecyclerViewClickListener.OnPayBtnClick(view, orderListItemBean);
                }
            }
        });
        holder.order_item_btn_cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable){
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                            .fragment_orderlist_item_checkbox);
                }else{
                    mOnRecyclerViewClickListener.OnCancelBtnClick(view, orderListItemBean);
                }
            }
        });
        holder.order_item_btn_delorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable){
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                            .fragment_orderlist_item_checkbox);
                }else{
                    mOnRecyclerViewClickListener.OnDelBtnClick(view, orderListItemBean);
                }
            }
        });
        holder.order_item_btn_transport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable){
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                            .fragment_orderlist_item_checkbox);
                }else{
                    mOnRecyclerViewClickListener.OnTransportBtnClick(view, orderListItemBean);
                }
            }
        });
        // Follows the same rule: selection while selectable, otherwise the shutter-again callback.
        holder.fragment_orderlist_item_shutter_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable){
                    mOnItemBeanSelectListener.onItemBeanSelect(orderListItemBean,position,holder
                            .fragment_orderlist_item_checkbox);
                }else{
                    mOnRecyclerViewClickListener.OnShutterAgainClick(v, orderListItemBean);
                }
            }
        });
    }

    private void setSummaryTextViewColorSizeStyle(ProductDetailInfoRowView
                                                          productSummaryTextView) {
        productSummaryTextView.setTitleColor
                (productSummaryTextView
                        .getContext
                                ().getResources
                                ().getColor
                                (R.color
                                        .fragment_orderlist_light_text_color));
        productSummaryTextView.setContentColor(productSummaryTextView
                .getContext().getResources
                        ().getColor(R.color.fragment_orderlist_dark_text_color));
        productSummaryTextView.setContentStyle(Typeface.NORMAL);
    }

    @Override
    public int getItemCount() {
        // Zero when ListUtils reports the list empty, otherwise the list size.
        return ListUtils.isEmpty(mOrderlist) ? 0 :
                (mOrderlist.size());
    }

    // 添加一个元素
    public void add(OrderListItemBean item) {
        mOrderlist.add(item);
        // After the append the new item sits at index size - 1, which is the position being
        // notified.
        notifyItemInserted(mOrderlist.size() - 1);
    }

    // 往指定位置添加一个元素
    public void add(int position, OrderListItemBean item) {
        // ArrayList shifts later items up by one. The position must be in 0..size, or add throws.
        mOrderlist.add(position, item);
        notifyItemInserted(position);
    }

    // 添加一个元素的集合
    public void addAll(Collection<? extends OrderListItemBean> items) {
        Mlog.log("OrderListAdapter-添加列表到集合-addAll-items=" + items);
        mOrderlist.addAll(items);
        //默认所有项都被選中
        for (OrderListItemBean itemBean:mOrderlist){
            // Every bean in the whole list, not only the new ones, gets a true entry if its code
            // is missing. Existing entries, including false ones, are kept.
            if (!selectArray.containsKey(itemBean.getOrderCode())){
                selectArray.put(itemBean.getOrderCode(), true);
            }
        }

        // The new items sit at the end, so the first inserted index is the new size minus the
        // count. A list of 3 plus 2 items becomes 5, so the range starts at 3 with count 2.
        notifyItemRangeInserted(mOrderlist.size() - items.size(), items.size());
    }

    // 添加一个元素的数组
    public void addAll(OrderListItemBean... items) {
        // Unlike the Collection form, this adds no selectArray entries, so these rows read as
        // unchecked in SELECT mode until marked.
        Collections.addAll(mOrderlist, items);
        notifyItemRangeInserted(mOrderlist.size() - items.length, items.length);
    }

    // 往指定位置添加一个元素的集合
    public void addAll(int position, Collection<? extends OrderListItemBean> items) {
        mOrderlist.addAll(position, items);
        // The range starts at the insertion point, since ArrayList.addAll keeps the collection's
        // order from there.
        notifyItemRangeInserted(position, items.size());
    }

    // 往指定位置添加一个元素的数组
    public void addAll(int position, OrderListItemBean... items) {
        // Inserts items[i - position] at index i, so the items keep their order. Position 2 with
        // three items puts them at 2, 3 and 4.
        for (int i = position; i < items.length + position; i++) {
            mOrderlist.add(i, items[i - position]);
        }
        notifyItemRangeInserted(position, items.length);
    }

    // 移除全部
    public void clear() {
        if (ListUtils.isEmpty(mOrderlist)) {
        } else {
            // A full refresh is sent only when something was actually removed.
            mOrderlist.clear();
            notifyDataSetChanged();
        }
    }

    // 替换一个元素
    public void set(int position, OrderListItemBean item) {
        // Ignored on an empty list. Otherwise the position must be in 0..size-1, or set throws.
        if (ListUtils.isEmpty(mOrderlist)) {
        } else {
            mOrderlist.set(position, item);
            notifyItemChanged(position);
        }
    }

    // 移除某一个元素
    public void remove(OrderListItemBean item) {
        if (ListUtils.isEmpty(mOrderlist)) {
        } else {
            // The index is taken before removal, because after it the item can no longer be found.
            int position = mOrderlist.indexOf(item);
            Mlog.log(TAG, "remove position:" + position);
            mOrderlist.remove(item);
            notifyItemRemoved(position);
        }
    }

    // 移除指定位置的某一个元素
    public void remove(int position) {
        Mlog.log(TAG, "remove position:" + position);
        // There is no emptiness or range check here, so ArrayList.remove throws for a bad
        // position.
        mOrderlist.remove(position);
        notifyItemRemoved(position);
    }

    // 移除指定位置的几个元素
    public void removePositions(Collection<Integer> positions) {
        final ArrayList<Integer> positionsList = new ArrayList<Integer>(positions);
        // Removing in descending order means each removal shifts only indices that are already
        // done. For A,B,C,D and {1,3}, descending removes D then B, leaving A,C. Ascending order
        // would remove B and then fail on index 3 of a 3-item list.
        Collections.sort(positionsList);
        Collections.reverse(positionsList);
        // The loop variable is an int, so remove(int) by index is called rather than
        // remove(Object).
        for (final int position : positionsList) {
            mOrderlist.remove(position);
        }
        notifyDataSetChanged();
    }

    // 移除指定项
    public void removeAll(Collection<OrderListItemBean> items) {
        // Matches by equals. A full refresh is needed because the removed positions are not
        // tracked.
        mOrderlist.removeAll(items);
        notifyDataSetChanged();
    }

    public String getItemStateTimeString(int sec) {
        // Turns the remaining seconds into display text through TimeUtils.
        String timer = TimeUtils.formatTimeValue(sec);
        Mlog.log(TAG, "timer" + timer);
        // String.format fills the resource's placeholders in order: the stored status text, then
        // the time. The result depends on a "@!@7202" row having been bound first, because that
        // bind sets mState_7202.
        String waitState = String.format(context.getResources().getString(R.string.fragment_orderlist_order_item_state), mState_7202, timer);
        return waitState;
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Callbacks for row actions, each given the tapped view and the row's bean. OnItemTimerRefresh
     * is the exception: it is called during binding, with the holder and position, not on a tap.
     */
    public interface OnRecyclerViewClickListener {

        /**
         * 监听列表项
         *
         * @param view
         * @param orderListItemBean
         */
        public void OnItemClick(View view, final OrderListItemBean orderListItemBean);

        /**
         * 等待付款项，改变，未付款订单显示剩余时间
         */
        void OnItemTimerRefresh(OrderListItemViewHolder holder, int position, OrderListItemBean orderListItemBean);

        /**
         * 事件
         *
         * @param view
         * @param orderListItemBean
         */
        public void OnPayBtnClick(View view, final OrderListItemBean orderListItemBean);

        public void OnTransportBtnClick(View view, final OrderListItemBean orderListItemBean);

        public void OnCancelBtnClick(View view, final OrderListItemBean orderListItemBean);

        public void OnDelBtnClick(View view, final OrderListItemBean orderListItemBean);

        public void OnShutterAgainClick(View view, final OrderListItemBean orderListItemBean);

        /**
         * Takes no arguments and is called only by the dial button, when a listener is set.
         */
        void onCallClick();
    }

    public void setOnItemBeanSelectListener(OnItemBeanSelectListener mOnItemBeanSelectListener) {
        this.mOnItemBeanSelectListener = mOnItemBeanSelectListener;
    }

    /**
     * Receives the row's checkbox. The adapter sets the checked state only at bind time and never
     * changes it on a tap, nor updates selectArray itself.
     */
    public interface OnItemBeanSelectListener{
        public void onItemBeanSelect(OrderListItemBean orderListItemBean,
                                     int position,
                                     CheckBox fragment_orderlist_item_checkbox);
    }
}
