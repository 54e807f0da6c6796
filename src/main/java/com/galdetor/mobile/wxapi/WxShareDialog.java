/*
 * Builds and shows a WeChat share dialog that offers two buttons, each sending the same web page
 * link to WeChat with a different target scene. Calling showWXShareDialog inflates the layout,
 * fills the title and body text from DictManager, wires both buttons and then shows the dialog.
 * Showing it runs onCreate, which creates and registers the IWXAPI instance that the click
 * handlers later use. Each click builds a fresh message, sends it and dismisses the dialog.
 */
package com.galdetor.mobile.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxShareDialog extends Dialog {

    private Context mContext;
    private View sessionBt;
    private View friendBt;

    /**
     * Stays null until onCreate runs regWx, which first happens when show() is called at the end
     * of showWXShareDialog, so the button handlers only reach it after the dialog is visible.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regWx();
    }

    public WxShareDialog(Context context) {
        super(context, R.style.StyleDialogNoTitle);
        mContext = context;
    }

    private void regWx() {
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }


    public void showWXShareDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wx_share, null);
        sessionBt = view.findViewById(R.id.wx_share_session);
        friendBt = view.findViewById(R.id.wx_share_friend);

        // Both strings are looked up once per call and captured by the click handlers, so the
        // shared message carries the same title and description that the dialog displays.
        String Dict_WX_12001 = DictManager.getInstance(mContext).getDictShowData("@!@12001");
        String Dict_WX_12002 = DictManager.getInstance(mContext).getDictShowData("@!@12002");
        Log.d("ShareLog"," Dict_WX_12001 " + Dict_WX_12001 + " Dict_WX_12002 " + Dict_WX_12002);

        TextView wx_share_label = (TextView) view.findViewById(R.id.wx_share_label);
        wx_share_label.setText(Dict_WX_12001);
        TextView wx_share_content1 = (TextView) view.findViewById(R.id.wx_share_content1);
        wx_share_content1.setText(Dict_WX_12002);

        friendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                // The shared link carries the current user id read from SharePrefUtils at click
                // time, not when the dialog was built.
                webpage.webpageUrl = "http://www.share-host.example/fx/sharePage.html?memberId=" + SharePrefUtils.getUserId();

                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = Dict_WX_12001;
                msg.description = Dict_WX_12002;
                msg.messageExt = Dict_WX_12002;

                // The thumbnail is decoded from the app logo resource on every click.
                Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hmd_logo);
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request a transaction string, so two
                // sends are distinguishable unless they happen in the same millisecond.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // In the WeChat SDK, scene 0 is a chat session; the other button's handler differs
                // only in using scene 1, the Moments timeline.
                req.scene = 0;
                api.sendReq(req);

                WxShareDialog.this.dismiss();
            }
        });
        sessionBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://www.share-host.example/fx/sharePage.html?memberId=" + SharePrefUtils.getUserId();

                // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = Dict_WX_12001;
                msg.description = Dict_WX_12002;
                msg.messageExt = Dict_WX_12002;

                Bitmap thumb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.hmd_logo);
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = 1;
                api.sendReq(req);

                WxShareDialog.this.dismiss();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(false);// 点击外部dialog不消失

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is the screen width minus the app dialog margin on both sides, for
        // example 1080 px minus 2 × 40 px gives 1000 px.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels
                - (2 * getContext().getResources()
                .getDimensionPixelSize(R.dimen.app_dialog_margin));
        // This later call is the one in effect when the dialog is shown, so a touch outside the
        // dialog dismisses it.
        setCanceledOnTouchOutside(true);// 点击外部dialog消失
        dialogWindow.setAttributes(lp);
        // Showing the dialog triggers onCreate, which registers the WeChat API before any button
        // can be pressed.
        show();
    }


}
