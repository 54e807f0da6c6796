/*
 * A screen where a logged-in user binds a phone number. The user requests an SMS code, enters it
 * along with an optional referrer and an optional area/plate choice, and submits the binding. On
 * creation the activity registers with EventBus, builds its response listeners, and requests
 * area/plate data for the current city code. The area row opens a selection screen only once that
 * data has arrived, and the chosen values come back as an AreaPlateSelectEvent. After the code is
 * requested, a Timer posts one message per second to a main-thread Handler, which counts the
 * resend label down from 60. A successful bind writes the new number into the stored user info,
 * stores tab index 0, starts FrameTabActivity and closes this screen.
 */
package com.galdetor.mobile.am.loginpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.AreaPlateSelectActivity;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.event.AreaPlateSelectEvent;
import com.galdetor.mobile.am.homepage.request.UploadImagRequest;
import com.galdetor.mobile.am.loginpage.bean.RegistVerifyBean;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号码
 *
 */
public class LoginBindActivity extends BaseActionBarActivity {

	/**
	 * 日志标记
	 */
	public static final String TAG = "LoginBindFragment";

	private Button fragment_login_bind_button;// 登录按钮
	private Button fragment_login_bind_timebutton;// 验证码
	private EditText fragment_login_bind_phone_et;// 手机号码
	private EditText fragment_regestverify_recommend_et;// 推荐人

	private EditText fragment_login_bind_code;// 验证码
	private TextView fragment_login_bind_top;// 提示

	private TextView fragment_login_bind_plate_detail;// 板块区域信息

	private AreaPlateSelectEvent areaPlateSelectEvent;

	/**
	 * task and timer are non-null only while a countdown runs; Timerhandler takes a null timer to
	 * mean the countdown has stopped.
	 */
	TimerTask task;
	Timer timer;
	private String msg = "已发送短信至: ";
	private String timerMsg = "已发送(";
	private String timerSendMsg = "重新发送";
	private String ERRORVCODEMSG = "请输入正确的验证码";
	/**
	 * Seconds left in the resend countdown. The value 60 means no countdown is running, and the
	 * send-code button checks for exactly that before requesting a code.
	 */
	private int count = 60;

	private Activity mActivity;
	private String phoneNum;// 手机号码
	/**
	 * Copied from phoneNum at submit time, so the number written into user info on success is the
	 * submitted one, even if a later send-code click overwrites phoneNum.
	 */
	private String commitNum;// 提交用手机号码
	private String md5Password;// 密码
	private View fragment_login_bind_area;
	/**
	 * Stays null until the area/plate request returns a non-null response; the area row checks it
	 * before opening the selection screen.
	 */
	private UploadImagesBean uploadImagesBean;
	private UploadImagRequest uploadImagRequest;

	/**
	 * 发送验证码按钮安卓子线程事件
	 */
	Handler handler = new Timerhandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the listeners below are built: each keeps the Activity it gets for its error toast.
		mActivity = this;
		// Paired with the unregister in onDestroy; without it onEventMainThread would never
		// receive the selection result.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_login_bind);
		findViews();
		initViews(savedInstanceState);
		initRegistRequestListener();
		initRegistRequestListenerLogin();
		initSendMsgRequestListener();
		initUploadListener();
		// Requested at once so the area row has data by the time the user taps it.
		requestUpload(GaldetorAmApplication.CityCode);
	}

	private ResponseListener<BaseResponseBean<UploadImagesBean>> uploadListener;

	private void initUploadListener() {
		uploadListener = new ResponseListener<BaseResponseBean<UploadImagesBean>>(
				this) {
			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(BaseResponseBean<UploadImagesBean> response) {
				// A null response leaves uploadImagesBean unchanged, so the area row keeps showing
				// its no-data toast.
				if (response != null) {
					uploadImagesBean = response.getData();
				}
			}
		};
	}

	private void requestUpload(final String request_cityCode) {
		uploadImagRequest = new UploadImagRequest(request_cityCode,
				uploadListener);
		uploadImagRequest.setForceUpdate(true);
		// The request goes onto the shared Netroid queue, and its result arrives in
		// uploadListener.
		NetroidManager.getInstance().addToRequestQueue(uploadImagRequest);
	}

	@Override
	public void onDestroy() {
		// Stops the Timer before unregistering so no further ticks are posted for a destroyed
		// screen.
		cancleTimer();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread. It keeps the event so the submit click can read the
	 * area and plate IDs, and it shows both names separated by three spaces.
	 */
	public void onEventMainThread(AreaPlateSelectEvent event) {
		areaPlateSelectEvent = event;
		if (areaPlateSelectEvent != null) {
			fragment_login_bind_plate_detail.setText(areaPlateSelectEvent
					.getArea() + "   " + areaPlateSelectEvent.getPlate());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		createActionbar();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Called from onCreateOptionsMenu. It replaces the action bar content with a custom view that
	 * shows only the title and a back control, which finishes the activity.
	 */
	private void createActionbar() {
		ActionBar bar = getSupportActionBar();
		bar.setElevation(0);
		bar.setDisplayShowHomeEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View v;
		// -1 is MATCH_PARENT, so the custom view fills the bar in both width and height.
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(-1, // Width
																		// of
																		// the
																		// LayoutParams
				-1);
		v = mInflater.inflate(R.layout.actionbar_home, null);
		View actionbar_home_tv_right_container = v
				.findViewById(R.id.actionbar_home_tv_right_container);
		TextView actionbar_home_tv_title = (TextView) v
				.findViewById(R.id.actionbar_home_tv_title);
		View actionbar_back_container = v
				.findViewById(R.id.actionbar_back_container);
		actionbar_home_tv_right_container.setVisibility(View.GONE);
		actionbar_home_tv_title.setText("绑定手机号");
		actionbar_back_container.setVisibility(View.VISIBLE);
		View actionbar_tv_right_container = v
				.findViewById(R.id.actionbar_home_tv_right_container);
		actionbar_tv_right_container.setVisibility(View.GONE);
		v.findViewById(R.id.actionbar_home_ll_search).setVisibility(View.GONE);

		actionbar_back_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bar.setCustomView(v, layout);
		bar.setDisplayShowCustomEnabled(true);

		// The custom view's parent is cast to a Toolbar, and its insets are zeroed so the view
		// reaches both edges.
		Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
		toolbar.setContentInsetsAbsolute(0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ResponseListener<BaseResponseBean<RegistVerifyBean>> responselistener;
	private ResponseListener<BaseResponseBean<UserLoginBean>> responselistenerLogin;
	private ResponseListener<BaseResponseBean<RegistVerifyBean>> responselistenerSendMsg;

	/**
	 * 注册、找回密码请求
	 */
	private void initRegistRequestListener() {
		responselistener = new ResponseListener<BaseResponseBean<RegistVerifyBean>>(
				mActivity) {

			@Override
			public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
				Mlog.log(TAG + "-用户操作<注册or找回密码>请求-response=" + response);
				// Any non-null response is treated as a successful bind.
				if (response != null) {
					showToast("绑定成功");
					UserLoginService userLoginService = UserLoginService
							.getInstance(mActivity);
					UserLoginBean mBean = userLoginService.getUserInfo();
					// Uses commitNum, not phoneNum, so the stored number matches what was
					// submitted.
					mBean.setPhoneNumber(commitNum);
					UserLoginService.getInstance(mActivity).setUserInfo(mBean);
					// Tab index 0 is written under "tabIndex" before FrameTabActivity is started.
					PreferencesUtils.putInt(LoginBindActivity.this,
							"tabIndex", 0);
					Intent mIntent = new Intent(mActivity,
							FrameTabActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started through
					// mActivity.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(mIntent);
					finish();
				}
			}
		};
	}

	/**
	 * 发送短息验证码请求
	 */
	private void initSendMsgRequestListener() {
		// The success callback does nothing, because the countdown was already started when the
		// button was clicked.
		responselistenerSendMsg = new ResponseListener<BaseResponseBean<RegistVerifyBean>>(
				mActivity) {
			@Override
			public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
			}
		};
	}

	/**
	 * 登录请求
	 */
	private void initRegistRequestListenerLogin() {
		responselistenerLogin = new ResponseListener<BaseResponseBean<UserLoginBean>>(
				mActivity) {
			@Override
			public void onSuccess(BaseResponseBean<UserLoginBean> response) {
				Mlog.log(TAG, TAG + "-登录请求返回值-response:" + response);
				if (response == null || mActivity == null) {
					showToast("登录失败，请重试");
				}
			}
		};
	}

	private void startTimer() {
		// The Timer thread only posts ticks; the handler decrements and displays the counter. The
		// first tick comes after 1 s, then one per second: 60 → 59 … → 0, about 60 s in all.
		task = new TimerTask() {
			@Override
			public void run() {
				// The message carries no data; the handler only counts ticks.
				Message message = new Message();
				handler.sendMessage(message);
			}
		};

		timer = new Timer();
		// The first run comes after a 1000 ms delay, then one run every 1000 ms until cancel.
		timer.schedule(task, 1000, 1000);
	}

	private void cancleTimer() {
		if (timer != null) {
			// cancel stops future runs. Nulling the field makes any tick still queued in the
			// handler a no-op.
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task = null;
		}
	}

	private final class Timerhandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Ticks still queued after the countdown was cancelled are ignored.
			if (timer == null) {
				super.handleMessage(msg);
				return;
			}
			// For example, count goes from 60 to 59 on the first tick and the button reads
			// "已发送(59)".
			--count;
			fragment_login_bind_timebutton.setText(timerMsg
					+ String.valueOf(count) + ")");

			// When the count reaches 0, it is restored to 60 so the send-code button accepts a new
			// request.
			if (count == 0) {
				count = 60;
				fragment_login_bind_timebutton.setText(timerSendMsg);
				cancleTimer();
			}
			super.handleMessage(msg);
		}
	}

	@Override
	protected void findViews() {
		fragment_login_bind_phone_et = (EditText) findViewById(R.id.fragment_login_bind_phone_et);
		fragment_login_bind_code = (EditText) findViewById(R.id.fragment_login_bind_code);
		fragment_login_bind_timebutton = (Button) findViewById(R.id.fragment_login_bind_timebutton);
		fragment_login_bind_button = (Button) findViewById(R.id.fragment_login_bind_button);
		fragment_regestverify_recommend_et = (EditText) findViewById(R.id.fragment_regestverify_recommend_et);
		fragment_login_bind_top = (TextView) findViewById(R.id.fragment_login_bind_top);
		fragment_login_bind_area = findViewById(R.id.fragment_login_bind_area);
		fragment_login_bind_plate_detail = (TextView) findViewById(R.id.fragment_login_bind_plate_detail);
	}

	@Override
	protected void initViews(final Bundle savedInstanceState) {
		// The hint text is looked up from DictManager by its dictionary key.
		fragment_login_bind_top.setText(DictManager.getInstance(this)
				.getDictShowData("@!@9922"));
		// The code field gets a numeric keyboard and the initial focus.
		fragment_login_bind_code.setInputType(InputType.TYPE_CLASS_NUMBER);
		fragment_login_bind_code.setFocusableInTouchMode(true);
		fragment_login_bind_code.requestFocus();

		fragment_login_bind_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HmdUtils.hideSoftInputWindow(mActivity, v);
				phoneNum = fragment_login_bind_phone_et.getText().toString();
				String vcode = fragment_login_bind_code.getText().toString();// 验证码
				commitNum = phoneNum;
				String suggestPerson = fragment_regestverify_recommend_et
						.getText().toString();
				// The token is the MD5 of the current time in milliseconds as a decimal string,
				// and it is sent with the bind request.
				String uutoken = DigestUtils.md5(System.currentTimeMillis()+"");
				// Checks run in order: phone format first, then a code of exactly 6 characters.
				// Only the first failure is shown, and no request is sent.
				if (!FrameUtils.isPhoneNumberValid(phoneNum)) {
					showToast("手机号格式错误");
				} else if (StringUtils.isEmpty(vcode) || vcode.length() != 6) {
					showToast(ERRORVCODEMSG);
				} else {
					// When no area/plate has been selected, both IDs are sent as empty strings.
					String areaId = "";
					String plateId = "";
					if (areaPlateSelectEvent != null) {
						areaId = areaPlateSelectEvent.getAreaID();
						plateId = areaPlateSelectEvent.getPlateID();
					}
					// The user id comes from the stored login info. The result goes to
					// responselistener, which handles the success path.
					UserLoginService.requestLoginBind(UserLoginService.getInstance(LoginBindActivity.this).getUserInfo().getUserId(),suggestPerson, phoneNum, vcode,
							GaldetorAmApplication.CityCode,areaId,plateId,uutoken,responselistener);
				}
			}
		});

		fragment_login_bind_timebutton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneNum = fragment_login_bind_phone_et.getText()
								.toString();
						if (!FrameUtils.isPhoneNumberValid(phoneNum)) {
							showToast("手机号格式错误");
						} else if (60 == count) {
							showToast(count + "秒后才可以发送！");
							UserLoginService.requestLoginBindVcode(GaldetorAmApplication.CityCode, phoneNum, responselistenerSendMsg);
							// The countdown starts as soon as the request is queued, without
							// waiting for its response.
							startTimer();
						}
					}
				});

		fragment_login_bind_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uploadImagesBean == null) {
					ToastUtils.show(LoginBindActivity.this, "无区域板块信息");
				} else {
					Bundle bundle = new Bundle();
					// The area data is passed as a Serializable under "bean". The selection comes
					// back through EventBus, not onActivityResult.
					bundle.putSerializable("bean", uploadImagesBean);
					Intent intent = new Intent(LoginBindActivity.this,
							AreaPlateSelectActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

}
