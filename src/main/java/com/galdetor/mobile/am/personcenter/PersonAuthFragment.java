/*
 * Shows the signed-in user's personal center: nickname, avatar, certification status and icon,
 * valid coupon count, points balance, new-message badge and app version, plus rows that open other
 * screens. The lifecycle drives the work: onCreate builds the coupon listener, onViewCreated binds
 * views and sends the coupon request, onStart fetches the certification state and writes it into
 * the stored user info before redrawing, and onResume redraws name and badge and requests the
 * points total. The points and state callbacks check isAdded() before touching views. Both logout
 * paths clear the application and stored user state and switch a FrameTabActivity host to tab 0.
 */
package com.galdetor.mobile.am.personcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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
import com.galdetor.mobile.am.commoncomponents.viewbadger.BadgeView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.request.ForcedToUpdateRequest;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.mallpoints.MallPointsFragment;
import com.galdetor.mobile.am.mallpoints.request.MallPointsRequestTotalPoints;
import com.galdetor.mobile.am.messagepage.MessageCenterFragment;
import com.galdetor.mobile.am.messagepage.MessagesManager;
import com.galdetor.mobile.am.personcenter.bean.PersonCouponBean;
import com.galdetor.mobile.am.personcenter.bean.UserAuthState;
import com.galdetor.mobile.am.personcenter.request.PersonCouponRequest;
import com.galdetor.mobile.am.personcenter.request.UserStateRequest;
import com.galdetor.mobile.am.refundapply.MyRefundApplyFragment;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心-个人中心主界面
 */
public class PersonAuthFragment extends BaseFragment {

	/**
	 * Log tag used by refreshMessageCount.
	 */
	public final static String TAG = PersonAuthFragment.class.getSimpleName();

	private NetworkImageView userHeadIcon;
	private TextView userName;
	private ImageView authIcon;
	private Button logout;
	private LinearLayout messageLinear;
	private LinearLayout phoneLinear;
	private LinearLayout fragment_person_ll_share;
	private LinearLayout fragment_person_myrefundapply;
	private LinearLayout authLinear;
	private TextView authMsg;
	private LinearLayout fragment_person_about;
	private LinearLayout versionLinear;
	private TextView versionText;
	private View fragment_person_ll_coupon;
	private LinearLayout fragment_person_ll_point;
	private TextView fragment_person_coupon_point_go;
	private TextView tvMallPoints;//我的积分
	
	/**
	 * Created in refreshMessageCount when the count is positive, then hidden and set to null when
	 * the count drops to zero or below.
	 */
	private BadgeView messageBadge;
	private TextView messageText;
	private BadgeView versionBadge;
	private Dialog logoutDialog;
	private Dialog loadingDialog;
	/**
	 * Kept in a field so onDestroyView can cancel a state request that is still in flight.
	 */
	private UserStateRequest userStateRequest;
	
	private String totalPoints = "0";//总积分
	/**
	 * Replaced wholesale by each successful points response in onResume; the balance is read from
	 * its "totalPoint" entry.
	 */
	private HashMap<String, Double> mallMaps = new HashMap<String, Double>();//积分页面返回的数据map，积分在这里
	
	/**
	 * Set from the size of the valid-coupon list in the coupon response.
	 */
	private int couponCount = 0;//优惠券张数
	//我的优惠券的请求
	protected PersonCouponRequest personCouponRequest;
	/**
	 * Built in onCreate and passed into every PersonCouponRequest that requestPersonCoupon
	 * creates.
	 */
	protected Listener<BaseResponseBean<PersonCouponBean>> responseBeanListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onViewCreated, because initViews calls requestPersonCoupon, which hands
		// this listener to the request.
		initRequestLinstener();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the fragment becomes visible again, so the certification state is
		// fetched anew on every return.
		requestUserState();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container no view is inflated, so onViewCreated is not called and the view
		// fields stay unset.
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_person_center_auth, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must come first: initViews attaches listeners to the fields that findViews
		// assigns.
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	//初始化请求监听器
	private void initRequestLinstener() {
		//我的优惠券
		responseBeanListener = new ResponseListener<BaseResponseBean<PersonCouponBean>>(
				getActivity()) {

			@Override
			public void onSuccess(
					BaseResponseBean<PersonCouponBean> response) {
				Mlog.log("我的优惠券-请求返回值-response=" + response);
				if (response != null) {
					// The count is the size of the valid-coupon list; for three coupons the row
					// shows "3张", while a count of zero leaves the text as the layout set it.
					couponCount = response.getData().getCouponsValidityDto().size();
					if (couponCount > 0) {
						fragment_person_coupon_point_go.setText(String.valueOf(couponCount) + "张");
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}
	
	//请求我的优惠券
	private void requestPersonCoupon(){
		UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
		// Only a logged-in user has an id to send; otherwise the login screen opens with no prompt
		// message.
		if (userLoginService.isLoginUser()) {//已经登录，就请求数据
			personCouponRequest = new PersonCouponRequest(
					GaldetorAmApplication.CityCode, userLoginService.getUserInfo().getUserId(), "", 
					responseBeanListener);
			//强制更新，忽略缓存
			personCouponRequest.setForceUpdate(true);
			// setForceUpdate(true) was set just above, so the queued request skips any cached
			// coupon result.
			NetroidManager.getInstance().addToRequestQueue(personCouponRequest);
		}else {//未登录，跳转登录
			GaldetorAmApplication.gotoLogin(getActivity(), null);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// Null when requestUserState took the not-logged-in branch, because no request was created
		// then.
		if (userStateRequest != null) {
			userStateRequest.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
	public boolean isCleanStack() {
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so name, avatar and status reflect whatever requestUserState or
		// another screen last stored.
		refreshUserName();
		// The badge count comes from the local MessagesManager, not from a network request.
		refreshMessageCount(MessagesManager.getInstance(getActivity()).getNewMessagesCount());
		//获取用户ID，请求积分接口
		UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
		if (userLoginService.isLoginUser()) {//已经登录，就请求数据
			// The callback scans the returned map for the "totalPoint" key; if the key is absent
			// allPoint stays 0 and "0" is shown.
			MallPointsRequestTotalPoints.requestTotalPoints(userLoginService.getUserInfo().getUserId(),
					new ResponseListener<BaseResponseBean<HashMap<String,Double>>>(getActivity()) {
						@Override
						public void onSuccess(
								BaseResponseBean<HashMap<String, Double>> response) {
							Mlog.log("PayFragment-onCreate-MallPointsRequestTotalPoints-获取积分余额-response="+response);
							// The response can arrive after the fragment is detached, when
							// getActivity() returns null and the views are gone; the guard skips
							// the update then.
							if (response != null && PersonAuthFragment.this.isAdded()) {
								mallMaps = response.getData();
								int allPoint = 0 ; 
								ArrayList<String> arr=new ArrayList<String>();
								arr.addAll(mallMaps.keySet());
								for (String string : arr) {
									if ("totalPoint".equals(string)) {
										// floatValue() followed by the int cast drops the fraction
										// toward zero, so 125.8 points displays as 125.
										allPoint = (int)mallMaps.get(string).floatValue();
										break;
									}
								}
								// Builds one styled string from the label, the number and the " 分
								// " suffix, using the grey and orange color resources.
								tvMallPoints.setText(StringSpannableUtils.getSpannableString(getActivity(),"我的积分：",String.valueOf(allPoint),
										" 分 ",R.color.app_grey_title_color,R.color.app_orange_color));
								// The version text is only filled in here, after a successful
								// points response, so it stays as the layout set it until one
								// arrives.
								versionText.setText(PackageUtils.getAppVersionName(getActivity()) + " ");
							}
						}
					});
		}else {//未登录，跳转登录
			GaldetorAmApplication.gotoLogin(getActivity(), null);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The action bar title is only set when the host is the tab activity; any other host keeps
		// its own title.
		if (getActivity() instanceof FrameTabActivity) {
			((FrameTabActivity) getActivity()).setFrameTabActionBarTitle(getResources().getString(R.string.actionbar_person_center));
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void findViews(View view) {
		fragment_person_ll_share = (LinearLayout) view.findViewById(R.id.fragment_person_ll_share);
		versionText = (TextView) view.findViewById(R.id.fragment_person_version_msg);
		authMsg = (TextView) view.findViewById(R.id.fragment_person_authMsg);
		authLinear = (LinearLayout) view.findViewById(R.id.fragment_person_authLinear);
		// Visibility of the certification row is fixed when views are bound; refreshUserName never
		// changes it later.
		if (UserLoginService.getInstance(getActivity()).isLoginUser()) {
			authLinear.setVisibility(View.VISIBLE);
		}else {
			authLinear.setVisibility(View.GONE);
		}
		versionLinear = (LinearLayout) view.findViewById(R.id.fragment_person_versionLinear);
		messageLinear = (LinearLayout) view.findViewById(R.id.fragment_person_messageLinear);
		messageText = (TextView) view.findViewById(R.id.fragment_person_message_text);
		phoneLinear = (LinearLayout) view.findViewById(R.id.fragment_person_phoneLinear);
		fragment_person_ll_point = (LinearLayout) view.findViewById(R.id.fragment_person_ll_point);
		fragment_person_myrefundapply = (LinearLayout) view.findViewById(R.id.fragment_person_myrefundapply);
		fragment_person_about = (LinearLayout) view.findViewById(R.id.fragment_person_about);
		
		fragment_person_coupon_point_go = (TextView) view.findViewById(R.id.fragment_person_coupon_point_go);//优惠券张数
		fragment_person_ll_coupon = view.findViewById(R.id.fragment_person_ll_coupon);
		fragment_person_ll_coupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//跳到我的优惠券
				startActivity(new Intent(getActivity(),PersonCouponActivity.class));
			}
		});
		userHeadIcon = (NetworkImageView) view.findViewById(R.id.fragment_person_center_icon);
		// Displays the downloaded avatar clipped to a circle.
		userHeadIcon.setImageViewShape(NetworkImageView.ImageViewShape.Circle);
		userName = (TextView) view.findViewById(R.id.fragment_personcenter_title_username);
		tvMallPoints = (TextView) view.findViewById(R.id.fragment_personcenter_tv_mall_points);//我的积分
		authIcon = (ImageView) view.findViewById(R.id.fragment_personcenter_auth_icon);
		logout = (Button) view.findViewById(R.id.fragment_personcenter_logout_button);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		//请求我的优惠券
		requestPersonCoupon();
		UserLoginBean loginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
		if (loginBean != null && "@!@6103".equals(loginBean.getBak1())) {
		}
		versionLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Mlog.log("个人中心-点击了版本更新按钮");
				// Passes this fragment and false into the update check each time the version row
				// is tapped.
				ForcedToUpdateRequest.forcedUpdateRequest(PersonAuthFragment.this,false);
			}
		});

		authLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonAuthFragment.this.getActivity(), PersonQualityCertifyActivity.class));
			}
		});
		messageLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameUtils.openFrameSecondLevelActivity(getActivity(), MessageCenterFragment.class, null);
			}
		});
		
		// The listener is attached to the points text view itself, not to the
		// fragment_person_ll_point row.
		tvMallPoints.setOnClickListener(new OnClickListener() {//我的积分
			@Override
			public void onClick(View v) {
				Mlog.log("PersonAuthFragment-fragment_person_ll_point-点击了我的积分");
				//进入我的积分页面
				FrameUtils.openFrameSecondLevelActivity(getActivity(), MallPointsFragment.class, null);
			}
		});
		
		fragment_person_myrefundapply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameUtils.openFrameSecondLevelActivity(getActivity(), MyRefundApplyFragment.class, null);
			}
		});
		
		phoneLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PersoncenterCallDialogFragment newFragment = new PersoncenterCallDialogFragment();
				// Shows the call dialog through the fragment manager under the tag "dialog".
				newFragment.show(getFragmentManager(),"dialog");
			}
		});
		fragment_person_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameUtils.openFrameSecondLevelActivity(getActivity(), PersonCompanyAbout.class, null);
			}
		});
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the confirm button in createLogoutDialog, this path sends no logout
				// request to the server; it resets local state at once.
				GaldetorAmApplication.initApplication();
				//退出后，消息推送跟用户解除绑定
				SharePrefUtils.setSharedPref(getActivity());
	            // setSharedPref is given the activity before getUserId reads the stored id.
	            String uid = SharePrefUtils.getUserId();
	            // The push manager is only re-registered when a user id was stored.
	            if (!StringUtils.isEmpty(uid)) {
	            	XGPushManager.registerPush(getActivity(), "*");//取消
	            }
				UserLoginService.getInstance(getActivity()).setUserInfo(null);
				Activity mActivity = getActivity();
				// On other hosts the user info is still cleared, but the screen does not switch
				// tabs.
				if (mActivity instanceof FrameTabActivity) {//主界面就默认进入 0
					FrameTabActivity frameTabActivity = (FrameTabActivity) mActivity;
					frameTabActivity.gotoTabIndex(mActivity, 0);
				}
			}
		});
		//点击分享
		fragment_person_ll_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FrameUtils.openFrameSecondLevelActivity(getActivity(), PersoncenterShare.class, null);
			}
		});
	}

	/**
	 * A positive count attaches a new orange badge to messageText; for 5 new messages it shows
	 * "5". Zero or less hides the current badge and drops the reference.
	 */
	private void refreshMessageCount(int newMessagesCount) {
		Log.i(TAG,"PersonAuthFragment newMessagesCount = "+newMessagesCount);
		if (newMessagesCount > 0) {
			messageBadge = new BadgeView(getActivity(),messageText);
			messageBadge.setText(String.valueOf(newMessagesCount));
			messageBadge.setBadgeBackgroundColor(getResources().getColor(R.color.app_orange_color));
			messageBadge.show();
		} else {
			if (messageBadge != null) {
				messageBadge.setVisibility(View.INVISIBLE);
				messageBadge = null;
			}
		}
	}

	// update userinfo
	private void refreshUserName() {
		// Status text: certified gives the authed string; otherwise a user under review gets the
		// review-state string when checkMessage is non-empty, or the plain reviewing string when
		// it is empty; anyone else gets "未认证". Each text ends with a space.
		if (UserLoginService.getInstance(getActivity()).isLoginUser()) {
			UserLoginBean loginBean = UserLoginService.getInstance(getActivity()).getUserInfo();
			
			if (loginBean != null) {
				userName.setText(loginBean.getNickName());
				NetroidManager.displayImage(loginBean.getHeadimgurl(),userHeadIcon, R.drawable.person_center_default_icon,R.drawable.person_center_default_icon);
			}
			boolean isAuthUser = UserLoginService.getInstance(getActivity()).isAuthUser();
			boolean isCompany = UserLoginService.getInstance(getActivity()).isCompany();
			if (isAuthUser) {
				authMsg.setText(getString(R.string.fragment_person_authed_msg) + " ");
			} else {
				if (UserLoginService.getInstance(getActivity()).isAuthing()) {
					String checkMessage = UserLoginService.getInstance(getActivity()).getUserInfo().getCheckMessage();
					if (checkMessage != null && !"".equals(checkMessage)) {
						authMsg.setText(getString(R.string.fragment_person_myauthing_statemsg) + " ");
					}else {
						authMsg.setText(getString(R.string.fragment_person_authing_msg) + " ");
					}
				} else {
					authMsg.setText("未认证 ");
				}
			}
			// The icon depends on both flags: company with certified, company without, non-company
			// with certified, and non-company without each get a separate drawable.
			if (isCompany) {
				if (isAuthUser) {
					authIcon.setBackgroundResource(R.drawable.person_center_auth);
				} else {
					authIcon.setBackgroundResource(R.drawable.person_center_notauth);
				}
			} else {
				if (isAuthUser) {
					authIcon.setBackgroundResource(R.drawable.person_center_unit);
				} else {
					authIcon.setBackgroundResource(R.drawable.person_center_nounit);
				}
			}
		} else {
			// Only the name text changes when logged out; avatar, status text and icon keep their
			// previous values.
			userName.setText(getString(R.string.fragment_person_logout_msg));
		}
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// Returning null supplies no up-navigation target fragment.
		return null;
	}

	//系统对话框，确认退出
	public Dialog createLogoutDialog(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.person_center_log_out, null);
		// Kept in a field so the cancel and confirm listeners can dismiss it.
		logoutDialog = new Dialog(context, R.style.logout_dialog);
		logoutDialog.setCancelable(true);
		logoutDialog.setContentView(v);
		Window window = logoutDialog.getWindow();
		// Gravity at the bottom with full width and wrapped height places the dialog at the
		// screen's bottom edge, spanning its width.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.dialog_animation); // 添加动画
		TextView cancleText = (TextView) v.findViewById(R.id.fragment_person_logout_cancle);
		TextView logoutText = (TextView) v.findViewById(R.id.fragment_person_logout_ok);
		// 取消
		cancleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog.dismiss();
			}
		});
		// 退出
		logoutText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserLoginService loginService = UserLoginService.getInstance(getActivity());
				// Confirm does nothing unless a user is logged in; otherwise it shows a loading
				// dialog and sends a logout request carrying the user's system name.
				if (loginService.isLoginUser()) {
					loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "正在退出登录");
					loadingDialog.show();
					if (!(getActivity() == null)) {
						// 请求退出
						String username = UserLoginService.getInstance(getActivity()).getUserInfo().getSysName();
						UserLoginService.requestUserLogout(GaldetorAmApplication.CityCode, username,
								new ResponseListener<BaseResponseBean<UserLoginBean>>(getActivity()) {
									@Override
									public void onSuccess(
											BaseResponseBean<UserLoginBean> response) {
										Mlog.log("退出登录成功-请求返回值-response="+
												response);
										loadingDialog.dismiss();
										// Local state is cleared only when the return code equals
										// this literal; any other code dismisses the loader but
										// keeps the user logged in.
										if ("AAAAAAA".equals(response.getReturnCode())) {// 退出登录成功
											GaldetorAmApplication.initApplication();
											UserLoginService.getInstance(getActivity()).setUserInfo(null);
											Activity mActivity = getActivity();
											if (mActivity instanceof FrameTabActivity) {
												FrameTabActivity frameTabActivity = (FrameTabActivity) mActivity;
												frameTabActivity.gotoTabIndex(mActivity, 0);
											}
										}
									}

									@Override
									public void onError(NetroidError error) {
										super.onError(error);
										// On a network error only the loading dialog is closed;
										// local user state is kept.
										loadingDialog.dismiss();
									}
								});
						// The confirmation dialog is closed right after the request is queued,
						// without waiting for the reply; the loading dialog remains until
						// onSuccess or onError.
						logoutDialog.dismiss();
					}
				}
			}
		});
		return logoutDialog;
	}

	// 获取用户当前认证状态，更新本地用户信息并刷新界面
	private void requestUserState() {
		UserLoginBean info = UserLoginService.getInstance(getActivity()).getUserInfo();
		// When the login check fails, the login screen opens with a prompt and no request is
		// created; otherwise the stored user's system name is sent.
		if (!GaldetorAmApplication.checkLogoStatus()) {
			GaldetorAmApplication.gotoLogin(getActivity(), "请登录后操作");
		} else {
			final String sysName = info.getSysName();
			userStateRequest = new UserStateRequest(GaldetorAmApplication.CityCode, sysName,
					new ResponseListener<BaseResponseBean<UserAuthState>>(getActivity()) {
						@Override
						public void onSuccess(BaseResponseBean<UserAuthState> response) {
							// Skips the update if the fragment is no longer attached when the
							// reply arrives.
							if (PersonAuthFragment.this.isAdded()) {
								UserAuthState data = response.getData();
								if (data != null) {
									UserLoginBean userInfo = UserLoginService.getInstance(getActivity()).getUserInfo();
									if (userInfo != null) {
										userInfo.setMobile(data.getMobile());
										// The server's check status is stored in bak1, the same
										// field initViews compares against a literal.
										userInfo.setBak1(data.getCheckStatus());
										userInfo.setCheckMessage(data.getCheckMessage());//设置审核信息
										userInfo.setUserFlag(data.getUserFlag());
										// Writing the updated bean back through setUserInfo makes
										// the new mobile, status, message and flag the stored
										// values, and refreshUserName redraws from them.
										UserLoginService.getInstance(getActivity()).setUserInfo(userInfo);
										refreshUserName();
									}
								}
							}
						}

						@Override
						public void onError(NetroidError error) {
							super.onError(error);
							// The toast is shown only when the error carries a non-empty message.
							if (!StringUtils.isEmpty(error.getReturnMsg())) {
								BaseFragment.showToast(error.getReturnMsg());
							}
						}
					});
			// 强制更新，忽略缓存
			userStateRequest.setForceUpdate(true);
			// Queued with force update set just above, so a cached state result is not reused.
			NetroidManager.getInstance().addToRequestQueue(userStateRequest);
		}
	}
}
