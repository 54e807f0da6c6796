/*
 * Shows the logistics list for the current city in a RecyclerView, and opens
 * TransportDetailFragment in a second-level activity when a row is clicked, passing the row's
 * order code under "orderCode". The response listener is built in onCreate, the click listener in
 * onViewCreated, and the request is queued in onActivityCreated, so both listeners exist before
 * any response arrives. Each response, success or error, replaces the adapter and attaches the
 * click listener to it. The empty view shows a tip that switches the tab host to tab 0 when
 * clicked, and onDestroyView cancels the last queued request.
 */
package com.galdetor.mobile.am.transport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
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
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.transport.adapter.TransportListAdpter;
import com.galdetor.mobile.am.transport.bean.TransportListItemBean;
import com.galdetor.mobile.am.transport.request.TransportListRequest;

import java.util.ArrayList;

/**
 * 物流列表
 *
 */
public class TransportListFragment extends BaseFragment {
    public static final String TAG = TransportListFragment.class.getSimpleName();
    private TransportListRequest transportListRequest;

    /**
     * Rebuilt on every response by initTransportListViewAdapter.
     */
    private TransportListAdpter mTransportListAdpter;

    /**
     * Built once in onCreate and handed to each request that is created.
     */
    private ResponseListener<BaseResponseBean<ArrayList<TransportListItemBean>>> list_responselistener;

    // 和RecyclerView的子控件的onClick事件绑定的listener
    private TransportListAdpter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;

    /**
     * The most recent successful response, kept after its list is passed to the adapter.
     */
    private BaseResponseBean<ArrayList<TransportListItemBean>> mTransportListItemBeanResponse;

    private SuperRecyclerView mRecycler;

    /**
     * The text view inside the recycler's empty view; initViews fills it with the tip and a click
     * handler.
     */
    private TextView mEmptyTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before onActivityCreated, which passes the listener to the first request.
        initTransportListRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is created, so neither the views nor the click listener are
        // set up.
        return container == null ? null : inflater.inflate(R.layout.fragment_transportlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        // Assigned before onActivityCreated queues the request, so the first adapter built from a
        // response already receives a non-null click listener.
        mOnRecyclerViewClickListener = new TransportListAdpter.OnRecyclerViewClickListener() {

            @Override
            public void OnItemClick(View view, TransportListItemBean transportListItemBean) {
                String orderCode = transportListItemBean.getOrderCode();
                Mlog.log("orderCode:",orderCode);
                Bundle bundleForFragment = new Bundle();
                // TransportDetailFragment.onCreate reads this same key.
                bundleForFragment.putString("orderCode", orderCode);
                FrameUtils.openFrameSecondLevelActivity(TransportListFragment.this.getActivity(),
                        TransportDetailFragment.class, bundleForFragment);
            }
        };

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so mRecycler and both listeners are ready when the response
        // comes back.
        super.onActivityCreated(savedInstanceState);
        // 请求网络获取列表
        requestTransportList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The host is cast to FrameTabActivity; any other host would throw ClassCastException here.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameTabActivity) getActivity())
                .setFrameTabActionBarTitle(getResources().getString(R.string.fragment_transportlist_actionbar_title));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The field is null until the first request is made; otherwise it holds the latest
        // request, which is cancelled before the views go away.
        if (transportListRequest != null) {
            transportListRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    @Override
    protected void findViews(View view) {
        mRecycler = (SuperRecyclerView) view.findViewById(R.id.fragment_transport_list);
        // The recycler's empty view must contain R.id.empty_text, or the lookup on the next line
        // fails.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 获取到空view的文字控件
        mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(R.id.empty_text);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String defaultString = getString(R.string.fragment_transport_list_empty_tip_text);
        String lightString = getString(R.string.emptyview_light_color_string);
        // Combines the default tip with the highlight string using two colour resources, so that
        // part of the tip stands out.
        SpannableStringBuilder builder = StringSpannableUtils.getSpannableString(getActivity(), defaultString,
                lightString, "", R.color.empty_tip_text_color, R.color.app_orange_color);
        mEmptyTextView.setText(builder);
        mEmptyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击空view跳转的逻辑
                Activity mActivity = getActivity();
                // Outside a FrameTabActivity the click does nothing; inside one it switches to the
                // tab at index 0.
                if (mActivity instanceof FrameTabActivity) {
                    ((FrameTabActivity) mActivity).gotoTabIndex(mActivity, 0);
                }
            }
        });
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * 初始化列表请求回调
     */
    private void initTransportListRequestListener() {
        list_responselistener = new ResponseListener<BaseResponseBean<ArrayList<TransportListItemBean>>>(getActivity()) {

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<TransportListItemBean>> response) {
                Mlog.log(TAG, "response:" + response);
                // A response that arrives after the fragment is detached is dropped, because the
                // adapter and recycler belong to its views.
                if (!TransportListFragment.this.isAdded()) {
                    return;
                }
                mTransportListItemBeanResponse = response;
                // A null response leaves the current adapter as it is.
                if (mTransportListItemBeanResponse != null) {
                    // 初始化适配器中的数据
                    ArrayList<TransportListItemBean> list = mTransportListItemBeanResponse.getData();
                    initTransportListViewAdapter(list);
                }

            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                Mlog.log(TAG, "transportlist_responselistener-error:" + error);
                if (TransportListFragment.this.isAdded()) {
                    // When attached, whatever list was shown is replaced by an adapter built from
                    // null, and the toast with the error message is shown either way.
                    initTransportListViewAdapter(null);
                }
                BaseFragment.showToast(error.getReturnMsg());
            }

        };
    }

    /**
     * Every call swaps in a new adapter and attaches the click listener again, so the field must
     * be set before the first response arrives.
     */
    private void initTransportListViewAdapter(ArrayList<TransportListItemBean> transportListItemBeanList) {
        mTransportListAdpter = new TransportListAdpter(transportListItemBeanList);
        mRecycler.setAdapter(mTransportListAdpter);
        mTransportListAdpter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
    }

    /**
     * 请求物流列表数据
     *
     * @param isForceUpdate 是否强制请求
     */
    private void requestTransportList(boolean isForceUpdate) {
        // Kept in the field so onDestroyView can cancel the most recent request.
        transportListRequest = new TransportListRequest(GaldetorAmApplication.CityCode, list_responselistener);
        transportListRequest.setForceUpdate(isForceUpdate);
        transportListRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);// 缓存时间30分钟
        NetroidManager.getInstance().addToRequestQueue(transportListRequest);
    }
}
