/*
 * Provides one tab of the points screen: a list of records for one status. After inflation the
 * page creates its response listener and finds its ListView. requestData replaces the loading
 * dialog and queues a MallPointsRequest built from the application's city code and this page's
 * status. A successful response updates the fragment's total and puts a new adapter on the list.
 * Each finished request decreases a counter, and the dialog is dismissed only when that counter
 * reaches zero. The fragment must call setupController first for the total to reach its label.
 */
package com.galdetor.mobile.am.mallpoints.pageview;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.mallpoints.MallPointsFragment;
import com.galdetor.mobile.am.mallpoints.adapter.MallPointsBaseAdapter;
import com.galdetor.mobile.am.mallpoints.bean.MallPointsBean;
import com.galdetor.mobile.am.mallpoints.request.MallPointsRequest;

public class MallPointsBasePage extends FrameLayout {

    protected MallPointsFragment mallPointsFragment;

    protected ListView fragment_mall_points_lv_content;

    protected MallPointsRequest mallPointsRequest;
    /**
     * Sent with every request. The default "0" is replaced by the fragment with the page's tab
     * index.
     */
    public String status = "0";
    /**
     * 加载弹出框
     */
    protected Dialog loadingDialog;

    /**
     * Counts queued requests that have not finished yet. Two quick requests take it to 2; the
     * first onFinish drops it to 1 and the dialog stays; the second drops it to 0 and dismisses
     * the dialog.
     */
    private int pendingRequestCount;

    public MallPointsBasePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener has to exist before requestData is called, because requestMallPoints passes
        // responseBeanListener into each new request.
        initRequestLinstener();
        fragment_mall_points_lv_content = (ListView)findViewById(R.id.fragment_mall_points_lv_content);
    }

    public void requestData() {
        // Dismissing the old dialog before the field is replaced keeps a dialog from an earlier
        // request from being left on screen without a reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = FrameUtils.createLoadingDialog(getContext(), "获取积分信息...");
        loadingDialog.show();
        //请求数据
        requestMallPoints(status);
    }

    public void setupController(MallPointsFragment mallPointsFragment) {
        this.mallPointsFragment = mallPointsFragment;
    }

    /**
     * The fragment is always told, even when the bean is null, since refreshMallPoints ignores
     * null. The list gets a new adapter only when there is data.
     */
    private void refreshView(MallPointsBean mallPointsBean){
        Mlog.log("MallPointsFragment-refreshView-mallPointsBean=" + mallPointsBean);
        if(mallPointsFragment != null){
            mallPointsFragment.refreshMallPoints(mallPointsBean);
        }
        if(mallPointsBean == null){
            return;
        }
        MallPointsBaseAdapter baseAdapter = new MallPointsBaseAdapter(mallPointsBean.getOrderPointDtoList());
        fragment_mall_points_lv_content.setAdapter(baseAdapter);
    }

    private void requestMallPoints(String status) {
        mallPointsRequest = new MallPointsRequest(GaldetorAmApplication.CityCode,status, responseBeanListener);
        mallPointsRequest.setForceUpdate(true);
        // The counter goes up just before queueing, so onFinish always has a matching increment to
        // balance.
        pendingRequestCount++;
        NetroidManager.getInstance().addToRequestQueue(mallPointsRequest);
    }

    protected Listener<BaseResponseBean<MallPointsBean>> responseBeanListener;

    private void initRequestLinstener(){
        responseBeanListener = new ResponseListener<BaseResponseBean<MallPointsBean>>(getContext()) {

            @Override
            public void onSuccess(BaseResponseBean<MallPointsBean> response) {
                Mlog.log("我的积分-请求返回值-response=" + response);
                // A null response changes nothing here; the dialog is still handled in onFinish.
                if (null != response) {
                    MallPointsBean mallPointsBean = response.getData();
                    //数据拿到，刷新列表
                    refreshView(mallPointsBean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is dismissed only after every outstanding request from this page has
                // finished.
                if (--pendingRequestCount == 0) {
                    loadingDialog.dismiss();
                }
            }
        };
    }

}
