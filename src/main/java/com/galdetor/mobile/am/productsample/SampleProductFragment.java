/*
 * Runs a free sample request form that collects a receiver name, a phone number, an address and a
 * product category, then sends them to the server. When the fragment is created it builds the
 * category listener. When its view is ready it binds the widgets, fills in the phone number and
 * starts location. Location results come back through the nested handler, which closes the loading
 * dialog and writes the located address into the address field. Each resume asks the server for
 * the categories, and their values feed the picker dialog. Submitting checks the fields in order
 * and then sends the request.
 */
package com.galdetor.mobile.am.productsample;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.ElasticScrollView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ArrayUtils;
import com.galdetor.mobile.am.core.utils.MapUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.productsample.request.SampleProductRequest;
import com.galdetor.mobile.am.productsample.request.ThreeTypesRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Description:免费申请样品
 * 
 */
public class SampleProductFragment extends BaseFragment {

	/**
	 * These widget fields are bound in findViews and stay null until onViewCreated has run.
	 */
	private RelativeLayout fragment_sample_ll_type;
	private TextView fragment_sample_tv_type_txt;
	private TextView fragment_sample_tv_shopping;
	private EditText fragment_sample_et_name;
	private EditText fragment_sample_et_phone;
	private EditText fragment_sample_et_address;
	private Button fragment_sample_btn_submit;
	/**
	 * 定位对话框
	 */
	private Dialog LocationDialog = null;
	/**
	 * One handler per fragment instance; it is passed to GaldetorAmApplication.startLocationClient
	 * on view creation and again on each relocate tap, so both paths deliver their results here.
	 */
	public AddressOrderSubmitHandler addressOrderSubmitHandler = new AddressOrderSubmitHandler(this);

	/**
	 * Being static and holding only a weak reference, the handler lets the fragment be collected
	 * while location messages are still queued.
	 */
	static class AddressOrderSubmitHandler extends Handler {

		WeakReference<SampleProductFragment> sampleProductFragmentWeakReference;

		public AddressOrderSubmitHandler(SampleProductFragment fragment) {
			sampleProductFragmentWeakReference = new WeakReference<SampleProductFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The result may be null once the fragment is gone; it is checked only inside the
			// location case.
			SampleProductFragment fragment = sampleProductFragmentWeakReference.get();
			switch (msg.what) {
			case 1:// 定位结果
				// A result that arrives after the fragment is collected or detached is dropped, so
				// no dialog or view is touched.
				if (fragment != null && fragment.getActivity() != null) {
					if (fragment.LocationDialog != null) {
						fragment.cancelLocationDialog();
					}
					// For what 1 the message object is cast to BDLocation, so any sender using
					// that code must put a location in obj.
					BDLocation mLocation = (BDLocation) msg.obj;
					Mlog.log("SampleProductFragment-百度定位-消息队列接收到定位结果-" + mLocation);
					Mlog.log("SampleProductFragment-百度定位-当前用户地址：" + mLocation.getAddrStr());
					StringBuilder addBuilder = new StringBuilder();
					addBuilder.append(mLocation.getProvince() + "、");
					if (mLocation.getProvince() == null || !(mLocation.getProvince()).equals(mLocation.getCity())) {
						addBuilder.append(mLocation.getCity() + "、");
					}
					addBuilder.append(mLocation.getDistrict() + "、");

					// The full address string from location replaces whatever the user had typed
					// in the address field.
					fragment.fragment_sample_et_address.setText(mLocation.getAddrStr());
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 取消定位对话框
	 */
	private void cancelLocationDialog() {
		// The reference is cleared only when the dialog was showing; a dialog that is not showing
		// keeps its reference.
		if (LocationDialog != null && LocationDialog.isShowing()) {
			LocationDialog.cancel();
			LocationDialog = null;
		}
	}

	private ElasticScrollView fragment_sample_sv_content;
	private LinearLayout fragment_sample_empty_view;
	private TextView empty_text;
	/**
	 * The category labels are filled by threeTypesListener on success and stay null until the
	 * first successful response, so the picker does nothing before then.
	 */
	String[] threeTypeArrays;

	private SampleProductRequest sampleProductRequest;
	private ThreeTypesRequest threeTypesRequest;
	private ResponseListener<BaseResponseBean<HashMap<String, String>>> threeTypesListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is built in onCreate so that it exists before onResume sends the first
		// category request.
		initThreeTypesListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen closes the loading dialog, so it cannot stay up while the location
		// result is still pending.
		cancelLocationDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sample, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		// initViews must run after findViews because it sets text and listeners on the bound
		// widgets.
		initViews(savedInstanceState);

		// 启动百度定位
		GaldetorAmApplication.startLocationClient(addressOrderSubmitHandler);
	}

	@Override
	public void onResume() {
		super.onResume();

		Mlog.log("SampleProductFragment-onResume");

		// The city code is refreshed before the static CityCode is read, and every resume sends
		// the category request again.
		GaldetorAmApplication.readCityUserCode(getActivity());
		requestThreeTypes(UserLoginService.getInstance(getActivity()).getSysName(), GaldetorAmApplication.CityCode);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		FrameSecondLevelActivity secondLevelActivity = (FrameSecondLevelActivity) getActivity();
		secondLevelActivity.setSecondLevelActionBarTitle(getResources().getString(R.string.str_fragment_sample_name));
		secondLevelActivity.setActionBarSaveIbtnVisible(View.VISIBLE);
		// The action bar save button is reused as a relocate button. It cancels any earlier dialog
		// so only one reference is held, shows a loading dialog, and restarts location. The
		// handler closes that dialog when the result arrives.
		secondLevelActivity.actionbar_secondlevel_tv_save_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 重新定位
				Mlog.log("SampleProductFragment-免费申请样品界面-自定定位-");
				cancelLocationDialog();
				LocationDialog = FrameUtils.createLoadingDialog(getActivity(), "正在定位...");
				LocationDialog.show();

				GaldetorAmApplication.startLocationClient(addressOrderSubmitHandler);

			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	protected void findViews(View view) {
		fragment_sample_ll_type = (RelativeLayout) view.findViewById(R.id.fragment_sample_ll_type);
		fragment_sample_tv_type_txt = (TextView) view.findViewById(R.id.fragment_sample_tv_type_txt);
		fragment_sample_tv_shopping = (TextView) view.findViewById(R.id.fragment_sample_tv_shopping);
		fragment_sample_et_name = (EditText) view.findViewById(R.id.fragment_sample_et_name);
		fragment_sample_et_phone = (EditText) view.findViewById(R.id.fragment_sample_et_phone);
		fragment_sample_et_address = (EditText) view.findViewById(R.id.fragment_sample_et_address);
		fragment_sample_btn_submit = (Button) view.findViewById(R.id.fragment_sample_btn_submit);
		fragment_sample_sv_content = (ElasticScrollView) view.findViewById(R.id.fragment_sample_sv_content);
		fragment_sample_empty_view = (LinearLayout) view.findViewById(R.id.fragment_sample_empty_view);
		// The empty text is looked up inside the empty view, which shows request errors.
		empty_text = (TextView) fragment_sample_empty_view.findViewById(R.id.empty_text);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		String sysName = UserLoginService.getInstance(getActivity()).getSysName();
		// The phone field is pre-filled only when the login name is non-empty and passes the
		// mobile number check.
		if (!StringUtils.isEmpty(sysName) && HmdUtils.isMobileNO(sysName)) {
			// 设置手机号
			fragment_sample_et_phone.setText(sysName);
		}

		fragment_sample_tv_shopping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The product list is opened by an action string with empty secondType and
				// threeType extras, and this screen is then closed with onBackPressed.
				Intent startIntent = new Intent("com.galdetor.mobile.am.productlist.ProductListActivity");
				Bundle bundle = new Bundle();
				bundle.putString("secondType", "");
				bundle.putString("threeType", "");
				startIntent.putExtras(bundle);
				getActivity().startActivity(startIntent);
				getActivity().onBackPressed();
			}
		});
		fragment_sample_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏键盘
				HmdUtils.hideSoftInputWindow(getActivity(), v);
				// 做判断
				checkRequest();
			}
		});
		fragment_sample_ll_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTypeListOnClick();
			}
		});
	}

	/**
	 * @Description:判断提交的数据是否符合业务要求
	 */

	private void checkRequest() {

		// 收货人
		String name = fragment_sample_et_name.getText().toString();
		// 手机号
		String phone = fragment_sample_et_phone.getText().toString();
		// 地址
		String address = fragment_sample_et_address.getText().toString();
		// 商品种类
		String threeType = fragment_sample_tv_type_txt.getText().toString();
		// The checks run in order: name, then phone (non-empty and a valid mobile number), then
		// address, then category. The first failure shows a toast and focuses its field, except
		// the category, which gets no focus. The request is sent only when all four pass.
		if (StringUtils.isEmpty(name)) {
			showToast("请填写收货人");
			fragment_sample_et_name.requestFocus();
		} else if (StringUtils.isEmpty(phone) || !HmdUtils.isMobileNO(phone)) {
			showToast("请输入正确的手机号");
			fragment_sample_et_phone.requestFocus();
		} else if (StringUtils.isEmpty(address)) {
			showToast("请填写地址");
			fragment_sample_et_address.requestFocus();
		} else if (StringUtils.isEmpty(threeType)) {
			showToast("请选择商品种类");
		} else {
			// The city code is read again just before submitting, so the request uses the current
			// stored value.
			GaldetorAmApplication.readCityUserCode(getActivity());
			requestSampleProduct(GaldetorAmApplication.CityCode, name, phone, address, threeType);
		}
	}

	private void initThreeTypesListener() {
		threeTypesListener = new ResponseListener<BaseResponseBean<HashMap<String, String>>>(getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<HashMap<String, String>> response) {
				Mlog.log("SampleProductFragment-threeTypesListener-onSuccess-" + response);

				// Only the map values are kept and the keys are dropped, in the map's own order.
				// For example, {a:"X", b:"Y"} becomes the two labels "X" and "Y", in whatever
				// order the HashMap iterates. An empty or null response leaves the earlier array
				// unchanged.
				if (response != null && !MapUtils.isEmpty(response.getData())) {
					Object[] objects = response.getData().values().toArray();
					threeTypeArrays = new String[objects.length];
					for (int o = 0; o < objects.length; o++) {
						threeTypeArrays[o] = objects[o].toString();
					}
				}
			}

			@Override
			public void onError(NetroidError error) {
				super.onError(error);
				Mlog.log("SampleProductFragment-获取三级列表请求-onError-error=" + error);
				// This return code closes the screen instead of showing the error view.
				if ("0000004".equals(error.getReturnCode())) {
					getActivity().onBackPressed();
					return;
				}
				// On any other error the form is hidden and the empty view text shows the server
				// message in red.
				fragment_sample_sv_content.setVisibility(View.GONE);
				if (getActivity() == null || empty_text == null) {
					return;
				} else {
					empty_text.setTextColor(getActivity().getResources().getColor(R.color.app_red_color));
					empty_text.setText(error.getReturnMsg());
				}
			}
		};
	}

	/**
	 * 下拉框选择
	 */

	private void addTypeListOnClick() {

		// No dialog opens until categories have loaded, and none opens for an empty list.
		if (!ArrayUtils.isEmpty(threeTypeArrays)) {
			new AlertDialog.Builder(getActivity()).setItems(threeTypeArrays, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The chosen label goes into the category text view, which checkRequest later
					// reads as threeType.
					String myStr=threeTypeArrays[which].toString();
					fragment_sample_tv_type_txt.setText(myStr);
				}
			}).create().show();
		}
	}


	private void requestThreeTypes(String sysName, String cityCode) {
		threeTypesRequest = new ThreeTypesRequest(sysName, cityCode, threeTypesListener);
		// Both requests set force update before they are added to the shared Netroid queue.
		threeTypesRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(threeTypesRequest);
	}

	private void requestSampleProduct(String cityCode, String name, String phone, String address, String threeType) {
		sampleProductRequest = new SampleProductRequest(cityCode, name, phone, address, threeType, new ResponseListener<BaseResponseBean<String>>(getActivity()) {

			@Override
			public void onSuccess(BaseResponseBean<String> response) {

				// A null response gives neither a toast nor navigation; otherwise a success toast
				// shows and the screen closes if it is still attached.
				if (response != null) {
					BaseFragment.showToast("申请样品成功！");
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}
			}

		});
		sampleProductRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(sampleProductRequest);
	}
}
