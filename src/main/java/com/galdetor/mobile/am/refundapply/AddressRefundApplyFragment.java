/*
 * Collects a return shipping address (contact name, phone, region, street detail) and submits a
 * refund application for the items passed in the fragment arguments. When the view is created it
 * starts the location client. Location results come back through a handler that holds the fragment
 * only weakly and fills in the region and detail fields; the action-bar save button runs the
 * location again behind a loading dialog. A delivery-area request fills the options for the region
 * picker. The confirm button validates the fields and queues the application request with the
 * listener built in onCreate, which opens the refund list on success.
 */
package com.galdetor.mobile.am.refundapply;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyOkBean;
import com.galdetor.mobile.am.refundapply.request.AddressRefundApplyRequest;
import com.galdetor.mobile.am.shoppingcart.bean.CartItemDeliveryBean;
import com.galdetor.mobile.am.shoppingcart.request.GetDeliverytRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Fragment for the return-address step of a refund application; it is shown inside
 * FrameSecondLevelActivity, whose action bar it configures.
 */
public class AddressRefundApplyFragment extends BaseFragment {


    public static final String TAG = AddressRefundApplyFragment.class.getSimpleName();
    public EditText et_phone;
    public EditText et_name;
    public TextView tv_city;
    public EditText et_detail;
    public LinearLayout ll_city;
    public Button btn_location;
    /**
     * Loading dialog shown while a location is pending; the handler cancels it when a result
     * arrives, and onDestroyView dismisses it.
     */
    private Dialog LocationDialog = null;
    //接收定位结果的Handler，只持有Fragment的弱引用
    private AddressRefundApplyHandler addressHandler = new AddressRefundApplyHandler(this);
    /**
     * Built in onCreate so it exists before the confirm button can create an application request
     * with it.
     */
    private ResponseListener<BaseResponseBean<String>> sendAddressListener;
    /**
     * Items to return, read from the "okBeans" argument; stays null if no arguments were given and
     * is passed to the request as is.
     */
    private ArrayList<RefundApplyOkBean> okBeans;
    /**
     * Area names for the region picker, one per entry of deliveryData in the same order; null
     * until the delivery request succeeds with data.
     */
    private String[] deliveryDataArray;

    private GetDeliverytRequest getDeliveryRequest;
    private ArrayList<CartItemDeliveryBean> deliveryData;
    private Dialog deliveryDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, because the confirm click handler reads
        // sendAddressListener.
        initAddressRefundApplyListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated when there is no container to attach to.
        return container == null ? null : inflater.inflate(R.layout.include_add_address_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        // Locates once as soon as the view exists so the region and detail fields can be filled
        // without user action; no loading dialog is shown for this first request.
        GaldetorAmApplication.startLocationClient(addressHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are tied to the activity window, so they are closed here rather than left
        // open past the view.
        if (deliveryDialog != null) {
            deliveryDialog.dismiss();
        }
        if (LocationDialog != null) {
            LocationDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        FrameSecondLevelActivity superActivity = (FrameSecondLevelActivity) getActivity();
        superActivity.setSecondLevelActionBarTitle(getResources().getString(R.string.fragment_person_myrefundapply_address));
        superActivity.setActionBarSaveIbtnVisible(View.VISIBLE);
        // The action bar's save slot is used as a "locate again" button rather than for saving.
        superActivity.actionbar_secondlevel_tv_save_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //开始百度定位
                LocationDialog = FrameUtils.createLoadingDialog(getActivity(), "正在定位...");
                LocationDialog.show();
                GaldetorAmApplication.startLocationClient(addressHandler);
            }
        });


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view) {
        et_phone = (EditText) view.findViewById(R.id.include_add_address_et_phone);
        et_name = (EditText) view.findViewById(R.id.include_add_address_et_name);
        // Puts the cursor in the name field first, matching the first field that validation
        // checks.
        et_name.requestFocus();
        tv_city = (TextView) view.findViewById(R.id.include_add_address_tv_city);
        et_detail = (EditText) view.findViewById(R.id.include_add_address_et_detail);
        ll_city = (LinearLayout) view.findViewById(R.id.include_add_address_city_linear);
        btn_location = (Button) view.findViewById(R.id.include_add_address_btn_location);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //取出要退货的商品
        Bundle bundle = getArguments();
        if(bundle != null){
            okBeans = (ArrayList<RefundApplyOkBean>) bundle.getSerializable("okBeans");
        }
        //点击响应按钮
        btn_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HmdUtils.hideSoftInputWindow(getActivity(), v);
                //判断输入有效性
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String province = tv_city.getText().toString();
                String address = et_detail.getText().toString();
                Mlog.log("点击了确认发起退货按钮：name=" + name + ", phone=" + phone +
                        ", province="+province+", address=" + address+", okBeans="+okBeans);
                //返回true则通过
                if (isCheckInputStr(name, phone, province, address)) {
                    //获取手机号
                    UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
                    UserLoginBean userInfo = userLoginService.getUserInfo();
                    String mPhoneNum = userInfo.getSysName();
                    // The region text and the street detail are joined into a single address
                    // string. The account name is sent as the user's phone number, alongside the
                    // contact phone that was typed in.
                    AddressRefundApplyRequest mApplyRequest = new AddressRefundApplyRequest(GaldetorAmApplication.CityCode, mPhoneNum, name, phone, province+address,okBeans, sendAddressListener);
                    // Bypasses any cached response so each confirmation actually reaches the
                    // server.
                    mApplyRequest.setForceUpdate(true);
                    NetroidManager.getInstance().addToRequestQueue(mApplyRequest);
                }
            }
        });
        //点击选择城市信息
        ll_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setItems(deliveryDataArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: if the user's city is "C" and they pick area "A", the region
                        // field becomes "C、A".
                        String chosenArea = deliveryDataArray[which].toString();
                        tv_city.setText(GaldetorAmApplication.CityUser + "、" + chosenArea);
                        // Switches from the placeholder color to normal text once a real value is
                        // shown.
                        tv_city.setTextColor(getResources().getColor(R.color.app_black_color));
                    }
                }).create().show();
            }
        });
        //获取手机号
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        if (userLoginService.isLoginUser()) {
            UserLoginBean userInfo = userLoginService.getUserInfo();
            String mSysName = userInfo.getSysName();
            // The account name prefills the phone field only when it looks like a mobile number;
            // otherwise the field stays empty.
            if (HmdUtils.isMobileNO(mSysName)) {
                et_phone.setText(userInfo.getSysName());
            }
        }
        // Kept in a field because the delivery listener cancels it in onFinish, and onDestroyView
        // dismisses it if the view goes away first.
        deliveryDialog = FrameUtils.createLoadingDialog(getActivity(), "正在获取运费...");
        deliveryDialog.show();
        //获取运费线路
        requestDeliveryWayItem();
    }

    /**
     * 获取运费线路的选项卡
     */
    private void requestDeliveryWayItem() {
        Mlog.log("OrderSubmitPavingFragment-requestDeliveryWayItem-计算运费方法");
        UserLoginService mService = UserLoginService.getInstance(getActivity());
        UserLoginBean mBean = mService.getUserInfo();
        // Asks for delivery areas for the current city code and account. On success it rebuilds
        // deliveryDataArray from the area of each item; a null data payload leaves the previous
        // array untouched.
        getDeliveryRequest = new GetDeliverytRequest(GaldetorAmApplication.CityCode, mBean.getSysName(),

                new ResponseListener<BaseResponseBean<ArrayList<CartItemDeliveryBean>>>(getActivity()) {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after the response is handled, closing the "fetching freight"
                        // dialog opened in initViews.
                        deliveryDialog.cancel();
                    }

                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<CartItemDeliveryBean>> response) {
                        if (response.getData() != null) {
                            deliveryData = response.getData();
                            Mlog.log("运费计算请求-返回值-" + deliveryData);
                            deliveryDataArray = new String[deliveryData.size()];
                            for (int j = 0; j < deliveryData.size(); j++) {
                                deliveryDataArray[j] = deliveryData.get(j).getArea();
                            }
                        }
                    }
                });
        // Unlike the application request, this list may be served from cache for up to one day.
        getDeliveryRequest.setCacheExpireTime(TimeUnit.DAYS, 1);
        NetroidManager.getInstance().addToRequestQueue(getDeliveryRequest);
    }


    private void initAddressRefundApplyListener() {

        // Shows a success toast and replaces this screen with the refund list. Failures are left
        // to the default ResponseListener handling.
        sendAddressListener = new ResponseListener<BaseResponseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                showToast("退货成功！");
                setContentFragment(MyRefundApplyFragment.class, MyRefundApplyFragment.TAG, null);
            }
        };
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }


    /**
     * 检查输入的值是否合法
     */
    private boolean isCheckInputStr(String name, String phone, String province, String address) {

        // Checks fields in screen order and stops at the first empty one, showing a toast and
        // focusing that field. The region has no focus step because it is set through a picker,
        // not typed.
        if (StringUtils.isEmpty(name)) {
            showToast("请输入联系人姓名！");
            et_name.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(phone)) {
            showToast("请输入电话号码！");
            et_phone.requestFocus();
            return false;
        } else if (StringUtils.isEmpty(province)) {
            showToast("请选择省、市、区！");
            return false;
        } else if (StringUtils.isEmpty(address)) {
            showToast("请输入详细地址！");
            et_detail.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Static so it holds no implicit reference to the fragment; the WeakReference lets the
     * fragment be collected while location is still pending.
     */
    static class AddressRefundApplyHandler extends Handler {

        WeakReference<AddressRefundApplyFragment> mAddressFragment;

        public AddressRefundApplyHandler(AddressRefundApplyFragment fragment) {
            mAddressFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressRefundApplyFragment fragment = mAddressFragment.get();
            switch (msg.what) {
                // A message with what 1 carries a BDLocation in obj; it is applied only while the
                // fragment is still reachable and attached to an activity.
                case 1:
                    if (fragment != null && fragment.getActivity() != null) {
                        //销毁定位加载框
                        if (fragment.LocationDialog != null) {fragment.LocationDialog.cancel();}
                        BDLocation mLocation = (BDLocation) msg.obj;
                        Mlog.log("AddressRefundApplyFragment-百度定位-消息队列接收到定位结果-" + mLocation);
                        Mlog.log("AddressRefundApplyFragment-百度定位-当前用户地址：" + mLocation.getAddrStr());
                        // With no province the result is ignored, leaving the fields as they were;
                        // the dialog has already been cancelled above.
                        if (mLocation.getProvince() == null) {
                            break;
                        }
                        StringBuilder addBuilder = new StringBuilder();
                        //先截取省和市
                        addBuilder.append(mLocation.getProvince() + "、");
                        // The city is skipped when it equals the province. Example: province "P",
                        // city "P", district "D" gives "P、D、"; province "P", city "C", district
                        // "D" gives "P、C、D、", always with a trailing separator.
                        if (mLocation.getCity() != null && !mLocation.getProvince().equals(mLocation.getCity()) ) {
                            addBuilder.append(mLocation.getCity() + "、");
                        }
                        if (mLocation.getDistrict() != null) {
                            addBuilder.append(mLocation.getDistrict() + "、");
                        }
                        fragment.tv_city.setText(addBuilder.toString());
                        fragment.tv_city.setTextColor(fragment.getResources().getColor(R.color.app_black_color));
                        // Overwrites any detail the user typed with the full located address
                        // string.
                        fragment.et_detail.setText(mLocation.getAddrStr());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
