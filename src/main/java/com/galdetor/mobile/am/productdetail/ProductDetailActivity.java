/*
 * Shows one product's details, fetched from the server, and manages a local shopping cart kept in
 * SharedPreferences as a delimited string. onCreate reads the launching bean and codes, requests
 * the detail, and registers for EventBus events and a cart-update broadcast; findViews then loads
 * the stored cart into productListBeans, which is the same list the cart panel's adapter shows.
 * Quantity changes post a ShoppingcartAddEvent, and onEventMainThread answers it by running a
 * ShoppingcartUpdateTask that merges the item, rewrites the stored string and refreshes the badge,
 * total and quantity field. Checkout posts the stored cart as an add-cart request, drops the SKUs
 * the server rejects and opens the order-submit screen.
 */
package com.galdetor.mobile.am.productdetail;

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
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customadapter.ImagePagerAdapter;
import com.galdetor.mobile.am.commoncomponents.customview.DrawableCenterTextView;
import com.galdetor.mobile.am.commoncomponents.viewbadger.RoundIndicator;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.imagebrowser.ImageBrowserActivity;
import com.galdetor.mobile.am.loginpage.LoginBindActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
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
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ProdcutDetailUpDto;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ProductDetailFragment，商品详情
 * 
 */
public class ProductDetailActivity extends BaseActionBarActivity {

	public static final String TAG = ProductDetailActivity.class.getSimpleName();
	
	
	
	/**
	 * Loading dialog shown during checkout; its dismiss listener cancels the pending add-cart
	 * request, so dismissing it at any point also stops that request.
	 */
	private Dialog commitDialog;
	/**
	 * Overlay layer for the current fly-to-cart animation; startAnimation creates a new one on
	 * each call, and the animation's end handler removes it from the window.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	private ImagePagerAdapter imagePagerAdapter;

	private ShoppingFrameLayout shoppingcart_frame;
	private Button local_shoppingcart_ok;
	/**
	 * viewpager滑动监听滑动监听
	 * 
	 */
	public class PicViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// The adapter loops endlessly when there is more than one image, so the page index is
			// reduced modulo the image count; with 3 images, position 7 gives 7 % 3 = 1 and the
			// counter shows "2/3".
			mPic_count.setText((position % ListUtils.getSize(mImageURLList) + 1) + "/"
					+ ListUtils.getSize(mImageURLList)); // 上面的页码对应

			// Kept so that fillDataInUI can restore the counter text when the detail is filled in
			// again.
			mCurrentPos = (position % ListUtils.getSize(mImageURLList)); // 下面的点点对应

			imagePagerAdapter.setCurrentPosition(mCurrentPos);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 商品详情属性区域
	 */
	private LinearLayout product_detail_ll_attribute;
	/**
	 * 商品大图轮播指示
	 */
	private TextView mPic_count;
	
	/**
	 * 添加到购物车
	 */
	private DrawableCenterTextView mJoin_shopping_cart_btn;
	/**
	 * 结算按钮
	 */
	private DrawableCenterTextView mCheck_out_btn;
	/**
	 * 商品图片viewpager
	 */
	private ViewPager mViewPager;

	private ScrollView mScrollView;

	private ProductDetailBean mProductDetailBean;

	private boolean isFirstInFragment = true;

	/**
	 * 每次请求详情返回的实体
	 */
	private BaseResponseBean<ProductDetailBean> mProductDetailBeanResponse;
	/**
	 * 顶部导航条backbtn
	 */
	private ImageView mBackbtn;
	/**
	 * 商品名称，商品Code
	 */
	private TextView mProductName;
	/**
	 * 市场价
	 */
	private TextView mMarketPrice;

	private TextView fragment_product_detail_unit;

	/**
	 * 销量
	 */
	private TextView mSellQty;
	/**
	 * 资源
	 */
	private Resources mResource;
	/**
	 * 大图url列表
	 */
	private ArrayList<String> mImageURLList = new ArrayList<String>();
	/**
	 * 数量加减按钮
	 */
	private ImageView include_select_number_name_btn_minus, include_select_number_name_btn_add;
	/**
	 * 数量Text
	 */
	public EditText include_select_number_name_et_num;
	/**
	 * 数量
	 */
	private int selectNums = 0;
	/**
	 * 购物车商品列表
	 */
	private String initialProductList ="";
	/**
	 * 购物车初始商品总数
	 */
	private int totalNum=0;
	private int lastIndex =-1;
	/**
	 * 商品编码
	 */
	private String mProductCode;
	/**
	 * 三级分类ID code
	 */
	private String mThreeType;
	
	
	/**当前商品*/
	private CategoryProductBean categoryProductBean;
	/**
	 * In-memory cart. The same instance is handed to ShoppingcartFrameAdapter, so changes here
	 * appear in the panel after notifyDataSetChanged, and updateDB writes this list back to
	 * SharedPreferences.
	 */
	private ArrayList<CategoryProductBean> productListBeans =new ArrayList<CategoryProductBean>();
	/**
	 * Set when the enter animation starts and cleared when the exit animation starts; the cart-bar
	 * click handler and onBack use it to choose between opening and closing the panel.
	 */
	private boolean isShoppingcartDisplay;
	private boolean mClick_get_more_btn = true;
	/**当前选择图片序列号*/
	private int mCurrentPos=-1;
	/**返回结算实体对象*/
	private AddCartCallbackBean addCartCallbackBean;
	/**提交购物车对象*/
	private ShoppingcartCommitListBean shoppingcartCommitListBean;
	/**webservice layer*/
	private ProductDetailRequest productDetailRequest;
	/**add shoppingcart webservice layer*/
	private AddCartRequest addCartRequest;
	/**动画Bitmap*/
	private Bitmap animateBitmap;
	/**
	 * Count carried by the bean that launched this screen; onCreate copies it into selectNums as
	 * the first quantity shown.
	 */
	private int initialCount=0;
	/**购物车点击初始图标*/
	private RoundIndicator local_shoppingcart_icon;
	/**购物车当前金额*/
	private TextView local_shoppingcart_account;
	private View local_shoppingcart_frame;
	private View fragment_add_shoppingcart_item_layout_alternative;
	private ShoppingcartFrameList shoppingcart_frame_list;
	private ShoppingcartFrameAdapter shoppingcartFramAdapter;
	/**
	 * Latest update task; onEventMainThread cancels it before starting a new one, so only the
	 * newest task runs its onPostExecute refresh.
	 */
	private ShoppingcartUpdateTask shoppingcartUpdateTask;
	

	
	/**
	 * When another screen broadcasts the cart-update action and the application-wide flag is set,
	 * the application's shared bean is merged into this cart through the same update task that
	 * events use.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.galdetor.mobile.shoppingcart.update".equals(action)) {
				if(GaldetorAmApplication.needUpdateShoppingcart){
					shoppingcartUpdateTask =new ShoppingcartUpdateTask(GaldetorAmApplication.categoryProductBean);
					shoppingcartUpdateTask.execute();
				}
				
			}
		}
	};

	/**
	 * 详情Request Fragment网络回调
	 */
	private ResponseListener<BaseResponseBean<ProductDetailBean>> responselistener;
	/**
	 * Handles the delete button on a row of the cart panel. The row is removed and the stored cart
	 * is rewritten, and the panel is closed once the list is empty.
	 */
	ShoppingcartFrameAdapter.ShoppingItemClickListener shoppingItemClickListener = new ShoppingcartFrameAdapter.ShoppingItemClickListener() {

		@Override
		public void onDeleteItemClick(CategoryProductBean productListBean) {
			
			// If the product shown on this screen has a matching cart entry (same SKU id, and the
			// same temp parameter unless the shown product has none), the quantity field is set to
			// 0. Because selectNums is set first, the text watcher sees no change and posts no
			// event.
			for (int i = 0; i < productListBeans.size(); i++) {
				CategoryProductBean currentBean = productListBeans.get(i);
				if(categoryProductBean.getSkuId()!=null&&categoryProductBean.getSkuId().equals(currentBean.getSkuId())){
					if(categoryProductBean.getTempParameter()==null||(categoryProductBean.getTempParameter()!=null&&categoryProductBean.getTempParameter().equals(currentBean.getTempParameter()))){
						if (include_select_number_name_et_num != null) {
							//本地数据库删除后更新单品数量
							selectNums =0;
							include_select_number_name_et_num.setText(String.valueOf(selectNums));
						}
						break;
					}
				}
			}
			
			
			removeProduct(productListBean);
			
			if(ListUtils.isEmpty(productListBeans)){
				shoppingcarExit();
			}
			
		}
	};
	/**
	 * Builds the cart UI. The quantity views must already have been found, as onCreate does,
	 * because the listeners at the end of this method are attached to them.
	 */
	@Override
	protected void findViews() {
		mScrollView = (ScrollView) findViewById(R.id.fragment_productdetail_scroll_view);
		mViewPager = (ViewPager) findViewById(R.id.fragmentt_product_detail_product_pic_viewpager);
		mBackbtn = (ImageView) findViewById(R.id.fragment_product_detail_back_btn);
		
		mCheck_out_btn = (DrawableCenterTextView) findViewById(R.id.check_out_btn);
		mJoin_shopping_cart_btn = (DrawableCenterTextView) findViewById(R.id.join_shopping_cart_btn);
		mPic_count = (TextView) findViewById(R.id.fragmentt_product_detail_product_pic_count);
		mProductName = (TextView) findViewById(R.id.fragmentt_product_detail_productName);
		mMarketPrice = (TextView) findViewById(R.id.fragment_product_detail_marketPrice);
		fragment_product_detail_unit = (TextView) findViewById(R.id.fragment_product_detail_unit);
		mSellQty = (TextView) findViewById(R.id.fragment_product_detail_sellQty);
		product_detail_ll_attribute = (LinearLayout) findViewById(R.id.product_detail_ll_attribute);
		
		Resources res=getResources();
		int animationSize =getResources().getDimensionPixelSize(R.dimen.dimens_activity_product_animation_icon_size);
		// Square bitmap, sized from a dimension resource, that flies from the add button to the
		// cart icon in startAnimation.
		animateBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.homepage_product_bg), animationSize, animationSize, true);
		// initData has to run before the adapter and the refresh calls below, because they read
		// productListBeans and totalNum.
		initData();
		
		
		//shoppingcart
		local_shoppingcart_frame = findViewById(R.id.local_shoppingcart_frame);
		local_shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(!isShoppingcartDisplay){
					shoppingcarEnter();
				}else{
					shoppingcarExit();
				}				
			}
		});
		
		
		local_shoppingcart_account = (TextView) findViewById(R.id.local_shoppingcart_account);
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		local_shoppingcart_account.setTypeface(fontFace);
		local_shoppingcart_icon = (RoundIndicator) findViewById(R.id.local_shoppingcart_icon);
		local_shoppingcart_icon.setIcon(res.getDrawable(R.drawable.local_shoopingcart_icon));
		local_shoppingcart_icon.setRadius(res.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius),res.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
		local_shoppingcart_icon.setBgColor(res.getColor(R.color.app_orange_color));
		local_shoppingcart_icon.setNumTextSize(res.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));
		
		View shoppingcart_delete_all_label = findViewById(R.id.shoppingcart_delete_all_label);
		shoppingcart_delete_all_label.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				removeAllProduct();;
			}
		});
		
		shoppingcart_frame = (ShoppingFrameLayout) findViewById(R.id.shoppingcart_frame);
		shoppingcart_frame.setVisibility(View.GONE);
		shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				shoppingcarExit();
			}
		});
		
		
		
		shoppingcart_frame_list = (ShoppingcartFrameList) findViewById(R.id.shoppingcart_frame_list);
		// The panel list is limited to 55% of the screen height; on a 1920 px tall screen that is
		// (int)(1920 * 0.55) = 1056 px.
		int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.55f);
		shoppingcart_frame_list.setListViewHeight(maxHeight);
		shoppingcartFramAdapter = new ShoppingcartFrameAdapter(this, productListBeans);
		shoppingcart_frame_list.setAdapter(shoppingcartFramAdapter);
		shoppingcartFramAdapter.setShoppingItemClickListener(shoppingItemClickListener);
		
		
		local_shoppingcart_ok=(Button) findViewById(R.id.local_shoppingcart_ok);
		local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A stored mobile number is required before checkout; without one the user is sent
				// to the bind screen and nothing is submitted.
				String mMobile = SharePrefUtils.getMobile();
				if(StringUtils.isEmpty(mMobile)){
					
					Intent intent = new Intent(ProductDetailActivity.this, LoginBindActivity.class);
					startActivity(intent);										
					
				}else{
					
					commitShoppingcart();
				}
				
			}
		});
		
		// Both calls draw on the list that initData just loaded, so the badge, the OK button
		// state, the total and the quantity field match the stored cart when the screen opens.
		refreshShoppingcartFrameData();
		updateTotalPay();
		
		fragment_add_shoppingcart_item_layout_alternative = findViewById(R.id.fragment_add_shoppingcart_item_layout_alternative);
		  fragment_add_shoppingcart_item_layout_alternative.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The alternative add layout, shown for products that have parameters, passes
                  // its click to the join button so that both go through the same login and dialog
                  // logic.
                  mJoin_shopping_cart_btn.performClick();
              }
          });
		
		
		
		// The listeners below keep selectNums and the field in step. Handlers update selectNums
		// before they call setText, so the watcher finds the values equal and posts nothing, and
		// each handler posts its own event.
		include_select_number_name_et_num.setText(String.valueOf(selectNums));
		include_select_number_name_et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String num = include_select_number_name_et_num.getText().toString();
				// An emptied field is reset to "0". This setText starts the watcher again, and the
				// inner call parses "0" instead of an empty string.
				if (StringUtils.isEmpty(num)) {
					num = "0";
					include_select_number_name_et_num.setText(num);
				}
				int number = Integer.parseInt(num);
				// An event is posted only when a typed value differs from selectNums; for example,
				// typing 5 over 3 sets the count to 5 and posts an event without the flying
				// animation.
				if (selectNums != number) {
					selectNums = number;
					categoryProductBean.setCount(selectNums);
					EventBus.getDefault().post(
							new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, false));
				}

			}
		});

		// 添加到购物车数量控制
		include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the add button posts with animation enabled, which starts the flying-image
				// and icon-pulse effects in onEventMainThread.
				selectNums++;
				include_select_number_name_et_num.setText(String.valueOf(selectNums));
				categoryProductBean.setCount(selectNums);

				EventBus.getDefault().post(
						new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, true));

			}
		});
		include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clamped at 0, but the event is still posted. A 0 count goes through
				// checkProduct, and the entry is dropped on the next merge or when the panel
				// opens.
				if (selectNums > 0) {
					selectNums--;
				}
				categoryProductBean.setCount(selectNums);
				include_select_number_name_et_num.setText(String.valueOf(selectNums));

				EventBus.getDefault().post(
						new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, false));
			}
		});
	
	}

	
	
	
	/**
	 * Reads the cart from SharedPreferences rather than from productListBeans, turns each record
	 * into a commit bean, and sends them with the city code and user id. On success
	 * checkLocalShoppingcart handles the server's answer; when no user is logged in it goes to the
	 * login screen instead.
	 */
	private void commitShoppingcart(){
		commitDialog =FrameUtils.createLoadingDialog(ProductDetailActivity.this, "结算跳转...");
		// onFinish also dismisses this dialog, so this listener calls cancel on the request after
		// every reply as well as when the user dismisses the dialog early.
		commitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(addCartRequest!=null){
					addCartRequest.cancel();
				}
				
			}
		});
		commitDialog.show();
		//1.数据填充
		
		shoppingcartCommitListBean =new ShoppingcartCommitListBean();
		ArrayList<ShoppingcartCommitBean> shoppingcartCommitBeans =new ArrayList<ShoppingcartCommitBean>();
		SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
		String commitProduts =sharedPreferences.getString("productList", "");
		// Records are separated by "xx" and fields by "yy": 0 name, 1 SKU id, 2 product code, 3
		// price, 4 count, 5 image URL, 6 parameter, 7 temp parameter, 8 unit, 9 SKU code, the same
		// order that updateDB writes.
		String[] productArray = commitProduts.split("xx");
		for (int i = 0; i < productArray.length; i++) {
			// The -1 limit keeps trailing empty fields, so a record whose last fields are blank
			// still splits into 10 parts; shorter records are skipped.
			String[] productDetail = productArray[i].split("yy", -1);
			if (productDetail.length >= 10) {
				ShoppingcartCommitBean productListBean = new ShoppingcartCommitBean();
				
				productListBean.setSkuId(productDetail[1]);
				String parameter = productDetail[6];
				// Only the keys of the attribute pairs are sent. For example "color=red/size=L"
				// becomes "color|size=L", splits into "color=red" and "size=L", and yields
				// "color|size|".
				parameter = parameter.replace("/", "|");
				if(parameter == null){
					parameter = "";
				}
				String targetParameter = "";
				if(!StringUtils.isEmpty(parameter)){
					String[] sp1 = parameter.split("[|]");
					if(sp1 != null && sp1.length > 0){
						for(String attr: sp1){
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
					// A count that cannot be parsed is sent as 0 instead of stopping the whole
					// commit.
					productListBean.setQty(Integer.parseInt(productDetail[4]));
				} catch (Exception e) {
					productListBean.setQty(0);
				}	
				shoppingcartCommitBeans.add(productListBean);
			} 
		}
		shoppingcartCommitListBean.setFreightList(shoppingcartCommitBeans);
		
		//2.获得当前UserID
		UserLoginService userLoginService =UserLoginService.getInstance(this);
		if(userLoginService.isLoginUser()){
			requestShoppingcartCommit(GaldetorAmApplication.CityCode, userLoginService.getUserInfo().getUserId(), shoppingcartCommitListBean, new ResponseListener<BaseResponseBean<AddCartCallbackBean>>(this) {
				
				@SuppressWarnings("deprecation")
				@Override
				public void onSuccess(BaseResponseBean<AddCartCallbackBean> response) {
					if(response!=null){
						addCartCallbackBean = response.getData();
						checkLocalShoppingcart();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, so the loading dialog closes in either
					// case.
					commitDialog.dismiss();
				}				
			});
		}else{
			commitDialog.dismiss();
			GaldetorAmApplication.gotoLogin(this, null);
		}
		
	}
	
	/**
	 * Stores the request in addCartRequest so the dialog's dismiss listener can cancel it; the
	 * request is forced to update and is queued. The method returns true in every case.
	 */
	private boolean requestShoppingcartCommit(String cityCode, String userId,ShoppingcartCommitListBean bean ,Listener<BaseResponseBean<AddCartCallbackBean>> listener) {
		addCartRequest = new AddCartRequest(cityCode, userId, bean, listener);
		addCartRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(addCartRequest);
		return true;
	}
	/**checklocal<AddCartCallbackBean>**/
	private void checkLocalShoppingcart(){
		// SKU ids the server rejected are removed both from the local cart and from the commit
		// bean, so the order screen receives only accepted items.
		String[] errorIds = addCartCallbackBean.getErrorSkuId();
		// removeProduct changes productListBeans, so the loop walks a copy to avoid changing the
		// list it is iterating.
		ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(productListBeans);
		String products ="";
		if(errorIds != null){
			for (String id : errorIds) {
				for (CategoryProductBean bean : tempProductBeans) {
					if(bean.getSkuId()!=null && bean.getSkuId().equals(id)){
				    removeProduct(bean);
				    products +=(bean.getProductName()+"  ");
					}
				}
				shoppingcartCommitListBean.removeSku(id);
			}
		}
		if(errorIds !=null && errorIds.length>0){
        // The names collected above are shown in one long toast, separated by two spaces.
        ToastUtils.show(this, " 已删除下架产品 "+products,Toast.LENGTH_LONG);
		}
		
		//应该判断购物车是否为空
		if(!ListUtils.isEmpty(productListBeans)){
			// The callback bean and the filtered commit bean are passed as serializable extras
			// under "bean" and "freightbean".
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", addCartCallbackBean);
			bundle.putSerializable("freightbean", shoppingcartCommitListBean);
			FrameUtils.openFrameSecondLevelActivity(this, OrderSubmitFragment.class, bundle);
		}else{
			ToastUtils.show(this, " 购物车空空如也无法结算 ");
		}
		
	}
	
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mlog.log("ProductDetailFragment-onCreate-actionbar=" + getSupportActionBar());
		setContentView(R.layout.fragment_product_detail);
		// Registered before anything can post, because the quantity controls post
		// ShoppingcartAddEvent to this activity; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		mResource = getResources();
		// These views are found here, not in findViews, because findViews sets their text and
		// attaches listeners to them.
		include_select_number_name_btn_minus = (ImageView) findViewById(R.id.include_select_number_name_btn_minus);
		include_select_number_name_btn_add = (ImageView) findViewById(R.id.include_select_number_name_btn_add);
		include_select_number_name_et_num = (EditText) findViewById(R.id.include_select_number_name_et_num);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mProductCode = bundle.getString("productCode");
			mThreeType = bundle.getString("threeType");
			categoryProductBean = (CategoryProductBean) bundle.getSerializable("bean");

			
			// The launching bundle has to carry a "bean" extra; its count becomes the first
			// quantity shown.
			initialCount = categoryProductBean.getCount();
			selectNums =initialCount;
			Mlog.log("ProductDetailFragment-接收到的参数-mThreeType=" + mThreeType + ", categoryProductBean="+categoryProductBean);;
			// The listener must exist before requestProductDetail, because the request takes
			// responselistener when it is built.
			initProductDetailRequestListener();
			Mlog.log("ProductDetailFragment-onActivityCreated-actionbar=" + getSupportActionBar());
			requestProductDetail(mProductCode, mThreeType);
			
		}

		IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.galdetor.mobile.shoppingcart.update");// 监听购物车更新的广播
		registerReceiver(broadcastReceiver, filter);
		// findViews fills the cart state and wires the cart UI; initViews then wires the checkout,
		// join and back buttons.
		findViews();
		initViews(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// The EventBus and receiver registrations from onCreate are undone here, and a detail
		// request still in flight is cancelled.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(broadcastReceiver);
		if(productDetailRequest != null){
			productDetailRequest.cancel();
		}
	}
	
	
	
/**
 * 更新金额
 */
 private void updateTotalPay(){
 	// Each entry's price is the part before "~" times its count; with "12.5~15.0" and count 2 that
 	// adds 25.0. An empty price counts as 0.0.
 	double totalPrice = 0.0;
 	for (CategoryProductBean productListBean : productListBeans) {
 		String price = productListBean.getMiddlePrice().split("~")[0];
 		if(StringUtils.isEmpty(price)){
 			price="0.0";
 		}
 		totalPrice += productListBean.getCount()*Double.parseDouble(price);
 	}
 	local_shoppingcart_account.setText("¥" + PriceUtils.priceFormatPoint(totalPrice));
 	// After the total, the quantity field is set to the count of the cart entry that matches the
 	// shown product, with the same SKU and temp-parameter rule used elsewhere.
 	if(!ListUtils.isEmpty(productListBeans)){
 		for (int i = 0; i < productListBeans.size(); i++) {
				CategoryProductBean currentBean = productListBeans.get(i);
				if(categoryProductBean.getSkuId()!=null&&categoryProductBean.getSkuId().equals(currentBean.getSkuId())){
					if(categoryProductBean.getTempParameter()==null||(categoryProductBean.getTempParameter()!=null&&categoryProductBean.getTempParameter().equals(currentBean.getTempParameter()))){
						if (include_select_number_name_et_num != null) {
							//本地数据库删除后更新单品数量
							selectNums =currentBean.getCount();
							include_select_number_name_et_num.setText(String.valueOf(selectNums));
						}
						break;
					}
				}
			}
 		
 	}else{
 		// An empty cart shows 0 in the quantity field; selectNums is left as it was.
 		include_select_number_name_et_num.setText(String.valueOf(0));
 	}
 }
	
 /**
  * The adapter works on productListBeans itself, so notifying it is enough to redraw the panel.
  * The badge total is the sum of counts; entries of 2 and 3 give 5.
  */
 private void refreshShoppingcartFrameData(){
	totalNum=0;
 	shoppingcartFramAdapter.notifyDataSetChanged();
 	for (CategoryProductBean bean : productListBeans) {
		totalNum+=bean.getCount();
	}
 	refreshLocalShoppingBar();
 }
 
 private void refreshNumberIndicator(int number){
 	local_shoppingcart_icon.setupText(String.valueOf(number));
 }
 
 private void refreshLocalShoppingBar(){
 	refreshNumberIndicator(totalNum);
 	// The OK button can be clicked only when at least one unit is in the cart, and its background
 	// color shows that state.
 	if(totalNum>0){
 		local_shoppingcart_ok.setEnabled(true);
 		local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
 	}else{
 		local_shoppingcart_ok.setEnabled(false);
 		local_shoppingcart_ok.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
 	}
 	
 }
 
    /**
     * Zero-count entries are dropped and the cart is saved first, so an entry set to 0 by the
     * minus button does not show in the panel; an empty cart gives a toast instead of the panel.
     */
    private void shoppingcarEnter() {
        if (!isShoppingcartDisplay) {

            removeEmptProductItem();
            if (ListUtils.isEmpty(productListBeans)) {
                ToastUtils.show(ProductDetailActivity.this, "购物车空空如也");
            } else {

                shoppingcart_frame.clearAnimation();
                Animation loadAnimation = AnimationUtils.loadAnimation(ProductDetailActivity.this,
                        R.anim.shoppingcart_enter_anim);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Visibility and the flag change when the animation starts, so a second
                        // tap during the animation is taken as a request to close.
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
                shoppingcart_frame.setAnimation(loadAnimation);
                loadAnimation.startNow();
            }
        }
    }
 
     /**
      * The flag is cleared when the exit animation starts, but the frame is hidden only when it
      * ends, so the panel stays visible during the slide out.
      */
     private void shoppingcarExit() {
         if (isShoppingcartDisplay) {

             shoppingcart_frame.clearAnimation();
             Animation loadAnimation = AnimationUtils.loadAnimation(ProductDetailActivity.this,
                     R.anim.shoppingcart_exit_anim);
             loadAnimation.setAnimationListener(new Animation.AnimationListener() {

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
                 }
             });
             shoppingcart_frame.setAnimation(loadAnimation);
             loadAnimation.startNow();
         }
     }
    /**
     * Removes on a copy's iteration and then starts an update task with a null item, which only
     * saves the list and refreshes the UI.
     */
    private void removeEmptProductItem() {
        ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(productListBeans);
        for (CategoryProductBean bean : tempListBeans) {
            if (bean.getCount() == 0) {
                productListBeans.remove(bean);
            }
        }
        new ShoppingcartUpdateTask(null).execute();
    }

    /**
     * Clears the cart; the update task with a null item writes an empty "productList" and, because
     * the list is empty, closes the panel.
     */
    private void removeAllProduct() {
        productListBeans.clear();
        new ShoppingcartUpdateTask(null).execute();
    }
 

/**
 * Removes the first entry with the same SKU id whose temp parameter matches, or any entry with
 * that SKU when the given bean has no temp parameter, then saves and refreshes through an update
 * task.
 */
private void removeProduct(CategoryProductBean listBean){
	 ArrayList<CategoryProductBean> tempCategoryBeans = new ArrayList<CategoryProductBean>(productListBeans);
	 for (int i = 0; i < tempCategoryBeans.size(); i++) {
			CategoryProductBean currentBean = tempCategoryBeans.get(i);
			if(listBean.getSkuId().equals(currentBean.getSkuId())){
				if(listBean.getTempParameter() == null || listBean.getTempParameter().equals(currentBean.getTempParameter())){
					// Removing by index from the live list is correct here only because the loop
					// stops at the first removal, so the copy and the live list still agree at
					// index i.
					productListBeans.remove(i);
					break;
				}
			}
		}
	 new ShoppingcartUpdateTask(null).execute();
}

    @Override
    public void onBack() {
        if(isShoppingcartDisplay){
        	shoppingcarExit();
        }else{
        	super.onBack();
        }
    }
 	
/**
 * 更新购物车产品List,存在则替换，不存在则添加
 */
private void checkProduct(CategoryProductBean listBean) {

	// Merges one item into the cart. Entries with a 0 count are dropped first; then a matching
	// entry (same SKU, and same temp parameter unless the item has none) is replaced by the item,
	// or the item is appended. A null item leaves the list as it is.
	if(listBean!=null){
		
		ArrayList<CategoryProductBean> tempListBeans = new ArrayList<CategoryProductBean>(productListBeans);
		for (CategoryProductBean bean : tempListBeans) {
			if(bean.getCount()==0){
			    productListBeans.remove(bean);
			}
		}
		for (int i = 0; i < productListBeans.size(); i++) {
			CategoryProductBean currentBean = productListBeans.get(i);
			if(listBean.getSkuId().equals(currentBean.getSkuId())){
				if(listBean.getTempParameter() == null || listBean.getTempParameter().equals(currentBean.getTempParameter())){
					// The incoming bean replaces the stored one, so its count becomes the total
					// for that SKU rather than being added to the old count.
					productListBeans.set(i, listBean);
					return;
				}
			}
		}
		
		productListBeans.add(listBean);
		
	}
}
	
/**
 * Writes the whole cart to SharedPreferences under "productList" in the same "xx"/"yy" format that
 * initData and commitShoppingcart read.
 */
private void updateDB(){
	// 购物车列表序列化后保存到SharedPreferences
	StringBuffer buffer = new StringBuffer();
	String productSplist = "xx";
	String productintenalSplit = "yy";
ArrayList<CategoryProductBean> tempProductBeans = new ArrayList<CategoryProductBean>(productListBeans);
for (CategoryProductBean bean : tempProductBeans) {
	// Entries with no product name or a 0 count are not saved, so they disappear the next time the
	// cart is loaded.
	if (!StringUtils.isEmpty(bean.getProductName()) && bean.getCount() != 0) {
		buffer.append(bean.getProductName() + productintenalSplit  
				+ bean.getSkuId() + productintenalSplit
				+ bean.getProductCode() + productintenalSplit 
				+ bean.getMiddlePrice() + productintenalSplit
				+ bean.getCount() + productintenalSplit 
				+ bean.getImageUrl() +productintenalSplit 
				+ bean.getParameter() + productintenalSplit
				+ bean.getTempParameter() + productintenalSplit
				+ bean.getUnit()+ productintenalSplit
				+ bean.getSkuCode()
				+ productSplist);
	}
}

	SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref, MODE_PRIVATE);
	SharedPreferences.Editor editor = sharedPreferences.edit();
	// Every record ends with the "xx" separator, so the last two characters are cut before saving;
	// for "AyyB...xx" the stored text ends at the final SKU code. An empty buffer stores "".
	if (buffer.length() > 2) {
		buffer.replace(buffer.length() - 2, buffer.length(), "");
		editor.putString("productList", buffer.toString());
		editor.commit();
	}else{
		editor.putString("productList", "");
		editor.commit();
	}
}
	
/**
 * 创建动画层
 * 
 * @return
 */
private ViewGroup createAnimLayout() {

	// Adds a full-screen transparent LinearLayout on top of the window's decor view, so the flying
	// image can be placed anywhere on screen using screen coordinates.
	ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
	LinearLayout animLayout = new LinearLayout(this);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
	animLayout.setLayoutParams(lp);
	animLayout.setBackgroundResource(android.R.color.transparent);
	rootView.addView(animLayout);
	return animLayout;
}

/**
 * 添加视图到动画层
 * 
 * @param vg
 * @param view
 * @param location
 * @return
 */
private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {

	// Positions the view by setting left and top margins to the screen coordinates of the start
	// point; the view must already be in the overlay, which startAnimation ensures before calling
	// this.
	int x = location[0];
	int y = location[1];
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	lp.leftMargin = x;
	lp.topMargin = y;
	view.setLayoutParams(lp);
	return view;
}

/**
 * 设置动画
 * 
 * @param animationView
 */
private void startAnimation(final ImageView animationView, final int[] start_location,
		final int[] end_location) {
	// Each call adds a new overlay layer that holds only this image.
	anim_mask_layout = null;
	anim_mask_layout = createAnimLayout();
	anim_mask_layout.addView(animationView);
	final View view = addViewToAnimLayout(anim_mask_layout, animationView, start_location);
	Mlog.log("setAnim-start_location=" + start_location[0] + ", " + start_location[1] + ", end_location="
			+ end_location[0] + ", " + end_location[1]);
	int startX = start_location[0];
	int startY = start_location[1];
	int endX = end_location[0];
	int endY = end_location[1];
	// The end X is moved right by half the width difference, so the image lands centered over the
	// cart icon rather than at its left edge.
	endX +=(local_shoppingcart_icon.getWidth()-animationView.getWidth())/2;
	int animaEndX = endX - startX;
	int animaEndY = endY - startY;
	// The straight-line distance sets the duration: 600 ms times distance divided by screen
	// height. For 960 px on a 1920 px screen that is 300 ms.
	double distance = Math.sqrt(animaEndX*animaEndX + animaEndY * animaEndY);
	Mlog.log("ProductListActivity-setAnim-startX=" + startX + ", startY=" + startY + ", endX=" + endX
			+ ", endY=" + endY);
	// X moves at a constant rate while Y accelerates, which makes the image follow a falling curve
	// toward the cart.
	TranslateAnimation translateAnimationX = new TranslateAnimation(0, animaEndX, 0, 0);
	translateAnimationX.setInterpolator(new LinearInterpolator());
	translateAnimationX.setRepeatCount(0);
	translateAnimationX.setFillAfter(true);

	TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, animaEndY);
	translateAnimationY.setInterpolator(new AccelerateInterpolator());
	translateAnimationY.setRepeatCount(0);
	translateAnimationX.setFillAfter(true);

	// Passing false lets each child keep its own interpolator instead of sharing one from the set.
	AnimationSet set = new AnimationSet(false);
	set.setFillAfter(false);
	set.addAnimation(translateAnimationX);
	set.addAnimation(translateAnimationY);
	set.setDuration((int) (600 * distance / (1.0*getResources().getDisplayMetrics().heightPixels)));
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
			// Removes the image and its layer once the flight ends.
			animationView.setVisibility(View.GONE);
				// When the flight ends, the image is removed from its layer and the layer from the
				// decor view, so no overlay stays in the window.
				ViewGroup animLayout = (ViewGroup) animationView.getParent();
				if(animLayout!=null){
				animLayout.removeView(animationView);
					if(animLayout.getParent()!=null){
					((ViewGroup)animLayout.getParent()).removeView(animLayout);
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
		// Cleared on the first resume; nothing in this class reads it.
		isFirstInFragment = false;
		super.onResume();
	}

	@Override
	public void onStart() {
		// The action bar is hidden on every start, because the layout supplies its own back
		// button.
		getSupportActionBar().hide();
		Mlog.log("ProductDetailFragment-onStart()");
		super.onStart();
	}

	/**
	 * Variant of findViews that looks up views under a given root and also finds the quantity
	 * views itself. It differs in that the cart list is limited to 40% of screen height and the OK
	 * button only shows a toast.
	 */
	protected void findViews(View v) {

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
		
		Resources res=getResources();
		int animationSize =getResources().getDimensionPixelSize(R.dimen.dimens_activity_product_animation_icon_size);
		animateBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.homepage_product_bg), animationSize, animationSize, true);
		initData();
		
		
		//shoppingcart
				local_shoppingcart_frame = v.findViewById(R.id.local_shoppingcart_frame);
				local_shoppingcart_frame.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if(!isShoppingcartDisplay){
							shoppingcarEnter();
						}else{
							shoppingcarExit();
						}				
					}
				});
				
				
				local_shoppingcart_account = (TextView) v.findViewById(R.id.local_shoppingcart_account);
				Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
				local_shoppingcart_account.setTypeface(fontFace);
				local_shoppingcart_icon = (RoundIndicator) v.findViewById(R.id.local_shoppingcart_icon);
				local_shoppingcart_icon.setIcon(res.getDrawable(R.drawable.local_shoopingcart_icon));
				local_shoppingcart_icon.setRadius(res.getDimensionPixelSize(R.dimen.shoppingcart_circle_radius),res.getDimensionPixelSize(R.dimen.shoppingcart_big_circle_radius));
				local_shoppingcart_icon.setBgColor(res.getColor(R.color.app_orange_color));
				local_shoppingcart_icon.setNumTextSize(res.getDimensionPixelSize(R.dimen.shoppingcart_num_textsize));
				
				View shoppingcart_delete_all_label = v.findViewById(R.id.shoppingcart_delete_all_label);
				shoppingcart_delete_all_label.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						removeAllProduct();;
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
				// 40% of screen height, e.g. (int)(1920 * 0.4f) = 768 px on a 1920 px screen.
				int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.4f);
				shoppingcart_frame_list.setListViewHeight(maxHeight);
				shoppingcartFramAdapter = new ShoppingcartFrameAdapter(this, productListBeans);
				shoppingcart_frame_list.setAdapter(shoppingcartFramAdapter);
				shoppingcartFramAdapter.setShoppingItemClickListener(shoppingItemClickListener);
				
				
				local_shoppingcart_ok=(Button) v.findViewById(R.id.local_shoppingcart_ok);
				local_shoppingcart_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						ToastUtils.show(ProductDetailActivity.this, "去结算");
						
					}
				});
				
				refreshShoppingcartFrameData();
				updateTotalPay();
				
				fragment_add_shoppingcart_item_layout_alternative = v.findViewById(R.id.fragment_add_shoppingcart_item_layout_alternative);
				  fragment_add_shoppingcart_item_layout_alternative.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View v) {
			              mJoin_shopping_cart_btn.performClick();
			          }
			      });
				include_select_number_name_btn_minus = (ImageView) v.findViewById(R.id.include_select_number_name_btn_minus);
				include_select_number_name_btn_add = (ImageView) v.findViewById(R.id.include_select_number_name_btn_add);
				include_select_number_name_et_num = (EditText) v.findViewById(R.id.include_select_number_name_et_num);
				
				include_select_number_name_et_num.setText(String.valueOf(selectNums));
				include_select_number_name_et_num.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
							EventBus.getDefault().post(
									new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, false));
						}

					}
				});

				// 添加到购物车数量控制
				include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectNums++;
						include_select_number_name_et_num.setText(String.valueOf(selectNums));
						categoryProductBean.setCount(selectNums);

						EventBus.getDefault().post(
								new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, true));

					}
				});
				include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (selectNums > 0) {
							selectNums--;
						}
						categoryProductBean.setCount(selectNums);
						include_select_number_name_et_num.setText(String.valueOf(selectNums));

						EventBus.getDefault().post(
								new ShoppingcartAddEvent(categoryProductBean, include_select_number_name_btn_add, false));
					}
				});		
	}

	/**
	 * 
	 * 方法名称：initViews <br>
	 * 描述：初始化组件
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {

		// Checkout when logged in opens the cart display screen and closes this one; otherwise it
		// goes to login.
		mCheck_out_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(UserLoginService.getInstance(ProductDetailActivity.this).isLoginUser()){
					startActivity(new Intent(ProductDetailActivity.this,ShoopingcartDisplayActivity.class));
					ProductDetailActivity.this.finish();
				}else{
					GaldetorAmApplication.gotoLogin(ProductDetailActivity.this, null);
				}
			}
		});

		// The join button stays disabled and grey until the detail response shows a stock quantity
		// above zero.
		mJoin_shopping_cart_btn.setBackgroundColor(mResource.getColor(R.color.app_btn_no_click_color));
		mJoin_shopping_cart_btn.setEnabled(false);
		mJoin_shopping_cart_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				boolean isLogon =UserLoginService.getInstance(ProductDetailActivity.this).isLoginUser();
				Mlog.log("ProductDetailFragment-点击了加入购物车按钮-isLogon="+isLogon);
				if(isLogon){
					// 加入购物车
					Bundle bundle = new Bundle();
					// A product whose product JSON flag is "1" but which has no parameter yet does
					// nothing on click; any other case opens the buy-now dialog with the bean and
					// its current parameter.
					bundle.putSerializable("bean", categoryProductBean);
					// 获取系统参数
					
					if(categoryProductBean != null && 
							StringUtils.isEmpty(categoryProductBean.getParameter()) 
							&& "1".equals(categoryProductBean.getProductJson())){
						// 当前产品有系统参数，但是没有选中
					}else{
						bundle.putString("curParameter", categoryProductBean.getParameter());
						// 加入购物车
						BuyNowShoppingCartDialogFragment buyNowShoppingCartDialogFragment = new BuyNowShoppingCartDialogFragment();
						buyNowShoppingCartDialogFragment.setArguments(bundle);
						buyNowShoppingCartDialogFragment.show(
								ProductDetailActivity.this.getSupportFragmentManager(), "BuyNowShoppingCartDialogFragment");
					}
					
				}else{					
					GaldetorAmApplication.gotoLogin(ProductDetailActivity.this, null);
				}
		
			}
		});

		mBackbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductDetailActivity.this.finish();
			}
		});

	}

	/**
	 * 
	 * 方法名称：initProductDetailRequestListener <br>
	 * 描述：Request回调
	 */
	private void initProductDetailRequestListener() {

		// Handles the detail response: chooses between the quantity stepper and the alternative
		// add button, then fills the UI from the response data.
		responselistener = new ResponseListener<BaseResponseBean<ProductDetailBean>>(ProductDetailActivity.this) {

			@Override
			public void onSuccess(BaseResponseBean<ProductDetailBean> response) {
				// The stepper is shown only when the SKU id is not "0" and the parameter is blank;
				// any other product gets the alternative button, which opens the dialog through
				// the join button.
				boolean noParameter = !"0".equals(categoryProductBean.getSkuId()) && StringUtils.isEmptyWithoutSpace(categoryProductBean.getParameter());
				if(noParameter){
					// 加入购物车按钮不显示
					fragment_add_shoppingcart_item_layout_alternative.setVisibility(View.GONE);
					 findViewById(R.id.fragment_add_shoppingcart_item_layout_num).setVisibility(View.VISIBLE);
				}else{
					// 加入购物车按钮显示
					fragment_add_shoppingcart_item_layout_alternative.setVisibility(View.VISIBLE);
					 findViewById(R.id.fragment_add_shoppingcart_item_layout_num).setVisibility(View.GONE);
				}
				
				Mlog.log(TAG, "ProductDetailFragment-ResponseListener-onSuccess-response:" + response);
				ProductDetailActivity.this.mProductDetailBeanResponse = response;
				if (mProductDetailBeanResponse != null) {

					mProductDetailBean = mProductDetailBeanResponse.getData();
					fillDataInUI(mProductDetailBean);

				}

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFinish() {
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
				
				// Runs after success or failure. The join button is enabled only when a detail was
				// received and its stock quantity parses to more than 0.
				if (mProductDetailBean != null
						&& (Integer.parseInt(mProductDetailBean.getProdcutDetailUpDto()
								.getSellQty())) > 0) {
					mJoin_shopping_cart_btn.setBackgroundColor(mResource.getColor(R.color.app_orange_color));
					mJoin_shopping_cart_btn.setEnabled(true);
				}
				super.onFinish();
			}

		};
	}

	private Dialog loadingDialog;

	/**
	 * 
	 * 方法名称：requestProductDetail <br>
	 * 描述：商品详情Request Fragment Request
	 * 
	 * @param productId
	 * @param threeType
	 */
	private void requestProductDetail(String productId, String threeType) {

		 // Fetches the detail only for a logged-in user, using the stored city code and user id;
		 // without a login no request is sent and the join button stays disabled.
		 UserLoginService userLoginService =UserLoginService.getInstance(this);
			if(userLoginService.isLoginUser()){
				loadingDialog = FrameUtils.createLoadingDialog(this, "加载中...");
				loadingDialog.show();
				Mlog.log("ProductDetailFragment-requestProductDetail-productId=" + productId + ", threeType="
						+ threeType);
				productDetailRequest = new ProductDetailRequest(GaldetorAmApplication.CityCode, productId, threeType,userLoginService.getUserInfo().getUserId(), responselistener);
				productDetailRequest.setForceUpdate(true);
				NetroidManager.getInstance().addToRequestQueue(productDetailRequest);
			}
		
	}


	/**
	 * 
	 * 方法名称：fillDataInUI <br>
	 * 描述：详情填充
	 * 
	 * @param productDetailBean 填充数据
	 */
	private void fillDataInUI(ProductDetailBean productDetailBean) {

		// Fills the name, price, unit, sales count, attribute rows and image pager from the
		// response. A null bean leaves the screen unchanged.
		if (productDetailBean != null) {
			// productName + productCode
			ProdcutDetailUpDto mDetailTitle = productDetailBean.getProdcutDetailUpDto();
			String productName = mDetailTitle.getProductName();
			String productCode = mDetailTitle.getProductCode();
			// The name is followed by the product code in full-width parentheses, e.g.
			// "Apple（A01）".
			String productNameStr = productName + "（" + productCode + "）";
			mProductName.setText(productNameStr);
			// 商品价格
			String marketPriceStr = "¥" + mDetailTitle.getMiddlePrice();
			mMarketPrice.setText(marketPriceStr);
			// 商品单位
			fragment_product_detail_unit.setText("/"+mDetailTitle.getUnit());
			// 商品的销量
			int numSellQty = Integer.parseInt(mDetailTitle.getSellQty());
			// Sales above 999 are shown as ">1000" instead of the exact number; both forms use the
			// same format string with the unit.
			if (numSellQty > 999) {
				String sellQty = String.format(mResource.getString(R.string.fragment_product_detail_sellqty),
						">1000",mDetailTitle.getUnit());
				mSellQty.setText(sellQty);
			} else {
				String sellQty = String.format(mResource.getString(R.string.fragment_product_detail_sellqty),
						numSellQty,mDetailTitle.getUnit());
				mSellQty.setText(sellQty);
			}

			// 商品详情属性数据
			HashMap<String, String> mdataDetail = (HashMap<String, String>) productDetailBean
					.getProdcutDetailDownDto();

			product_detail_ll_attribute.removeAllViews();
			ProductDetailInfoRowView mView;
			char space = ' ';
			char wideSpace = '　';
			for (String key : mdataDetail.keySet()) {
				String content = mdataDetail.get(key);
				// Values containing "@!@" are passed to DictManager to be turned into display text
				// before the row is added.
				if (content.indexOf("@!@") != -1) {
					content = DictManager.getInstance(this).getDictShowData(content);
				}
				mView = new ProductDetailInfoRowView(this);
				mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));				
				// Short keys are padded so labels line up: a two-character key gets two
				// ideographic spaces between its characters, and a three-character key gets two
				// ASCII spaces between each pair of characters.
				if (key.length() == 2) {
					key = key.substring(0, 1) + wideSpace + wideSpace + key.substring(1);
				}else if(key.length() == 3){
					key = key.substring(0,1) + space  + space + key.substring(1,2) + space + space + key.substring(2);
				}
				mView.setTitle(key + " :");
				mView.setContent(content);
				product_detail_ll_attribute.addView(mView);
			}

			// 填充图片的url列表数据
			mImageURLList.clear();
			for (String url : mDetailTitle.getImages()) {
				mImageURLList.add(url);
			}
			if (mImageURLList != null) {
				// 获得初始图片大小
				ArrayList<String> urlSuffixList = new ArrayList<String>();
				for (String url : mImageURLList) {
					String url_suffix = FrameUtils.getPictrueByScreen(this, url);
					urlSuffixList.add(url_suffix);
				}
				imagePagerAdapter =new ImagePagerAdapter(
						this, 
						urlSuffixList, 
						R.drawable.product_detail_default_pic, 
						R.drawable.product_detail_default_pic);
				imagePagerAdapter.setOnClickListener(new ImagePagerAdapter.OnImageViewClickListener() {
					
					@Override
					public void onClick(int pos) {
						performImageClick(pos);
					}
				});
				// Endless looping is turned on only when there is more than one image, so a single
				// image cannot be swiped into copies of itself.
				if(ListUtils.getSize(mImageURLList) > 1){
					imagePagerAdapter.setInfiniteLoop(true);
				}else{
					imagePagerAdapter.setInfiniteLoop(false);
				}
				mViewPager.setAdapter(imagePagerAdapter);
			
				mViewPager.setOnPageChangeListener(new PicViewPagerOnPageChangeListener());
				// A -1 position means no page has been selected yet, so the counter starts at
				// "1/n", or "0/0" when there are no images; otherwise the saved position is shown
				// again.
				if(-1==mCurrentPos){
					if(ListUtils.isEmpty(mImageURLList)){
						mPic_count.setText( 0 +"/"+0);
					}else{
						mPic_count.setText((0 % ListUtils.getSize(mImageURLList) + 1) + "/"
								+ ListUtils.getSize(mImageURLList)); // 上面的页码对应
					}
					
				}else{
					mPic_count.setText((mCurrentPos+1) + "/"+ ListUtils.getSize(mImageURLList)); 
				}
			}

		}
	}
	/**
	 * 点击大图需要跳图片浏览器
	 * 
	 * @param pos
	 */
	private void performImageClick(final int pos) {

		// Opens the image browser at the tapped position with the image URLs as stored, not the
		// screen-sized URLs given to the pager.
		Mlog.log("ProductDetailFragment-用户点击了商品图片-pos=" + pos);
		Intent imageBrowserActivityIntent = new Intent();
		Bundle bundleForFragment = new Bundle();
		bundleForFragment.putInt("position", pos);
		bundleForFragment.putStringArrayList("imageUrl", mImageURLList);
		imageBrowserActivityIntent.setClass(this, ImageBrowserActivity.class);
		imageBrowserActivityIntent.putExtras(bundleForFragment);
		startActivity(imageBrowserActivityIntent);
	}
	private void showOrHideMoreInfo(int visibility) {

		product_detail_ll_attribute.setVisibility(visibility);
	}

	
	/**
	 * Handles a quantity change on the main thread. The optional animation flies a bitmap from the
	 * event's view to the cart icon and pulses the icon; then a new update task merges the event's
	 * bean into the cart.
	 */
	public void onEventMainThread(ShoppingcartAddEvent event) {
		if (event != null) {
			if (event.isNeedAnimate()) {
				ImageView imageView = event.getImageView();
				int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
				imageView.getLocationOnScreen(start_location);// 获取按钮在屏幕上的X,Y坐标

				int[] end_location = new int[2];
				local_shoppingcart_icon.getLocationOnScreen(end_location);
				ImageView buyImg = new ImageView(ProductDetailActivity.this);// buyImg是动画的图片
				buyImg.setImageBitmap(animateBitmap);
				startAnimation(buyImg, start_location, end_location);

				// The icon grows to 1.2 times its size around its center over 400 ms and then
				// reverses once, so it ends at its normal size.
				ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
						local_shoppingcart_icon.getWidth() / 2, local_shoppingcart_icon.getHeight() / 2);
				animation.setDuration(400);
				animation.setRepeatCount(1);
				animation.setInterpolator(new AccelerateInterpolator());
				animation.setRepeatMode(Animation.REVERSE);
				local_shoppingcart_icon.startAnimation(animation);
			}
			// onPreExecute of the old task has already saved its item, so cancelling it only skips
			// that task's UI refresh, which the new task performs instead.
			if (shoppingcartUpdateTask != null) {
				if (!shoppingcartUpdateTask.isCancelled()) {
					shoppingcartUpdateTask.cancel(true);
					shoppingcartUpdateTask = null;
				}
			}
			CategoryProductBean itemBean = event.getListBean();
			shoppingcartUpdateTask = new ShoppingcartUpdateTask(itemBean);
			shoppingcartUpdateTask.execute();
		}

	}
	
	/**
	 * Rebuilds productListBeans and totalNum from the stored "productList" string. An empty string
	 * splits into one empty record with fewer than 10 fields, which is skipped, so the cart starts
	 * empty.
	 */
	private void initData() {
		productListBeans.clear();
		SharedPreferences sharedPreferences = getSharedPreferences(GaldetorAmApplication.Shared_Pref,
				MODE_PRIVATE);
		initialProductList =sharedPreferences.getString("productList", initialProductList);
		totalNum=0;
		String[] productArray = initialProductList.split("xx");
		for (int i = 0; i < productArray.length; i++) {
			String[] productDetail = productArray[i].split("yy", -1);
			if (productDetail.length >= 10) {
				CategoryProductBean bean = new CategoryProductBean();
				bean.setProductName(productDetail[0]);
				bean.setSkuId(productDetail[1]);
				bean.setProductCode(productDetail[2]);
				bean.setMiddlePrice(productDetail[3]);
				bean.setImageUrl(productDetail[5]);
				bean.setParameter(productDetail[6]);
				bean.setTempParameter(productDetail[7]);
				bean.setUnit(productDetail[8]);
				bean.setSkuCode(productDetail[9]);
				try {
					// A count that cannot be parsed becomes 0, so the entry is kept but is dropped
					// on the next merge or when the panel opens.
					bean.setCount(Integer.parseInt(productDetail[4]));
				} catch (Exception e) {
					bean.setCount(0);
				}
				
				productListBeans.add(bean);
				totalNum +=bean.getCount();
			}
		}
	}
	/**
	 * Merges an item and saves the cart in onPreExecute, then refreshes the panel, badge, total
	 * and quantity field in onPostExecute. A null item only saves and refreshes, which is how
	 * removals are persisted.
	 */
	private class ShoppingcartUpdateTask extends AsyncTask<Void, Void, Void>{
		CategoryProductBean itemBean;
		
		public ShoppingcartUpdateTask(CategoryProductBean itemBean) {
			super();
			this.itemBean = itemBean;
		}

		@Override
		protected void onPreExecute() {
			// checkProduct and updateDB run on the main thread when the task is executed. The list
			// panel and totals are refreshed on the main thread afterwards.
			checkProduct(itemBean);
	         updateDB();
		}

		@Override
		protected Void doInBackground(Void... params) {
	        // No work is done off the main thread; this step exists only so that onPostExecute
	        // runs after onPreExecute.
	        return null;
				
		}
		@Override
	    protected void onPostExecute(Void noway) {
			refreshShoppingcartFrameData();
	        updateTotalPay();
	        // The panel closes on its own when the last item leaves the cart.
	        if(ListUtils.isEmpty(productListBeans)){
				shoppingcarExit();
			}
	    	
	    }
	}

}
