/*
 * Translates dictionary keys into display text using a key-to-text table held by one shared
 * instance. A caller gets the instance with getInstance, stores the table with setDictMap, then
 * passes raw values to getDictShowData. getDictShowData sends each marker-prefixed key through
 * getDictValue, which falls back to the key itself whenever there is no table or no entry.
 */
package com.galdetor.mobile.am.welcomepage.dict;

import android.content.Context;

import java.util.Hashtable;

/**
 * 数据字典-读取工具
 */
public class DictManager {
    /**
     * 字典表取值-标识符
     */
    public static final String IDENTIFIER = "@!@";// 字典标识

    private DictManager(Context ctx) {
        mCtx = ctx;
    }

    private static Context mCtx;

    /**
     * 双校验锁实现单例
     */
    private volatile static DictManager mInstance = null;

    /**
     * Only the first call builds the instance, from the application context of its argument; later
     * calls return that instance and ignore their ctx.
     */
    public static DictManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (DictManager.class) {
                if (mInstance == null) {
                    mInstance = new DictManager(ctx.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 字典表信息 Hashtable
     */
    private Hashtable<String, String> dictMap;

    /**
     * @return the dictMap
     */
    public Hashtable<String, String> getDictMap() {
        return dictMap;
    }

    /**
     * @param dictMap the dictMap to set
     */
    public void setDictMap(Hashtable<String, String> dictMap) {
        // Until a table is set here, every lookup returns its key unchanged.
        this.dictMap = dictMap;
    }

    /**
     * 获取显示-字典对照值-支持集合字符串，以","为分隔符
     */
    public <T> T getDictShowData(T orig) {
        // Non-String values and strings not starting with the marker come back as passed. A marker
        // string is split on commas: "@!@1001,@!@1002" becomes the two looked-up values joined by
        // "/". A part without the marker, as in "@!@1001,abc", makes the whole trimmed string a
        // single key.
        T result = orig;
        if (orig != null && orig instanceof String) {
            String tempOrig = ((String) orig).trim();
            if (tempOrig.startsWith(IDENTIFIER)) {
                String[] splitStr = tempOrig.split("\\,");
                if (splitStr != null) {// 取出内部的字符串
                    StringBuilder strBuilder = new StringBuilder();
                    for (String string : splitStr) {
                        if (string.startsWith(IDENTIFIER)) {
                            String value = getDictValue(string);
                            strBuilder.append(value);
                            strBuilder.append("/");// 以"/"分割
                        } else {
                            String value = getDictValue(tempOrig);
                            result = (T) value;
                            return result;
                        }
                    }
                    // Drops the trailing "/" appended after the last part.
                    int index = strBuilder.lastIndexOf("/");
                    if (index >= 0) {
                        strBuilder.deleteCharAt(index);
                    }
                    result = (T) strBuilder.toString();
                } else {
                    String value = getDictValue(tempOrig);
                    result = (T) value;
                }
            }
        }
        return result;
    }

    /**
     * 获取字典表中存储值，没有对应值时返回key本身
     */
    private String getDictValue(String key) {
        String value = null;
        Hashtable<String, String> table = getDictMap();// 获取字典表
        if (table != null) {
            value = table.get(key);
        }
        // A missing table or missing key yields the key itself, so a non-null key never produces a
        // null result.
        if (value == null) {
            value = key;
        }
        return value;
    }
}
