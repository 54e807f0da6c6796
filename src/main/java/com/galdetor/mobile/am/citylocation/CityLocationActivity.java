/*
 * Runs a city picker: it fetches the list of available cities from the server as a name-to-code
 * map, locates the phone through the application's location client, and shows the stored city
 * first, followed by every city name from the map. Location results come back as messages to a
 * static handler that holds the page weakly and reports to it only while it is the page recorded
 * in mInstance. A city fix or a tap on a row writes the name and code into GaldetorAmApplication
 * and saves them. A tap then opens the main tabs, unless the page was opened from another page,
 * and closes this page.
 */
package com.galdetor.mobile.am.citylocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.citylocation.adapter.CityLocationBaseAdapter;
import com.galdetor.mobile.am.citylocation.request.CityLocationRequest;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.MapUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class CityLocationActivity extends ActionBarActivity {
    public final static String JUMP_KEY = "JUMP_KEY";
    /**
     * Static pointer to the live page, used by the static handler and static helpers to reach it;
     * onDestroy clears it only when it still points to the page being destroyed.
     */
    private static Activity mInstance;
    private ListView activity_city_location_lv_citys;
    private Dialog locationDialog = null;
    /**
     * Handed to the location client so results arrive on the main thread; it keeps only a weak
     * reference, so a pending result does not keep this page alive.
     */
    private CityLocationHandler cityLocationHandler = new CityLocationHandler(this);
    private HashMap<String, String> citysMaps = new HashMap<String, String>(); // 所有城市集合
    private CityLocationRequest cityLocationRequest = null;
    private TextView include_actionbar_tv_back;
    private TextView include_actionbar_tv_title;
    private TextView include_actionbar_tv_right;
    private String JUMP_VALUE = ""; // 接收从什么页面跳转过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that the toasts, dialogs and saving calls made through
        // mInstance act on this page.
        mInstance = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            JUMP_VALUE = "";
            JUMP_VALUE = bundle.getString(JUMP_KEY);
        }
        setContentView(R.layout.activity_citylocation);
        activity_city_location_lv_citys = (ListView) findViewById(R.id.activity_city_location_lv_citys);
        requestCityLocation(); // 请求可用城市列表
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            JUMP_VALUE = "";
            JUMP_VALUE = bundle.getString(JUMP_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locating also restarts each time the page returns to the foreground, not only after the
        // city list loads.
        startCityLocation(); // 开始百度定位
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The loading dialog is closed when the page leaves the foreground, so it does not stay
        // attached to a hidden page.
        locationDialogCancel();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        cityLocationActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    private void cityLocationActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.include_actionbar, null);
        include_actionbar_tv_back = (TextView) v.findViewById(R.id.include_actionbar_tv_back);
        include_actionbar_tv_back.setVisibility(View.INVISIBLE);
        include_actionbar_tv_title = (TextView) v.findViewById(R.id.include_actionbar_tv_title);
        include_actionbar_tv_title.setText(R.string.actionbar_city_location);
        include_actionbar_tv_right = (TextView) v.findViewById(R.id.include_actionbar_tv_right);
        // Tapping the right-hand area reloads the city list, and each successful load starts
        // locating again.
        v.findViewById(R.id.include_actionbar_tv_right_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCityLocation();
            }
        });
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar, and its insets are set to zero so the
        // custom bar fills the full width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * 定位城市色列表
     */
    private void refreshCitys(String cityUser) {
        refreshCitys(cityUser, true);
    }

    /**
     * When hasLocatedCity is false, nothing is saved and the first row shows the stored city, not
     * cityUser. When it is true, cityUser is looked up in citysMaps. For example, a located "杭州市"
     * with a code in the map is stored under that name, while a name with no code stores the fixed
     * default label and code instead.
     */
    private void refreshCitys(String cityUser, boolean hasLocatedCity) {
        Mlog.log("CityLocationActivity-刷新界面-refreshCitys-cityUser=" + cityUser);
        String cityCode = citysMaps.get(cityUser);
        Mlog.log("CityLocationActivity-defaultStr=" + cityCode);
        if (hasLocatedCity) {
            if (StringUtils.isEmpty(cityCode)) {
                GaldetorAmApplication.CityUser = "上海市 [默认城市]";
                GaldetorAmApplication.CityCode = "310100";
            } else {
                GaldetorAmApplication.CityUser = cityUser;
                GaldetorAmApplication.CityCode = cityCode;
            }
            GaldetorAmApplication.setCityUserCode(mInstance);
        }
        // The current city always goes first, and then all keys of citysMaps follow in HashMap
        // order, which is unspecified. The current city can therefore appear twice.
        ArrayList<String> cityLocationBeans = new ArrayList<String>();
        cityLocationBeans.add(0, GaldetorAmApplication.CityUser);
        cityLocationBeans.addAll(citysMaps.keySet());
        Mlog.log("CityLocationActivity-定位成功-添加完成的集合对象-cityLocationBeans=" + cityLocationBeans);
        refreshAdapter(cityLocationBeans, hasLocatedCity);
    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter(ArrayList<String> keyLists, final boolean hasLocatedCity) {
        // A new adapter and listener are made on every refresh, so the click handler always reads
        // the latest list and JUMP_VALUE.
        CityLocationBaseAdapter baseAdapter = new CityLocationBaseAdapter(keyLists, hasLocatedCity);
        activity_city_location_lv_citys.setAdapter(baseAdapter);
        activity_city_location_lv_citys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = activity_city_location_lv_citys.getAdapter().getItem(position).toString();
                Mlog.log("CityLocationActivity-当前用户点击了key=" + key + ",JUMP_VALUE=" + JUMP_VALUE);

                // This fixed text is compared with the row's text, so a row carrying it only shows
                // a toast and keeps the page open.
                if ("定位失败，请重试".equals(key)) {
                    ToastUtils.show(mInstance, "当前定位失败，请重试！");
                } else {
                    // Any label with a bracket, such as the default "上海市 [默认城市]", maps back to the
                    // plain name so that citysMaps.get can find its code.
                    if (key.contains("[")) {
                        key = "上海市";
                    }
                    GaldetorAmApplication.CityUser = key;
                    GaldetorAmApplication.CityCode = citysMaps.get(key);
                    GaldetorAmApplication.setCityUserCode(mInstance);
                    Mlog.log("CityLocationActivity-当前用户选择城市-本地存储数据-" + GaldetorAmApplication.CityUser + ", " + GaldetorAmApplication.CityCode);
                    // With no jump source the main tabs are opened; otherwise finish alone returns
                    // to the page that opened this one.
                    if (StringUtils.isEmpty(JUMP_VALUE)) // 没有跳转来源时进入主页面
                    {
                        Intent intent = new Intent(mInstance, FrameTabActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
    }

    /**
     * 关闭lcoation弹出框
     */
    private void locationDialogCancel() {
        // Setting the field to null after cancelling lets a later call here do nothing, and lets
        // startCityLocation create a fresh dialog.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.cancel();
            locationDialog = null;
        }
    }

    /**
     * 开始百度定位
     */
    private void startCityLocation() {
        Mlog.log("CityLocationActivity-" + "startCityLocation-" + "开始定位...");
        // Locating can start twice, from onResume and from a successful list load, so any earlier
        // dialog is closed before a new one is made.
        locationDialogCancel();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // GPS开关打开才启动百度定位否则就不启动
            // This runs before locating finishes, so the stored city is kept until a result
            // arrives.
            refreshCitys("正在定位中...", false); // 先出显示正在定位
            // 开始定位
            locationDialogCancel();
            // The dialog stays up until the handler gets a result, or until onPause or another
            // start closes it.
            locationDialog = FrameUtils.createLoadingDialog(mInstance, "正在定位城市...");
            locationDialog.show();
            GaldetorAmApplication.startLocationClient(cityLocationHandler);
        } else { // 关闭的话
            refreshCitys("正在定位中...", false); // 先出显示正在定位
            // With GPS off, code 62 is reused, so the user sees the "no valid location basis"
            // message.
            showLocationError(62);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the request here stops a late reply from starting location work for a
        // destroyed page.
        if (cityLocationRequest != null) {
            cityLocationRequest.cancel();
        }
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * 请求服务器可用城市列表
     */
    private void requestCityLocation() {
        // The currently stored city code is sent with the request, so it needs to be set before
        // this runs.
        cityLocationRequest = new CityLocationRequest(GaldetorAmApplication.CityCode,
                new ResponseListener<BaseResponseBean<HashMap<String, String>>>(mInstance) {

                    @Override
                    public void onSuccess(BaseResponseBean<HashMap<String, String>> response) {
                        if (response != null) {
                            // The whole map is replaced with the server's data, and locating
                            // starts right after, so the result is matched against the new names.
                            citysMaps = response.getData();
                            Mlog.log("CityLocationActivity-请求服务器收货城市列表-citysMaps=" + String.valueOf(citysMaps));
                            // 加载完可用城市列表后继续定位城市
                            startCityLocation();
                        }
                    }

                });
        cityLocationRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(cityLocationRequest);
    }

    /**
     * The handler reads what=1 as a fix with a BDLocation in obj, and what=2 as a failure with the
     * location type in arg1.
     */
    static class CityLocationHandler extends Handler {
        WeakReference<CityLocationActivity> activityWeakReference;

        public CityLocationHandler(CityLocationActivity activity) {
            activityWeakReference = new WeakReference<CityLocationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference returns null once the page has been collected, and the mInstance
            // comparison drops results meant for an older instance.
            CityLocationActivity activity = activityWeakReference.get();
            // A result that arrives after the page is destroyed finds mInstance cleared.
            if (activity == null || activity != mInstance) {
                return;
            }
            // The dialog is closed for every message, including unknown ones.
            activity.locationDialogCancel();
            switch (msg.what) {
                case 1: // 定位成功
                    activity.locationDialogCancel();
                    BDLocation mLocation = (BDLocation) msg.obj;
                    Mlog.log("CityLocationActivity-百度定位-消息队列接收到定位结果-" + mLocation);
                    Mlog.log("CityLocationActivity-百度定位-当前用户地址：" + mLocation.getAddrStr());

                    StringBuilder addBuilder = new StringBuilder();
                    addBuilder.append(mLocation.getProvince() + "、");

                    // The city is appended only when it differs from the province.
                    if (mLocation != null && mLocation.getProvince() != null && !mLocation.getProvince().equals(mLocation.getCity())) {
                        addBuilder.append(mLocation.getCity() + "、");
                    }

                    if (mLocation != null) {
                        addBuilder.append(mLocation.getDistrict() + "、");
                        // 刷新适配器控件
                        activity.refreshCitys(mLocation.getCity());
                    }
                    break;

                // The failure text is run through the normal lookup with saving on. If citysMaps
                // has no code for it, the default city is saved and shown first.
                case 2: // 定位失败
                    int locType = msg.arg1;
                    showLocationError(locType);
                    activity.refreshCitys("定位失败，请重试");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提示定位失败原因
     */
    private static void showLocationError(int locType) {
        // Any code other than 62 or 63 keeps this generic text.
        String toastMsg = "定位失败,请重试";
        switch (locType) {
            case 62:
                // 无法定位
                toastMsg = "无法获取有效定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。";
                break;
            case 63:
                // 网络不畅
                toastMsg = "网络异常，请确认当前测试手机网络是否通畅，尝试重新请求定位。";
                break;
            default:
                break;
        }
        // The toast uses the static mInstance, so it goes to whichever page is currently recorded.
        ToastUtils.show(mInstance, toastMsg);
    }

    /**
     * 根据城市名获得该城市对用的城市code
     */
    private static HashMap<String, String> findCityBeansByName(String cityName, HashMap<String, String> maps) {
        // The result is a one-entry map of name to code, or null when the name is empty, the map
        // is empty, or the name has no non-empty code.
        Mlog.log("CityLocationActivity-" + "findCityBeansByName-cityName=" + cityName + ", maps=" + maps);
        // 城市名或城市集合为空时查询失败
        if (StringUtils.isEmpty(cityName) || MapUtils.isEmpty(maps)) {
            return null;
        } else {
            // 找到该名称的城市内容
            String cityCode = maps.get(cityName);
            // A key that exists but has an empty code counts as not found.
            if (!StringUtils.isEmpty(cityCode)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(cityName, cityCode);
                return map;
            }
        }
        return null;
    }
}
