package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.gamesdk.log.Log;

/**
 * All typed getters go through getObjectFromMateData, which returns text. They parse that text
 * afterwards, so a parse error surfaces here and not in the lookup.
 */
public class GetMateDataUtils {
	/**
	 * 获取布尔类型从mate data
	 * @param context 上下文
	 * @param name 名称
	 * @param defaultVal 默认值
	 * @return boolean
	 */
	public static boolean getBooleanFromMateData(Context context, String name, Object defaultVal) {

		// Gives true only for "true" in any letter case. Any other text, or null, gives false.
		return Boolean.valueOf(getObjectFromMateData(context, name, defaultVal));
	}

	/**
	 * 获取浮点类型从mate data
	 * @param context 上下文
	 * @param name 名称
	 * @param defaultVal 默认值
	 * @return float
	 */
	public static float getFloatFromMateData(Context context, String name, Object defaultVal) {

		// A meta-data int 3 comes back as "3" and parses to 3.0f. A null result throws
		// NullPointerException, and non-numeric text throws NumberFormatException.
		return Float.valueOf(getObjectFromMateData(context, name, defaultVal));
	}

	/**
	 * 获取int类型从mate data
	 * @param context 上下文
	 * @param name 名称
	 * @param defaultVal 默认值
	 * @return int
	 */
	public static int getIntFromMateData(Context context, String name, Object defaultVal) {

		// Throws NumberFormatException on null or non-integer text, for example when the key is
		// absent and defaultVal has an unsupported type.
		return Integer.valueOf(getObjectFromMateData(context, name, defaultVal));
	}

	/**
	 * 获取long类型从mate data
	 * @param context 上下文
	 * @param name 名称
	 * @param defaultVal 默认值
	 * @return long
	 */
	public static long getLongFromMateData(Context context, String name, Object defaultVal) {

		return Long.valueOf(getObjectFromMateData(context, name, defaultVal));
	}

	/**
	 * 获取字符串类型从mate data
	 * @param context 上下文
	 * @param name 名称
	 * @param defaultVal 默认值
	 * @return String
	 */
	public static String getObjectFromMateData(Context context, String name, Object defaultVal) {
		PackageManager packageManager = context.getPackageManager();
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}

			// A key with a non-null value wins over defaultVal. Any exception from the lookup is
			// ignored and falls through to the default.
			if(metaData != null && metaData.get(name) != null) {
				Log.i("eltator", "metaData != null , key is " + name + " value is " + metaData.get(name));
				return String.valueOf(metaData.get(name));
			}
		} catch (Exception e) {
		}

		// Only String, Integer, Boolean, Float and Long defaults become text. Any other type,
		// including null, returns null.
		if (defaultVal instanceof String) {
			String temp = (String) defaultVal;
			if (TextUtils.isEmpty(temp)) {
				return "";
			}
			return temp;
		} else if (defaultVal instanceof Integer) {
			return String.valueOf(defaultVal);
		} else if (defaultVal instanceof Boolean) {
			return String.valueOf(defaultVal);
		} else if (defaultVal instanceof Float) {
			return String.valueOf(defaultVal);
		} else if (defaultVal instanceof Long) {
			return String.valueOf(defaultVal);
		}
		return null;
	}

	/**
	 * 获取字符串类型从mate data
	 * @param context 上下文
	 * @param name 名称
	 * @param defaultVal 默认值
	 * @return String
	 */
	public static String getStringFromMateData(Context context, String name, Object defaultVal) {

		return getObjectFromMateData(context, name, defaultVal);

	}


}
