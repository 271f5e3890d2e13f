package com.raldator.zh.bafenyilib.config;

import android.app.Application;

/**
 * Stand-in for the maker's base library configuration: holds the Application that the app hands
 * in at start-up, for code that reads preferences through getApp().
 */
public class BFYConfig {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
