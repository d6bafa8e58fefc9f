/*
 * Supplies the fixed game and device fields that ReportBus attaches to its reports. The map is
 * built on the first getGameParams call and cached in this instance. Values come from TwBaseInfo
 * statics, channel and signature helpers that read the Application held by Inspector, and
 * DeviceParam lookups.
 */
package com.eltator.logreport.sdk;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.IGameParam;
import com.eltator.reportbus.Inspector;

import java.util.HashMap;

public class GameParam implements IGameParam {
    /**
     * Null until the first call. Later calls return the same map, so later changes to TwBaseInfo
     * are not reflected and edits by callers stay in it.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        if (gameParams != null) {
            return gameParams;
        }
        // HashMap accepts null values, so a getter that returns null is stored as a null entry.
        gameParams = new HashMap<>();
        gameParams.put("appid", TwBaseInfo.gAppId);
        gameParams.put("app_key", TwBaseInfo.gAppKey);
        // The version fields are literals in this class; they are not read from build settings.
        gameParams.put("kdVersion", "1.6.1");
        gameParams.put("sdkversion", "1.6.1");
        gameParams.put("sdkVersionCode", String.valueOf(161));
        gameParams.put("mtype", TwBaseInfo.gChannelId);
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(Inspector.getInspector().getApplication()));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(Inspector.getInspector().getApplication()));
        gameParams.put("signatureMD5", GetSingInfoUtils.signatureMD5(Inspector.getInspector().getApplication()));
        gameParams.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(Inspector.getInspector().getApplication()));
        gameParams.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(Inspector.getInspector().getApplication()));
        gameParams.put("os", DeviceParam.getOs());
        // The version name is read once and stored under both the version and appVersion keys.
        String appVersionName = DeviceParam.getAppVersionName();
        gameParams.put("version", appVersionName);
        gameParams.put("appVersion", appVersionName);
        gameParams.put("appVersionCode", DeviceParam.getAppVersionCode());
        gameParams.put("devicebrand", DeviceParam.getDeviceBrand());
        gameParams.put("model", DeviceParam.getDeviceModel());
        gameParams.put("systemversion", DeviceParam.getSystemVersion());
        gameParams.put("mnos", DeviceParam.getNetWordType());
        gameParams.put("uuid", Util.getDeviceParams(Inspector.getInspector().getApplication()));
        gameParams.put("memory", DeviceParam.getMemoy());
        gameParams.put("cpu_name", DeviceParam.getCpuHardWare());
        // Converted to a String because the map holds only strings.
        gameParams.put("cpu_count", String.valueOf(DeviceParam.getCpuCount()));
        gameParams.put("cpu_max_frequency", DeviceParam.getCpuMaxFrequency());
        gameParams.put("disk_size", DeviceParam.getDiskSize());
        gameParams.put("remain_disk_size", DeviceParam.getRemainDiskSize());
        gameParams.put("resolution", DeviceParam.getResolution());
        gameParams.put("mac", SafeLibUtil.getMacAddress(Inspector.getInspector().getApplication()));
        return gameParams;
    }
}
