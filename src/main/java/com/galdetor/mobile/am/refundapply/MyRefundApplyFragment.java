/*
 * Shows the signed-in user's refund applications and offers a button that starts a new one. The
 * response listener is built in onCreate. Each onStart queues a fresh list request keyed by the
 * account name, so the list is reloaded whenever the screen becomes visible again. The listener
 * then either installs a new adapter over the returned items or clears the list and shows the
 * empty layout.
 */
package com.galdetor.mobile.am.refundapply;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.refundapply.adapter.RefundApplyAdapter;
import com.galdetor.mobile.am.refundapply.bean.RefundApplyBean;
import com.galdetor.mobile.am.refundapply.request.RefundApplyListRequest;

import java.util.ArrayList;

/**
 * Refund list screen; AddressRefundApplyFragment also returns here after a successful submission.
 */
public class MyRefundApplyFragment extends BaseFragment {


    public static final String TAG = MyRefundApplyFragment.class.getSimpleName();

    private Button fragment_refundapply_btn_start;
    //为空的时候
    private TextView empty_text;
    private RecyclerView fragment_refundapply_recyclerview_detail;
    private LinearLayout fragment_refundapply_recyclerview_detail_none;
    /**
     * Created in onCreate so it exists before onStart sends the first request.
     */
    private ResponseListener<BaseResponseBean<ArrayList<RefundApplyBean>>> responseListener;
    /**
     * Replaced by a new instance on every successful load that returns items.
     */
    private RefundApplyAdapter mRefundApplyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefundApplyListRequestListener();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return container == null ? null :inflater.inflate(R.layout.fragment_refundapply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning from the application flow shows
        // the latest list.
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        UserLoginBean userInfo = userLoginService.getUserInfo();
        //获取到手机号码
        if (userInfo != null) {
            String mSysName = userInfo.getSysName();
            //请求退货列表
            requestRefundApplyList(mSysName);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        FrameSecondLevelActivity superActivity = (FrameSecondLevelActivity) getActivity();
        superActivity.setSecondLevelActionBarTitle(getResources().getString(R.string.fragment_person_myrefundapply_msg));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view) {
        //为空的时候
        fragment_refundapply_recyclerview_detail_none = (LinearLayout) view.findViewById(R.id.fragment_refundapply_recyclerview_detail_none);
        // The empty-state text view is looked up inside the empty layout, not the whole view.
        empty_text = (TextView) fragment_refundapply_recyclerview_detail_none.findViewById(R.id.empty_text);
        //退款列表数据
        fragment_refundapply_recyclerview_detail = (RecyclerView) view.findViewById(R.id.fragment_refundapply_recyclerview_detail);
        fragment_refundapply_btn_start = (Button) view.findViewById(R.id.fragment_refundapply_btn_start);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragment_refundapply_btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HmdUtils.hideSoftInputWindow(getActivity(), v);
                // Hides the keyboard before switching, then opens the start-application screen
                // with no arguments.
                setContentFragment(StartRefundApplyFragment.class, StartRefundApplyFragment.TAG, null);
            }
        });
        //线性布局的管理
        // 1. 设置布局管理器
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the layout manager is set here; the adapter is attached later when list data
        // arrives.
        fragment_refundapply_recyclerview_detail.setLayoutManager(llManager);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }


    /**
     * 退货列表数据请求
     */
    private void requestRefundApplyList(String phoneStr) {
        RefundApplyListRequest mListRequest = new RefundApplyListRequest(GaldetorAmApplication.CityCode, phoneStr, responseListener);
        // Forces a network fetch so a cached response cannot hide new applications.
        mListRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(mListRequest);
    }

    /**
     * ResponseListener监听事件
     */
    private void initRefundApplyListRequestListener() {

        // A null response changes nothing on screen.
        responseListener = new ResponseListener<BaseResponseBean<ArrayList<RefundApplyBean>>>(getActivity()) {

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<RefundApplyBean>> response) {
                if (response != null) {
                    ArrayList<RefundApplyBean> data = response.getData();
                    //有数据时显示列表
                    if (!ListUtils.isEmpty(data) && fragment_refundapply_recyclerview_detail != null) {
                        fragment_refundapply_recyclerview_detail_none.setVisibility(View.GONE);
                        mRefundApplyAdapter = new RefundApplyAdapter(getActivity(), data);
                        fragment_refundapply_recyclerview_detail.setAdapter(mRefundApplyAdapter);
                    } else if (fragment_refundapply_recyclerview_detail != null) {//空数据
                        // This branch runs for both null and empty data, clears the list and shows
                        // the empty layout.
                        fragment_refundapply_recyclerview_detail.setAdapter(null);
                        empty_text.setText("没有可以退货的商品");
                        fragment_refundapply_recyclerview_detail_none.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

    }

}
