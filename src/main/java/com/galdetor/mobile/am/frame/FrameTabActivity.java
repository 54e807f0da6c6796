/*
 * Runs the app's main screen: a five-tab bar built on FragmentTabHost, plus a custom action bar
 * whose title, search box and right-hand area the tab fragments switch through public style
 * methods. onCreate wires the share dialog, may queue a push-token request for a logged-in user,
 * then calls findViews before initViews, because initViews and getTabItemView use the tab host,
 * tab widget and centre shutter view that findViews looks up. Each tab change passes through a
 * before-change hook that blocks every tab except the home tab for guests. The hook saves the
 * wanted index in preferences under "tabIndex", so onStart can open that tab once the user has
 * logged in. onStart and onResume also act on pending payment and coupon-share state kept in
 * static fields of GaldetorAmApplication.
 */
package com.galdetor.mobile.am.frame;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.application.XGRequest;
import com.galdetor.mobile.am.citylocation.CityLocationActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.historybuy.HistoryBuyFragment;
import com.galdetor.mobile.am.homepage.HomepageFragment;
import com.galdetor.mobile.am.homepage.UploadImagsActivity;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.order.OrderListFragmentPager;
import com.galdetor.mobile.am.pay.PayOrderBackRequest;
import com.galdetor.mobile.am.personcenter.PersonAuthFragment;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.shoppingcart.ShoopingcartDisplayActivity;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemBean;
import com.galdetor.mobile.am.shoppingcart.request.GetCartListRequest;
import com.galdetor.mobile.wxapi.WxShareDialog;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class FrameTabActivity extends BaseActionBarActivity {
	private XGRequest xgRequest;// 信鸽推送的token更新
	/**
	 * Created in initXGListener, which onCreate calls before requestXG, so requestXG called from
	 * onCreate never passes a null listener.
	 */
	private ResponseListener XGResponseListener;
	/** TabHost */
	public FragmentTabHost mTabHost;
	/** TabWidget */
	private TabWidget mTabWidget;
	/** Fragment数组界面 **/
	private Class<?>[] fragmentArray = { HomepageFragment.class,
			HistoryBuyFragment.class, HomepageFragment.class,
			OrderListFragmentPager.class,PersonAuthFragment.class };
	/** 未选中的ICON */
	private int[] mImageViewArray = { R.drawable.tab_home_btn,
			R.drawable.tab_shopping_btn, R.drawable.fragment_shutter_empty,
			R.drawable.tab_order_btn, R.drawable.tab_mycenter_btn };
	/** 选中的ICON */
	private int[] mImageViewChooseArray = { R.drawable.tab_home_pressed,
			R.drawable.buy_history_press, R.drawable.fragment_shutter_empty,
			R.drawable.tab_home_order_pressed,
			R.drawable.tab_home_mycenter_pressed };
	/** Layout填充 */
	private LayoutInflater layoutInflater;
	/** TabItem的标题 */
	private ArrayList<String> mTextviewArray = new ArrayList<String>();
	/** 当前页定位 */
	private int currentTab;
	/** 中间tab的宽度 */
	int indexCenterWidth = 0;
	// Actionbar中的Title
	private TextView actionbar_tv_title;
	/**
	 * Holds the last title passed to setFrameTabActionBarTitle and is returned by getTabTitle; it
	 * stays null until that call.
	 */
	private String tabTitle;
	/**
	 * These action bar views are assigned only in homepageActionBar, which runs from
	 * onCreateOptionsMenu; the style setters dereference them, so calling a setter before the menu
	 * is created throws NullPointerException.
	 */
	public View actionbar_tv_right_container;

	public LinearLayout actionbar_ll_search;
	public View actionbar_home_tv_left_container;
	public TextView actionbar_home_tv_right;
	public RoundIndicator actionbar_home_tv_shoppingcart;
	public TextView actionbar_tv_right;

	public static final String FRAGMENT_NAME="fragmentName";
	public static final String FRAGMENT_BUNDLE="fragmentBundle";
	public static final String FRAGMENT_TAG="fragmentTAG";
	/**
	 * Built once in onCreate and shown from onResume while the static coupon-share flag is set;
	 * both its dismiss and cancel listeners clear that flag, so the dialog does not reappear on
	 * the next resume.
	 */
	WxShareDialog wxShareDialog;
	/**
	 * Sends the push account and token through the listener from initXGListener, so that method
	 * must run first.
	 */
	protected void requestXG(String accout, String userToken) {
		xgRequest = new XGRequest(XGResponseListener, accout, userToken);
		xgRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(xgRequest);
	}

	/**
	 * The callbacks only defer to ResponseListener's own handling; a successful response is
	 * ignored.
	 */
	protected void initXGListener() {
		XGResponseListener = new ResponseListener<BaseResponseBean<String>>(
				this) {
			@Override
			public void onSuccess(BaseResponseBean<String> response) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onError(NetroidError error) {
				super.onError(error);
			}

		};

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bar stays hidden until a fragment calls setFrameTabActionBarTitle,
		// setActionBarStyleDefault or setActionBarStyleHomepage, each of which shows it again.
		getSupportActionBar().hide();
		// 开启硬件加速
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.activity_frame_tab);
		wxShareDialog=new WxShareDialog(FrameTabActivity.this);
		wxShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				GaldetorAmApplication.isCouponShare=false;
			}
		});
		wxShareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				GaldetorAmApplication.isCouponShare=false;
			}
		});
		// The listener has to exist before requestXG on the lines below uses it.
		initXGListener();
		SharePrefUtils.setSharedPref(this);
		UserLoginService loginService=UserLoginService.getInstance(this);
		// The token is sent only when a user is logged in and a token is already stored in the
		// application's static field; otherwise nothing is queued here.
		if(loginService.isLoginUser()&&!StringUtils.isEmpty(GaldetorAmApplication.xgToken)){
			requestXG( SharePrefUtils.getUserId(), GaldetorAmApplication.xgToken);
		}
		// Order matters: initViews calls setup on mTabHost, and getTabItemView resizes
		// homepage_shutter_container, both looked up by findViews.
		findViews();
		initViews(savedInstanceState);
		// onStart runs after onCreate in the lifecycle, so requestPayOrderBack always finds this
		// listener already built.
		initPayOrderBackListener();
	}

 
	// 支付成功后请求我们的服务器
	private PayOrderBackRequest payOrderBackRequest;
	private ResponseListener<BaseResponseBean<String>> payOrderBackListener;
	/**
	 * Reports the pending payment code to the server for the current CityCode; the listener clears
	 * the static code in onFinish.
	 */
	private void requestPayOrderBack(String outSerialNumber) {
		payOrderBackRequest = new PayOrderBackRequest(GaldetorAmApplication.CityCode, outSerialNumber, payOrderBackListener);
		payOrderBackRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(payOrderBackRequest);
	}
	// 支付成功后请求我们的服务器的回调
	private void  initPayOrderBackListener() {
		payOrderBackListener = new ResponseListener<BaseResponseBean<String>>(this) {
			@Override
			public void onSuccess(BaseResponseBean<String> response) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Clearing the code stops onStart from posting the same payment again each time
				// this screen comes back to the front.
				GaldetorAmApplication.PayOrderCode=null;
			}
		};

	}
	@Override
	protected void onStart() {
		super.onStart();
		// 支付成功后请求我们的服务器
		String code=GaldetorAmApplication.PayOrderCode;
		Mlog.log("Onnnn Stop "+ GaldetorAmApplication.PayOrderCode );
		if (code!=null) {
			requestPayOrderBack(code);
		}
		// 已登录时切换到保存的tab
		int tab = PreferencesUtils.getInt(FrameTabActivity.this, "tabIndex");
		Mlog.log("当前界面显示-FrameTabActivity-" + tab);
		if (tab != 0) {
			if (UserLoginService.getInstance(FrameTabActivity.this)
					.isLoginUser()) {
				PreferencesUtils
						.putInt(FrameTabActivity.this, "tabIndex", 0);
				mTabHost.setCurrentTab(tab);
			}
		} else {
			// With no saved index, a logged-in user gets the tab held in currentTab, which the
			// before-change hook records.
			if (currentTab != 0) {
				if (UserLoginService.getInstance(FrameTabActivity.this)
						.isLoginUser()) {
					mTabHost.setCurrentTab(currentTab);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		// 关闭商品分类和购物车页面
		super.onResume();
		// Loops over a copy of the shared activity list, because the loop removes entries from it
		// through delActivityFromManager.
		ArrayList<Activity> tempPctivityManager = new ArrayList<Activity>(GaldetorAmApplication.activityManager);
		for (Activity activity : tempPctivityManager) {
			// Product-sort and cart screens still open are finished each time this screen resumes,
			// so returning here drops them from the stack.
			if (activity instanceof ProductSortActivity) {
				ProductSortActivity a = (ProductSortActivity) activity;
				a.delActivityFromManager(activity);
				activity.finish();
			}else if (activity instanceof ShoopingcartDisplayActivity) {
				ShoopingcartDisplayActivity a=(ShoopingcartDisplayActivity) activity;
				a.delActivityFromManager(activity);
				activity.finish();

			}
		}
		setBuyNumBadgeViewTxt();
		if (GaldetorAmApplication.isCouponShare) {
			// The dialog is shown only when it is not already showing, so repeated resumes do not
			// open it twice.
			if (wxShareDialog != null&&!wxShareDialog.isShowing()) {
				wxShareDialog.showWXShareDialog();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each time the menu is created, homepageActionBar inflates a new custom view and
		// reassigns every action bar field.
		homepageActionBar();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 
	 * 首页actionbar
	 */
	private void homepageActionBar() {
		ActionBar bar = getSupportActionBar();
		bar.setElevation(0);
		bar.setDisplayShowHomeEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		View v = mInflater.inflate(R.layout.actionbar_home, null);
		actionbar_tv_title = (TextView) v
				.findViewById(R.id.actionbar_home_tv_title);
		actionbar_tv_right = (TextView) v
				.findViewById(R.id.actionbar_home_tv_right);
		actionbar_tv_right_container = v
				.findViewById(R.id.actionbar_home_tv_right_container);
		actionbar_ll_search = (LinearLayout) v
				.findViewById(R.id.actionbar_home_ll_search);
		actionbar_home_tv_left_container = v
				.findViewById(R.id.actionbar_home_tv_left_container);
		// This uses the same id as actionbar_tv_right, so both fields refer to one TextView.
		actionbar_home_tv_right = (TextView) v
				.findViewById(R.id.actionbar_home_tv_right);
		actionbar_home_tv_shoppingcart = (RoundIndicator) v
				.findViewById(R.id.actionbar_home_tv_shoppingcart);
		final Resources res = getResources();
		// The cart indicator starts hidden; its icon, inner and outer radius, colour and number
		// size are set so it is ready when shown.
		actionbar_home_tv_shoppingcart.setVisibility(View.GONE);

		actionbar_home_tv_shoppingcart.setIcon(res
				.getDrawable(R.drawable.actionbar_product_list_shopping_white));

		actionbar_home_tv_shoppingcart
				.setRadius(res
						.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius),
						res.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
		actionbar_home_tv_shoppingcart.setBgColor(res
				.getColor(R.color.shoppingcart_circle_bg_color));
		actionbar_home_tv_shoppingcart.setNumTextSize(res
				.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));

		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);
		// The cast expects the custom view's direct parent to be a Toolbar; zero content insets
		// let the custom view span the full bar width.
		Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
		toolbar.setContentInsetsAbsolute(0, 0);

	}

	/**
	 * Stores the title for getTabTitle, switches to the default style (title shown, search and
	 * right area hidden), then sets the text.
	 */
	public void setFrameTabActionBarTitle(String title) {
		tabTitle = title;
		setActionBarStyleDefault();
		actionbar_tv_title.setText(title);
	}

	/**
	 * 默认actionbar style(显示标题 不显示搜索和购物车图标)
	 */
	public void setActionBarStyleDefault() {
		getSupportActionBar().show();
		actionbar_tv_right_container.setVisibility(View.INVISIBLE);
		actionbar_ll_search.setVisibility(View.INVISIBLE);
		actionbar_tv_title.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the right-hand container with empty text, no icons and size 15 sp; unlike the other
	 * styles it neither shows the bar nor changes the title or search visibility.
	 */
	public void setActionBarStyleShoppingCart() {
		actionbar_tv_right.setText("");
		actionbar_tv_right_container.setVisibility(View.VISIBLE);
		actionbar_tv_right.setCompoundDrawables(null, null, null, null);
		actionbar_tv_right.setTextSize(15);
	}

	/**
	 * 
	 * 首页actionbar style(不显示标题 显示搜索和购物车)
	 */
	public void setActionBarStyleHomepage() {
		// Hides the title and shows the search box and right-hand area, the reverse of the default
		// style.
		getSupportActionBar().show();
		actionbar_tv_title.setVisibility(View.INVISIBLE);
		actionbar_tv_right_container.setVisibility(View.VISIBLE);
		actionbar_ll_search.setVisibility(View.VISIBLE);
	}

	public String getTabTitle() {
		return tabTitle;
	}

	private View homepage_shutter_container;
	RoundIndicator shopingImage;

	@Override
	protected void findViews() {
		// The centre area over tab 2 opens the upload screen; getTabItemView sets its width.
		homepage_shutter_container = this
				.findViewById(R.id.homepage_shutter_container);
		homepage_shutter_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FrameTabActivity.this,
						UploadImagsActivity.class));
			}
		});
		/** TabHost */
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		/** TabWidget */
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

	}

	// 查询购物车内的商品
	private GetCartListRequest getCartListrequest;
	private ResponseListener<BaseResponseBean<ArrayList<ShoppingCartItemBean>>> getCarListlistener;

	/**
	 * Queues a cart list request for the current CityCode that reports to getCarListlistener.
	 */
	private void requestCartItem() {
		getCartListrequest = new GetCartListRequest(
				GaldetorAmApplication.CityCode, getCarListlistener);
		getCartListrequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(getCartListrequest);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		layoutInflater = LayoutInflater.from(this);
		// Clearing first stops the titles from being added twice. They also serve as tab ids, so
		// their order must match fragmentArray and both icon arrays, position for position.
		mTextviewArray.clear();
		mTextviewArray.add("首页");
		mTextviewArray.add("采购历史");
		mTextviewArray.add("拍照上传");
		mTextviewArray.add("订单");
		mTextviewArray.add("个人中心");
		// setup has to run before any addTab so the host knows its fragment manager and content
		// container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
					mTextviewArray.get(i)).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// tabId is the tab title; indexOf turns it back into a position that matches
				// tabItems, because getTabItemView adds views in tab order. Example: "订单" gives 3,
				// so tabItems.get(3) is selected.
				tabChanged(tabItems.get(mTextviewArray.indexOf(tabId)));
			}
		});
		// 在选项之前增加用户是否登录的判断，除首页以外都需要登录认证
		mTabHost.setOnBeforeTabChangedListener(new FragmentTabHost.OnBeforeTabChangeListener() {
			@Override
			public boolean onBeforeTabChanged(String tabId) {
				Mlog.log("FrameTabActivity-当前用户点击了tab按钮-tabId=" + tabId);
				// Returning false lets the switch go ahead; the home tab is always allowed, and
				// every other tab needs a logged-in user.
				if ("首页".equals(tabId)
						|| UserLoginService
								.getInstance(FrameTabActivity.this)
								.isLoginUser()) {
					// Records the tab that was current when this switch began.
					currentTab = mTabHost.getCurrentTab();
					return false;
				}
				// Saves the requested position so onStart can open it after the user logs in, then
				// returns true once the guest has been sent to login.
				PreferencesUtils.putInt(FrameTabActivity.this, "tabIndex",
						getTabById(tabId));
				GaldetorAmApplication.gotoLogin(FrameTabActivity.this,
						"亲，请先登录！");
				return true;
			}

		});
		// Resolves the city here, so that CityCode is set before the city-based requests in this
		// class use it.
		startLocation();
	}
	
	/**
	 * For a logged-in user, the city comes from the stored login info and is saved through
	 * setCityUserCode. For a guest it is read from storage, and an empty city name or code opens
	 * the city picker.
	 */
	private void startLocation(){
		// 确定当前城市，未选择城市时打开城市选择页面
		UserLoginService userLoginService = UserLoginService
				.getInstance(FrameTabActivity.this);
		if (userLoginService.isLoginUser()) {
			UserLoginBean loginBean = userLoginService.getUserInfo();
			if (loginBean != null) {
				GaldetorAmApplication.CityUser = "";
				GaldetorAmApplication.CityUser = loginBean.getCityName();
				GaldetorAmApplication.CityCode = loginBean.getCityCode();
			}
			GaldetorAmApplication
					.setCityUserCode(FrameTabActivity.this);
			Mlog.log("FrameTabActivity-当前用户已经登陆-"
					+ GaldetorAmApplication.CityUser + ", "
					+ GaldetorAmApplication.CityCode);
		} else {
			GaldetorAmApplication
					.readCityUserCode(FrameTabActivity.this);
			Mlog.log("FrameTabActivity-当前用户未登陆-"
					+ GaldetorAmApplication.CityUser + ", "
					+ GaldetorAmApplication.CityCode);
			if (StringUtils.isEmpty(GaldetorAmApplication.CityCode)
					|| StringUtils
							.isEmpty(GaldetorAmApplication.CityUser)) {
				startActivity(new Intent(FrameTabActivity.this,
						CityLocationActivity.class));
			}
		}
	}

	/**
	 * Returns the position of the title equal to id, or 0 (the home tab) when no title matches.
	 * Example: "采购历史" gives 1.
	 */
	private int getTabById(String id) {
		for (String mId : mTextviewArray) {
			if (mId.equals(id)) {
				return mTextviewArray.indexOf(mId);
			}
		}
		return 0;
	}

	/**
	 * Holds the RoundIndicator of each tab in tab order; tabChanged depends on these positions
	 * matching the icon arrays.
	 */
	ArrayList<View> tabItems = new ArrayList<View>();

	/**
	 * Inflates with mTabWidget as parent but does not attach, so the view gets LinearLayout
	 * params; the cast below works because TabWidget is a LinearLayout.
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.activity_frame_tab_item_view, mTabWidget,
				false);
		RoundIndicator textView = (RoundIndicator) view
				.findViewById(R.id.tab_textview);
		textView.setIcon(getResources().getDrawable(mImageViewArray[index]));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		// The centre tab gets weight 4 and the other four tabs get 3, so it takes 4/(4+3*4) = 25%
		// of the row. Text colour 0 is fully transparent, which hides its title.
		if (index == 2) {
			textView.setTextColor(0);
			lp.weight = 4f;
		} else {
			lp.weight = 3f;
		}
		view.setLayoutParams(lp);
		if (index == 2) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) homepage_shutter_container.getLayoutParams();
			// Gives the shutter container the same 25% of the screen width as the centre tab, e.g.
			// 270 px on a 1080 px screen, so it sits over that tab.
			llp.width=(int) (getResources().getDisplayMetrics().widthPixels*0.25f);
			homepage_shutter_container.setLayoutParams(llp);
			Mlog.log("indexCenterWidth "+indexCenterWidth);
		}
		textView.setText(mTextviewArray.get(index));
		textView.setTag(index);
		if (!tabItems.contains(textView)) {
			tabItems.add(textView);
		}
		// The home tab is shown first, so it starts with its selected icon.
		if (index == 0) {
			textView.setIcon(getResources()
					.getDrawable(mImageViewChooseArray[0]));
		}
		return view;
	}

	public void setBuyNumBadgeViewTxt() {
		if (GaldetorAmApplication.buyNumbers > 99) {
		}
	}

	/**
	 * Walks every indicator: the one equal to view is selected and gets its chosen icon, and all
	 * others are unselected and get their normal icon, each looked up by its position in tabItems.
	 */
	public void tabChanged(View view) {
		for (View child : tabItems) {
			int index = tabItems.indexOf(child);
			RoundIndicator childIndicator = (RoundIndicator) child;
			RoundIndicator currentView = (RoundIndicator) view;
			if (child.equals(view)) {
				// 如果相等，改变显示的图片
				currentView.setSelected(true);
				currentView.setIcon(getResources().getDrawable(
						mImageViewChooseArray[index]));
			} else {
				// 如果不相等，则需要重置成默认状态
				childIndicator.setSelected(false);
				childIndicator.setIcon(getResources().getDrawable(mImageViewArray[index]));
			}
		}
	}

	private long firstBackPressTime = 0;

	@Override
	public void onBack() {
		long secondTime = System.currentTimeMillis();
		// firstBackPressTime starts at 0, so the first press always shows the toast. Example: a
		// press at 10000 ms stores 10000; a press at 11500 ms is 1500 apart, so the app exits; a
		// press at 12500 ms is 2500 apart and shows the toast again.
		if (secondTime - firstBackPressTime > 2000) {
			showToast("再按一次退出程序");
			firstBackPressTime = secondTime;// 更新firstTime
		} else {
			// Exiting finishes every tracked activity through a copy of the list, calls the
			// application's exit, then kills background processes for this package and finally
			// this process.
			ArrayList<Activity> tempPctivityManager = new ArrayList<Activity>(
					GaldetorAmApplication.activityManager);
			for (Activity activity : tempPctivityManager) {
				activity.finish();
			}
			GaldetorAmApplication.getInstance().exit();
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			manager.killBackgroundProcesses(getPackageName());
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Mlog.log(TAG, "FrameTabActivity-onNewIntent");
		// setIntent makes later getIntent calls return this intent instead of the one that first
		// started the activity.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	// 这里的传的是TabIndex
	public void gotoTabIndex(Context activity, int tabIndex) {
		// Saves the index before switching; onStart then opens it on the next start, but only for
		// a logged-in user.
		Mlog.log("FrameTabActivity-gotoIndex()-index=" + tabIndex);
		PreferencesUtils.putInt(activity, "tabIndex", tabIndex);
		mTabHost.setCurrentTab(tabIndex);
	}

}
