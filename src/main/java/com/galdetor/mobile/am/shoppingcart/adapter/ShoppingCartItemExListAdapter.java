/*
 * Drives an expandable cart list: each group is a category header and each child row is one cart
 * product keyed by its hsid. The constructor seeds two maps from the beans: the swipe page of each
 * row's delete button starts at 0, and the chosen quantity starts at buyQty. getChildView must
 * find both entries for every hsid it binds, because it unboxes them. Each row's listeners change
 * the selected-hsid set and the quantity map, then post ShoppingCartItemChildOptionsEvent on the
 * default EventBus with SEL, CANCEL_SEL, DEL or NUMBER. The quantity TextWatcher checks the input,
 * caps it at stock, stores it and redraws the row total.
 */
package com.galdetor.mobile.am.shoppingcart.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.customview.ShoppingCartEditContainer;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.MapUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.magic.utils.IntegerUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.magic.utils.SetUtil;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemChildBean;
import com.galdetor.mobile.am.shoppingcart.event.ShoppingCartItemChildOptionsEvent;
import com.galdetor.mobile.am.shoppingcart.holder.ShoppingCartItemChildHolder;
import com.galdetor.mobile.am.shoppingcart.holder.ShoppingCartItemTitleHolder;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Row state is held in this adapter, keyed by hsid rather than by position. getChildView builds a
 * new view on every call, so selection, quantity and swipe page must be read back from these
 * collections each time a row is drawn.
 */
public class ShoppingCartItemExListAdapter extends BaseExpandableListAdapter {

    //购物车item商品数据源
    private ArrayList<ShoppingCartItemBean> shoppingCartItemBeans;

    /**
     * Used to inflate rows, read string resources, resolve dictionary names and show toasts.
     */
    private Context context;

    //购物车item全部子元素的数量
    private int childCountAll = 0;

    //已选中的商品hsId
    private HashSet<String> selHsId = new HashSet<String>();

    //删除按钮当前显示的页面index，便于滚动监听器进行滚动效果恢复
    private HashMap<String, Integer> delBtnStateMaps = new HashMap<String, Integer>();

    //商品hsId对应数量值
    private HashMap<String, Integer> selProductNumberMaps = new HashMap<String, Integer>();

    /**
     * 构造函数
     *
     * @param shoppingCartItemBeans 购物车item对象集合
     */
    public ShoppingCartItemExListAdapter(final Context context,
                                         final ArrayList<ShoppingCartItemBean> shoppingCartItemBeans) {
        // The bean list is kept by reference, not copied, so changes the caller makes to it show
        // up on the next redraw.
        Mlog.log("ShoppingCartItemExListAdapter-shoppingCartItemBeans=" + shoppingCartItemBeans);

        this.shoppingCartItemBeans = shoppingCartItemBeans;
        this.context = context;

        Collections.synchronizedCollection(selHsId);

        // A null or empty list seeds nothing. Each child with the same hsid overwrites the earlier
        // entry in both maps, so duplicates share one swipe page and one quantity.
        if (!ListUtils.isEmpty(shoppingCartItemBeans)) {
            int size = shoppingCartItemBeans.size();
            for (int i = 0; i < size; i++) {
                ShoppingCartItemBean itemBean = shoppingCartItemBeans.get(i);

                ArrayList<ShoppingCartItemChildBean> childBeans = itemBean.getShoppingCartDtoList();

                // Groups whose child list is null add no entries here.
                if (childBeans != null) {
                    int childSize = childBeans.size();
                    for (int j = 0; j < childSize; j++) {
                        ShoppingCartItemChildBean childBean = childBeans.get(j);
                        //初始化删除按钮state集合
                        delBtnStateMaps.put(childBean.getHsid(), 0);
                        setSelProductNumberMapsValue(childBean.getHsid(), childBean.getBuyQty());
                    }
                }
            }
        }

        Mlog.log("ShoppingCartItemExListAdapter-数据初始化完成-selProductNumberMaps=" + selProductNumberMaps);
    }

    @Override
    public int getGroupCount() {
        // A null or empty list gives zero groups, so the list draws nothing.
        return ListUtils.isEmpty(shoppingCartItemBeans) ? 0 : shoppingCartItemBeans.size();
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Read straight from the group's child list on every call, so it changes at once when that
        // list is changed.
        return shoppingCartItemBeans.get(groupPosition).getShoppingCartDtoList().size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        // The group object is the category; getGroupView shows it through toString.
        return shoppingCartItemBeans.get(groupPosition).getCategory();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        ArrayList<ShoppingCartItemChildBean> childBeans =
                shoppingCartItemBeans.get(groupPosition).getShoppingCartDtoList();
        return childBeans.get(childPosition);
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // Ids are plain positions and shift when rows before them go away, which is why
        // hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        ShoppingCartItemTitleHolder holder;

        // Headers follow the usual holder pattern: inflate and tag once, then reuse the tagged
        // holder when a view is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_shoppingcart_item_title,
                    null);
            holder = new ShoppingCartItemTitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShoppingCartItemTitleHolder) convertView.getTag();
        }
        holder.titleText.setText(getGroup(groupPosition).toString());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        Mlog.log("ShoppingCartItemExListAdapter-getChildView-groupPosition=" + groupPosition
                + ", childPosition=" + childPosition);

        ArrayList<ShoppingCartItemChildBean> childBeans =
                shoppingCartItemBeans.get(groupPosition).getShoppingCartDtoList();

        //避免库存设置出现负数
        ShoppingCartItemChildBean cartItemChildBean = childBeans.get(childPosition);
        // The bean itself is changed, so the stock check, the overlay message and the "buy all"
        // button below all see 0 instead of a negative number.
        if (cartItemChildBean.getSellQty() < 0) {
            cartItemChildBean.setSellQty(0);
        }

        //内部类需引用  编译时编译成一个属性
        final ShoppingCartItemChildBean cartItemBean = cartItemChildBean;
        // The hsid is captured once for the listeners below. They use it to reach the selection
        // set and the quantity map when they fire, not when the row is drawn.
        final String childViewHsId = cartItemBean.getHsid();

        // convertView is ignored and a new row is inflated every time. That gives each row a fresh
        // holder and fresh listeners, and no state carries over from a recycled view.
        convertView = LayoutInflater.from(context).inflate(R.layout.fragment_shoppingcart_item_swipeable, parent, false);

        // The quantity shown comes from the map, not from the bean's buyQty. After an edit, a
        // redraw therefore shows the number the user entered.
        final ShoppingCartItemChildHolder itemChildHolder =
                new ShoppingCartItemChildHolder(convertView, groupPosition, childPosition, cartItemBean);
        //当前选择数量
        itemChildHolder.selNumbers = selProductNumberMaps.get(cartItemBean.getHsid());

        //设置当前页面-删除按钮状态
        int delbtnSate = delBtnStateMaps.get(cartItemBean.getHsid());
        // Brings back the swipe page that the MoveEndOnClickListener below stored, so a row left
        // swiped open stays open after it is redrawn.
        itemChildHolder.moveEditContainer.snapToPage(delbtnSate);

        /*开始给各个控件添加对应的值*/
        String productName =
                DictManager.getInstance(context).getDictShowData(cartItemBean.getProductName());
        // Shown as the product code with the dictionary-resolved name inside full-width brackets.
        String productNameStr = cartItemBean.getProductCode() + "（" + productName + "）";
        itemChildHolder.productNameText.setText(productNameStr);

        String priceStr = context.getResources().getString(R.string.fragment_shoppingcatitem_price)
                + "： ¥" + cartItemBean.getAgentPrice()
                + " /" + cartItemBean.getUnit();
        itemChildHolder.priceText.setText(priceStr);

        //判断库存
        int selQty = cartItemBean.getSellQty();
        // Example: buyQty 5 and stock 3 shows the understocked overlay and disables the checkbox.
        // buyQty 2 and stock 3 hides the overlay. Stock 0 always shows the overlay, whatever
        // buyQty is.
        int buyQty = cartItemBean.getBuyQty();
        //购买数量不超过库存，并且当前库存还大于0，才让选择，否则不允许选
        if (buyQty <= selQty && selQty > 0) {
            itemChildHolder.understockedRl.setVisibility(View.GONE);
            itemChildHolder.itemCheckBox.setEnabled(true);
        } else {
            itemChildHolder.understockedRl.setVisibility(View.VISIBLE);
            itemChildHolder.itemCheckBox.setEnabled(false);
        }

        //判断是否有【标识】字段，才进行展示
        /**
         * 标识字符串格式：名称|金额
         * 说明：|前面的值表示参数或者标识，|后面的值表示参数或者标识的金额，与${agentPrice}相加显示
         */
        String parameter = cartItemBean.getParameter();
        // The parameter has the form name|amount. The limit -1 keeps a trailing empty field, so
        // "Size|" splits into ["Size", ""] and index 1 exists whenever a "|" is present.
        if (!StringUtils.isEmpty(parameter) && parameter.contains("|")) {
            String[] parameterArray = parameter.split("\\|", -1);
            String parameterTextStr = context.getResources()
                    .getString(R.string.fragment_shoppingcatitem_parameter) + "：" + parameterArray[0];
            itemChildHolder.parameterText.setText(parameterTextStr);

            String parameterPriceTextStr = "¥ " + parameterArray[1];
            //金额特判【如果为空或不大于零时，就不展示此字段】
            boolean isParamEmpty = StringUtils.isEmpty(parameterArray[1]);
            // The amount is shown only when it parses to more than 0. Example: "Engraving|12.5"
            // shows "¥ 12.5". "Engraving|0", "Engraving|" and "Engraving|abc" hide it, the last
            // one through the catch.
            try{
                if(isParamEmpty){
                    itemChildHolder.parameterPriceText.setVisibility(View.GONE);
                }else{
                    double paramPrice = Double.parseDouble(parameterArray[1]);
                    //不为空，但是值为0时
                    if(paramPrice > 0){
                        itemChildHolder.parameterPriceText.setVisibility(View.VISIBLE);
                    }else{
                        itemChildHolder.parameterPriceText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                //设置价格为非数时，默认再去掉
                itemChildHolder.parameterPriceText.setVisibility(View.GONE);
            }
            // The text is set in every case; only its visibility depends on the checks above.
            itemChildHolder.parameterPriceText.setText(parameterPriceTextStr);
        }

        // The default drawable stands in for the product picture while it loads or when it cannot
        // be shown.
        NetroidManager.displayImage(cartItemBean.getProductPic(), itemChildHolder.productImage,
                R.drawable.homepage_list_item_pic_default);

        //设置当前item选中状态
        if (selQty > 0) {
            // The check state comes from selHsId. With stock 0 the checkbox keeps its layout
            // default and stays disabled, as set above.
            itemChildHolder.itemCheckBox.setChecked(isItemSelect(cartItemBean.getHsid()));
        }

        //设置当前item监听器
        itemChildHolder.layout.setTag(itemChildHolder);
        // Tapping the row toggles selection for this hsid. The holder comes from the view's tag,
        // and the hsid from the captured value.
        itemChildHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartItemChildHolder holder = (ShoppingCartItemChildHolder) v.getTag();

                // A stored quantity of 0 blocks selection: a toast is shown and neither the
                // checkbox nor the set changes.
                int num = selProductNumberMaps.get(childViewHsId);
                if (num == 0) {
                    ToastUtils.show(v.getContext(), "请选择购买数量");
                    return;
                }

                //任何处理在事件转化之前完成
                holder.itemCheckBox.setChecked(!holder.itemCheckBox.isChecked());

                //选择事件以及通知父视图事件
                ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions options;

                //选择状态
                if (holder.itemCheckBox.isChecked()) {
                    // selHsId is an outer field read when the click happens, so a set put in place
                    // by setSelHsId is the one that gets updated.
                    selHsId.add(childViewHsId);
                    options = ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.SEL;
                } else {
                    //删除已经选中商品的id
                    removeSelectItems(childViewHsId);
                    options = ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.CANCEL_SEL;
                }
                // The event carries only the hsid and the option; listeners read the quantity from
                // getSelProductNumberMaps if they need it.
                Mlog.log("ShoppingCartItemExListAdapter-getChildView-item点击事件-itemHsId=" + childViewHsId
                        + ", selHsId=" + selHsId);
                //发送事件
                EventBus.getDefault().post(
                        new ShoppingCartItemChildOptionsEvent(childViewHsId, options));
            }
        });

        //删除按钮
        itemChildHolder.deleteButton.setTag(itemChildHolder);
        // The hsid is dropped from the selection before DEL is posted, so the set does not keep an
        // id that is being deleted. The adapter's lists and maps are left unchanged here.
        itemChildHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartItemChildHolder holder = (ShoppingCartItemChildHolder) v.getTag();
                if(holder.itemCheckBox.isChecked()){
                    //删除事件中如果被选中了，就将选中商品删除
                    removeSelectItems(childViewHsId);
                }
                EventBus.getDefault().post(
                        new ShoppingCartItemChildOptionsEvent(childViewHsId,
                                ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.DEL));
            }
        });
        // Each swipe end stores the page reached under this hsid, so the next getChildView can
        // snap back to it.
        itemChildHolder.moveEditContainer.setMoveEndOnClickListener(new ShoppingCartEditContainer.MoveEndOnClickListener() {
            @Override
            public void moveEndOnClickListener(final int page) {
                //开始记录移动位置
                setDelBtnStateMaps(childViewHsId, page);
            }
        });

        //设置数量加减事件
        initSelNumberView(itemChildHolder, cartItemBean);

        /*已抢完view state*/
        //设置下方提示文字
        String understockedTextMsgStr = "检测到该产品正在被疯抢，当前库存仅剩"
                + cartItemBean.getSellQty()
                + cartItemBean.getUnit();
        // Uses the stock already raised to 0 if it was negative, so the message never shows a
        // negative count.
        itemChildHolder.understockedTextMsg.setText(understockedTextMsgStr);

        //继续购买按钮点击事件
        //让过去所有提示消失，变成正常状态
        itemChildHolder.understockedBtnNumber.setOnClickListener(new View.OnClickListener() {
            // With stock 0 this button deletes, like the delete button. Otherwise it lowers the
            // quantity to the stock and clears the overlay.
            @Override
            public void onClick(View v) {
                //如果0件时，表示点击【全部删除】
                if (cartItemBean.getSellQty() == 0) {
                    if(itemChildHolder.itemCheckBox.isChecked()){
                        //删除事件中如果被选中了，就将选中商品删除
                        removeSelectItems(childViewHsId);
                    }
                    EventBus.getDefault().post(
                            new ShoppingCartItemChildOptionsEvent(childViewHsId,
                                    ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.DEL));
                } else {
                    // Setting the text fires the quantity TextWatcher. Example: stock 3 and stored
                    // 5 gives "3", and the watcher saves 3, posts NUMBER and redraws the total.
                    // The overlay stays hidden only until the next redraw, which tests the bean's
                    // buyQty again, and the watcher does not change that.
                    itemChildHolder.include_select_number_name_et_num.setText(
                            String.valueOf(cartItemBean.getSellQty()));
                    itemChildHolder.understockedRl.setVisibility(View.GONE);
                    itemChildHolder.itemCheckBox.setEnabled(true);
                }
            }
        });

        //【下次再买】点击事件
        itemChildHolder.understockedBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Buy next time" does the same as the delete button: it drops the selection if
                // checked, then posts DEL.
                if(itemChildHolder.itemCheckBox.isChecked()){
                    //删除事件中如果被选中了，就将选中商品删除
                    removeSelectItems(childViewHsId);
                }
                EventBus.getDefault().post(
                        new ShoppingCartItemChildOptionsEvent(childViewHsId,
                                ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.DEL));
            }
        });

        //拦截点击事件，避免传递到下面的item
        itemChildHolder.understockedRl.setOnClickListener(new View.OnClickListener() {
            // The empty listener makes the overlay consume taps, so they do not reach the row's
            // toggle listener underneath.
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        // Every child reports itself selectable; the row's own click listener does the real
        // selection.
        return true;
    }

    /**
     * 获得购物车item中孩子节点的数量
     *
     * @return
     */
    public int getChildCountAll() {
        // Recomputed from the lists on each call. The field only holds the last result.
        childCountAll = 0;

        if (!ListUtils.isEmpty(shoppingCartItemBeans)) {
            int size = shoppingCartItemBeans.size();
            for (int i = 0; i < size; i++) {
                ShoppingCartItemBean itemBean = shoppingCartItemBeans.get(i);

                ArrayList<ShoppingCartItemChildBean> childBeans = itemBean.getShoppingCartDtoList();

                int childSize = childBeans.size();
                childCountAll += childSize;
            }
        }
        Mlog.log("ShoppingCartItemExListAdapter-getChildCountAll-childCountAll=" + childCountAll);
        return childCountAll;
    }

    /**
     * 商品是否已经选中
     *
     * @param hsId
     * @return
     */
    public boolean isItemSelect(final String hsId) {
        // Scans the set and skips null entries. For a non-null hsId this gives the same answer as
        // contains.
        boolean flag = false;

        Mlog.log("ShoppingCartItemExListAdapter-isItemSelect-判断选中状态-hsId="
                + hsId + ", selHsId" + selHsId);

        if (!SetUtil.isEmpty(selHsId)) {
            for (String sel : selHsId) {
                if (sel != null && sel.equals(hsId)) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * 删除选中的商品hsId
     *
     * @param hsId
     */
    private void removeSelectItems(final String hsId) {
        Mlog.log("ShoppingCartItemExListAdapter-removeSelectItems-删除之前-hsId=" + hsId + ", selHsId=" + selHsId);

        // Removal goes through the iterator so the set can change while it is walked; any entry
        // equal to hsId is removed.
        Iterator<String> id = selHsId.iterator();
        while (id.hasNext()) {
            final String value = id.next();
            if (value.equals(hsId)) {
                id.remove();
            }
        }

        Mlog.log("ShoppingCartItemExListAdapter-removeSelectItems-删除之后-selHsId=" + selHsId);
    }

    /**
     * 获取商品hsId对应的选择数量（初始值为购买数量）
     *
     * @return 所选商品的数量
     */
    public HashMap<String, Integer> getSelProductNumberMaps() {
        // Returns the live map, not a copy. Changes by a caller change the comparison the
        // TextWatcher uses to decide whether to post NUMBER.
        return selProductNumberMaps;
    }

    private void setSelProductNumberMapsValue(final String hsId, final int number) {
        // Overwrites any earlier quantity for the hsid.
        selProductNumberMaps.put(hsId, number);
    }

    /**
     * 设置选中的hsid集合
     *
     * @param selHsId
     */
    public void setSelHsId(final HashSet<String> selHsId) {
        // Replaces the set reference. Listeners already attached read the field when they fire, so
        // they use the new set from then on.
        this.selHsId = selHsId;
    }

    /**
     * 删除hsid和数量值
     *
     * @param selHsId
     */
    public void delSelHsId(final String selHsId) {
        // Removes the hsid from both the selection and the quantity map. Its swipe page entry
        // stays. An empty id is ignored.
        if (!StringUtils.isEmpty(selHsId)) {
            this.selHsId.remove(selHsId);
            this.selProductNumberMaps.remove(selHsId);
        }
    }

    /**
     * 获取选中的hsid集合
     *
     * @return
     */
    public HashSet<String> getSelHsId() {
        // Returns the live set that the row listeners change.
        return this.selHsId;
    }

    /**
     * 设置各item删除按钮状态
     *
     * @param page 页面index
     */
    public void setDelBtnStateMapsAll(final int page) {
        // Used for example with 0 to close every swiped row. Putting values on keys already
        // present does not change the map's structure, so this loop over keySet is allowed.
        if (!MapUtils.isEmpty(delBtnStateMaps)) {
            Set<String> hsIdSet = delBtnStateMaps.keySet();
            for (String hsId : hsIdSet) {
                delBtnStateMaps.put(hsId, page);
            }
        }
    }

    /**
     * 设置各item删除按钮状态
     *
     * @param hsId 商品id
     * @param page 页面index
     */
    public void setDelBtnStateMaps(final String hsId, final Integer page) {
        // Writes only when the map already has entries. With an empty map nothing is stored;
        // otherwise an hsid not yet in the map is added.
        if (!MapUtils.isEmpty(delBtnStateMaps)) {
            delBtnStateMaps.put(hsId, page);
            Mlog.log("ShoppingCartItemExListAdapter-setDelBtnStateMaps-delBtnStateMaps=" + delBtnStateMaps);
        }
    }

    /******************【各项监听器初始化】*********************/

    /****
     * 初始化-数量选择监听器
     ****/
    private void initSelNumberView(final ShoppingCartItemChildHolder childHolder,
                                   final ShoppingCartItemChildBean cartItemBean) {
        /*************【加减控件数量初始化和监听器】**************/
        childHolder.include_select_number_name_et_num.setText(
                String.valueOf(childHolder.selNumbers));

        //点击之前数量
        childHolder.include_select_number_name_et_num.setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(final View v, final MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            // Saves the quantity when a touch starts, so that Done with an empty
                            // field can put it back.
                            childHolder.beforeNumber = childHolder.selNumbers;
                            Mlog.log("ShoppingCartItemChildHolder-setOnTouchListener-"
                                    + childHolder.selNumbers);
                        }
                        return false;
                    }
                });

        //完成按键事件
        childHolder.include_select_number_name_et_num.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(final TextView v, final int actionId,
                                                  final KeyEvent event) {
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_DONE:
                                // The keyboard is hidden on Done. An empty field is then refilled
                                // with the saved number, and the cursor moves to its end.
                                HmdUtils.hideSoftInputWindow(v.getContext(), v);
                                String str = v.getText().toString();
                                Mlog.log("ShoppingCartItemChildHolder-setOnEditorActionListener-" + str);
                                //恢复
                                if (StringUtils.isEmpty(str)) {
                                    childHolder.include_select_number_name_et_num.setText(
                                            String.valueOf(childHolder.beforeNumber));
                                    HmdUtils.setSelectionEnd(childHolder.include_select_number_name_et_num);
                                }
                                break;
                        }
                        // Returns true for every action id, so no editor action is handled by
                        // default for this field.
                        return true;
                    }
                });

        //数量编辑事件
        childHolder.include_select_number_name_et_num.addTextChangedListener(
                new ShoppingCartExListTextWatcher(childHolder, cartItemBean));

        //点击加的时候
        childHolder.include_select_number_name_btn_add.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // No upper limit is applied here. Example: stock 3 and quantity 3 gives 4,
                        // and the TextWatcher fired by setText brings it back to 3 with a toast.
                        childHolder.selNumbers++;
                        childHolder.include_select_number_name_et_num.setText(
                                String.valueOf(childHolder.selNumbers));
                    }
                });

        //点击减的时候
        childHolder.include_select_number_name_btn_minus.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Going from 1 to 0 posts DEL and puts the count back to 1, so the field
                        // shows "1" and not 0. Starting from 0, the count stays 0 and DEL is
                        // posted as well.
                        if (childHolder.selNumbers > 0) {
                            childHolder.selNumbers--;
                        }

                        //减为零之后就直接删除【发送删除事件】
                        if (childHolder.selNumbers == 0) {
                            childHolder.selNumbers = 1;
                            //发送事件
                            EventBus.getDefault().post(new ShoppingCartItemChildOptionsEvent(
                                    cartItemBean.getHsid(),
                                    ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.DEL));
                        }
                        // Fires the TextWatcher, which saves and posts NUMBER only if the value
                        // differs from the stored quantity.
                        childHolder.include_select_number_name_et_num.setText(String.valueOf(childHolder.selNumbers));
                    }
                });

        //初始化总价文字
        setTotalPriceText(childHolder, cartItemBean);
    }

    /**
     * 设置总价Text显示数量
     */
    private void setTotalPriceText(final ShoppingCartItemChildHolder itemChildHolder,
                                   final ShoppingCartItemChildBean cartItemBean) {
        //总价文字设置
        double agentPrice = cartItemBean.getAgentPrice();

        //标识字段
        double parameterPrice = 0;
        /**
         * 标识字符串格式：名称|金额
         * 说明：|前面的值表示参数或者标识，|后面的值表示参数或者标识的金额，与${agentPrice}相加显示
         */
        String parameter = cartItemBean.getParameter();
        // The amount after "|" is added to the unit price. An empty or non-numeric amount makes
        // Double.parseDouble throw NumberFormatException, and the amount then counts as 0.
        if (!StringUtils.isEmpty(parameter) && parameter.contains("|")) {
            Mlog.log(" agentPrice  agentPrice " + agentPrice);
            try {
                // Example: "Engraving|2.5" adds 2.5; "Engraving|" and "Engraving|abc" add nothing.
                parameterPrice = Double.parseDouble(parameter.split("\\|", -1)[1]);
            } catch (NumberFormatException e) {
                //金额为空或非数时不计入总价
                parameterPrice = 0;
            }
        }

        // Example: agentPrice 10.0, parameter "Engraving|2.5" and quantity 3 give 3 × 12.5 = 37.5,
        // and the count reads "x3" followed by the unit.
        Mlog.log("ShoppingCartItemChildHolder-setTotalPriceText-agentPrice=" + agentPrice
                + ", parameterPrice="
                + parameterPrice
                + ", selNumbers=" + itemChildHolder.selNumbers);
        //总价=【选择数量*（单位价格+标识金额）】
        double totalPrice = itemChildHolder.selNumbers * (agentPrice + parameterPrice);
        //规格数量
        itemChildHolder.countText.setText("x"
                + String.valueOf(itemChildHolder.selNumbers) + " "
                + cartItemBean.getUnit());
        //商品总数量总价
        itemChildHolder.totalPriceText.setText(context.getResources()
                .getString(R.string.fragment_shoppingcat_totleacount) + "："
                + PriceUtils.priceFormatPoint(totalPrice));
    }

    /***********************商品数量改变监听器*******************/
    //数量改变监听器
    class ShoppingCartExListTextWatcher implements TextWatcher {
        //当前视图组件
        ShoppingCartItemChildHolder itemChildHolder;
        //当前商品对象
        ShoppingCartItemChildBean cartItemBean;

        /**
         * 构造函数
         *
         * @param itemChildHolder 当前视图组件
         * @param cartItemBean 当前商品对象
         */
        public ShoppingCartExListTextWatcher(final ShoppingCartItemChildHolder itemChildHolder,
                                             final ShoppingCartItemChildBean cartItemBean){
            // Each row gets its own watcher, tied to that row's holder and bean. It reads and
            // writes the adapter's quantity map through the hsid.
            this.itemChildHolder = itemChildHolder;
            this.cartItemBean = cartItemBean;
            Mlog.log("ShoppingCartItemChildHolder-ShoppingCartExListTextWatcher-cartItemBean="+cartItemBean);
        }

        /**
         * Not used; all the work happens after the text has changed.
         */
        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                                      final int count, final int after) {
        }

        /**
         * Not used; see afterTextChanged.
         */
        @Override
        public void onTextChanged(final CharSequence s, final int start,
                                  final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Reads the field directly rather than s. Both hold the same text once the edit is
            // done.
            String inputStr = itemChildHolder.include_select_number_name_et_num.getText().toString();
            //输入为空时等待继续输入，完成键时恢复之前数量
            if (StringUtils.isEmpty(inputStr)) {
                // An empty field is left alone, so neither selNumbers nor the stored quantity
                // changes. Done refills the field from the number saved on touch.
                return;
            }
            // Read before any correction, for the log. A new quantity is saved and NUMBER is posted
            // only when the final value differs from the quantity stored when that check runs, so
            // a nested pass that already saved it posts nothing more.
            int defaultSelNum = selProductNumberMaps.get(cartItemBean.getHsid());
            Mlog.log("ShoppingCartItemChildHolder-addTextChangedListener-数量改变监听器-cartItemBean="
                    + cartItemBean.getHsid() + ", inputStr=" + inputStr + ", defaultSelNum=" + defaultSelNum);

            //校验是否是数字
            boolean properNumber = false;
            // IntegerUtils decides what counts as a valid integer. Anything it rejects goes down
            // the replacement path below.
            if (!StringUtils.isEmpty(inputStr) && IntegerUtils.isInteger(inputStr)) {
                properNumber = true;
            }

            //修正数值
            if (!properNumber) {
                // Non-integer input becomes 1. For example, "abc" is replaced by "1".
                itemChildHolder.selNumbers = 1;
                // This setText runs afterTextChanged again on this watcher before it returns. The
                // inner pass handles "1", and this pass then carries on with selNumbers already
                // set to 1.
                itemChildHolder.include_select_number_name_et_num.setText("1");
            } else {
                itemChildHolder.selNumbers = Integer.parseInt(inputStr);
            }

            //校验库存
            if (cartItemBean.getSellQty() > 0 && itemChildHolder.selNumbers > cartItemBean.getSellQty()) {
                // Applies only when stock is above 0; stock 0 sets no cap. Example: stock 5 and
                // input "8" gives 5, a toast, and the cursor at the end.
                itemChildHolder.selNumbers = cartItemBean.getSellQty();
                itemChildHolder.include_select_number_name_et_num.setText(
                        String.valueOf(itemChildHolder.selNumbers));
                //提示只能购买多少
                ToastUtils.show(context, "最大数量不能超过库存");
                HmdUtils.setSelectionEnd(itemChildHolder.include_select_number_name_et_num);
            }

            //数量为0时删除商品
            if (itemChildHolder.selNumbers == 0) {
                //隐藏键盘
                HmdUtils.hideSoftInputWindow(itemChildHolder.include_select_number_name_et_num.getContext(),
                        itemChildHolder.include_select_number_name_et_num);

                //发送事件
                EventBus.getDefault().post(new ShoppingCartItemChildOptionsEvent(
                        cartItemBean.getHsid(),
                        ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.DEL));
                // DEL has been posted, so the field goes back to 1. Example: input "0" posts DEL
                // and the field shows "1", which the inner pass then stores if the stored quantity
                // differs.
                itemChildHolder.selNumbers = 1;
                itemChildHolder.include_select_number_name_et_num.setText(
                        String.valueOf(itemChildHolder.selNumbers));
            }

            //相关数量
            //如果最后用户最新输入值与输入之前值不一样的话，就进行重新刷新操作
            if (itemChildHolder.selNumbers != selProductNumberMaps.get(cartItemBean.getHsid())) {
                //设置新得数量
                setSelProductNumberMapsValue(cartItemBean.getHsid(), itemChildHolder.selNumbers);

                //发送数量变化事件
                EventBus.getDefault().post(new ShoppingCartItemChildOptionsEvent(
                        cartItemBean.getHsid(), itemChildHolder.selNumbers,
                        ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.NUMBER));
                // NUMBER carries the new quantity. The row total is then redrawn from selNumbers,
                // so the count and the price match the field.
                Mlog.log("ShoppingCartItemExListAdapter-initSelNumberView-用户修改数量之后-修改数量集合-selProductNumberMaps="
                        + selProductNumberMaps);
                //更新价格
                setTotalPriceText(itemChildHolder, cartItemBean);
            }
        }
    }
}
