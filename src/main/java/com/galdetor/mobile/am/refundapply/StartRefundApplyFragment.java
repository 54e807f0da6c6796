/*
 * Lets the user pick purchased products for a refund and move on to the address step. The user's
 * products are fetched when the view is created, and the response listener binds them to a
 * RecyclerView through an adapter that holds the selection and computes its cost. Typing in the
 * search box rebuilds the adapter over a filtered copy of the list. Every rebind or item option
 * calls onOptionsClickListener, which redraws the total and sets isNextBtn. The next button only
 * navigates while that flag is true. startListener must exist before the request is sent, so
 * onCreate builds it before onCreateView runs.
 */
package com.galdetor.mobile.am.refundapply;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productdetail.view.ProductDetailInfoRowView;
import com.galdetor.mobile.am.refundapply.adapter.StartRefundApplyItemBaseAdapter;
import com.galdetor.mobile.am.refundapply.bean.StartRefundProductBean;
import com.galdetor.mobile.am.refundapply.request.StartRefundProductListRequest;

import java.util.ArrayList;

/**
 * 发起退款申请
 */
public class StartRefundApplyFragment extends BaseFragment implements StartRefundApplyItemBaseAdapter.OnOptionsClickListener {

	public static final String TAG = StartRefundApplyFragment.class
			.getSimpleName();
	
	/**
	 * View fields are bound in findViews and stay null until onViewCreated has run.
	 */
	private EditText fragment_refundapply_et_start_search;
	private ProductDetailInfoRowView fragment_refundapply_pdr_total_price;
	private Button fragment_refundapply_btn_start_next;
	private RecyclerView fragment_refundapply_srv_list;
	
	/**
	 * Both lists are filled from each non-empty response in the same order as mProductBeans, so
	 * index i of one matches index i of the other.
	 */
	private ArrayList<String> productNames;
	private ArrayList<String> productCodes;
	
	/**
	 * The adapter holds the user's selection (getRefundOkBean) and its cost, so replacing it drops
	 * any earlier selection.
	 */
	private StartRefundApplyItemBaseAdapter startAdapter;	
	/** 已购商品查询返回 */
	private ResponseListener<BaseResponseBean<ArrayList<StartRefundProductBean>>> startListener;
	
	/**
	 * mProductBeans is the full list from the last response. mSearchProductBeans is the list the
	 * adapter shows: the same reference after initStartAdapter, or a new filtered list after
	 * typing.
	 */
	private ArrayList<StartRefundProductBean> mProductBeans = null;
	private ArrayList<StartRefundProductBean> mSearchProductBeans = null;
	
	/**
	 * This is true only when the last computed total was above zero, and only a non-null
	 * startAdapter can produce such a total.
	 */
	private boolean isNextBtn = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The listener is built here because requestProductList, called from onCreateView, hands
		// startListener to the request; built later, the request would carry null.
		super.onCreate(savedInstanceState);
		//初始化申请退款-列表
		initStartRefundListLinstener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is fetched again each time the view is created. No request is sent when there
		// is no logged-in user.
		UserLoginBean userInfo = UserLoginService
				.getInstance(getActivity()).getUserInfo();
		if(userInfo != null){
			String mSysName = userInfo.getSysName();
			//获取已购商品
			requestProductList(mSysName);
		}
		
		// With no container, no layout is inflated.
		return container == null ? null : inflater.inflate(R.layout.fragment_refundapply_start, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews uses the fields set here, so the order matters.
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		((FrameSecondLevelActivity) getActivity())
		.setSecondLevelActionBarTitle(getResources()
				.getString(R.string.fragment_person_myrefundapply_start));
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void findViews(View view) {
		
		fragment_refundapply_et_start_search = (EditText)view.findViewById(R.id.fragment_refundapply_et_start_search);
		fragment_refundapply_pdr_total_price = (ProductDetailInfoRowView)view.findViewById(R.id.fragment_refundapply_pdr_total_price);
		fragment_refundapply_btn_start_next = (Button)view.findViewById(R.id.fragment_refundapply_btn_start_next);
		fragment_refundapply_srv_list = (RecyclerView)view.findViewById(R.id.fragment_refundapply_srv_list);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		fragment_refundapply_pdr_total_price.setTitleSize(18);
		fragment_refundapply_pdr_total_price.setContentSize(18);
		fragment_refundapply_pdr_total_price.setContentColor(getResources().getColor(R.color.app_orange_color));
		
		fragment_refundapply_btn_start_next.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Mlog.log("用户点击了下一步按钮...");
				
				// The adapter is null until a response has been bound, so this guard only protects
				// the log line.
				if(startAdapter != null){
					Mlog.log("用户选择的商品集合："+ startAdapter.getRefundOkBean());
				}
				
				// isNextBtn can only be true after a non-null adapter gave a positive cost, so
				// startAdapter is set here.
				if(isNextBtn){
					
					Bundle bundle = new Bundle();
					// The chosen beans go to the address step under the key "okBeans".
					bundle.putSerializable("okBeans", startAdapter.getRefundOkBean());
					setContentFragment(AddressRefundApplyFragment.class, AddressRefundApplyFragment.TAG, bundle);
				}else{
					showToast("亲！请先选择需要退货的商品哦！");
				}
			}
		});
		
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		fragment_refundapply_srv_list.setLayoutManager(layoutManager);
		
		fragment_refundapply_et_start_search.addTextChangedListener(new TextWatcher() {  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
            	String intputSearch = s.toString();
            	Mlog.log("当前用户输入的值："+intputSearch);
            	
            	// Typing before any products arrive changes nothing, because filtering is skipped.
            	if(!ListUtils.isEmpty(mProductBeans)){
            		
            		//获取搜索结果集
            		mSearchProductBeans = getSearchProducts(intputSearch,mProductBeans);
            		
            		// Every change of text replaces the adapter with a new one over the filtered
            		// list. The total and the next button are then recomputed from the new
            		// adapter.
            		startAdapter = new StartRefundApplyItemBaseAdapter(getActivity(), mSearchProductBeans);
        			startAdapter.setOnOptionsClickListener(StartRefundApplyFragment.this);
        			fragment_refundapply_srv_list.setAdapter(startAdapter);
        			// Passing null options recomputes the total and button state without any user
        			// action.
        			onOptionsClickListener(null);
            	}
            	
            }  
        });
		
	}
			
	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * 获取已购商品列表
	 * 
	 * @param sysName
	 */
	private void requestProductList(String sysName) {
		// The city code comes from a static field of the application, and the user's sys name
		// scopes the query.
		StartRefundProductListRequest request = new StartRefundProductListRequest(GaldetorAmApplication.CityCode, sysName, startListener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * 初始化发起退款-商品列表-BaseAdapter
	 */
	private void initStartAdapter() {
		// A new adapter is built whenever a response brings a list it does not yet show; otherwise
		// the existing adapter is rebound.
		if (startAdapter == null || mSearchProductBeans != mProductBeans) {

			// The adapter now shows the full list, whatever text is in the search box.
			mSearchProductBeans = mProductBeans;
			
			startAdapter = new StartRefundApplyItemBaseAdapter(
					getActivity(), mSearchProductBeans);
			startAdapter.setOnOptionsClickListener(this);
		}
		fragment_refundapply_srv_list.setAdapter(startAdapter);
		// This refreshes the total and the next button for the adapter just bound.
		onOptionsClickListener(null);
	}
	
	/**
	 * 初始化发起退款-列表-Linstener
	 */
	private void initStartRefundListLinstener() {
		
		startListener = new ResponseListener<BaseResponseBean<ArrayList<StartRefundProductBean>>>(getActivity()){
			
			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<StartRefundProductBean>> response) {
				
				Mlog.log("获取已购商品列表成功-response="+response);
				// A null response is ignored. mProductBeans is replaced even when the new list is
				// empty, but binding and the name and code lists are then skipped.
				if (response != null) {

					mProductBeans = response.getData();
					
					//获取产品名称集合
					if(!ListUtils.isEmpty(mProductBeans)){
						
						//初始化适配器与列表的绑定
						initStartAdapter();
						
						productNames = getProductNames(mProductBeans);
						productCodes = getProductCodes(mProductBeans);
					}
					
				}
			}
						
		};
	}

	/**
	 * 获取产品名称集合
	 * 
	 * @return
	 */
	private ArrayList<String> getProductNames(ArrayList<StartRefundProductBean> beans){
		// Names are copied in list order, one per bean, including null names.
		ArrayList<String> nams = new ArrayList<>();
		for(int i=0;i<beans.size();i++){

			nams.add(beans.get(i).getProductName());
		}
		
		return nams;
	}
	
	/**
	 * 获取产品编码集合
	 * 
	 * @return
	 */
	private ArrayList<String> getProductCodes(ArrayList<StartRefundProductBean> beans){
		ArrayList<String> codes = new ArrayList<>();
		for(int i=0;i<beans.size();i++){

			codes.add(beans.get(i).getProductCode());
		}
		
		return codes;
	}
	
	/**
	 * 模糊查询-获取结果集
	 * 
	 * @param search
	 * @param beans
	 */
	private ArrayList<StartRefundProductBean> getSearchProducts(String search , ArrayList<StartRefundProductBean> beans){
	
		ArrayList<StartRefundProductBean> searchBeans = new ArrayList<>();
		// A bean is kept when its name or code contains the search text, and the match is
		// case-sensitive. For example, "A10" keeps code "A1003". Empty text matches every bean, so
		// clearing the box shows the whole list again.
		for(int i=0;i<beans.size();i++){
			
			String pName = beans.get(i).getProductName();
			String pCode = beans.get(i).getProductCode();
			
			if(pName.contains(search) || pCode.contains(search)){
				searchBeans.add(mProductBeans.get(i));
			}
		}
		
		return searchBeans;
	}
	
	/**
	 * 刷新下一步按钮颜色状态
	 * 
	 * @param cost
	 */
	private void refreshNextBtn(double cost){
		
		// For example, a cost of 18 turns the button orange and allows navigation, while a cost of
		// 0 greys it and blocks it.
		if(cost > 0){
			isNextBtn = true;
			fragment_refundapply_btn_start_next.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
		}else{
			isNextBtn = false;
			fragment_refundapply_btn_start_next.setBackgroundColor(getResources().getColor(R.color.app_btn_no_click_color));
		}
	}
	
	/**
	 * This builds ten sample beans with codes "A1000" to "A1009" and prices 0, 2, … 18 (i*2).
	 */
	private ArrayList<StartRefundProductBean> getTestBeans(){
		ArrayList<StartRefundProductBean> m = new ArrayList<>();
		for(int i=0;i<10;i++){
			
			StartRefundProductBean bean = new StartRefundProductBean();
			bean.setProductCode("A100"+i);
			bean.setProductName("名称："+i);
			bean.setProductPrice(i*2);
			bean.setProductPic("http://e.hiphotos.baidu.com/baike/c0%3Dbaike80%2C5%2C5%2C80%2C26/sign=c13b3b0377f08202399f996d2a929088/c8ea15ce36d3d539da70d0e33e87e950352ab045.jpg");
			
			m.add(bean);
		}
		
		return m;
	}
	
	/**
	 * 刷新数据
	 * 
	 * @param beans
	 */
	private void updateProductsView(Context mCtxt,ArrayList<StartRefundProductBean> beans){
		// This adapter gets no options listener and is not stored in startAdapter, so its
		// selections do not change the total or the next button.
		StartRefundApplyItemBaseAdapter adapter = new StartRefundApplyItemBaseAdapter(mCtxt, beans);
		fragment_refundapply_srv_list.setAdapter(adapter);
	}
	
	@Override
	public void onOptionsClickListener(StartRefundApplyItemBaseAdapter.OnOptionsClickListener.OPTIONS options) {
		
		// The cost stays 0 when no adapter is bound, which greys the next button.
		double cost = 0;
		if(startAdapter != null){
			
			cost = startAdapter.computationalCost();
		}
		
		Mlog.log("已购列表-当前用户操作为：：："+options+", 费用合计："+cost);
		// The total is formatted by PriceUtils with the "￥ 0.00" pattern before it is shown.
		fragment_refundapply_pdr_total_price.setContent(PriceUtils.priceFormat(cost,"￥ 0.00"));
		
		//刷新下一步按钮
		refreshNextBtn(cost);
	}

}
