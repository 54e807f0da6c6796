/*
 * Stateless static helpers for screens: launching a generic second-level activity that hosts a
 * named fragment, building loading and two-button alert dialogs, picking a size-suffixed image URL
 * from the screen width, hiding the soft keyboard, filling a container with network image
 * thumbnails that can open a preview dialog, checking phone numbers and stripping punctuation from
 * text. Each method works only on its arguments, and none keeps a field.
 */
package com.galdetor.mobile.am.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.homepage.DeliveryNeedsPicSelectDialog;
import com.galdetor.mobile.am.magic.utils.HmdUtils;

import java.util.ArrayList;

public class FrameUtils {

    //通过Activity启动二级Fragment
    public static void openFrameSecondLevelActivity(Context context,
                                                    Class<? extends BaseFragment> toOpenFragmentClass,
                                                    Bundle bundleForFragment) {
        // The launched activity receives only three extras: the fragment's fully qualified class
        // name, its simple name as a tag, and the fragment's own arguments nested under
        // fragmentBundle; a null bundleForFragment is stored as null.
        Intent openFrameSecondLevelActivityIntent = new Intent();
        Bundle bundleToOpenActivity = new Bundle();
        bundleToOpenActivity.putString("fragmentName", toOpenFragmentClass.getName());
        bundleToOpenActivity.putString("fragmentTAG", toOpenFragmentClass.getSimpleName());
        bundleToOpenActivity.putBundle("fragmentBundle", bundleForFragment);
        openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
        openFrameSecondLevelActivityIntent.setClass(context, FrameSecondLevelActivity.class);
        context.startActivity(openFrameSecondLevelActivityIntent);
    }

    //通过Activity启动二级Fragment（带返回值的）
    public static void openFrameSecondLevelActivityForResult(Fragment context,
                                                             Class<? extends BaseFragment> toOpenFragmentClass,
                                                             Bundle bundleForFragment, int requestCode) {
        // Starting from the Fragment rather than its activity sends the result back to that
        // fragment's onActivityResult with requestCode. The fragment must be attached, or
        // getActivity() returns null.
        Intent openFrameSecondLevelActivityIntent = new Intent();
        Bundle bundleToOpenActivity = new Bundle();
        bundleToOpenActivity.putString("fragmentName", toOpenFragmentClass.getName());
        bundleToOpenActivity.putString("fragmentTAG", toOpenFragmentClass.getSimpleName());
        bundleToOpenActivity.putBundle("fragmentBundle", bundleForFragment);
        openFrameSecondLevelActivityIntent.putExtras(bundleToOpenActivity);
        openFrameSecondLevelActivityIntent.setClass(context.getActivity(), FrameSecondLevelActivity.class);
        context.startActivityForResult(openFrameSecondLevelActivityIntent, requestCode);
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        // Only constructs the dialog; the caller decides when to show and dismiss it.
        Dialog loadingDialog = new LoadingDialog(context, msg);
        return loadingDialog;
    }

    public static Dialog createAlertDialog(Context context, String msg, String positiveBtnMsg, String negativeBtnMsg,
                                           DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancleClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key cannot close it and only the two buttons do, each
        // running its own listener. The dialog is returned unshown.
        builder.setMessage(msg).setCancelable(false)
                .setPositiveButton(positiveBtnMsg, okClickListener)
                .setNegativeButton(negativeBtnMsg, cancleClickListener);
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    public static String getPictrueByScreenForList(Context context, String picName) {
        String s = null;
        /**
         * 对图片URL字符串进行处理：前缀 + 尺寸后缀 + 扩展名
         * 1. 查找最后“.”的位置
         * 2. 最后一个“.”及以后为后缀（如：“.jpg”）
         */
        if ((picName == null) || ("".equals(picName))){
            return s;
        }
        // 先获取屏幕宽度
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;// 宽度（PX）
        //目前 这里只做宽度判断
        String sufStr = "_270x270";
        if (width <= 320) {
            sufStr = "_90x90";
        } else if (width <= 480) {
            sufStr = "_135x135";
        } else if (width <= 720) {
            sufStr = "_180x180";
        } else if (width <= 1080) {
            sufStr = "_270x270";
        }
        s = "";
        // The suffix goes before the last '.', so "img/p1.jpg" on a 720-pixel screen becomes
        // "img/p1_180x180.jpg".
        int lastIndexOf = picName.lastIndexOf(".");
        if (lastIndexOf >= 0) {
            String subPre = picName.substring(0, lastIndexOf);
            String subSuf = picName.substring(lastIndexOf, picName.length());
            s = subPre + sufStr + subSuf;
        }
        return s;
    }

    public static String getPictrueByScreen(Activity context, String picName) {
        String s = null;
        /**
         * 对图片URL字符串进行处理：前缀 + 尺寸后缀 + 扩展名
         * 1. 查找最后“.”的位置
         * 2. 最后一个“.”及以后为后缀（如：“.jpg”）
         */
        if ((picName == null) || ("".equals(picName))){
            return s;
        }
        // 先获取屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;// 宽度（PX）
        //目前 这里只做宽度判断
        String sufStr = "_1080x1080";
        if (width <= 320) {
            sufStr = "_320x320";
        } else if (width <= 480) {
            sufStr = "_480x480";
        } else if (width <= 720) {
            sufStr = "_720x720";
        } else if (width <= 1080) {
            sufStr = "_1080x1080";
        }
        s = "";
        int lastIndexOf = picName.lastIndexOf(".");
        if (lastIndexOf >= 0) {
            String subPre = picName.substring(0, lastIndexOf);
            String subSuf = picName.substring(lastIndexOf, picName.length());
            s = subPre + sufStr + subSuf;
        }
        return s;
    }

    public static void hideKeyboardForCurrentFocus(Activity context){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (context.getCurrentFocus() != null){
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void addPictures(final Context mContext, ViewGroup picContainer, ArrayList<String> urlList,
                                   boolean allowClick) {
        // Clearing first makes repeated calls replace the thumbnails instead of appending to them.
        picContainer.removeAllViews();
        for (final String url : urlList) {
            // Inflating with a null root drops the item layout's root layout params, so the
            // container applies its defaults.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_delivery_needs_pic_item,
                    null);
            NetworkImageView icon = (NetworkImageView) view.findViewById(R.id.activity_delivery_needs_pic_icon);
            NetroidManager.displayImage(url, icon);
            picContainer.addView(view);
            // When clicks are allowed, each click builds a new preview dialog for the url captured
            // by this loop iteration.
            if (allowClick){
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(
                                mContext);
                        if (deliveryNeedsPicSelectDialog.isShowing()) {
                            deliveryNeedsPicSelectDialog.dismiss();
                        }
                        deliveryNeedsPicSelectDialog.setImageUrl(url);
                        deliveryNeedsPicSelectDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Matches addPictures but inflates the browser item layout, which must contain a view with the
     * same activity_delivery_needs_pic_icon id.
     */
    public static void addBrowserPictures(final Context mContext, ViewGroup picContainer,
                                              ArrayList<String> urlList, boolean allowClick) {
        picContainer.removeAllViews();
        for (final String url : urlList) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_delivery_needs_pic_browser_item, null);
            NetworkImageView icon = (NetworkImageView) view
                    .findViewById(R.id.activity_delivery_needs_pic_icon);
            NetroidManager.displayImage(url, icon);
            picContainer.addView(view);
            if (allowClick){
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DeliveryNeedsPicSelectDialog deliveryNeedsPicSelectDialog = new DeliveryNeedsPicSelectDialog(
                                mContext);
                        if (deliveryNeedsPicSelectDialog.isShowing()) {
                            deliveryNeedsPicSelectDialog.dismiss();
                        }
                        deliveryNeedsPicSelectDialog.setImageUrl(url);
                        deliveryNeedsPicSelectDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Validation rules live entirely in HmdUtils.isMobileNO.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        return HmdUtils.isMobileNO(phoneNumber);
    }

    //过滤特殊字符
    public static String stringFilter(String str){
        // str must not be null. Removes spaces and each listed ASCII or full-width punctuation
        // mark wherever it appears, so "a-b：c d" becomes "abcd"; letters and digits stay.
        return str.replace(" ","").replace("|","").replace("：","")
                .replace("；","").replace(":","").replace(";","")
                .replace("\\","").replace("-","").replace("&","")
                .replace("%","").replace("*","").replace("`","")
                .replace("~","").replace("^","").replace("?","")
                .replace("？","").replace("!","").replace("(","")
                .replace(")","").replace("（","").replace("）","")
                .replace("\"","").replace("/","").replace("@","")
                .replace(",","").replace("！","").replace("，","")
                .replace("/","").replace("<","").replace(">","")
                .replace("_","").replace(".","");
    }
}
