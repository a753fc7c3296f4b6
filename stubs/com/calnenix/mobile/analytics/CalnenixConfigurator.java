package com.calnenix.mobile.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the analytics SDK's configurator (the collection server can't be had). It only
 * remembers the application and whether configuration ran, so the collector can be used after it.
 */
public class CalnenixConfigurator {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static void ConfigureDC(Context context) {
        if (application == null && context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
        }
        CalnenixDataCollector.getInstance().setConfigured(true);
    }
}
