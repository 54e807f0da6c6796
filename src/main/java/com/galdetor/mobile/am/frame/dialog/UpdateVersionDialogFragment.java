/*
 * Shows an update prompt built from the ForcedToUpdateBean passed in the fragment arguments. The
 * confirm button downloads the package at the bean's URL into the download directory, with a
 * progress bar in place of the message, then installs it and closes. Cancel discards any running
 * download, closes, and exits the application when the bean's isupdate value is "1". The back key
 * and outside touches never close it. The controller field is the only link between the download
 * that confirm starts and the cancel path.
 */
package com.galdetor.mobile.am.frame.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.GaldetorConstants;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.homepage.bean.ForcedToUpdateBean;
import com.galdetor.mobile.am.magic.utils.HmdUtils;

import java.io.File;

public class UpdateVersionDialogFragment extends DialogFragment implements View.OnClickListener {

    private ProgressBar dialog_update_version_progress_bar;

    private TextView dialog_update_version_title;

    private RelativeLayout dialog_update_version_rl_msg;

    private ImageView dialog_update_version_icon;

    private TextView dialog_update_version_tv_msg;

    private Button dialog_update_version_btn;

    private Button dialog_update_version_cancel_btn;

    /**
     * Set only in initView, and only when arguments exist; onClick reads it unchecked, so the
     * dialog must be shown with arguments holding the bean.
     */
    private ForcedToUpdateBean mBean = null;

    /**
     * Null until the first confirm click; each confirm click overwrites it with the newest
     * download's handle, and cancel discards the one held here.
     */
    FileDownloader.DownloadController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_update_version, container, false);
        dialog_update_version_progress_bar = (ProgressBar) v.findViewById(R.id.dialog_update_version_progress_bar);
        dialog_update_version_title = (TextView) v.findViewById(R.id.dialog_update_version_title);
        dialog_update_version_rl_msg = (RelativeLayout) v.findViewById(R.id.dialog_update_version_rl_msg);
        dialog_update_version_icon = (ImageView) v.findViewById(R.id.dialog_update_version_icon);
        dialog_update_version_tv_msg = (TextView) v.findViewById(R.id.dialog_update_version_tv_msg);
        dialog_update_version_btn = (Button) v.findViewById(R.id.dialog_update_version_btn);
        dialog_update_version_cancel_btn = (Button) v.findViewById(R.id.dialog_update_version_cancel_btn);
        // Must follow the lookups above, since initView writes into these views.
        initView();
        return v;
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null){
            mBean = (ForcedToUpdateBean) bundle.getSerializable("ForcedToUpdateBean");
            dialog_update_version_btn.setOnClickListener(this);
            dialog_update_version_cancel_btn.setOnClickListener(this);
            // Starts in message mode: icon and text visible, progress bar gone.
            progressbarHide();
            dialog_update_version_title.setText(mBean.getTitle());
            String targetMsg = "";
            // Carriage returns and '|' become line breaks, then ';' splits entries that are each
            // followed by a newline, so "a|b;c" gives "a\nb" and "c", shown as "a\nb\nc\n".
            String[] msgArray = mBean.getMsg().replaceAll("\r", "\n").replaceAll("\\|", "\n").split(";");
            for (int i = 0; i < msgArray.length; i++) {
                targetMsg += (msgArray[i] + "\n");
            }
            dialog_update_version_tv_msg.setText(targetMsg);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content view is set, which
        // happens after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key, on both its down and up events, consumes it so
                // the dialog cannot be dismissed that way; every other key keeps default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_update_version_cancel_btn:
                if (controller != null){
                    Mlog.log("HomepageFragment-强制更新下载-用户点击了取消下载-controller=" + controller.getStatus());
                    // Discarding before dismissing stops the download from continuing, and from
                    // installing through onSuccess, after the dialog is gone.
                    controller.discard();
                }
                dismiss();
                // A value of "1" makes the update mandatory: cancelling shuts down the whole
                // application instead of returning to it.
                if (mBean.getIsupdate().equals("1")){
                    GaldetorAmApplication.getInstance().exit();
                }
                break;
            case R.id.dialog_update_version_btn:
                String mUrl = mBean.getUrl();
                // File is used only to take the text after the last '/', so a URL ending in
                // "pkg/app-2.apk" is saved as DOWLOAD_PATH + "/app-2.apk".
                File downloadFile = new File(mUrl);
                String storeFilePath = GaldetorConstants.DOWLOAD_PATH + "/" + downloadFile.getName();
                forcedUpdateFileDowload(storeFilePath, mUrl);
                break;
            default:
                break;
        }
    }

    private void forcedUpdateFileDowload(final String storeFilePath, String url) {
        Mlog.log("版本更新-下载方法-forcedUpdateFileDowload-storeFilePath=" + storeFilePath + ", url="
                + url);
        // Switches to progress mode before the download is queued, so the first progress callback
        // finds the bar visible and reset to 0.
        progressBarShow();
        controller = NetroidManager.addFileDownload(storeFilePath, url,
                new Listener<Void>() {
                    @Override
                    public void onError(NetroidError error) {
                        // On failure the bar stays visible and the buttons stay active, so the
                        // user can tap confirm to start again or cancel.
                        if (getActivity() != null) {
                            ToastUtils.show(getActivity(), "下载失败");
                        }
                    }

                    @Override
                    public void onProgressChange(long fileSize, long downloadedSize) {
                        // Float math keeps the fraction; long division would round every value
                        // below the full size down to 0. Example: 2,500,000 of 10,000,000 bytes
                        // gives 0.25 * 100 = 25.
                        int progress = (int) (downloadedSize * 1.0f / fileSize * 100);

                        if (dialog_update_version_progress_bar != null) {
                            dialog_update_version_progress_bar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(Void response) {
                        // A dialog that was detached meanwhile has no activity to toast, install
                        // from or dismiss from. One whose activity is stopped (the user went
                        // away) is dismissed without its state.
                        if (getActivity() != null) {
                            ToastUtils.show(getActivity(), "下载成功");
                            // Installs from the same storeFilePath given to the downloader,
                            // captured as a final parameter.
                            HmdUtils.installApk(getActivity(), new File(storeFilePath));
                            dismissAllowingStateLoss();
                        }
                    }

                });
    }

    /**
     * Hides the icon and message so the bar takes their place, and sets it back to 0 for a fresh
     * download.
     */
    private void progressBarShow() {
        dialog_update_version_progress_bar.setVisibility(View.VISIBLE);
        dialog_update_version_progress_bar.setProgress(0);
        dialog_update_version_icon.setVisibility(View.GONE);
        dialog_update_version_tv_msg.setVisibility(View.GONE);
    }

    private void progressbarHide() {
        dialog_update_version_progress_bar.setVisibility(View.GONE);
        dialog_update_version_icon.setVisibility(View.VISIBLE);
        dialog_update_version_tv_msg.setVisibility(View.VISIBLE);
    }
}
