/*
 * Holds the Application given to init; getContext returns null before init runs.
 */
package com.eltator.gamesdk.utils;

import android.app.Application;

public class ContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }
}
