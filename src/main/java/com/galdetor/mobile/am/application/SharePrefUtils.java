/*
 * Keeps one SharedPreferences instance and one shared Editor in static fields and exposes typed
 * getters and setters for login and profile values under fixed keys. setSharedPref must run before
 * any other call: every getter reads sharedPreferences and every setter and commit uses editor,
 * and both are null until then. Setters only stage values in the editor; nothing reaches storage,
 * or becomes visible to the getters, until commit() or delete() runs. String getters fall back to
 * an empty string and isHasLogined to false when a key is absent.
 */
package com.galdetor.mobile.am.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the single preferences file "galdetor_pref", opened in private mode.
 */
public class SharePrefUtils {
    private static String Shared_Pref = "galdetor_pref";
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    /**
     * Only the first call opens the file; later calls keep the existing instance and ignore the
     * Context they pass.
     */
    public static void setSharedPref(Context mContext) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(Shared_Pref,
                    Context.MODE_PRIVATE);
            // One editor is reused for the life of the process, so changes staged by different
            // callers accumulate and are written together by the next commit.
            editor = sharedPreferences.edit();
        }
    }
    /**
     * Writes staged changes synchronously on the calling thread; the boolean that reports success
     * is discarded.
     */
    public static void commit() {
        editor.commit();
    }
    /**
     * Removes every key in the file. Android applies clear() before the puts in the same editor,
     * so values set but not yet committed before this call are still written by this commit.
     */
    public static void delete() {
        editor.clear();
        commit();
    }

    public boolean hasLogined;

    /**
     * Reads only committed values; returns false if the flag was never stored.
     */
    public static boolean isHasLogined() {
        return sharedPreferences.getBoolean("hasLogined", false);
    }
    public static void setHasLogined(boolean flag) {
        editor.putBoolean("hasLogined", flag);
    }

    public String sysName;

    public static String getSysName() {
        return sharedPreferences.getString("sysName", "");
    }

    public static void setSysName(String data) {
        editor.putString("sysName", data);
    }

    public String nickName;

    public static  String getNickName() {
        return sharedPreferences.getString("nickName", "");
    }

    public static void setNickName(String data) {
        editor.putString("nickName", data);
    }

    public String sessionId;

    public static String getSessionId() {
        return sharedPreferences.getString("sessionId", "");
    }

    public static void setSessionId(String data) {
        editor.putString("sessionId", data);
    }

    public String userFlag;

    public static String getUserFlag() {
        return sharedPreferences.getString("userFlag", "");
    }

    public static void setUserFlag(String data) {
        editor.putString("userFlag", data);
    }

    public String picUrl;

    public static String getPicUrl() {
        return sharedPreferences.getString("picUrl", "");
    }

    public static void setPicUrl(String data) {
        editor.putString("picUrl", data);
    }

    public String bak1;

    public static String getBak1() {
        return sharedPreferences.getString("bak1", "");
    }

    public static void setBak1(String data) {
        editor.putString("bak1", data);
    }

    public String bak2;

    public static String getBak2() {
        return sharedPreferences.getString("bak2", "");
    }

    public static void setBak2(String data) {
        editor.putString("bak2", data);
    }

    public String headImgurl;

    public static String getHeadImgurl() {
        return sharedPreferences.getString("headImgurl", "");
    }

    public static void setHeadImgurl(String data) {
        editor.putString("headImgurl", data);
    }

    public String memberType;

    public static String getMemberType() {
        return sharedPreferences.getString("memberType", "");
    }

    public static void setMemberType(String data) {
        editor.putString("memberType", data);
    }

    public String cityCode;

    public static String getCityCode() {
        return sharedPreferences.getString("cityCode", "");
    }

    public static void setCityCode(String data) {
        editor.putString("cityCode", data);
    }

    public String cityName;

    public static String getCityName() {
        return sharedPreferences.getString("cityName", "");
    }

    public static void setCityName(String data) {
        editor.putString("cityName", data);
    }


    public String userId;

    public static String getUserId() {
        return sharedPreferences.getString("userId", "");
    }

    public static void setUserId(String data) {
        editor.putString("userId", data);
    }

    public String mobile;

    public static String getMobile() {
        return sharedPreferences.getString("mobile", "");
    }

    public static void setMobile(String data) {
        editor.putString("mobile", data);
    }

    public String userName;

    public static String getUserName() {
        return sharedPreferences.getString("userName", "");
    }

    public static void setUserName(String data) {
        editor.putString("userName", data);
    }
}
