/*
 * Asks whether an invoice is wanted, and shows the invoice text only when it is. The flag and text
 * start from the 'billFlag' and 'billContent' arguments, with the flag overridden by saved
 * instance state. Each checkbox click flips billFlag and redraws through refreashView. Any
 * options-menu selection validates the choice, posts an AddBillEvent on the default EventBus and
 * pops the back stack.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.ordersubmit.event.AddBillEvent;

import de.greenrobot.event.EventBus;

public class OrderSubmitBillFragment extends BaseFragment {
	public static final String TAG="OrderSubmitBillFragment";

	/**
	 * Invoice text. It is forced to "" when no invoice is wanted, so the event never carries text
	 * with a false flag.
	 */
	private String billContent="";
	/**
	 * Holds the checkbox state; refreashView writes it into the CheckBox rather than reading it
	 * back.
	 */
	private boolean billFlag;
	private TextView contentText;
	private CheckBox isBillCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ordersubmit_bill, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		setTitle();
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void setTitle() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is handled the same way, whatever its id. With the flag set and empty
		// text, it shows a toast and returns false, posting nothing and keeping the page open.
		FrameUtils.hideKeyboardForCurrentFocus(getActivity());
		billContent=contentText.getText().toString();
		billFlag=isBillCheckBox.isChecked();
		if(billFlag){
			if(billContent==null||"".equals(billContent)){
				showToast("请填写发票信息");
				return false;
			}
		}else{
			billContent="";
		}

		AddBillEvent bill=new AddBillEvent(billContent,billFlag);
			EventBus.getDefault().post(bill);
			popBackStack();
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
		// Only the flag is saved across recreation; the text is not.
		outState.putBoolean("billFlag", billFlag);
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

		// 本页为导航的顶部页面，无需再返回。
		return null;
	}

	@Override
	protected void findViews(View view) {
		isBillCheckBox = (CheckBox) view.findViewById(R.id.fragment_orderdesubmit_bill_check);
		contentText=(TextView) view.findViewById(R.id.fragment_orderdesubmit_bill_title);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		if(bundle!=null){
			billFlag=bundle.getBoolean("billFlag");
			billContent=bundle.getString("billContent");
			refreashView();
		}
		if(savedInstanceState!=null){
			// Saved state takes priority over the arguments for the flag, while billContent keeps
			// the argument value.
			billFlag=savedInstanceState.getBoolean("billFlag", billFlag);
			refreashView();
		}
		isBillCheckBox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Flips the flag and then sets the box from it, so the flag and the checkbox stay
				// in step after every click.
				billFlag=!billFlag;
				refreashView();
			}
		});
	}
	/**
	 * When the flag is off, the text view is hidden but keeps its text; billContent is cleared
	 * only on menu selection.
	 */
	private void refreashView(){
		isBillCheckBox.setChecked(billFlag);
		if(billFlag){
			isBillCheckBox.setText(getString(R.string.fragment_ordersubmit_bill_checkt));
			contentText.setText(billContent);
			contentText.setVisibility(View.VISIBLE);
		}else{
			isBillCheckBox.setText(getString(R.string.fragment_ordersubmit_bill_nocheckt));
			contentText.setVisibility(View.GONE);
		}
	}
}
