/*
 * Shows the user's cart as an expandable list of groups with child lines, and lets the user select
 * lines, change quantities, delete one or all lines and go on to order submission. Each onResume
 * resets the selection state and refetches the cart. The list response replaces
 * shoppingCartItemBeans, rebuilds the adapter and updates the application-wide count and the tab
 * badge. ShoppingCartItemChildOptionsEvent arrives through EventBus and leads to a delete
 * confirmation, a quantity request or a new total. The selection lives in the adapter, as selected
 * hsids plus a quantity map, and setAccountText turns it into the total, the settle button and the
 * select-all state.
 */
package com.galdetor.mobile.am.shoppingcart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.magic.utils.SetUtil;
import com.galdetor.mobile.am.ordersubmit.OrderSubmitFragment;
import com.galdetor.mobile.am.shoppingcart.adapter.ShoppingCartItemExListAdapter;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemChildBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.event.ShoppingCartItemChildOptionsEvent;
import com.galdetor.mobile.am.shoppingcart.request.DeleteCartRequest;
import com.galdetor.mobile.am.shoppingcart.request.GetCartListRequest;
import com.galdetor.mobile.am.shoppingcart.request.ShoppingCartBuyQtyRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class ShoppingCartFragment extends BaseFragment {

	public static final String TAG = ShoppingCartFragment.class
			.getSimpleName();

	/**
	 * At most one loading dialog is tracked. showLoadingDialog cancels the previous one before it
	 * creates the next.
	 */
	private Dialog loadingDialog;
	private Button okButton;
	private TextView accountText;
	
	/**
	 * Taken from the host activity in onCreateOptionsMenu and null until then, which is why later
	 * writes to it check for null.
	 */
	private TextView actionbarRight;
	private View actionbarRightContainer;

	//商品的全选反选控件(在fragment中)
	private CheckBox selectAllCheckbox;
	
	//请求回的总的购物车商品集合
	private ArrayList<ShoppingCartItemBean> shoppingCartItemBeans;
	
	
	//是否全选
	private boolean isCheckBox = false;

	/**
	 * Gets a new adapter on every non-null list response, with all of its groups expanded.
	 */
	private ExpandableListView fragment_shopping_cart_ex_lv_list;
	
	/**
	 * Hidden when each cart request starts, and shown again by the callbacks once the cart turns
	 * out to be empty.
	 */
	private LinearLayout fragment_shopping_cart_empty_view;
	private TextView mEmptyTextView;

	//请求类
	private GetCartListRequest getCartListrequest;
	
	private DeleteCartRequest deleteCartRequest;

	//数据适配器
	private ShoppingCartItemExListAdapter exListAdapter;
	
	//请求回调Listener
	private ResponseListener<BaseResponseBean<ArrayList<ShoppingCartItemBean>>> getCarListlistener;
	
	//请求数量发生改变
	private ShoppingCartBuyQtyRequest shoppingCartBuyQtyRequest;
	//请求修改数量回调监听
	private ResponseListener<BaseResponseBean<ShoppingCartItemChildBean>> buyQtyListener;

	//Actionbar全部删除的String
	private final String actionbarRightDelAllStr = "全部删除"; 
	
	/**
	 * Writing this empty label replaces the delete-all text, so the action bar click listener,
	 * which compares against that text, stops deleting.
	 */
	private final String actionbarRightEditStr = ""; 

	
	/**
	 * 显示加载对话框
	 * 
	 * @param txt
	 */
	private void showLoadingDialog(String txt) {
		// The old dialog is cancelled first, so the field never drops a reference to a dialog that
		// is still on screen.
		cancelLoadingDialog();
		loadingDialog = FrameUtils.createLoadingDialog(getActivity(), txt);
		loadingDialog.show();
	}

	/**
	 * 取消加载对话框
	 */
	private void cancelLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//EventBus注册此对象
		EventBus.getDefault().register(this);
		
		//初始化请求回调Listener
		initCartItemRequestListener();
		// Both listeners are built once here and reused by every later list and quantity request.
		// Each captures the activity that is attached at this point.
		initShoppingCartBuyQtyListener();
	}

	/**
	 * 初始化购物车请求回调
	 */
	private void initCartItemRequestListener() {
		// Every non-null response with non-null data replaces the cart list field. A null response
		// or null data leaves the field and the current adapter as they were.
		getCarListlistener = new ResponseListener<BaseResponseBean<ArrayList<ShoppingCartItemBean>>>(getActivity()) {

			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<ShoppingCartItemBean>> response) {
				Mlog.log(TAG, "购物车列表查询-解析结果-response:"+response);
				if(response != null && response.getData() != null) {
					// Assigned even when the list is empty, so the empty branch builds an adapter
					// over an empty list.
					shoppingCartItemBeans = response.getData();
					if(!ListUtils.isEmpty(shoppingCartItemBeans)){
						//加载listview的adapter
						initCartItemListViewAdapter();
						//购物车商品全局变量赋值
						GaldetorAmApplication.shoppingCartItemBeans = shoppingCartItemBeans;
						//加载listview的adapter
						initCartItemListViewAdapter();
						//计算总商品的数量
						GaldetorAmApplication.buyNumbers = getCartListrequest.getShoppingCartItemCount(GaldetorAmApplication.shoppingCartItemBeans);
						Mlog.log("购物车列表查询请求-GaldetorAmApplication.buyNumbers="+GaldetorAmApplication.buyNumbers);
					}else{
						// An empty or missing list resets the global count and shows the empty
						// view. An adapter over the empty list replaces the previous one.
						initCartItemListViewAdapter();
						GaldetorAmApplication.buyNumbers = 0;
						// 如果没有商品，则显示提示界面
						fragment_shopping_cart_empty_view.setVisibility(View.VISIBLE);
					}
				}else{
					GaldetorAmApplication.buyNumbers = 0;
					// 如果没有商品，则显示提示界面
					fragment_shopping_cart_empty_view.setVisibility(View.VISIBLE);
				}
				// Only the tab host carries the cart badge. A second-level host is left alone.
				if(getActivity() instanceof FrameTabActivity){
					((FrameTabActivity)getActivity()).setBuyNumBadgeViewTxt();
				}
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog that requestCartItem opened.
				cancelLoadingDialog();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is not attached to the container here. The fragment machinery adds it.
		return inflater.inflate(R.layout.fragment_shappingcart, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// findViews must run first, because initViews uses the fields it fills.
		findViews(view);
		initViews(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//复原是否全选判断变量isCheckBox
		isCheckBox = false;
		
		accountText.setText("¥" + 0);
		okButton.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
		okButton.setText(getString(R.string.fragment_shoppingcat_ok_button));
		okButton.setEnabled(false);
		//设置全选框按钮为未选中状态
		selectAllCheckbox.setChecked(false);
		selectAllCheckbox.setSelected(false);
		//在展示新数据之前清空选中的hsid
		if(exListAdapter!=null){
			// Clears the old adapter's selection while the new list loads. A successful load
			// replaces this adapter anyway.
			exListAdapter.setSelHsId(null);
		}
		requestCartItem();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//解除EventBus注册
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		// Pending list and delete requests are cancelled together with the views their callbacks
		// update.
		if(getCartListrequest!=null){
			getCartListrequest.cancel();
		}
		
		if(deleteCartRequest!=null){
			deleteCartRequest.cancel();
		}
		cancelLoadingDialog();
		super.onDestroyView();
	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The title, the style and the right-hand text view differ by host. Only the tab host may
		// need its right container made visible again.
		if(getActivity() instanceof FrameTabActivity) {
			Mlog.log("ShoppingCartFragment-onCreateOptionsMenu-tabActivity");
			FrameTabActivity tabActivity = (FrameTabActivity)getActivity();
			tabActivity.setFrameTabActionBarTitle(getResources().getString(R.string.actionbar_shoppingcat));
			tabActivity.setActionBarStyleShoppingCart();
			
			actionbarRight = tabActivity.actionbar_tv_right;
			actionbarRightContainer = tabActivity.actionbar_tv_right_container;
			if(actionbarRightContainer.getVisibility() != View.VISIBLE) {
				actionbarRightContainer.setVisibility(View.VISIBLE);
			}
		} else if (getActivity() instanceof FrameSecondLevelActivity) {
			Mlog.log("ShoppingCartFragment-onCreateOptionsMenu-secondLevelActivity");
			FrameSecondLevelActivity secondLevelActivity = (FrameSecondLevelActivity)getActivity();
			secondLevelActivity.setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_shoppingcat));
			secondLevelActivity.setActionBarStyleShoppingCart();
			
			actionbarRight = secondLevelActivity.actionbar_secondlevel_tv_save;
			actionbarRightContainer = secondLevelActivity.actionbar_secondlevel_tv_save_container;
			
		}
		
		// The click deletes only while the right text equals the delete-all label. setAccountText
		// sets that label only when every child line is selected.
		actionbarRightContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(actionbarRightDelAllStr.equals(actionbarRight.getText().toString())){//全部删除按钮，删除购物车所有商品
					//确定删除
					DialogInterface.OnClickListener okDelClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {		
							//全部删除所有hsId
							HashSet<String> HsIds = collectAllHsIds(shoppingCartItemBeans);
							requestDeleteItem(HsIds.toArray(new String[HsIds.size()]), true);
						}
					};
					//取消删除
					DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {			
							// Cancel only closes the dialog. The cart is left unchanged.
							dialog.dismiss();
						}
					};
					FrameUtils.createAlertDialog(getActivity(), "是否删除购物车所有商品？", "确认删除", "取消",
							okDelClickListener, cancelClickListener).show();
					
				}
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	// 是否打开删除按钮
    boolean isDelBtnOpen = false; // 默认关闭
    /** 上方右边文本控件点击事件 */
    private void tvRightOnclick() {
    	//调转是否打开删除按钮
        isDelBtnOpen = !isDelBtnOpen;
        // Without an adapter only the flag flips. No row state or label changes.
        if(exListAdapter!=null){
        		
            if (isDelBtnOpen) {
            		//打开
            		actionbarRight.setText("取消编辑");
                exListAdapter.setDelBtnStateMapsAll(1);
            } else {
            		//关闭
            		actionbarRight.setText("");
                exListAdapter.setDelBtnStateMapsAll(0);
            }
            // Rows redraw with the new delete-button state.
            exListAdapter.notifyDataSetChanged();
        }
    }



	@Override
	protected void findViews(View view) {
		fragment_shopping_cart_ex_lv_list = (ExpandableListView) view.findViewById(R.id.fragment_shopping_cart_ex_lv_list);
		okButton = (Button) view.findViewById(R.id.fragment_shopping_cart_ok);
		selectAllCheckbox = (CheckBox) view.findViewById(R.id.fragment_shopping_cart_checkbox);
		accountText = (TextView) view.findViewById(R.id.fragment_shopping_cart_account);
		fragment_shopping_cart_empty_view = (LinearLayout) view.findViewById(R.id.fragment_shopping_cart_empty_view);
		// The text view is looked up inside the empty view's layout, not in the whole fragment
		// view.
		mEmptyTextView = (TextView) fragment_shopping_cart_empty_view.findViewById(R.id.empty_text);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Two-coloured prompt text. A tap opens FrameTabActivity.
		mEmptyTextView.setText(StringSpannableUtils.getSpannableString(getActivity(),"当前购物车空空如也," , "立即购买"," ", R.color.app_black_color, R.color.app_orange_color));
		mEmptyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),FrameTabActivity.class));
			}
		});
			
		//全选或者反选的实现
		selectAllCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click has already toggled the CheckBox. When the cart count is zero or there
				// is no adapter, setChecked(false) undoes that toggle.
				if(GaldetorAmApplication.buyNumbers!=0){
					// Flipped on each click. setAccountText then sets it again to match the
					// adapter's real selection.
					isCheckBox = !isCheckBox;
					if(exListAdapter!=null){
						if(isCheckBox){//全选
							// Select-all puts every hsid in the cart into the adapter's selection.
							// Clearing passes a new empty set.
							exListAdapter.setSelHsId( collectAllHsIds(shoppingCartItemBeans));
						}else{//全不选
							exListAdapter.setSelHsId(new HashSet<String>());
						}
						exListAdapter.notifyDataSetChanged();
						//设置确定按钮和总价的显示
						setAccountText();
					}else{
						selectAllCheckbox.setChecked(false);
					}
				}else{
					selectAllCheckbox.setChecked(false);
				}
			}
		});
		//实现确定按钮
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// The button is enabled only by setAccountText, and only when the selection is
				// non-empty. This check still guards against an empty selection.
				if(SetUtil.isEmpty(exListAdapter.getSelHsId())){//判断去结算中是否有商品
					showToast("当前购物车列表为空！");
				}else{
					//跳转到订单确认页
					final Bundle bundle = new Bundle();
					
					// The order comes from HashSet iteration, so lines are settled in set order
					// and not in cart order.
					String[] array = new String[exListAdapter.getSelHsId().size()];
					String[] HsIds = exListAdapter.getSelHsId().toArray(array);
					// The selected lines with their chosen quantities, in the same order as the
					// commit list that the freight check (FR002) prices, as the local cart settles.
					final ArrayList<ShoppingCartItemChildBean> selBeans = new ArrayList<ShoppingCartItemChildBean>();
					final ShoppingcartCommitListBean commitListBean = new ShoppingcartCommitListBean();
					commitListBean.setFreightList(new ArrayList<ShoppingcartCommitBean>());
					// Each selected hsid is matched to the child with the same hsid. Every match
					// appends one commit bean and one selBeans entry, so both lists keep the same
					// index for the same line.
					for (String hsId : HsIds) {
						for (ShoppingCartItemBean itemBean : shoppingCartItemBeans) {
							for (ShoppingCartItemChildBean element : itemBean.getShoppingCartDtoList()) {
								if (hsId.equals(element.getHsid())) {
									ShoppingcartCommitBean commitBean = new ShoppingcartCommitBean();
									commitBean.setSkuId(element.getSkuId());
									commitBean.setSkuCode(element.getSkuCode());
									// "a/b|20" (option names, then their price) is sent as the names "a|b|".
									String parameter = element.getParameter();
									commitBean.setParameter(StringUtils.isEmpty(parameter) ? "" : parameter.split("\\|")[0].replace("/", "|") + "|");
									// The quantity comes from the adapter's per-hsid map, not from
									// the child bean.
									commitBean.setQty(exListAdapter.getSelProductNumberMaps().get(hsId));
									commitListBean.getFreightList().add(commitBean);
									selBeans.add(element);
								}
							}
						}
					}
					// The matching onFinish below closes this dialog.
					showLoadingDialog("结算跳转...");
					// The commit is sent with the global city code and the logged-in user's id.
					UserLoginService.requestShoppingcartCommit(GaldetorAmApplication.CityCode,
							UserLoginService.getInstance(getActivity()).getUserInfo().getUserId(), commitListBean,
							new ResponseListener<BaseResponseBean<AddCartCallbackBean>>(getActivity()) {
						@Override
						public void onSuccess(BaseResponseBean<AddCartCallbackBean> response) {
							// With no data the method returns without navigating. onFinish still
							// closes the dialog.
							if (response == null || response.getData() == null) {
								return;
							}
							// The lines whose SKU the server no longer sells leave the settle, named in one toast.
							String[] errorIds = response.getData().getErrorSkuId();
							String products = "";
							// The loop walks backwards, so remove(i) shifts only entries that were
							// already checked. Example: selBeans [A,B,C] with B's SKU in errorIds.
							// At i=2 C is kept, at i=1 B and freight entry 1 are removed, at i=0 A
							// is kept, leaving [A,C].
							for (int i = selBeans.size() - 1; errorIds != null && i >= 0; i--) {
								if (Arrays.asList(errorIds).contains(selBeans.get(i).getSkuId())) {
									products += selBeans.remove(i).getProductName() + "  ";
									commitListBean.getFreightList().remove(i);
								}
							}
							// Shown whenever errorIds is non-empty, with each removed product name
							// followed by two spaces.
							if (errorIds != null && errorIds.length > 0) {
								ToastUtils.show(getActivity(), " 已删除下架产品 " + products, Toast.LENGTH_LONG);
							}
							// If every line was removed, the user is told the cart cannot be
							// settled and no page opens.
							if (ListUtils.isEmpty(selBeans)) {
								ToastUtils.show(getActivity(), " 购物车空空如也无法结算 ");
								return;
							}
							// The hsids are rebuilt from the surviving lines in selBeans order, so
							// they match the indices of the trimmed freight list.
							String[] hsIds = new String[selBeans.size()];
							for (int i = 0; i < hsIds.length; i++) {
								hsIds[i] = selBeans.get(i).getHsid();
							}
							bundle.putStringArray("hsids", hsIds);
							bundle.putSerializable("bean", response.getData());
							bundle.putSerializable("freightbean", commitListBean);
							// Inside a second-level host the order page replaces this fragment. From the
							// tab host a new second-level activity is opened. Both get the settled ids
							// under "hsids", the priced lines under "bean" and the commit list under
							// "freightbean".
							if(getActivity() instanceof FrameSecondLevelActivity){
								setContentFragment(OrderSubmitFragment.class, "OrderSubmitFragment", bundle);
							}else if(getActivity() instanceof FrameTabActivity){
								FrameUtils.openFrameSecondLevelActivity(getActivity(), OrderSubmitFragment.class, bundle);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							cancelLoadingDialog();
						}
					});
				}
			}
		});
		
	}
	
	

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// No up-navigation target is given for this fragment.
		return null;
	}

	/**
	 * 根据选择的商品，计算选择物品的总价格
	 */
	private void setAccountText() {
		//结算中商品的总额
		double account = 0;
		
		Mlog.log(TAG + "-setAccountText-exListAdapter="+exListAdapter);

		//判断当前的Adapter中是否有子项hsid，有的话就遍历
		if (null != exListAdapter && ! SetUtil.isEmpty(exListAdapter.getSelHsId())) {
			Mlog.log("ShoppingCartFragment-setAccountText-exListAdapter.getSelHsId()="+exListAdapter.getSelHsId());
			Mlog.log("ShoppingCartFragment-setAccountText-SelProductNumberMaps-"+exListAdapter.getSelProductNumberMaps());
			//通过选中子项的hsid值来获得对应子项实体
			for (String hsId : exListAdapter.getSelHsId()) {
				//遍历集合，判断hsid是否相同
				for(ShoppingCartItemBean itemBean : shoppingCartItemBeans) {
					for (ShoppingCartItemChildBean element : itemBean.getShoppingCartDtoList()) {

							// hsid相同且可销售数量大于0
							if (hsId.equals(element.getHsid()) && element.getSellQty() > 0 ) {
								Integer number = exListAdapter.getSelProductNumberMaps().get(element.getHsid());
								//只计算有选择数量的商品
								if(number!=null){
                                    double totalPrice = element.getAgentPrice();
                                    Mlog.log("FF totalPrice " + totalPrice);
                                    String parameter = element.getParameter();
                                    if(!StringUtils.isEmpty(parameter) && parameter.contains("|")) {
                                        // The unit price is agentPrice plus the number after "|".
                                        // Example: agentPrice 100, parameter "a/b|20", quantity 3
                                        // gives 3 × (100 + 20) = 360. A non-numeric part after "|"
                                        // makes parseDouble throw.
                                        totalPrice += Double.parseDouble(parameter.split("\\|")[1]);
                                    }
									account += number * totalPrice;
								}
							}
						}
					}
				
			}
			Mlog.log("ShoppingCartFragment-setAccountText-合计计算完成-account="+account);
			//当前选择的子条目中 有总价格
			accountText.setText("¥"+ PriceUtils.priceFormatPoint(account));
			//判断是否有商品条目被选中
			if(exListAdapter.getSelHsId().size()>0){
				okButton.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
				// The selection size is appended in parentheses. Three selected lines end the
				// label with "(3)".
				okButton.setText(getString(R.string.fragment_shoppingcat_ok_button) + "("
						+ exListAdapter.getSelHsId().size() + ")");
				okButton.setEnabled(true);
			}else{ //否则确定按钮不能点击
				okButton.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
				okButton.setText(getString(R.string.fragment_shoppingcat_ok_button));
				okButton.setEnabled(false);
			}
			//全选的判断，选择数量等于所有商品数量时，有全部删除标识
			if( exListAdapter.getChildCountAll()  == exListAdapter.getSelHsId().size()){
				isCheckBox = true;
				selectAllCheckbox.setChecked(true);
				if(actionbarRight!=null){
					actionbarRight.setText(actionbarRightDelAllStr);
				}
			//非全选状态下
			}else{
				isCheckBox = false;
				selectAllCheckbox.setChecked(false);
				if(actionbarRight!=null){
					actionbarRight.setText(actionbarRightEditStr);
				}
			}
		} else {
			accountText.setText("¥" + PriceUtils.priceFormatPoint(account));
			okButton.setBackgroundColor(getResources().getColor(R.color.settlement_ok_color));
			okButton.setText(getString(R.string.fragment_shoppingcat_ok_button));
			okButton.setEnabled(false);
			isCheckBox = false;
			selectAllCheckbox.setChecked(false);
			if(actionbarRight!=null){
				actionbarRight.setText(actionbarRightEditStr);
			}
		}
	}

	/**
	 * 购物车查询请求
	 */
	private void requestCartItem() {
		//将提示界面隐藏掉
		fragment_shopping_cart_empty_view.setVisibility(View.GONE);
		//购物车查询
		showLoadingDialog("处理中...");
		// A new request is built each time, using the listener from onCreate. It is kept in the
		// field so onDestroyView can cancel it.
		getCartListrequest = new GetCartListRequest(GaldetorAmApplication.CityCode, getCarListlistener);
		//强制取消框架里面的缓存机制
		getCartListrequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(getCartListrequest);
	}
	
	
	/**
	 * 购物车删除请求
	 */
	private void requestDeleteItem(final String[] hsIds,final boolean isDelAll) {
		// The ids travel as one string from Arrays.toString. {"a","b"} becomes "[a, b]".
		deleteCartRequest = new DeleteCartRequest(GaldetorAmApplication.CityCode, Arrays.toString(hsIds), 
				new ResponseListener<BaseResponseBean<String>>(getActivity()) {
			@Override
			public void onFinish() {
				super.onFinish();
				cancelLoadingDialog();
			}

			@Override
			public void onSuccess(BaseResponseBean<String> response) {
				if(response!=null){
					// The data must parse as an int, or parseInt throws. The value is only logged.
					int size = Integer.parseInt(response.getData());
					Mlog.log("ShoppingCartFragment-deleteCartRequest-购物车删除-请求返回值-response="+response+", size="+size);
					if(actionbarRight!=null){
						// After any delete the right text is blank until setAccountText sets it
						// again below.
						actionbarRight.setText("");
					}
					if(isDelAll){
						//删除所有商品--清空集合，设置选中hsid集合为null
						GaldetorAmApplication.buyNumbers = 0;
						// Clears the list in place. GaldetorAmApplication.shoppingCartItemBeans
						// holds the same list object (assigned on load), so it is emptied too.
						shoppingCartItemBeans.removeAll(shoppingCartItemBeans);
						exListAdapter.setSelHsId(null);
					}else{
						//删除一个商品--数量-1，同时配合集合移除当前商品
						GaldetorAmApplication.buyNumbers -= 1;
						String selHsId = hsIds[0];
						//遍历集合，找到当前点击的hsid，移除掉
						delHsidByArraylist(selHsId);
						exListAdapter.delSelHsId(selHsId);
					}
					exListAdapter.notifyDataSetChanged();
					if(getActivity() instanceof FrameTabActivity){
						((FrameTabActivity)getActivity()).setBuyNumBadgeViewTxt();
					}
					// Once the count reaches zero, the empty view shows and the selection becomes
					// an empty set.
					if(GaldetorAmApplication.buyNumbers == 0) {
						// 如果没有商品，则显示提示界面
						fragment_shopping_cart_empty_view.setVisibility(View.VISIBLE);
						isCheckBox = false;
						selectAllCheckbox.setChecked(false);
						//设置选中hsid集合为空
						exListAdapter.setSelHsId(new HashSet<String>());
					}
					// Recomputes the total, the button and the select-all state for the reduced
					// list.
					setAccountText();
				}
			}
		});
		deleteCartRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(deleteCartRequest);
	}

	
	
	/**
	 * 加载商品列表
	 */
	private void initCartItemListViewAdapter() {
		// A new adapter is built on each call, so selection held in the previous adapter is
		// discarded.
		exListAdapter = new ShoppingCartItemExListAdapter(getActivity(), shoppingCartItemBeans);
		fragment_shopping_cart_ex_lv_list.setAdapter(exListAdapter);
		// 循环打开父节点
		for (int i = 0, len = exListAdapter.getGroupCount(); i < len; i++) {
			fragment_shopping_cart_ex_lv_list.expandGroup(i);
		}
	}
	

    
   	/**
	 * 点击加减号请求事件的修改
	 */
	private void requestShoppingCartBuyQtyRequest(String shoppingHsid,String shoppingBuyQty){
		
		// The quantity is sent as a string. buyQtyListener handles the reply, and no loading
		// dialog is opened for it.
		shoppingCartBuyQtyRequest = new ShoppingCartBuyQtyRequest(GaldetorAmApplication.CityCode, 
				shoppingHsid, shoppingBuyQty, buyQtyListener);
		 // 强制不使用缓存
		shoppingCartBuyQtyRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(shoppingCartBuyQtyRequest);
	}

	/**
	 * 请求货品数量回调方法
	 */
	private void initShoppingCartBuyQtyListener(){
		buyQtyListener = new ResponseListener<BaseResponseBean<ShoppingCartItemChildBean>>(getActivity()){

			@Override
			public void onSuccess(BaseResponseBean<ShoppingCartItemChildBean> response) {
				if(response!=null){
					Mlog.log("buyQtyListener-购物车-修改数量成功-"+String.valueOf(response.getData()));
					//替换集合中hsid相同的子项
					shoppingCartItemBeans = replaceShoppingCartItemBeans(shoppingCartItemBeans, response.getData());
					Mlog.log("buyQtyListener-替换之后的集合对象-"+String.valueOf(shoppingCartItemBeans));
			    }		
			}
		};
	}

	/**
	 * 发起删除hsId的请求
	 * @param hsId
	 */
	public void delHsIdRequest(String hsId){
		// The delete request's onFinish closes this dialog.
		showLoadingDialog("删除中...");
		String[] strings = {hsId};
		requestDeleteItem(strings,false);
	}


	/**
	 * 根据hsid删除集合中的子项，如果子类只有一个元素，就连带父类一并删除
	 * @param hsId
	 */
	public void delHsidByArraylist(String hsId) {
		// Matching ignores case. Only the first match is removed, and the method returns at once,
		// so no loop runs over shifted indices.
		for (int i = 0; i < shoppingCartItemBeans.size(); i++) {
			ShoppingCartItemBean bean = shoppingCartItemBeans.get(i);
			ArrayList<ShoppingCartItemChildBean> childBeans = bean.getShoppingCartDtoList();
			for (int k = 0; k < childBeans.size(); k++) {
				String childHsId = childBeans.get(k).getHsid();
				if ( hsId.equalsIgnoreCase(childHsId)) {
					childBeans.remove(k);
					if(ListUtils.isEmpty(childBeans)){
						// A group left without children is removed from the cart list as well.
						shoppingCartItemBeans.remove(i);
					}
					return ;
				}
			}
		}
	}
	
	/**
	 * EventBus calls this method on the main thread because of its onEventMainThread name, so it
	 * may touch views directly.
	 */
	public void onEventMainThread(ShoppingCartItemChildOptionsEvent event) {
		if (event != null) {
			Mlog.log(TAG + "-onEventMainThread-当前用户操作类型为--"+event);
			String hsId = event.getHsId();

			ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions options = event.getOptions();

			// DEL asks for confirmation first. NUMBER sends the new quantity and recomputes the
			// total at once, without waiting for the reply. Any other option only recomputes.
			if(options == ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.DEL) {
				alertDelDialog(hsId);
			} else if(options == ShoppingCartItemChildOptionsEvent.ShoppingCartItemOptions.NUMBER) {
				//修改商品个数
				requestShoppingCartBuyQtyRequest(hsId, String.valueOf(event.getSelNumbers()));
				//设置总价
				setAccountText();
			} else {
			 	setAccountText();
			}
		}
	}


	private void alertDelDialog(String hsId){
		Mlog.log(TAG, "ShoppingCartFragment-alertDelDialog-" + hsId );
		//确定删除
		final String finalHsId = hsId;

		DialogInterface.OnClickListener okDelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Mlog.log("用户点击了确认删除-" + finalHsId);
				// The delete is started before the confirmation dialog is closed.
				delHsIdRequest(finalHsId);
				cancelDelDialog();
			}
		};
		//取消删除
		DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelDelDialog();
			}
		};
		// Kept in delDialog so either button can close it through cancelDelDialog.
		delDialog = FrameUtils.createAlertDialog(getActivity(), "是否删除该商品？", "确认删除", "取消",
				okDelClickListener, cancelClickListener);
		delDialog.show();
	}

	/**
	 * Null when no delete dialog is open. cancelDelDialog resets it, so a second call does
	 * nothing.
	 */
	Dialog delDialog = null;
	private void cancelDelDialog() {
		// 取消删除对话框
		if (delDialog != null) {
			delDialog.cancel();
			delDialog = null;
		}
	}

	/**
	 * 返回当前集合中的所有子项的hsId
	 * @param shoppingCartItemBeans
	 * @return
	 */
	private HashSet<String> collectAllHsIds(ArrayList<ShoppingCartItemBean> shoppingCartItemBeans){
		// A HashSet collapses duplicate hsids, and its iteration order is unspecified.
		HashSet<String> hsIdLists = new HashSet<>();
		for (int i = 0; i < shoppingCartItemBeans.size(); i++) {
			ShoppingCartItemBean bean = shoppingCartItemBeans.get(i);
			ArrayList<ShoppingCartItemChildBean> childBeans = bean.getShoppingCartDtoList();
			for (int k = 0; k < childBeans.size(); k++) {
				hsIdLists.add(childBeans.get(k).getHsid());
			}
		}
		Mlog.log(TAG+"ShoppingCartFragment-delAllHsId-"+hsIdLists);
		return hsIdLists;
	}

	/**
	 * 根据给出的子项(hsid相同的),替换集合里面的子项
	 * @param shoppingCartItemBeans
	 * @return
	 */
	private ArrayList<ShoppingCartItemBean> replaceShoppingCartItemBeans(ArrayList<ShoppingCartItemBean> shoppingCartItemBeans,
										   ShoppingCartItemChildBean shoppingCartItemChildBean){

		Mlog.log("ShoppingCartFragment-replaceShoppingCartItemBeans-处理之前的集合-shoppingCartItemBeans="+shoppingCartItemBeans);
		for (int i = 0; i < shoppingCartItemBeans.size(); i++) {
			ShoppingCartItemBean bean = shoppingCartItemBeans.get(i);
			ArrayList<ShoppingCartItemChildBean> childBeans = bean.getShoppingCartDtoList();
			for (int k = 0; k < childBeans.size(); k++) {
				ShoppingCartItemChildBean tempChildBean = childBeans.get(k);
				// Matching ignores case. The new bean is appended, so the replaced line moves to
				// the end of its group: [A,B,C] with A replaced becomes [B,C,A'].
				if ( tempChildBean.getHsid().equalsIgnoreCase(shoppingCartItemChildBean.getHsid()) ) {
					childBeans.remove(k);
					childBeans.add(shoppingCartItemChildBean);
					Mlog.log("ShoppingCartFragment-replaceShoppingCartItemBeans-处理之后的集合-shoppingCartItemBeans="+shoppingCartItemBeans);
					return shoppingCartItemBeans;
				}
			}
		}
		// With no matching hsid the list is returned unchanged.
		return shoppingCartItemBeans;
	}

}
