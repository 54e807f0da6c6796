/*
 * Shows an order's invoice form, fills it in from a server lookup, and posts the completed form
 * back as an invoice request. initViews reads the order code, paid price and invoice state from
 * the fragment arguments, shows the first two, and starts a BillDetailRequest; refreashView copies
 * that request's reply into the four edit fields. The Save menu item runs addBill, which checks
 * the fields in order and, if all pass, sends a BillAddRequest. If that request returns a matching
 * return code, the fragment pops back to the previous screen. Both requests are kept in fields so
 * onDestroyView can cancel them.
 */
package com.galdetor.mobile.am.bill;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.bill.bean.BillDetailBean;
import com.galdetor.mobile.am.bill.constants.BillConstants;
import com.galdetor.mobile.am.bill.request.BillAddRequest;
import com.galdetor.mobile.am.bill.request.BillDetailRequest;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;

public class FragmentBill extends BaseFragment {

	public static final String TAG = FragmentBill.class.getSimpleName();

	private TextView billOrderId;// 订单ID
	private TextView billOrderPrice;// 订单价格
	private EditText company;// 抬头
	private EditText name;// 收件人
	private EditText phone;// 电话
	private EditText address;// 寄件地址

	/**
	 * Order code from the "orderCode" argument. It is used both to look up the invoice and as the
	 * order for the add request.
	 */
	private String billId;

	/**
	 * Invoice state from the "bak2" argument, compared with BillConstants.BillState_7402 in
	 * refreashView.
	 */
	private String bak2;

	/**
	 * Kept so onDestroyView can cancel a lookup or submission that has not finished.
	 */
	private BillDetailRequest billDetailRequest;
	private BillAddRequest billAddRequest;

	/**
	 * Created in onCreateOptionsMenu and null until the menu is built, which is why every use
	 * checks it first.
	 */
	private MenuItem saveItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// 设定当前Fragment界面菜单选项出现
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// inflater解析布局文件
		View v = inflater.inflate(R.layout.fragment_bill, container, false);

		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run before initViews, because initViews writes the order ID and price
		// into the views that findViews looks up.
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitle();
		// Built in code instead of inflated from a menu resource, so onOptionsItemSelected
		// recognises it by reference.
		saveItem = menu.add("保存");
		saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void setTitle() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Compares by identity against the stored item. The tap is consumed whether or not
		// validation passes, since addBill's result is ignored.
		if (null != saveItem && item == saveItem) {
			addBill();
			return true;
		}

		return super.onOptionsItemSelected(item);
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

	@Override
	public void onDestroyView() {

		// Both requests' replies touch this fragment's views or back stack, so any request still
		// pending is cancelled before the views are destroyed.
		if (null != billDetailRequest) {
			billDetailRequest.cancel();
		}
		if (null != billAddRequest) {
			billAddRequest.cancel();
		}

		super.onDestroyView();
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	@Override
	protected void findViews(View view) {
		// 在布局文件中寻找ui
		billOrderId = (TextView) view.findViewById(R.id.fragment_bill_order_id);
		billOrderPrice = (TextView) view.findViewById(R.id.fragment_bill_order_price);
		company = (EditText) view.findViewById(R.id.fragment_bill_company);
		name = (EditText) view.findViewById(R.id.fragment_bill_name);
		phone = (EditText) view.findViewById(R.id.fragment_bill_phone);
		address = (EditText) view.findViewById(R.id.fragment_bill_addaddress);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// 获取Arguments
		Bundle arguments = getArguments();

		// Without arguments, nothing is shown and no lookup is made. A missing "actualPayPrice"
		// reads as the Bundle default 0.0, and a missing string reads as null.
		if (arguments != null) {
			// 获取订单编号
			billId = arguments.getString("orderCode");

			// 实付款
			double billPrice = arguments.getDouble("actualPayPrice");

			// 发票状态
			bak2 = arguments.getString("bak2");

			// 请求数据
			requestBillDetail(billId);

			// 设置订单信息
			billOrderId.setText(billId);
			// 设置订单价格
			billOrderPrice.setText("¥ " + PriceUtils.priceFormatPoint(billPrice) + "元");

		}

	}

	/**
	 * Copies the looked-up invoice into the edit fields. When bak2 equals BillState_7402, it also
	 * hides Save and disables all four fields, so the form becomes read-only. If the reply arrives
	 * before the menu exists, saveItem is still null and only the fields are locked.
	 */
	private void refreashView(BillDetailBean data) {
		company.setText(data.getBillContent());
		name.setText(data.getReceiveName());
		phone.setText(data.getPhoneNo());
		address.setText(data.getAddress());

		if (BillConstants.BillState_7402.equals(bak2)) {
			if (null != saveItem) {
				saveItem.setVisible(false);
			}
			company.setEnabled(false);
			name.setEnabled(false);
			phone.setEnabled(false);
			address.setEnabled(false);
		}

	}

	private void requestBillDetail(String orderCode) {

		final Dialog loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
		loadingDialog.show();

		// The dialog shown above is closed in onFinish. A successful reply whose data is null
		// leaves the fields unchanged.
		billDetailRequest = new BillDetailRequest(GaldetorAmApplication.CityCode, orderCode,
				new ResponseListener<BaseResponseBean<BillDetailBean>>(getActivity()) {
					@Override
					public void onFinish() {
						super.onFinish();
						// 关闭对话框
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(BaseResponseBean<BillDetailBean> response) {
						if (null != response.getData()) {
							BillDetailBean data = response.getData();
							refreashView(data);

						}
					}

				});

		// 设定强制更新
		billDetailRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(billDetailRequest);
	}

	private void requestBillAdd(String orderCode, String billFlag, String billContent, String bak1) {

		final Dialog loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
		loadingDialog.show();

		// On success the screen closes only when the return code equals "AAAAAAA"; any other code
		// keeps the form open with its input.
		billAddRequest = new BillAddRequest(GaldetorAmApplication.CityCode, orderCode, billFlag, billContent, bak1,
				new ResponseListener<BaseResponseBean<String>>(getActivity()) {
					@Override
					public void onFinish() {
						super.onFinish();
						// 关闭对话框
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(BaseResponseBean<String> response) {
						if ("AAAAAAA".equals(response.getReturnCode())) {
							// 回退到上一个界面
							popBackStack();

						}
					}

				});

		// 设定强制更新
		billAddRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(billAddRequest);
	}

	/**
	 * Checks the title, recipient, phone and address in that order, and stops at the first failure
	 * with a toast, so one call shows at most one message. A field counts as filled when it is
	 * non-empty, so spaces alone pass; the phone must also satisfy HmdUtils.isMobileNO. Returns
	 * true once the request is queued, not when the server accepts it.
	 */
	private boolean addBill() {
		boolean result = false;

		// 抬头
		String companyStr = company.getText().toString();
		if (null != companyStr && !"".equals(companyStr)) {
			// 收件人
			String nameStr = name.getText().toString();
			if (null != nameStr && !"".equals(nameStr)) {
				// 电话
				String phoneStr = phone.getText().toString();
				if (!HmdUtils.isMobileNO(phoneStr)) {
					showToast("请输入正确的手机号");
				} else {
					// 地址
					String addressStr = address.getText().toString();
					if (null != addressStr && !"".equals(addressStr)) {
						// 收件人@!@联系电话@!@地址
						String bak1 = nameStr + "@!@" + phoneStr + "@!@" + addressStr;

						// The title is sent as billContent, and billFlag is the fixed "@!@2101".
						// Recipient, phone and address travel joined by "@!@" in bak1: for
						// recipient N, phone P and address A, bak1 is "N@!@P@!@A".
						requestBillAdd(billId, "@!@2101", companyStr, bak1);

						result = true;
					} else {
						showToast("请填邮寄地址");
					}
				}

			} else {
				showToast("请填收件人");
			}
		} else {
			showToast("请填写发票抬头");
		}

		return result;
	}

}
