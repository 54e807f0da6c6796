/*
 * Builds a home screen that loads content for the user's city and renders a banner pager above a
 * category grid. onCreate runs a forced-update check and creates two response listeners, and
 * initViews then shows a loading dialog and requests home content. The home listener stores the
 * result in itemBean and chains a category request; that listener stores the categories in
 * GaldetorAmApplication and calls createLayout. The banner's first image is then fetched and
 * sized. isTop is shared between the scroll view's touch listener and the pull-to-refresh handler,
 * and the action bar cart badge is totalled from a delimited SharedPreferences string.
 */
package com.galdetor.mobile.am.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.EnlargedGridView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.galdetor.mobile.am.commoncomponents.viewpagerindicator.CirclePageIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.netroid.toolbox.ImageLoader;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.adapter.AutomaticViewPageAdapter;
import com.galdetor.mobile.am.homepage.adapter.HomepageCategoryAdapter;
import com.galdetor.mobile.am.homepage.bean.HomeCategoryBean;
import com.galdetor.mobile.am.homepage.bean.HomePageBean;
import com.galdetor.mobile.am.homepage.request.ForcedToUpdateRequest;
import com.galdetor.mobile.am.homepage.request.HomeSortInitRequest;
import com.galdetor.mobile.am.homepage.request.HomepageContentRequest;
import com.galdetor.mobile.am.homepage.view.AutomaticViewPage;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.personcenter.PersoncenterCallDialogFragment;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.search.HomepageSearchActivity;
import com.galdetor.mobile.am.shoppingcart.ShoopingcartDisplayActivity;

import java.util.ArrayList;

public class HomepageFragment extends BaseFragment {

    /**
     * Written by TouchListenerImpl on each move event and read by checkCanDoRefresh; it starts
     * true so a pull before any scrolling can refresh.
     */
    boolean isTop = true;

    /**
     * Width divided by height of the first banner bitmap, used to give the pager the image's
     * aspect ratio at full screen width.
     */
    float topBgRatio = 0;

    private LinearLayout fragment_home_container;

    private LinearLayout fragment_homepage_error_tip;

    private PtrClassicFrameLayout pullRefreshPcframelayout;

    private HomeSortInitRequest homeSortInitReequest;

    private ResponseListener<BaseResponseBean<ArrayList<FirstCategoryBean>>> requestHomeSortListener;

    private ScrollView fragment_home_new_rlv_content;

    private HomepageContentRequest homepageContentRequest;

    private ResponseListener<BaseResponseBean<HomePageBean>> requestHomeListener;

    private Dialog loadingDialog;

    private TextView fragment_home_new_tv_city;

    private TextView fragment_home_new_tv_temp_city;

    private AutomaticViewPage automaticViewPage;

    private CirclePageIndicator circlePageIndicator;

    EnlargedGridView homepage_gridview;

    HomepageCategoryAdapter homepageCategoryAdapter;

    /**
     * Home content from the last successful home request; the category listener builds the layout
     * from whatever bean was stored here, and shows the error tip while it is still null.
     */
    private HomePageBean itemBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ForcedToUpdateRequest.forcedUpdateRequest(this, true);
        // Both listeners must exist before initViews runs in onViewCreated, because
        // requestHomeContent hands requestHomeListener to the request and its success handler
        // hands on requestHomeSortListener.
        initHomeListener();
        initHomeSortListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first: initViews configures pullRefreshPcframelayout, which is looked
        // up there.
        findViews(view);
        initViews(savedInstanceState);
    }

    /**
     * Sums product counts from the cart saved as one string under "productList": records are
     * separated by "xx" and fields by "yy", with the count in field index 4. For example,
     * "Ayy1yy2yy3yy2yy5yy6yy7xxByy1yy2yy3yy5yy5yy6yy7" holds two eight-field records with counts 2
     * and 5, giving 7.
     */
    private int getTotalShoppingcartNum() {
        SharedPreferences sp = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        // With the empty default, split yields one empty record, which has one field, fails the
        // length check and leaves the total at 0.
        String initialProductList = sp.getString("productList", "");
        int totalNum = 0;
        String[] productListArr = initialProductList.split("xx");
        for (int i = 0; i < productListArr.length; i++) {
            // The -1 limit keeps trailing empty fields, so a record ending in an empty unit still
            // has eight fields and is counted.
            String[] productArr = productListArr[i].split("yy", -1);
            // Records with fewer than eight fields are skipped; extra fields beyond index 7 are
            // ignored.
            if (productArr.length >= 8) {
                CategoryProductBean productListBean = new CategoryProductBean();
                productListBean.setProductName(productArr[0]);
                productListBean.setSkuId(productArr[1]);
                productListBean.setProductCode(productArr[2]);
                productListBean.setMiddlePrice(productArr[3]);
                productListBean.setImageUrl(productArr[5]);
                productListBean.setParameter(productArr[6]);
                productListBean.setUnit(productArr[7]);
                // A missing or non-numeric count adds 0 to the total instead of aborting the sum.
                try {
                    productListBean.setCount(Integer.parseInt(productArr[4]));
                }catch (Exception e) {
                    productListBean.setCount(0);
                }
                totalNum += productListBean.getCount();
            }
        }
        return totalNum;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assumes the host activity is a FrameTabActivity; any other host throws
        // ClassCastException here.
        FrameTabActivity tabActivity = (FrameTabActivity) getActivity();
        tabActivity.setActionBarStyleHomepage();
        tabActivity.actionbar_home_tv_left_container.setVisibility(View.VISIBLE);
        tabActivity.actionbar_home_tv_left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersoncenterCallDialogFragment newFragment = new PersoncenterCallDialogFragment();
                newFragment.show(getFragmentManager(), "dialog");
            }
        });
        tabActivity.actionbar_ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomepageSearchActivity.class);
                intent.putExtra("fromHome", true);
                startActivity(intent);
            }
        });
        tabActivity.actionbar_home_tv_right.setVisibility(View.VISIBLE);
        tabActivity.actionbar_home_tv_shoppingcart.setVisibility(View.VISIBLE);
        // The badge reflects the saved cart when the menu is created; onResume refreshes it again
        // on each return to this screen.
        tabActivity.actionbar_home_tv_shoppingcart.setupText(String.valueOf(getTotalShoppingcartNum()));
        tabActivity.actionbar_tv_right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShoopingcartDisplayActivity.class));
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void findViews(View view) {
        fragment_home_new_rlv_content = (ScrollView) view.findViewById(R.id.fragment_home_new_rlv_content);
        // The touch listener keeps isTop current, so the pull-to-refresh handler can refuse to
        // start while the content is scrolled down.
        fragment_home_new_rlv_content.setOnTouchListener(new TouchListenerImpl());
        fragment_home_container = (LinearLayout) view.findViewById(R.id.fragment_home_page_container);
        pullRefreshPcframelayout = (PtrClassicFrameLayout) view.findViewById(R.id.fragment_home_new_pcf_refresh);
        fragment_homepage_error_tip = (LinearLayout) view.findViewById(R.id.fragment_homepage_error_tip);

        fragment_home_new_tv_city = (TextView) view.findViewById(R.id.fragment_home_new_tv_city);
        fragment_home_new_tv_temp_city = (TextView) view.findViewById(R.id.fragment_home_new_tv_temp_city);
        // Measuring with UNSPECIFIED specs gives the hidden city text a measured width before
        // layout, which the delayed slide animation needs.
        fragment_home_new_tv_temp_city.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The city name is padded with one space on each side; onResume compares against the same
        // padded form, so both places must change together.
        fragment_home_new_tv_city.setText(" " + GaldetorAmApplication.CityUser + " ");
        // After 3000 ms the city container slides left by the measured text width plus the margin,
        // for example 120 px + 16 px gives -136 px. setFillAfter keeps it at that offset once the
        // 400 ms animation ends.
        fragment_home_new_tv_city.postDelayed(new Runnable() {
            @Override
            public void run() {
                View cityContainer = view.findViewById(R.id.fragment_home_new_tv_city_container);
                float transX = - fragment_home_new_tv_temp_city.getMeasuredWidth() - view.getResources().getDimensionPixelSize(R.dimen.dimens_activity_citylocation_margin_left);
                TranslateAnimation mShowAnimation = new TranslateAnimation(0, transX,
                        0, 0);
                mShowAnimation.setDuration(400);
                mShowAnimation.setFillAfter(true);
                cityContainer.startAnimation(mShowAnimation);
            }
        }, 3000);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pullRefreshPcframelayout.setLastUpdateTimeRelateObject(this);
        pullRefreshPcframelayout.disableWhenHorizontalMove(true);
        // In this pull-to-refresh library, resistance scales finger movement down and the ratio is
        // the pull distance, as a multiple of header height, needed to trigger a refresh.
        pullRefreshPcframelayout.setResistance(2.5f);
        pullRefreshPcframelayout.setRatioOfHeaderHeightToRefresh(1.2f);
        pullRefreshPcframelayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-reads the stored city before each refresh so a pull always requests the most
                // recently stored city code.
                GaldetorAmApplication.readCityUserCode(getActivity());
                refreshView(GaldetorAmApplication.CityCode);
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refusal depends on the scroll position seen at the last move event; at the top,
                // the library's default check decides.
                if (fragment_home_new_rlv_content != null && !isTop) {
                    return false;
                }
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        // The first load shows the loading dialog. The onFinish of either listener dismisses it.
        GaldetorAmApplication.readCityUserCode(getActivity());
        // Created on every view creation; whichever listener's onFinish runs last dismisses it, so
        // it also closes when a request fails.
        loadingDialog = FrameUtils.createLoadingDialog( getActivity(),"加载中...");
        loadingDialog.show();
        refreshView(GaldetorAmApplication.CityCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameTabActivity tabActivity = (FrameTabActivity) getActivity();
        if (tabActivity.actionbar_home_tv_shoppingcart != null) {
            tabActivity.actionbar_home_tv_shoppingcart.setupText(String.valueOf(getTotalShoppingcartNum()));
        }
        // On a first run the home is made before the city pick returns: show and load the picked city.
        if (!fragment_home_new_tv_city.getText().toString().equals(" " + GaldetorAmApplication.CityUser + " ")) {
            fragment_home_new_tv_city.setText(" " + GaldetorAmApplication.CityUser + " ");
            refreshView(GaldetorAmApplication.CityCode);
        }
    }

    /**
     * Only the home content request starts here; the category request and the layout follow from
     * the listeners' success callbacks.
     */
    private void refreshView(String cityCode) {
        requestHomeContent(cityCode);
    }

    private void updateViewTop(final HomePageBean homePageBean) {
        // With no banners, nothing is fetched or rebuilt, so the previous content and error tip
        // state remain as they were.
        if (homePageBean.getBanneDtoList().size() > 0) {
            String path = homePageBean.getBanneDtoList().get(0).getImgPath();
            NetroidManager.getBitmapFromUrl(path, new ImageLoader.ImageListener() {
                        @Override
                        public void onSuccess(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // The container is cleared only once the banner image has loaded, so
                            // earlier content stays visible while loading and after an image
                            // error. If the response carries no bitmap, the container is left
                            // empty.
                            fragment_home_container.removeAllViews();
                            fragment_homepage_error_tip.setVisibility(View.GONE);
                            if (response.getBitmap() != null) {
                                Bitmap bitmap = response.getBitmap();
                                if (bitmap != null) {
                                    // For example, a 750x300 bitmap gives 2.5, so on a
                                    // 1080-pixel-wide screen the pager height becomes 432 pixels.
                                    topBgRatio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
                                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_new_automatic_vpage, null);
                                    automaticViewPage = (AutomaticViewPage) v.findViewById(R.id.fragment_home_new_automatic_vpage);
                                    // The cast requires the pager's parent in
                                    // fragment_home_new_automatic_vpage to be a RelativeLayout.
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) automaticViewPage.getLayoutParams();
                                    lp.height = (int) (getResources().getDisplayMetrics().widthPixels / topBgRatio);
                                    automaticViewPage.setLayoutParams(lp);
                                    circlePageIndicator = (CirclePageIndicator) v.findViewById(R.id.fragment_home_new_automatic_indicator);
                                    AutomaticViewPageAdapter automaticViewPageAdapter = new AutomaticViewPageAdapter(homePageBean.getBanneDtoList());
                                    automaticViewPage.setAdapter(automaticViewPageAdapter);
                                    automaticViewPageAdapter.setBannerItemClickListener(new AutomaticViewPageAdapter.BannerItemClickListener() {
                                        @Override
                                        public void onBannerClick(String url) {
                                            if (!StringUtils.isEmpty(url)) {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("bannerUrl", url);
                                                FrameUtils.openFrameSecondLevelActivity(getActivity(), HomeBannerFragment.class, bundle);
                                            }
                                        }
                                    });
                                    circlePageIndicator.setFillColor(getResources().getColor(R.color.app_orange_color));
                                    circlePageIndicator.setViewPager(automaticViewPage);

                                    // The view was inflated with a null parent, so this passes and
                                    // the banner is inserted at index 0, above the grid added
                                    // next.
                                    if (v.getParent() == null) {
                                        fragment_home_container.addView(v, 0);
                                    }

                                    View gridPage = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homepage_category_gridview, null);
                                    homepage_gridview = (EnlargedGridView) gridPage.findViewById(R.id.homepage_gridview);
                                    homepage_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The position indexes the same list that was given to
                                            // the grid's adapter, so a click maps to the category
                                            // shown in that cell.
                                            startIntentClick(homePageBean.getCategoryHomeDto().get(position).getCategoryId());
                                        }
                                    });
                                    homepageCategoryAdapter = new HomepageCategoryAdapter(getActivity(),homePageBean.getCategoryHomeDto());
                                    homepage_gridview.setAdapter(homepageCategoryAdapter);
                                    fragment_home_container.addView(gridPage);
                                }
                            }
                        }
                        @Override
                        public void onError(NetroidError error) {
                            // Image failure leaves the container untouched and only reveals the
                            // error tip.
                            Log.d("devuser112"," error.toString() " + error.toString());
                            showErrorTip();
                        }
                    });
        }
    }

    /**
     * Lays categories out in rows of three: 7 categories give count 2 full rows plus left 1, so a
     * third row holds the seventh item alone.
     */
    private void addCategoryViews(HomePageBean homePageBean) {
        ArrayList<HomeCategoryBean> categoryHomeDto = homePageBean.getCategoryHomeDto();
        int left = categoryHomeDto.size() % 3;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int count = categoryHomeDto.size()/3;
        for (int i = 0; i < count; i++) {
            updateViewProductThree(inflater, getSubArrayList(categoryHomeDto, i * 3, i * 3 + 3));
        }
        if (left > 0) {
            updateViewProductThree(inflater, getSubArrayList(categoryHomeDto, count * 3, categoryHomeDto.size()));
        }
    }

    /**
     * Logged-in users open the sort screen with the category list cached by the sort listener and
     * the chosen id; a null or empty id is sent as "". Anyone not logged in is routed to login
     * instead.
     */
    private void startIntentClick(String hsid) {
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        if (userLoginService.isLoginUser()) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", GaldetorAmApplication.homeSortInitBeans);
            bundle.putString("hsid", StringUtils.isEmpty(hsid)?"":hsid);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ProductSortActivity.class);
            startActivity(intent);
        } else {
            GaldetorAmApplication.gotoLogin(getActivity(),"请登录后操作");
        }
    }

    /**
     * Copies items whose index falls in the half-open range [start, end). Bounds past the list
     * just yield fewer items: start 6 and end 9 on a seven-item list return one item.
     */
    private ArrayList<HomeCategoryBean> getSubArrayList(ArrayList<HomeCategoryBean> oldLists, int start, int end) {
        ArrayList<HomeCategoryBean> newLists = new ArrayList<HomeCategoryBean>();
        for(int i = 0; i < oldLists.size(); i++) {
            if (i < start || i >= end) {
                continue;
            }
            newLists.add(oldLists.get(i));
        }
        return newLists;
    }


    private void requestHomeContent(String cityCode) {
        // Each refresh builds a new request object, but every request reports to the one listener
        // created in onCreate.
        homepageContentRequest = new HomepageContentRequest(cityCode, requestHomeListener);
        homepageContentRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(homepageContentRequest);
    }

    /**
     * 获取商品分类
     */
    private void requestHomeSortInitContent(String cityCode) {
        // Called only from the home listener's success handler, so the categories are always
        // fetched after the home content has arrived.
        homeSortInitReequest = new HomeSortInitRequest(cityCode,requestHomeSortListener);
        homeSortInitReequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(homeSortInitReequest);
    }

    private void initHomeSortListener() {
        requestHomeSortListener = new ResponseListener<BaseResponseBean<ArrayList<FirstCategoryBean>>>(getActivity()) {
            @Override
            public void onFinish() {
                // This onFinish ends the pull refresh and dismisses the initial loading dialog. If
                // the first request fails, the chain stops there and the home listener's onFinish
                // dismisses the dialog instead.
                super.onFinish();
                pullRefreshPcframelayout.refreshComplete();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<FirstCategoryBean>> response) {
                Mlog.log( "HomepageFragment-requestHomeSortListener-response="+response);
                if(response != null){
                    // The category list is kept in a static application field, which
                    // startIntentClick later passes to the sort screen.
                    GaldetorAmApplication.homeSortInitBeans = response.getData();
                    if (itemBean != null) {
                        Mlog.log("HomepageFragment-requestHomeListener-itemBean=" + String.valueOf(itemBean));
                        // The layout uses the bean stored by the home listener, so both responses
                        // must have succeeded before anything is drawn.
                        createLayout(itemBean);
                    } else {
                        showErrorTip();
                    }
                }
            }
        };
    }

    private void initHomeListener() {
        requestHomeListener = new ResponseListener<BaseResponseBean<HomePageBean>>(getActivity()) {
            @Override
            public void onFinish() {
                // Mirrors the sort listener's finish handling, so a failed home request still ends
                // the refresh and closes the loading dialog.
                super.onFinish();
                pullRefreshPcframelayout.refreshComplete();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(BaseResponseBean<HomePageBean> response) {
                Mlog.log( "HomepageFragment-requestHomeListener-response="+response);
                if(response != null){
                    // The category request uses the current CityCode rather than the code passed
                    // to this home request, so the two requests can differ if the city changed in
                    // between.
                    itemBean = response.getData();
                    requestHomeSortInitContent(GaldetorAmApplication.CityCode);
                }  else {
                    showErrorTip();
                }
            }
        };
        // Only the home listener calls this; the category listener keeps its default.
        requestHomeListener.setAllowEnterWithoutLogon(true);
    }

    private void createLayout(final HomePageBean homePageBean) {
        // updateViewTop builds both the banner pager and the category grid, so the whole layout
        // depends on the first banner image loading.
        updateViewTop(homePageBean);
    }

    /**
     * Fills up to three image slots from the list and appends the row at the end of the container.
     * Slots without an item become INVISIBLE, which keeps their space so the filled slots stay in
     * the same columns.
     */
    private void updateViewProductThree(LayoutInflater inflater, ArrayList<HomeCategoryBean> homeAdvActivityDtoList) {
        LinearLayout threeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_homepage_item_three, null);
        NetworkImageView fragment_homepage_item_niv_three_left = (NetworkImageView) threeLayout.findViewById(R.id.fragment_homepage_item_niv_three_left);
        NetworkImageView fragment_homepage_item_niv_three_center = (NetworkImageView) threeLayout.findViewById(R.id.fragment_homepage_item_niv_three_center);
        NetworkImageView fragment_homepage_item_niv_three_right = (NetworkImageView) threeLayout.findViewById(R.id.fragment_homepage_item_niv_three_right);
        // Each slot captures its own bean in a final local, so its click opens that slot's
        // category.
        if (homeAdvActivityDtoList.size() > 0) {
            final HomeCategoryBean homepagelvItemBeanLeft = homeAdvActivityDtoList.get(0);
            NetroidManager.displayImage(homepagelvItemBeanLeft.getImgPath(), fragment_homepage_item_niv_three_left, R.drawable.fragment_homepage_item_niv_default);
            fragment_homepage_item_niv_three_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startIntentClick(homepagelvItemBeanLeft.getCategoryId());
                }
            });
        } else {
            fragment_homepage_item_niv_three_left.setVisibility(View.INVISIBLE);
        }
        if (homeAdvActivityDtoList.size() > 1) {
            final HomeCategoryBean homepagelvItemBeanCenter = homeAdvActivityDtoList.get(1);
            NetroidManager.displayImage(homepagelvItemBeanCenter.getImgPath(), fragment_homepage_item_niv_three_center, R.drawable.fragment_homepage_item_niv_default);
            fragment_homepage_item_niv_three_center.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Mlog.log( "点击了 "+String.valueOf(homepagelvItemBeanCenter));
                    startIntentClick(homepagelvItemBeanCenter.getCategoryId());
                }
            });
        } else {
            fragment_homepage_item_niv_three_center.setVisibility(View.INVISIBLE);
        }
        if (homeAdvActivityDtoList.size() > 2) {
            final HomeCategoryBean homepagelvItemBeanRight = homeAdvActivityDtoList.get(2);
            NetroidManager.displayImage(homepagelvItemBeanRight.getImgPath(), fragment_homepage_item_niv_three_right, R.drawable.fragment_homepage_item_niv_default);
            fragment_homepage_item_niv_three_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Mlog.log( "点击了 "+String.valueOf(homepagelvItemBeanRight));
                    startIntentClick(homepagelvItemBeanRight.getCategoryId());
                }
            });
        } else {
            fragment_homepage_item_niv_three_right.setVisibility(View.INVISIBLE);
        }

        fragment_home_container.addView(threeLayout);
    }



    private void showErrorTip() {
        // The tip is shown on top of whatever the container still holds; it does not clear earlier
        // content.
        fragment_homepage_error_tip.setVisibility(View.VISIBLE);
        ((TextView) fragment_homepage_error_tip.findViewById(R.id.empty_text)).setText("加载失败了，下拉刷新试试");
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        // Returns null, so this fragment declares no fragment for up navigation.
        return null;
    }

    /**
     * Only ACTION_MOVE updates isTop, so its value reflects the scroll offset seen at the latest
     * move. Returning false leaves the scroll view to handle every touch normally.
     */
    private class TouchListenerImpl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    if (scrollY != 0) {
                        isTop = false;
                    } else {
                        isTop = true;
                    }
                    break;
            }

            return false;
        }
    }
}
