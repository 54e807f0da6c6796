/*
 * Shows the signed-in user's purchase history as a sectioned product list and runs a local
 * shopping cart on top of it. onViewCreated looks up views, builds the response listener and sends
 * the history request. A successful reply flows through requestLayout and initData, which group
 * products by category, reload the cart from the SharedPreferences key "productList", and only
 * then call initViews to attach the adapters. Cart changes arrive as EventBus ShoppingcartAddEvent
 * posts, a broadcast, or delete actions, and each ends in a ShoppingcartUpdateTask that merges the
 * change into productListBeans, rewrites the stored string and refreshes the badge, total and
 * lists. Checkout reads the stored string back, posts it to the server, drops products the server
 * rejects and opens the order screen.
 */
package com.galdetor.mobile.am.historybuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.KeyEvent;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.LoginBindActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.galdetor.mobile.am.productlist.bean.SecondCategoryBean;
import com.galdetor.mobile.am.productsort.adapter.PinnedHeaderListView;
import com.galdetor.mobile.am.productsort.adapter.ProductSectionedAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingFrameLayout;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameList;
import com.galdetor.mobile.am.productsort.bean.CategoryBean;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.productsort.request.ProductSortRequest;
import com.galdetor.mobile.am.shoppingcart.BuyNowShoppingCartDialogFragment;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HistoryBuyFragment extends BaseFragment implements ProductSectionedAdapter.OnSectionHeanderChangeListener {
    /**
     * Data from the last history reply; it is set only in onSuccess when the response is non-null,
     * and onFinish reads it to choose between the empty view and the list.
     */
    CategoryBean categoryBean;
    /**
     * Activity captured in onCreate; updateDB uses it to open SharedPreferences.
     */
    Activity mInstance;
    /**
     * One entry per history category that matched a first-level category; index i here lines up
     * with sections index i and productMap key i.
     */
    private ArrayList<SecondCategoryBean> secondCategoryDtoListBeans = new ArrayList<SecondCategoryBean>();
    private ArrayList<String> sections = new ArrayList<String>();
    /**
     * The cart: every product the user has a count for, loaded from SharedPreferences in initData
     * and then changed by checkProduct, removeProduct and the other remove methods.
     */
    private ArrayList<CategoryProductBean> productListBeans = new ArrayList<CategoryProductBean>();
    /**
     * Section index to the products shown under that section, filled in initData from
     * secondCategoryDtoListBeans.
     */
    private HashMap<Integer, ArrayList<CategoryProductBean>> productMap = new HashMap<Integer, ArrayList<CategoryProductBean>>();
    /**
     * SKU id to the count shown for that product. It is keyed only by SKU id, so two entries with
     * the same SKU and a different tempParameter share one slot and the last write wins.
     */
    private HashMap<String, Integer> hsidMap = new HashMap<String, Integer>();
    /**
     * Raw cart string read from SharedPreferences; its starting value "" is also the fallback
     * passed to getString.
     */
    private String initialProductList = "";
    private TextView local_shoppingcart_account;

    /**
     * Most recent update task. AsyncTask.execute runs onPreExecute at once on the calling thread,
     * so cancelling a pending task only skips its onPostExecute refresh; its merge and save have
     * already happened.
     */
    private ShoppingcartUpdateTask shoppingcartUpdateTask;

    /**
     * Sum of counts across the cart. It drives the badge and whether checkout is enabled, and
     * initData and refreshShoppingcartFrameData rebuild it from scratch.
     */
    private int totalNum = 0;

    /**
     * Shown from findViews while the history loads; dismissing it cancels the history request.
     */
    protected Dialog loadingDialog;

    private PinnedHeaderListView productList;            //商品左边视图
    private View empty_container;
    private TextView empty_text;
    /**
     * Full-screen overlay made anew by setAnim for each fly-to-cart animation and removed when
     * that animation ends.
     */
    private ViewGroup anim_mask_layout;//动画的层

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so the shoppingcart.update broadcast receiver does nothing until some other
        // screen sets the flag again.
        GaldetorAmApplication.needUpdateShoppingcart = false;
        // Paired with the unregister in onDetach; onEventMainThread receives ShoppingcartAddEvent
        // posts only while registered.
        EventBus.getDefault().register(this);
        mInstance = getActivity();
        // Runs before onViewCreated passes GaldetorAmApplication.CityCode to the history request.
        GaldetorAmApplication.readCityUserCode(getActivity());
    }

    /**
     * 购物车增加商品事件
     *
     * @param event
     */
    public void onEventMainThread(ShoppingcartAddEvent event) {
        // A null event does nothing; otherwise the cart is updated whether or not the animation
        // runs.
        if (event != null) {
            if (event.isNeedAnimate()) {
                ImageView imageView = event.getImageView();
                int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                // Screen coordinates of the tapped image are where the flying image starts.
                imageView.getLocationOnScreen(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                // Screen coordinates of the cart badge are where the flying image lands; setAnim
                // centres it horizontally on the badge.
                local_shoppingcart_icon.getLocationOnScreen(end_location);// 这是获取购物车图标的在屏幕的X、Y坐标（这也是动画结束的坐标）

                ImageView buyImg = new ImageView(getActivity());// buyImg是动画的图片
                // The flying image is always animateBitmap, prepared once in onViewCreated, not
                // the picture of the product tapped.
                buyImg.setImageBitmap(animateBitmap);// 设置buyImg的图片
                setAnim(buyImg, start_location, end_location);// 开始执行动画

                // Pulses the badge about its own centre: 400 ms up to 1.2x, then one reversed
                // repeat of 400 ms back down, 800 ms in all.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, local_shoppingcart_icon.getWidth() / 2, local_shoppingcart_icon.getHeight() / 2);
                animation.setDuration(400);
                animation.setRepeatCount(1);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatMode(Animation.REVERSE);

                local_shoppingcart_icon.startAnimation(animation);
            }
            // Only the newest event's refresh should run; the cancelled task's merge and save have
            // already been applied in its onPreExecute.
            if (shoppingcartUpdateTask != null && !shoppingcartUpdateTask.isCancelled()) {
                shoppingcartUpdateTask.cancel(true);
                shoppingcartUpdateTask = null;
            }
            CategoryProductBean itemBean = event.getListBean();
            // A null bean here is allowed; checkProduct returns early and the task then only saves
            // and refreshes.
            shoppingcartUpdateTask = new ShoppingcartUpdateTask(itemBean);
            shoppingcartUpdateTask.execute();

        }
    }

    /**
     * 将购物车商品保存到SharedPreferences
     */
    private void updateDB() {
        // Builds the stored cart string: ten fields joined by "yy" per product, each product
        // followed by "xx". Field order must match the indexes read back in initData and
        // commitShoppingcart (name, skuId, productCode, middlePrice, count, imageUrl, parameter,
        // tempParameter, unit, skuCode). A null field is written as the text "null" by string
        // concatenation.
        StringBuffer buffer = new StringBuffer();
        String productSplist = "xx";
        String productintenalSplit = "yy";
        // An empty cart stores "" and stops here, so nothing below runs on an empty list.
        if (ListUtils.isEmpty(productListBeans)) {
            SharedPreferences sharedPreferences = mInstance.getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("productList", "");
            editor.commit();
            return;
        }
        // Iterates a copy because the zero-count branch removes entries from productListBeans
        // during the loop.
        ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<>(productListBeans);
        for (CategoryProductBean bean : tempProductBeans) {
            //有数据切数量不为0，加入
            if (!StringUtils.isEmpty(bean.getProductName()) && bean.getCount() != 0) {
                // Products with a name and a non-zero count are written; a product with an empty
                // name and a non-zero count is neither written nor removed.
                buffer.append(bean.getProductName() + productintenalSplit +  //0
                        bean.getSkuId() + productintenalSplit +                  //1
                        bean.getProductCode() + productintenalSplit +      //2
                        bean.getMiddlePrice() + productintenalSplit +            //3
                        bean.getCount() + productintenalSplit +                    //4
                        bean.getImageUrl() + productintenalSplit +                //5
                        bean.getParameter() + productintenalSplit + //6
                        bean.getTempParameter() + productintenalSplit +
                        bean.getUnit() + productintenalSplit +
                        bean.getSkuCode() + productSplist);
            }else if(bean.getCount() == 0){
                // A fresh copy is taken each time, so index i matches productListBeans at that
                // moment and remove(i) drops the right element. Only the first entry with the same
                // SKU, and the same tempParameter unless the bean's is null, is removed, and its
                // hsidMap count goes to 0.
                ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(productListBeans);
                for (int i = 0; i < tempCategoryBeans.size(); i++) {
                    CategoryProductBean currentBean = tempCategoryBeans.get(i);
                    if (bean.getSkuId() != null && bean.getSkuId().equals(currentBean.getSkuId())) {

                        if (bean.getTempParameter() == null || bean.getTempParameter().equals(currentBean.getTempParameter())) {
                            productListBeans.remove(i);
                            hsidMap.put(bean.getSkuId(), 0);
                            break;
                        }
                    }
                }
            }

        }

        SharedPreferences sharedPreferences = mInstance.getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A non-empty buffer always ends with the record separator "xx", so the last two
        // characters are cut off; for example "AyyByy…yyJxx" is stored as "AyyByy…yyJ". If every
        // product was skipped, "" is stored.
        if (buffer.length() > 2) {
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            editor.putString("productList", buffer.toString());
            editor.commit();
        } else {
            editor.putString("productList", "");
            editor.commit();
        }
    }


    private Bitmap animateBitmap;//动画的图

    private Button local_shoppingcart_ok;
    private View local_shoppingcart_frame;
    private ShoppingFrameLayout shoppingcart_frame;
    private RoundIndicator local_shoppingcart_icon;

    private ShoppingcartFrameList shoppingcart_frame_list;
    private ShoppingcartFrameAdapter shoppingcartFramAdapter;
    private boolean isShoppingcartDisplay;

    private ProductSectionedAdapter productSectionedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment layout holds only the fragment's part; the cart bar, frame and list are
        // found on the activity with getActivity().findViewById.
        return inflater.inflate(R.layout.fragment_history_buy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run first: it assigns empty_text, local_shoppingcart_icon and the other
        // views used below and in later callbacks.
        findViews(view);
        //封装动画效果的drawable
        int animationSize = getResources().getDimensionPixelSize(R.dimen.dimens_activity_product_animation_icon_size);
        // Decodes the product background and scales it to a square of the dimension size, with
        // filtering, for the fly-to-cart image.
        animateBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.homepage_product_bg), animationSize,
                animationSize, true);
        //设置提示文案
        empty_text.setText("您还没有购买记录");
        empty_text.setTextColor(getResources().getColor(R.color.app_black_color));

        // The total-price text lives in the activity layout, not in this fragment's view.
        local_shoppingcart_account = (TextView) getActivity().findViewById(R.id.local_shoppingcart_account);

        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        local_shoppingcart_account.setTypeface(fontFace);
        // The listener must exist before historyBuyRequest, because the request is built with the
        // historyBuyListener reference held at that moment.
        initHistoryBuyListener();
        //请求数据
        historyBuyRequest(GaldetorAmApplication.CityCode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sets up the action bar each time the options menu is created.
        buyHistoyActionbar();
        super.onCreateOptionsMenu(menu, inflater);
    }


    private void buyHistoyActionbar() {
        // Casts the host activity; this fragment only works inside FrameTabActivity.
        FrameTabActivity tabActivity = (FrameTabActivity) getActivity();
        tabActivity.setFrameTabActionBarTitle("采购历史");
        //设置右边图标
        TextView actionbarRight = tabActivity.actionbar_tv_right;
        actionbarRight.setCompoundDrawables(null, null, null, null);
        // Clears the right-hand drawable and hides the right action bar text.
        actionbarRight.setVisibility(View.GONE);
    }


    @Override
    protected void findViews(View view) {
        // The dialog is shown as soon as views are found. Any dismissal, including the one in
        // onFinish after the reply, calls request.cancel() when a request exists.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在加载...");
        loadingDialog.show();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
            }
        });
        Resources res = getResources();

        shoppingcart_frame = (ShoppingFrameLayout) getActivity().findViewById(R.id.shoppingcart_frame);
        // The cart frame starts hidden; shoppingcarEnter shows it with an animation and a tap on
        // the frame runs shoppingcarExit.
        shoppingcart_frame.setVisibility(View.GONE);//默认不显示
        shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingcarExit();
            }
        });

        local_shoppingcart_frame = getActivity().findViewById(R.id.local_shoppingcart_frame);
        // The cart bar toggles the frame based on isShoppingcartDisplay.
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
        //效果设置
        local_shoppingcart_icon = (RoundIndicator) getActivity().findViewById(R.id.local_shoppingcart_icon);
        // Styles the badge: icon, small and large circle radii, orange background and number text
        // size from resources.
        local_shoppingcart_icon.setIcon(res.getDrawable(R.drawable.local_shoopingcart_icon));
        local_shoppingcart_icon.setRadius(res.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius), res.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
        local_shoppingcart_icon.setBgColor(res.getColor(R.color.app_orange_color));
        local_shoppingcart_icon.setNumTextSize(res.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));

        empty_container = getActivity().findViewById(R.id.empty_container);
        empty_text = (TextView) getActivity().findViewById(R.id.empty_text);
        // Looked up here too: with no history (or an error) initViews never runs, and the answer's
        // onFinish/onError hide this list.
        productList = (PinnedHeaderListView) getActivity().findViewById(R.id.homepage_pinned_product_list);
        //add for shoppingcart
        IntentFilter filter = new IntentFilter();
        // The receiver is registered here and unregistered in onDetach; it reacts only to this
        // action.
        filter.addAction("com.galdetor.mobile.shoppingcart.update");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Lets another screen push a cart change by setting
     * GaldetorAmApplication.needUpdateShoppingcart and categoryProductBean and sending the update
     * broadcast.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galdetor.mobile.shoppingcart.update".equals(intent.getAction())) {//广播接收event
                // Unlike onEventMainThread, this path starts a new task without cancelling a
                // pending one.
                if (GaldetorAmApplication.needUpdateShoppingcart) {
                    shoppingcartUpdateTask = new ShoppingcartUpdateTask(GaldetorAmApplication.categoryProductBean);
                    shoppingcartUpdateTask.execute();
                }
            }
        }
    };


    /**
     * 初始化views
     */

    private void initViews() {
        // The adapter is built over the collections initData has just filled, so initViews must
        // only run after initData; it is called only from the end of initData.
        productSectionedAdapter = new ProductSectionedAdapter(sections, secondCategoryDtoListBeans, productMap, hsidMap);
        productSectionedAdapter.setNeedSeeMore(false);
        productSectionedAdapter.setOnSectionHeanderChangeListener(this);
        // Tapping a product's parameter opens the buy-now dialog with the product and its current
        // parameter.
        productSectionedAdapter.setOnProductParameterListener(new ProductSectionedAdapter.OnProductParameterListener() {
            @Override
            public void onParameterClick(CategoryProductBean itemBean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", itemBean);
                bundle.putString("curParameter", itemBean.getParameter());
                BuyNowShoppingCartDialogFragment buyNowShoppingCartDialogFragment = new BuyNowShoppingCartDialogFragment();
                buyNowShoppingCartDialogFragment.setArguments(bundle);
                buyNowShoppingCartDialogFragment.show(getFragmentManager(), "BuyNowShoppingCartDialogFragment");
            }
        });

        // Looks the list up again; findViews already assigned it so onFinish and onError can hide
        // it even when initViews never runs.
        productList = (PinnedHeaderListView) getActivity().findViewById(R.id.homepage_pinned_product_list);
        productList.setOnHeaderClickListener(new PinnedHeaderListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int section) {
                if (section !=0 && section < secondCategoryDtoListBeans.size()) {

                }
            }
        });
        productList.setAdapter(productSectionedAdapter);
        productList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                super.onItemClick(adapterView, view, position, id);
            }
        });

        View shoppingcart_delete_all_label = getActivity().findViewById(R.id.shoppingcart_delete_all_label);
        // The clear-all label empties the whole cart through removeAllProduct.
        shoppingcart_delete_all_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllProduct();
            }
        });

        shoppingcart_frame_list = (ShoppingcartFrameList) getActivity().findViewById(R.id.shoppingcart_frame_list);
        // The cart list is capped at 55% of screen height; on a 1920 px tall screen that is 1056
        // px.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.55f);
        shoppingcart_frame_list.setListViewHeight(maxHeight);
        // The cart list adapter is given productListBeans, the same list the cart methods change.
        shoppingcartFramAdapter = new ShoppingcartFrameAdapter(getActivity(), productListBeans);
        shoppingcart_frame_list.setAdapter(shoppingcartFramAdapter);
        shoppingcartFramAdapter.setShoppingItemClickListener(shoppingItemClickListener);
        local_shoppingcart_ok = (Button) getActivity().findViewById(R.id.local_shoppingcart_ok);
        local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored mobile number checkout goes to the login-bind screen; otherwise
                // commitShoppingcart sends the cart.
                if (StringUtils.isEmpty(SharePrefUtils.getMobile())) {
                    startActivity(new Intent(getActivity(), LoginBindActivity.class));
                } else {
                    commitShoppingcart();
                }
            }
        });
        // Syncs the badge, checkout button and total with the cart that initData just loaded.
        refreshShoppingcartFrameData();
        updateTotalPay();
    }

    /**
     * Deleting an item from the cart frame removes it and closes the frame when that leaves the
     * cart empty.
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


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * 请求返回刷新ListView(新)
     */
    private void requestLayout(CategoryBean categoryBean) {
        // initData clears every other collection but not this one, so it is cleared here before
        // each rebuild.
        secondCategoryDtoListBeans.clear();
        initData(categoryBean);
    }


    /**
     * 初始化数据
     */
    private void initData(CategoryBean categoryBeans) {
        // Every shared collection is rebuilt from scratch on each reply; old cart entries and
        // counts are dropped and reloaded from SharedPreferences below.
        productListBeans.clear();
        sections.clear();
        productMap.clear();
        hsidMap.clear();

        // History products are keyed by category hsid; firstCategoryDto supplies the display
        // names.
        HashMap<String, ArrayList<CategoryProductBean>> hashMap = categoryBeans.getHsitoryProductMap();
        ArrayList<FirstCategoryBean> firstCategoryDto = categoryBeans.getFirstCategoryDto();

        // Section order follows HashMap iteration order, not server order. A history key with no
        // matching first category is dropped, together with its products.
        for (Map.Entry<String, ArrayList<CategoryProductBean>> entry : hashMap.entrySet()) {
            SecondCategoryBean secondCategoryBean = new SecondCategoryBean();
            for (FirstCategoryBean firstCategoryBean : firstCategoryDto) {
                if (firstCategoryBean.getHsid().equals(entry.getKey())) {
                    secondCategoryBean.setCategoryName(firstCategoryBean.getCategoryName());
                    secondCategoryBean.setHsid(entry.getKey());
                    secondCategoryBean.setCategoryProductDto(entry.getValue());
                    secondCategoryDtoListBeans.add(secondCategoryBean);
                    break;
                }
            }
        }
        // When no history key matched, the user gets a toast and initViews is not called, so the
        // list gets no adapter.
        if (ListUtils.isEmpty(secondCategoryDtoListBeans)) {
            ToastUtils.show(getActivity(), "没有历史采购信息");
            return;
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        initialProductList = sharedPreferences.getString("productList", initialProductList);
        totalNum = 0;
        // "".split("xx") gives one empty record, which has fewer than ten fields and is skipped,
        // so an empty stored value loads as an empty cart.
        String[] productArray = initialProductList.split("xx");
        for (int i = 0; i < productArray.length; i++) {
            // The -1 limit keeps trailing empty fields, so a record whose skuCode is empty still
            // splits into ten parts and passes the length check.
            String[] productDetail = productArray[i].split("yy", -1);
            // Records with fewer than ten fields are skipped; extra fields beyond ten are ignored.
            if (productDetail.length >= 10) {
                CategoryProductBean productListBean = new CategoryProductBean();
                productListBean.setProductName(productDetail[0]);
                productListBean.setSkuId(productDetail[1]);
                productListBean.setProductCode(productDetail[2]);
                productListBean.setMiddlePrice(productDetail[3]);
                productListBean.setImageUrl(productDetail[5]);
                productListBean.setParameter(productDetail[6]);
                productListBean.setTempParameter(productDetail[7]);
                productListBean.setUnit(productDetail[8]);
                productListBean.setSkuCode(productDetail[9]);
                try {
                    // A count that is not an integer, such as the text "null", loads as 0;
                    // updateDB later drops zero-count entries.
                    productListBean.setCount(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    productListBean.setCount(0);
                }
                productListBeans.add(productListBean);
                totalNum += productListBean.getCount();
            }
        }
        // Builds the section list and index-keyed product map in the same order as
        // secondCategoryDtoListBeans.
        for (int i = 0; i < secondCategoryDtoListBeans.size(); i++) {
            SecondCategoryBean secondCategoryBean = secondCategoryDtoListBeans.get(i);
            sections.add(secondCategoryBean.getCategoryName());
            productMap.put(i, secondCategoryBean.getCategoryProductDto());
            // Each history product takes its count from the first cart entry with the same SKU,
            // and the same tempParameter unless the product's is null; products not in the cart
            // are reset to 0.
            for (CategoryProductBean bean : secondCategoryBean.getCategoryProductDto()) {
                boolean findIt = false;
                for (CategoryProductBean categoryProductBean : productListBeans) {
                    if (bean.getSkuId() != null && bean.getSkuId().equals(categoryProductBean.getSkuId())) {
                        if (bean.getTempParameter() == null || bean.getTempParameter().equals(categoryProductBean.getTempParameter())) {
                            bean.setCount(categoryProductBean.getCount());
                            findIt = true;
                            break;
                        }
                    }
                }
                if (!findIt) {
                    bean.setCount(0);
                }
                // The count shown per SKU is recorded for the adapter; a SKU appearing in several
                // sections keeps the last value written.
                hsidMap.put(bean.getSkuId(), bean.getCount());
            }
        }
        // Adapters are attached only after all collections are consistent.
        initViews();
    }


    /**
     * Current history request; kept so the loading dialog can cancel it on dismiss.
     */
    ProductSortRequest request = null;

    /**
     * 请求网络获取采购历史
     *
     * @param cityCode 城市编码
     */
    private void historyBuyRequest(String cityCode) {
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        // Only a logged-in user's history is requested; otherwise the dialog is closed and the
        // login screen opened with a prompt.
        if (userLoginService.isLoginUser()) {
            // Loads shared preference values before getSysName is read for the request.
            SharePrefUtils.setSharedPref(getActivity());
            request = new ProductSortRequest(cityCode, SharePrefUtils.getSysName(), historyBuyListener);
            request.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(request);
        } else {
            // request is still null here, so dismissing the dialog cancels nothing.
            loadingDialog.dismiss();
            GaldetorAmApplication.gotoLogin(getActivity(), "请登录后操作");
        }
    }

    private ResponseListener<BaseResponseBean<CategoryBean>> historyBuyListener;

    private void initHistoryBuyListener() {
        historyBuyListener = new ResponseListener<BaseResponseBean<CategoryBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<CategoryBean> response) {
                Mlog.log("HistoryBuyFragment-历史购买" + "-response" + response);
                // A null response or null data leaves categoryBean as it was and builds no list.
                if (response != null) {
                    categoryBean = response.getData();
                    if (categoryBean != null) {
                        requestLayout(categoryBean);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
                // Visibility depends only on categoryBean and its first-category list: missing
                // data shows the empty view, otherwise the list is shown.
                if (categoryBean == null || ListUtils.isEmpty(categoryBean.getFirstCategoryDto())) {
                    empty_container.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);
                } else {
                    empty_container.setVisibility(View.GONE);
                    productList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                // On error the empty view is shown and the list hidden, whatever categoryBean
                // holds.
                empty_container.setVisibility(View.VISIBLE);
                productList.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        // Returns null as the navigation target.
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or its key listener never gets the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key-up closes an open cart and consumes the event; when the cart is
                // closed it returns false so normal back handling runs.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isShoppingcartDisplay) {
                        shoppingcarExit();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the EventBus registration from onCreate and the receiver registration from
        // findViews.
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(broadcastReceiver);
    }


    boolean isItemClick = false;


    /**
     * 购物车退出动画
     */
    private void shoppingcarExit() {
        // Runs only while the cart is shown and its frame exists; a repeated call during the exit
        // animation does nothing, because the flag is cleared when the animation starts.
        if (isShoppingcartDisplay && shoppingcart_frame != null) {
            shoppingcart_frame.clearAnimation();

            Animation shoppingAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shoppingcart_exit_anim);
            shoppingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShoppingcartDisplay = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The frame is hidden only when the animation ends, and the product list is
                    // redrawn so its counts match any cart edits made while it was open.
                    shoppingcart_frame.setVisibility(View.GONE);
                    productSectionedAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shoppingcart_frame.setAnimation(shoppingAnimation);
            shoppingAnimation.startNow();
        }
    }

    /**
     * 购物车进入动画
     */
    private void shoppingcarEnter() {
        if (!isShoppingcartDisplay) {
            // An empty cart is never opened; the user gets a toast instead.
            if (ListUtils.isEmpty(productListBeans)) {
                ToastUtils.show(getActivity(), "购物车空空如也");
            } else {
                //老列表物件移除，做更新GetView需要保持数据正确
                removeEmptProductItem();
                shoppingcart_frame.clearAnimation();

                Animation shoppingAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.shoppingcart_enter_anim);

                shoppingAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The frame becomes visible when the enter animation starts, and the flag
                        // is set then, so a second tap starts the exit path.
                        shoppingcart_frame.setVisibility(View.VISIBLE);
                        isShoppingcartDisplay = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                shoppingcart_frame.setAnimation(shoppingAnimation);
                shoppingAnimation.startNow();
            }
        }
    }
    /***************************************购物车与事件逻辑区**************************************************/

    /**
     * 从数据集合list中去掉数量为0的项
     */
    private void removeEmptProductItem() {
        // Iterates a copy so zero-count beans can be removed from productListBeans during the
        // loop.
        ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(productListBeans);
        for (CategoryProductBean bean : tempListBeans) {
            if (bean.getCount() == 0) {
                productListBeans.remove(bean);
            }
        }
        // A task with a null bean skips the merge and just saves the cart and refreshes the views.
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * 按清空键删除所有商品
     */
    private void removeAllProduct() {
        // 借鉴removeProduct方法，多重循环遍历，使adapter适配器数据更新
        ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(productListBeans);
        // Every cart SKU is zeroed in hsidMap so the product list shows no counts once the cart is
        // cleared.
        for (int i = 0; i < tempCategoryBeans.size(); i++) {
            CategoryProductBean currentBean = tempCategoryBeans.get(i);
            hsidMap.put(currentBean.getSkuId(), 0);
            productSectionedAdapter.notifyDataSetChanged();
        }
        productListBeans.clear();
        // The update task saves "" for the now-empty cart and then closes the cart frame, since
        // the cart is empty.
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * 删除购物车的某条商品
     *
     * @param listBean
     */
    private void removeProduct(CategoryProductBean listBean) {
        // Removes only the first entry with the same SKU, and the same tempParameter unless
        // listBean's is null; listBean must have a non-null SKU id.
        ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(productListBeans);
        for (int i = 0; i < tempCategoryBeans.size(); i++) {
            CategoryProductBean currentBean = tempCategoryBeans.get(i);
            if (listBean.getSkuId().equals(currentBean.getSkuId())) {
                if (listBean.getTempParameter() == null || listBean.getTempParameter().equals(currentBean.getTempParameter())) {
                    productListBeans.remove(i);
                    hsidMap.put(listBean.getSkuId(), 0);
                    productSectionedAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Saves and refreshes even when nothing matched.
        new ShoppingcartUpdateTask(null).execute();
    }


    /**
     * This task merges one bean into the cart and saves the cart on the main thread before it
     * starts, and then refreshes the cart views.
     */
    private class ShoppingcartUpdateTask extends AsyncTask<Void, Void, Void> {
        CategoryProductBean itemBean;

        public ShoppingcartUpdateTask(CategoryProductBean itemBean) {
            this.itemBean = itemBean;
        }

        @Override
        protected void onPreExecute() {
            // The merge must come before the save so updateDB writes the merged bean; both run on
            // the calling main thread.
            checkProduct(itemBean);
            updateDB();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No background work; the task only defers the view refresh to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void noway) {
            // Refreshes the badge, lists and total, then closes the cart frame if nothing is left.
            refreshShoppingcartFrameData();
            updateTotalPay();
            if (ListUtils.isEmpty(productListBeans)) {
                shoppingcarExit();
            }
        }
    }

    /**
     * 更新商品在数据集合list中
     *
     * @param listBean
     */

    private void checkProduct(CategoryProductBean listBean) {
        // A null bean means save-and-refresh only, with no merge.
        if (listBean == null) {
            return;
        }
        ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(productListBeans);
        //购物项数量为0时先移除
        for (CategoryProductBean bean : tempListBeans) {
            if (bean.getCount() == 0) {
                productListBeans.remove(bean);
            }
        }

        // The first entry with the same SKU, and the same tempParameter unless the new bean's is
        // null, is replaced by the incoming bean, and its count is mirrored into hsidMap.
        for (int i = 0; i < productListBeans.size(); i++) {
            CategoryProductBean currentBean = productListBeans.get(i);
            if (listBean.getSkuId().equals(currentBean.getSkuId())) {
                if (listBean.getTempParameter() == null || listBean.getTempParameter().equals(currentBean.getTempParameter())) {
                    productListBeans.set(i, listBean);
                    hsidMap.put(listBean.getSkuId(), listBean.getCount());
                    return;
                }
            }
        }
        // No match means a new cart line, appended at the end.
        productListBeans.add(listBean);
    }


    /**********************************全局动画切换代码*****************************************************/

    /**
     * @param vg 动画层
     * @param view 动画的View
     * @param location 这是动画开始的坐标（按钮在屏幕的X、Y坐标值）
     * @return 设置好位置的View
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // Places the view at the start coordinates by using them as left and top margins inside
        // the overlay.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 创建动画层
     *
     * @return
     */
    private ViewGroup createAnimLayout() {
        // The overlay is added to the window's decor view, so the flying image can cross the whole
        // screen rather than stay inside the fragment.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        // Each call adds a new full-size transparent layer; setAnim's end listener removes it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 动画
     *
     * @param animationView
     * @param start_location
     * @param end_location
     */
    private void setAnim(final ImageView animationView, int[] start_location, int[] end_location) {
        anim_mask_layout = null;
        // A fresh overlay is made for each animation, so several fly-to-cart animations can run at
        // once.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(animationView);
        final View view = addViewToAnimLayout(anim_mask_layout, animationView, start_location);


        Mlog.log("setAnim-start_location=" + start_location[0] + ", " + start_location[1] + ", end_location=" + end_location[0] + ", " + end_location[1]);

        int startX = start_location[0];
        int startY = start_location[1];

        int endX = end_location[0];
        int endY = end_location[1];
        //加偏移值，动画移到中心，不偏右下
        endX += (local_shoppingcart_icon.getWidth() - animationView.getWidth()) / 2;

        // The animation runs in the view's own coordinates, so only the offset from start to end
        // is needed.
        int animaEndX = endX - startX;
        int animaEndY = endY - startY;

        // Straight-line distance of the move; for example dx 300 and dy 400 give 500.
        double distance = Math.sqrt(animaEndX * animaEndX + animaEndY * animaEndY);

        Mlog.log("ProductListActivity-setAnim-startX=" + startX + ", startY=" + startY + ", endX=" + endX + ", endY=" + endY);

        // Horizontal motion is linear while vertical motion accelerates, so the image follows a
        // curve that falls faster near the cart.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, animaEndX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, animaEndY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        // The set does not keep its end state, so the image does not stay drawn at the landing
        // point.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationY);
        // 时长与移动距离占屏幕高度的比例成正比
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
                // When the flight ends the image is hidden and removed, then its overlay is
                // removed from the decor view.
                animationView.setVisibility(View.GONE);
                if (animationView.getParent() != null) {
                    ViewGroup animLayout = (ViewGroup) animationView.getParent();
                    animLayout.removeView(animationView);
                    if (animLayout.getParent() != null) {
                        ((ViewGroup) animLayout.getParent()).removeView(animLayout);
                    }
                }
            }
        });
    }

    /**************************************购物车框设置*******************************************/

    /**
     * 更新购物车数据
     */
    private void refreshShoppingcartFrameData() {
        // Does nothing until initViews has created the adapters; otherwise it redraws both lists
        // and recounts totalNum from the cart.
        if (productSectionedAdapter != null) {
            totalNum = 0;
            productSectionedAdapter.notifyDataSetChanged();
            shoppingcartFramAdapter.notifyDataSetChanged();
            for (CategoryProductBean bean : productListBeans) {
                totalNum += bean.getCount();
            }
            refreshLocalShoppingBar();
        }
    }

    /**
     * 更新购物车指示器
     *
     * @param number
     */
    private void refreshNumberIndicator(int number) {
        // Shows the cart count as text on the badge.
        local_shoppingcart_icon.setupText(String.valueOf(number));
    }

    /**
     * 刷新购物车，如果为0取消点击时间
     */
    private void refreshLocalShoppingBar() {
        refreshNumberIndicator(totalNum);    //计算所有商品数量

        // Checkout is enabled and orange only when the cart holds at least one unit; at zero it is
        // disabled and uses the settlement colour.
        if (totalNum > 0) {
            local_shoppingcart_ok.setEnabled(true);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
        } else {
            local_shoppingcart_ok.setEnabled(false);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
        }
    }

    /**
     * 更新总支付价格
     */

    private void updateTotalPay() {
        // Runs only once the total text view has been found in onViewCreated.
        if (local_shoppingcart_account != null) {
            double totalPrice = 0;
            for (CategoryProductBean productListBean : productListBeans) {
                // For a price range only the part before "~" is used; "12.5~15" with count 2 adds
                // 25.0. An empty price counts as 0.
                String price = productListBean.getMiddlePrice().split("~")[0];
                if (StringUtils.isEmpty(price)) {
                    price = "0.0";
                }
                totalPrice += productListBean.getCount() * Double.parseDouble(price);
            }
            // Formats the sum with PriceUtils behind a yuan sign.
            local_shoppingcart_account.setText("¥" + PriceUtils.priceFormatPoint(totalPrice));
        }
    }


    /************************************************结算代码********************************************/


    //结算数据
    private ShoppingcartCommitListBean shoppingcartCommitListBean;
    private Dialog commitDialog;

    //请求对像
    private AddCartRequest addCartRequest;
    private AddCartCallbackBean addCartCallbackBean;

    /**
     * 结算
     */
    private void commitShoppingcart() {
        commitDialog = FrameUtils.createLoadingDialog(getActivity(), "结算跳转...");
        // Dismissing the checkout dialog, including the dismiss in onFinish, cancels the
        // add-to-cart request if one exists.
        commitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (addCartRequest != null) {
                    addCartRequest.cancel();
                }
            }
        });
        commitDialog.show();

        shoppingcartCommitListBean = new ShoppingcartCommitListBean();
        ArrayList<ShoppingcartCommitBean> shoppingcartCommitBeans = new ArrayList<>();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        // Checkout reads the stored string, not productListBeans, so it depends on updateDB having
        // saved the latest cart.
        String commitProduts = sharedPreferences.getString("productList", "");
        String[] productArray = commitProduts.split("xx");

        for (int i = 0; i < productArray.length; i++) {
            String[] productDetail = productArray[i].split("yy", -1);
            if (productDetail.length >= 10) {
                ShoppingcartCommitBean shoppingcartCommitBean = new ShoppingcartCommitBean();
                shoppingcartCommitBean.setSkuId(productDetail[1]);

                // Turns the stored parameter into attribute names only: slashes become pipes, each
                // "name=value" keeps its name, and names are joined with a trailing pipe.
                // "color=red/size=L" gives "color|size|"; a stored "null" has no '=' and gives "".
                String parameter = productDetail[6].replace("/", "|");
                if (parameter == null) {
                    parameter = "";
                }
                String targetParameter = "";
                if (!StringUtils.isEmpty(parameter)) {
                    // The pipe is wrapped in a character class because a bare | in a regex is
                    // alternation.
                    String[] sp1 = parameter.split("[|]");
                    if (sp1 != null && sp1.length > 0) {
                        for (String attr : sp1) {
                            if (attr.contains("=")) {
                                String[] sp2 = attr.split("=");
                                if (sp2.length > 0) {
                                    String attr2 = sp2[0];
                                    if (!StringUtils.isEmpty(attr2)) {
                                        targetParameter += attr2;
                                        targetParameter += "|";
                                    }
                                }
                            }
                        }
                    }
                }
                shoppingcartCommitBean.setParameter(targetParameter);

                shoppingcartCommitBean.setSkuCode(productDetail[9]);
                try {
                    // A non-integer stored count is sent as quantity 0.
                    shoppingcartCommitBean.setQty(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    shoppingcartCommitBean.setQty(0);
                }
                shoppingcartCommitBeans.add(shoppingcartCommitBean);
            }
        }

        // The parsed lines are the list sent to the server.
        shoppingcartCommitListBean.setFreightList(shoppingcartCommitBeans);
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        // A logged-in user's cart is posted with the city code and user id; without a login the
        // dialog closes and the login screen opens.
        if (userLoginService.isLoginUser()) {
            requestShoppingcartCommit(GaldetorAmApplication.CityCode, userLoginService.getUserInfo().getUserId(), shoppingcartCommitListBean, new ResponseListener<BaseResponseBean<AddCartCallbackBean>>(getActivity()) {
                @Override
                public void onSuccess(BaseResponseBean<AddCartCallbackBean> response) {
                    if (response != null) {
                        addCartCallbackBean = response.getData();
                        // Only a non-null response moves on to checking the reply against the
                        // local cart.
                        checkLocalShoppingcart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    commitDialog.dismiss();
                }
            });
        } else {
            commitDialog.dismiss();
            GaldetorAmApplication.gotoLogin(getActivity(), null);
        }

    }

    /**
     * Builds and queues the add-to-cart request, keeping it so the dialog can cancel it; the
     * result is always true.
     */
    private boolean requestShoppingcartCommit(String cityCode, String userId, ShoppingcartCommitListBean bean, Listener<BaseResponseBean<AddCartCallbackBean>> listener) {
        addCartRequest = new AddCartRequest(cityCode, userId, bean, listener);
        addCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(addCartRequest);
        return true;
    }


    /**
     * Uses the server's rejected SKU ids to clean up before checkout. Every cart bean with a
     * rejected SKU is removed locally and its name collected for the toast, and the SKU is removed
     * from the commit list sent on to the order screen.
     */
    private void checkLocalShoppingcart() {
        String[] errorIds = addCartCallbackBean.getErrorSkuId();
        ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<>(productListBeans);
        String products = "";
        if (errorIds != null) {
            for (String id : errorIds) {
                for (CategoryProductBean bean : tempProductBeans) {
                    if (bean.getSkuId() != null && bean.getSkuId().equals(id)) {
                        removeProduct(bean);
                        products += bean.getProductName() + "  ";
                    }
                }
                shoppingcartCommitListBean.removeSku(id);
            }
        }
        // The toast appears only when the server named at least one rejected SKU.
        if(errorIds!=null && errorIds.length>0){
            ToastUtils.show(getActivity(), " 已删除下架产品 " + products, 1);
        }

        // The order screen opens with the server reply and the pruned commit list only if some
        // products remain; otherwise checkout stops with an empty-cart toast.
        if (!ListUtils.isEmpty(productListBeans)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", addCartCallbackBean);
            bundle.putSerializable("freightbean", shoppingcartCommitListBean);
            FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderSubmitFragment.class, bundle);
        } else {
            ToastUtils.show(getActivity(), " 购物车空空如也无法结算 ");
        }

    }

    @Override
    public void onHeaderChanged(int position) {
        // Records the section now pinned at the top of the list.
        if (lastIndex != position) {
            lastIndex = position;
        }
    }
    /**
     * Starts at -1, so the first header change always counts as new.
     */
    private int lastIndex = -1;
    boolean isSecondListScroll = false;

}
