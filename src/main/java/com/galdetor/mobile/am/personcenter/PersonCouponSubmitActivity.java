/*
 * Shows a coupon page in an activity whose custom action bar has one working control, a back
 * button. onCreate inflates the layout, and findViews then sets up the PersonCouponPage for
 * submitting: valid coupons, clicks allowed, and this activity as its submit controller. onResume
 * asks the page to load its data, so the page reloads each time the screen comes back to the
 * foreground. The action bar is built in onCreateOptionsMenu, and its back container sends clicks
 * to onClick, which closes the activity.
 */
package com.galdetor.mobile.am.personcenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;

public class PersonCouponSubmitActivity extends BaseActionBarActivity implements View.OnClickListener {
    private PersonCouponPage personCouponPage;
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {
        // This must run after setContentView in onCreate, because the page is looked up in the
        // inflated layout; onResume relies on this field already being set.
        personCouponPage=(PersonCouponPage)findViewById(R.id.acitivity_personcoupen_page);
        personCouponPage.setupSubmitController(this);
        personCouponPage.setValidCoupon(true);
        personCouponPage.setAllowClick(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcoupon_base_page);
        findViews();
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        personCouponPage.requestData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Only the back container registered in createActionbar sends clicks here; clicks from
            // any other id are ignored.
            case R.id.actionbar_back_container:
                 finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is installed here, when the options menu is first created, rather
        // than in onCreate.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);

        /**
         * -1，-1是layout宽、高.
         */
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        View actionbar_home_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);

        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        // The right-hand container and the search area are hidden, so the shared action bar layout
        // shows only the title and the back button.
        actionbar_home_tv_right_container.setVisibility(View.GONE);
        actionbar_home_tv_title.setText("我的优惠券");
        actionbar_back_container.setVisibility(View.VISIBLE);
        View actionbar_home_ll_search=v.findViewById(R.id.actionbar_home_ll_search);
        actionbar_home_ll_search.setVisibility(View.GONE);
        View actionbar_tv_right_container=v.findViewById(R.id.actionbar_home_tv_right_container);
        actionbar_tv_right_container.setVisibility(View.GONE);
        actionbar_back_container.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar so its content insets can be set to zero,
        // letting the custom view use the full width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }
}
