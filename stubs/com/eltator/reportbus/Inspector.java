/*
 * Part of the analytics bus stand-in (outside code that cannot be had): the application the bus
 * was started with.
 */
package com.eltator.reportbus;

import android.app.Application;

public final class Inspector {
    private static final Inspector inspector = new Inspector();
    private Application application;

    public static Inspector getInspector() {
        return inspector;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
