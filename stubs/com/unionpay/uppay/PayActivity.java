// Stand-in for the UnionPay payment plugin's pay screen (com.unionpay.uppay.PayActivity): answers at once
// with UPPayAssistEx.nextPayResult ("cancel" unless a test sets it) in the "pay_result" extra.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.nextPayResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
