/*
 * A full-screen black dialog holding one NetworkImageView. The image is filled either from a URL
 * through NetroidManager or from a bitmap already in memory, and a tap on the image dismisses the
 * dialog.
 */
package com.galdetor.mobile.am.homepage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;

/**
 * 图片预览: shows one picture over the whole screen; a tap closes it.
 */
public class DeliveryNeedsPicSelectDialog extends Dialog {
    private NetworkImageView imageView;

    public DeliveryNeedsPicSelectDialog(Context context) {
        // The fullscreen no-title theme makes the dialog cover the whole screen, status bar
        // included.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_delivery_needs_pic_select);
        imageView = (NetworkImageView) findViewById(R.id.dialog_delivery_needs_pic_select_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageUrl(String url) {
        NetroidManager.displayImage(url, imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
