/*
 * Static readers for the app manifest's meta-data Bundle, fetched through
 * PackageManager.getApplicationInfo with GET_META_DATA, either for the context's own package or
 * for a package named by the caller. Every exception from the lookup is swallowed. Each method
 * therefore returns a fallback instead of throwing: false, null, an empty string or, for ints, a
 * sentinel.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TWHttpUtils {



	public static boolean getBooleanFromMateData(Context context, String name){
		
		final PackageManager packageManager = context.getPackageManager();
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
		} catch (Exception e) {
		}
		// Bundle.getBoolean returns the default false both when the key is missing and when it
		// holds a value that is not a Boolean.
		return null == metaData ? false : metaData.getBoolean(name,false);
	}

	
	public static int getIntFromMateData(Context context, String name){
		
		final PackageManager packageManager = context.getPackageManager();
		// 读取失败时为1000，没有meta-data时为-1
		int value = 1000;
		try {
			Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// There are three outcomes besides a real value. A missing key, or a value that is not
			// an Integer, gives 0. No meta-data block gives -1. A thrown lookup leaves the initial
			// 1000.
			value = null == metaData ? -1 : metaData.getInt(name, 0);
		} catch (Exception e) {
		}
		return value;
	}
	
	/**
	 * Same result rules as the Context version, but the caller supplies the package name and
	 * PackageManager, so another installed package can be read. An unknown package throws
	 * NameNotFoundException, which is caught and gives 1000.
	 */
	public static int getIntFromMateData(String packName,PackageManager packageManager,String name){
		int value = 1000;
		try {
			Bundle metaData = packageManager.getApplicationInfo(packName, PackageManager.GET_META_DATA).metaData;
			value = null == metaData ? -1 : metaData.getInt(name, 0);
		} catch (Exception e) {
		}
		return value;
	}
	
	public static Object getObjectFromMateData(Context context, String name){
		
		final PackageManager packageManager = context.getPackageManager();
		Bundle metaData = null;
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
		} catch (Exception e) {
		}
		// Returns the raw stored object, so its type depends on how the manifest value was written
		// (Integer, Boolean, Float or String).
		return null == metaData ? null : metaData.get(name);
	}
	
	public static String getStringFromMateData(Context context, String name){
		final PackageManager packageManager = context.getPackageManager();
		Bundle metaData = null;
		String str="";
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
		} catch (Exception e) {
		}
		if(null != metaData){
			// getString yields "" when the key is missing or holds a non-String. For example, a
			// numeric manifest value stored as an Integer comes back as "" rather than its digits.
			str += metaData.getString(name,"");
		}
		return str;
	}
}
