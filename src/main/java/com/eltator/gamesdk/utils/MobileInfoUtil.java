/*
 * Reads device facts from /proc and /sys text files, ActivityManager, StatFs on the data directory
 * and the display metrics. Every value comes back as text except the core count. File reads fall
 * back to "" on any error.
 */
package com.eltator.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts sent with each request; "" for what cannot be read.
 */
public class MobileInfoUtil {

    /**
     * Returns what follows the first line that starts with prefix, with colons removed and the
     * result trimmed. For example, "MemTotal:  3844560 kB" gives "3844560 kB". With an empty
     * prefix every line matches, so the file's first line comes back. No match, a missing file or
     * a read error gives "".
     */
    private static String readLine(String file, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line.substring(line.indexOf(prefix) + prefix.length()).replace(":", "").trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getRamTotalMemory() {
        return readLine("/proc/meminfo", "MemTotal");
    }

    public static String getRamAvailableMemory(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // availMem is in bytes, printed as a plain decimal number.
        return String.valueOf(info.availMem);
    }

    public static String getCpuHardWare() {
        String hardware = readLine("/proc/cpuinfo", "Hardware");
        // Falls back to Build.HARDWARE when cpuinfo has no Hardware line.
        return hardware.isEmpty() ? Build.HARDWARE : hardware;
    }

    public static String getCpuMaxFrep() {
        // The empty prefix returns the file's first line as written.
        return readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "");
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getRomTotalMemory() {
        // Sizes of the partition that holds the data directory, in bytes.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getTotalBytes());
    }

    public static String getRomAvailableMemory() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(statFs.getAvailableBytes());
    }

    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels, for example "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
