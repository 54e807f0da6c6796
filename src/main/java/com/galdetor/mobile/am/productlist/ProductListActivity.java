/*
 * Shows a product search or category result list with a local shopping cart beside it. Search
 * filters (category, keyword, brand, price range and sort order) live in fields, and
 * requestProductList passes them to a ProductListRequest. Its listener replaces the shown results,
 * refills the brand list and reruns initData, so each result row shows the count held in the cart.
 * The cart lives in productListBeans and is mirrored as a delimited string in the "productList"
 * shared preference; ShoppingcartUpdateTask merges a change, rewrites that string and redraws the
 * cart frame and total. Checkout parses the stored string again, posts it with AddCartRequest and
 * opens the order page.
 */
package com.galdetor.mobile.am.productlist;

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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Selection;
import android.text.Spannable;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.LoginBindActivity;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.productlist.bean.ProductListBean;
import com.galdetor.mobile.am.productlist.event.ProductListAddShoppingCartEvent;
import com.galdetor.mobile.am.productlist.request.ProductListRequest;
import com.galdetor.mobile.am.productsort.adapter.ShoppingFrameLayout;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameAdapter;
import com.galdetor.mobile.am.productsort.adapter.ShoppingcartFrameList;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.productsort.event.ShoppingcartAddEvent;
import com.galdetor.mobile.am.search.HomepageSearchActivity;
import com.galdetor.mobile.am.shoppingcart.BuyNowShoppingCartDialogFragment;
import com.galdetor.mobile.am.shoppingcart.ShoppingCartFragment;
import com.galdetor.mobile.am.shoppingcart.adapter.ProductListSuperAdapter;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ProductListSuperBean;
import com.galdetor.mobile.am.shoppingcart.bean.RequestAddShoppingCartBean;
import com.galdetor.mobile.am.shoppingcart.bean.RequestAddShoppingCartBeanItem;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;
import com.galdetor.mobile.am.shoppingcart.request.GetCartListRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果列表
 */
public class ProductListActivity extends BaseActionBarActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String TAG = ProductListActivity.class.getSimpleName();
	public static final String ACTION = "com.galdetor.mobile.am.productlist.ProductListActivity";
	/**
	 * Bundle keys read by initBundle. The search box click writes SECOND_TYPE, THREE_TYPE and
	 * PRODUCT_CODE back into the bundle it sends to HomepageSearchActivity.
	 */
	public static final String SECOND_TYPE = "secondType";
	public static final String THREE_TYPE = "threeType";
	public static final String PRODUCT_CODE = "productCode";
	/**
	 * Key whose value initBundle copies into category, the category id passed to every list
	 * request.
	 */
	public static final String HSID = "hsid";

	/**
	 * Filter bar container. onClick walks every child and casts the view with id sub_radio_bt to
	 * RadioButton, so each child must contain such a view.
	 */
	private ViewGroup activity_product_list_content; // 列表查询条件栏

	/**
	 * This activity, kept as a field so anonymous listeners can pass it as the Context for
	 * intents, login checks and dialogs.
	 */
	public Activity mInstances = this;

	private TextView activity_product_list_title_price_up;

	private TextView activity_product_list_title_tv_brand_filter_label;// 品牌查询条件文本
	private TextView activity_product_list_title_tv_price_filter_label; // 价格查询条件文本
	private TextView activity_product_list_title_tv_price_sort_label; // 价格排序条件文本

	private TextView activity_product_list_title_auth;// 认证文本

	private View activity_product_list_title_tv_brand_filter;// 品牌区域
	private View activity_product_list_title_tv_price_filter; // 价格区域
	private View activity_product_list_title_tv_price_sort; // 排序区域

	// 品牌、价格、排序图标
	private ImageView activity_product_list_title_tv_brand_filter_icon;
	private ImageView activity_product_list_title_tv_price_filter_icon;
	private ImageView activity_product_list_title_tv_price_sort_icon;

	private ImageView back_to_top;

	private EditText activity_product_list_options_item_et_minprice; // 最低价格输入框
	private EditText activity_product_list_options_item_et_maxprice; // 最高价格输入框

	private Button activity_product_list_options_item_price_area_top_left;
	private Button activity_product_list_options_item_price_area_top_middle;
	private Button activity_product_list_options_item_price_area_top_right;
	private Button activity_product_list_options_item_price_area_bottom_left;
	private Button activity_product_list_options_item_price_area_bottom_middle;
	private Button activity_product_list_options_item_price_area_bottom_right;
	private Button activity_product_list_options_item_price_confirm_bt; // 确认按钮

	private PopupWindow optionsTypePopupWindow;
	private PopupWindow popupWindow;

	private View activity_product_select_area; // 显示选择框
	private AddAdapter mPopAdapter;

	/**
	 * Starts false. The first tap on the sort tab flips it to true and sorts descending, and the
	 * next tap flips it back to ascending.
	 */
	private boolean priceSort; // true 为降序，false 为升序

	/**
	 * Width of the sort popup opened by showPopUp. It stays 0 until findViews computes it from the
	 * screen width.
	 */
	int windowWidth = 0;

	private GridView gridView;
	private BrandAdapter brandAdapter;
	/**
	 * Brand names from the latest list response. BrandAdapter holds this same list object, so
	 * clearing and refilling it changes what the brand grid shows.
	 */
	private ArrayList<String> brands = new ArrayList<String>();
	/**
	 * Current search results. onSuccess reassigns this field to the response list, and initData
	 * then rebuilds ProductListSuperAdapter around the new reference through initViews().
	 */
	private ArrayList<CategoryProductBean> productListSuperBeans = new ArrayList<CategoryProductBean>();
	/**
	 * Maps skuId to the cart count shown on each result row. It is shared with
	 * ProductListSuperAdapter, and 0 means the sku is not in the cart.
	 */
	private HashMap<String, Integer> hsidMap = new HashMap<String, Integer>();

	/**
	 * Rows keyed "itemType", rebuilt from brands each time the brand popup opens.
	 */
	private ArrayList<HashMap<String, String>> brandList = new ArrayList<HashMap<String, String>>();
	private ListView productListView; // 显示条目
	private ProductListSuperAdapter productListSuperAdapter;

	/**
	 * Most recent list request built by requestProductList. Its results reach the activity through
	 * listRequestListener, which initProductListListener creates.
	 */
	private ProductListRequest productListRequest;
	private ResponseListener<BaseResponseBean<ProductListSuperBean>> productListListener;
	private ProductListRequest.ProductListRequestListener listRequestListener;

	private Dialog loadingDialog; // 加载对话框

	/**
	 * Last add-to-cart event handled by the main-thread event handler.
	 */
	private ProductListAddShoppingCartEvent event;

	private RequestAddShoppingCartBean requestAddShoppingCarBean;
	/**
	 * Static, so the values outlive this instance and stay set across instances until initBundle
	 * overwrites them. secondType is shown as the action bar category title.
	 */
	private static String secondType, threeType;
	private static String productCode;
	/**
	 * Category id from the bundle. initBundle copies it into category.
	 */
	private static String hsid = "";

	/**
	 * Full-window overlay created for each fly-to-cart animation and removed again when that
	 * animation ends.
	 */
	private ViewGroup anim_mask_layout; // 动画层

	private View actionbar_product_list_tv_left_container; // 返回按钮区域
	private LinearLayout actionbar_product_list_ll_search; // 搜索框
	private View actionbar_product_list_tv_type_container; // 类别区域
	private TextView actionbar_product_list_tv_type; // 类别
	private TextView actionbar_product_list_tv_search; // 搜索关键字
	private View actionbar_product_list_ll_right;
	private RoundIndicator actionbar_product_list_tv_right;

	/**
	 * Cart count request and its listener. initCartItem creates the listener before
	 * requestCartItem sends the request.
	 */
	private GetCartListRequest getCartListrequest;
	private ResponseListener<BaseResponseBean<ArrayList<ShoppingCartItemBean>>> getCarListlistener;

	// 搜索关键字
	private String keyword;
	// 标记大分类id
	private String category = "";
	// 排序字段名称
	private String orderByName;
	// 排序方式
	private String orderByType = "desc";

	// 品牌筛选
	private String brandName = "";
	// 最低 minPrice
	private String minPrice = "0";
	// 最高 maxPrice
	private String maxPrice = String.valueOf(Integer.MAX_VALUE);

	/**
	 * Text put into the max price field on first open, and whenever the chosen maximum is above
	 * 1000.
	 */
	private String noLimit = "1000000";

	private ListView list;

	/**
	 * The local cart, in insertion order. An entry is identified by skuId plus tempParameter, and
	 * a null tempParameter on the probe matches any entry with that sku. ShoppingcartFrameAdapter
	 * shares this list.
	 */
	private ArrayList<CategoryProductBean> productListBeans = new ArrayList<CategoryProductBean>();
	/**
	 * Sum of all cart counts. initData and refreshShoppingcartFrameData rebuild it from zero.
	 */
	private int totalNum = 0;

	private Button local_shoppingcart_ok;
	private TextView local_shoppingcart_account;
	private View local_shoppingcart_frame;
	private ShoppingFrameLayout shoppingcart_frame;
	private ShoppingcartFrameList shoppingcart_frame_list;
	// 购物车 适配器
	private ShoppingcartFrameAdapter shoppingcartFramAdapter;
	/**
	 * Set true when the enter animation starts and false when the exit animation starts, so a
	 * second tap during an animation does not start the same transition twice.
	 */
	private boolean isShoppingcartDisplay;
	private RoundIndicator local_shoppingcart_icon;
	/**
	 * Small scaled bitmap created in initViews() and used as the flying image for
	 * ShoppingcartAddEvent.
	 */
	private Bitmap animateBitmap; // 动画图片

	private AddCartCallbackBean addCartCallbackBean;
	private ShoppingcartCommitListBean shoppingcartCommitListBean;

	/**
	 * Sums count times the first price of each item's middlePrice range. Example: items "12.5~15"
	 * with count 2 and "3" with count 1 give 25.0 + 3.0 = 28.0, shown after a yuan sign.
	 */
	private void updateTotalPay() {
		double totalPrice = 0;
		for (CategoryProductBean productListBean : productListBeans) {
			// "12.5~15" gives "12.5"; a price with no "~" is used whole; an empty price splits to
			// one empty part, which becomes "0.0" below.
			String price = productListBean.getMiddlePrice().split("~")[0];
			if (StringUtils.isEmpty(price)) {
				price = "0.0";
			}
			double priceDouble = Double.parseDouble(price);
			totalPrice += productListBean.getCount() * priceDouble;
		}
		local_shoppingcart_account.setText("\u00a5" + PriceUtils.priceFormatPoint(totalPrice));
	}

	/**
	 * Writes the cart to the "productList" preference. Each item is ten fields joined by "yy", and
	 * items are joined by "xx". The field order is name, skuId, productCode, middlePrice, count,
	 * imageUrl, parameter, tempParameter, unit, skuCode; initData and commitShoppingcart read back
	 * by these indexes. Items with an empty name or a zero count are not written. Zero-count items
	 * are also dropped from the cart, and their hsidMap entry is reset to 0.
	 */
	private void updateDB() {
		StringBuffer buffer = new StringBuffer();
		// Item and field markers. Field values must not contain them, because readers split on
		// them.
		String productSplist = "xx";
		String productintenalSplit = "yy";
		// An empty cart stores "". The final block below stores "" again, because the buffer is
		// still empty.
		if (ListUtils.isEmpty(productListBeans)) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("productList", "");
			editor.commit();
		} else {
			// Iterates a copy because matching entries are removed from productListBeans inside
			// the loop.
			ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(
					productListBeans);
			for (CategoryProductBean bean : tempProductBeans) {
				if (StringUtils.isEmpty(bean.getProductName())
						|| bean.getCount() == 0) {
					// An item with an empty name but a nonzero count is left in the list and only
					// skipped when writing.
					if (bean.getCount() == 0) {

						// A fresh copy on each pass keeps index i equal to the position in
						// productListBeans. The loop breaks right after its single removal, so no
						// later index is used.
						ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(
								productListBeans);
						for (int i = 0; i < tempCategoryBeans.size(); i++) {
							CategoryProductBean currentBean = tempCategoryBeans
									.get(i);
							if (bean.getSkuId() != null
									&& bean.getSkuId().equals(
											currentBean.getSkuId())) {
								if (bean.getTempParameter() == null
										|| bean.getTempParameter().equals(
												currentBean.getTempParameter())) {
									productListBeans.remove(i);
									hsidMap.put(bean.getSkuId(), 0);
									break;
								}
							}
						}
					}
				} else {
					// Each record ends with "xx". The trailing marker is cut off before saving.
					buffer.append(bean.getProductName() + productintenalSplit
							+ bean.getSkuId() + productintenalSplit
							+ bean.getProductCode() + productintenalSplit
							+ bean.getMiddlePrice() + productintenalSplit
							+ bean.getCount() + productintenalSplit
							+ bean.getImageUrl() + productintenalSplit
							+ bean.getParameter() + productintenalSplit
							+ bean.getTempParameter() + productintenalSplit
							+ bean.getUnit() + productintenalSplit
							+ bean.getSkuCode() + productSplist);

				}
			}
		}

		SharedPreferences sharedPreferences = getSharedPreferences(
				GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Drops the last "xx". Example: "AyyB...yyKxx" becomes "AyyB...yyK". Any written record
		// makes the buffer longer than two characters.
		if (buffer.length() > 2) {
			buffer.replace(buffer.length() - 2, buffer.length(), "");
			editor.putString("productList", buffer.toString());
			editor.commit();
		} else {
			editor.putString("productList", "");
			editor.commit();
		}
	}

	/**
	 * Opens the cart frame only while it is hidden. Zero-count items are removed first, which also
	 * starts a ShoppingcartUpdateTask that rewrites the preference. An empty cart shows a toast
	 * instead of the frame.
	 */
	private void shoppingcarEnter() {
		if (!isShoppingcartDisplay) {
			// 查找并去除空项
			removeEmptProductItem();
			if (ListUtils.isEmpty(productListBeans)) {
				ToastUtils.show(this, "购物车空空如也");
			} else {
				// Stops any running exit animation so its end callback does not hide the frame
				// after this enter begins.
				shoppingcart_frame.clearAnimation();
				Animation loadAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.shoppingcart_enter_anim);
				loadAnimation.setAnimationListener(new Animation.AnimationListener() {
					// 动画开始时
					@Override
					public void onAnimationStart(Animation animation) {
						shoppingcart_frame.setVisibility(View.VISIBLE);
						isShoppingcartDisplay = true;
					}

					// 动画结束时
					@Override
					public void onAnimationEnd(Animation animation) {
					}

					// 动画重复时
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				// setAnimation plus startNow starts the animation at once. The frame becomes
				// visible and the flag is set in onAnimationStart.
				shoppingcart_frame.setAnimation(loadAnimation);
				loadAnimation.startNow();
			}
		}
	}

	/**
	 * Closes the cart frame only while it is shown. The flag clears at animation start, and the
	 * frame hides at the end. The result rows are then redrawn so their counts match edits made in
	 * the frame.
	 */
	private void shoppingcarExit() {
		if (isShoppingcartDisplay) {
			shoppingcart_frame.clearAnimation();
			Animation loadAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.shoppingcart_exit_anim);
			loadAnimation.setAnimationListener(new Animation.AnimationListener() {
				// 动画开始时
				@Override
				public void onAnimationStart(Animation animation) {
					isShoppingcartDisplay = false;
				}

				// 动画结束时
				@Override
				public void onAnimationEnd(Animation animation) {
					shoppingcart_frame.setVisibility(View.GONE);
					productListSuperAdapter.notifyDataSetChanged();
				}

				// 动画重复时
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			shoppingcart_frame.setAnimation(loadAnimation);
			loadAnimation.startNow();
		}
	}

	/**
	 * Removes zero-count items by identity without touching hsidMap. The null-bean task then only
	 * rewrites the preference and redraws, because checkProduct ignores null.
	 */
	private void removeEmptProductItem() {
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
	 * Resets every cart sku to 0 in hsidMap and empties the cart. The task then stores "" and,
	 * seeing an empty cart, closes the frame.
	 */
	private void removeAllProduct() {
		ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(
				productListBeans);
		for (int i = 0; i < tempCategoryBeans.size(); i++) {
			CategoryProductBean currentBean = tempCategoryBeans.get(i);
			hsidMap.put(currentBean.getSkuId(), 0);
			productListSuperAdapter.notifyDataSetChanged();
		}
		productListBeans.clear();
		new ShoppingcartUpdateTask(null).execute();
	}

	/**
	 * Removes the first entry whose skuId equals the given one and whose tempParameter matches (a
	 * null tempParameter on listBean matches any entry), and resets that sku to 0 in hsidMap.
	 * listBean must have a non-null skuId. The task then persists and redraws.
	 */
	private void removeProduct(CategoryProductBean listBean) {
		ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(
				productListBeans);
		for (int i = 0; i < tempCategoryBeans.size(); i++) {
			CategoryProductBean currentBean = tempCategoryBeans.get(i);
			if (listBean.getSkuId().equals(currentBean.getSkuId())) {
				if (listBean.getTempParameter() == null
						|| listBean.getTempParameter().equals(
								currentBean.getTempParameter())) {
					productListBeans.remove(i);
					hsidMap.put(listBean.getSkuId(), 0);
					productListSuperAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		new ShoppingcartUpdateTask(null).execute();
	}

	/**
	 * Runs on the main thread from the task's onPreExecute. It first drops every zero-count item. It then replaces
	 * the first entry that matches by skuId and tempParameter, or appends the bean if none
	 * matches. A null bean changes nothing. A matched bean with count 0 stays in the list here and
	 * is removed by updateDB, which runs right after in the same task.
	 */
	private void checkProduct(CategoryProductBean listBean) {
		if (listBean != null) {
			ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(
					productListBeans);
			for (CategoryProductBean bean : tempListBeans) {
				if (bean.getCount() == 0) {
					productListBeans.remove(bean);
				}
			}
			// Runs on the list already cleared of zero counts, so index i is a live position in
			// productListBeans.
			for (int i = 0; i < productListBeans.size(); i++) {
				CategoryProductBean currentBean = productListBeans.get(i);
				if (listBean.getSkuId() != null
						&& (listBean.getSkuId().equals(currentBean.getSkuId()))) {
					if (listBean.getTempParameter() == null
							|| listBean.getTempParameter().equals(
									currentBean.getTempParameter())) {
						// Replaces the entry in place, so the item keeps its position in the cart,
						// and copies its new count into hsidMap for the result row.
						productListBeans.set(i, listBean);
						hsidMap.put(listBean.getSkuId(), listBean.getCount());
						return;
					}
				}
			}
			// A bean with no matching entry is added at the end of the cart.
			productListBeans.add(listBean);
		}
	}

	// 更新本地购物车存储
	private class ShoppingcartUpdateTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Bean to merge into the cart, or null when the task should only persist and redraw.
		 */
		CategoryProductBean itemBean;

		public ShoppingcartUpdateTask(CategoryProductBean itemBean) {
			this.itemBean = itemBean;
		}

		/**
		 * Both steps change productListBeans and the preference on the main thread, when the task
		 * is executed. onPostExecute then redraws on the main thread.
		 */
		@Override
		protected void onPreExecute() {
			checkProduct(itemBean);
			updateDB();
		}

		/**
		 * Does no work and returns at once. The task is used for its two main-thread callbacks:
		 * onPreExecute runs inside execute(), and onPostExecute runs afterwards.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		/**
		 * Redraws from the updated cart and closes the frame once the cart is empty. This callback
		 * is skipped for a task that was cancelled before it ran.
		 */
		@Override
		protected void onPostExecute(Void noway) {
			refreshShoppingcartFrameData();
			updateTotalPay();

			if (ListUtils.isEmpty(productListBeans)) {
				shoppingcarExit();
			}
		}
	}

	// 刷新 购物车列表
	private void refreshShoppingcartFrameData() {
		// Counts are summed from zero. Example: counts 2 and 3 give a badge of 5 and an enabled
		// checkout button.
		totalNum = 0;
		productListSuperAdapter.notifyDataSetChanged();
		shoppingcartFramAdapter.notifyDataSetChanged();
		for (CategoryProductBean bean : productListBeans) {
			totalNum += bean.getCount();
		}
		refreshLocalShoppingBar();
	}

	/**
	 * Writes the number into the badge of the local cart icon.
	 */
	private void refreshNumberIndicator(int number) {
		local_shoppingcart_icon.setupText(String.valueOf(number));
	}

	/**
	 * The checkout button is enabled and orange only when at least one unit is in the cart;
	 * otherwise it is disabled and uses the settlement color.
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
	 * Merges GaldetorAmApplication.categoryProductBean into the cart when the cart update
	 * broadcast arrives, but only while the application flag needUpdateShoppingcart is set.
	 * onCreate clears that flag, so only a set made afterwards has effect. Registered in onCreate
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.galdetor.mobile.shoppingcart.update".equals(intent
					.getAction())) {
				if (GaldetorAmApplication.needUpdateShoppingcart) {
					shoppingcartUpdateTask = new ShoppingcartUpdateTask(
							GaldetorAmApplication.categoryProductBean);
					shoppingcartUpdateTask.execute();
				}
			}
		}
	};

	/**
	 * Back first closes an open cart frame, and only leaves the screen when the frame is hidden.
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
	 * The custom action bar is built here rather than in onCreate. Building it also starts the
	 * cart count request for a logged-in user.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Mlog.log(TAG + "-生命周期-onCreateOptionsMenu");
		productListActionbar();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Latest cart update task started by the broadcast or by ShoppingcartAddEvent. It is kept so
	 * the event handler can cancel it before starting another.
	 */
	private ShoppingcartUpdateTask shoppingcartUpdateTask;

	/**
	 * EventBus calls this on the main thread. When the event asks for it, a copy of the bitmap
	 * flies from the tapped image to the local cart icon and the icon pulses. The event's bean is
	 * then merged into the cart by a new ShoppingcartUpdateTask.
	 */
	public void onEventMainThread(ShoppingcartAddEvent event) {
		if (event != null) {
			boolean isNeedAnimate = event.isNeedAnimate();
			if (isNeedAnimate) {
				// 产生动画效果
				ImageView imageView = event.getImageView();
				int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
				imageView.getLocationOnScreen(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
				int[] end_location = new int[2];// 一个整型数组，用来存储购物车图标的X、Y坐标
				local_shoppingcart_icon.getLocationOnScreen(end_location);// 这是获取购物车图标的X、Y坐标（这也是动画结束后的坐标）
				ImageView buyImg = new ImageView(this);// 动画图片
				buyImg.setImageBitmap(animateBitmap);
				startAnimation(buyImg, start_location, end_location);
				// Scales the icon from 1.0 to 1.2 about its center over 400 ms, then plays once in
				// reverse, so the pulse lasts about 800 ms.
				ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f,
						1.2f, local_shoppingcart_icon.getWidth() / 2,
						local_shoppingcart_icon.getHeight() / 2);
				animation.setDuration(400);// 时间
				animation.setRepeatCount(1);// 设置反复次数 1次
				animation.setInterpolator(new AccelerateInterpolator());
				animation.setRepeatMode(Animation.REVERSE);
				local_shoppingcart_icon.startAnimation(animation);
			}
			// The earlier task's onPreExecute has already run inside execute(), so its merge and
			// save are done. Cancelling only drops its pending onPostExecute; the new task redraws
			// anyway.
			if (shoppingcartUpdateTask != null
					&& !shoppingcartUpdateTask.isCancelled()) {
				shoppingcartUpdateTask.cancel(true);
				shoppingcartUpdateTask = null;
			}
			CategoryProductBean itemBean = event.getListBean();
			shoppingcartUpdateTask = new ShoppingcartUpdateTask(itemBean);
			shoppingcartUpdateTask.execute();
		}
	}

	/**
	 * Setup order matters. Listeners are created before anything uses them, views are found before
	 * initViews(bundle) touches them, and the first list request runs last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mlog.log(TAG + "-生命周期-onCreate");
		
		// Clears the flag so a later cart update broadcast only merges after something sets it
		// again.
		GaldetorAmApplication.needUpdateShoppingcart = false;

		// Registers the onEvent methods below with EventBus. onDestroy unregisters them.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_product_list);

		Resources res = getResources();
		// Styles the local cart icon: its image, its two circle radii, an orange badge background
		// and the badge text size.
		local_shoppingcart_icon = (RoundIndicator) findViewById(R.id.local_shoppingcart_icon);
		local_shoppingcart_icon.setIcon(res
				.getDrawable(R.drawable.local_shoopingcart_icon));
		local_shoppingcart_icon.setRadius(res
				.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius), res
				.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
		local_shoppingcart_icon.setBgColor(res
				.getColor(R.color.app_orange_color));
		local_shoppingcart_icon.setNumTextSize(res
				.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));

		// Must run before the action bar is built, because requestCartItem sends
		// getCarListlistener.
		initCartItem();
		// Creates listRequestListener, which requestProductList hands to every ProductListRequest.
		initProductListListener();
		findViews();
		initViews(getIntent().getExtras());
		// Loads the stored cart and builds the cart frame views and adapters through initViews().
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdetor.mobile.shoppingcart.update");
		registerReceiver(broadcastReceiver, filter);
		// First load uses the default range, "0" to Integer.MAX_VALUE, unless initData changed it.
		requestProductList(minPrice, maxPrice);
	}

	@Override
	protected void onDestroy() {
		// 取消订阅事件
		EventBus.getDefault().unregister(this);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}


	/**
	 * Last text read from the "productList" preference. It also serves as the default for that
	 * read, so it starts as "".
	 */
	String initialProductList = "";

	/**
	 * Rebuilds the cart from the preference and syncs result rows with it. A record needs at least
	 * ten fields; shorter ones are skipped, and a count that does not parse becomes 0. Each result
	 * then takes the count of the first cart item matching its skuId and tempParameter, or 0, and
	 * that count is written to hsidMap. Finally initViews() recreates the cart frame views and
	 * adapters.
	 */
	private void initData() {
		productListBeans.clear();
		hsidMap.clear();
		SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
		initialProductList = sharedPreferences.getString("productList", initialProductList);
		
	    totalNum = 0;
		// An empty preference gives one empty piece. That piece splits into a single field and is
		// skipped.
		String[] productArray = initialProductList.split("xx");
		for (int i = 0; i < productArray.length; i++) {
			// Limit -1 keeps trailing empty fields. A record whose skuCode is empty still yields
			// ten fields.
			String[] productDetail = productArray[i].split("yy", -1);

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
					productListBean.setCount(Integer.parseInt(productDetail[4]));
				} catch (Exception e) {
					productListBean.setCount(0);
				}

				productListBeans.add(productListBean);

				totalNum += productListBean.getCount();
			}
		}

		// A null tempParameter on the result matches any cart item with the same sku, so the first
		// such item supplies the count.
		for (CategoryProductBean bean : productListSuperBeans) {
			boolean findIt = false;
			for (CategoryProductBean categoryProductBean : productListBeans) {
				if (bean.getSkuId() != null
						&& bean.getSkuId().equals(categoryProductBean.getSkuId())) {
					if (bean.getTempParameter() == null
							|| bean.getTempParameter().equals(
									categoryProductBean.getTempParameter())) {
						bean.setCount(categoryProductBean.getCount());
						findIt = true;
						break;
					}
				}
			}

			if (!findIt) {
				bean.setCount(0);
			}
			hsidMap.put(bean.getSkuId(), bean.getCount());
		}
		
		// 初始化 购物车列表项内容
		initViews();
	}

	/**
	 * Inflates the custom action bar with its search box, category label and cart badge, and wires
	 * their clicks. For a logged-in user it then fetches the cart count; otherwise the count is
	 * set to 0 and the badge shows 0.
	 */
	private void productListActionbar() {
		ActionBar bar = getSupportActionBar();
		bar.setElevation(0);
		bar.setDisplayShowHomeEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		View v = mInflater.inflate(R.layout.actionbar_product_list, null);

		actionbar_product_list_ll_search = (LinearLayout) v
				.findViewById(R.id.actionbar_product_list_ll_search);
		actionbar_product_list_tv_left_container = v
				.findViewById(R.id.actionbar_back_container);
		actionbar_product_list_tv_type_container = v
				.findViewById(R.id.actionbar_product_list_tv_type_container);
		actionbar_product_list_tv_type = (TextView) v
				.findViewById(R.id.actionbar_product_list_tv_type);
		actionbar_product_list_ll_right = v
				.findViewById(R.id.actionbar_product_list_ll_right);
		actionbar_product_list_tv_right = (RoundIndicator) v
				.findViewById(R.id.actionbar_product_list_tv_right);
		Resources res = getResources();
		actionbar_product_list_tv_right.setIcon(res
				.getDrawable(R.drawable.actionbar_product_list_shopping_white));
		actionbar_product_list_tv_right.setRadius(res
				.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius), res
				.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
		actionbar_product_list_tv_right.setBgColor(res
				.getColor(R.color.shoppingcart_circle_bg_color));
		actionbar_product_list_tv_right.setNumTextSize(res
				.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));
		actionbar_product_list_tv_search = (TextView) v
				.findViewById(R.id.actionbar_product_list_tv_search);

		initActionbarTitle();

		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);
		// The custom view's parent is the support Toolbar. Zero insets let the custom view span
		// the full bar width.
		Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
		toolbar.setContentInsetsAbsolute(0, 0);

		// Opens the search page with the current product code and types, then closes this screen.
		actionbar_product_list_ll_search
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到搜索页面
						Intent intent = new Intent(mInstances,
								HomepageSearchActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString(PRODUCT_CODE, productCode);
						bundle.putString(SECOND_TYPE, secondType);
						bundle.putString(THREE_TYPE, threeType);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});

		// The back area only finishes this activity.
		actionbar_product_list_tv_left_container
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Opens the category page through the application helper and closes this screen.
		actionbar_product_list_tv_type_container
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GaldetorAmApplication.gotoSortPage(ProductListActivity.this);
						finish();
					}
				});

		// 点击购物车进行Fragment跳转
		actionbar_product_list_ll_right
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 购物车 Fragment
						FrameUtils.openFrameSecondLevelActivity(mInstances,
								ShoppingCartFragment.class, null);
					}
				});

		// requestCartItem updates buyNumbers and the badge when its response arrives.
		if (UserLoginService.getInstance(mInstances).isLoginUser()) {
			requestCartItem();
		} else {
			GaldetorAmApplication.buyNumbers = 0;
			setBuyNumBadgeViewTxt();
		}
	}

	/**
	 * Opens the brand grid below the brand tab. The grid view is inflated once and reused, but its
	 * adapter and the popup are created on each call from the current brands. Choosing a brand
	 * closes the popup, stores it in brandName, sets ascending order and reloads the list.
	 * Dismissing the popup restores the tab label color and the down arrow.
	 */
	private void createBrandPopupWindow(Context context, View parent) {
		if (brandView == null) {
			brandView = LayoutInflater.from(context).inflate(
					R.layout.activity_productlist_brand_window, null);

			View space = brandView
					.findViewById(R.id.activity_product_list_options_space);
			space.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					canceBrandPopupWindow();
				}
			});
		}

		// Rebuilt on each open, so the rows match the current brands.
		if (ListUtils.isEmpty(brandList)) {
			brandList = new ArrayList<HashMap<String, String>>();
		} else {
			brandList.clear();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		int count = brands.size();
		for (int i = 0; i < count; i++) {
			map = new HashMap<String, String>();
			map.put("itemType", brands.get(i));
			brandList.add(map);
		}

		// 创建SimpleAdapter
		SimpleAdapter adapter = new SimpleAdapter(this, brandList,
				R.layout.app_bidd_worker_gridview_item,
				new String[] { "itemType" },
				new int[] { R.id.activity_productlist_dialog_item });

		gridView = (GridView) brandView
				.findViewById(R.id.activity_product_list_options_item_gridview);
		// A transparent selector leaves BrandAdapter's own backgrounds as the only highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		brandAdapter = new BrandAdapter(brands);
		gridView.setAdapter(brandAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				canceBrandPopupWindow();
				// currentPos highlights the chosen brand in BrandAdapter. The brand name becomes
				// the brandname filter of the next requests.
				currentPos = position;
				brandName = brands.get(position);
				// Only the direction changes here; orderByName keeps its last value.
				orderByType = "asc";
				requestProductList(minPrice, maxPrice);
			}
		});

		// A focusable popup that is touchable outside and has a background closes on an outside
		// tap and on back.
		popupWindow = new PopupWindow(brandView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);

		// Restores the brand tab's normal color and down arrow however the popup closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				activity_product_list_title_tv_brand_filter_label
						.setTextColor(getResources().getColor(
								R.color.actionbar_text_color));

				activity_product_list_title_tv_brand_filter_icon
						.setImageResource(R.drawable.productlist_filter_awwow_down);
			}
		});
	}

	/**
	 * Opens the sort menu below the given view. The popup is windowWidth wide, and
	 * popClickListener handles the items, which come from AddAdapter. The popup is stored in
	 * popupWindow, the same field the brand popup uses.
	 */
	private void showPopUp(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflater.inflate(R.layout.popmenu_add_items, null,
				false);

		mPopAdapter = new AddAdapter(this, 0);
		list = (ListView) vPopWindow.findViewById(R.id.pop_list);
		list.setScrollingCacheEnabled(false);
		list.setSmoothScrollbarEnabled(false);
		list.setFocusable(true);
		list.setFocusableInTouchMode(true);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(popClickListener);

		list.setAdapter(mPopAdapter);
		popupWindow = new PopupWindow(vPopWindow, windowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(v);
	}

	/**
	 * Closes any visible loading dialog first, so only one is visible at a time.
	 */
	private void showloadingDialog() {
		cancelloadingDialog();
		loadingDialog = FrameUtils.createLoadingDialog(mInstances, "加载中...");
		loadingDialog.show();
	}

	/**
	 * Clears the reference only when the dialog was showing.
	 */
	private void cancelloadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	// 排序弹出框条目的点击监听
	private AdapterView.OnItemClickListener popClickListener = new AdapterView.OnItemClickListener() {

		// Maps the item's actionTag to sort fields: 0 sorts by price with an empty direction, 1 by
		// price ascending, 2 by price descending, 3 by brand name ascending. Each of these reloads
		// the list. Other tags change nothing, but the popup still closes.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// 得到点击的item
			AddAdapter.ListItem item = (AddAdapter.ListItem) mPopAdapter
					.getItem(position);

			switch (item.actionTag) {
			case 0:
				// 默认
				orderByName = "price";
				orderByType = ""; 
				requestProductList(minPrice, maxPrice); 
				break;
			case 1:
				// 向上
				orderByName = "price";
				orderByType = "asc";
				requestProductList(minPrice, maxPrice);
				break;
			case 2:
				// 向下
				orderByName = "price";
				orderByType = "desc";
				requestProductList(minPrice, maxPrice);
				break;
			case 3:
				// 品牌
				orderByName = "brandName";
				orderByType = "asc";
				requestProductList(minPrice, maxPrice);
				break;
			default:
				break;
			}

			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	};

	/**
	 * Price filter layout, inflated on the first open and reused afterwards.
	 */
	private View mView;

	/**
	 * Opens the price filter below the price tab. On the first call it inflates the layout, wires
	 * the six preset buttons, the two price fields and the confirm button to onClick, and creates
	 * the popup. Giving focus to either field clears any preset through
	 * changeBtBackgoundColor(-1). On each open, if no preset is chosen, the field texts become
	 * minPrice and maxPrice.
	 */
	private void createOptionsPopupWindow(Context context, View parent) {
		if (mView == null) {
			mView = LayoutInflater.from(context).inflate(
					R.layout.activity_product_list_options_list, null);
			View space = mView
					.findViewById(R.id.activity_product_list_options_item_space);
			space.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelptionsTypePopupWindow();
				}
			});

			activity_product_list_options_item_et_minprice = (EditText) mView
					.findViewById(R.id.activity_product_list_options_item_et_minprice);
			activity_product_list_options_item_et_maxprice = (EditText) mView
					.findViewById(R.id.activity_product_list_options_item_et_maxprice);

			activity_product_list_options_item_price_area_top_left = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_area_top_left);
			activity_product_list_options_item_price_area_top_middle = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_area_top_middle);
			activity_product_list_options_item_price_area_top_right = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_area_top_right);
			activity_product_list_options_item_price_area_bottom_left = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_area_bottom_left);
			activity_product_list_options_item_price_area_bottom_middle = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_area_bottom_middle);
			activity_product_list_options_item_price_area_bottom_right = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_area_bottom_right);

			activity_product_list_options_item_price_confirm_bt = (Button) mView
					.findViewById(R.id.activity_product_list_options_item_price_confirm_bt);

			activity_product_list_options_item_price_area_top_left
					.setOnClickListener(this);
			activity_product_list_options_item_price_area_top_middle
					.setOnClickListener(this);
			activity_product_list_options_item_price_area_top_right
					.setOnClickListener(this);
			activity_product_list_options_item_price_area_bottom_left
					.setOnClickListener(this);
			activity_product_list_options_item_price_area_bottom_middle
					.setOnClickListener(this);
			activity_product_list_options_item_price_area_bottom_right
					.setOnClickListener(this);

			activity_product_list_options_item_price_confirm_bt
					.setOnClickListener(this);

			optionsTypePopupWindow = new PopupWindow(mView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			optionsTypePopupWindow.setFocusable(true);
			optionsTypePopupWindow.setAnimationStyle(android.R.style.Animation);
			// 设置允许在外点击消失
			optionsTypePopupWindow.setOutsideTouchable(true);
			// Fields start at "0" and noLimit.
			activity_product_list_options_item_et_minprice.setText("0");

			activity_product_list_options_item_et_maxprice.setText(noLimit);

			activity_product_list_options_item_et_minprice
					.setOnClickListener(this);
			activity_product_list_options_item_et_maxprice
					.setOnClickListener(this);
			
			// Focusing a price field deselects every preset, so typed values take over from preset
			// values.
			activity_product_list_options_item_et_minprice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						currentBtId = -1;
						changeBtBackgoundColor(currentBtId);
					}
				}
			});
			
			activity_product_list_options_item_et_maxprice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						currentBtId = -1;
						changeBtBackgoundColor(currentBtId);
					}
				}
			});
		}

		// Background and dismiss listener are set on every open. The listener restores the price
		// tab's color and arrow.
		optionsTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		optionsTypePopupWindow.showAsDropDown(parent);

		optionsTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				activity_product_list_title_tv_price_filter_label
						.setTextColor(getResources().getColor(
								R.color.actionbar_text_color));

				activity_product_list_title_tv_price_filter_icon
						.setImageResource(R.drawable.productlist_filter_awwow_down);
			}
		});

		// With no preset chosen, the field texts become the filter as soon as the popup opens,
		// before confirm. On first open this sets maxPrice to noLimit in place of the
		// Integer.MAX_VALUE default.
		if (currentBtId == -1) {
			String tempMinPrice = activity_product_list_options_item_et_minprice
					.getText().toString();
			String tempMaxPrice = activity_product_list_options_item_et_maxprice
					.getText().toString();
			minPrice = tempMinPrice;
			maxPrice = tempMaxPrice;
			
			activity_product_list_options_item_et_minprice.setText(minPrice);
			activity_product_list_options_item_et_maxprice.setText(maxPrice);
		}
	}

	/**
	 * Dismisses the price popup only when it exists and is showing.
	 */
	private void cancelptionsTypePopupWindow() {
		if (optionsTypePopupWindow != null && optionsTypePopupWindow.isShowing()) {
			optionsTypePopupWindow.dismiss();
		}
	}

	/**
	 * Dismisses whichever popup popupWindow holds, the brand grid or the sort menu.
	 */
	private void canceBrandPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	// 小的品牌查询框
	private View brandView;

	/**
	 * onItemClick reads this to decide how a list position maps to sort fields. It starts as
	 * CENTER.
	 */
	private OptionsType optionsType = OptionsType.CENTER;

	/**
	 * The two modes of onItemClick: LEFT maps positions to price sort, CENTER clears the sort
	 * field.
	 */
	private enum OptionsType {
		LEFT, CENTER
	}

	/**
	 * Finds the filter bar and tab views and wires back-to-top and the sort area. It then computes
	 * the sort popup width.
	 */
	@Override
	protected void findViews() {
		activity_product_list_content = (ViewGroup) findViewById(R.id.activity_product_list_content);

		activity_product_list_title_price_up = (TextView) findViewById(R.id.activity_product_list_title_price_up);

		activity_product_list_title_tv_brand_filter = findViewById(R.id.activity_product_list_title_tv_brand_filter);
		activity_product_list_title_tv_price_filter = findViewById(R.id.activity_product_list_title_tv_price_filter);
		activity_product_list_title_tv_price_sort = findViewById(R.id.activity_product_list_title_tv_price_sort);

		activity_product_list_title_tv_brand_filter_label = (TextView) findViewById(R.id.activity_product_list_title_tv_brand_filter_label);
		activity_product_list_title_tv_price_filter_label = (TextView) findViewById(R.id.activity_product_list_title_tv_price_filter_label);
		activity_product_list_title_tv_price_sort_label = (TextView) findViewById(R.id.activity_product_list_title_tv_price_sort_label);
		activity_product_list_title_tv_brand_filter_icon = (ImageView) findViewById(R.id.activity_product_list_title_tv_brand_filter_icon);
		activity_product_list_title_tv_price_filter_icon = (ImageView) findViewById(R.id.activity_product_list_title_tv_price_filter_icon);
		activity_product_list_title_tv_price_sort_icon = (ImageView) findViewById(R.id.activity_product_list_title_tv_price_sort_icon);

		back_to_top = (ImageView) findViewById(R.id.back_to_top);
		back_to_top.setOnClickListener(this);

		// 认证文本
		activity_product_list_title_auth = (TextView) findViewById(R.id.activity_product_list_title_auth);

		// 选择区域
		activity_product_select_area = findViewById(R.id.activity_product_select_area);
		activity_product_select_area.setOnClickListener(this);

		// (screen width − auth icon width) × 0.6 − 2 × margin. Example: 1080 px screen, 120 px
		// icon and 20 px margin give 960 × 0.6 − 40 = 536 px.
		windowWidth = (int) ((getResources().getDisplayMetrics().widthPixels - getResources()
				.getDimensionPixelSize(R.dimen.auth_icon_width)) * 0.6f)
				- getResources().getDimensionPixelSize(
						R.dimen.productlist_select_margin) * 2;

	}

	/**
	 * Builds the product adapter and the cart frame. Because initData calls this after every list
	 * response, views are looked up again and adapters and listeners are recreated each time. It
	 * ends by redrawing the badge and the total from the current cart.
	 */
	private void initViews() {
		Resources res = getResources();
		
		productListView = (ListView) findViewById(R.id.activity_product_list_rlv_content);
		
		int animationSize = getResources().getDimensionPixelSize(
				R.dimen.dimens_activity_product_animation_icon_size);
		// Decodes the product placeholder image and scales it to a square of the animation icon
		// size for the fly-to-cart image.
		animateBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.homepage_product_bg), 
				animationSize, animationSize, true);

		local_shoppingcart_frame = findViewById(R.id.local_shoppingcart_frame);
		// Tapping the cart bar toggles the frame open or closed.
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

		local_shoppingcart_account = (TextView) findViewById(R.id.local_shoppingcart_account);

		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		local_shoppingcart_account.setTypeface(fontFace);

		// The adapter gets the current results list and hsidMap, so result rows show cart counts.
		productListSuperAdapter = new ProductListSuperAdapter(this,
				productListSuperBeans, hsidMap);
		productListSuperAdapter
				.setOnProductParameterListener(new ProductListSuperAdapter.OnProductParameterListener() {
					@Override
					public void onParameterClick(CategoryProductBean itemBean) {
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

		productListView.setAdapter(productListSuperAdapter);

		// 清空全部
		View shoppingcart_delete_all_label = findViewById(R.id.shoppingcart_delete_all_label);
		// Clears the whole cart.
		shoppingcart_delete_all_label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllProduct();
			}
		});

		shoppingcart_frame = (ShoppingFrameLayout) findViewById(R.id.shoppingcart_frame);
		shoppingcart_frame.setVisibility(View.GONE);
		// Tapping the frame's area closes it.
		shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shoppingcarExit();
			}
		});

		shoppingcart_frame_list = (ShoppingcartFrameList) findViewById(R.id.shoppingcart_frame_list);
		// Limits the cart list to 55% of the screen height. For example, 1920 px gives 1056 px.
		int maxHeight = (int) (res.getDisplayMetrics().heightPixels * 0.55f);
		shoppingcart_frame_list.setListViewHeight(maxHeight);

		shoppingcartFramAdapter = new ShoppingcartFrameAdapter(this,
				productListBeans);
		shoppingcart_frame_list.setAdapter(shoppingcartFramAdapter);
		shoppingcartFramAdapter
				.setShoppingItemClickListener(shoppingItemClickListener);

		local_shoppingcart_ok = (Button) findViewById(R.id.local_shoppingcart_ok);
		// Checkout needs a stored mobile number; without one the login bind page opens instead.
		local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (StringUtils.isEmpty(SharePrefUtils.getMobile())) {
					startActivity(new Intent(ProductListActivity.this,
							LoginBindActivity.class));
				} else {
					commitShoppingcart();
				}
			}
		});

		refreshShoppingcartFrameData();
		updateTotalPay();
	}

	/**
	 * Deleting an item in the frame removes it from the cart. The frame closes at once when the
	 * last item goes.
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
	 * Progress dialog shown while the checkout request runs. Dismissing it cancels the request.
	 */
	private Dialog commitDialog;

	/**
	 * Builds the checkout list from the stored cart string, not from productListBeans. For each
	 * record it sends skuId, the parameter names, skuCode and the count. A logged-in user posts
	 * this list through requestShoppingcartCommit, and a successful response continues in
	 * checkLocalShoppingcart. The dialog closes when the request finishes. A user who is not
	 * logged in is sent to login.
	 */
	private void commitShoppingcart() {
		commitDialog = FrameUtils.createLoadingDialog(this, "结算跳转...");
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
		SharedPreferences sharedPreferences = getSharedPreferences(
				GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
		String commitProduts = sharedPreferences.getString("productList", "");

		String[] productArray = commitProduts.split("xx");
		for (int i = 0; i < productArray.length; i++) {
			String[] productDetail = productArray[i].split("yy", -1);

			if (productDetail.length >= 10) {
				ShoppingcartCommitBean productListBean = new ShoppingcartCommitBean();
				productListBean.setSkuId(productDetail[1]);

				// Only the names of the parameter pairs are kept. Example: "color=red/size=L"
				// becomes "color=red|size=L", then "color|size|". Pieces without "=" and empty
				// names are dropped.
				String parameter = productDetail[6].replace("/", "|");

				if (parameter == null) {
					parameter = "";
				}

				String targetParameter = "";

				if (!StringUtils.isEmpty(parameter)) {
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

				productListBean.setParameter(targetParameter);
				productListBean.setSkuCode(productDetail[9]);

				// A count that does not parse is sent as 0.
				try {
					productListBean.setQty(Integer.parseInt(productDetail[4]));
				} catch (Exception e) {
					productListBean.setQty(0);
				}
				shoppingcartCommitBeans.add(productListBean);
			}
		}
		shoppingcartCommitListBean.setFreightList(shoppingcartCommitBeans);
		UserLoginService userLoginService = UserLoginService
				.getInstance(this);
		if (userLoginService.isLoginUser()) {
			requestShoppingcartCommit(
					GaldetorAmApplication.CityCode,
					userLoginService.getUserInfo().getUserId(),
					shoppingcartCommitListBean,
					new ResponseListener<BaseResponseBean<AddCartCallbackBean>>(
							this) {

						@Override
						public void onSuccess(
								BaseResponseBean<AddCartCallbackBean> response) {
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

	private AddCartRequest addCartRequest;

	/**
	 * Keeps the request in addCartRequest so dismissing the checkout dialog can cancel it.
	 * forceUpdate is set before queuing. Returns true.
	 */
	private boolean requestShoppingcartCommit(String cityCode, String userId,
			ShoppingcartCommitListBean bean,
			Listener<BaseResponseBean<AddCartCallbackBean>> listener) {
		addCartRequest = new AddCartRequest(cityCode, userId, bean, listener);
		addCartRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(addCartRequest);
		return true;
	}

	/**
	 * Needs addCartCallbackBean from a successful response. Each sku the server marks as an error
	 * is removed from the cart, with each removal starting its own update task. Its name is
	 * collected for a toast, and the sku is removed from the checkout list. The order page opens
	 * only if the cart still has items.
	 */
	private void checkLocalShoppingcart() {
		String[] errorIds = addCartCallbackBean.getErrorSkuId();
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
				shoppingcartCommitListBean.removeSku(id);
			}
		}
		if (errorIds != null && errorIds.length > 0) {
			ToastUtils.show(this, " 已删除下架产品 " + products, Toast.LENGTH_LONG);
		}
		if (!ListUtils.isEmpty(productListBeans)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", addCartCallbackBean);
			bundle.putSerializable("freightbean", shoppingcartCommitListBean);
			FrameUtils.openFrameSecondLevelActivity(this,
					OrderSubmitFragment.class, bundle);
		} else {
			ToastUtils.show(this, " 购物车空空如也无法结算 ");
		}
	}

	// 展开布局框
	@Override
	public void onClick(View v) {
		// 控制选择按钮变色
		for (int i = 0; i < activity_product_list_content.getChildCount(); i++) {
			// Only the child whose radio button is the tapped view ends up checked. A tap on any
			// other view unchecks every child.
			RadioButton child = (RadioButton) activity_product_list_content
					.getChildAt(i).findViewById(R.id.sub_radio_bt);
			if (child.equals(v)) {
				child.setChecked(true);
				child.setSelected(true);
			} else {
				child.setSelected(false);
				child.setChecked(false);
			}
		}

		// Other clicks routed here: the brand and price tabs open their popups, the sort tab
		// toggles the price direction, the price fields take input, the presets choose a range,
		// and confirm applies the range and reloads.
		switch (v.getId()) {
		case R.id.activity_product_list_title_tv_brand_filter:
			activity_product_list_title_tv_brand_filter_label
					.setTextColor(getResources().getColor(
							R.color.app_orange_color));

			activity_product_list_title_tv_brand_filter_icon
					.setImageResource(R.drawable.productlist_filter_awwow_up);

			createBrandPopupWindow(getApplicationContext(),
					activity_product_list_title_tv_brand_filter);

			break;
		case R.id.activity_product_select_area:
			showPopUp(activity_product_select_area);

			break;
		case R.id.activity_product_list_title_tv_price_filter:
			activity_product_list_title_tv_price_filter_label
					.setTextColor(getResources().getColor(
							R.color.app_orange_color));
			activity_product_list_title_tv_price_filter_icon
					.setImageResource(R.drawable.productlist_filter_awwow_up);
			changeTabTextColor(v.getId());
			createOptionsPopupWindow(getApplicationContext(),
					activity_product_list_title_tv_price_filter);
			break;
		// First tap: priceSort goes from false to true, with a down arrow and "desc". Second tap:
		// up arrow and "asc". Each tap reloads the list.
		case R.id.activity_product_list_title_tv_price_sort:
			activity_product_list_title_tv_price_sort_label
					.setTextColor(getResources().getColor(
							R.color.app_orange_color));
			// 添加价格排序操作
			if (!priceSort) {
				activity_product_list_title_tv_price_sort_icon
						.setImageResource(R.drawable.productlist_filter_awwow_sort_down);
				priceSort = true;
			} else {
				activity_product_list_title_tv_price_sort_icon
						.setImageResource(R.drawable.productlist_filter_awwow_sort_up);
				priceSort = false;
			}
			if (!priceSort) {
				orderByName = "price";
				orderByType = "asc";
			} else {
				orderByName = "price";
				orderByType = "desc";
			}
			requestProductList(minPrice, maxPrice);
			break;
		case R.id.back_to_top:
			productListView.setSelection(0);
			break;
		// A preset choice makes the fields non-focusable. This makes the field focusable again,
		// puts the caret at the end and toggles the soft keyboard.
		case R.id.activity_product_list_options_item_et_minprice:
			// 使输入框可获取焦点并切换软键盘
			activity_product_list_options_item_et_minprice.setFocusable(true);
			activity_product_list_options_item_et_minprice
					.setFocusableInTouchMode(true);
			
			CharSequence minText = 
					activity_product_list_options_item_et_minprice.getText();
			if (minText instanceof Spannable) {
				Spannable spanText = (Spannable) minText;
				Selection.setSelection(spanText, minText.length());
			}
			
			activity_product_list_options_item_et_minprice.requestFocus();
			InputMethodManager minImm = (InputMethodManager) 
					getSystemService(Context.INPUT_METHOD_SERVICE);
			minImm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

			break;
		case R.id.activity_product_list_options_item_et_maxprice:
			// 使输入框可获取焦点并切换软键盘
			activity_product_list_options_item_et_maxprice.setFocusable(true);
			activity_product_list_options_item_et_maxprice
					.setFocusableInTouchMode(true);
			
			CharSequence maxText = 
					activity_product_list_options_item_et_maxprice.getText();
			if (maxText instanceof Spannable) {
				Spannable spanText = (Spannable) maxText;
				Selection.setSelection(spanText, maxText.length());
			}
			
			activity_product_list_options_item_et_maxprice.requestFocus();
			InputMethodManager maxImm = (InputMethodManager) 
					getSystemService(Context.INPUT_METHOD_SERVICE);
			maxImm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

			break;
		// The six preset buttons all go through changeBtBackgoundColor, which applies their
		// ranges.
		case R.id.activity_product_list_options_item_price_area_top_left:
			changeBtBackgoundColor(v.getId());
			break;
		case R.id.activity_product_list_options_item_price_area_top_middle:
			changeBtBackgoundColor(v.getId());
			break;
		case R.id.activity_product_list_options_item_price_area_top_right:
			changeBtBackgoundColor(v.getId());
			break;
		case R.id.activity_product_list_options_item_price_area_bottom_left:
			changeBtBackgoundColor(v.getId());
			break;
		case R.id.activity_product_list_options_item_price_area_bottom_middle:
			changeBtBackgoundColor(v.getId());
			break;
		case R.id.activity_product_list_options_item_price_area_bottom_right:
			changeBtBackgoundColor(v.getId());
			break;

		// Example: min "50" with max empty gives 50 to Integer.MAX_VALUE. Min "300" with max "100"
		// shows a toast and skips the request. Both empty keep the current range. Without the
		// popup fields, the current range is sent unchanged.
		case R.id.activity_product_list_options_item_price_confirm_bt:

			if (activity_product_list_options_item_et_minprice != null
					&& activity_product_list_options_item_et_maxprice != null) {
				String tempMinPrice = activity_product_list_options_item_et_minprice
						.getText().toString();
				String tempMaxPrice = activity_product_list_options_item_et_maxprice
						.getText().toString();
				boolean minEmpty = StringUtils.isEmpty(tempMinPrice);
				boolean maxEmpty = StringUtils.isEmpty(tempMaxPrice);

				double min = minEmpty ? 0 : Double.parseDouble(tempMinPrice);
				double max = maxEmpty ? Integer.MAX_VALUE : Double
						.parseDouble(tempMaxPrice);

				if (minEmpty && maxEmpty) {
					// 不作处理 用原来价格进行筛选
				} else if (min > max) {
					ToastUtils.show(this, "最高价格必须不小于最低价格");
					// Leaves the switch before the request, so an invalid range sends nothing.
					break;
				} else {
					minPrice = tempMinPrice;
					maxPrice = tempMaxPrice;

					if (minEmpty) {
						minPrice = "0";
					}

					if (maxEmpty) {
						maxPrice = String.valueOf(Integer.MAX_VALUE);
					}
				}
			}

			requestProductList(minPrice, maxPrice);
			break;
		default:
			break;
		}
	}

	private void changeTabTextColor(int id) {
		getResources();
		switch (id) {
		default:
			break;
		}
	}

	/**
	 * True after the chosen preset was tapped again and cleared. The next tap on any preset
	 * selects it once more.
	 */
	private boolean deSelected;
	/**
	 * Id of the last chosen preset button, or -1 when none is chosen and the typed field values
	 * apply.
	 */
	private int currentBtId = -1;

	/**
	 * A second tap on the selected preset clears the range to "0" to Integer.MAX_VALUE; otherwise
	 * the given range is applied and the button is highlighted. Example on top_left: first tap
	 * 0–50, second tap cleared, third tap 0–50 again. The caller recolors every button's text
	 * afterwards, so the background set here is what marks the state.
	 */
	private void requestSelect(int id, View view, String minPrice,
			String maxPrice) {
		if (currentBtId == id && !deSelected) {
			this.minPrice = "0"; // 最低价格
			this.maxPrice = String.valueOf(Integer.MAX_VALUE); // 最高价格

			view.setBackgroundColor(getResources().getColor(R.color.app_bg_color));
			((Button) view).setTextColor(getResources().getColor(R.color.app_white_color));
			deSelected = true;
		} else {
			this.minPrice = minPrice; // 最低价格
			this.maxPrice = maxPrice; // 最高价格

			view.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
			((Button) view).setTextColor(getResources().getColor(R.color.app_black_color));
			deSelected = false;
		}
	}

	/**
	 * -1 resets all six buttons to the plain look. A preset id makes both fields non-focusable,
	 * applies that preset's range, highlights only that button and copies the range into the
	 * fields. The presets are 0–50, 50–100, 100–300, 300–500, 500–1000 and 1000 to
	 * Integer.MAX_VALUE.
	 */
	private void changeBtBackgoundColor(int id) {
		// 对应点击的 各自变色

		if (id != -1) {
			activity_product_list_options_item_et_minprice.setFocusable(false);
			activity_product_list_options_item_et_maxprice.setFocusable(false);
		}

		switch (id) {
		case -1:
			activity_product_list_options_item_price_area_top_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			break;
		case R.id.activity_product_list_options_item_price_area_top_left:

			requestSelect(id,
					activity_product_list_options_item_price_area_top_left,
					"0", "50");

			activity_product_list_options_item_price_area_top_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_white_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			break;
		case R.id.activity_product_list_options_item_price_area_top_middle:

			requestSelect(id,
					activity_product_list_options_item_price_area_top_middle,
					"50", "100");

			activity_product_list_options_item_price_area_top_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_white_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			break;
		case R.id.activity_product_list_options_item_price_area_top_right:

			requestSelect(id,
					activity_product_list_options_item_price_area_top_right,
					"100", "300");

			activity_product_list_options_item_price_area_top_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_white_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));

			break;
		case R.id.activity_product_list_options_item_price_area_bottom_left:

			requestSelect(id,
					activity_product_list_options_item_price_area_bottom_left,
					"300", "500");

			activity_product_list_options_item_price_area_top_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_white_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			break;
		case R.id.activity_product_list_options_item_price_area_bottom_middle:

			requestSelect(id,
					activity_product_list_options_item_price_area_bottom_middle,
					"500", "1000");

			activity_product_list_options_item_price_area_top_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_white_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));

			break;
		case R.id.activity_product_list_options_item_price_area_bottom_right:
			requestSelect(id,
					activity_product_list_options_item_price_area_bottom_right,
					"1000", String.valueOf(Integer.MAX_VALUE));

			activity_product_list_options_item_price_area_top_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_top_right
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));
			activity_product_list_options_item_price_area_bottom_left
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_bottom_middle
					.setBackgroundColor(getResources().getColor(
							R.color.app_bg_color));

			activity_product_list_options_item_price_area_top_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_top_right
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_left
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_middle
					.setTextColor(getResources().getColor(
							R.color.app_black_color));
			activity_product_list_options_item_price_area_bottom_right
					.setTextColor(getResources().getColor(
							R.color.app_white_color));
			break;
		default:
			break;
		}

		// 将选择的金额填入价格输入框中
		if (id != -1) {
			activity_product_list_options_item_et_minprice.setText(minPrice);
			activity_product_list_options_item_et_maxprice.setText(maxPrice);

			// A cleared or open-ended range has maxPrice "2147483647", so the field shows noLimit
			// instead. With 500–1000 the field shows "1000".
			if (StringUtils.isEmpty(maxPrice)
					|| Integer.parseInt(maxPrice) > 1000) {
				activity_product_list_options_item_et_maxprice.setText(noLimit);
			}

			// Remembered so a repeat tap on the same preset can clear it.
			currentBtId = id;
		}

	}

	/**
	 * Reads the intent extras, shows the verified or unverified auth label and wires the three
	 * filter tabs.
	 */
	@Override
	protected void initViews(Bundle bundle) {
		Mlog.log(TAG + "-initViews-bundle=" + bundle);
		initBundle(bundle);

		if (UserLoginService.getInstance(mInstances).isAuthUser()) {
			activity_product_list_title_auth.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.activity_product_list_title_outh),
					null, null);
			activity_product_list_title_auth.setTextColor(getResources()
					.getColor(R.color.app_orange_light_color));
			activity_product_list_title_auth.setText("已认证");
		} else {
			activity_product_list_title_auth.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.activity_product_list_title_unouth),
					null, null);
			activity_product_list_title_auth.setTextColor(getResources()
					.getColor(R.color.app_grey_light_color));
			activity_product_list_title_auth.setText("未认证");
		}

		// 品牌点击事件
		activity_product_list_title_tv_brand_filter.setOnClickListener(this);
		// 价格点击事件
		activity_product_list_title_tv_price_filter.setOnClickListener(this);
		// 排序点击事件
		activity_product_list_title_tv_price_sort.setOnClickListener(this);
		// 恢复属性颜色
		changeTabTextColor(R.id.activity_product_list_title_tv_price_filter);

	}

	/**
	 * A null bundle leaves every filter as it was. Otherwise hsid becomes category, and
	 * productCode with dashes removed becomes the keyword. Example: "AB-12-3" searches "AB123".
	 * The sort field is reset to "".
	 */
	private void initBundle(Bundle bundle) {
		if (bundle != null) {
			secondType = bundle.getString(SECOND_TYPE);
			threeType = bundle.getString(THREE_TYPE);
			productCode = bundle.getString(PRODUCT_CODE);
			hsid = bundle.getString(HSID);

			// 去除横线的字符
			if (!StringUtils.isEmpty(productCode)) {
				productCode = productCode.replace("-", "");
			}

			Mlog.log(TAG + "-initViews-secondType=" + secondType
					+ ", threeType=" + threeType + ", productCode="
					+ productCode);

			// 标记大分类id
			category = hsid;
			// 搜索关键字
			keyword = "";
			if (!StringUtils.isEmpty(productCode)) {
				keyword = productCode;
			}

			// 排序字段名称
			orderByName = "";
		}
	}

	/**
	 * The title views exist only after the custom action bar is built, so this changes nothing
	 * before then.
	 */
	private void initActionbarTitle() {
		if (actionbar_product_list_tv_type != null) {
			if (!StringUtils.isEmpty(secondType)) {
				actionbar_product_list_tv_type.setText(secondType);
			} else {
				actionbar_product_list_tv_type.setText("全部分类");
			}
		}

		if (actionbar_product_list_tv_search != null) {
			if (!StringUtils.isEmpty(keyword)) {
				actionbar_product_list_tv_search.setText(keyword);
			} else {
				actionbar_product_list_tv_search
						.setText(getResources().getString(
								R.string.actionbar_search_hint));
			}
		}
	}

	/**
	 * Only the filter fields and the title change here; the results reload on the next
	 * requestProductList call.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Mlog.log(TAG + "-生命周期-onNewIntent-intent=" + intent);
		initBundle(intent.getExtras());
		initActionbarTitle();
	}

	/**
	 * Refreshes the badge from the shared buyNumbers count each time the screen returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Mlog.log(TAG + "-生命周期-onResume");
		setBuyNumBadgeViewTxt();
	}

	/**
	 * Redraws the result rows from the adapter's current list.
	 */
	private void refreshRlvContent(ProductListSuperBean listBeans) {
		productListSuperAdapter.notifyDataSetChanged();
	}

	// 品牌切换选择框
	class BrandAdapter extends BaseAdapter {
		/**
		 * Holds the activity's brands list itself, so refilling brands changes this adapter's
		 * rows.
		 */
		ArrayList<String> brandList = new ArrayList<String>();

		public BrandAdapter(ArrayList<String> brandList) {
			this.brandList = brandList;
		}

		@Override
		public int getCount() {
			return this.brandList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a row view and its holder when one is given. The row at currentPos gets the
		 * selected background, and every other row gets the default one.
		 */
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.app_bidd_worker_gridview_item,
						parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.activity_productlist_dialog_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (currentPos == position) {
				holder.textView
						.setBackgroundResource(R.drawable.app_productlist_sel_selector);
			} else {
				holder.textView
						.setBackgroundResource(R.drawable.app_productlist_def_selector);
			}

			holder.textView.setText(brandList.get(position));
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return brandList.get(position);
		}
	}

	/**
	 * Position of the chosen brand in brands, or -1 before any choice. It is an index, so after
	 * brands is refilled it highlights whatever brand sits at that position.
	 */
	private int currentPos = -1;

	/**
	 * Caches the row's text view so getView avoids a lookup on reused rows.
	 */
	class ViewHolder {
		TextView textView;
	}

	/**
	 * In LEFT mode, position 0 clears the sort field, 1 sorts price descending and 2 ascending. In
	 * CENTER mode the sort field is cleared. Either way the price popup closes and the list
	 * reloads.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String itemValue = parent.getAdapter().getItem(position).toString();
		Mlog.log("createOptionsPopupWindow-当前用户选择了-" + itemValue);
		if (optionsType == OptionsType.LEFT) {
			activity_product_list_title_price_up.setText(itemValue);

			if (position == 0) {
				orderByName = "";
			} else if (position == 1) {
				orderByName = "price";
				orderByType = "desc"; // "desc"高到底
			} else if (position == 2) {
				orderByName = "price";
				orderByType = "asc"; // "asc"低到高
			}
		} else if (optionsType == OptionsType.CENTER) {
			orderByName = "";
		}
		cancelptionsTypePopupWindow();
		requestProductList(minPrice, maxPrice);
	}

	/**
	 * Hides back-to-top, shows the loading dialog, closes the price popup and redraws. For a
	 * logged-in user it reads the user flag and builds a ProductListRequest from the user id,
	 * "V001", the city code, category, keyword, sort fields, the given range and brandName. The
	 * listener's onFinish closes the dialog. Without a login it opens the login page.
	 */
	public void requestProductList(String minPrice, String maxPrice) {
		back_to_top.setVisibility(View.GONE);

		showloadingDialog();

		cancelptionsTypePopupWindow();
		refreshRlvContent(null);

		String userFlag = "";
		if (UserLoginService.getInstance(this).isLoginUser()) {
			// 获取用户状态标志
			UserLoginBean loginBean = UserLoginService.getInstance(this)
					.getUserInfo();
			if (loginBean != null) {
				userFlag = loginBean.getUserFlag();
			}
		}

		UserLoginService userLoginService = UserLoginService
				.getInstance(this);
		if (userLoginService.isLoginUser()) {
			Mlog.log(TAG + "-requestProductList-category=" + category
					+ ", keyword=" + keyword + ", orderByName=" + orderByName
					+ ", orderByType=" + orderByType + ", productListListener="
					+ productListListener);

			productListRequest = new ProductListRequest(userLoginService
					.getUserInfo().getUserId(), "V001",
					GaldetorAmApplication.CityCode, userFlag, category, keyword,
					orderByName, orderByType, minPrice, maxPrice, brandName,
					listRequestListener);
		} else {
			GaldetorAmApplication.gotoLogin(this, null);
		}
	}

	/**
	 * Creates listRequestListener. On success it swaps in the new results and brands, reruns
	 * initData to resync cart counts and rebuild the cart views, then redraws. onFinish closes the
	 * loading dialog.
	 */
	public void initProductListListener() {
		listRequestListener = new ProductListRequest.ProductListRequestListener() {

			@Override
			public void onSuccess(ProductListSuperBean response) {
				Mlog.log(TAG
						+ "-productListListener-onSuccess-response=" + response);

				// Clears the old results before the null check, so the list empties even when the
				// response is null.
				productListSuperBeans.clear();
				productListSuperAdapter.notifyDataSetChanged();

				if (response != null) {
					back_to_top.setVisibility(View.VISIBLE);

					// Cleared in place, so BrandAdapter keeps seeing the same list object.
					brands.clear();
					productListSuperBeans = response
							.getSearchInfos();
					if (response.getBrands() != null) {
						// The local array shadows the field, hence the qualified
						// ProductListActivity.this.brands below.
						String[] brands = response.getBrands();
						for (String brand : brands) {
							ProductListActivity.this.brands.add(brand);
						}
					}

					// 初始化购物车数据
					initData();
					refreshRlvContent(response);
				}
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onFinish() {
				cancelloadingDialog();
			}
		};
	}

	/**
	 * Logs events delivered on the posting thread.
	 */
	public void onEvent(ProductListAddShoppingCartEvent event) {
		Mlog.log(TAG + "-Event-onEvent-event=" + event);
	}

	/**
	 * By EventBus naming, this variant runs on a background thread. It only logs.
	 */
	public void onEventAsync(ProductListAddShoppingCartEvent event) {
		Mlog.log(TAG + "-Event-onEventAsync-event=" + event);
	}

	/**
	 * Handles an add-to-cart tap from a result row. The number must be above 0, and the user must
	 * be logged in. A product without a parameter flies to the action bar cart icon and gets an
	 * add-to-cart bean built. A product with a parameter opens the buy dialog with its details
	 * instead.
	 */
	public void onEventMainThread(ProductListAddShoppingCartEvent event) {
		Mlog.log(TAG + "-Event-onEventMainThread-event=" + event);
		if (event != null) {
			// Keeps the last event handled.
			this.event = event;

			ProductListBean listBean = event.getListBean();
			String parameter = listBean.getParameter();
			int buyNumber = event.getNumber();

			if (buyNumber > 0) {
				// 展示购物车动画效果
				if (!UserLoginService.getInstance(mInstances).isLoginUser()) {
					GaldetorAmApplication.gotoLogin(mInstances, null);
				} else {
					if (StringUtils.isEmpty(parameter)) {
						NetworkImageView imageView = event.getImageView();
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						imageView.getLocationOnScreen(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
						int[] end_location = new int[2];// 一个整型数组，用来存储购物车图标的X、Y坐标
						actionbar_product_list_tv_right
								.getLocationOnScreen(end_location);// 这是获取购物车图标的X、Y坐标（这也是动画结束后的坐标）
						ImageView buyImg = new ImageView(this);// 动画图片
						buyImg.setImageDrawable(imageView.getDrawable());
						startAnimation(buyImg, start_location, end_location,
								buyNumber);

						// Cart bean with the system name and one item holding the type, quantity,
						// code and picture.
						requestAddShoppingCarBean = new RequestAddShoppingCartBean();
						requestAddShoppingCarBean.setSysName(UserLoginService
								.getInstance(mInstances).getSysName());

						RequestAddShoppingCartBeanItem shoppingAddCartDto = new RequestAddShoppingCartBeanItem();
						shoppingAddCartDto.setThreeType(listBean
								.getThreeType());
						shoppingAddCartDto.setBuyQty(buyNumber);
						shoppingAddCartDto.setProductCode(listBean
								.getProductCode());
						shoppingAddCartDto.setProductPic(listBean
								.getProductPic());
						requestAddShoppingCarBean
								.setShoppingAddCartDto(shoppingAddCartDto);

						addShoppingCartRequest();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("threeType", listBean.getThreeType());
						bundle.putString("productCode",
								listBean.getProductCode());
						bundle.putString("productName",
								listBean.getProductName());
						bundle.putString("unit", listBean.getUnit());
						bundle.putString("cqPic", listBean.getProductPic());
						// Both prices are parsed as doubles, so the strings must hold numbers.
						bundle.putDouble("agentPrice",
								Double.parseDouble(listBean.getAgentPrice()));
						bundle.putDouble("marketPrice",
								Double.parseDouble(listBean.getMarketPrice()));
						bundle.putInt("buyNumber", buyNumber);
						bundle.putInt("sellQty", listBean.getSellQty());
						// Puts this activity's TAG in the bundle under the dialog's TAG key.
						bundle.putString(
								BuyNowShoppingCartDialogFragment.TAG,
								ProductListActivity.TAG);

						BuyNowShoppingCartDialogFragment buyNowShoppingCartDialogFragment = new BuyNowShoppingCartDialogFragment();
						buyNowShoppingCartDialogFragment.setArguments(bundle);
						buyNowShoppingCartDialogFragment.onCreateAnimation(
								R.style.dialog_animation, true,
								R.style.dialog_animation);
						buyNowShoppingCartDialogFragment.show(
								getSupportFragmentManager(),
								"BuyNowShoppingCartDialogFragment");
					}
				}
			} else {
				ToastUtils.show(this, "请先选择购买数量");
			}
		}
	}

	/**
	 * Flies animationView from the start location to the cart icon inside a new full-screen
	 * overlay. X moves at a steady rate while Y accelerates, so the path curves. The view and
	 * the overlay are removed when the animation ends.
	 */
	private void startAnimation(final ImageView animationView, int[] start_location,
			int[] end_location) {

		anim_mask_layout = null;
		// Each call adds a new transparent overlay to the window's decor view.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(animationView);
		View view = addViewToAnimLayout(anim_mask_layout, animationView,
				start_location);

		Mlog.log("setAnim-start_location=" + start_location[0] + ", "
				+ start_location[1] + ", end_location=" + end_location[0]
				+ ", " + end_location[1]);

		int startX = start_location[0];
		int startY = start_location[1];
		int endX = end_location[0];
		int endY = end_location[1];

		// 终点对齐到购物车图标的水平中心
		endX += (local_shoppingcart_icon.getWidth() - animationView.getWidth()) / 2;

		// Offsets from start to end. Example: start (100, 800) and end (900, 1700) give (800,
		// 900).
		int animaEndX = endX - startX;
		int animaEndY = endY - startY;

		// Straight-line distance, used only to scale the duration. For (800, 900) it is about 1204
		// px.
		double distance = Math.sqrt(animaEndX * animaEndX + animaEndY
				* animaEndY);

		Mlog.log("ProductListActivity-setAnim-startX=" + startX + ", startY="
				+ startY + ", endX=" + endX + ", endY=" + endY);
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				0, animaEndX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				animaEndY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY);
		// 600 ms per screen height of distance. Example: 1204 px on a 1920 px screen gives 376 ms.
		int animateTime = (int) (600 * distance / (1.0 * getResources()
				.getDisplayMetrics().heightPixels));
		set.setDuration(animateTime);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				animationView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the flying view, then its overlay from the decor view, so no empty layer
				// stays over the window.
				animationView.setVisibility(View.GONE);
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

	/**
	 * Follows the same path logic as the three-argument version, but at 1000 ms per screen height.
	 * The view is hidden at the end and its overlay removed.
	 */
	private void startAnimation(final ImageView animationView, int[] start_location,
			int[] end_location, int selNum) {

		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(animationView);
		View view = addViewToAnimLayout(anim_mask_layout, animationView,
				start_location);

		Mlog.log("setAnim-start_location=" + start_location[0] + ", "
				+ start_location[1] + ", end_location=" + end_location[0]
				+ ", " + end_location[1]);

		int startX = start_location[0];
		int startY = start_location[1];
		int endX = end_location[0];
		int endY = end_location[1];

		// No centering is applied here, so the end point is the icon's top-left corner.
		int animaEndX = endX - startX;
		int animaEndY = endY - startY;

		double distance = Math.sqrt(animaEndX * animaEndX + animaEndY
				* animaEndY);

		Mlog.log("ProductListActivity-setAnim-startX=" + startX + ", startY="
				+ startY + ", endX=" + endX + ", endY=" + endY);
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				0, animaEndX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				animaEndY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationX);
		set.addAnimation(translateAnimationY);
		// 1000 ms per screen height of distance. Example: 960 px on a 1920 px screen gives 500 ms.
		int animateTime = (int) (1000 * distance / (1.0 * getResources()
				.getDisplayMetrics().heightPixels));
		set.setDuration(animateTime);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				animationView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the overlay together with the hidden view it still contains.
				animationView.setVisibility(View.GONE);
				ViewGroup animLayout = (ViewGroup) animationView.getParent();
				if (animLayout != null && animLayout.getParent() != null) {
					((ViewGroup) animLayout.getParent()).removeView(animLayout);
				}
			}
		});

	}

	/**
	 * Writes one log line.
	 */
	private void addShoppingCartRequest() {
		Mlog.log("确定加入购物车请求-ProductListActivity");
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// A transparent, window-sized LinearLayout added to the decor view, so the flying view can
		// cross the whole window above the content.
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
	 * 设置View在动画层中的位置
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		// Places the view with margins equal to its screen position. Example: (120, 640) gives
		// leftMargin 120 and topMargin 640. The view is already in the overlay, and new layout
		// params make it lay out again.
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
	 * Counts above 99 show "99+". Example: 120 shows "99+", and 99 shows "99". The badge only
	 * exists after the custom action bar is built.
	 */
	public void setBuyNumBadgeViewTxt() {
		if (actionbar_product_list_tv_right != null) {
			if (GaldetorAmApplication.buyNumbers > 99) {
				actionbar_product_list_tv_right.setupText("99+");
			} else {
				actionbar_product_list_tv_right.setupText(String
						.valueOf(GaldetorAmApplication.buyNumbers));
			}
		}
	}

	// 获取车的数目
	private void requestCartItem() {
		// forceUpdate is set before queuing. The answer reaches getCarListlistener from
		// initCartItem.
		getCartListrequest = new GetCartListRequest(GaldetorAmApplication.CityCode,
				getCarListlistener);
		getCartListrequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(getCartListrequest);
	}

	/**
	 * Stores the response's cart item count in the shared buyNumbers and refreshes the badge.
	 * setAllowEnterWithoutLogon(true) is set on this listener.
	 */
	private void initCartItem() {
		getCarListlistener = new ResponseListener<BaseResponseBean<ArrayList<ShoppingCartItemBean>>>(this) {

			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<ShoppingCartItemBean>> response) {
				if (response != null) {
					GaldetorAmApplication.buyNumbers = getCartListrequest
							.getShoppingCartItemCount(response.getData());
					setBuyNumBadgeViewTxt();
				}
			}

		};
		getCarListlistener.setAllowEnterWithoutLogon(true);
	}

	/**
	 * Splits category at "-". With two or more parts, it keeps beans whose productCode contains
	 * the first part and then the second. Example: "AB-12" keeps "AB12X" and drops "CD12". With no
	 * "-", both parts are "" and every bean passes. An empty result falls back to
	 * matchSearchPerfectAll.
	 */
	public ArrayList<ProductListBean> matchSearchAll(
			ArrayList<ProductListBean> listBeans, String category) {
		Mlog.log(TAG + "-matchSearchAll-" + "listBeans=" + listBeans
				+ ", category=" + category);

		String[] categorys = category.split("-");

		String code = "";
		String number = "";
		if (categorys.length > 1) {
			code = categorys[0];
			number = categorys[1];
		}

		Mlog.log(TAG + "-matchSearchAll-code=" + code + ", number=" + number);

		ArrayList<ProductListBean> productListBeans1 = new ArrayList<ProductListBean>();
		for (int i = 0; i < listBeans.size(); i++) {
			ProductListBean bean = listBeans.get(i);
			String productCode = bean.getProductCode();
			if (productCode.contains(code)) {
				productListBeans1.add(bean);
			}
		}

		Mlog.log(TAG + "-matchSearchAll-productListBeans1=" + productListBeans1);

		ArrayList<ProductListBean> productListBeans2 = new ArrayList<ProductListBean>();
		for (int i = 0; i < productListBeans1.size(); i++) {
			ProductListBean bean = productListBeans1.get(i);
			String productCode = bean.getProductCode();
			if (productCode.contains(number)) {
				productListBeans2.add(bean);
			}
		}

		Mlog.log(TAG + "-matchSearchAll-productListBeans2=" + productListBeans2);
		if (ListUtils.isEmpty(productListBeans2)) {
			productListBeans2 = matchSearchPerfectAll(listBeans, category);
		}

		return productListBeans2;
	}

	/**
	 * Keeps beans whose name or code contains the whole category. The input list comes back
	 * unchanged when category or the list is empty, or when nothing matches.
	 */
	public ArrayList<ProductListBean> matchSearchPerfectAll(
			ArrayList<ProductListBean> listBeans, String category) {
		Mlog.log(TAG + "-matchSearchPerfectAll-" + "listBeans=" + listBeans
				+ ", category=" + category);

		if (!StringUtils.isEmpty(category) && !ListUtils.isEmpty(listBeans)) {
			ArrayList<ProductListBean> matchListBeans = new ArrayList<>();
			for (int i = 0; i < listBeans.size(); i++) {
				ProductListBean bean = listBeans.get(i);
				String searchProductName = bean.getProductName();
				String searchProductCode = bean.getProductCode();
				if (searchProductName.contains(category)
						|| searchProductCode.contains(category)) {
					matchListBeans.add(bean);
				}
			}

			if (!ListUtils.isEmpty(matchListBeans)) {
				listBeans = matchListBeans;
			}
		}
		return listBeans;
	}

}
