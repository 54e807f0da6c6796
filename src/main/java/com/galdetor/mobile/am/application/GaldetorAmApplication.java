/*
 * Keeps app-wide static state that the screens read and write directly, and starts the libraries
 * when the app launches. onCreate sets instance, then sets up the preferences helper, the
 * ActiveAndroid database and the image loader. It then builds the Baidu location client, registers
 * with XG push and loads the stored city. Location results pass through the single static
 * locationHandler: startLocationClient stores it, and the listener takes it and clears it.
 * startLocationClient, exit and checkLogoStatus use fields that onCreate sets, so onCreate must
 * have run first. initApplication resets the state of one login, and exit also closes the open
 * screens and forgets the city and categories.
 */
package com.galdetor.mobile.am.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activeandroid.ActiveAndroid;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.loginpage.LoginActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.galdetor.mobile.am.productsort.ProductSortActivity;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: holds the state the screens share (city, cart count, categories, open activities) and
 * starts the SDKs. The city and the local cart live in the preferences file Shared_Pref, apart from
 * the user's file "galdetor_pref" that logout clears.
 */
public class GaldetorAmApplication extends Application {
    /**
     * Name of the preferences file that readCityUserCode and setCityUserCode both use, under the
     * keys "CityCode" and "CityUser".
     */
    public static final String Shared_Pref = "galdetor_app_pref";

    /** 当前城市 code 与名称 */
    public static String CityCode = "";
    /**
     * These start as "" rather than null, and exit sets them back to "".
     */
    public static String CityUser = "";
    /** 待通知服务器的支付单号 */
    public static String PayOrderCode;
    /** 信鸽推送 token */
    public static String xgToken;
    /** 购物车商品总数 */
    public static int buyNumbers;
    public static boolean needUpdateShoppingcart;
    public static boolean isCouponShare;
    /** 刚加入购物车的商品 */
    public static CategoryProductBean categoryProductBean;
    /** 首页取得的一级分类 */
    public static ArrayList<FirstCategoryBean> homeSortInitBeans = new ArrayList<FirstCategoryBean>();
    /**
     * initApplication replaces this list with a new one instead of clearing it, so a reference
     * taken earlier still holds the old items.
     */
    public static ArrayList<ShoppingCartItemBean> shoppingCartItemBeans = new ArrayList<ShoppingCartItemBean>();
    /** 打开着的 Activity，各自在创建时加入、销毁时移除 */
    public static List<Activity> activityManager = new ArrayList<Activity>();

    /**
     * Null until onCreate runs, so getInstance and checkLogoStatus depend on it.
     */
    private static GaldetorAmApplication instance;
    /**
     * Created in initLocationClient; startLocationClient and exit call methods on it without a
     * null check.
     */
    private static LocationClient locationClient;
    /** 等待下一次定位结果的 Handler */
    private static Handler locationHandler;

    public static GaldetorAmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharePrefUtils.setSharedPref(this);
        ActiveAndroid.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Only builds and configures the client; no fix is requested until startLocationClient is
        // called.
        initLocationClient();
        // 信鸽注册：已登录时绑定用户，否则只注册设备
        String userId = SharePrefUtils.getUserId();
        // With no stored user id the account argument is "*", e.g. an empty userId registers as
        // registerPush(this, "*", callback).
        XGPushManager.registerPush(this, StringUtils.isEmpty(userId) ? "*" : userId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // xgToken stays null until this callback runs; String.valueOf turns a null data
                // into the text "null".
                xgToken = String.valueOf(data);
                Mlog.log("GaldetorAmApplication-信鸽注册成功-xgToken=" + xgToken);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Mlog.log("GaldetorAmApplication-信鸽注册失败-errCode=" + errCode + ", msg=" + msg);
            }
        });
        // Runs after the SDK setup and leaves CityCode and CityUser as "" when nothing was stored
        // yet.
        readCityUserCode(this);
    }

    private void initLocationClient() {
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 每次启动只取一次定位
                locationClient.stop();
                // Taking the handler and clearing the field delivers each request's result at most
                // once; a later callback finds null and returns early.
                Handler handler = locationHandler;
                locationHandler = null;
                if (handler == null) {
                    return;
                }
                int locType = location.getLocType();
                Mlog.log("GaldetorAmApplication-百度定位结果-" + location);
                Message msg = handler.obtainMessage();
                // Only GPS and network fixes count as success; every other locType, including
                // cached or error codes, is sent as what=2 with the code in arg1.
                if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
                    msg.what = 1;
                    msg.obj = location;
                } else {
                    msg.what = 2;
                    msg.arg1 = locType;
                }
                // The message is handled on the looper thread of the handler that the caller
                // passed in.
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 开始百度定位：定位成功时给 handler 发 what=1、obj=BDLocation，失败时发 what=2、arg1=locType。
     * 只有最后一次调用的 handler 收到结果。
     */
    public static void startLocationClient(Handler handler) {
        locationHandler = handler;
        // The listener stops the client after every result, so a later call usually goes through
        // start rather than requestLocation.
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    /**
     * 提示 msg（为空时不提示）并打开登录页
     */
    public static void gotoLogin(Context context, String msg) {
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.show(context, msg);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // A context that is not an Activity, such as the application itself, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 从 Shared_Pref 读出城市 code 与名称，没有时为 "" */
    public static void readCityUserCode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE);
        CityCode = sharedPreferences.getString("CityCode", "");
        CityUser = sharedPreferences.getString("CityUser", "");
    }

    /** 把当前城市 code 与名称存入 Shared_Pref */
    public static void setCityUserCode(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Shared_Pref, Context.MODE_PRIVATE).edit();
        editor.putString("CityCode", CityCode);
        editor.putString("CityUser", CityUser);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 打开商品分类页，带上首页已取得的一级分类
     */
    public static void gotoSortPage(Context context) {
        Intent intent = new Intent(context, ProductSortActivity.class);
        // When the list is null the page opens with no "bean" or "hsid" extras.
        if (homeSortInitBeans != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", homeSortInitBeans);
            bundle.putString("hsid", "");
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 价格展示：单价或 "低~高" 的区间，每个数保留两位小数，如 "12~15.5" 得 "¥12.00~15.50"
     */
    public static String getProductPrice(String price) {
        if (StringUtils.isEmpty(price)) {
            return "";
        }
        StringBuilder builder = new StringBuilder("¥");
        // split drops trailing empty parts, so "12~" formats to "¥" and 12 alone with no tilde; a
        // part that is not a number, such as "abc", is appended unchanged, giving "¥abc".
        String[] parts = price.split("~");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append("~");
            }
            try {
                builder.append(PriceUtils.priceFormatPoint(Double.parseDouble(parts[i])));
            } catch (NumberFormatException e) {
                builder.append(parts[i]);
            }
        }
        return builder.toString();
    }

    /** 当前是否已登录 */
    public static boolean checkLogoStatus() {
        // Reads through instance, so this needs onCreate to have run first.
        return UserLoginService.getInstance(instance).isLoginUser();
    }

    /**
     * 退出登录时清掉本次登录的购物车与支付状态；城市与推送 token 保留
     */
    public static void initApplication() {
        buyNumbers = 0;
        shoppingCartItemBeans = new ArrayList<ShoppingCartItemBean>();
        categoryProductBean = null;
        needUpdateShoppingcart = false;
        PayOrderCode = null;
        isCouponShare = false;
    }

    /**
     * 退出程序：关闭所有打开的 Activity，停止定位，清空共享状态（下次启动从 Shared_Pref 重新读城市）
     */
    public void exit() {
        // Loops over a copy because BaseActionBarActivity.onDestroy removes each activity from
        // activityManager, which would change the list being walked.
        for (Activity activity : new ArrayList<Activity>(activityManager)) {
            activity.finish();
        }
        // finish does not destroy the activity at once, so the list is cleared here to be empty
        // right away.
        activityManager.clear();
        // Stopping the client and dropping the handler keeps a pending fix from reaching a closed
        // screen.
        locationClient.stop();
        locationHandler = null;
        initApplication();
        // Unlike initApplication, this also drops the categories and the city, but only in memory;
        // Shared_Pref keeps the stored city.
        homeSortInitBeans = new ArrayList<FirstCategoryBean>();
        CityCode = "";
        CityUser = "";
    }
}
