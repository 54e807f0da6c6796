/*
 * Shows the delivery options for order submission and passes the chosen one on to the address
 * page. initViews reads the hide flags, the current delivery key and the receiver details from the
 * arguments, then calls initData to build the rows from those flags. Each row stores dictionary
 * keys, which DictManager turns into display text when the row is drawn. Tapping a row calls
 * gotoAddressFragment, which sends the row's raw title key, the unchanged deliveryData and, if any
 * were received, the receiver details to OrderSubmitAddressFragment.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.ordersubmit.event.AddAddressSuccessEvent;
import com.galdetor.mobile.am.shoppingcart.bean.CartItemDeliveryBean;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 提交订单  选择配送方式列表界面fragment
public class OrderSubmitDeliveryFragment extends BaseFragment {

    public static final String TAG = "OrderSubmitDeliveryFragment";

    private ListView listView;
    /**
     * The four hide flags stay false when no arguments arrive, since Bundle.getBoolean defaults to
     * false. initData uses them to decide which rows exist; isHideDoor is the only one passed on
     * to the next page.
     */
    private boolean isHideDoor = false; // 是否隐藏入户门
    private boolean isHideFloor = false; // 是否隐藏楼层
    private boolean isHidePlank = false;
    private boolean isHideAuxiliary = false;
    /**
     * Dictionary key of the delivery already chosen; a row's radio is checked when its raw title
     * key equals this value.
     */
    private String delivery; // 配送方式
    /**
     * Saved in onCreateView because the adapter's getView needs it to inflate the row layouts.
     */
    private LayoutInflater inflater;
    /**
     * Stays null when there are no arguments, and then gotoAddressFragment sends no receiver
     * fields.
     */
    private AddAddressSuccessEvent address;
    private ArrayList<CartItemDeliveryBean> deliveryData; // 配送方式数据
    private SimpleAdapter adapter;
    private List<Map<String, String>> listData; //配送列表数据

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the action bar title below is not
        // set.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_ordersubmit_delivery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must come first, because initViews sets the adapter on listView.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { // 顶部菜单栏初始化
        FrameSecondLevelActivity superActivity = (FrameSecondLevelActivity) getActivity();
        superActivity
                .setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_ordersubmit_delivery));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_ordersubmit_delivery_list);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

        Bundle arguments = getArguments(); // 从其他页面跳转过来

        Mlog.log("OrderSubmitFragment-选择配送方式界面-initViews()-arguments="+arguments);

        if (arguments != null) {
            // getString gives null for a missing key and getInt gives 0, so a partial bundle still
            // produces an address object with empty fields.
            delivery = arguments.getString("delivery");
            isHideDoor = arguments.getBoolean("isHideDoor");
            isHideFloor = arguments.getBoolean("isHideFloor");
            isHidePlank = arguments.getBoolean("isHidePlank");
            isHideAuxiliary = arguments.getBoolean("isHideAuxiliary");
            deliveryData = (ArrayList<CartItemDeliveryBean>) arguments.getSerializable("deliveryData");
            String receiverName = arguments.getString("receiverName"); //收件人姓名

            String phoneNo = arguments.getString("phoneNo"); //手机号码

            String receiverAddress = arguments.getString("receiverAddress"); //收件人地址

            String receiverCity = arguments.getString("receiverCity"); //收件人城市

            int floorNumber = arguments.getInt("floorNumber"); //楼层

            Boolean isElevator = arguments.getBoolean("isElevator"); //是否有电梯


            Mlog.log("OrderSubmitDeliveryFragment-接收到的参数-delivery="+delivery+", isHideDoor="+isHideDoor+", isHideFloor="+isHideFloor+", isHidePlank="+isHidePlank
            +", isHideAuxiliary="+isHideAuxiliary+", deliveryData="+deliveryData+", floorNumber="+floorNumber+", isElevator="+isElevator);



            // Stores the receiver details in one object so gotoAddressFragment can send them back
            // out.
            address = new AddAddressSuccessEvent(receiverName,phoneNo,receiverAddress,receiverCity,delivery,floorNumber,isElevator,false);

        }
        // Must run before the adapter is built, because listData is passed to the SimpleAdapter
        // constructor and getCount reads it.
        initData();

        // The from/to mapping is supplied, but getView is overridden below, so every row is bound
        // by hand.
        adapter = new SimpleAdapter(getActivity(), listData,
                R.layout.fragment_ordersubmit_delivery_item, new String[]{"title", "msg"
        }, new int[]{R.id.fragment_orderdelivery_title, R.id.fragment_orderdelivery_msg}) {

            @Override
            public int getCount() {
                return listData.size();
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Rows hold dictionary keys; the raw key is kept for the comparison with delivery,
                // and the resolved text is only for display.
                String dictTitleText = listData.get(position).get("title");
                String titleText = DictManager.getInstance(getActivity()).getDictShowData(dictTitleText);
                String dictMsgText = listData.get(position).get("msg");
                String msgText = DictManager.getInstance(getActivity()).getDictShowData(dictMsgText);
                // The first row gets the layout without a message only when its resolved message
                // is empty. In initData's else branch, row 0 is given an empty "msg", so this case
                // applies there.
                if (position == 0 && "".equals(msgText)) { // 第一项且没有msg
                    ListItemHolderNomsg holder;
                    // Two layouts share this list, so a recycled view is reused only when its tag
                    // holds the matching holder type; otherwise a new row is inflated.
                    if (convertView != null && (convertView.getTag() instanceof ListItemHolderNomsg)) {
                        holder = (ListItemHolderNomsg) convertView.getTag();
                    } else {
                        holder = new ListItemHolderNomsg();
                        convertView = inflater.inflate(R.layout.fragment_ordersubmit_delivery_item_nomsg,
                                parent, false);

                        holder.titleText = (TextView) convertView.findViewById(R.id.fragment_orderdelivery_title);
                        holder.radio = (RadioButton) convertView
                                .findViewById(R.id.fragment_orderdelivery_item_radio);
                        holder.linear = (LinearLayout) convertView
                                .findViewById(R.id.fragment_orderdelivery_item_linear);
                        convertView.setTag(holder);
                    }
                    // 赋值
                    holder.titleText.setText(titleText);
                    if (dictTitleText.equals(delivery)) {
                        holder.radio.setChecked(true);
                    }

                    // 点击事件
                    holder.linear.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoAddressFragment(position);
                        }
                    });
                } else {
                    ListItemHolder holder;
                    if (convertView != null && (convertView.getTag() instanceof ListItemHolder)) {
                        holder = (ListItemHolder) convertView.getTag();
                    } else {
                        holder = new ListItemHolder();
                        convertView = inflater.inflate(R.layout.fragment_ordersubmit_delivery_item, parent,
                                false);
                        holder.msgText = (TextView) convertView.findViewById(R.id.fragment_orderdelivery_msg);
                        holder.titleText = (TextView) convertView.findViewById(R.id.fragment_orderdelivery_title);
                        holder.radio = (RadioButton) convertView
                                .findViewById(R.id.fragment_orderdelivery_item_radio);
                        holder.relativeLayout = (RelativeLayout) convertView
                                .findViewById(R.id.fragment_orderdelivery_item_linear);
                        convertView.setTag(holder);
                    }
                    // 赋值
                    Mlog.log("配送方式-增加选项-dictTitleText=" + dictTitleText + " ,titleText=" + titleText
                            + ", dictMsgText=" + dictMsgText + ", msgText=" + msgText + ", delivery = "
                            + delivery);
                    holder.titleText.setText(titleText);
                    holder.msgText.setText(msgText);
                    // Both states are set because a recycled view may still carry the checked
                    // state of the row it showed before.
                    if (dictTitleText.equals(delivery)) {
                        holder.radio.setChecked(true);
                    } else {
                        holder.radio.setChecked(false);
                    }

                    // 点击事件
                    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoAddressFragment(position);
                        }
                    });
                }
                return convertView;
            }
        };

        listView.setAdapter(adapter);

        // The footer shows dictionary text below the options; padding is in pixels.
        TextView  tv = new TextView(getActivity());
        AbsListView.LayoutParams p = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(p);
        tv.setPadding(30,10,30,0);
        String deliveryMsg = DictManager.getInstance(getActivity()).getDictShowData("@!@7012");
        // replaceAll treats its first argument as a regex; here it turns carriage returns into
        // newlines so the TextView shows line breaks.
        tv.setText(deliveryMsg.replaceAll("\r","\n"));
        listView.addFooterView(tv);
    }

    /**
     * The tapped row's raw title key becomes the new "delivery" value. deliveryData is sent on
     * unchanged so the next page can return to this list.
     */
    private void gotoAddressFragment(int position) {

        Mlog.log("OrderSubmitDeliveryFragment-选择配送方式跳转方法-gotoAddressFragment-position=" + position);

        String deliveryWay = listData.get(position).get("title");
        Bundle bundle = new Bundle();


        bundle.putString("delivery", deliveryWay);
        bundle.putSerializable("deliveryData", deliveryData);
        // Receiver fields and isHideDoor are added only when arguments were received; otherwise
        // the bundle holds just the delivery key and deliveryData.
        if (address != null) {
            bundle.putBoolean("isHideDoor", isHideDoor);

            bundle.putString("phoneNo", address.getPhoneNo());

            bundle.putString("receiverAddress", address.getReceiverAddress());

            bundle.putString("receiverCity", address.getReceiverCity());

            bundle.putString("receiverName", address.getReceiverName());

            bundle.putInt("floorNumber", address.getFloorNumber()); //楼层

            bundle.putBoolean("isElevator", address.getIsElevator()); //是否有电梯

        }
        // Opens the address page with the chosen delivery.
        setContentFragment(OrderSubmitAddressFragment.class, OrderSubmitAddressFragment.TAG, bundle); // 跳转到地址选择页面
    }

    // 初始化数据

    private void initData() {
        // The row list is rebuilt from the hide flags. With all flags false there are two rows
        // (7001, 7002). With only isHideDoor set there is one row (7005). With only isHidePlank
        // set the rows are 7001 and 7006. With isHideDoor and isHideFloor set there are four rows:
        // 7001, 7002, 7003 and 7004.
        listData = new ArrayList<Map<String, String>>();
        // 只隐藏入户门时只显示一项
        if (isHideDoor && !isHideFloor && !isHidePlank && !isHideAuxiliary) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", "@!@7005");
            map.put("msg", "@!@7010");
            listData.add(map);
        } else {  // 其他情况
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", "@!@7001");
            map.put("msg", "");
            listData.add(map);
            Map<String, String> map1 = new HashMap<String, String>();

            // The second row is 7006/7011 only when plank or auxiliary is hidden while door and
            // floor are not; every other mix of flags gives 7002/7014.
            if ((isHidePlank || isHideAuxiliary) && !isHideDoor && !isHideFloor) {
                map1.put("title", "@!@7006");
                map1.put("msg", "@!@7011");
                listData.add(map1);
            } else {
                map1.put("title", "@!@7002");
                map1.put("msg", "@!@7014");
                listData.add(map1);
            }

            // Hiding the floor adds two more rows after the second one.
            if (isHideFloor) {
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("title", "@!@7003");
                map2.put("msg", "@!@7015");
                listData.add(map2);
                // A new map is created before map1 is reused, because the earlier map1 is already
                // in listData and must not be overwritten.
                map1 = new HashMap<String, String>();
                map1.put("title", "@!@7004");
                map1.put("msg", "@!@7016");
                listData.add(map1);
            }
        }
    }


    // 配送列表查看器

    public final class ListItemHolder {
        /**
         * Holder for the row layout that has a message; relativeLayout is the part of the row that
         * takes clicks.
         */
        public RelativeLayout relativeLayout;
        public TextView msgText;
        public TextView titleText;
        public RadioButton radio;
    }

    /**
     * Holder for the first-row layout without a message; linear is the part of the row that takes
     * clicks.
     */
    public final class ListItemHolderNomsg {
        public LinearLayout linear;
        public TextView titleText;
        public RadioButton radio;
    }

}
