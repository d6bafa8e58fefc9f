/*
 * Part of the analytics bus stand-in (outside code that cannot be had): device facts, read with
 * the SDK's own helpers.
 */
package com.eltator.reportbus;

import android.content.Context;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SystemUtil;

public final class DeviceParam {
    private static Context context() {
        return Inspector.getInspector().getApplication();
    }

    public static String getOs() {
        return "android";
    }

    public static String getAppVersionName() {
        return CommonFunctionUtils.getVersionName(context());
    }

    public static String getAppVersionCode() {
        return String.valueOf(CommonFunctionUtils.getVersionCode(context()));
    }

    public static String getDeviceBrand() {
        return SystemUtil.getDeviceBrand();
    }

    public static String getDeviceModel() {
        return SystemUtil.getSystemModel();
    }

    public static String getSystemVersion() {
        return SystemUtil.getSystemVersion();
    }

    public static String getNetWordType() {
        return String.valueOf(SystemUtil.getNetwordType(context()));
    }

    public static String getMemoy() {
        return MobileInfoUtil.getRamTotalMemory();
    }

    public static String getCpuHardWare() {
        return MobileInfoUtil.getCpuHardWare();
    }

    public static int getCpuCount() {
        return MobileInfoUtil.getCpuCores();
    }

    public static String getCpuMaxFrequency() {
        return MobileInfoUtil.getCpuMaxFrep();
    }

    public static String getDiskSize() {
        return MobileInfoUtil.getRomTotalMemory();
    }

    public static String getRemainDiskSize() {
        return MobileInfoUtil.getRomAvailableMemory();
    }

    public static String getResolution() {
        return MobileInfoUtil.getScreenResolution(context());
    }
}
