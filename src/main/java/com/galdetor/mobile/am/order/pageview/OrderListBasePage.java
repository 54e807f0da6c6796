/*
 * An abstract page that shows one status-filtered, paged list of orders in a SuperRecyclerView and
 * handles per-row actions: detail, cancel, delete, pay, transport, re-upload and call, plus a
 * multi-select mode that merges several orders into one bill payment. onFinishInflate wires it in
 * a fixed order: the subclass sets the status filter, the three response listeners are built, the
 * views and click/select listeners are created, and then the adapter receives those listeners.
 * requestData fetches page 1 and the more-listener fetches later pages; each list response feeds
 * the adapter and rebuilds the set of orders that can be paid together. A Handler keyed by adapter
 * position refreshes row countdowns once a second, and detaching from the window cancels pending
 * requests, timer messages and the loading dialog.
 */
package com.galdetor.mobile.am.order.pageview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.bill.request.BillMergeRequest;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.OnMoreListener;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.UploadImagsActivity;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.order.OrderDetailFragment;
import com.galdetor.mobile.am.order.OrderDetailImageFragment;
import com.galdetor.mobile.am.order.OrderListFragmentPager;
import com.galdetor.mobile.am.order.adapter.OrderListAdapter;
import com.galdetor.mobile.am.order.bean.OrderListItemBean;
import com.galdetor.mobile.am.order.bean.OrderMergeBean;
import com.galdetor.mobile.am.order.bean.OrderProductItemBean;
import com.galdetor.mobile.am.order.holder.OrderListItemViewHolder;
import com.galdetor.mobile.am.order.request.OrderCancelRequest;
import com.galdetor.mobile.am.order.request.OrderDelRequest;
import com.galdetor.mobile.am.order.request.OrderListRequest;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSubmitBean;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.personcenter.PersoncenterCallDialogFragment;
import com.galdetor.mobile.am.transport.TransportDetailFragment;

import java.util.ArrayList;

/**
 * Subclasses supply initOrderStatus, which runs first in onFinishInflate so that orderStatus is
 * set before any list request is built. The page must be attached to an OrderListFragmentPager
 * through setupController before selection or call actions run, because those paths call
 * mOrderListPager directly.
 */
public abstract class OrderListBasePage extends FrameLayout {
	public static final String TAG = OrderListBasePage.class.getSimpleName();
	
	/**
	 * Holds the row whose cancel or delete request is in flight; the tap handlers set it and the
	 * del/cancel listeners read it on success. It is static, so every instance of every subclass
	 * shares it, and the latest tap on any page overwrites it.
	 */
	protected static volatile OrderListItemBean mOrderListItemBean = null;

	protected SuperRecyclerView mRecycler;
	protected LinearLayoutManager mLinearLayoutManager;
	protected OrderListAdapter mOrderListAdapter;
	protected TextView mEmptyTextView;
	
	protected BaseResponseBean<Void> mOrderDelResponse;
    protected BaseResponseBean<Void> mOrderCancelResponse;
    /**
     * Keeps the last list response; its page numbers decide whether the data is accepted.
     */
    protected BaseResponseBean<ArrayList<OrderListItemBean>> mOrderListBeanResponse;
    /**
     * Holds only the most recently accepted page, not the whole list; the adapter accumulates all
     * loaded rows.
     */
    protected ArrayList<OrderListItemBean> mOrderlist;

    protected OrderListFragmentPager mOrderListPager;
	protected String mSysName;
	/**
	 * Status filter sent with every list request; it stays empty unless initOrderStatus sets it.
	 */
	protected String orderStatus = "";
	
    /**
     * The listeners are created once in onFinishInflate and reused by every new request; the
     * request fields keep only the latest request of each kind so onDetachedFromWindow can cancel
     * it.
     */
    protected ResponseListener<BaseResponseBean<ArrayList<OrderListItemBean>>> list_responselistener;
    protected ResponseListener<BaseResponseBean<Void>> del_responselistener;
    protected ResponseListener<BaseResponseBean<Void>> cancel_responselistener;
    protected OrderListRequest orderListRequest;
    protected OrderDelRequest orderDelRequest;
    protected OrderCancelRequest orderCancelRequest;
    
    protected BillMergeRequest billMergeRequest;

    protected OrderListAdapter.OnRecyclerViewClickListener mOnRecyclerViewClickListener;
	/**
	 * Shared by the cancel and delete flows: the OK handlers set it, and the matching listener's
	 * onFinish, the not-logged-in branch, or detaching cancels it.
	 */
	protected Dialog loadingDialog;
	
	protected Toast mToast = null;
	
	protected Context mContext;

    /**
     * Created during construction, so it binds to the Looper of the thread that builds the view.
     */
    protected TimerHandler mTimerHandler = new TimerHandler();
    
    /**
     * Each message's what field is an adapter position; handling it re-renders that row's
     * countdown, which schedules the next tick itself, so one chain of messages runs per counting
     * row.
     */
    private class TimerHandler extends Handler {
    	
		private static final int TimeCountDownFrequency = 1000;

		@Override
		public void handleMessage(Message msg) {
			// Drops any other pending tick for this position, so only one chain remains even if
			// OnItemTimerRefresh also started one.
			removeMessages(msg.what);
			OrderListItemViewHolder holder = null;
			if (mRecycler != null) {
		        // findViewHolderForPosition returns null for rows that are not laid out; the bean
		        // still comes from the adapter, so counting continues without a visible row.
		        holder = (OrderListItemViewHolder) mRecycler.getRecyclerView().findViewHolderForPosition(msg.what);
                Mlog.log(TAG, "handler holder position:" + msg.what + " holder:" + holder );
                OrderListItemBean orderListItemBean = mOrderListAdapter.getOrderListItemBeanFromPosition(msg.what);
                Mlog.log(TAG, "handler orderListItemBean:" + orderListItemBean );
                updateCountDownTimerView(holder, msg.what, orderListItemBean);
            }
		}
    }
    
    protected ArrayList<OrderListItemBean> mSupportMegePayOrderlist = new ArrayList<>();
    protected OrderListAdapter.OnItemBeanSelectListener mOnItemBeanSelectListener;
    /**
     * mCurPage is the last accepted page, PageNo is the page size sent as a string, and
     * mTotalPageCount comes from the server; requestData resets both counters to 1.
     */
    protected int mCurPage = 1;
    protected static final int PageNo = 10;
    protected int mTotalPageCount = 1;

    public OrderListBasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
    
    public abstract void initOrderStatus();
    
    public void setupController(OrderListFragmentPager listFragment){
        this.mOrderListPager = listFragment;
    }

    /**
     * Entering select mode clears the selection, shows the check area and rebuilds the selection
     * from the adapter's selectArray, which also pushes the new total. Leaving it clears the
     * selection and resets selectArray, so the next entry starts unchecked.
     */
    public void updatePayMerge(boolean isShowSelectArea) {
    	selectedOrderList.clear();
        mOrderListAdapter.showSelectArea(isShowSelectArea ? OrderListAdapter.SelectState.SELECT : OrderListAdapter.SelectState.CANCEL);
        if (isShowSelectArea) {
            updateSelectAllPayed(true);
        } else {
        	mOrderListAdapter.resetSelectArray();
        }
    }

    /**
     * Only sets the adapter state; it neither clears selectedOrderList nor redraws rows.
     */
    public void resetNormal(){
        mOrderListAdapter.selectState = OrderListAdapter.SelectState.CANCEL;
    }

    /**
     * Any state except CANCEL counts as select mode, including SELECT_ALL and CANCEL_ALL.
     */
    public boolean isSelectModd(){
        return mOrderListAdapter.selectState != OrderListAdapter.SelectState.CANCEL;
    }

    /**
     * The adapter state changes first so that selectArray reflects select-all before the selection
     * is rebuilt from it; with false the selection empties and the total pushed is 0.
     */
    public void updateSelectAll(final boolean selected) {
        mOrderListAdapter.showSelectArea(selected ? OrderListAdapter.SelectState.SELECT_ALL : OrderListAdapter.SelectState.CANCEL_ALL);
        updateSelectAllPayed(selected);
    }

    /**
     * Orders chosen for merged payment. onItemBeanSelect keeps it free of duplicates, and
     * getPayTotal, hasSelectItem, isAllSelected and requestPayCommit all read it.
     */
    protected ArrayList<OrderListItemBean> selectedOrderList = new ArrayList<>();

    public void updateSelectAllPayed(final boolean selected) {
        selectedOrderList.clear();
        // Before any accepted list response mOrderlist is null and nothing is selected; otherwise
        // the loop walks the adapter's full list, not just the last page.
        if (selected && mOrderlist != null) {
            for (OrderListItemBean itemBean : mOrderListAdapter.getmOrderlist()) {
            	if ("@!@7202".equalsIgnoreCase(itemBean.getOrderStatus()) && Boolean.TRUE.equals(mOrderListAdapter.selectArray.get(itemBean.getOrderCode()))) {
                    selectedOrderList.add(itemBean);
                }
            }
        }
        // Runs on every call, so clearing the selection also pushes a total of 0 to the pager.
        mOrderListPager.updateTotalPay(getPayTotal());
    }

    /**
     * Plain double sum with no rounding, e.g. orders of 130.0 and 131.0 give 261.0;
     * requestPayCommit rounds separately.
     */
    public double getPayTotal() {
        double totalPay = 0;
        for (OrderListItemBean orderListItemBean : selectedOrderList) {
            totalPay += orderListItemBean.getActualPayPrice();
        }
        return totalPay;
    }

    /**
     * Compares counts only; for example, with no eligible orders and nothing selected it returns
     * true.
     */
    public boolean isAllSelected() {
        return selectedOrderList.size() == mSupportMegePayOrderlist.size();
    }

    public boolean hasSelectItem(){
        return mOrderListAdapter.selectState != OrderListAdapter.SelectState.CANCEL && selectedOrderList.size() > 0;
    }
    public boolean hasReadyPayItem() {
        return mSupportMegePayOrderlist.size() > 0;
    }

    public void requestPayCommit(){
        double totalPrice = 0;
        boolean isHideDoor = false;
        String[] commitOrder = new String[selectedOrderList.size()];
        
        ArrayList<String> orderCodeArray = new ArrayList<String>();
        
        for (OrderListItemBean orderListItemBean : selectedOrderList) {
            totalPrice += orderListItemBean.getActualPayPrice();
            orderCodeArray.add(orderListItemBean.getOrderCode());
            commitOrder[selectedOrderList.indexOf(orderListItemBean)] = orderListItemBean.getOrderCode();
            
            ArrayList<OrderProductItemBean> orderExpandDtoList = orderListItemBean.getOrderExpandDtoList();
            // Once isHideDoor is true, the inner loop exits at once for every later order, while
            // the outer loop still adds prices and codes.
            for (int i = 0; i < orderListItemBean.getOrderExpandDtoList().size(); i++) {
                if(isHideDoor) {
                    break;
                }

                String threeType = orderExpandDtoList.get(i).getThreeType();
                if ("@!@3005".equals(threeType) || "@!@3006".equals(threeType) || "@!@3007".equals(threeType)) {
                    isHideDoor = true;
                    break;
                }
            }
        }
        // Rounds to one decimal place: 261.26 × 10 = 2612.6, Math.round gives 2613, and dividing
        // by 10.0 gives 261.3.
        totalPrice = Math.round(totalPrice * 10) / 10.0;

        String[] array = new String[orderCodeArray.size()];
        String[] orderCodes = orderCodeArray.toArray(array);
        // The codes are sent as a JSON array string, e.g. two codes A and B become ["A","B"].
        String orderCodesJson = GsonUtil.objectToJson(orderCodes);
        requestBillMerge(orderCodesJson, String.valueOf(totalPrice), isHideDoor);
    }

    /**
     * Sends the merge request for the current city; on success the server's merged order code,
     * together with the locally computed total, opens PayFragment.
     */
    private void requestBillMerge(String orderCode, final String totalPrice, final boolean isHideDoor){
        
    	// This local dialog shadows the loadingDialog field; only this request's onFinish
    	// dismisses it.
    	final Dialog loadingDialog = FrameUtils.createLoadingDialog(mContext,"处理中");
    	loadingDialog.show();
    	
        billMergeRequest = new BillMergeRequest(GaldetorAmApplication.CityCode,orderCode,new ResponseListener<BaseResponseBean<OrderMergeBean>>(mContext){
        	
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
            public void onSuccess(BaseResponseBean<OrderMergeBean> response) {
				// The merged code from the server replaces the individual codes, while the price
				// shown is the rounded local total, not a server value.
				OrderMergeBean mergeBean = response.getData();
                OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
                orderSubmitBean.setActualPayPrice(totalPrice);
                orderSubmitBean.setOrderCode(mergeBean.getOrderCode());

                Bundle bundleForFragment = new Bundle();
                bundleForFragment.putSerializable("OrderSubmitBean", orderSubmitBean);
                bundleForFragment.putBoolean("isHideDoor", isHideDoor);
                FrameUtils.openFrameSecondLevelActivity(mContext, PayFragment.class, bundleForFragment);
            }
            
        });
        billMergeRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(billMergeRequest);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	initOrderStatus();
    	initOrderListRequestListener();
    	initOrderDelRequestListener();
    	initOrderCancelRequestListener();
    	onViewCreated();
    	initOrderListViewAdapter();
    }
    
    /**
     * Calls the list listener's onCancel; the queued orderListRequest itself is not cancelled
     * here.
     */
    public void finishRequestData() {
        list_responselistener.onCancel();
    }

    /**
     * Resets paging to 1 of 1 and clears the adapter. It then refreshes mSysName from the stored
     * login, keeping the previous value when there is none, and either requests page 1 or sends
     * the user to login.
     */
    public void requestData() {
        mTotalPageCount = 1;
        mCurPage = 1;
        if (mOrderListAdapter != null) {
        	mOrderListAdapter.clear();
        }
        
        UserLoginBean userInfo = UserLoginService.getInstance(mContext).getUserInfo();
        if (userInfo != null) {
        	mSysName = userInfo.getSysName();
        }
    	if (GaldetorAmApplication.checkLogoStatus()) {
    		requestOrderList(mSysName,mCurPage);
        } else {
        	GaldetorAmApplication.gotoLogin(getContext(), "请登录后操作");
        }
    }
    
    /**
     * Reuses one Toast, so a quick second message replaces the text of the first instead of
     * queuing; it does nothing when mContext is null.
     */
    protected void showToast(int resId) {
    	if (mContext != null) {
	    	if (mToast == null) {
	            mToast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
	        } else {
	            mToast.setText(resId);
	            mToast.setDuration(Toast.LENGTH_SHORT);
	        }
	        mToast.show();
    	}
    }
    
    protected void showToast(String str) {
    	if (mContext != null) {
	    	if (mToast == null) {
	            mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
	        } else {
	            mToast.setText(str);
	            mToast.setDuration(Toast.LENGTH_SHORT);
	        }
	        mToast.show();
    	}
    }
    
    /**
     * findViews must run before initViews because initViews uses mRecycler; the two listeners
     * built here are stored in fields for initOrderListViewAdapter.
     */
    public void onViewCreated() {
        findViews();
        initViews();
        
        mOnItemBeanSelectListener = new OrderListAdapter.OnItemBeanSelectListener() {
			@Override
			public void onItemBeanSelect(OrderListItemBean itemBean, int position, CheckBox select_item_state) {
				// The new state is computed from the checkbox before toggling and is reused for
				// selectArray and the SELECT_ALL check below.
				boolean toChecked = !select_item_state.isChecked();
				select_item_state.setChecked(toChecked);
	            // The checkbox is toggled here rather than by the view, and selectedOrderList is kept
	            // free of duplicates. Unchecking any row while in SELECT_ALL drops the state back
	            // to SELECT, so select-all no longer holds.
	            if (select_item_state.isChecked()) {
	                if (!selectedOrderList.contains(itemBean)){
	                    selectedOrderList.add(itemBean);
	                }
	            } else {
	                selectedOrderList.remove(itemBean);
	            }
	            // selectArray is keyed by order code and mirrors the checkbox, so a later
	            // updateSelectAllPayed rebuilds the same selection.
	            if(mOrderListAdapter.selectArray!=null){
	            	mOrderListAdapter.updateSelectArray(itemBean.getOrderCode(), toChecked);
	            }
	            
	            if(!toChecked && mOrderListAdapter.selectState == OrderListAdapter.SelectState.SELECT_ALL){
	                //reset SELECT_ALL status;
	            	mOrderListAdapter.selectState = OrderListAdapter.SelectState.SELECT;
	            }
	            
	            // After every toggle the pager's select-all box, confirm button and total are
	            // refreshed from the new selection.
	            mOrderListPager.updateCBstate(isAllSelected());
	            mOrderListPager.updateOkBtState(hasSelectItem());
	            mOrderListPager.updateTotalPay(getPayTotal());
			}
		};
		
		mOnRecyclerViewClickListener = new OrderListAdapter.OnRecyclerViewClickListener(){

			@Override
			public void OnItemClick(View view,
					OrderListItemBean orderListItemBean) {
                Mlog.log("OnRecyclerViewClickListener-OnItemClick-" + "orderListItemBean="
                        + orderListItemBean);
                // Orders with status "@!@7230" open the image detail and receive the whole bean;
                // every other status opens the normal detail with code, status, pay status and
                // paving.
                String orderCode = orderListItemBean.getOrderCode();
                Bundle bundleForFragment = new Bundle();
                bundleForFragment.putString("orderCode", orderCode);
                bundleForFragment.putString("orderStatus", orderListItemBean.getOrderStatus());
                bundleForFragment.putString("payType", orderListItemBean.getPayStatus());
                bundleForFragment.putDouble("paving", orderListItemBean.getPaving());
                if ("@!@7230".equals(orderListItemBean.getOrderStatus())) {
                	bundleForFragment.putSerializable("bean", orderListItemBean);
                    FrameUtils.openFrameSecondLevelActivity(mContext, OrderDetailImageFragment.class, bundleForFragment);
                } else {
                    FrameUtils.openFrameSecondLevelActivity(mContext,OrderDetailFragment.class,bundleForFragment);
                }
            }

			@Override
			public void OnCancelBtnClick(View view,
					OrderListItemBean orderListItemBean) {
                Mlog.log("OnRecyclerViewClickListener-OnCancelBtnClick-view=" + view
                        + "orderListItemBean="
                        + orderListItemBean);
                // The row is remembered in the static field so that cancel_responselistener can
                // update it. Confirming stores the loading dialog in the field so that the
                // listener, the not-logged-in branch or detaching can close it.
                final String orderCode = orderListItemBean.getOrderCode();
                final String orderStatus = orderListItemBean.getOrderStatus();
                mOrderListItemBean = orderListItemBean;
                Mlog.log(TAG, "orderCode:" + orderCode);
                DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	loadingDialog = FrameUtils.createLoadingDialog(mContext,mContext.getString(R.string.fragment_orderlist_cancel_order_progress_tip));
                    	loadingDialog.show();
                        requestOrderCancel(orderCode, orderStatus);
                        dialog.dismiss();
                    }
                };
                DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                Dialog alertDialog = FrameUtils.createAlertDialog(mContext,
                		mContext.getString(R.string.fragment_orderlist_cancel_order_msg),
                        mContext.getString(R.string.dialog_confirm_btn_msg),
                        mContext.getString(R.string.dialog_cancel_btn_msg),
                        okClickListener,
                        cancleClickListener);
                alertDialog.show();
            }
			
			@Override
			public void OnDelBtnClick(View view,
					OrderListItemBean orderListItemBean) {
                Mlog.log("OnRecyclerViewClickListener-OnDelBtnClick-view=" + view
                        + "orderListItemBean="
                        + orderListItemBean);
				// Same confirm flow as cancel; del_responselistener later removes the remembered
				// row from the adapter.
				final String orderCode = orderListItemBean.getOrderCode();
                mOrderListItemBean = orderListItemBean;
                DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	loadingDialog = FrameUtils.createLoadingDialog(mContext,mContext.getString(R.string.fragment_orderlist_del_order_progress_tip));
                    	loadingDialog.show();
                        requestOrderDel(orderCode);
                        dialog.dismiss();
                    }
                };
                DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                Dialog alertDialog = FrameUtils.createAlertDialog(mContext,
                		mContext.getString(R.string.fragment_orderlist_del_order_msg),
                		mContext.getString(R.string.dialog_confirm_btn_msg),
                		mContext.getString(R.string.dialog_cancel_btn_msg),
                        okClickListener,
                        cancleClickListener);
                alertDialog.show();
			}

			@Override
			public void OnPayBtnClick(View view,
					OrderListItemBean orderListItemBean) {
                Mlog.log("OnRecyclerViewClickListener-OnPayBtnClick-view=" + view
                        + "orderListItemBean="
                        + orderListItemBean);
                // Pays a single order directly with no merge request; the price is turned into a
                // string unrounded, e.g. 130.0 becomes "130.0".
                OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
                orderSubmitBean.setActualPayPrice(String.valueOf(orderListItemBean.getActualPayPrice()));
                orderSubmitBean.setOrderCode(orderListItemBean.getOrderCode());

                Bundle bundleForFragment = new Bundle();
                bundleForFragment.putSerializable("OrderSubmitBean", orderSubmitBean);

                boolean isHideDoor = false;
                final ArrayList<OrderProductItemBean> orderExpandDtoList = orderListItemBean.getOrderExpandDtoList();
                // Same isHideDoor rule as merged payment, but every product is checked; a null or
                // empty product list leaves it false.
                if(!ListUtils.isEmpty(orderExpandDtoList)) {
                	for (int i = 0; i < orderExpandDtoList.size(); i++) {
                        String threeType = orderExpandDtoList.get(i).getThreeType();
                        if ("@!@3005".equals(threeType) || "@!@3006".equals(threeType) || "@!@3007".equals(threeType)) {
                            isHideDoor = true;
                        }
                    }
                }
                bundleForFragment.putBoolean("isHideDoor", isHideDoor);
                bundleForFragment.putString("isFlag", orderListItemBean.getIsFlag());

                FrameUtils.openFrameSecondLevelActivity(mContext, PayFragment.class, bundleForFragment);
			}
			
			@Override
			public void OnTransportBtnClick(View view, OrderListItemBean orderListItemBean) {
				Mlog.log("OnRecyclerViewClickListener-OnTransportBtnClick-view=" + view
						+ "orderListItemBean="
						+ orderListItemBean);
				String orderCode = orderListItemBean.getOrderCode();
				Bundle bundleForFragment = new Bundle();
				bundleForFragment.putString("orderCode", orderCode);
				FrameUtils.openFrameSecondLevelActivity(mContext, TransportDetailFragment.class, bundleForFragment);
				
			}

            // Lets the adapter start or refresh a row's countdown, which then continues through
            // TimerHandler.
            @Override
            public void OnItemTimerRefresh(OrderListItemViewHolder holder, int position, OrderListItemBean orderListItemBean) {
                Mlog.log("OnRecyclerViewClickListener-OnItemTimerRefresh-" + "holder=" + holder +  ", position=" + position
                        + "orderListItemBean="
                        + orderListItemBean);
                updateCountDownTimerView(holder, position, orderListItemBean);
            }

			@Override
			public void OnShutterAgainClick(View view, OrderListItemBean orderListItemBean) {
				// Opens the upload screen with no extras; the tapped order is not passed on.
				getContext().startActivity(new Intent(getContext(), UploadImagsActivity.class));
			}

			@Override
			public void onCallClick() {
				// Shown through the pager's fragment manager, so setupController must have been
				// called.
				PersoncenterCallDialogFragment newFragment = new PersoncenterCallDialogFragment(); 	    
	 		    newFragment.show(mOrderListPager.getFragmentManager(), "dialog");	
	 		             
			}

		};
		
    }

    /**
     * Remaining seconds equal sec minus the whole seconds elapsed since countDownTimeStampStart.
     * For example, sec 900 with a start 30,500 ms ago gives deltaT 30 and 870 seconds left: the
     * text updates and the next tick is queued. At zero or below the ticks stop and the row
     * switches to the expired state.
     */
    protected void updateCountDownTimerView(OrderListItemViewHolder holder, int position, OrderListItemBean orderListItemBean) {
        Mlog.log(TAG, "updateCountDownTimerView");
        if (orderListItemBean != null) {
            long currentTimeStamp = TimeUtils.getCurrentTimeInLong();
            long beanTimeStart = orderListItemBean.getCountDownTimeStampStart();
            // A start of 0 or below, or one in the future, returns without rescheduling, which
            // ends the chain for this position.
            if (beanTimeStart <= 0 || beanTimeStart > currentTimeStamp) {
                return;
            }
            // Integer division drops partial seconds, so 30,999 ms counts as 30.
            int deltaT = (int) ((currentTimeStamp - beanTimeStart) / 1000);
            int countDownTime = orderListItemBean.getSec() - deltaT;
            Mlog.log(TAG, "countDownTime:" + countDownTime);
            if (mOrderListAdapter != null) {
                if (countDownTime > 0) {
                	if (holder != null) {
                        holder.order_item_state.setText(mOrderListAdapter.getItemStateTimeString(countDownTime));
                        Mlog.log(TAG, "position:" + position);
                    }
                    // Rescheduled even when the holder is null, so rows scrolled off screen keep
                    // counting.
                    sendMsgToUpdataTimerView(position);
                } else {
                    Mlog.log(TAG, "position:" + position);
                    
                    if (mTimerHandler != null) {
                        Mlog.log(TAG, "mTimerHandler");
                        mTimerHandler.removeMessages(position);
                    }
                    // "@!@7201" is the status a successful cancel writes, so cancelled rows keep
                    // it; any other status becomes "@!@7203" once time runs out.
                    if (!"@!@7201".equals(orderListItemBean.getOrderStatus())) {
                        orderListItemBean.setOrderStatus("@!@7203");
                    }
                    
                    if (mOrderListAdapter != null) {
                        if (holder != null) {
                            Mlog.log(TAG, "mOrderListAdapter holder");
                            mOrderListAdapter.changeOrderBtnByStatus(holder, orderListItemBean.getOrderStatus(), orderListItemBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues one tick for the position, using it as the message's what field, 1000 ms ahead.
     */
    private void sendMsgToUpdataTimerView(int position) {
        Mlog.log(TAG, "position:" + position);
        if (mTimerHandler != null) {
            Message msg = mTimerHandler.obtainMessage();
            msg.what = position;
            mTimerHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Drops pending ticks for every position; requestOrderList calls it because positions change
     * when the list reloads.
     */
    protected void removeOrderStateCountDownTimer() {
        Mlog.log(TAG, "removeCountDownTimer");
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
        }
    }
    public void removeOrderStateCountDownTimer(int position) {
        Mlog.log(TAG, "removeCountDownTimer");
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(position);
        }
    }

	/**
	 * Resets paging, stops all countdowns, cancels the four kinds of outstanding request and
	 * closes the field's loading dialog before the view detaches.
	 */
	@Override  
	protected void onDetachedFromWindow() {
		Mlog.log(TAG, "onDestroyView");
		mCurPage = 1;
        removeOrderStateCountDownTimer();
        if (orderListRequest != null) {
            orderListRequest.cancel();
        }
        if (orderDelRequest != null) {
            orderDelRequest.cancel();
        }
        if (orderCancelRequest != null) {
            orderCancelRequest.cancel();
        }
        if (billMergeRequest != null) {
            billMergeRequest.cancel();
        }
        if (loadingDialog != null) {
        	loadingDialog.cancel();
        }
        super.onDetachedFromWindow();
	}
	
    /**
     * The layout must contain R.id.fragment_order_list, and its empty view must contain
     * R.id.empty_text; tapping that text opens the sort page.
     */
    protected void findViews() {
    	mRecycler = (SuperRecyclerView) findViewById(R.id.fragment_order_list);
    	mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mEmptyTextView = (TextView) mRecycler.getEmptyView().findViewById(R.id.empty_text);
    	mEmptyTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GaldetorAmApplication.gotoSortPage(getContext());
			}
		});
    }

    /**
     * When more rows are asked for, it requests the next page if one remains, e.g. page 2 of 3
     * requests page 3; otherwise it only hides the progress.
     */
    protected void initViews() {
        mRecycler.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
            	Mlog.log(TAG,"onMoreAsked:numberOfItems:" + numberOfItems + ",numberBeforeMore:" + numberBeforeMore + ",currentItemPos:" + currentItemPos);
            	Mlog.log(TAG,"onMoreAsked:mCurPage:" + mCurPage + "mTotalPageCount:" + mTotalPageCount);
            	if (mCurPage < mTotalPageCount) {
	            	requestOrderList(mSysName,mCurPage + 1);
            	} else {
					if (mRecycler != null) {
						mRecycler.hideMoreProgress();
					}
            	}
            }
        }, 1);
    }

    private void testData() {
        ArrayList<OrderListItemBean> testOrderList = new ArrayList<OrderListItemBean>();
        for (int i = 0; i < 3; i++) {
        	OrderListItemBean itemBean = new OrderListItemBean();
        	itemBean.setOrderCode("T0212015090900000083"+i);
        	itemBean.setOrderStatus("@!@7202");
        	itemBean.setPayStatus("@!@7901");
        	itemBean.setFreight(10);
        	itemBean.setTotalPrice(150);
        	itemBean.setActualPayPrice(130+i);
        	itemBean.setPaving(i);
        	ArrayList<OrderProductItemBean> orderExpandDtoList = new ArrayList<OrderProductItemBean>();
        	for (int k = 0; k < 3; k++) {
        		OrderProductItemBean orderProductItemBean = new OrderProductItemBean();
                orderProductItemBean.setThreeType("@!@3010");
                orderProductItemBean.setProductCode("SL-0005");
                orderProductItemBean.setProductName("柳桦多层板9厘板");
                orderProductItemBean.setBuyQty(1);
                orderProductItemBean.setProductPic("69");
                orderProductItemBean.setGoodsPayment(69);
                orderProductItemBean.setProductPic("http://shop.example/pics/SL-0005_1_dbdb9d22-cf1f-46aa-8d47-3ccb7eeeec88.png");
                orderProductItemBean.setUnit("块");
                orderProductItemBean.setParameter("2厘米"+k);
                orderProductItemBean.setParameterPrice("3"+k);
                orderProductItemBean.setCityCode("310100"+k);
                orderExpandDtoList.add(orderProductItemBean);
			}
        	itemBean.setOrderExpandDtoList(orderExpandDtoList);

            testOrderList.add(itemBean);
        }
        mOrderlist = testOrderList;
		if (!ListUtils.isEmpty(mOrderlist)) {
			if (mCurPage == 1) {
				mOrderListAdapter.clear();
        	}
            mOrderListAdapter.addAll(mOrderlist);
		}
		mRecycler.setAdapter(mOrderListAdapter);
    }
    
    /**
     * A response is applied only if its page number is valid. Page 1 replaces the adapter
     * contents, later pages append, and each non-empty page rebuilds the merge-pay list.
     */
    private void initOrderListRequestListener() {
    	list_responselistener = new ResponseListener<BaseResponseBean<ArrayList<OrderListItemBean>>>(mContext) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<OrderListItemBean>> response) {
                Mlog.log(TAG, "OrderListFragment-获取订单列表请求-response:" + response);
                mOrderListBeanResponse = response;
                if (mOrderListBeanResponse != null) {
                    int curPage = mOrderListBeanResponse.getCurPage();
                    int totalPageCount = mOrderListBeanResponse.getTotalPageCount();
                    // A page is taken only if it lies within 1..totalPageCount and is newer than
                    // mCurPage or equal to 1. For example, a repeated page-2 response arriving
                    // when mCurPage is already 2 is ignored, while page 1 is always accepted so
                    // that a refresh resets the list.
                    if (curPage > 0 && totalPageCount > 0 && curPage <= totalPageCount && (curPage > mCurPage || curPage == 1)) {
                    	mCurPage = curPage;
                    	mTotalPageCount = totalPageCount;
	                    mOrderlist = mOrderListBeanResponse.getData();
						if (!ListUtils.isEmpty(mOrderlist)) {
							// Page 1 clears the adapter first, so a refresh replaces the rows
							// instead of appending duplicates.
							if (mCurPage == 1) {
								mOrderListAdapter.clear();
                        	}
                            mOrderListAdapter.addAll(mOrderlist);
                            mSupportMegePayOrderlist.clear();
                            if (mOrderlist != null) {
                                for (OrderListItemBean itemBean : mOrderListAdapter.getmOrderlist()) {
                                    if("@!@7202".equalsIgnoreCase(itemBean.getOrderStatus())){
                                        mSupportMegePayOrderlist.add(itemBean);
                                    }
                                }
                            }
                            // In SELECT mode the selection is rebuilt so that newly loaded rows
                            // marked in selectArray are included and the total stays correct.
                            if(mOrderListAdapter.selectState==OrderListAdapter.SelectState.SELECT){
                                updateSelectAllPayed(true);
                            }
						} else if (mCurPage == 1) {
							mSupportMegePayOrderlist.clear();
							selectedOrderList.clear();
						}
                    }
                }
            }
            
            @Override
            public void onError(NetroidError error) {
                super.onError(error);
                Mlog.log(TAG, "list_responselistener-error:" + error);
                if (!StringUtils.isEmpty(error.getReturnMsg())) {
                    showToast(error.getReturnMsg());
                }
            }
            
            // Runs after success or error: it shows the empty prompt when the adapter holds no
            // rows, hides the load-more progress and redraws the list.
            @Override
            public void onFinish() {
            	if (ListUtils.isEmpty(mOrderListAdapter.getmOrderlist())) {
					mEmptyTextView.setVisibility(View.VISIBLE);
					mEmptyTextView.setText(StringSpannableUtils.getSpannableString(mContext, "当前订单空空如也,", "立即购买", " ", R.color.app_black_color, R.color.app_orange_color));
				}
            	if (mRecycler != null) {
            		mRecycler.hideMoreProgress();
            	}
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.notifyDataSetChanged();
                }
            	super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();

            }
        };
    }

    /**
     * On success it removes the remembered row, shows the empty prompt if that was the last row,
     * and shows the server message; onFinish redraws the list and closes the loading dialog.
     */
    private void initOrderDelRequestListener() {
        del_responselistener = new ResponseListener<BaseResponseBean<Void>>(mContext) {
            @Override
            public void onSuccess(BaseResponseBean<Void> response) {
                Mlog.log(TAG, "response:" + response);
                mOrderDelResponse = response;
                if (mOrderDelResponse != null) {
                	if (mOrderListItemBean != null) {
						mOrderListAdapter.remove(mOrderListItemBean);
						if (ListUtils.isEmpty(mOrderListAdapter.getmOrderlist())) {
							mEmptyTextView.setVisibility(View.VISIBLE);
							mEmptyTextView.setText(StringSpannableUtils.getSpannableString(mContext, "当前订单空空如也,", "立即购买", " ", R.color.app_black_color, R.color.app_orange_color));
						}
                	}
					if (!StringUtils.isEmpty(mOrderDelResponse.getReturnMsg())) {
						showToast(mOrderDelResponse.getReturnMsg());
					}
                }
            }
            
            @Override
            public void onError(NetroidError error) {
                Mlog.log(TAG, "del_responselistener-error:" + error);
                super.onError(error);
            }
            
            @Override
            public void onFinish() {
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.notifyDataSetChanged();
                }
                if (loadingDialog != null) {
                	loadingDialog.cancel();
                }
            	super.onFinish();
            }
        @Override
            public void onCancel() {
                super.onCancel();
        }
        };
    }

    private void initOrderCancelRequestListener() {
    	cancel_responselistener = new ResponseListener<BaseResponseBean<Void>>(mContext) {
            @Override
            public void onSuccess(BaseResponseBean<Void> response) {
                Mlog.log(TAG, "取消订单-请求返回值-response:" + response);
                mOrderCancelResponse = response;
                if (mOrderCancelResponse != null) {
                    if (mOrderListItemBean != null && mOrderListAdapter != null) {
	                	final int index = mOrderListAdapter.getOrderListItemBeanIndex(mOrderListItemBean);
                        Mlog.log(TAG, "response: index:" + index );
	                	if (index >= 0) {
		            		mOrderListItemBean.setOrderStatus("@!@7201");
		            		mOrderListItemBean.setSec(0);
		            		mOrderListAdapter.set(index, mOrderListItemBean);
		            		Mlog.log(TAG, "response: set" );
	                	}
                    }
    				if (!StringUtils.isEmpty(mOrderCancelResponse.getReturnMsg())) {
    					showToast(mOrderCancelResponse.getReturnMsg());
    				}
                }
            }
            
            @Override
            public void onFinish() {
                if (mOrderListAdapter != null) {
                    mOrderListAdapter.notifyDataSetChanged();
                }
                if (loadingDialog != null) {
                	loadingDialog.cancel();
                }
            	super.onFinish();
            }
        };
    }

    /**
     * Builds the adapter only once and passes it both listeners; later calls just reattach the
     * existing adapter to the recycler.
     */
    private void initOrderListViewAdapter() {
        Mlog.log(TAG, "initOrderListViewAdapter");
    	if (mOrderListAdapter == null) {
	        Mlog.log(TAG, "initOrderListViewAdapter  mOrderListAdapter == null");
	    	mOrderListAdapter = new OrderListAdapter(mContext);
	    	mOrderListAdapter.setOnRecyclerViewClickListener(mOnRecyclerViewClickListener);
	    	mOrderListAdapter.setOnItemBeanSelectListener(mOnItemBeanSelectListener);
    	}
    	mRecycler.setAdapter(mOrderListAdapter);
    }

    /**
     * Stops every countdown because row positions may shift. It then sends city, user name, page
     * size "10", page number and the status filter, all as strings, with the shared list listener.
     */
    protected void requestOrderList(String sysName,int curPage) {
        Mlog.log(TAG, "requestOrderList");
        removeOrderStateCountDownTimer();
        orderListRequest = new OrderListRequest(GaldetorAmApplication.CityCode,sysName, Integer.toString(PageNo),Integer.toString(curPage),orderStatus, list_responselistener);
        orderListRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(orderListRequest);
    }

    /**
     * Needs a logged-in user for the user id; otherwise it closes the loading dialog and opens
     * login with a null message.
     */
    protected void requestOrderDel(String orderCode) {
        UserLoginService userLoginService = UserLoginService.getInstance(getContext());
        if (userLoginService.isLoginUser()) {
            orderDelRequest = new OrderDelRequest(userLoginService.getUserInfo().getUserId(), GaldetorAmApplication.CityCode, orderCode,
            		del_responselistener);
            orderDelRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(orderDelRequest);
        } else {
        	if (loadingDialog != null) {
        		loadingDialog.cancel();
        	}
        	GaldetorAmApplication.gotoLogin(getContext(), null);
        }
    }

    /**
     * Sends the status captured when the cancel button was tapped, along with the user id, city
     * and order code; the not-logged-in path matches requestOrderDel.
     */
    protected void requestOrderCancel(String orderCode, String orderStatus) {
        UserLoginService userLoginService = UserLoginService.getInstance(getContext());
        if (userLoginService.isLoginUser()) {
            orderCancelRequest = new OrderCancelRequest(userLoginService.getUserInfo().getUserId(), GaldetorAmApplication.CityCode, orderCode, orderStatus,
            		cancel_responselistener);
            orderCancelRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(orderCancelRequest);
        } else {
        	if (loadingDialog != null) {
        		loadingDialog.cancel();
        	}
        	GaldetorAmApplication.gotoLogin(getContext(), null);
        }
    }
}
