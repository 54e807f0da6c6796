/*
 * Shows one list of coupons, either valid or invalid, inside the coupon tabs. onFinishInflate
 * binds the views and builds the response listener. The first requestData call sends a
 * PersonCouponRequest for the logged-in user, or opens login if no user is logged in. The response
 * is kept in personCouponBean, and refreshView picks the valid or invalid list according to
 * validCoupon and shows it in an adapter or shows the empty container. Tapping a coupon posts a
 * PersonCouponEvent holding that coupon on the default EventBus and finishes submitActivity when
 * one is set.
 */
package com.galdetor.mobile.am.personcenter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.personcenter.adapter.PersonCouponAdapter;
import com.galdetor.mobile.am.personcenter.bean.CouponBean;
import com.galdetor.mobile.am.personcenter.bean.PersonCouponBean;
import com.galdetor.mobile.am.personcenter.event.PersonCouponEvent;
import com.galdetor.mobile.am.personcenter.request.PersonCouponRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PersonCouponPage extends FrameLayout {
    protected ListView acitivity_personcoupen_list;
    protected TextView acitivity_personcoupen_empty_coupon;
    protected View acitivity_personcoupen_empty_container;
    protected Activity submitActivity;
    public boolean allowClick = false;
    protected PersonCouponActivity personCouponActivity;
    protected boolean validCoupon;

    /**
     * This two-argument constructor is the one layout inflation calls.
     */
    public PersonCouponPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When this is set, choosing a coupon also finishes the given activity after the event is
     * posted.
     */
    public void setupSubmitController(Activity submitActivity) {
        this.submitActivity = submitActivity;
    }

    public void setupController(PersonCouponActivity personCouponActivity) {
        this.personCouponActivity = personCouponActivity;
    }

    public void setValidCoupon(boolean validCoupon) {
        this.validCoupon = validCoupon;
    }


    /**
     * couponsBeans stays null until refreshView assigns it from a response. The first call
     * therefore goes to the network, and later calls rebind the cached data. If the chosen list
     * itself comes back null, the next call requests again.
     */
    public void requestData() {
        if (couponsBeans == null) {
            requestPersonCoupon();
        } else {
            refreshView();
        }
    }

    public void setAllowClick(boolean allowClick) {
        this.allowClick = allowClick;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        acitivity_personcoupen_empty_container = findViewById(R.id.acitivity_personcoupen_empty_container);
        acitivity_personcoupen_empty_coupon = (TextView) findViewById(R.id.acitivity_personcoupen_empty_coupon);
        acitivity_personcoupen_list = (ListView) findViewById(R.id.acitivity_personcoupen_list);
        acitivity_personcoupen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position indexes couponsBeans, the same list that was given to the adapter.
                EventBus.getDefault().post(new PersonCouponEvent(couponsBeans.get(position)));
                if (submitActivity != null) {
                    submitActivity.finish();
                }
            }
        });

        // The listener must exist before requestData runs, because the request is built with
        // responseBeanListener as it is when the request is created.
        initRequestLinstener();
    }


    private ArrayList<CouponBean> couponsBeans;
    protected PersonCouponRequest personCouponRequest;
    protected Listener<BaseResponseBean<PersonCouponBean>> responseBeanListener;
    private PersonCouponBean personCouponBean;

    private void requestPersonCoupon() {
        UserLoginService userLoginService = UserLoginService.getInstance(getContext());
        if (userLoginService.isLoginUser()) {
            // The request is built from the current CityCode, the cached user id and an empty
            // third argument. setForceUpdate(true) is set on the request before it is queued.
            personCouponRequest = new PersonCouponRequest(GaldetorAmApplication.CityCode, userLoginService.getUserInfo().getUserId(), "", responseBeanListener);
            personCouponRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(personCouponRequest);
        } else {
            // With no logged-in user, login is opened and no request is sent. couponsBeans stays
            // null, so the next requestData tries again.
            GaldetorAmApplication.gotoLogin(getContext(), null);
        }

    }

    private void refreshView() {
        // Nothing is drawn until a response has set personCouponBean.
        if (personCouponBean != null) {
            if (validCoupon) {
                couponsBeans = personCouponBean.getCouponsValidityDto();
            } else {
                couponsBeans = personCouponBean.getCouponsUnValidityDto();
            }
            // When the selected list has items, the empty container is hidden and a new adapter is
            // set. Otherwise only the empty container is shown.
            if (!ListUtils.isEmpty(couponsBeans)) {
                acitivity_personcoupen_empty_container.setVisibility(GONE);
                PersonCouponAdapter baseAdapter = new PersonCouponAdapter(couponsBeans);
                acitivity_personcoupen_list.setAdapter(baseAdapter);
            } else {
                acitivity_personcoupen_empty_container.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRequestLinstener() {

        responseBeanListener = new ResponseListener<BaseResponseBean<PersonCouponBean>>(getContext()) {

            @Override
            public void onSuccess(BaseResponseBean<PersonCouponBean> response) {
                Mlog.log("我的优惠券-请求返回值-response=" + response);
                // A null response leaves personCouponBean unchanged and does not redraw.
                if (null != response) {
                    personCouponBean = response.getData();
                    refreshView();

                }

            }

            @Override
            public void onFinish() {
                // onFinish only calls the superclass; nothing specific to this page happens there.
                super.onFinish();

            }
        };

    }

}
