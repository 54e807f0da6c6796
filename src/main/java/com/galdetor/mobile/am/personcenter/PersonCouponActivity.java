/*
 * Shows the user's coupons in two tabs, valid and invalid, each backed by its own PersonCouponPage
 * inflated from the same layout. onCreate sets the content view and then calls findViews, which
 * builds the pages, hands them to TabSlideContainer with the ViewPager and selects tab 0. Each
 * page change calls requestData on the selected page. A page loads from the network the first time
 * and redraws its cached data after that. The custom action bar is built when the options menu is
 * created, and its back view finishes the activity.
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
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabSlideContainer;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class PersonCouponActivity extends BaseActionBarActivity implements View.OnClickListener, TabSlideContainer.OnTabSwitchPageChangeListener {

    private TabViewPager mViewPager;
    private TabSlideContainer switchContainer;
    private List<View> mTabViews = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews() {
        // The list is cleared first so that a repeated call does not add a second set of pages.
        mTabViews.clear();
        switchContainer  = (TabSlideContainer)findViewById(R.id.activity_coupon_tabcontainer);
        mViewPager  = (TabViewPager)findViewById(R.id.viewpager);

        String [] statusTypes = {"有效优惠券","失效优惠券"};
        for(int i=0;i < statusTypes.length; i++){
            // The cast requires the root element of activity_personcoupon_base_page to be a
            // PersonCouponPage. No submit controller is set on these pages, so tapping a coupon
            // only posts the event and finishes nothing.
            PersonCouponPage page = (PersonCouponPage)LayoutInflater.from(this).inflate(R.layout.activity_personcoupon_base_page,null);
            page.setupController(this);
            page.setAllowClick(false);
            // Only index 0 is marked valid. Index 1 keeps the default validCoupon of false and
            // therefore shows the invalid list.
            if(i==0){
                page.setValidCoupon(true);
            }
            mTabViews.add(page);
        }
        switchContainer.setOnTabSwitchPageChangeListener(this);
        switchContainer.setupViews(mViewPager,mTabViews,statusTypes);
        // Tab 0, the valid coupons, is selected explicitly after setupViews has linked the pager,
        // pages and titles.
        switchContainer.onPageSelected(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_coupon);
        findViews();
        initViews(savedInstanceState);
    }

    @Override
    public void onPageChanged(int position) {
        // The position indexes mTabViews, which is filled in the same order as statusTypes, so 0
        // is the valid list and 1 the invalid one.
        getCurrentPage(position).requestData();
    }

    private PersonCouponPage getCurrentPage(int position) {
        return (PersonCouponPage)mTabViews.get(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar view is rebuilt and set each time the options menu is created.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        View actionbar_home_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_home_tv_right_container.setVisibility(View.GONE);
        actionbar_home_tv_title.setText("我的优惠券");
        actionbar_back_container.setVisibility(View.VISIBLE);
        View actionbar_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);
        actionbar_tv_right_container.setVisibility(View.GONE);
        View actionbar_home_ll_search = v.findViewById(R.id.actionbar_home_ll_search);
        actionbar_home_ll_search.setVisibility(View.GONE);

        actionbar_back_container.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar, and its content insets are set to 0 so the
        // custom bar starts at the left edge with no default inset.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.actionbar_back_container:
                finish();
                break;

            default:
                break;
        }
    }

}
