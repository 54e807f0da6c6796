/*
 * Shows the locally stored shopping cart, lets the user remove items, and submits the cart for
 * checkout. The cart is kept in shared preferences under "productList" as records joined by "xx",
 * each made of ten "yy"-separated fields. initData parses that string into productListBeans on a
 * background task, and updateDB writes the list back. Every change goes through
 * ShoppingcartUpdateTask, which edits the list, saves it, then refreshes the count, total, button
 * state and empty view; changes come from an item delete, clear-all, or a ShoppingcartAddEvent
 * from the event bus. Checkout sends the stored items to the server, drops any SKUs the reply
 * rejects, and opens the order submission page.
 */
package com.galdetor.mobile.am.shoppingcart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.LoginBindActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.shoppingcart.adapter.ShoppingcartProductAdapter;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class ShoopingcartDisplayActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ListView shoppingcaProductList;
    /**
     * In-memory cart. The adapter is given this same list, so changing it and then calling
     * notifyDataSetChanged is what updates the ListView.
     */
    private ArrayList<CategoryProductBean> productListBeans = new ArrayList<>();
    private TextView local_shoppingcart_account;
    protected View empty_container;
    private Button local_shoppingcart_ok;
    private ShoppingcartProductAdapter productAdapter;
    private Dialog commitDialog;
    /**
     * The most recent update task started by an event, kept so that a newer event can cancel it.
     */
    private ShoppingcartUpdateTask shoppingcartUpdateTask;
    /**
     * Kept so that dismissing the checkout dialog can cancel a request that is still in flight.
     */
    private AddCartRequest addCartRequest;
    protected Dialog loadingDialog;
    /**
     * The server reply from checkout. Its error SKU ids decide which items are pruned, and it is
     * passed on to the order page.
     */
    private AddCartCallbackBean addCartCallbackBean;
    /**
     * Items sent at checkout. Rejected SKUs are removed from it before it is handed on as the
     * freight list.
     */
    private ShoppingcartCommitListBean shoppingcartCommitListBean;
    /**
     * Used as the default for getString. A missing key then splits into one empty record, which
     * fails the ten-field check and leaves the cart empty.
     */
    private String initialProductList = "";

    /**
     * Left empty on purpose; views are bound by the no-argument initViews once the stored cart has
     * been loaded.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingcart_product_layout);
        empty_container = findViewById(R.id.empty_container);
        // Tapping the empty-cart text opens the sort page and closes the cart.
        empty_container.findViewById(R.id.empty_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaldetorAmApplication.gotoSortPage(ShoopingcartDisplayActivity.this);
                finish();
            }
        });
        // The dialog stays up until ShoppingcartInitTask finishes; onDestroy also dismisses it.
        loadingDialog = FrameUtils.createLoadingDialog(this, "正在加载...");
        loadingDialog.show();
        // Registered before loading so that ShoppingcartAddEvent posts reach onEventMainThread; it
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        new ShoppingcartInitTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Mlog.log("oncreate---onCreateOptionsMenu");
        // The custom action bar is built here, when the menu is created, and not in onCreate.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the action bar with the actionbar_home layout. It hides the left, search, right and
     * cart views, shows the delete and back controls, and sets a fixed title.
     */
    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);// 不显示阴影
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        v.findViewById(R.id.actionbar_home_tv_left_container).setVisibility(View.GONE);
        v.findViewById(R.id.actionbar_home_ll_search).setVisibility(View.GONE);
        // 删除
        View actionbar_home_delete_container = v.findViewById(R.id.actionbar_home_delete_container);
        actionbar_home_delete_container.setVisibility(View.VISIBLE);
        // 购物车
        View actionbar_home_tv_shoppingcart = v.findViewById(R.id.actionbar_home_tv_shoppingcart);
        View actionbar_home_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_home_tv_right_container.setVisibility(View.GONE);
        actionbar_home_tv_title.setText("购物车");
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_home_tv_shoppingcart.setVisibility(View.GONE);

        actionbar_home_delete_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming clears the in-memory cart and saves the empty list.
                        removeAllProduct();
                    }
                };
                DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                // The confirmation only appears when the cart has items, so on an empty cart the
                // delete control does nothing.
                if (!ListUtils.isEmpty(productListBeans)) {
                    Dialog alertDialog = FrameUtils.createAlertDialog(ShoopingcartDisplayActivity.this, "是否删除全部商品?",
                            getString(R.string.dialog_confirm_btn_msg), getString(R.string.dialog_cancel_btn_msg),
                            okClickListener, cancleClickListener);
                    alertDialog.show();
                }
            }
        });
        // Back is handled by this activity's onClick, which finishes the activity.
        actionbar_back_container.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);

        ((Toolbar) bar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // commitDialog's dismiss listener also cancels any pending checkout request.
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_container:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the background thread of ShoppingcartInitTask and appends to productListBeans. Field
     * order is name, skuId, productCode, middlePrice, count, imageUrl, parameter, tempParameter,
     * unit, skuCode. For example, "TeayyS1yyP1yy9.5~12yy2yyimgyyc=red/s=Lyytyyboxyyk1" gives one
     * bean with count 2 and price "9.5~12".
     */
    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
        initialProductList = sharedPreferences.getString("productList", initialProductList);
        totalNum = 0;
        String[] productList = initialProductList.split("xx");
        for (int i = 0; i < productList.length; i++) {
            // The -1 limit keeps trailing empty fields, so a record whose last fields are blank
            // still has ten entries. Records with fewer fields are skipped without notice.
            String[] productDetail = productList[i].split("yy", -1);
            if(productDetail.length >= 10){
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
                    // A count that is not a number becomes 0 instead of aborting the load.
                    productListBean.setCount(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    productListBean.setCount(0);
                }
                productListBeans.add(productListBean);
                
                // totalNum is summed here during loading and again in refreshShoppingcartFrameData
                // after each change.
                totalNum += productListBean.getCount();
            }

        }
    }

    /**
     * Only the part of middlePrice before "~" is used, so a price range counts at its lower bound:
     * "9.5~12" with count 2 adds 19.0. A price that is not a number throws NumberFormatException.
     * The method needs the views assigned in initViews.
     */
    private void updateTotalPay() {
        double totalPrice = 0;
        for (CategoryProductBean productListBean : productListBeans) {
            String price = productListBean.getMiddlePrice().split("~")[0];
            totalPrice = totalPrice + productListBean.getCount() * Double.parseDouble(price);
        }
        local_shoppingcart_account.setText("¥" + PriceUtils.priceFormatPoint(totalPrice));
        // The checkout label shows the item count in brackets only when the count is non-zero.
        if (totalNum != 0) {
            local_shoppingcart_ok.setText("去结算(" + totalNum + ")");
        } else {
            local_shoppingcart_ok.setText("去结算");
        }
    }

    /**
     * Loads the stored cart off the main thread, then binds the views on the main thread. The
     * order in onPostExecute matters: updateTotalPay and updateCurrentPage use views that
     * initViews assigns.
     */
    private class ShoppingcartInitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            initData();
            return null;
        }

        @Override
        protected void onPostExecute(Void noway) {
            initViews();
            updateTotalPay();
            // Closes the loading dialog shown in onCreate.
            loadingDialog.dismiss();
            updateCurrentPage();
        }

    }

    private void initViews() {
        local_shoppingcart_account = (TextView) findViewById(R.id.local_shoppingcart_account);
        TextView local_shoppingcart_account = (TextView) findViewById(R.id.local_shoppingcart_account);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        local_shoppingcart_account.setTypeface(fontFace);
        // The adapter shares productListBeans, and its per-row delete callback goes to
        // removeProduct.
        productAdapter = new ShoppingcartProductAdapter(this, productListBeans);
        productAdapter.setShoppingPage(true);
        productAdapter.setShoppingItemDeleteListener(new ShoppingcartProductAdapter.ShoppingItemDeleteListener() {

            @Override
            public void onDeleteItemClick(CategoryProductBean productListBean) {
                removeProduct(productListBean);
            }
        });
        shoppingcaProductList = (ListView) findViewById(R.id.shoppingcart_product_list);
        shoppingcaProductList.setAdapter(productAdapter);

        local_shoppingcart_ok = (Button) findViewById(R.id.local_shoppingcart_ok);
        local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checkout has three paths. A logged-in user with no stored mobile number goes to
                // the bind page, a guest goes to login, and only a logged-in user with a mobile
                // number reaches commitShoppingcart.
                if (UserLoginService.getInstance(ShoopingcartDisplayActivity.this).isLoginUser()
                        && StringUtils.isEmpty(SharePrefUtils.getMobile())) {
                    startActivity(new Intent(ShoopingcartDisplayActivity.this, LoginBindActivity.class));
                } else if (!UserLoginService.getInstance(ShoopingcartDisplayActivity.this).isLoginUser()) {
                    GaldetorAmApplication.gotoLogin(ShoopingcartDisplayActivity.this, null);
                } else {
                    commitShoppingcart();
                }
            }
        });
        // Sets totalNum and the checkout button's enabled state once the list is bound.
        refreshShoppingcartFrameData();
    }

    /**
     * Builds the checkout payload from the stored preferences string, not from productListBeans,
     * so it reflects the last saved state.
     */
    private void commitShoppingcart() {
        commitDialog = FrameUtils.createLoadingDialog(ShoopingcartDisplayActivity.this, "结算跳转...");
        // Dismissing the dialog for any reason cancels addCartRequest. That includes the dismiss
        // in onFinish after the reply and the one in onDestroy.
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
        ArrayList<ShoppingcartCommitBean> shoppingcartCommitBeans = new ArrayList<ShoppingcartCommitBean>();
        SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);

        String commitProduts = sharedPreferences.getString("productList", "");
        String[] productArray = commitProduts.split("xx");
        for (int i = 0; i < productArray.length; i++) {
            String[] productDetail = productArray[i].split("yy", -1);
            if(productDetail.length >= 10){
                ShoppingcartCommitBean productListBean = new ShoppingcartCommitBean();
                productListBean.setSkuId(productDetail[1]);
                // Reduces the parameter to its keys. "color=red/size=L" becomes
                // "color=red|size=L", and each "key=value" part adds its key, giving
                // "color|size|". Parts without "=" or with an empty key are dropped.
                String parameter = productDetail[6].replace("/", "|");
                if(parameter == null){
                    parameter = "";
                }
                String targetParameter = "";
                if(!StringUtils.isEmpty(parameter)){
                    // "[|]" is used because split takes a regex, and a bare "|" would match the
                    // empty string.
                    String[] sp1 = parameter.split("[|]");
                    if(sp1 != null && sp1.length > 0){
                        for(String attr : sp1){
                            if(attr.contains("=")){
                                String[] sp2 = attr.split("=");
                                if(sp2.length > 0){
                                    String attr2 = sp2[0];
                                    if(!StringUtils.isEmpty(attr2)){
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
                    // A quantity that is not a number is sent as 0.
                    productListBean.setQty(Integer.parseInt(productDetail[4]));
                } catch (Exception e) {
                    productListBean.setQty(0);
                }
                shoppingcartCommitBeans.add(productListBean);
            }
        }
        shoppingcartCommitListBean.setFreightList(shoppingcartCommitBeans);
        UserLoginService userLoginService = UserLoginService.getInstance(this);
        // Login is checked again here. A guest has the dialog closed and is sent to login.
        if (userLoginService.isLoginUser()) {
            requestShoppingcartCommit(GaldetorAmApplication.CityCode, userLoginService.getUserInfo().getUserId(),
                    shoppingcartCommitListBean, new ResponseListener<BaseResponseBean<AddCartCallbackBean>>(this) {

                        @Override
                        public void onSuccess(BaseResponseBean<AddCartCallbackBean> response) {
                            // Only a non-null response moves on to pruning; onFinish closes the
                            // dialog in every case.
                            if (response != null) {
                                addCartCallbackBean = response.getData();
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
            GaldetorAmApplication.gotoLogin(this, null);
        }
    }

    /**
     * Always returns true. The request is flagged for a forced update and added to
     * NetroidManager's queue, and the reply goes to listener. addCartRequest is stored so the
     * dialog can cancel it.
     */
    private boolean requestShoppingcartCommit(String cityCode, String userId, ShoppingcartCommitListBean bean,
            Listener<BaseResponseBean<AddCartCallbackBean>> listener) {
        addCartRequest = new AddCartRequest(cityCode, userId, bean, listener);
        // 强制更新
        addCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(addCartRequest);
        return true;
    }

    /**
     * For each SKU id the server rejects, every cart entry with that id is removed, its name is
     * added to a toast message, and the id is dropped from the payload.
     */
    private void checkLocalShoppingcart() {
        String[] errorIds = addCartCallbackBean != null ? addCartCallbackBean.getErrorSkuId() : null;
        // Iterates over a copy because removeProduct changes productListBeans inside the loop.
        ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(productListBeans);
        String products = "";
        for (String id : errorIds != null ? errorIds : new String[0]) { // 移除不正确的skuid
            Iterator<CategoryProductBean> iterator = tempProductBeans.iterator();
            while (iterator.hasNext()) {
                CategoryProductBean bean = iterator.next();
                if (bean.getSkuId() != null && bean.getSkuId().equals(id)) {
                    // Each call starts its own ShoppingcartUpdateTask, which saves the list and
                    // refreshes the screen.
                    removeProduct(bean);
                    products += bean.getProductName() + "  ";
                }
            }
            shoppingcartCommitListBean.removeSku(id);
        }
        if (errorIds != null && errorIds.length > 0) {
            ToastUtils.show(ShoopingcartDisplayActivity.this, " 已删除下架产品 " + products, Toast.LENGTH_LONG);
        }
        // Only a non-empty remaining cart opens OrderSubmitFragment. It receives the reply as
        // "bean" and the pruned payload as "freightbean"; otherwise a toast reports an empty cart.
        if (!ListUtils.isEmpty(productListBeans)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", addCartCallbackBean);
            bundle.putSerializable("freightbean", shoppingcartCommitListBean);
            FrameUtils.openFrameSecondLevelActivity(this, OrderSubmitFragment.class, bundle);
        } else {
            // 购物车空空如也
            ToastUtils.show(ShoopingcartDisplayActivity.this, " 购物车空空如也无法结算 ");
        }

    }

    @Override
    public void onBack() {
        super.onBack();
    }

    // 移除商品
    private void removeProduct(CategoryProductBean listBean) {

        // Removes only the first entry whose skuId matches and whose tempParameter equals the
        // argument's. A null tempParameter on the argument matches any entry. The index taken from
        // the copy is still valid in productListBeans because the loop breaks right after the one
        // removal.
        ArrayList<CategoryProductBean> tempCategoryProductBeans = new ArrayList<CategoryProductBean>(productListBeans);
        for (int i = 0; i < tempCategoryProductBeans.size(); i++) {
            CategoryProductBean currentBean = tempCategoryProductBeans.get(i);
            if (listBean.getSkuId().equals(currentBean.getSkuId())) {
                if(listBean.getTempParameter() == null 
                        || listBean.getTempParameter().equals(currentBean.getTempParameter())){
                    productListBeans.remove(i);
                    break;
                }
            }
        }
        // A null item makes the task's checkProduct do nothing, so the task only saves and
        // refreshes.
        new ShoppingcartUpdateTask(null).execute();
    }

    private void removeAllProduct() {
        productListBeans.clear();
        // Notifying here empties the ListView straight away, before the update task refreshes.
        productAdapter.notifyDataSetChanged();
        new ShoppingcartUpdateTask(null).execute();
    }

    // 验证商品
    private void checkProduct(CategoryProductBean listBean) {
        // Replaces the first entry with the same skuId, and the same tempParameter when the
        // incoming one is non-null, with the event's bean and its count. If nothing matches, the
        // bean is appended. Runs on the main thread.
        if (listBean != null) {
            ArrayList<CategoryProductBean> tempCategoryProductBeans = new ArrayList<CategoryProductBean>(productListBeans);
            for (int i = 0; i < productListBeans.size(); i++) {
                CategoryProductBean currentBean = productListBeans.get(i);
                if (listBean.getSkuId().equals(currentBean.getSkuId())) {
                    if(listBean.getTempParameter() == null 
                            || listBean.getTempParameter().equals(currentBean.getTempParameter())){
                        productListBeans.set(i, listBean);
                        return;
                    }
                    
                }
            }
            productListBeans.add(listBean);
        }
    }

    /**
     * Called by EventBus on the main thread. execute runs onPreExecute synchronously, so an
     * earlier task has already changed the list and saved it. Cancelling that task only skips its
     * onPostExecute refresh, which the new task repeats.
     */
    public void onEventMainThread(ShoppingcartAddEvent event) {
        if (event != null) {
            if (shoppingcartUpdateTask != null && !shoppingcartUpdateTask.isCancelled()) {
                shoppingcartUpdateTask.cancel(true);
                shoppingcartUpdateTask = null;
            }
            CategoryProductBean itemBean = event.getListBean();
            shoppingcartUpdateTask = new ShoppingcartUpdateTask(itemBean);
            shoppingcartUpdateTask.execute();
        }
    }

    /**
     * Sum of item counts in the cart. It drives the checkout label and whether checkout is
     * enabled.
     */
    private int totalNum = 0;
    
    private void refreshShoppingcartFrameData(){
        totalNum = 0;
        // Notifies the adapter first, then recounts from the current list.
        productAdapter.notifyDataSetChanged();
        for (CategoryProductBean bean : productListBeans) {
            totalNum += bean.getCount();
        }
        refreshLocalShoppingBar();
        
    }

    private void refreshLocalShoppingBar() {
        // Checkout is enabled only when the total count is positive, and the button colour changes
        // to match.
        if (totalNum > 0) {
                local_shoppingcart_ok.setEnabled(true);
                local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
        } else {
            local_shoppingcart_ok.setEnabled(false);
            local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
        }

    }

    /**
     * All real work runs on the main thread. onPreExecute merges the item and writes preferences,
     * doInBackground does nothing, and onPostExecute refreshes the count, total and page.
     */
    private class ShoppingcartUpdateTask extends AsyncTask<Void, Void, Void> {
        CategoryProductBean itemBean;

        public ShoppingcartUpdateTask(CategoryProductBean itemBean) {
            super();
            this.itemBean = itemBean;
        }

        @Override
        protected void onPreExecute() {
            // The merge must come before the write so that the saved string includes the change.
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
            updateCurrentPage();
        }

    }

    /**
     * An empty cart hides the list and shows the clickable empty-cart text in its place.
     */
    private void updateCurrentPage() {
        if (ListUtils.isEmpty(productListBeans)) {
            shoppingcaProductList.setVisibility(View.GONE);
            empty_container.setVisibility(View.VISIBLE);
            ((TextView) empty_container.findViewById(R.id.empty_text)).setText(StringSpannableUtils.getSpannableString(this,
                    "购物车空空如也,", "  立即购买", " ", R.color.app_black_color, R.color.app_orange_color));
        } else {
            shoppingcaProductList.setVisibility(View.VISIBLE);
            empty_container.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the cart back into the "productList" string, with fields in the order initData reads
     * them. Entries with an empty name or a count of 0 are not written, so they are gone on the
     * next load. Writes use commit, which is synchronous.
     */
    private void updateDB() {
        StringBuffer buffer = new StringBuffer();
        String productSplist = "xx";
        String productintenalSplit = "yy";
        if (ListUtils.isEmpty(productListBeans)) {
            SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("productList", "");
            editor.commit();
        } else {
            // Iterates over a copy of the list.
            ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(productListBeans);
            for (CategoryProductBean bean : tempProductBeans) {
                if (!StringUtils.isEmpty(bean.getProductName()) && bean.getCount() != 0) {
                    buffer.append(bean.getProductName() + productintenalSplit + bean.getSkuId() + productintenalSplit
                            + bean.getProductCode() + productintenalSplit + bean.getMiddlePrice() + productintenalSplit + bean.getCount()
                            + productintenalSplit + bean.getImageUrl() + productintenalSplit + bean.getParameter()
                            + productintenalSplit + bean.getTempParameter() + productintenalSplit + bean.getUnit() + productintenalSplit + bean.getSkuCode() + productSplist);
                }
            }
        }

        SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Every record ends with "xx", so the last two characters are cut off: "...yyk1xx" becomes
        // "...yyk1". A buffer of two characters or fewer is stored as "".
        if (buffer.length() > 2) {
            buffer.replace(buffer.length() - 2, buffer.length(), "");
            
            editor.putString("productList", buffer.toString());
            editor.commit();
        } else {
            editor.putString("productList", "");
            editor.commit();
        }
    }

}
