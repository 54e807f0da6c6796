/*
 * Builds a fixed homepage model in memory and collects device identifiers as a JSON string.
 * getHomepageItemBean assembles ten category rows from the getTestData1–3 lists, merged by
 * appendListView, and attaches getTestData5 as a separate image list. Each getTestData call
 * creates new bean objects, so no state is shared between calls or between rows. getDeviceInfo
 * stands apart: it reads telephony, Wi-Fi and settings services from the given Context.
 */
package com.galdetor.mobile.am.application;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdetor.mobile.am.homepage.bean.HomepageItemBean;
import com.galdetor.mobile.am.homepage.bean.HomepagelvItemBean;
import com.galdetor.mobile.am.homepage.bean.HomepagelvItemProductBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class GaldetorTestUtils {

    /**
     * Returns a new, fully populated model on each call: a fixed city code, ten rows under
     * homeClassDto, and the five-entry list from getTestData5 as homeAdvActivityDtoList.
     */
    public static HomepageItemBean getHomepageItemBean() {
        HomepageItemBean bean = new HomepageItemBean();
        bean.setCityCode("310000");
        ArrayList<HomepagelvItemBean> homeClassDto = new ArrayList<HomepagelvItemBean>();
        HomepagelvItemBean itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("木门");
        // The first three rows take the base lists directly, with sizes 1, 2 and 3 from
        // getTestData1, getTestData2 and getTestData3.
        itemBean.setHomeClassActivityDtoList(getTestData1());
        homeClassDto.add(itemBean);
        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("地板");
        itemBean.setHomeClassActivityDtoList(getTestData2());
        homeClassDto.add(itemBean);
        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("板材");
        itemBean.setHomeClassActivityDtoList(getTestData3());
        homeClassDto.add(itemBean);

        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目4");
        // Combined rows concatenate base lists so that each row's number equals its entry count.
        // For example, row 4 is 1 + 3 = 4 entries, row 7 is 2 + 2 + 3 = 7, and row 10 is 1 + 3 + 3
        // + 3 = 10.
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData1(), getTestData3()));
        homeClassDto.add(itemBean);
        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目5");
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData2(), getTestData3()));
        homeClassDto.add(itemBean);
        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目6");
        // getTestData3 is called twice here, so the six entries are separate objects even though
        // their image paths repeat.
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData3(), getTestData3()));
        homeClassDto.add(itemBean);

        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目7");
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData2(), getTestData2(), getTestData3()));
        homeClassDto.add(itemBean);
        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目8");
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData2(), getTestData3(), getTestData3()));
        homeClassDto.add(itemBean);
        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目9");
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData3(), getTestData3(), getTestData3()));
        homeClassDto.add(itemBean);

        itemBean = new HomepagelvItemBean();
        itemBean.setSecondType("测试数目10");
        itemBean.setHomeClassActivityDtoList(appendListView(getTestData1(), getTestData3(), getTestData3(), getTestData3()));
        homeClassDto.add(itemBean);

        bean.setHomeClassDto(homeClassDto);
        bean.setHomeAdvActivityDtoList(getTestData5());
        return bean;
    }

    /**
     * Concatenates the given lists in argument order into a new list, leaving the inputs
     * unchanged. Zero arguments yield an empty list, and a null element throws from addAll.
     */
    private static ArrayList<HomepagelvItemProductBean> appendListView(ArrayList<HomepagelvItemProductBean> ... ArrayLists) {
        ArrayList<HomepagelvItemProductBean> myBean = new ArrayList<HomepagelvItemProductBean>();
        for (ArrayList<HomepagelvItemProductBean> lists : ArrayLists) {
            myBean.addAll(lists);
        }
        return myBean;
    }

    /**
     * Five beans, each with only an image path set, in fixed order.
     */
    public static ArrayList<HomepagelvItemProductBean> getTestData5() {
        ArrayList<HomepagelvItemProductBean> list = new ArrayList<HomepagelvItemProductBean>();
        HomepagelvItemProductBean bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://g.hiphotos.baidu.com/image/h%3D200/sign=ddae35f3d00735fa8ef049b9ae500f9f/29381f30e924b899dfb7eed06a061d950b7bf64b.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://c.hiphotos.baidu.com/zhidao/pic/item/94cad1c8a786c917256238e1cb3d70cf3ac75780.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://v1.qzone.cc/avatar/201401/31/19/00/52eb826077bc6400.jpg%21200x200.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://www.qqai.net/fa/UploadPic/2012-8/201285861387115.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://img.1985t.com/uploads/attaches/2012/10/8258-uWNFiR.jpg");
        list.add(bean);
        return list;
    }

    /**
     * One bean. This list is the smallest building block for the combined rows.
     */
    public static ArrayList<HomepagelvItemProductBean> getTestData1() {
        ArrayList<HomepagelvItemProductBean> list = new ArrayList<HomepagelvItemProductBean>();
        HomepagelvItemProductBean bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://g.hiphotos.baidu.com/image/h%3D200/sign=ddae35f3d00735fa8ef049b9ae500f9f/29381f30e924b899dfb7eed06a061d950b7bf64b.jpg");
        list.add(bean);
        return list;
    }

    /**
     * Two beans. Its first image path is the same as the one in getTestData1.
     */
    public static ArrayList<HomepagelvItemProductBean>  getTestData2() {
        ArrayList<HomepagelvItemProductBean> list = new ArrayList<HomepagelvItemProductBean>();
        HomepagelvItemProductBean bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://g.hiphotos.baidu.com/image/h%3D200/sign=ddae35f3d00735fa8ef049b9ae500f9f/29381f30e924b899dfb7eed06a061d950b7bf64b.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://img.1985t.com/uploads/attaches/2012/10/8258-uWNFiR.jpg");
        list.add(bean);
        return list;
    }

    /**
     * Three beans, starting with the same first path as getTestData1 and ending with the same path
     * as getTestData2's second entry.
     */
    public static ArrayList<HomepagelvItemProductBean>  getTestData3() {
        ArrayList<HomepagelvItemProductBean> list = new ArrayList<HomepagelvItemProductBean>();
        HomepagelvItemProductBean bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://g.hiphotos.baidu.com/image/h%3D200/sign=ddae35f3d00735fa8ef049b9ae500f9f/29381f30e924b899dfb7eed06a061d950b7bf64b.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://www.qqai.net/fa/UploadPic/2012-8/201285861387115.jpg");
        list.add(bean);
        bean = new HomepagelvItemProductBean();
        bean.setImgPath("http://img.1985t.com/uploads/attaches/2012/10/8258-uWNFiR.jpg");
        list.add(bean);
        return list;
    }

    /**
     * Returns JSON with "mac" and "device_id" keys, or null if any step throws. A missing
     * permission, a null service or a null connection info all lead to that null result.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            String device_id = null;
            String mac = null;

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
            // The MAC is stored before the fallback below, so "mac" always holds the Wi-Fi value
            // itself. With org.json, putting a null value removes the key, so a null MAC leaves
            // "mac" out.
            json.put("mac", mac);

            // Fall back to the MAC address, then to ANDROID_ID, when no device id is available
            if( TextUtils.isEmpty(device_id) ){
                device_id = mac;
            }

            // This is checked again because the MAC may also be null or empty. In that case the
            // ANDROID_ID setting becomes the identifier.
            if( TextUtils.isEmpty(device_id) ){
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            // Every exception is caught here, so callers receive null instead of an exception and
            // must handle that case.
            e.printStackTrace();
        }
        return null;
    }

}
