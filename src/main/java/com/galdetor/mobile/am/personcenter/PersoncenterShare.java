/*
 * Invitation management screen with three parts: an invite button that opens a WeChat share
 * dialog, a rules button that opens a web page, and a list of invitation statistics. findViews
 * binds the views and creates the share dialog. initViews, called right after it from
 * onViewCreated, wires both buttons and queues a PersonShareRequest for the current city and
 * stored user id. On success a PersonShareAdapter is attached to the list only if the returned
 * list has items; errors are ignored and the list stays empty.
 */
package com.galdetor.mobile.am.personcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.homepage.HomeBannerFragment;
import com.galdetor.mobile.am.personcenter.adapter.PersonShareAdapter;
import com.galdetor.mobile.am.personcenter.bean.PersonShareBean;
import com.galdetor.mobile.am.personcenter.request.PersonShareRequest;
import com.galdetor.mobile.wxapi.WxShareDialog;

import java.util.ArrayList;

/**
 *邀请管理：
 * 1.邀请按钮：点击分享
 * 2.规则说明：点击打开规则页面
 * 3.邀请统计列表
 *
 */

public class PersoncenterShare extends BaseFragment {

    private ImageView to_share;
    private ListView share_list;
    /**
     * Created once in findViews and reused on every tap of the share button.
     */
    private WxShareDialog dialog;
    private ImageView rule_detail;
    /**
     * Set only when data arrives with at least one item, so it stays null while the list is empty.
     */
    private PersonShareAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_share, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        share_list = (ListView) view.findViewById(R.id.share_list);

        to_share = (ImageView) view.findViewById(R.id.to_share);
        rule_detail = (ImageView) view.findViewById(R.id.rule_detail);

        dialog = new WxShareDialog(getActivity());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        to_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 微信分享 */
                dialog.showWXShareDialog();
            }
        });

        rule_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The rules address is built from the galdetor.server system property, or a
                // built-in default host, followed by the coupon-rules page path.
                // HomeBannerFragment receives it under the bannerUrl key.
                bundle.putSerializable("bannerUrl", System.getProperty("galdetor.server", "http://app.example") + "/fx/couponsRule.html");
                setContentFragment(HomeBannerFragment.class, HomeBannerFragment.TAG, bundle);
            }
        });

        //请求数据
        PersonShareRequest request = new PersonShareRequest(GaldetorAmApplication.CityCode, SharePrefUtils.getUserId(), new Listener<BaseResponseBean<ArrayList<PersonShareBean>>>() {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<PersonShareBean>> response) {
                // A response with zero items leaves the ListView without an adapter. Each new view
                // creation sends a fresh request, so returning to this screen builds a new adapter
                // from new data.
                if (response.getData().size() > 0) {
                    adapter = new PersonShareAdapter(getActivity(), response.getData());
                    share_list.setAdapter(adapter);
                }
            }

            // Failures are ignored: no message is shown and the request is not retried.
            @Override
            public void onError(NetroidError error) {
            }
        });

        // Queued once each time the view is created; nothing keeps a reference to the request
        // after this.
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Sets the host activity's action bar title; the cast expects this fragment to be hosted by
     * FrameSecondLevelActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.fragment_person_shared));
        super.onCreateOptionsMenu(menu, inflater);
    }
}
