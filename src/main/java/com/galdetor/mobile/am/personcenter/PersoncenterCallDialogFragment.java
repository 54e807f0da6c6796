/*
 * Builds the hotline dialog from the fragment_person_calldialog_phonenum resource, the same
 * resource the About page shows; "呼叫" hands the number to the dialer.
 */
package com.galdetor.mobile.am.personcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;

/**
 * 拨打客服电话对话框："呼叫" 打开拨号界面并填入客服号码，"取消" 关闭。
 */
public class PersoncenterCallDialogFragment extends DialogFragment {

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String phoneNum = getString(R.string.fragment_person_calldialog_phonenum);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("客服热线")
				.setMessage(phoneNum)
				.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Mlog.log("PersoncenterCallDialogFragment-呼叫-" + phoneNum);
						// ACTION_DIAL only opens the dialer with the number filled in and leaves
						// the call to the user, so no call permission is needed.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				});
		return builder.create();
	}
}
