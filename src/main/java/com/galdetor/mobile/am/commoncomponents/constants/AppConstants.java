/*
 * Builds log tags by prefixing the project tag to a class's simple name, cut to at most 50
 * characters.
 */
package com.galdetor.mobile.am.commoncomponents.constants;

public final class AppConstants {
	/**
	 * 项目的TAG常量
	 */
	public static final String TAG = "示例商城_" ;
	/**
	 * 生成日志TAG，超过50个字符时截断
	 */
	public static String makeLogTag(Class<?> cls){
		String tag = TAG + cls.getSimpleName() ;
		if (tag.length() > 50){
			tag = tag.substring(0, 50) ;
		}
		return tag ;
	}
}
