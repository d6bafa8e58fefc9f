/*
 * install chains a default uncaught-exception handler. That handler writes the stack trace to a
 * file in the app's files directory and stamps ERRORLOGTIME in the preferences.
 * getCrashHandlerInfo reads the file back and delCrashHandlerInfo removes it.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The last crash's stack trace, kept in a file until it has been uploaded.
 */
public class TwCrashHandlerInfoUtils {
    private static final String FILE_NAME = "eltator_crash.log";

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * Installs a handler that saves an uncaught exception and its time, then hands it on.
     */
    public static void install(final Context context) {
        // The handler that was present before install is captured so it still runs after the save;
        // without this, any earlier handler would be skipped.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // Saved first, while the process is still alive, because the earlier handler may end
            // it.
            saveCrashHandlerInfo(context, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void saveCrashHandlerInfo(Context context, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        // The stream overwrites rather than appends, so only the newest trace survives.
        try (FileOutputStream out = new FileOutputStream(file(context))) {
            out.write(writer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            TwLogUtils.e(e.getMessage());
        }
        // Stored as seconds since the epoch, as a string, even when writing the file failed.
        SPUtils.put(context, "ERRORLOGTIME", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static String getCrashHandlerInfo(Context context) {
        File file = file(context);
        try {
            // A missing file and a read error both give "".
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static void delCrashHandlerInfo(Context context) {
        // The delete result is ignored, so a missing file is not an error.
        file(context).delete();
    }
}
