/*
 * Loads and shows the logistics detail for one order: onCreate takes the order code from the
 * "orderCode" argument, and onViewCreated binds the views, registers with EventBus, hides the
 * content and queues a detail request behind a loading dialog. On success the response data is
 * stored in bean, and updateUI fills the header text views and an expandable list whose groups are
 * all expanded. A ComplainEvent posted on the bus sends the same request again. onDestroyView
 * dismisses the dialog and unregisters from the bus, pairing with the registration in
 * onViewCreated.
 */
package com.galdetor.mobile.am.transport;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.ElasticScrollView;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.EnlargedExpandListView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.transport.adapter.TransportShoppingAdapter;
import com.galdetor.mobile.am.transport.bean.ComplainEvent;
import com.galdetor.mobile.am.transport.bean.TransportDetailBean;
import com.galdetor.mobile.am.transport.request.TransportDetailRequest;

import de.greenrobot.event.EventBus;

/**
 * 物流详情
 */
public class TransportDetailFragment extends BaseFragment {

    public static final String TAG = TransportDetailFragment.class.getSimpleName();
    private TransportDetailRequest transportDetailRequest;
    private Dialog dialog;
    /**
     * Made invisible in onViewCreated, and made visible only in the success callback.
     */
    private ElasticScrollView elasticScrollView;//可以上下拉
    private TextView fragment_transportlist_item_orderCode, fragment_transportlist_item_warehouseName,
            fragment_transportlist_item_personName, fragment_transportlist_item_phone_number;
    private EnlargedExpandListView transport_shopping_list;
    private TransportShoppingAdapter adapter;
    /**
     * Data from the latest successful response; updateUI reads it, so updateUI must run only after
     * it is assigned.
     */
    private TransportDetailBean bean;
    /**
     * Stays null when the fragment has no arguments; it is passed to every detail request as it
     * stands.
     */
    private String mOrderCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one TransportListFragment puts in the bundle when it opens
            // this fragment.
            mOrderCode = bundle.getString("orderCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is inflated, so onViewCreated, and with it the request and the
        // EventBus registration, does not run.
        return container == null ? null : inflater.inflate(R.layout.fragment_transportdetail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        // Registration enables onEventMainThread; it is undone in onDestroyView, so each view
        // lifetime registers exactly once.
        EventBus.getDefault().register(this);

        elasticScrollView.scrollTo(0, 0);
        elasticScrollView.setVisibility(View.INVISIBLE);
        // 自定义diolog
        dialog = FrameUtils.createLoadingDialog(getActivity(), "加载中..");
        // The dialog must already exist at this point, because requestTransportDetail calls show
        // on it first.
        requestTransportDetail(mOrderCode, false);
    }

    /**
     * The host is cast to FrameSecondLevelActivity, which matches how the list screen opens this
     * fragment; any other host would throw ClassCastException here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity())
                .setSecondLevelActionBarTitle(getResources().getString(
                        R.string.fragment_transportdetail_actionbar_title));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view) {
        elasticScrollView = (ElasticScrollView) view.findViewById(R.id.elasticScrollView);
        transport_shopping_list = (EnlargedExpandListView) view.findViewById(R.id.transport_shopping_list);

        fragment_transportlist_item_warehouseName = (TextView) view
                .findViewById(R.id.fragment_transportlist_item_warehouseName);
        fragment_transportlist_item_orderCode = (TextView) view.findViewById(R.id.fragment_transportlist_item_orderCode);
        fragment_transportlist_item_personName = (TextView) view
                .findViewById(R.id.fragment_transportlist_item_personName);
        fragment_transportlist_item_phone_number = (TextView) view
                .findViewById(R.id.fragment_transportlist_item_phone_number);

        // 禁止ListView进入点击状态,点击后,ListView中的Item不会变灰
        transport_shopping_list.setEnabled(false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * 请求物流情情
     */
    private void requestTransportDetail(String orderCode, boolean isForceUpdate) {
        dialog.show();
        // The request is keyed by the application-wide city code plus the order code, and its
        // callbacks arrive after the request is queued.
        transportDetailRequest = new TransportDetailRequest(GaldetorAmApplication.CityCode,
                orderCode, new Listener<BaseResponseBean<TransportDetailBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<TransportDetailBean> response) {
                elasticScrollView.setVisibility(View.VISIBLE);
                Log.e("contacts--->", response.getData().getSupplyOrderDtoList().size() + "-----" +
                        response.getData().getOrderDto().getReceiverAddress());

                // The data is stored before updateUI runs, since updateUI reads only the field and
                // not the response.
                bean = response.getData();
                //更新UI
                updateUI();

            }

            @Override
            public void onError(NetroidError error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // 网络加载结束,取消显示对话框
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        });
        transportDetailRequest.setForceUpdate(true);

        NetroidManager.getInstance().addToRequestQueue(transportDetailRequest);
    }

    //更新UI
    private void updateUI() {
        //设置订单号
        fragment_transportlist_item_orderCode.setText(bean.getOrderDto().getOrderCode());
        //设置送货地址
        fragment_transportlist_item_warehouseName.setText("地址：" + bean.getOrderDto().getReceiverAddress());
        //设置收货人
        fragment_transportlist_item_personName.setText("收货人：" + bean.getOrderDto().getReceiverName());
        //设置手机号
        fragment_transportlist_item_phone_number.setText("手机号：" + bean.getOrderDto().getPhoneNo());
        //设置ListView数据
        adapter = new TransportShoppingAdapter(getActivity(), bean.getSupplyOrderDtoList(), bean.getOrderDto().getLogisticsStatus());
        // A new adapter is built from the supply order list and the order's logistics status on
        // every successful response, replacing the previous one.
        transport_shopping_list.setAdapter(adapter);

        // 去除ListView默认图标逻辑
        transport_shopping_list.setGroupIndicator(null);

        // Every group is expanded so that all rows show without a tap; with a group count of 3,
        // groups 0, 1 and 2 are expanded.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            transport_shopping_list.expandGroup(i);
        }
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread, so it may show the dialog
     * and update views; any non-null event reloads the detail for the same order code.
     */
    public void onEventMainThread(ComplainEvent event) {
        Mlog.log("OrderSubmitFragment-onEventMainThread()" + "-接收到地址信息回调-AddAddressSuccessEvent="
                + event);
        if (event != null) {
            //重新请求物流数据
            requestTransportDetail(mOrderCode, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Without unregistering, the bus would keep delivering events to this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }
}
