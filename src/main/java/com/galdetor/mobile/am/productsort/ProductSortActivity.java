/*
 * Shows a two-level product catalogue with a local shopping cart: first-level categories sit in a
 * tab strip, second-level categories in a side list, and their products in a pinned-header list
 * whose scrolling keeps the side list in step. Each tab change sends a ProductSortRequest, and
 * initData flattens the response into sections, a section-to-products map and a sku-to-count map
 * that the product adapter reads. The cart lives in productListBeans and is saved to
 * SharedPreferences under "productList" as one delimited string. ShoppingcartAddEvent posts and an
 * update broadcast feed changes into the cart through ShoppingcartUpdateTask, which merges, saves
 * and refreshes in that order. Checkout rebuilds the order from the saved string, sends an
 * AddCartRequest and opens the order screen after dropping skus the server rejects.
 */
package com.galdetor.mobile.am.productsort;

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
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.TabSwitchContainer;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.LoginBindActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.personcenter.PersoncenterCallDialogFragment;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.galdetor.mobile.am.productlist.bean.SecondCategoryBean;
import com.galdetor.mobile.am.productsort.adapter.PinnedHeaderListView;
import com.galdetor.mobile.am.productsort.adapter.ProductSectionedAdapter;
import com.galdetor.mobile.am.productsort.adapter.ProductSortFirstLvAdapter;
import com.galdetor.mobile.am.productsort.adapter.ProductSortSecondAdapter;
import com.galdetor.mobile.am.productsort.adapter.ProductSortSecondRlvAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingFrameLayout;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameList;
import com.galdetor.mobile.am.productsort.bean.CategoryBean;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.bean.FirstCategoryDtoListBean;
import com.galdetor.mobile.am.productsort.bean.SecondCategoryDtoDtoListBean;
import com.galdetor.mobile.am.productsort.bean.ThreeCategoryDtoDtoListBean;
import com.galdetor.mobile.am.productsort.event.ProductSortSecondRlvGvEvent;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.productsort.request.FirstCategoryRequest;
import com.galdetor.mobile.am.productsort.request.ProductSortRequest;
import com.galdetor.mobile.am.productsort.request.SecondCategoryRequest;
import com.galdetor.mobile.am.search.HomepageSearchActivity;
import com.galdetor.mobile.am.shoppingcart.BuyNowShoppingCartDialogFragment;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品分类
 */
public class ProductSortActivity extends BaseActionBarActivity implements
        TabSwitchContainer.OnTabSwitchPageChangeListener,
        ProductSectionedAdapter.OnSectionHeanderChangeListener {

    /**
     * Self reference, used as the Context when the subcategory event handler starts the product
     * list activity.
     */
    private ProductSortActivity mInstance;

    /**
     * Tab strip of first-level categories; onCreate creates it when tab names are already known,
     * otherwise initViews creates it after the first response.
     */
    private TabSwitchContainer firstProductContainer;

    /** 一级分类 */
    private ArrayList<String> firstProductTypes = new ArrayList<String>();
    /**
     * Hsids kept parallel to firstProductTypes by index; both lists are always filled together
     * from the same FirstCategoryBean entries.
     */
    private ArrayList<String> firstProductCodes = new ArrayList<String>();
    /**
     * Position in firstCategoryDto of the category whose hsid came with the intent, or -1; the
     * first category response consumes it and resets it to -1.
     */
    private int targetFirstPos = -1;
    /**
     * Read from the intent's "hsid" extra and compared against first-level category hsids in
     * onCreate; stays empty when the intent carries no extras.
     */
    private String secondHsid = "";

    /**
     * Index of the selected tab; onPageChanged ignores a tap on this same index, and the first
     * response sets it to 0 while lastIndex is still -1.
     */
    private int lastTypeIndex = -1;

    /**
     * The dialog created in onCreate cancels the pending category request when dismissed;
     * productCategoryListener.onFinish dismisses whichever dialog this field holds.
     */
    protected Dialog loadingDialog;

    // 二级分类
    private String categoryName = "";
    // 二级分类
    private ArrayList<SecondCategoryBean> secondCategoryDtoListBeans = new ArrayList<SecondCategoryBean>();
    /**
     * Second-level category names in response order; entry i is the header text of section i in
     * the pinned product list.
     */
    private ArrayList<String> sections = new ArrayList<String>();

    /**
     * Hsids of the current second-level categories, rebuilt together with sections on every
     * response.
     */
    private ArrayList<String> secondTypeList = new ArrayList<String>();

    /**
     * The cart: one bean per sku id and tempParameter pair, restored from preferences in initData
     * and written back by updateDB.
     */
    private ArrayList<CategoryProductBean> productListBeans = new ArrayList<CategoryProductBean>();

    /**
     * Section index mapped to that section's product list, handed to ProductSectionedAdapter.
     */
    private HashMap<Integer, ArrayList<CategoryProductBean>> productMap = new HashMap<Integer, ArrayList<CategoryProductBean>>();

    /**
     * Sku id mapped to the quantity of that sku in the cart; read by the product adapter and set
     * to 0 when an item leaves the cart.
     */
    private HashMap<String, Integer> hsidMap = new HashMap<String, Integer>();

    /**
     * Last value read from the "productList" preference, which is also the fallback when the key
     * is missing.
     */
    private String initialProductList = "";
    /**
     * Sum of counts over the cart, shown on the round indicator and used to enable the checkout
     * button.
     */
    private int totalNum = 0;

    // 产品列表
    private PinnedHeaderListView productList;
    private ProductSectionedAdapter productSectionedAdapter;

    // 二级分类列表
    private ListView productSortSecondList;
    private ProductSortSecondAdapter productSortSecondAdapter;

    /**
     * Section of the pinned header last reported through onHeaderChanged; -1 until the first
     * report.
     */
    private int lastIndex = -1;
    /**
     * Latest category request, kept so dismissing the loading dialog can cancel it.
     */
    ProductSortRequest request = null;

    /**
     * Last category response; while it is null the next response builds the views through
     * initViews, afterwards responses only rebind the lists.
     */
    CategoryBean lastCategoryBean;

    // actionbar
    private TextView actionbar_product_sort_tv_right;
    private View actionbar_product_sort_tv_right_container, actionbar_product_sort_ll_search, actionbar_product_sort_tv_left_container;
    
    /**
     * Last subcategory event delivered through EventBus.
     */
    private ProductSortSecondRlvGvEvent event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mlog.log("ProductSortActivity-onCreate()");
        // The receiver only merges an item when this flag is set, so clearing it here makes update
        // broadcasts do nothing until other code sets it again.
        GaldetorAmApplication.needUpdateShoppingcart = false;
        
        // EventBus
        EventBus.getDefault().register(this);

        mInstance = this;

        Bundle bundle = this.getIntent().getExtras();
        // First categories come from GaldetorAmApplication.homeSortInitBeans only when the intent
        // carries extras. Without extras the tab list stays empty until a response fills it in
        // initData.
        if (bundle != null) {
            firstCategoryDto = GaldetorAmApplication.homeSortInitBeans;
            secondHsid = bundle.getString("hsid");
        }

        setContentView(R.layout.activity_product_sort);
        // Tab names and hsids are taken from firstCategoryDto; with no extras the list is empty
        // and the loop adds nothing, leaving the tabs to initData.
        for (FirstCategoryBean bean : firstCategoryDto) {
            firstProductTypes.add(bean.getCategoryName());
            firstProductCodes.add(bean.getHsid());
        }

        // Shown at once and dismissed by productCategoryListener.onFinish when the first category
        // request completes.
        loadingDialog = FrameUtils.createLoadingDialog(this, "正在加载...");
        loadingDialog.show();

        loadingDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog, for example with the back key, cancels the category
                        // request still in flight.
                        if (request != null)
                            request.cancel();
                    }
                });

        // Loads GaldetorAmApplication.CityCode, which both category requests below send.
        GaldetorAmApplication.readCityUserCode(this);

        // shoppingcart
        Resources res = getResources();
        // The round cart indicator takes its icon, inner and outer radii, fill color and number
        // text size from resources.
        local_shoppingcart_icon = (RoundIndicator) findViewById(R.id.local_shoppingcart_icon);
        local_shoppingcart_icon.setIcon(res
                .getDrawable(R.drawable.local_shoopingcart_icon));
        local_shoppingcart_icon.setRadius(res
                .getDimensionPixelSize(R.dimen.shoppingcart_circle_radius),
                res.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
        local_shoppingcart_icon.setBgColor(res
                .getColor(R.color.app_orange_color));
        local_shoppingcart_icon.setNumTextSize(res
                .getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));

        // The strip's first child is emptied before setupViews adds one tab per name, so only the
        // names in firstProductTypes are shown.
        if (!ListUtils.isEmpty(firstProductTypes)) {
            firstProductContainer = (TabSwitchContainer) findViewById(R.id.homepage_tabswith);
            ((LinearLayout) firstProductContainer.getChildAt(0)).removeAllViews();
            firstProductContainer.setupViews(null, null, firstProductTypes);
            firstProductContainer.setOnTabSwitchPageChangeListener(this);
        }

        // 获取数据
        initProductCategoryListener();

        // indexOf gives the position in firstCategoryDto, which equals the tab position because
        // the tabs were built from the same list in the same order.
        if (!StringUtils.isEmpty(secondHsid)) {
            for (FirstCategoryBean bean : firstCategoryDto) {
                if (secondHsid.equals(bean.getHsid())) {
                    targetFirstPos = firstCategoryDto.indexOf(bean);
                    break;
                }
            }
        }
        // targetFirstPos can only be non-negative when firstCategoryDto is non-empty, which is
        // also when the tab strip was created above; the request then asks for that category,
        // otherwise an empty hsid is sent.
        if (targetFirstPos >= 0) {
            firstProductContainer.changeTabTextColor(targetFirstPos);
            productCategoryRequest(GaldetorAmApplication.CityCode, secondHsid);
        } else {
            productCategoryRequest(GaldetorAmApplication.CityCode, "");
        }

        // 注册购物车更新广播
        IntentFilter intentFilter = new IntentFilter();
        // The same action string is checked in broadcastReceiver; onDestroy unregisters the
        // receiver.
        intentFilter.addAction("com.galdetor.mobile.shoppingcart.update");
        this.registerReceiver(broadcastReceiver, intentFilter);
    }
    
    /**
     * Adopts the response's first-level list only when none came with the intent, then rebuilds
     * all list data through initData; init is true only for the first response.
     */
    private void requestLayout(boolean init, CategoryBean categoryBean) {
        if (firstCategoryDto.size() == 0)
            firstCategoryDto = categoryBean.getFirstCategoryDto();

        secondCategoryDtoListBeans.clear();

        initData(init, categoryBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a CategoryBean locally and passes it to initData: ten first-level categories when
     * none exist, then six second-level categories of five identical products each. Sku ids join
     * "300", the category index, the product index and lastTypeIndex, so with lastTypeIndex 2 the
     * second product of the fourth category gets "300312".
     */
    private void testData(boolean init, int position) {
        CategoryBean categoryBean = new CategoryBean();

        if (firstCategoryDto.size() == 0) {
            FirstCategoryBean firstCategoryBean;

            for (int i = 0; i < 10; i++) {
                firstCategoryBean = new FirstCategoryBean();
                if (i == 0) {
                    firstCategoryBean.setHsid("@!@1001");
                    firstCategoryBean.setCategoryName("泥沙石砖");
                } else if (i == 1) {
                    firstCategoryBean.setHsid("@!@1002");
                    firstCategoryBean.setCategoryName("板材");
                } else if (i == 2) {
                    firstCategoryBean.setHsid("@!@1003");
                    firstCategoryBean.setCategoryName("电");
                } else if (i == 3) {
                    firstCategoryBean.setHsid("@!@1004");
                    firstCategoryBean.setCategoryName("水");
                } else if (i == 4) {
                    firstCategoryBean.setHsid("@!@1005");
                    firstCategoryBean.setCategoryName("漆");
                } else if (i == 5) {
                    firstCategoryBean.setHsid("@!@1006");
                    firstCategoryBean.setCategoryName("门锁五金");
                } else if (i == 6) {
                    firstCategoryBean.setHsid("@!@1007");
                    firstCategoryBean.setCategoryName("木门");
                } else if (i == 7) {
                    firstCategoryBean.setHsid("@!@1008");
                    firstCategoryBean.setCategoryName("地板");
                } else if (i == 8) {
                    firstCategoryBean.setHsid("@!@1009");
                    firstCategoryBean.setCategoryName("踢脚线");
                } else if (i == 9) {
                    firstCategoryBean.setHsid("@!@1010");
                    firstCategoryBean.setCategoryName("瓷砖");
                }

                firstCategoryDto.add(firstCategoryBean);
            }
        }

        categoryBean.setFirstCategoryDto(firstCategoryDto);

        SecondCategoryBean secondCategoryBean;
        secondCategoryDtoListBeans.clear();

        for (int i = 0; i < 6; i++) {
            secondCategoryBean = new SecondCategoryBean();
            if (i == 0) {
                secondCategoryBean.setHsid("@!@2000");
                secondCategoryBean.setCategoryName("常用材料");
            } else if (i == 1) {
                secondCategoryBean.setHsid("@!@2001");
                secondCategoryBean.setCategoryName("水泥");
            } else if (i == 2) {
                secondCategoryBean.setHsid("@!@2002");
                secondCategoryBean.setCategoryName("黄沙");
            } else if (i == 3) {
                secondCategoryBean.setHsid("@!@2003");
                secondCategoryBean.setCategoryName("石子");
            } else if (i == 4) {
                secondCategoryBean.setHsid("@!@2004");
                secondCategoryBean.setCategoryName("砖");
            } else if (i == 5) {
                secondCategoryBean.setHsid("@!@2005");
                secondCategoryBean.setCategoryName("差价");
            }

            CategoryProductBean categoryProductBean;
            ArrayList<CategoryProductBean> categoryProductDto = new ArrayList<CategoryProductBean>();

            for (int k = 0; k < 5; k++) {
                categoryProductBean = new CategoryProductBean();
                categoryProductBean.setUnit("块");
                categoryProductBean.setProductName("欧龙油漆");
                categoryProductBean.setProductCode("OL-0001");
                categoryProductBean.setProductJson("1");
                categoryProductBean.setMiddlePrice("30.00~98.00");
                categoryProductBean.setSellQty("998");
                categoryProductBean
                        .setParameter("{规格:{5L=0}|调色:{不需调色=0,需调色=20}}");
                categoryProductBean
                        .setDeliveryCycle("发货周期：普通20天，盼家烤漆25天、烤漆扣线30天");
                categoryProductBean
                        .setImageUrl("http://www.shop.example/pics/1448868717_4c41afd6-19ee-417c-bdb7-839250100757.jpg");

                categoryProductBean.setSkuId("300" + String.valueOf(i)
                        + String.valueOf(k) + String.valueOf(lastTypeIndex));

                categoryProductDto.add(categoryProductBean);
            }

            secondCategoryBean.setCategoryProductDto(categoryProductDto);

            secondCategoryDtoListBeans.add(secondCategoryBean);

            categoryBean.setSecondCategoryDto(secondCategoryDtoListBeans);
        }

        initData(init, categoryBean);
    }

    /**
     * Rebuilds every derived structure from one response: resets the lists and maps, restores the
     * cart from preferences and copies each cart count onto the matching catalogue product. With
     * init true it builds all views through initViews; otherwise it rebinds the second-level list
     * and sends the product list back to its top.
     */
    private void initData(boolean init, CategoryBean categoryBeans) {
        // Cleared in place rather than replaced, so the same objects handed to
        // ProductSectionedAdapter in initViews are the ones refilled below.
        productListBeans.clear();
        sections.clear();
        productMap.clear();
        hsidMap.clear();
        secondTypeList.clear();

        // First-level names are taken from the response only while the tab list is still empty, so
        // later responses never append a second copy.
        if (ListUtils.isEmpty(firstProductTypes)
                && !ListUtils.isEmpty(categoryBeans.getFirstCategoryDto())) {
            for (FirstCategoryBean firstCategoryBean : categoryBeans
                    .getFirstCategoryDto()) {
                firstProductTypes.add(firstCategoryBean.getCategoryName());
                firstProductCodes.add(firstCategoryBean.getHsid());
            }
        }

        if (ListUtils.isEmpty(firstProductTypes)) {
            ToastUtils.show(this, "无产品分类信息");
        } else {
            // Always the first tab's name, whichever tab is currently selected.
            categoryName = firstProductTypes.get(0);
        }

        // A new list object replaces the old one, so the adapters built earlier receive it only
        // through setSecondTypeList or the new ProductSortSecondAdapter below.
        secondCategoryDtoListBeans = new ArrayList<SecondCategoryBean>(
                categoryBeans.getSecondCategoryDto());

        for (SecondCategoryBean secondCategoryBean : secondCategoryDtoListBeans) {
            secondTypeList.add(secondCategoryBean.getHsid());
        }

        SharedPreferences prefs = getSharedPreferences(
                GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
        initialProductList = prefs.getString("productList", initialProductList);

        totalNum = 0;
        CategoryProductBean productListBean;
        // Records are joined by "xx" and the ten fields of a record by "yy", in the order name,
        // sku id, product code, price, count, image url, parameter, tempParameter, unit, sku code;
        // "AyyS1yyC1yy30.00yy2yyimgyyyyyyboxyyK1" restores a bean with count 2 and empty
        // parameters.
        String[] productArray = initialProductList.split("xx");
        String[] productDetail;
        for (int i = 0; i < productArray.length; i++) {
            // The -1 limit keeps trailing empty fields, so a record whose last fields are empty
            // still splits into ten parts and is kept; records with fewer parts are skipped.
            productDetail = productArray[i].split("yy", -1);
            if (productDetail.length >= 10) {
                productListBean = new CategoryProductBean();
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
                    // A count that does not parse as an int becomes 0, and updateDB drops such
                    // entries on the next save.
                    productListBean.setCount(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    productListBean.setCount(0);
                }

                productListBeans.add(productListBean);

                totalNum += productListBean.getCount();
            }
        }

        // The loop index serves as both the section number in sections and the key in productMap,
        // so the two stay aligned.
        for (int i = 0; i < secondCategoryDtoListBeans.size(); i++) {
            SecondCategoryBean secondCategoryBean = secondCategoryDtoListBeans
                    .get(i);
            sections.add(secondCategoryBean.getCategoryName());
            productMap.put(i, secondCategoryBean.getCategoryProductDto());

            for (CategoryProductBean bean : secondCategoryBean
                    .getCategoryProductDto()) {
                // 更新产品列表item选择数量
                boolean findIt = false;
                for (CategoryProductBean categoryProductBean : productListBeans) {
                    // A cart entry matches when the sku ids are equal and the catalogue bean has
                    // no tempParameter or the same one; this is the same rule updateDB,
                    // removeProduct and checkProduct use.
                    if (bean.getSkuId() != null
                            && bean.getSkuId().equals(
                                    categoryProductBean.getSkuId())
                            && (bean.getTempParameter() == null
                                    || bean.getTempParameter()
                                            .equals(categoryProductBean
                                                    .getTempParameter()))) {
                        // The catalogue bean takes the cart count so the list shows how many are
                        // already in the cart; products with no cart entry are reset to 0.
                        bean.setCount(categoryProductBean.getCount());
                        findIt = true;
                        break;
                    }
                }
                if (!findIt) {
                    bean.setCount(0);
                }
                // A sku that appears in several sections keeps the count written by its last
                // occurrence.
                hsidMap.put(bean.getSkuId(), bean.getCount());
            }
        }
        // Later responses only replace the second-level adapter; its click listener also sets
        // isItemClick, which stops the product list's scrolling from moving the side selection.
        if (!init) {
            // 二级分类列表
            productSortSecondList = (ListView) findViewById(R.id.productSortSecondList);
            productSortSecondAdapter = new ProductSortSecondAdapter(this,
                    secondCategoryDtoListBeans);
            productSortSecondList.setAdapter(productSortSecondAdapter);
            productSortSecondList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            isItemClick = true;
                            productSortSecondAdapter
                                    .setItemClickPosition(position);

                            // Jumps the product list to the position the section adapter reports
                            // for item 0 of the clicked section.
                            productList.setSelection((int) productSectionedAdapter
                                    .getItemId(position, 0));
                        }
                    });

            // The section adapter exists only after initViews has run once.
            if (productSectionedAdapter != null) {
                productSectionedAdapter
                        .setSecondTypeList(secondCategoryDtoListBeans);
                productList.setSelection(0);
            }
        } else {
            initViews();
        }
    }

    /**
     * Views of the cart bar and the slide-up cart panel; initViews looks them all up except the
     * round indicator, which onCreate configures.
     */
    private View local_shoppingcart_frame;
    private TextView local_shoppingcart_account;
    private RoundIndicator local_shoppingcart_icon;
    private ShoppingFrameLayout shoppingcart_frame;
    private ShoppingcartFrameList shoppingcart_frame_list;
    private ShoppingcartFrameAdapter shoppingcartFramAdapter;
    private Button local_shoppingcart_ok;
    /**
     * Loading dialog for checkout; dismissing it cancels addCartRequest.
     */
    private Dialog commitDialog;

    /**
     * Deleting a row in the cart panel removes that item and closes the panel once nothing is
     * left.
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
     * Sums count times unit price over the cart and shows it with a currency sign, formatted by
     * PriceUtils.
     */
    private void updateTotalPay() {
        double totalPrice = 0;
        for (CategoryProductBean productListBean : productListBeans) {
            // Only the text before "~" is used, so a range "30.00~98.00" prices at 30.00 and a
            // count of 3 adds 90.00; an empty price counts as 0.0.
            String price = productListBean.getMiddlePrice().split("~")[0];
            if (StringUtils.isEmpty(price)) {
                price = "0.0";
            }
            double priceDouble = productListBean.getCount()
                    * Double.parseDouble(price);
            totalPrice += priceDouble;
        }
        local_shoppingcart_account.setText("¥"
                + PriceUtils.priceFormatPoint(totalPrice));
    }

    /**
     * Builds the views that depend on the first response: the tab strip if still missing, the
     * second-level list, the pinned product list and the scroll linking between them, and the cart
     * bar and panel. It ends by refreshing cart counts and the total; initData calls it only when
     * init is true.
     */
    private void initViews() {
        Resources res = getResources();
        // The icon that flies to the cart is the product background drawable scaled to a square of
        // animationSize pixels on each side.
        int animationSize = getResources().getDimensionPixelSize(R.dimen.dimens_activity_product_animation_icon_size);
        animateBitmap = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.homepage_product_bg),
                        animationSize, animationSize, true);

        local_shoppingcart_frame = findViewById(R.id.local_shoppingcart_frame);
        local_shoppingcart_frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the cart bar toggles the panel according to isShoppingcartDisplay.
                if (!isShoppingcartDisplay) {
                    shoppingcarEnter();
                } else {
                    shoppingcarExit();
                }
            }
        });

        local_shoppingcart_account = (TextView) findViewById(R.id.local_shoppingcart_account);
        // The total is drawn with the Roboto font from the app's assets.
        Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        local_shoppingcart_account.setTypeface(fontFace);

        // When onCreate had no tab names the strip is built here from the names the response
        // supplied, with the first tab highlighted.
        if (firstProductContainer == null) {
            firstProductContainer = (TabSwitchContainer) findViewById(R.id.homepage_tabswith);

            ((LinearLayout) firstProductContainer.getChildAt(0)).removeAllViews();
            firstProductContainer.setupViews(null, null, firstProductTypes);
            firstProductContainer.changeTabTextColor(0);
            firstProductContainer
                    .setOnTabSwitchPageChangeListener(this);
        }

        // 二级分类列表
        productSortSecondList = (ListView) findViewById(R.id.productSortSecondList);
        productSortSecondAdapter = new ProductSortSecondAdapter(this,
                secondCategoryDtoListBeans);
        productSortSecondList.setAdapter(productSortSecondAdapter);
        productSortSecondList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // In this first binding a click highlights the row and jumps the product
                        // list without setting isItemClick.
                        productSortSecondAdapter
                                .setItemClickPosition(position);
                        productList.setSelection((int) productSectionedAdapter
                                .getItemId(position, 0));
                    }
                });

        // The adapter receives the section names, categories, productMap and hsidMap, and reports
        // pinned header changes to onHeaderChanged.
        productSectionedAdapter = new ProductSectionedAdapter(sections,
                secondCategoryDtoListBeans, productMap, hsidMap);
        productSectionedAdapter.setOnSectionHeanderChangeListener(this);
        productSectionedAdapter.setOnProductParameterListener(new ProductSectionedAdapter.OnProductParameterListener() {

            @Override
            public void onParameterClick(CategoryProductBean itemBean) {
                // A tap on a product's parameter opens BuyNowShoppingCartDialogFragment with the
                // bean and its current parameter string as arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", itemBean);
                bundle.putString("curParameter", itemBean.getParameter());

                BuyNowShoppingCartDialogFragment buyNowShoppingCartDialogFragment = new BuyNowShoppingCartDialogFragment();
                buyNowShoppingCartDialogFragment.setArguments(bundle);
                buyNowShoppingCartDialogFragment.show(
                        getSupportFragmentManager(),
                        "BuyNowShoppingCartDialogFragment");
            }
        });

        productList = (PinnedHeaderListView) findViewById(R.id.homepage_pinned_product_list);
        productList
                .setOnHeaderClickListener(new PinnedHeaderListView.OnHeaderClickListener() {

                    @Override
                    public void onHeaderClick(int section) {
                        // Tapping the header of section 0 does nothing; other headers open the
                        // product list for that second-level category when the index is in range.
                        if (section != 0) {
                            if (secondCategoryDtoListBeans.size() > section) {
                                startIntentClick(
                                        ProductSortActivity.this,
                                        secondCategoryDtoListBeans
                                                .get(section).getCategoryName(),
                                        secondCategoryDtoListBeans.get(section)
                                                .getHsid());
                            }
                        }
                    }
                });

        productList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

                // 二级列表，与产品列表联动
                int targetPos = lastIndex - visibleCount + 1;
                // The side list follows the product list: with lastIndex 7 and visibleCount 5 the
                // target is row 3. Nothing moves while the side list is being scrolled, after a
                // side-list click, or when the target is out of range.
                if (!isSecondListScroll && !isItemClick) {
                    if (productSortSecondList.getSelectedItemPosition() != targetPos
                            && targetPos >= 0
                            && targetPos < productSortSecondAdapter.getCount()) {
                        productSortSecondList.setSelection(targetPos);
                    }
                }
            }

        });

        productSortSecondList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any state other than idle means the user is dragging or flinging the side list.
                if (scrollState == SCROLL_STATE_IDLE) {
                    isSecondListScroll = false;
                } else {
                    isSecondListScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }

        });

        productList.setAdapter(productSectionedAdapter);

        // 按二级分类列表项高度计算可见项数
        ListAdapter adapter = productSortSecondList.getAdapter();
        // measure(0, 0) passes unspecified specs, so the first row reports its natural height; a
        // 600 px side list with 120 px rows gives visibleCount 5, and with a zero row height
        // visibleCount keeps -1.
        View listItem = adapter.getView(0, null, productSortSecondList);
        listItem.measure(0, 0);
        itemHeight = listItem.getMeasuredHeight();
        if (itemHeight != 0) {
            visibleCount = productSortSecondList.getHeight() / itemHeight;
        }
        
        productList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int section, int position, long id) {
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                    int section, long id) {
            }

            // Raw position clicks go to the listener's default handling; the section-based
            // callbacks above do nothing.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int rawPosition, long id) {
                super.onItemClick(adapterView, view, rawPosition, id);
            }
        });

        View shoppingcart_delete_all_label = findViewById(R.id.shoppingcart_delete_all_label);
        shoppingcart_delete_all_label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "delete all" label empties the cart and saves the empty state.
                removeAllProduct();
            }
        });

        shoppingcart_frame = (ShoppingFrameLayout) findViewById(R.id.shoppingcart_frame);
        // The panel stays hidden until shoppingcarEnter shows it.
        shoppingcart_frame.setVisibility(View.GONE);
        shoppingcart_frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the panel's backdrop closes it.
                shoppingcarExit();
            }
        });

        shoppingcart_frame_list = (ShoppingcartFrameList) findViewById(R.id.shoppingcart_frame_list);
        // The cart list is capped at 55% of the screen height, for example 1056 px on a 1920 px
        // screen.
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.55f);
        shoppingcart_frame_list.setListViewHeight(maxHeight);
        shoppingcartFramAdapter = new ShoppingcartFrameAdapter(this,
                productListBeans);
        shoppingcart_frame_list.setAdapter(shoppingcartFramAdapter);

        shoppingcartFramAdapter
                .setShoppingItemClickListener(shoppingItemClickListener);

        local_shoppingcart_ok = (Button) findViewById(R.id.local_shoppingcart_ok);
        local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a stored mobile number the user is sent to bind a login first;
                // commitShoppingcart checks login again before sending.
                if (StringUtils.isEmpty(SharePrefUtils.getMobile())) {
                    startActivity(new Intent(ProductSortActivity.this,
                            LoginBindActivity.class));
                } else {
                    commitShoppingcart();
                }
            }
        });

        // Runs after all cart views exist, since both calls write to them.
        refreshShoppingcartFrameData();
        updateTotalPay();
    }
    
    /**
     * Opens the product list activity by its action name, passing the category title as
     * "secondType" and its hsid.
     */
    private void startIntentClick(Context activity, String title, String hsid) {
        Intent intent = new Intent(
                "com.galdetor.mobile.am.productlist.ProductListActivity");
        Bundle bundle = new Bundle();
        bundle.putString("secondType", title);
        bundle.putString("hsid", hsid);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Rebuilds the order from the saved cart string rather than from productListBeans, turning
     * each record into a ShoppingcartCommitBean with sku id, sku code, quantity and the option
     * keys of its parameter. It sends the order through requestShoppingcartCommit when the user is
     * logged in, otherwise it closes the dialog and goes to login.
     */
    private void commitShoppingcart() {
        commitDialog = FrameUtils
                .createLoadingDialog(this, "结算跳转...");
        commitDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (addCartRequest != null)
                            addCartRequest.cancel();
                    }
                });
        commitDialog.show();

        // Kept in a field because checkLocalShoppingcart removes rejected skus from it and passes
        // it on to the order screen.
        shoppingcartCommitListBean = new ShoppingcartCommitListBean();
        ArrayList<ShoppingcartCommitBean> shoppingcartCommitBeans = new ArrayList<ShoppingcartCommitBean>();
        ShoppingcartCommitBean productListBean;

        SharedPreferences prefs = getSharedPreferences(
                GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
        String commitProduts = prefs.getString("productList", "");

        String[] productArray = commitProduts.split("xx");
        String[] productDetail;
        for (int i = 0; i < productArray.length; i++) {
            productDetail = productArray[i].split("yy", -1);
            if (productDetail.length >= 10) {
                productListBean = new ShoppingcartCommitBean();
                productListBean.setSkuId(productDetail[1]);

                // Option pairs are normalised to "|" separators and only the key of each pair is
                // kept: "a=1/b=2" becomes "a=1|b=2" and then "a|b|".
                String parameter = productDetail[6].replace("/", "|");
                
                if (parameter == null)
                    parameter = "";

                String targetParameter = "";
                
                if (!StringUtils.isEmpty(parameter)) {
                    String[] sp1 = parameter.split("[|]");
                    if (sp1 != null && sp1.length > 0) {
                        for (String attr : sp1) {
                            String attr2;
                            // Parts without "=" or with an empty key add nothing.
                            if (attr.contains("=")) {
                                String[] sp2 = attr.split("=");
                                if (sp2.length > 0) {
                                    attr2 = sp2[0];
                                    if (!StringUtils.isEmpty(attr2)) {
                                        targetParameter += attr2;
                                        targetParameter += "|";
                                    }
                                }
                            }
                        }
                    }
                }

                productListBean.setParameter(targetParameter);
                productListBean.setSkuCode(productDetail[9]);

                try {
                    // A quantity that does not parse as an int is sent as 0.
                    productListBean.setQty(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    productListBean.setQty(0);
                }

                shoppingcartCommitBeans.add(productListBean);
            }
        }

        shoppingcartCommitListBean.setFreightList(shoppingcartCommitBeans);

        UserLoginService userLoginService = UserLoginService.getInstance(this);
        if (userLoginService.isLoginUser()) {
            requestShoppingcartCommit(GaldetorAmApplication.CityCode,
                    userLoginService.getUserInfo().getUserId(),
                    shoppingcartCommitListBean,
                    new ResponseListener<BaseResponseBean<AddCartCallbackBean>>(
                            this) {

                        @Override
                        public void onSuccess(
                                BaseResponseBean<AddCartCallbackBean> response) {
                            if (response != null) {
                                // The response data is kept for checkLocalShoppingcart, which runs
                                // only when the response itself is not null.
                                addCartCallbackBean = response.getData();
                                checkLocalShoppingcart();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish closes the checkout dialog whether the request succeeded or
                            // not.
                            commitDialog.dismiss();
                        }
                    });
        } else {
            commitDialog.dismiss();
            GaldetorAmApplication.gotoLogin(this, null);
        }

    }

    /**
     * Response of the last cart submission; checkLocalShoppingcart reads its rejected sku ids and
     * passes it to OrderSubmitFragment.
     */
    private AddCartCallbackBean addCartCallbackBean;
    /**
     * Queues the AddCartRequest with setForceUpdate(true) and keeps it in addCartRequest so
     * dismissing commitDialog can cancel it; it returns true in every case.
     */
    private boolean requestShoppingcartCommit(String cityCode, String uid,
            ShoppingcartCommitListBean bean,
            Listener<BaseResponseBean<AddCartCallbackBean>> listener) {

        addCartRequest = new AddCartRequest(cityCode, uid, bean, listener);
        addCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(addCartRequest);
        return true;
    }

    /**
     * Drops every sku the server rejected from both the local cart and the order, names the
     * dropped products in a toast, then opens the order screen if anything remains or reports an
     * empty cart.
     */
    private void checkLocalShoppingcart() {

        String[] errorIds = addCartCallbackBean.getErrorSkuId();

        // 获取本地shoopingcart List
        ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(
                productListBeans);

        String products = "";
        if (errorIds != null) {
            for (String id : errorIds) {
                for (CategoryProductBean bean : tempProductBeans) {
                    if (bean.getSkuId() != null && bean.getSkuId().equals(id)) {
                        removeProduct(bean);
                        products += bean.getProductName() + "  ";
                    }
                }
                // The sku is removed from the order even when no local cart item matched it.
                shoppingcartCommitListBean.removeSku(id);
            }
        }

        // 进入结算页面
        if (errorIds != null && errorIds.length > 0) {
            ToastUtils.show(this, " 已删除下架产品 " + products, Toast.LENGTH_LONG);
        }

        if (!ListUtils.isEmpty(productListBeans)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", addCartCallbackBean);
            // The order screen receives the server response and the order with rejected skus
            // already removed.
            bundle.putSerializable("freightbean", shoppingcartCommitListBean);
            FrameUtils.openFrameSecondLevelActivity(this,
                    OrderSubmitFragment.class, bundle);
        } else {
            ToastUtils.show(this, " 购物车空空如也无法结算 ");
        }
    }

    /**
     * Writes the cart back to the "productList" preference in the format initData and
     * commitShoppingcart read. Entries with count 0 are also removed from productListBeans and
     * zeroed in hsidMap; entries with an empty name are left out of the saved string but stay in
     * memory.
     */
    private void updateDB() {
        StringBuffer buffer = new StringBuffer();
        String productSplist = "xx";
        String productintenalSplit = "yy";

        // 删除productBeans中数量为0的产品
        if (ListUtils.isEmpty(productListBeans)) {
            SharedPreferences prefs = getSharedPreferences(
                    GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("productList", "");
            editor.commit();
        } else {
            // 获取本地shoopingcart List
            ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(
                    productListBeans);

            for (CategoryProductBean bean : tempProductBeans) {
                if (StringUtils.isEmpty(bean.getProductName()) || bean.getCount() == 0) {
                    if (bean.getCount() == 0) {
                        ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(
                                productListBeans);

                        // A fresh copy is taken for each zero-count entry, so index i matches the
                        // live list at that moment and remove(i) takes out the first matching
                        // entry.
                        for (int i = 0; i < tempCategoryBeans.size(); i++) {
                            CategoryProductBean currentBean = tempCategoryBeans
                                    .get(i);

                            if (bean.getSkuId() != null
                                    && bean.getSkuId().equals(
                                            currentBean.getSkuId())
                                    && (bean.getTempParameter() == null
                                            || bean.getTempParameter().equals(
                                                    currentBean
                                                            .getTempParameter()))) {
                                productListBeans.remove(i);
                                hsidMap.put(bean.getSkuId(), 0);
                                break;
                            }

                        }
                    }
                    continue;
                }
                buffer.append(bean.getProductName()).append(productintenalSplit)
                        .append(bean.getSkuId()).append(productintenalSplit)
                        .append(bean.getProductCode())
                        .append(productintenalSplit)
                        .append(bean.getMiddlePrice()).append(productintenalSplit)
                        .append(bean.getCount()).append(productintenalSplit)
                        .append(bean.getImageUrl()).append(productintenalSplit)
                        .append(bean.getParameter()).append(productintenalSplit)
                        .append(bean.getTempParameter())
                        .append(productintenalSplit)
                        .append(bean.getUnit()).append(productintenalSplit)
                        .append(bean.getSkuCode()).append(productSplist);
            }
        }

        SharedPreferences prefs = getSharedPreferences(
                GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each record ends with "xx", so the last two characters are cut before saving; a buffer
        // of two characters or fewer is saved as an empty string.
        if (buffer != null && buffer.length() > 2) {
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            editor.putString("productList", buffer.toString());
            editor.commit();
        } else {
            editor.putString("productList", "");
            editor.commit();
        }

    }

    /**
     * Transparent layer on the window's decor view that holds the flying icon during the
     * add-to-cart animation.
     */
    private ViewGroup anim_mask_layout;// 动画层

    /**
     * Adds a full-size transparent LinearLayout to the decor view, so a view placed in it can move
     * across every other view on screen.
     */
    private ViewGroup createAnimLayout() {

        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);

        return animLayout;
    }

    /**
     * Places the view at the given screen coordinates by using them as left and top margins inside
     * the full-screen layer.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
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
     * 设置动画
     */
    private void startAnimation(final ImageView animationView,
            int[] start_location, int[] end_location) {
        // A new layer is created for every animation; onAnimationEnd removes both the icon and its
        // layer.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(animationView);
        final View view = addViewToAnimLayout(anim_mask_layout, animationView,
                start_location);

        Mlog.log("setAnim-start_location=" + start_location[0]
                + ", " + start_location[1] + ", end_location="
                + end_location[0] + ", " + end_location[1]);

        int startX = start_location[0];
        int startY = start_location[1];

        int endX = end_location[0];
        int endY = end_location[1];

        // Shifts the end point so the icon's centre lands on the centre of the cart indicator.
        endX += (local_shoppingcart_icon.getWidth() - animationView.getWidth()) / 2;

        int animaEndX = endX - startX;
        int animaEndY = endY - startY;

        // Straight-line distance between start and end; offsets of 300 and 400 px give 500 px.
        double distance = Math.sqrt(animaEndX * animaEndX + animaEndY * animaEndY);

        Mlog.log("ProductListActivity-setAnim-startX=" + startX+", startY="+startY+", endX="+endX+", endY="+endY);

        // X moves at constant speed while Y accelerates, which bends the path into a falling
        // curve; AnimationSet(false) keeps each animation's own interpolator.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, animaEndX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, animaEndY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationY);
        // Duration scales with distance relative to screen height: 960 px on a 1920 px screen
        // gives 300 ms.
        set.setDuration((int) (600 * distance / (1.0 * getResources().getDisplayMetrics().heightPixels)));// 动画的执行时间
        view.startAnimation(set);

        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                animationView.setVisibility(View.VISIBLE);
            }

            // 动画的结束，隐藏并移除
            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is hidden and detached, then the empty layer is detached from the decor
                // view.
                animationView.setVisibility(View.GONE);

                ViewGroup animLayout = (ViewGroup) animationView.getParent();
                if (animLayout != null) {
                    animLayout.removeView(animationView);
                    if (animLayout.getParent() != null) {
                        ((ViewGroup) animLayout.getParent()).removeView(animLayout);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds size products for one section, each with a sku id made of "110", the section, the
     * item index and lastTypeIndex, taking its count from a cart entry with the same sku id or 0,
     * and records that count in hsidMap.
     */
    private ArrayList<CategoryProductBean> getProductData(int section, int size) {
        ArrayList<CategoryProductBean> beans = new ArrayList<CategoryProductBean>();
        CategoryProductBean productListBean;

        for (int i = 0; i < size; i++) {
            productListBean = new CategoryProductBean();

            // With section 2, item 3 and lastTypeIndex 1 the sku id is "110231".
            productListBean.setSkuId(String.valueOf("110" + section
                    + String.valueOf(i) + String.valueOf(lastTypeIndex)));

            productListBean.setProductName(categoryName
                    + "美千居实木复合地板 大美木豆" + section + " " + i);
            productListBean.setProductCode("120" + section + size);
            productListBean.setMiddlePrice(String.valueOf(i + 280));

            boolean findIt = false;
            for (CategoryProductBean bean : productListBeans) {
                if (bean.getSkuId().equals(productListBean.getSkuId())) {
                    productListBean.setCount(bean.getCount());
                    findIt = true;
                    break;
                }
            }
            if (!findIt) {
                productListBean.setCount(0);
            }
            productListBean.setUnit("块");

            beans.add(productListBean);
            hsidMap.put(productListBean.getSkuId(), productListBean.getCount());

        }
        return beans;
    }
    
    /**
     * 二级分类列表可见项数与单项高度
     */
    int visibleCount = -1;
    int itemHeight = 0;
    /**
     * True while the user drags or flings the side list; the product list's onScroll leaves the
     * side selection alone meanwhile.
     */
    boolean isSecondListScroll = false;
    /**
     * Set by a side-list click in the rebinding path; while true the product list's onScroll
     * leaves the side selection alone.
     */
    boolean isItemClick = false;

    /**
     * Called by the section adapter when the pinned header changes; highlights the matching
     * side-list row only when the section differs from the last one.
     */
    @Override
    public void onHeaderChanged(int position) {
        if (lastIndex != position) {
            productSortSecondAdapter.setItemClickPosition(position);
            lastIndex = position;
        }
    }

    /**
     * Shows a loading dialog and loads the tapped tab's category. Tapping the selected tab again
     * closes the dialog at once and sends nothing.
     */
    @Override
    public void onPageChanged(int position) {
        // Each tab change gets a new dialog, which productCategoryListener.onFinish dismisses when
        // the request finishes.
        loadingDialog = null;
        loadingDialog = FrameUtils.createLoadingDialog(this,
                "正在加载...");
        loadingDialog.show();

        firstProductContainer.changeTabTextColor(position);

        if (lastTypeIndex != position) {
            lastTypeIndex = position;
        } else {
            loadingDialog.dismiss();
            return;
        }

        categoryName = firstProductTypes.get(position);
        changeFirstTypeLogic(position);

    }

    /**
     * Requests the category at position only when firstCategoryDto has an entry there.
     */
    private void changeFirstTypeLogic(int position) {
        // 请求服务器相应的数据

        if (firstCategoryDto != null && position < firstCategoryDto.size()) {
            productCategoryRequest(GaldetorAmApplication.CityCode,
                    firstCategoryDto.get(position).getHsid());

        }
    }

    /**
     * Set when an enter or exit animation starts, so taps during an animation already see the new
     * state.
     */
    private boolean isShoppingcartDisplay;

    /**
     * 购物车动画
     */
    private void shoppingcarEnter() {
        // Zero-count items are pruned and saved first; an empty cart shows a toast instead of the
        // panel.
        if (!isShoppingcartDisplay) {
            removeEmptProductItem();
            if (ListUtils.isEmpty(productListBeans)) {
                ToastUtils.show(this, "购物车空空如也");
                return;
            }

            shoppingcart_frame.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.shoppingcart_enter_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The panel becomes visible when the enter animation starts rather than when
                    // it ends.
                    shoppingcart_frame.setVisibility(View.VISIBLE);
                    isShoppingcartDisplay = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            shoppingcart_frame.setAnimation(anim);
            anim.startNow();
        }
    }

    /**
     * Slides the panel out when it is showing; it is hidden at the end of the animation.
     */
    private void shoppingcarExit() {
        if (isShoppingcartDisplay) {
            shoppingcart_frame.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.shoppingcart_exit_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isShoppingcartDisplay = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    shoppingcart_frame.setVisibility(View.GONE);

                    // Refreshes the product list so counts changed in the panel are shown.
                    productSectionedAdapter.notifyDataSetChanged();
                }
            });

            shoppingcart_frame.setAnimation(anim);
            anim.startNow();
        }
    }

    /**
     * 删除product数量等于0项
     */
    private void removeEmptProductItem() {
        // Iterates a copy so entries can be removed from productListBeans; the task with a null
        // item only saves the result and refreshes the views.
        ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(
                productListBeans);
        for (CategoryProductBean bean : tempListBeans) {
            if (bean.getCount() == 0) {
                productListBeans.remove(bean);
            }
        }
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * Zeroes each cart sku in hsidMap, refreshing the product list after each one, then empties
     * the cart and saves it.
     */
    private void removeAllProduct() {
        ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(
                productListBeans);

        for (int i = 0; i < tempCategoryBeans.size(); i++) {
            CategoryProductBean currentBean = tempCategoryBeans.get(i);

            hsidMap.put(currentBean.getSkuId(), 0);

            // 刷新列表
            productSectionedAdapter.notifyDataSetChanged();
        }

        productListBeans.clear();
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * Removes the first cart entry matching the sku id and tempParameter, zeroes that sku in
     * hsidMap, refreshes the product list and saves; when nothing matches it still saves and
     * refreshes.
     */
    private void removeProduct(CategoryProductBean listBean) {
        ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(
                productListBeans);

        for (int i = 0; i < tempCategoryBeans.size(); i++) {
            CategoryProductBean currentBean = tempCategoryBeans.get(i);

            if (listBean.getSkuId().equals(currentBean.getSkuId())
                    && (listBean.getTempParameter() == null || listBean
                            .getTempParameter().equals(
                                    currentBean.getTempParameter()))) {
                productListBeans.remove(i);
                hsidMap.put(listBean.getSkuId(), 0);
                // 刷新列表
                productSectionedAdapter.notifyDataSetChanged();

                break;
            }

        }
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * Merges one changed item into the cart: zero-count entries are dropped first, then the entry
     * with the same sku id and matching tempParameter is replaced and its count written to
     * hsidMap, or the item is appended when nothing matches. A null item leaves the cart
     * untouched.
     */
    private void checkProduct(CategoryProductBean listBean) {
        if (listBean == null) {
            return;
        }
        ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(
                productListBeans);
        for (CategoryProductBean bean : tempListBeans) {
            if (bean.getCount() == 0) {
                productListBeans.remove(bean);
            }
        }

        for (int i = 0; i < productListBeans.size(); i++) {
            CategoryProductBean currentBean = productListBeans.get(i);

            if (listBean.getSkuId().equals(currentBean.getSkuId())
                    && (listBean.getTempParameter() == null || listBean
                            .getTempParameter().equals(
                                    currentBean.getTempParameter()))) {
                productListBeans.set(i, listBean);
                // 更新产品列表
                hsidMap.put(listBean.getSkuId(), listBean.getCount());
                return;
            }
        }

        // An appended item's count is not written to hsidMap here; an appended item with count 0
        // is removed again by updateDB in the same task.
        productListBeans.add(listBean);
    }

    private AddCartRequest addCartRequest;
    private AddCartRequest addCartOkRequest;

    private ResponseListener<BaseResponseBean<String>> addShoppingCartRequestOkListener;

    /**
     * Handles an add-to-cart event on the main thread: optionally flies a copy of the product icon
     * to the cart and pulses the cart icon, then merges the item through a new
     * ShoppingcartUpdateTask.
     */
    public void onEventMainThread(ShoppingcartAddEvent event) {
        if (event == null)
            return;
        if (event.isNeedAnimate()) {
            // 动画
            ImageView imageView = event.getImageView();
            int[] start_location = new int[2];
            imageView.getLocationOnScreen(start_location);

            int[] end_location = new int[2];
            local_shoppingcart_icon.getLocationOnScreen(end_location);
            ImageView buyImg = new ImageView(this);
            buyImg.setImageBitmap(animateBitmap);
            startAnimation(buyImg, start_location, end_location);
            // The pulse scales the cart icon to 1.2 around its centre over 400 ms and plays once
            // more in reverse, 800 ms in total.
            ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                    local_shoppingcart_icon.getWidth() / 2,
                    local_shoppingcart_icon.getHeight() / 2);
            animation.setDuration(400);
            animation.setRepeatCount(1);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setRepeatMode(Animation.REVERSE);
            local_shoppingcart_icon.startAnimation(animation);
        }

        // The merge and save of a running task already happen in execute(), so cancelling it only
        // stops its view refresh, which the new task repeats.
        if (shoppingcartUpdateTask != null
                && !shoppingcartUpdateTask.isCancelled()) {
            shoppingcartUpdateTask.cancel(true);
            shoppingcartUpdateTask = null;
        }
        CategoryProductBean itemBean = event.getListBean();

        shoppingcartUpdateTask = new ShoppingcartUpdateTask(itemBean);
        shoppingcartUpdateTask.execute();

    }

    /**
     * Recounts totalNum from the cart, refreshes both list adapters and updates the cart bar.
     */
    private void refreshShoppingcartFrameData() {
        totalNum = 0;

        productSectionedAdapter.notifyDataSetChanged();
        shoppingcartFramAdapter.notifyDataSetChanged();

        for (CategoryProductBean bean : productListBeans) {
            totalNum += bean.getCount();
        }

        refreshLocalShoppingBar();
    }

    private void refreshNumberIndicator(int number) {
        local_shoppingcart_icon.setupText(String.valueOf(number));
    }

    /**
     * Shows totalNum on the indicator; checkout is enabled in the app color only when the cart
     * holds at least one unit, otherwise it is disabled and grey.
     */
    private void refreshLocalShoppingBar() {

        refreshNumberIndicator(totalNum);

        if (totalNum > 0) {
            local_shoppingcart_ok.setEnabled(true);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(
                    R.color.app_orange_color));
        } else {
            local_shoppingcart_ok.setEnabled(false);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(
                    R.color.settlement_ok_color));
        }
    }

    /**
     * Back closes the cart panel first and leaves the screen only when the panel is hidden.
     */
    @Override
    public void onBack() {
        if (isShoppingcartDisplay) {
            shoppingcarExit();
        } else {
            super.onBack();
        }
    }

    /**
     * Built by initProductCategoryListener before the first ProductSortRequest is created.
     */
    private ResponseListener<BaseResponseBean<CategoryBean>> productCategoryListener;// 全部分类响应
    private ResponseListener<BaseResponseBean<ArrayList<FirstCategoryDtoListBean>>> firstCategoryListener;
    private ResponseListener<BaseResponseBean<ArrayList<SecondCategoryDtoDtoListBean>>> secondCategoryListener;

    private Bitmap animateBitmap;

    /**
     * Task started by the last add event or broadcast; a new add event cancels it before starting
     * another.
     */
    private ShoppingcartUpdateTask shoppingcartUpdateTask;

    private ShoppingcartCommitListBean shoppingcartCommitListBean;

    /**
     * Merges GaldetorAmApplication.categoryProductBean into the cart when the update broadcast
     * arrives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.galdetor.mobile.shoppingcart.update".equals(action)) {
                // Acts only when needUpdateShoppingcart is set. The item to merge is taken from
                // GaldetorAmApplication.categoryProductBean.
                if (GaldetorAmApplication.needUpdateShoppingcart) {
                    shoppingcartUpdateTask = new ShoppingcartUpdateTask(
                            GaldetorAmApplication.categoryProductBean);
                    shoppingcartUpdateTask.execute();
                }
            }
        }
    };

    /**
     * Applies one cart change on the main thread in onPreExecute: checkProduct merges the item into
     * productListBeans and updateDB saves the list. onPostExecute then refreshes the cart views
     * and the total on the main thread, and closes the cart panel once the cart is empty. With a
     * null item only the pruning and saving happen.
     */
    private class ShoppingcartUpdateTask extends AsyncTask<Void, Void, Void> {

        CategoryProductBean itemBean;

        public ShoppingcartUpdateTask(CategoryProductBean itemBean) {
            this.itemBean = itemBean;
        }

        @Override
        protected void onPreExecute() {
            checkProduct(itemBean);
            updateDB();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void noway) {

            refreshShoppingcartFrameData();
            updateTotalPay();
            if (ListUtils.isEmpty(productListBeans)) {
                shoppingcarExit();
            }
        }
    }

    /**
     * Unregisters the EventBus subscriber and the broadcast receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Views are looked up in onCreate and initViews instead.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews(Bundle savedInstancee) {

    }

    /**
     * Builds the callback for ProductSortRequest: on data it rebuilds the lists, with a full view
     * build only for the first response, then scrolls and highlights the tab the intent asked for
     * or else the selected tab, and remembers the response. onFinish dismisses the loading dialog.
     */
    private void initProductCategoryListener() {
        productCategoryListener = new ResponseListener<BaseResponseBean<CategoryBean>>(this) {
            public void onSuccess(BaseResponseBean<CategoryBean> response) {
                Mlog.log("ProductSortActivity-全部分类请求返回值-response" + response);
                if (response != null) {
                    CategoryBean categoryBean = response.getData();
                    if (categoryBean != null) {
                        requestLayout(lastCategoryBean == null, categoryBean);
                        if (targetFirstPos >= 0
                                && !StringUtils.isEmpty(secondHsid)) {
                            // Adds the widths of all tabs before the target; with 200 px tabs and
                            // target 6 the sum is 1200, which on a 1080 px screen scrolls the
                            // strip to 1200.
                            int totalScrollX = 0;
                            for (int i = 0; i < targetFirstPos; i++) {
                                int width = firstProductContainer
                                        .getContainer().getChildAt(i)
                                        .findViewById(R.id.sub_radio_bt)
                                        .getMeasuredWidth();
                                totalScrollX += width;
                            }
                            if (totalScrollX >= getResources()
                                    .getDisplayMetrics().widthPixels) {
                                firstProductContainer
                                        .scrollTo(totalScrollX, 0);
                            }

                            firstProductContainer
                                    .changeTabTextColor(targetFirstPos);
                            // Reset so later responses highlight lastTypeIndex instead of the
                            // intent's tab.
                            targetFirstPos = -1;
                        } else {
                            // Before any pinned header has been reported the first tab counts as
                            // selected.
                            if (lastIndex == -1) {
                                lastTypeIndex = 0;
                            }
                            firstProductContainer
                                    .changeTabTextColor(lastTypeIndex);
                        }
                        // From now on requestLayout passes init false, so the views are not
                        // rebuilt.
                        lastCategoryBean = categoryBean;
                    }
                }
            };

            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        };
    }

    /**
     * Callback for FirstCategoryRequest: a non-empty result goes to refreshLvTitle and its first
     * entry is used to request its subcategories.
     */
    private void initfirstCategoryListener() {
        firstCategoryListener = new ResponseListener<BaseResponseBean<ArrayList<FirstCategoryDtoListBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<FirstCategoryDtoListBean>> response) {

                Mlog.log("ProductSortActivity-一级分类请求返回值-response" + response);

                if (response != null) {
                    ArrayList<FirstCategoryDtoListBean> listBeans = response.getData();
                    if (!ListUtils.isEmpty(listBeans)) {
                        refreshLvTitle(listBeans);
                        secondCategoryRequest(listBeans.get(0));
                    }
                }
            }

        };
    }

    /**
     * Callback for SecondCategoryRequest: a non-empty result goes to refreshRecycViewContent.
     */
    private void initSecondCategoryListener() {
        secondCategoryListener = new ResponseListener<BaseResponseBean<ArrayList<SecondCategoryDtoDtoListBean>>>(this) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<SecondCategoryDtoDtoListBean>> response) {

                Mlog.log("ProductSortActivity-二级分类请求返回值-response" + response);

                if (response != null) {
                    ArrayList<SecondCategoryDtoDtoListBean> listBeans = response.getData();
                    Mlog.log("ProductSortActivity-二级分类请求返回值-listBeans"
                            + listBeans);

                    if (!ListUtils.isEmpty(listBeans)) {
                        refreshRecycViewContent(listBeans);
                    }
                }
            }

        };
    }

    /**
     * Sends the category request only for a logged-in user, with the user id and the first-level
     * hsid; it is kept in request so the loading dialog can cancel it. Otherwise the login screen
     * opens and no request is sent.
     */
    private void productCategoryRequest(String cityCode, String hsid) {

        UserLoginService userLoginService = UserLoginService.getInstance(this);
        if (userLoginService.isLoginUser()) {
            request = new ProductSortRequest(cityCode, userLoginService
                    .getUserInfo().getUserId(), hsid, productCategoryListener);
            request.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(request);
        } else {
            GaldetorAmApplication.gotoLogin(this, "请登录后操作");
        }
    }

    /**
     * Queues a first-level category request for the city, answered through firstCategoryListener.
     */
    private void firstCategoryRequest(String cityCode) {

        FirstCategoryRequest request = new FirstCategoryRequest(cityCode,
                firstCategoryListener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Reloads the city code, then requests the subcategories of the given first-level entry by its
     * type and code.
     */
    private void secondCategoryRequest(FirstCategoryDtoListBean bean) {

        GaldetorAmApplication.readCityUserCode(this);
        String cityCode = GaldetorAmApplication.CityCode;
        String firstType = bean.getFirstType();
        String firstCode = bean.getFirstCode();
        
        SecondCategoryRequest request = new SecondCategoryRequest(cityCode,
                firstType, firstCode, secondCategoryListener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    private void refreshLvTitle(ArrayList<FirstCategoryDtoListBean> listBeans) {

        new ProductSortFirstLvAdapter(mInstance, listBeans);
    }

    /**
     * First-level categories: the application's shared list when the intent had extras, else the
     * first response's list; tab position i refers to entry i.
     */
    ArrayList<FirstCategoryBean> firstCategoryDto = new ArrayList<FirstCategoryBean>();

    private void refreshRecycViewContent(ArrayList<SecondCategoryDtoDtoListBean> listBeans) {
        Mlog.log("ProductSortActivity-refreshRecycViewContent-listBeans="
                + listBeans);
        new ProductSortSecondRlvAdapter(listBeans);

    }

    /**
     * 高度按第一个子项测量的LinearLayoutManager
     */
    public class MyLayoutManager extends LinearLayoutManager {

        public MyLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                int heightSpec) {

            // After the default measure the height becomes the first item's measured height and
            // the width the spec size, so with three 80 px rows the layout is 80 px tall; with no
            // items the default measurement stays.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            final int itemCount = state.getItemCount();
            if (itemCount > 0) {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = view.getMeasuredHeight();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            }
        }
    }

    /**
     * The custom action bar is installed when the options menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        productSortActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    
    /**
     * Replaces the action bar with a full-width custom layout: search opens HomepageSearchActivity
     * with "fromHome" false, the left area finishes the activity and the right area shows the call
     * dialog.
     */
    private void productSortActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);

        // set the top level view
        LayoutInflater mInflater = LayoutInflater.from(this);
        View v = mInflater.inflate(R.layout.actionbar_product_sort, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        actionbar_product_sort_tv_left_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_product_sort_tv_right_container = v.findViewById(R.id.actionbar_product_sort_tv_right_container);
        actionbar_product_sort_tv_right = (TextView) v.findViewById(R.id.actionbar_product_sort_tv_right);
        actionbar_product_sort_ll_search = v.findViewById(R.id.actionbar_product_sort_ll_search);

        actionbar_product_sort_ll_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductSortActivity.this, HomepageSearchActivity.class);
                intent.putExtra("fromHome", false);
                ProductSortActivity.this.startActivity(intent);
            }
        });
        
        // actionbar 设置自定义布局
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);

        // The custom view's parent is cast to Toolbar and its insets are cleared so the custom
        // layout reaches both edges.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        actionbar_product_sort_tv_left_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductSortActivity.this.finish();

            }
        });

        actionbar_product_sort_tv_right_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersoncenterCallDialogFragment newFragment = new PersoncenterCallDialogFragment();
                newFragment.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * Opens the product list for the third-level category carried by the event, with empty
     * "secondType" and "productCode" extras.
     */
    public void onEventMainThread(ProductSortSecondRlvGvEvent event) {
    	this.event = event;
        if (event != null) {
        	ThreeCategoryDtoDtoListBean bean = event.getBean();
        	Intent intent = new Intent(
                    "com.galdetor.mobile.am.productlist.ProductListActivity");
            Bundle bundle = new Bundle();
            bundle.putString("secondType", "");
            bundle.putString("threeType", bean.getThreeType());
            bundle.putString("productCode", "");
            intent.putExtras(bundle);
            mInstance.startActivity(intent);
        }

    }
}
