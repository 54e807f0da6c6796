/*
 * Shows the details of an image-based order and lets the user call support, order again or cancel
 * the order. onCreate builds the two response listeners and reads the order code from the
 * arguments. onActivityCreated and every onResume then queue a detail request behind a loading
 * dialog, and the detail listener fills the text views and image container that findViews bound
 * earlier. The cancel button asks for confirmation, then sends a delete request for a logged-in
 * user or redirects to login. The cancel listener shows the server message and leaves the screen.
 * onDestroyView cancels the latest pending detail request.
 */
package com.galdetor.mobile.am.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.UploadImagsActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.order.bean.OderDetailImagBean;
import com.galdetor.mobile.am.order.bean.OrderListItemBean;
import com.galdetor.mobile.am.order.request.OrderDelRequest;
import com.galdetor.mobile.am.order.request.OrderDetailImageRequest;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

/**
 * Fragment for an order's detail screen; it is also the click listener for its own contact,
 * order-again and cancel views.
 */
public class OrderDetailImageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Log tag passed to Mlog for both request listeners and the cancel click.
	 */
	public static final String TAG = OrderDetailImageFragment.class.getSimpleName();

	/** 订单状态 */
	private String orderStatus;

	/** 订单OrderListItemBean */
	protected volatile static OrderListItemBean mOrderListItemBean = null;

	/**
	 * Read from the "orderCode" argument and used for every detail request.
	 */
	private String mOrderCode;

	private String mPayType;

	/** 取消订单框 */
	protected Dialog loadingDialog;

	/**
	 * Rebuilt on each cancel attempt by requestOrderCancel.
	 */
	protected OrderDelRequest orderCancelRequest;

	/** 取消订单监听 */
	protected ResponseListener<BaseResponseBean<Void>> cancel_responselistener;

	/** 取消订单返回 */
	private BaseResponseBean<Void> mOrderCancelResponse;

	/**
	 * Replaced on each detail request and dismissed in the detail listener's onFinish.
	 */
	protected Dialog detailLoadingDialog;
	/**
	 * Holds the latest detail request so onDestroyView can cancel it.
	 */
	private OrderDetailImageRequest orderDetailRequest;
	private BaseResponseBean<OderDetailImagBean> orderDetailBeanResponse;
	/**
	 * Created once in onCreate and shared by every detail request this fragment queues.
	 */
	private ResponseListener<BaseResponseBean<OderDetailImagBean>> responselistener;

	private View fragment_order_detail_bottom_bar;
	private LinearLayout fragment_order_detail_container;
	private Button order_item_btn_cancelorder;
	private Button order_item_btn_pay;

	TextView orderdetail_imags_ordercode;
	TextView orderdetail_imags_orderstatus;
	TextView orderdetail_imags_contacts;
	
	TextView orderdetail_imags_ordertype;
	TextView orderdetail_imags_order_description;
	
	TextView orderdetail_imags_receiver;
	TextView orderdetail_imags_number;
	TextView orderdetail_imags_receiver_address;
	TextView orderdetail_imags_description_label;
	
	Button orderdetail_imags_order_again;
	Button orderdetail_imags_order_cancel;
	
	/**
	 * Receives the browsable pictures built from the order's image list.
	 */
	private ViewGroup orderdetail_imags_pic_container;
	/**
	 * Last loaded detail; the cancel button reads the order code from here, not from mOrderCode.
	 */
	private OderDetailImagBean oderDetailImagBean;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both listeners must exist before onActivityCreated queues the first request, which
		// captures the listener reference.
		initOrderDetailRequestListener();
		initOrderCancelRequestListener();
		// Missing arguments leave the status, order code and pay type null.
		Bundle bd = getArguments();
		if (bd != null) {
			orderStatus = bd.getString("orderStatus");
			mOrderCode = bd.getString("orderCode");
			mPayType = bd.getString("payType");
		}
	}

	/**
	 * 订单详情监听初始化
	 * 
	 */
	private void initOrderDetailRequestListener() {
		responselistener = new ResponseListener<BaseResponseBean<OderDetailImagBean>>(
				getActivity()) {
			@Override
			public void onSuccess(BaseResponseBean<OderDetailImagBean> response) {
				Mlog.log(TAG, "OrderDetailFragment-获取获取订单详情-请求返回值-response:" + response);
				// Skips all view updates when the response arrives after the fragment has left its
				// activity.
				if (isAdded()) {
					orderDetailBeanResponse = response;
					if (orderDetailBeanResponse != null) {
						// 普通订单请求成功 
							
						oderDetailImagBean = orderDetailBeanResponse.getData();
						
						orderdetail_imags_ordercode.setText("订单号: " + oderDetailImagBean.getOrderCode());
						// Status and type arrive as dictionary codes, and DictManager maps each to
						// its display text.
						orderdetail_imags_orderstatus.setText(DictManager.getInstance(getActivity()).getDictShowData(oderDetailImagBean.getOrderStatus()));
						orderdetail_imags_ordertype.setText(DictManager.getInstance(getActivity()).getDictShowData(oderDetailImagBean.getOrderType()));
						orderdetail_imags_receiver.setText(oderDetailImagBean.getReceiverName());
						orderdetail_imags_number.setText(oderDetailImagBean.getPhoneNo());
						orderdetail_imags_receiver_address.setText(oderDetailImagBean.getReceiverAddress());
						orderdetail_imags_description_label.setText(oderDetailImagBean.getDescription());
						
						// Copies the image array into a list in the same order, so three URLs
						// become a three-element list. A null array yields an empty list.
						ArrayList<String> list = new ArrayList<String>();
						String[] images = oderDetailImagBean.getImages();
						if(images != null) {
							for(int i=0;i<images.length;i++) {
								list.add(images[i]);			
							}
						}  
						
						FrameUtils.addBrowserPictures(getActivity(), orderdetail_imags_pic_container, list,true);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog that requestOrderDetail opened for this request.
				detailLoadingDialog.dismiss();
			}
		};
	}

	private void requestOrderDetail(String orderCode, boolean forceUpdate) {
		 
		// Dismisses any dialog left by an earlier call, since onActivityCreated and onResume both
		// request on first display, so only the newest dialog stays visible.
		if (detailLoadingDialog != null) {
			detailLoadingDialog.dismiss();
		}
		detailLoadingDialog = FrameUtils.createLoadingDialog(getActivity(),
				"获取订单信息...");
		detailLoadingDialog.show();
		
		// The request is keyed by the application-wide city code and the given order code.
		orderDetailRequest = new OrderDetailImageRequest(
				GaldetorAmApplication.CityCode, orderCode, responselistener);
		orderDetailRequest.setForceUpdate(forceUpdate);
		// Responses may be cached for 30 minutes. Every caller in this class passes forceUpdate as
		// true.
		orderDetailRequest.setCacheExpireTime(TimeUnit.MINUTES, 30); 

		NetroidManager.getInstance().addToRequestQueue(orderDetailRequest );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container no view is inflated, so onViewCreated and its view binding do not
		// run.
		return container == null ? null : inflater.inflate(
				R.layout.fragment_imags_orderdetail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must finish before any detail response arrives, because onSuccess writes into
		// these views.
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load once the activity exists. onResume queues another request right after.
		requestOrderDetail(mOrderCode, true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, for example when returning from the upload or dialer screen.
		requestOrderDetail(mOrderCode, true);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		// Drops the pending detail request when the views it would fill are torn down.
		if (orderDetailRequest != null) {
			orderDetailRequest.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle("订单详情");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void findViews(View view) {
		orderdetail_imags_ordercode = (TextView) view.findViewById(R.id.orderdetail_imags_ordercode);
		orderdetail_imags_orderstatus = (TextView) view.findViewById(R.id.orderdetail_imags_orderstatus);
		
		orderdetail_imags_contacts = (TextView) view.findViewById(R.id.orderdetail_imags_contacts);
		// The contacts text acts as the dial-support button handled in onClick.
		orderdetail_imags_contacts.setOnClickListener(this);
		
		orderdetail_imags_ordertype = (TextView) view.findViewById(R.id.orderdetail_imags_ordertype);
		orderdetail_imags_order_description = (TextView) view.findViewById(R.id.orderdetail_imags_order_description);
		
		orderdetail_imags_receiver = (TextView) view.findViewById(R.id.orderdetail_imags_receiver);
		orderdetail_imags_number = (TextView) view.findViewById(R.id.orderdetail_imags_number);
		orderdetail_imags_receiver_address = (TextView) view.findViewById(R.id.orderdetail_imags_receiver_address);
		orderdetail_imags_description_label = (TextView) view.findViewById(R.id.orderdetail_imags_description_label);
		
		orderdetail_imags_order_again = (Button) view.findViewById(R.id.orderdetail_imags_order_again);
		orderdetail_imags_order_cancel = (Button) view.findViewById(R.id.orderdetail_imags_order_cancel);
		
		// Both action buttons route to this fragment's onClick.
		orderdetail_imags_order_cancel.setOnClickListener(this);
		orderdetail_imags_order_again.setOnClickListener(this);
		
		orderdetail_imags_pic_container = (ViewGroup) view.findViewById(R.id.orderdetail_imags_pic_container);
	}

	/**
	 * 取消订单监听初始化
	 * 
	 */
	private void initOrderCancelRequestListener() {
		// Listener for the delete request queued by requestOrderCancel.
		cancel_responselistener = new ResponseListener<BaseResponseBean<Void>>(
				getActivity()) {
			@Override
			public void onSuccess(BaseResponseBean<Void> response) {
				mOrderCancelResponse = response;
				Mlog.log(TAG, "取消订单-请求返回值-response:" + response);
				if (response != null) {
					// Shows the server's return message whatever its outcome.
					BaseFragment.showToast(response.getReturnMsg());
				}
			}

			@Override
			public void onFinish() {
				if (loadingDialog != null) {
					// Closes the progress dialog opened by the confirm button.
					loadingDialog.cancel();
				}
				if (getActivity() != null) {
					// Leaves the detail screen once the cancel request finishes, guarded because
					// the fragment may already be detached.
					getActivity().onBackPressed();
				}
				super.onFinish();
			}
		};
	}
	
	/**
	 * 取消订单
	 * 
	 * @param orderCode
	 */
	protected void requestOrderCancel(String orderCode) {
		UserLoginService userLoginService = UserLoginService
				.getInstance(getActivity());
		// Only a logged-in user's id can be sent with the request. Otherwise the progress dialog
		// is closed and the login screen is opened.
		if (userLoginService.isLoginUser()) {
			orderCancelRequest = new OrderDelRequest(userLoginService
					.getUserInfo().getUserId(),
					GaldetorAmApplication.CityCode, orderCode,
					cancel_responselistener);
			// Every cancel request is sent with forceUpdate set to true.
			orderCancelRequest.setForceUpdate(true);
			NetroidManager.getInstance().addToRequestQueue(orderCancelRequest);

		} else {
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
			GaldetorAmApplication.gotoLogin(getActivity(), null);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetail_imags_contacts:
				// 拨打客服电话
				Intent intentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ getResources().getString(R.string.fragment_person_calldialog_phonenum)));
				v.getContext().startActivity(intentDial);
			break;
		case R.id.orderdetail_imags_order_again:
			if(getActivity()!=null)
			{
				// Opens the upload screen for a new order, then closes this detail screen behind
				// it.
				startActivity(new Intent(getActivity(),UploadImagsActivity.class));
				getActivity().onBackPressed();
			}
			break;
		case R.id.orderdetail_imags_order_cancel:
			// Captured before the dialog so the confirm handler cancels the order that was shown.
			String orderCode = oderDetailImagBean.getOrderCode();
			Mlog.log(TAG, "orderCode:" + orderCode);
			DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The progress dialog is created only after the user confirms, and it is
					// closed by the cancel listener or the not-logged-in branch.
					loadingDialog = FrameUtils
							.createLoadingDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.fragment_orderlist_del_order_progress_tip));
					loadingDialog.show();
					requestOrderCancel(orderCode);
					dialog.dismiss();
				}
			};
			DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			// Confirmation dialog whose confirm button starts the cancel and whose other button
			// only dismisses it.
			FrameUtils.createAlertDialog(getActivity(),
					getActivity()
							.getString(R.string.fragment_orderlist_del_order_msg),
					getActivity().getString(R.string.dialog_confirm_btn_msg),
					getActivity().getString(R.string.dialog_cancel_btn_msg),
					okClickListener, cancleClickListener).show();
			break;
		}
	}
	
	/**
	 * Starts the given slide animation before each draw. Returning true lets the draw proceed.
	 */
	class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		private AnimationDrawable sliderAnimation;

		public void setSlideAnimation(AnimationDrawable sliderAnimation) {
			this.sliderAnimation = sliderAnimation;
		}

		@Override
		public boolean onPreDraw() {
			// Nothing is animated until setSlideAnimation has supplied a drawable.
			if (sliderAnimation != null) {
				sliderAnimation.start();
			}
			return true;
		}
	}
	
	PreDrawListener preDrawListener;

	/**
	 * No extra setup; all views are bound and wired in findViews.
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// Returning null gives no explicit up-navigation target fragment.
		return null;
	}
	
}
