/*
 * Initializes the BFY library config and the LitePal database when the application process starts.
 */
package com.vr9.cv62.tvl;

import android.app.Application;

import com.raldator.zh.bafenyilib.config.BFYConfig;

import org.litepal.LitePal;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BFYConfig.init(this);
        LitePal.initialize(this);
    }
}
