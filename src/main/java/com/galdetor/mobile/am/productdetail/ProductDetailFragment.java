/*
 * Shows one product's details from a network request and keeps a local cart list that is saved in
 * SharedPreferences under "productList". onCreate reads the argument bean, builds the response
 * listener, and registers for EventBus and the cart-update broadcast. onViewCreated calls
 * findViews, which loads the saved cart through initData and wires the cart bar and quantity
 * stepper, and then initViews; onActivityCreated sends the request. Each quantity change posts a
 * ShoppingcartAddEvent, and onEventMainThread starts a ShoppingcartUpdateTask. That task merges
 * the bean into productListBeans, rewrites the preference and refreshes the badge, total and list.
 * productListBeans is the same list the cart adapter displays, so every edit to it shows up after
 * notifyDataSetChanged.
 */
package com.galdetor.mobile.am.productdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customadapter.ImagePagerAdapter;
import com.galdetor.mobile.am.commoncomponents.customview.DrawableCenterTextView;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.imagebrowser.ImageBrowserActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productdetail.bean.ProductDetailBean;
import com.galdetor.mobile.am.productdetail.request.ProductDetailRequest;
import com.galdetor.mobile.am.productdetail.view.ProductDetailInfoRowView;
import com.galdetor.mobile.am.productsort.adapter.ShoppingFrameLayout;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameList;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.shoppingcart.BuyNowShoppingCartDialogFragment;
import com.galdetor.mobile.am.shoppingcart.ShoopingcartDisplayActivity;
import com.galdetor.mobile.am.shoppingcart.bean.ProdcutDetailUpDto;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情模块Fragment
 */
public class ProductDetailFragment extends BaseFragment {

    /**
     * Used as the log tag in the response listener's onSuccess.
     */
    public static final String TAG = ProductDetailFragment.class.getSimpleName();

    // View
    private ScrollView mScrollView;
    private ViewPager mViewPager;
    private ImageView mBackbtn;
    private DrawableCenterTextView mCheck_out_btn;
    private DrawableCenterTextView mJoin_shopping_cart_btn;//加入购物车按钮
    private TextView mPic_count;
    private TextView mProductName;
    private TextView mMarketPrice;
    private TextView fragment_product_detail_unit;
    private TextView mSellQty;
    private LinearLayout product_detail_ll_attribute;
    private Resources mResource;

    // Data
    private String mProductCode;
    /**
     * Sent to ProductDetailRequest along with the product code; read from the "threeType"
     * argument.
     */
    private String mThreeType;
    /**
     * Holds the last successful response; its data is copied into mProductDetailBean, which
     * onFinish checks before enabling the add button.
     */
    private BaseResponseBean<ProductDetailBean> mProductDetailBeanResponse;
    private ProductDetailBean mProductDetailBean;
    private ImagePagerAdapter imagePagerAdapter;
    private ProductDetailRequest productDetailRequest;
    private ResponseListener<BaseResponseBean<ProductDetailBean>> responselistener;
    private boolean isFirstInFragment = true;

    /**
     * Raw image URLs from the last response; the image browser gets these, while the pager gets
     * screen-adjusted versions.
     */
    private ArrayList<String> mImageURLList = new ArrayList<>();

    // 产品数量
    private int selectNums = 0;
    // 初始ProductList
    private String initialProductList = "";
    // 产品总数
    private int totalNum = 0;

    // VIEW
    private View local_shoppingcart_frame;
    private TextView local_shoppingcart_account;
    private Button local_shoppingcart_ok;
    private RoundIndicator local_shoppingcart_icon;

    private View fragment_add_shoppingcart_item_layout_alternative;

    private int lastIndex = -1;

    private ArrayList<CategoryProductBean> productListBeans = new ArrayList<>();

    private boolean mClick_get_more_btn = true;

    /**
     * -1 until a pager page is selected, then the selected page reduced modulo the image count, so
     * a refill of the pager can restore the "n/total" label.
     */
    private int mCurrentPos = -1;

    /**
     * Built once in findViews at the animation icon size and reused for every fly-to-cart image.
     */
    private Bitmap animateBitmap;

    private ShoppingFrameLayout shoppingcart_frame;
    private ShoppingcartFrameList shoppingcart_frame_list;
    private ShoppingcartFrameAdapter shoppingcartFramAdapter;

    /**
     * Becomes true when the enter animation starts and false when the exit animation starts, so a
     * second tap during an animation picks the opposite action.
     */
    private boolean isShoppingcartDisplay;

    private ImageView include_select_number_name_btn_minus;
    private ImageView include_select_number_name_btn_add;
    public EditText include_select_number_name_et_num;

    /**
     * Count carried by the argument bean; also the stepper's starting value.
     */
    private int initialCount = 0;

    /**
     * Most recent update task; onEventMainThread cancels a still-pending one before starting the
     * next.
     */
    private ShoppingcartUpdateTask shoppingcartUpdateTask;

    // 商品列表页面的item的Model
    private CategoryProductBean categoryProductBean;

    /**
     * Overlay created on the window's decor view for each fly animation and removed when that
     * animation ends.
     */
    private ViewGroup anim_mask_layout;//动画层

    /**
     * Reacts to the cart-update broadcast only while the application-wide flag is set, merging the
     * bean the application holds in the same way a local event would.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galdetor.mobile.shoppingcart.update".equals(action) && GaldetorAmApplication.needUpdateShoppingcart) {

                shoppingcartUpdateTask = new ShoppingcartUpdateTask(GaldetorAmApplication.categoryProductBean);
                shoppingcartUpdateTask.execute();
            }
        }
    };


    /**
     * Android recreates fragments through a public no-argument constructor, so arguments come only
     * from the Bundle.
     */
    public ProductDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mlog.log("ProductDetailFragment-onCreate-actionbar=" + getSupportActionBar());
        // Registration lets onEventMainThread receive ShoppingcartAddEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mResource = getResources();
        /**初始化数据*/
        Bundle bundle = getArguments();
        // Without arguments no response listener is built, so responselistener stays null for the
        // request.
        if (bundle != null) {
            mProductCode = bundle.getString("productCode");
            mThreeType = bundle.getString("threeType");


            categoryProductBean = (CategoryProductBean) bundle.getSerializable("bean");
            // The stepper starts from the count the list page already had for this item.
            initialCount = categoryProductBean.getCount();
            selectNums = initialCount;

            Mlog.log("ProductDetailFragment-接收到的参数-mThreeType=" + mThreeType + ", categoryProductBean=" + categoryProductBean);
            // Built here so it exists before onActivityCreated sends the request.
            initProductDetailRequestListener();
        }

        // Registered on the host activity, so it must be unregistered on the same activity in
        // onDestroy.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.galdetor.mobile.shoppingcart.update");
        getActivity().registerReceiver(broadcastReceiver, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate; both receivers would otherwise outlive the
        // fragment.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Left empty, so the fragment adds no menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Mlog.log("ProductDetailFragment-onCreateView-actionbar=" + getSupportActionBar());
        // With no container no view is inflated, and onViewCreated is then not called.
        return container == null ? null : inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Mlog.log("ProductDetailFragment-onAttach-actionbar=" + getSupportActionBar());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Mlog.log("ProductDetailFragment-onViewCreated");
        /**
         * 1. Find references for views.
         */
        findViews(view);
        /**
         * 2. Initialize the views.
         */
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Mlog.log("ProductDetailFragment-onActivityCreated-actionbar=" + getSupportActionBar());
        /**
         * 3. Load necessary data.
         */
        requestProductDetail(mProductCode, mThreeType);
    }

    /**
     * Sums count times the first price of each entry's price range into the total label, then
     * syncs the stepper to this product's cart count. Example: entries "12.5~15" x2 and "8" x1
     * give 12.5*2 + 8*1 = 33.0.
     */
    private void updateTotalPay() {
        double totalPrice = 0;
        for (CategoryProductBean listBean : productListBeans) {
            // Takes the text before "~", so "12.5~15" gives "12.5" and a plain "8" stays "8"; an
            // empty piece is read as 0.
            String price = listBean.getMiddlePrice().split("~")[0];
            if (StringUtils.isEmpty(price)) {
                price = "0.0";
            }
            totalPrice = totalPrice + listBean.getCount() * Double.parseDouble(price);
        }
        local_shoppingcart_account.setText("¥" + PriceUtils.priceFormatPoint(totalPrice));

        for (int i = 0; i < productListBeans.size(); i++) {
            CategoryProductBean currentBean = productListBeans.get(i);
            // Same match rule as checkProduct and removeProduct: equal SKU and either no temp
            // parameter on this product or an equal one.
            if (categoryProductBean.getSkuId() != null && categoryProductBean.getSkuId().equals(currentBean.getSkuId()) && (categoryProductBean.getTempParameter() == null || categoryProductBean.getTempParameter().equals(currentBean.getTempParameter()))) {
                if (include_select_number_name_et_num != null) {
                    // selectNums is updated before setText, so the text watcher sees no change and
                    // posts no event.
                    selectNums = currentBean.getCount();
                    include_select_number_name_et_num.setText(String.valueOf(selectNums));
                }
                // 找到定位元素，并且加载数量
                break;
            }
        }
    }

    /**
     * The adapter holds productListBeans itself, so notifying it is enough to redraw; the total is
     * then recounted for the bar.
     */
    private void refreshShoppingcartFrameData() {
        totalNum = 0;
        shoppingcartFramAdapter.notifyDataSetChanged();
        for (CategoryProductBean bean : productListBeans) {
            totalNum = totalNum + bean.getCount();
        }
        refreshLocalShoppingBar();
    }

    private void refreshNumberIndicator(int number) {

        local_shoppingcart_icon.setupText(String.valueOf(number));

    }

    /**
     * Shows the item count on the badge and enables the OK button in orange only when at least one
     * unit is in the cart.
     */
    private void refreshLocalShoppingBar() {
        refreshNumberIndicator(totalNum);
        if (totalNum > 0) {
            local_shoppingcart_ok.setEnabled(true);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
        } else {
            local_shoppingcart_ok.setEnabled(false);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
        }
    }

    /**
     * Drops zero-count entries first; if nothing is left it shows a toast, otherwise it plays the
     * enter animation and makes the panel visible when that animation starts.
     */
    private void shoppingcarEnter() {
        if (!isShoppingcartDisplay) {

            // This also starts an update task with no bean, which rewrites the preference and
            // refreshes the bar.
            removeEmptProductItem();

            if (ListUtils.isEmpty(productListBeans)) {
                ToastUtils.show(getActivity(), "购物车空空如也");
            } else {
                /**重新设置动画*/
                shoppingcart_frame.clearAnimation();
                final Animation a2 = AnimationUtils.loadAnimation(getActivity(), R.anim.shoppingcart_enter_anim);
                a2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        shoppingcart_frame.setVisibility(View.VISIBLE);
                        isShoppingcartDisplay = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {

                    }
                });
                shoppingcart_frame.setAnimation(a2);
                a2.startNow();
            }


        }
    }

    /**
     * The flag is cleared when the animation starts, but the panel is hidden only when it ends, so
     * it stays visible while it slides out.
     */
    private void shoppingcarExit() {
        if (isShoppingcartDisplay) {
            shoppingcart_frame.clearAnimation();
            final Animation a2 = AnimationUtils.loadAnimation(getActivity(), R.anim.shoppingcart_exit_anim);
            a2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    isShoppingcartDisplay = false;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    shoppingcart_frame.setVisibility(View.GONE);
                }
            });
            shoppingcart_frame.setAnimation(a2);
            a2.startNow();
        }
    }

    private void removeEmptProductItem() {
        // Iterates a copy because removing from the list being iterated throws
        // ConcurrentModificationException.
        ArrayList<CategoryProductBean> tempListBeans = new ArrayList<>(productListBeans);

        for (CategoryProductBean bean : tempListBeans) {
            if (bean.getCount() == 0) {
                productListBeans.remove(bean);
            }
        }
        // A null bean makes checkProduct do nothing, so the task only saves the list and refreshes
        // the views.
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * Empties the cart; the following task saves an empty "productList" and closes the panel once
     * the list is empty.
     */
    private void removeAllProduct() {
        productListBeans.clear();
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * Removes the first entry that matches listBean; the index from the copy equals the index in
     * the live list because the loop stops after the one removal.
     */
    private void removeProduct(CategoryProductBean listBean) {

        ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<>(productListBeans);

        for (int i = 0; i < tempCategoryBeans.size(); i++) {
            CategoryProductBean currentBean = tempCategoryBeans.get(i);
            if (listBean.getSkuId().equals(currentBean.getSkuId()) && (listBean.getTempParameter() == null || listBean.getTempParameter().equals(currentBean.getTempParameter()))) {
                productListBeans.remove(i);
                break;
            }
        }
        new ShoppingcartUpdateTask(null).execute();
    }

    @Override
    public boolean onBackPressed() {
        boolean ret;
        if (isShoppingcartDisplay) {
            shoppingcarExit();
            ret = true;
        } else {
            ret = super.onBackPressed();
        }
        return ret;
    }

    /**
     * Merge rule: prune zero-count entries, replace the first match with listBean, or append it.
     * Example: SKU "A" already in the cart with count 2 and an event bean for "A" with count 3
     * leaves one "A" entry with count 3.
     */
    private void checkProduct(CategoryProductBean listBean) {

        if (listBean != null) {

            ArrayList<CategoryProductBean> tempListBeans = new ArrayList<>(productListBeans);

            for (CategoryProductBean bean : tempListBeans) {
                if (bean.getCount() == 0) {
                    productListBeans.remove(bean);
                }
            }

            for (int i = 0; i < productListBeans.size(); i++) {

                CategoryProductBean currentBean = productListBeans.get(i);

                if (listBean.getSkuId().equals(currentBean.getSkuId()) && (listBean.getTempParameter() == null || listBean.getTempParameter().equals(currentBean.getTempParameter()))) {
                    // Replaces the entry with the event's own object, so later changes to that
                    // bean show in the cart directly.
                    productListBeans.set(i, listBean);
                    return;
                }
            }

            // An appended zero-count bean stays until the pruning step of the next call.
            productListBeans.add(listBean);
        }
    }

    /**
     * 更新数据库
     */
    private void updateDB() {

        // Writes one record per entry with nonzero count and non-empty name: nine fields joined by
        // "yy" in the order name, SKU, code, price, count, image, parameter, temp parameter, unit,
        // each record ending in "xx"; initData reads this same layout.
        StringBuffer buffer = new StringBuffer();

        String productSplist = "xx";
        String productintenalSplit = "yy";

        ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<>(productListBeans);

        for (CategoryProductBean bean : tempProductBeans) {
            if (!StringUtils.isEmpty(bean.getProductName()) && bean.getCount() != 0) {
                buffer.append(bean.getProductName() + productintenalSplit + bean.getSkuId() + productintenalSplit + bean.getProductCode() +
                        productintenalSplit + bean.getMiddlePrice() + productintenalSplit + bean.getCount() + productintenalSplit + bean.getImageUrl()
                        + productintenalSplit + bean.getParameter() + productintenalSplit + bean.getTempParameter() + productintenalSplit + bean.getUnit() + productSplist);
            }
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes the final two-character "xx" separator; with no records the buffer is empty and
        // an empty string is saved instead.
        if (buffer.length() > 2) {
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            editor.putString("productList", buffer.toString());
            // commit writes synchronously, so the next initData sees the new list.
            editor.commit();
        } else {
            editor.putString("productList", "");
            editor.commit();
        }
    }

    /**
     * A full-screen transparent LinearLayout added to the decor view, so the flying icon can move
     * over every other view in the window.
     */
    private ViewGroup createAnimLayout() {

        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();

        LinearLayout animLayout = new LinearLayout(getActivity());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        animLayout.setLayoutParams(lp);

        animLayout.setBackgroundResource(android.R.color.transparent);

        rootView.addView(animLayout);

        return animLayout;
    }

    /**
     * Places the view at the on-screen start point using left and top margins, which works because
     * the overlay is a LinearLayout filling the window.
     */
    private View addViewToAnimLayout(final ViewGroup vg,
                                     final View view,
                                     int[] location) {

        int x = location[0];
        int y = location[1];

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Moves a copy of the icon from start to end on a curve: X moves linearly while Y accelerates.
     * The overlay and icon are removed when the animation ends.
     */
    private void startAnimation(final ImageView animationView, int[] start_location, int[] end_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(animationView);

        final View view = addViewToAnimLayout(anim_mask_layout, animationView, start_location);

        Mlog.log("setAnim-start_location=" + start_location[0] + ", " + start_location[1] + ", end_location=" + end_location[0] + ", " + end_location[1]);
        int startX = start_location[0];
        int startY = start_location[1];
        int endX = end_location[0];
        int endY = end_location[1];
        // Shifts the end X so the icon lands centered on the cart badge instead of at its left
        // edge.
        endX = endX + (local_shoppingcart_icon.getWidth() - animationView.getWidth()) / 2;
        int animaEndX = endX - startX;
        int animaEndY = endY - startY;
        // Straight-line distance in pixels; it sets the duration so that longer flights take
        // longer.
        double distance = Math.sqrt(animaEndX * animaEndX + animaEndY * animaEndY);
        Mlog.log("ProductListActivity-setAnim-startX=" + startX + ", startY=" + startY + ", endX=" + endX + ", endY=" + endY);

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, animaEndX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, animaEndY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        // The set does not keep its end state; the view is hidden and removed in onAnimationEnd,
        // so it never snaps back into sight.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationY);
        // Scales 600 ms by distance over screen height. Example: 800 px on a 1600 px tall screen
        // gives 600*800/1600 = 300 ms.
        set.setDuration((int) (600 * distance / (1.0 * getResources().getDisplayMetrics().heightPixels)));

        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationView.setVisibility(View.GONE);
                // Removes the icon from the overlay and then the overlay from the decor view, so
                // no layer is left behind after each flight.
                ViewGroup animLayout = (ViewGroup) animationView.getParent();
                if (animLayout != null) {
                    animLayout.removeView(animationView);
                    if (animLayout.getParent() != null) {
                        ((ViewGroup) animLayout.getParent()).removeView(animLayout);
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        isFirstInFragment = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        // The action bar is hidden while this fragment is started and shown again in
        // onDestroyView.
        getSupportActionBar().hide();
        Mlog.log("ProductDetailFragment-onStart()");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        /**离开该Fragment时把Actionbar重新显示出来*/
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        if (productDetailRequest != null) {
            productDetailRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected void findViews(View v) {
        /** 1. 从父容器中Find*/
        mScrollView = (ScrollView) v.findViewById(R.id.fragment_productdetail_scroll_view);
        mViewPager = (ViewPager) v.findViewById(R.id.fragmentt_product_detail_product_pic_viewpager);
        mBackbtn = (ImageView) v.findViewById(R.id.fragment_product_detail_back_btn);
        mCheck_out_btn = (DrawableCenterTextView) v.findViewById(R.id.check_out_btn);
        mJoin_shopping_cart_btn = (DrawableCenterTextView) v.findViewById(R.id.join_shopping_cart_btn);
        mPic_count = (TextView) v.findViewById(R.id.fragmentt_product_detail_product_pic_count);
        mProductName = (TextView) v.findViewById(R.id.fragmentt_product_detail_productName);
        mMarketPrice = (TextView) v.findViewById(R.id.fragment_product_detail_marketPrice);
        fragment_product_detail_unit = (TextView) v.findViewById(R.id.fragment_product_detail_unit);
        mSellQty = (TextView) v.findViewById(R.id.fragment_product_detail_sellQty);
        product_detail_ll_attribute = (LinearLayout) v.findViewById(R.id.product_detail_ll_attribute);
        final Resources res = getResources();
        int animationSize = getResources().getDimensionPixelSize(R.dimen.dimens_activity_product_animation_icon_size);
        // Decoded and scaled once; onEventMainThread reuses this bitmap for every animated icon.
        animateBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.homepage_product_bg), animationSize, animationSize, true);


        initData();

        /**2. 购物车栏*/
        local_shoppingcart_frame = v.findViewById(R.id.local_shoppingcart_frame);
        local_shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShoppingcartDisplay) {
                    shoppingcarEnter();
                } else {
                    shoppingcarExit();
                }
            }
        });

        local_shoppingcart_account = (TextView) v.findViewById(R.id.local_shoppingcart_account);
        // Loads the Roboto font from the app's assets for the total amount label.
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        local_shoppingcart_account.setTypeface(fontFace);

        local_shoppingcart_icon = (RoundIndicator) v.findViewById(R.id.local_shoppingcart_icon);
        local_shoppingcart_icon.setIcon(res.getDrawable(R.drawable.local_shoopingcart_icon));
        local_shoppingcart_icon.setRadius(res.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius), res.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
        local_shoppingcart_icon.setBgColor(res.getColor(R.color.app_orange_color));
        local_shoppingcart_icon.setNumTextSize(res.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));

        View shoppingcart_delete_all_label = v.findViewById(R.id.shoppingcart_delete_all_label);

        shoppingcart_delete_all_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllProduct();
            }
        });

        shoppingcart_frame = (ShoppingFrameLayout) v.findViewById(R.id.shoppingcart_frame);
        shoppingcart_frame.setVisibility(View.GONE);
        shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingcarExit();
            }
        });
        shoppingcart_frame_list = (ShoppingcartFrameList) v.findViewById(R.id.shoppingcart_frame_list);

        // Caps the cart list at 40% of screen height; on a 1920 px screen that is 768 px.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.4f);
        shoppingcart_frame_list.setListViewHeight(maxHeight);

        // The adapter receives productListBeans itself, which is why all cart edits work on that
        // list in place.
        shoppingcartFramAdapter = new ShoppingcartFrameAdapter(getActivity(), productListBeans);
        shoppingcart_frame_list.setAdapter(shoppingcartFramAdapter);
        shoppingcartFramAdapter.setShoppingItemClickListener(shoppingItemClickListener);

        local_shoppingcart_ok = (Button) v.findViewById(R.id.local_shoppingcart_ok);
        local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show(getActivity(), "去结算");
            }
        });

        // Shows the badge, button state and total for the saved cart before any event arrives.
        refreshShoppingcartFrameData();
        updateTotalPay();

        /**添加SKU的**/
        fragment_add_shoppingcart_item_layout_alternative = v.findViewById(R.id.fragment_add_shoppingcart_item_layout_alternative);
        fragment_add_shoppingcart_item_layout_alternative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正常模式
                mJoin_shopping_cart_btn.performClick();
            }
        });

        include_select_number_name_btn_minus = (ImageView) v.findViewById(R.id.include_select_number_name_btn_minus);
        include_select_number_name_btn_add = (ImageView) v.findViewById(R.id.include_select_number_name_btn_add);
        include_select_number_name_et_num = (EditText) v.findViewById(R.id.include_select_number_name_et_num);
        // Set before the watcher is attached, so this first value posts no event.
        include_select_number_name_et_num.setText(String.valueOf(selectNums));
        include_select_number_name_et_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String num = include_select_number_name_et_num.getText().toString();

                if (StringUtils.isEmpty(num)) {
                    num = "0";
                    include_select_number_name_et_num.setText(num);
                }
                int number = Integer.parseInt(num);
                if (selectNums != number) {
                    selectNums = number;
                    categoryProductBean.setCount(selectNums);
                    // Typed changes update the cart without the fly animation.
                    EventBus.getDefault().post(new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, false));
                }
            }
        });
        include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectNums is raised before setText, so the watcher sees no change and only this
                // handler's event is posted; that event asks for the animation from the plus
                // button.
                selectNums++;
                include_select_number_name_et_num.setText(String.valueOf(selectNums));
                categoryProductBean.setCount(selectNums);
                EventBus.getDefault().post(new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, true));
            }
        });
        include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below 0, but an event is still posted at 0, which lets the
                // cart drop the entry.
                if (selectNums > 0) {
                    selectNums--;
                }

                categoryProductBean.setCount(selectNums);
                include_select_number_name_et_num.setText(String.valueOf(selectNums));
                EventBus.getDefault().post(new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, false));
            }
        });


    }

    /**
     * Deleting a row removes that entry and closes the panel when the cart becomes empty.
     */
    ShoppingcartFrameAdapter.ShoppingItemClickListener shoppingItemClickListener = new ShoppingcartFrameAdapter.ShoppingItemClickListener() {

        @Override
        public void onDeleteItemClick(CategoryProductBean productListBean) {
            removeProduct(productListBean);
            if (ListUtils.isEmpty(productListBeans)) {
                shoppingcarExit();
            }
        }
    };

    /**
     * 添加和减少商品之后的监听事件
     *
     * @param event
     */
    public void onEventMainThread(ShoppingcartAddEvent event) {
        if (event != null) {
            if (event.isNeedAnimate()) {
                ImageView imageView = event.getImageView();
                int[] start_location = new int[2];
                imageView.getLocationOnScreen(start_location);
                int[] end_location = new int[2];
                local_shoppingcart_icon.getLocationOnScreen(end_location);

                ImageView buyImg = new ImageView(getActivity());
                buyImg.setImageBitmap(animateBitmap);
                startAnimation(buyImg, start_location, end_location);

                // Scales the badge to 1.2x around its center for 400 ms and back once through
                // REVERSE mode.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, local_shoppingcart_icon.getWidth() / 2, local_shoppingcart_icon.getHeight() / 2);
                animation.setDuration(400);
                animation.setRepeatCount(1);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatMode(Animation.REVERSE);
                local_shoppingcart_icon.startAnimation(animation);
            }

            if (shoppingcartUpdateTask != null && !shoppingcartUpdateTask.isCancelled()) {
                // onPreExecute already ran inside execute(), so the earlier task's merge and save
                // are kept; cancelling only skips its onPostExecute, and the new task refreshes
                // the views.
                shoppingcartUpdateTask.cancel(true);
                shoppingcartUpdateTask = null;
            }

            CategoryProductBean itemBean = event.getListBean();

            shoppingcartUpdateTask = new ShoppingcartUpdateTask(itemBean);
            shoppingcartUpdateTask.execute();
        }
    }

    /**
     * Rebuilds productListBeans and totalNum from the saved "productList" text. Example:
     * "AyyS1yyC1yy12.5yy2yyuyypyytyyunit" gives one entry with count 2; a count that fails to
     * parse becomes 0.
     */
    private void initData() {

        productListBeans.clear();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        // On first use nothing is stored, so the default empty string is used.
        initialProductList = sharedPreferences.getString("productList", initialProductList);
        totalNum = 0;

        /**解析数据*/
        String[] productArray = initialProductList.split("xx");
        for (int i = 0; i < productArray.length; i++) {
            // The -1 limit keeps trailing empty fields, so a record whose last fields are blank
            // still has all nine pieces.
            String productDetail[] = productArray[i].split("yy", -1);
            // Records with fewer than 9 fields are skipped. This includes the single empty piece
            // from an empty "productList".
            if (productDetail.length >= 9) {
                /**
                 * ProductName,SkuId,ProductCode,price,count,imageUrl,parameter,tempParamter,unit
                 */
                CategoryProductBean productListBean = new CategoryProductBean();
                productListBean.setProductName(productDetail[0]);
                productListBean.setSkuId(productDetail[1]);
                productListBean.setProductCode(productDetail[2]);
                productListBean.setMiddlePrice(productDetail[3]);
                productListBean.setImageUrl(productDetail[5]);

                productListBean.setParameter(productDetail[6]);
                productListBean.setTempParameter(productDetail[7]);
                productListBean.setUnit(productDetail[8]);
                try {
                    productListBean.setCount(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    productListBean.setCount(0);
                }
                productListBeans.add(productListBean);
                totalNum = totalNum + productListBean.getCount();
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mCheck_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserLoginService.getInstance(getActivity()).isLoginUser()) {
                    startActivity(new Intent(getActivity(), ShoopingcartDisplayActivity.class));
                    getActivity().finish();
                } else {
                    GaldetorAmApplication.gotoLogin(getActivity(), null);
                }
            }
        });
        /**
         * 加载完成数据填充完 UI 之后再响应按钮
         */

        mJoin_shopping_cart_btn.setBackgroundColor(mResource.getColor(R.color.app_btn_no_click_color));
        // Stays disabled and grey until onFinish sees a positive sales quantity.
        mJoin_shopping_cart_btn.setEnabled(false);
        mJoin_shopping_cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a logged-in user, the add action opens the specification dialog only when
                // the bean has a parameter or its productJson is not "1"; otherwise the tap has no
                // effect here.
                boolean isLogon = UserLoginService.getInstance(getActivity()).isLoginUser();
                Mlog.log("ProductDetailFragment-点击了加入购物车按钮-isLogon=" + isLogon);
                if (isLogon) {
                    // 创建一个Bundle
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", categoryProductBean);
                    // 需要选择规格参数时才弹出购物车对话框
                    if (null == categoryProductBean || !StringUtils.isEmpty(categoryProductBean.getParameter()) || !"1".equals(categoryProductBean.getProductJson())) {
                        bundle.putString("curParameter", categoryProductBean.getParameter());
                        BuyNowShoppingCartDialogFragment buyNowShoppingCartDialogFragment = new BuyNowShoppingCartDialogFragment();
                        buyNowShoppingCartDialogFragment.setArguments(bundle);
                        // 显示购物车底部DialogFragment
                        buyNowShoppingCartDialogFragment.show(getFragmentManager(), "BuyNowShoppingCartDialogFragment");
                    }
                }else {
                    GaldetorAmApplication.gotoLogin(getActivity(),null);
                }


            }
        });

        mBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 先尝试弹出回退栈，不成功时交给Activity处理返回
                 */
                if (!popBackStack()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * 初始化商品详情请求的回调
     */
    private void initProductDetailRequestListener() {
        // onSuccess picks which add control to show and fills the UI; onFinish then enables the
        // add button if the product has sales. Both use fields set in onCreate.
        responselistener = new ResponseListener<BaseResponseBean<ProductDetailBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ProductDetailBean> response) {
                final boolean noParameter;
                // The quantity stepper is used only when the SKU is not "0" and there is no
                // parameter to choose; otherwise the row that opens the specification dialog is
                // shown.
                if (!"0".equals(categoryProductBean.getSkuId()) && StringUtils.isEmpty(categoryProductBean.getParameter())) {
                    noParameter = true;
                } else {
                    noParameter = false;
                }
                if (noParameter) {
                    fragment_add_shoppingcart_item_layout_alternative.setVisibility(View.GONE);
                    getView().findViewById(R.id.fragment_add_shoppingcart_item_layout_num).setVisibility(View.VISIBLE);
                } else {
                    fragment_add_shoppingcart_item_layout_alternative.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.fragment_add_shoppingcart_item_layout_num).setVisibility(View.GONE);
                }
                Mlog.log(TAG, "ProductDetailFragment-ResponseListener-onSuccess-response:" + response);
                // The data is written only while the fragment is attached, since fillDataInUI
                // needs getActivity() and the views.
                if (isAdded()) {
                    mProductDetailBeanResponse = response;
                    if (mProductDetailBeanResponse != null) {
                        mProductDetailBean = mProductDetailBeanResponse.getData();
                        fillDataInUI(mProductDetailBean);
                    }
                }
            }

            @Override
            public void onFinish() {
                /**该判断放在填充数据之后*/
                if (isAdded() && mProductDetailBean != null && Integer.parseInt(mProductDetailBean.getProdcutDetailUpDto().getSellQty()) > 0) {
                    mJoin_shopping_cart_btn.setBackgroundColor(mResource.getColor(R.color.app_orange_color));
                    mJoin_shopping_cart_btn.setEnabled(true);
                }
                super.onFinish();
            }
        };
    }

    /**
     * Sends the detail request only for a logged-in user; otherwise nothing is loaded and the add
     * button stays disabled.
     */
    private void requestProductDetail(String productId, String threeType) {
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        if (userLoginService.isLoginUser()) {
            Mlog.log("ProductDetailFragment-requestProductDetail-productId=" + productId + ", threeType=" + threeType);
            // Also carries the application's current city code and the user ID.
            productDetailRequest = new ProductDetailRequest(GaldetorAmApplication.CityCode, productId, threeType, userLoginService.getUserInfo().getUserId(), responselistener);
            productDetailRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(productDetailRequest);
        }
    }

    /**
     * 填充数据
     *
     * @param productDetailBean
     */
    private void fillDataInUI(ProductDetailBean productDetailBean) {
        // Writes name, price, unit, sales, the attribute rows and the image pager from the
        // response; a null bean leaves the views as they are.
        if (productDetailBean != null) {
            /**商品名称+商品Code*/
            ProdcutDetailUpDto mDetailTitle = productDetailBean.getProdcutDetailUpDto();
            final String productName = mDetailTitle.getProductName();
            final String productCode = mDetailTitle.getProductCode();
            // Name followed by the product code in full-width parentheses.
            final String productNameStr = productName + "（" + productCode + "）";
            mProductName.setText(productNameStr);

            /**市场价格**/
            String marketPriceStr = "¥" + mDetailTitle.getMiddlePrice();


            mMarketPrice.setText(marketPriceStr);

            /**单位display**/
            fragment_product_detail_unit.setText("/" + mDetailTitle.getUnit());

            /**总销量**/
            int numSellQty = Integer.parseInt(mDetailTitle.getSellQty());
            // Counts above 999 are shown as ">1000"; 1500 shows ">1000", while 999 shows "999".
            if (numSellQty > 999) {
                String sellQty = String.format(mResource.getString(R.string.fragment_product_detail_sellqty), ">1000", mDetailTitle.getUnit());
                mSellQty.setText(sellQty);
            } else {
                String sellQty = String.format(mResource.getString(R.string.fragment_product_detail_sellqty), numSellQty, mDetailTitle.getUnit());
                mSellQty.setText(sellQty);
            }

            /**
             * 1. 获取包含商品详情HashMap
             * 2. 显示商品详情
             */
            HashMap<String, String> mdataDetail = productDetailBean.getProdcutDetailDownDto();

            /**[HashMap]==>[LinearLayout+TextView]*/
            product_detail_ll_attribute.removeAllViews();


            // Each map entry becomes one title/content row; HashMap iteration order is not
            // defined, so the row order may differ from the server's.
            for (String key : mdataDetail.keySet()) {
                String content = mdataDetail.get(key);

                // Values containing "@!@" are replaced with their display text from DictManager.
                if(content.indexOf("@!@")!=-1){
                    content = DictManager.getInstance(getActivity()).getDictShowData(content);
                }
                ProductDetailInfoRowView mView = new ProductDetailInfoRowView(getActivity());
                mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                final char spaceChar = (char) 32;//32表示半个角的英文空格
                final char ideographicSpace = (char) 12288;//12288表示全角的中文空格
                // Pads short titles so they line up with four-character titles: a two-character
                // key gets two full-width spaces in the middle, and a three-character key gets two
                // ASCII spaces between each character.
                if (key.length() == 2) {
                    key = key.substring(0, 1) + ideographicSpace + ideographicSpace + key.substring(1);
                } else if (key.length() == 3) {
                    key = key.substring(0, 1) + spaceChar + spaceChar + key.substring(1, 2) + spaceChar + spaceChar + key.substring(2);
                }
                mView.setTitle(key + " :");
                mView.setContent(content);

                product_detail_ll_attribute.addView(mView);
            }


            mImageURLList.clear();
            for (String url : mDetailTitle.getImages()) {
                mImageURLList.add(url);
            }
            if (mImageURLList != null) {
                ArrayList<String> urlSuffixList = new ArrayList<>();
                for (String url : mImageURLList) {
                    // The pager gets a screen-adjusted URL for each image, while mImageURLList
                    // keeps the raw ones for the browser.
                    String url_suffix = FrameUtils.getPictrueByScreen(getActivity(), url);
                    urlSuffixList.add(url_suffix);
                }
                imagePagerAdapter = new ImagePagerAdapter(getActivity(), urlSuffixList, R.drawable.product_detail_default_pic, R.drawable.product_detail_default_pic);
                imagePagerAdapter.setOnClickListener(new ImagePagerAdapter.OnImageViewClickListener() {
                    @Override
                    public void onClick(int pos) {
                        performImageClick(pos);
                    }
                });
                // Endless paging is turned on only with more than one image.
                if (ListUtils.getSize(mImageURLList) > 1) {
                    imagePagerAdapter.setInfiniteLoop(true);
                } else {
                    imagePagerAdapter.setInfiniteLoop(false);
                }
                mViewPager.setAdapter(imagePagerAdapter);
                mViewPager.setOnPageChangeListener(new PicViewPagerOnPageChangeListener());
                // Before any page is selected the label reads "1/n", or "0/0" with no images;
                // after that it restores the last selected page.
                if (-1 == mCurrentPos) {
                    mPic_count.setText((ListUtils.getSize(mImageURLList) == 0 ? 0 : 1) +
                            "/" + ListUtils.getSize(mImageURLList));
                } else {
                    mPic_count.setText(mCurrentPos + 1 + "/" + ListUtils.getSize(mImageURLList));
                }
            }


        }
    }

    /**
     * Opens the full-screen image browser at the tapped page with the raw URL list.
     */
    private void performImageClick(int pos) {
        Mlog.log("ProductDetailFragment-用户点击了商品图片-pos=" + pos);
        Intent imageBrowserActivityIntent = new Intent();
        Bundle bundleForFragment = new Bundle();
        bundleForFragment.putInt("position", pos);
        bundleForFragment.putStringArrayList("imageUrl", mImageURLList);
        imageBrowserActivityIntent.setClass(getActivity(), ImageBrowserActivity.class);
        imageBrowserActivityIntent.putExtras(bundleForFragment);
        startActivity(imageBrowserActivityIntent);
    }

    private void showOrHideMoreInfo(final int visibility) {
        product_detail_ll_attribute.setVisibility(visibility);
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Keeps the "n/total" label and the adapter's current position in step with the pager.
     */
    public class PicViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public PicViewPagerOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With endless paging the pager position can exceed the image count, so it is reduced
            // modulo that count: position 7 with 3 images shows "2/3".
            mPic_count.setText((position) % (ListUtils.getSize(mImageURLList)) + 1 + "/" + ListUtils.getSize(mImageURLList));
            mCurrentPos = position % (ListUtils.getSize(mImageURLList));
            imagePagerAdapter.setCurrentPosition(mCurrentPos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * This task merges one bean into the cart and rewrites the "productList" preference in
     * onPreExecute on the main thread. The cart views are refreshed in onPostExecute on the main thread.
     */
    private class ShoppingcartUpdateTask extends AsyncTask<Void, Void, Void> {

        /**
         * May be null, and then the task only saves the list and refreshes the views.
         */
        CategoryProductBean itemBean;

        public ShoppingcartUpdateTask(CategoryProductBean itemBean) {
            this.itemBean = itemBean;
        }

        @Override
        protected void onPreExecute() {
            // The merge runs before the save so the saved text includes this bean; both happen on
            // the main thread when execute() is called.
            checkProduct(itemBean);
            updateDB();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No background work happens; the task only splits the work into an immediate save and
            // a later refresh.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Refreshes the list, badge and total after the save, and closes the panel when
            // nothing is left.
            refreshShoppingcartFrameData();
            updateTotalPay();

            if (ListUtils.isEmpty(productListBeans)) {
                shoppingcarExit();
            }
        }
    }
}
