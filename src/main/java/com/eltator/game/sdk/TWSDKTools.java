/*
 * Holds small static helpers: a blank-text test and the read of a channel name from an empty
 * marker entry in the installed APK.
 */
package com.eltator.game.sdk;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TWSDKTools {

    /**
     * Text made only of spaces counts as empty, as null does.
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The channel written into the installed APK as an empty entry META-INF/&lt;prefix&gt;&lt;n&gt;;
     * null when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        // Returns null before opening anything when there is no context, application info or APK
        // path.
        if (context == null || context.getApplicationInfo() == null || context.getApplicationInfo().sourceDir == null) {
            return null;
        }
        String start = "META-INF/" + prefix;
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first entry in zip order that matches wins, and the text after the prefix is
                // returned: for the prefix "ch_", an entry "META-INF/ch_1001" gives "1001", and a
                // bare "META-INF/ch_" gives an empty string.
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // An APK that cannot be opened or read is logged and treated as having no channel.
            android.util.Log.w("eltator", "getLogicChannel: " + e.getMessage());
        }
        return null;
    }
}
