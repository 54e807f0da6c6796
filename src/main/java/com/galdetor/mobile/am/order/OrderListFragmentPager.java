/*
 * Shows five order lists in a swipeable pager, with a radio-button tab bar, a sliding cursor under
 * the tabs and a merged-payment mode driven from the host activity's action bar. When the view is
 * created, findViews binds the widgets and listeners, places the cursor, then inflates the five
 * pages and attaches the adapter and page listener. Creating the options menu labels and wires the
 * activity's right action bar button, which switches merge mode on and off. The fields mergePay,
 * selectAll, currIndex and lastIndex are shared by the button, checkbox, lifecycle and page-change
 * handlers. Only the pages at positions 0 and 1 take part in merge payment.
 */
package com.galdetor.mobile.am.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.order.pageview.OrderListAllPage;
import com.galdetor.mobile.am.order.pageview.OrderListArrivedPage;
import com.galdetor.mobile.am.order.pageview.OrderListBasePage;
import com.galdetor.mobile.am.order.pageview.OrderListDeliverPage;
import com.galdetor.mobile.am.order.pageview.OrderListDeliveringPage;
import com.galdetor.mobile.am.order.pageview.OrderListReadyPayPage;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragmentPager extends BaseFragment {

    private FragmentActivity mActivity;
    private TextView actionbarRight;
    private View actionbarRightContainer;

    /**合并支付底部布局**/
    private View fragment_orderlist_buttom_layout;

    private TextView fragment_orderlist_account;
    private Button okButton;
    private CheckBox totalPriceCB;

    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private ImageView actionbar_cursor;
    /**
     * The same page objects are also held in mTabViews, in tab order.
     */
    OrderListAllPage mOrderListAllPage;
    OrderListReadyPayPage mOrderListReadyPayPage;
    OrderListDeliverPage mOrderListDeliverPage;
    OrderListDeliveringPage mOrderListDeliveringPage;
    OrderListArrivedPage mOrderListArrivedPage;

    /**
     * Position i in this list is pager position i and the tab whose RadioBTListener carries index
     * i; both the adapter and getSelectPage index into it.
     */
    private List<OrderListBasePage> mTabViews = new ArrayList<OrderListBasePage>();

    private RadioButton allOrderTab;
    private RadioButton readyPayTab;
    private RadioButton readyDeliverTab;
    private RadioButton deliveringTab;
    private RadioButton hasArrivedTab;

    /**
     * Left margin that centres the cursor in the first tab cell; set by initTabBarCursor and later
     * read by OrderPageChangeListener.
     */
    private int offset;
    private int actionBarSliderWidth;
    /**
     * Both start at 0, and onPageSelected sets both to the new position at its end, so between
     * selections they hold the same value.
     */
    private int currIndex;
    private int lastIndex;

    /**
     * True while merged payment is on; flipped by the action bar click handler and cleared by
     * requestMergepageState.
     */
    boolean mergePay;
    /**
     * Mirrors the select-all checkbox; the checkbox listener flips it and the action bar handler
     * resets it to mergePay.
     */
    private boolean selectAll = true;
    OrderPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_pager, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void findViews(View view) {
        // This calls the initViews(View) overload, not the empty Bundle one. initTabBarCursor must
        // run before initViewPager, because the page listener built there computes its step width
        // from offset once, at construction.
        initViews(view);
        initTabBarCursor(view);
        initViewPager(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title and the merge button are set up again each time the menu is created, which
        // also assigns actionbarRight and actionbarRightContainer.
        orderListActionbar();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Binds the widgets and gives each tab a listener that jumps the pager to that tab's index.
     * The OK button starts disabled until updateTotalPay reports a positive amount.
     */
    public void initViews(View view) {
        fragment_orderlist_account = (TextView) view.findViewById(R.id.fragment_orderlist_account);
        fragment_orderlist_buttom_layout = view.findViewById(R.id.fragment_orderlist_buttom_layout);
        okButton = (Button) view.findViewById(R.id.fragment_orderlist_ok);
        totalPriceCB = (CheckBox) view.findViewById(R.id.fragment_orderlist_checkbox);
        allOrderTab = (RadioButton) view.findViewById(R.id.order_alltab);
        readyPayTab = (RadioButton) view.findViewById(R.id.order_readypay_tab);
        readyDeliverTab = (RadioButton) view.findViewById(R.id.order_ready_deliver_tab);
        deliveringTab = (RadioButton) view.findViewById(R.id.order_deliverying_tab);
        hasArrivedTab = (RadioButton) view.findViewById(R.id.order_arriving_tab);

        allOrderTab.setOnClickListener(new RadioBTListener(0));
        readyPayTab.setOnClickListener(new RadioBTListener(1));
        readyDeliverTab.setOnClickListener(new RadioBTListener(2));
        deliveringTab.setOnClickListener(new RadioBTListener(3));
        hasArrivedTab.setOnClickListener(new RadioBTListener(4));

        //default disable button
        updateOkBtState(false);

        // Commits payment only when the current page is 0 or 1 and that page reports a selected
        // item; otherwise the click does nothing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderListBasePage availablePageView = getSelectPage();
                if (null == availablePageView) {
                    return;
                }

                if (!availablePageView.hasSelectItem()) {
                    return;
                }

                //commit real order
                availablePageView.requestPayCommit();
            }
        });
        // The drawable is chosen from selectAll before it flips: if selectAll was true, the box
        // shows the normal image and the page is told false. The drawable changes even when no
        // merge page is current, but selectAll flips only when one is.
        totalPriceCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                OrderListBasePage availablePageView = getSelectPage();
                if (selectAll) {
                    totalPriceCB.setButtonDrawable(R.drawable.shopping_cart_checkbox_normal);
                } else {
                    totalPriceCB.setButtonDrawable(R.drawable.shopping_cart_checkbox_select);
                }

                if (null != availablePageView) {
                    availablePageView.updateSelectAll(!selectAll);
                    selectAll = !selectAll;
                }
            }
        });
    }

    /**
     * Only positions 0 and 1 return a page; positions 2 to 4 and any other index give null, which
     * every caller treats as "merge payment not available".
     */
    private OrderListBasePage getSelectPage() {
        int index = mViewPager.getCurrentItem();
        switch (index) {
            case 0:
            case 1:
                return mTabViews.get(index);
            case 2:
            case 3:
            case 4:
                return null;
        }

        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the current page is in select mode, mergePay is forced true so that the simulated
        // action bar click flips it to false. That click hides the bottom layout and disables OK
        // when the page has ready-pay items, and the page is then told merge mode is off.
        OrderListBasePage availablePageView = getSelectPage();
        if (null != availablePageView && availablePageView.isSelectModd()) {
            mergePay = true;
            actionbarRightContainer.performClick();
            availablePageView.updatePayMerge(false);
        }
    }

    /**
     * Sets the checkbox image to match the given state, selected when true and normal when false.
     */
    public void updateCBstate(boolean selectAll){
        this.selectAll = selectAll;
        if(this.selectAll){
            totalPriceCB.setButtonDrawable(R.drawable.shopping_cart_checkbox_select);
        }else{
            totalPriceCB.setButtonDrawable(R.drawable.shopping_cart_checkbox_normal);
        }
    }
    /**
     * Centres the cursor in the first of the tab cells. For example, a 1080-pixel screen, 5 radio
     * children and a 100-pixel cursor give (216 - 100) / 2 = 58 as the left margin.
     */
    public void initTabBarCursor(View view) {
        actionbar_cursor = (ImageView) view.findViewById(R.id.pager_cursor);
        actionBarSliderWidth = getResources().getDimensionPixelSize(R.dimen.order_list_sub_actionbar_cursor_width);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        RadioGroup rb = (RadioGroup) view.findViewById(R.id.orderlist_sub_actionbar);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) actionbar_cursor.getLayoutParams();
        // Integer division, so any leftover pixels from screenW / count are dropped.
        offset = ( screenW / rb.getChildCount() - lp.width ) / 2;
        lp.leftMargin = offset;
        actionbar_cursor.setLayoutParams(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a merge-capable current page is reset. Data for the page at position 0 is requested
        // whatever page is shown.
        OrderListBasePage availablePageView = getSelectPage();
        if (null != availablePageView) {
            availablePageView.resetNormal();
        }
        mTabViews.get(0).requestData();
    }

    public void initViewPager(View view) {
        // Clearing first keeps the list at exactly five pages if the view is created again.
        mTabViews.clear();
        // Each page is inflated with no parent, because the adapter adds it to the pager itself;
        // the add order fixes its position.
        mOrderListAllPage = (OrderListAllPage) View.inflate(mActivity, R.layout.order_list_all_layout, null);
        mTabViews.add(mOrderListAllPage);
        mOrderListAllPage.setupController(this);
        mOrderListReadyPayPage = (OrderListReadyPayPage) View.inflate(mActivity, R.layout.order_list_readypay_layout, null);
        mTabViews.add(mOrderListReadyPayPage);
        mOrderListReadyPayPage.setupController(this);
        mOrderListDeliverPage = (OrderListDeliverPage) View.inflate(mActivity, R.layout.order_list_deliver_layout, null);
        mTabViews.add(mOrderListDeliverPage);
        mOrderListDeliverPage.setupController(this);
        mOrderListDeliveringPage = (OrderListDeliveringPage) View.inflate(mActivity, R.layout.order_list_delivering_layout, null);
        mTabViews.add(mOrderListDeliveringPage);
        mOrderListDeliveringPage.setupController(this);
        mOrderListArrivedPage = (OrderListArrivedPage) View.inflate(mActivity, R.layout.order_list_arrived_layout, null);
        mTabViews.add(mOrderListArrivedPage);
        mOrderListArrivedPage.setupController(this);

        // Built after initTabBarCursor, so its step width sees the computed offset.
        pageChangeListener = new OrderPageChangeListener();
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mAdapter = new ViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void orderListActionbar() {
        // The activity is cast to FrameTabActivity, and its right action bar text view and
        // container are reused for the merge toggle.
        FrameTabActivity tabActivity = (FrameTabActivity) getActivity();
        tabActivity.setFrameTabActionBarTitle(getResources().getString(R.string.fragment_orderlist_actionbar_title));

        actionbarRight = tabActivity.actionbar_tv_right;
        actionbarRight.setCompoundDrawables(null, null, null, null);
        actionbarRight.setVisibility(View.VISIBLE);
        actionbarRight.setText("合并支付");

        actionbarRightContainer = tabActivity.actionbar_tv_right_container;
        if (actionbarRightContainer.getVisibility() != View.VISIBLE) {
            actionbarRightContainer.setVisibility(View.VISIBLE);
        }

        // Toggles merge mode only when the current page is 0 or 1 and has ready-pay items.
        // Entering shows the bottom layout; leaving disables OK and hides it. selectAll is then
        // set equal to mergePay, so merge mode always starts with everything selected.
        actionbarRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListBasePage availablePageView = getSelectPage();
                if (null == availablePageView) {
                    return;
                }
                if (availablePageView.hasReadyPayItem()) {
                    mergePay = !mergePay;
                    if (mergePay) {
                        actionbarRight.setText("取消合并");
                        fragment_orderlist_buttom_layout.setVisibility(View.VISIBLE);
                    } else {
                        updateOkBtState(false);
                        actionbarRight.setText("合并支付");
                        fragment_orderlist_buttom_layout.setVisibility(View.GONE);
                    }
                    totalPriceCB.setClickable(mergePay);
                    availablePageView.updatePayMerge(mergePay);
                    selectAll = mergePay;
                    updateCBstate(selectAll);
                } else {
                    //合并支付不可操作
                }
            }
        });

    }

    /**
     * Leaves merge mode when the user moves away from tab 0 or 1: it hides the bottom bar, clears
     * both flags, disables OK and the checkbox, and switches lastPage out of merge mode.
     */
    private void requestMergepageState(int lastPage) {
        fragment_orderlist_buttom_layout.setVisibility(View.GONE);
        mergePay = false;
        selectAll = false;
        updateOkBtState(false);
        totalPriceCB.setButtonDrawable(R.drawable.shopping_cart_checkbox_normal);
        totalPriceCB.setClickable(false);
        actionbarRight.setText("合并支付");
        mTabViews.get(lastPage).updatePayMerge(mergePay);
    }

    /**
     * Enabled and disabled states differ both in background colour and in clickability.
     */
    public void updateOkBtState(boolean state) {
        if (state) {
            okButton.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
            okButton.setEnabled(true);
        } else {
            okButton.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
            okButton.setEnabled(false);
        }
    }

    public void updateTotalPay(double totalPay) {
        // Rounds to one decimal place: 12.34 becomes 123.4, rounds to 123 and shows 12.3. OK is
        // enabled only when the rounded value is above zero, so 0.04 shows 0.0 and leaves OK
        // disabled.
        double pay = Math.round(totalPay * 10.0) / 10.0;
        fragment_orderlist_account.setText("¥" + String.valueOf(pay));
        updateOkBtState(pay > 0);
    }

    /**
     * Serves the five pre-built page views; nothing is created or discarded here, only attached to
     * and detached from the pager.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mTabViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pager = mTabViews.get(position);
            container.addView(pager, 0);
            return pager;
        }
    }

    private class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * One tab cell's width: 2 * offset + cursor width. With the example above that is 2 * 58 +
         * 100 = 216 pixels per step. It is evaluated once, when initViewPager constructs the
         * listener.
         */
        private int one = offset * 2 + actionBarSliderWidth;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The newly shown page always loads its data, even when it is reselected.
            OrderListBasePage selectView = mTabViews.get(position);
            selectView.requestData();

            ///当topbar发送改变时 需要刷新合并支付状态
            if (currIndex == 0 || currIndex == 1) {
                // currIndex still holds the previous position here; leaving a merge-capable tab
                // resets merge mode for that tab.
                if (currIndex != position) {
                    requestMergepageState(currIndex);
                }
            }
            //清理非显示界面的维护
            if (lastIndex != position) {
                // The previous page ends its data loading once another page is selected.
                mTabViews.get(lastIndex).finishRequestData();
            }

            // 只有 全部 待支付 支持合并支付
            if (position == 0 || position == 1) {
                actionbarRightContainer.setEnabled(true);
            } else {
                actionbarRightContainer.setEnabled(false);
            }

            // Keeps the radio buttons in step when the page changes by swiping instead of by
            // tapping a tab.
            requestCurrentItemState(position);

            // The start x uses the old currIndex before it is overwritten: moving from tab 1 to
            // tab 3 animates from 216 to 648 pixels. Both are relative to the cursor's laid-out
            // position at the left margin, and fillAfter keeps it at the end point.
            Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
            currIndex = position;
            lastIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(200);
            actionbar_cursor.startAnimation(animation);
        }
    }

    /**
     * Checks exactly one tab for positions 0 to 4 and unchecks the rest; any other position leaves
     * the tabs unchanged.
     */
    public void requestCurrentItemState(int position) {
        switch (position) {
            case 0:
                allOrderTab.setChecked(true);
                readyPayTab.setChecked(false);
                readyDeliverTab.setChecked(false);
                deliveringTab.setChecked(false);
                hasArrivedTab.setChecked(false);
                break;
            case 1:
                allOrderTab.setChecked(false);
                readyPayTab.setChecked(true);
                readyDeliverTab.setChecked(false);
                deliveringTab.setChecked(false);
                hasArrivedTab.setChecked(false);
                break;
            case 2:
                allOrderTab.setChecked(false);
                readyPayTab.setChecked(false);
                readyDeliverTab.setChecked(true);
                deliveringTab.setChecked(false);
                hasArrivedTab.setChecked(false);
                break;
            case 3:
                allOrderTab.setChecked(false);
                readyPayTab.setChecked(false);
                readyDeliverTab.setChecked(false);
                deliveringTab.setChecked(true);
                hasArrivedTab.setChecked(false);
                break;
            case 4:
                allOrderTab.setChecked(false);
                readyPayTab.setChecked(false);
                readyDeliverTab.setChecked(false);
                deliveringTab.setChecked(false);
                hasArrivedTab.setChecked(true);
                break;
        }
    }

    /**
     * Tapping a tab only changes the pager's page; the cursor, data loading and merge reset follow
     * from the page listener.
     */
    public class RadioBTListener implements View.OnClickListener {

        private int index = 0;

        public RadioBTListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

}
