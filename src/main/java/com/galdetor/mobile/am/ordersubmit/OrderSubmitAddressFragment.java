/*
 * Collects a delivery address for order submission: receiver name, phone, region, street detail,
 * floor and whether there is an elevator. initViews fills the fields in two passes: first from the
 * values saved by the last successful submit, then from the fragment arguments. It also links the
 * two elevator checkboxes so that at most one is checked, and builds the region picker from the
 * argument zone list. The action-bar button requests a location fix, whose result comes back
 * through AddressOrderSubmitHandler and fills the region and detail fields. location_btn runs
 * saveBtnOkOnclick, which validates, saves to SharedPreferences, posts an AddAddressSuccessEvent
 * on the default EventBus and switches to OrderSubmitFragment.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.EmojiFilter;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.bean.UploadZoneBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.ordersubmit.event.AddAddressSuccessEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class OrderSubmitAddressFragment extends BaseFragment{
	public static final String TAG = OrderSubmitAddressFragment.class.getSimpleName();

	private EditText phoneText;
	private EditText nameText;
	public TextView cityText;
	public EditText detailText;
	private LinearLayout cityLinear;
	private LinearLayout addressLinear;
	private Button location_btn;

	private RelativeLayout include_add_address_rl_floor;
	private EditText include_add_address_et_floor_num;
	private CheckBox elevator_have_chekbx;
	private CheckBox elevator_no_chekbx;

	/**
	 * Current elevator answer. It is null until a checkbox is checked, and returns to null when
	 * both are unchecked; saveBtnOkOnclick refuses to submit while it is null.
	 */
	private ElevatorStyle elevatorStyle = null;

	/**
	 * Comes from the 'floorNumber' argument or the floor field. An empty field leaves it
	 * unchanged, and text that is not an int (e.g. "3a" or a value past int range) sets it to 0.
	 */
	private int floorNumber = 0;
	private boolean isElevator = false;
	private boolean selectElevator = false;

	private boolean isHideDoor = false;

	private String receiverName;
	private String phoneNo;
	public String receiverCity;
	private String receiverAddress;
	private String deliveryWay;
	private TextView elevator_have_tv;
	private TextView elevator_no_tv;

	private UploadImagesBean deliveryData;
	/**
	 * Region picker labels, one per zone of deliveryData and in the same order. It stays null when
	 * no 'deliveryData' argument was passed.
	 */
	private String[] deliveryDataArray;

	/**
	 * Loading dialog shown while a location fix is pending. It is cancelled by a handler result,
	 * by onPause, or before a new request is made.
	 */
	private Dialog LocationDialog = null;
	/**
	 * Passed to the location client on every request so that results arrive as messages; the
	 * handler holds this fragment only weakly.
	 */
	public AddressOrderSubmitHandler addressOrderSubmitHandler = new AddressOrderSubmitHandler(this);

	/**
	 * Cancels and clears only a showing dialog; a dialog that is not showing keeps its reference
	 * until the next request replaces it.
	 */
	private void cancelLocationDialog(){
		if(LocationDialog!=null&&LocationDialog.isShowing()){
			LocationDialog.cancel();
			LocationDialog=null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so that onCreateOptionsMenu runs, since that is where the action-bar button gets
		// its location listener.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.include_add_address_layout, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Assumes the host is a FrameSecondLevelActivity and sets its public action-bar views
		// directly.
		FrameSecondLevelActivity superActivity = (FrameSecondLevelActivity) getActivity();
		superActivity.setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_ordersubmit_addaddress));
		superActivity.setActionBarSaveIbtnVisible(View.VISIBLE);
		superActivity.actionbar_secondlevel_tv_save.setText("开始定位");
		superActivity.actionbar_secondlevel_tv_save_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A dialog still showing from an earlier tap is cancelled first, so repeated taps
				// don't stack loading dialogs.
				cancelLocationDialog();
				LocationDialog = FrameUtils.createLoadingDialog(getActivity(), "正在定位...");
				LocationDialog.show();
				GaldetorAmApplication.startLocationClient(addressOrderSubmitHandler);
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Checks run in a fixed order: name, phone, region, detail, floor, elevator. The first failure
	 * shows its toast and returns before anything is saved or posted, although the receiver fields
	 * and floorNumber have already been updated from the views.
	 */
	public void saveBtnOkOnclick(){
		FrameUtils.hideKeyboardForCurrentFocus(getActivity());
		phoneNo = phoneText.getText().toString();
		receiverName = nameText.getText().toString();
		receiverCity = cityText.getText().toString();
		receiverAddress = detailText.getText().toString();
		// The filter runs before the empty check below, so an address the filter reduces to
		// nothing counts as missing.
		receiverAddress  = FrameUtils.stringFilter(receiverAddress);
		String floorNum = include_add_address_et_floor_num.getText().toString();

		// When the field is empty, floorNumber keeps its old value; the floor check further down
		// still blocks the submit.
		if (! StringUtils.isEmpty(floorNum)){
			try {
				floorNumber = Integer.parseInt(floorNum);
			}catch (Exception e){
				floorNumber = 0;
			}
		}

		Mlog.log("OrderSubmitAddressFragment-确认收获地址-saveIbtnOnClick()-phoneNo=" + phoneNo + ", receiverName=" + receiverName + ", receiverCity=" + receiverCity + ", receiverAddress=" + receiverAddress
				+ ", floorNumber=" + floorNumber + ", isElevator=" + isElevator  );
		// 非空验证;
		if (StringUtils.isEmpty(receiverName)) {
			showToast("请填写收货人");
			return;
		}
		if (!HmdUtils.isMobileNO(phoneNo)) {
			showToast("请输入正确的手机号");
			return;
		}

		// The prompt text '请选择您所在省市区' is treated the same as an empty region.
		if ("请选择您所在省市区".equals(cityText.getText().toString()) || StringUtils.isEmpty(cityText.getText().toString())) {
			showToast("请输入省市区");
			return;

		}
		// The detail address is required unless deliveryWay is exactly "@!@7001"; a null
		// deliveryWay still requires it.
		if (!"@!@7001".equals(deliveryWay) && StringUtils.isEmpty(receiverAddress)) {
			showToast("请填写详细的收货地址");
			return;
		}

		if (StringUtils.isEmptyWithoutSpace(include_add_address_et_floor_num.getText().toString())){
			showToast("请输入楼层");
			return;
		}

		if (elevatorStyle == null){
			showToast("请选择是否有电梯");
			return;
		}

		// Turns the enum into the two booleans carried by AddAddressSuccessEvent. initViews later
		// reads them back from the 'isElevator' and 'selectElevator' arguments.
		isElevator = ElevatorStyle.HAVE.equals(elevatorStyle);
		selectElevator = elevatorStyle != null;
		Log.d("devtag112", " jfl selectElevator " + selectElevator);
		// Stores the four text fields under the same keys initViews reads, so the next form opens
		// prefilled. Floor and elevator are not stored.
		SharedPreferences sp = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("submitReceiveName", receiverName);
		editor.putString("submitPhoneNumber", phoneNo);
		editor.putString("submitZone", receiverCity);
		editor.putString("submitAddress", receiverAddress);
		editor.commit();

		// Subscribers on the default EventBus receive the address before the content switches to
		// OrderSubmitFragment.
		AddAddressSuccessEvent address = new AddAddressSuccessEvent(receiverName, phoneNo, receiverAddress, receiverCity, deliveryWay, floorNumber, isElevator, selectElevator);
		EventBus.getDefault().post(address);
		setContentFragment(OrderSubmitFragment.class, "OrderSubmitFragment", true ,null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run before initViews, because initViews uses every view that findViews
		// binds.
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 返回导航到本页面之前的fragment信息。<br/>
	 * 该方法为父类{@link BaseFragment} 的抽象方法的重写方法。<p/>
	 * 约定：如果是本页面是最顶页，本方法返回为null。
	 * 
	 * @return
	 */
	@Override
	public FragmentInfo getNavigtionUpToFragment() {

		return null;
	}

	/*
	 * 初始化Views
	 */
	@Override
	protected void findViews(View view) {
		phoneText = (EditText) view.findViewById(R.id.include_add_address_et_phone);
		nameText = (EditText) view.findViewById(R.id.include_add_address_et_name);
		nameText.requestFocus();
		cityText = (TextView) view.findViewById(R.id.include_add_address_tv_city);
		detailText = (EditText) view.findViewById(R.id.include_add_address_et_detail);
		cityLinear = (LinearLayout) view.findViewById(R.id.include_add_address_city_linear);
		addressLinear = (LinearLayout) view.findViewById(R.id.include_add_address_linear);

		location_btn = (Button) view.findViewById(R.id.include_add_address_btn_location);

		include_add_address_rl_floor = (RelativeLayout) view.findViewById(R.id.include_add_address_rl_floor);
		include_add_address_et_floor_num = (EditText) view.findViewById(R.id.include_add_address_et_floor_num);

		elevator_have_chekbx = (CheckBox) view.findViewById(R.id.elevator_have_chekbx);
		elevator_no_chekbx = (CheckBox) view.findViewById(R.id.elevator_no_cb);

		elevator_have_tv = (TextView) view.findViewById(R.id.elevator_have_tv);
		elevator_no_tv = (TextView) view.findViewById(R.id.elevator_no_tv);
	}

	/**
	 * The two possible elevator answers; a null elevatorStyle means no answer yet.
	 */
	enum ElevatorStyle {
		HAVE,
		NO
	}

	/*
	 * 初始化界面数据
	 */
	@Override
	protected void initViews(Bundle savedInstanceState) {

		// Blocks two-character emoji insertions in the detail field (see TextDog).
		detailText.addTextChangedListener(new TextDog(detailText));

		// Tapping a label only checks its box and never unchecks it, so tapping again keeps the
		// choice.
		elevator_have_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!elevator_have_chekbx.isChecked()){
					elevator_have_chekbx.setChecked(true);
				}
			}
		});


		elevator_no_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!elevator_no_chekbx.isChecked()){
					elevator_no_chekbx.setChecked(true);
				}
			}
		});

		// The two listeners keep the boxes mutually exclusive. For example, with NO checked,
		// checking HAVE sets HAVE and unchecks NO; NO's listener then sees HAVE checked and
		// recomputes HAVE.
		elevator_have_chekbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					elevatorStyle = ElevatorStyle.HAVE;
					elevator_no_chekbx.setChecked(false);
				}else {
					elevatorStyle = elevator_no_chekbx.isChecked() ? ElevatorStyle.NO : null;
				}
			}
		});

		elevator_no_chekbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					elevatorStyle = ElevatorStyle.NO;
					elevator_have_chekbx.setChecked(false);
				}else {
					elevatorStyle = elevator_have_chekbx.isChecked() ? ElevatorStyle.HAVE : null;
				}
			}
		});


		// Prefills from the last successful submit. An empty string means nothing was saved, and
		// the layout default stays.
		SharedPreferences sp = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
		String submitReceiveName = sp.getString("submitReceiveName", "");
		String submitPhoneNumber = sp.getString("submitPhoneNumber", "");
		String submitZone = sp.getString("submitZone", "");
		String submitAddress = sp.getString("submitAddress", "");

		if(!StringUtils.isEmpty(submitReceiveName)){nameText.setText(submitReceiveName);}
		if(!StringUtils.isEmpty(submitPhoneNumber)){phoneText.setText(submitPhoneNumber);}
		if(!StringUtils.isEmpty(submitZone)){cityText.setText(submitZone); cityText.setTextColor(getResources().getColor(R.color.app_black_color));}
		if(!StringUtils.isEmpty(submitAddress)){detailText.setText(submitAddress);}

		nameText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 6 is EditorInfo.IME_ACTION_DONE; the keyboard is hidden and the action is
				// consumed.
				if(actionId==6){
					HmdUtils.hideSoftInputWindow(v.getContext(),v);
					return true;
				}
				return false;
			}
		});



		String cityName = UserLoginService.getInstance(getActivity()).getSysName();
		if (HmdUtils.isMobileNO(cityName)){
		}
		// Arguments are applied after the preference prefill, so a complete address in the
		// arguments overwrites it.
		Bundle bundle = getArguments();
		if (bundle != null){
			isHideDoor = bundle.getBoolean("isHideDoor");
			receiverName = bundle.getString("receiverName");
			phoneNo = bundle.getString("phoneNo");
			receiverAddress = bundle.getString("receiverAddress");
			receiverCity = bundle.getString("receiverCity");
			deliveryWay = bundle.getString("delivery");
			Serializable serializable = bundle.getSerializable("deliveryData");
			isElevator = bundle.getBoolean("isElevator");
			floorNumber = bundle.getInt("floorNumber");
			selectElevator = bundle.getBoolean("selectElevator");

			Log.d("devtag112", " selectElevator " + selectElevator + " isElevator "  + isElevator);

			// Checking a box here fires its listener, which sets elevatorStyle, so a user coming
			// back does not have to answer again.
			if (selectElevator){
				if (isElevator){
					elevator_have_chekbx.setChecked(true);
				}else {
					elevator_no_chekbx.setChecked(true);
				}
			}

			// Builds the picker labels from getZoneDtoList(); the cast assumes 'deliveryData'
			// holds an UploadImagesBean.
			if(serializable != null){
				deliveryData = (UploadImagesBean)serializable;
				deliveryDataArray = new String[deliveryData.getZoneDtoList().size()];
				for(int i=0;i<deliveryData.getZoneDtoList().size();i++){
					deliveryDataArray[i] = deliveryData.getZoneDtoList().get(i).getArea();
				}
			}
			Mlog.log("OrderSubmitAddressFragment-地址输入界面-接收到的参数-receiverName=" + receiverName + ", phoneNo=" + phoneNo + ", receiverCity=" + receiverCity + ", receiverAddress=" + receiverAddress
					+ ", deliveryWay=" + deliveryWay + ", isElevator=" + isElevator + ", floorNumber=" + floorNumber);
			// Fields are replaced only when name, address and city arguments are all present. The
			// floor field is filled too and shows "0" when no 'floorNumber' argument was given,
			// since getInt defaults to 0.
			if(phoneText!=null&&receiverAddress!=null&&receiverName!=null&&receiverCity!=null){
				phoneText.setText(phoneNo);
				nameText.setText(receiverName);
				cityText.setText(receiverCity);
				cityText.setTextColor(getResources().getColor(R.color.app_black_color));
				detailText.setText(receiverAddress);
				include_add_address_et_floor_num.setText(String.valueOf(floorNumber));
			}
		}
		if (!isHideDoor) {
		}
		// Each tap opens a fresh list dialog. The chosen area is written as CityUser + "、" + area,
		// and the text turns black so the region no longer shows as a prompt.
		cityLinear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setItems(deliveryDataArray,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String chosenArea=deliveryDataArray[which].toString();
						Mlog.log("用户点击了...."+chosenArea);
						cityText.setText(GaldetorAmApplication.CityUser+"、"+chosenArea);
						cityText.setTextColor(getResources().getColor(R.color.app_black_color));
					}
				}).create().show();
			}
		});

		// This button validates and submits; location is started from the action-bar button
		// instead.
		location_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBtnOkOnclick();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes a pending loading dialog when the page leaves the foreground. A later location
		// result is still applied if the activity exists.
		cancelLocationDialog();
	}

	/**
	 * Static, and holds a WeakReference, so a queued location result does not keep a destroyed
	 * fragment alive. A result is dropped when the fragment or its activity is gone.
	 */
	static class AddressOrderSubmitHandler extends Handler{
		WeakReference<OrderSubmitAddressFragment> mOrderSubmitAddressFragment;
		public AddressOrderSubmitHandler(OrderSubmitAddressFragment  fragment){
			mOrderSubmitAddressFragment =new WeakReference<OrderSubmitAddressFragment >(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OrderSubmitAddressFragment fragment=mOrderSubmitAddressFragment.get();
			switch(msg.what){
				//百度定位
				case 1: {
					// For what == 1, obj carries a BDLocation. The dialog is cancelled even when
					// that location is null.
					if(fragment==null||fragment.getActivity()==null)return;
					if(fragment.LocationDialog!=null)fragment.cancelLocationDialog();
					BDLocation mLocation = (BDLocation) msg.obj;
					Mlog.log("百度定位-消息队列接收到定位结果-" + mLocation);
					if (mLocation == null) break;
					Mlog.log("百度定位-当前用户地址："+mLocation.getAddrStr());
					StringBuilder addBuilder = new StringBuilder();
					// Builds "province、city、district、", skipping null parts and skipping the city
					// when it equals the province; for example, province A, city A, district B
					// gives "A、B、".
					if (mLocation.getProvince() != null) {
						addBuilder.append(mLocation.getProvince() + "、");
					}
					if ((mLocation.getCity() != null) && (!mLocation.getCity().equals(mLocation.getProvince()))) {
						addBuilder.append(mLocation.getCity() + "、");
					}
					if (mLocation.getDistrict() != null) {
						addBuilder.append(mLocation.getDistrict() + "、");
					}
					// When no part is known, the region keeps its old text, but the detail field
					// is still replaced with getAddrStr().
					if (addBuilder.length() > 0) {
						fragment.receiverCity = addBuilder.toString();
						fragment.cityText.setText(fragment.receiverCity);
						fragment.cityText.setTextColor(fragment.getResources().getColor(R.color.app_black_color));
					}
					fragment.detailText.setText(mLocation.getAddrStr());
					break;
				}
			}
		}
	}

	/**
	 * Watches detailText. When a change inserts exactly two characters and
	 * EmojiFilter.containsEmoji returns true for them, the text is restored to its value before
	 * the change and the cursor moves to the end.
	 */
	class TextDog implements TextWatcher {
		/**
		 * Text as it was before the latest change. It is captured in beforeTextChanged and
		 * restored when an emoji insertion is rejected.
		 */
		private String tmp = "";

		public TextDog(EditText editText) {
			this.editText = editText;
		}

		EditText editText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// setText(tmp) calls back into this watcher at once. resetText makes that callback
			// skip its check and clear the flag.
			if (!resetText) {
				// Only insertions of exactly two characters are checked, such as one character
				// stored as a surrogate pair; insertions of other lengths are not checked.
				if (count == 2) {
					boolean conatins = EmojiFilter.containsEmoji(s.toString().substring(start, start + 2));
					if (conatins) {
						resetText = true;
						editText.setText(tmp);
						editText.invalidate();

						// The cursor moves to the end only when the restored text has at least two
						// characters.
						if (editText.getText().length() > 1) {
							Selection.setSelection(editText.getText(), editText.getText().length());
						}
					}
				}
			} else {
				resetText = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Skipped during the self-triggered reset, so tmp keeps the text from before the
			// emoji.
			if (!resetText) {
				tmp = s.toString();
			}
		}
	}

	/**
	 * Read and written only by TextDog; it is true from the restoring setText until that change's
	 * onTextChanged runs.
	 */
	private boolean resetText;
}
