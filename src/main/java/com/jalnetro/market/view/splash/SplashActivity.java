/*
 * Launcher screen that sets the launcher theme before the inherited onCreate runs the update
 * check, then shows the splash layout.
 */
package com.jalnetro.market.view.splash;

import android.os.Bundle;

import com.jalnetro.market.R;
import com.jalnetro.market.view.splash.controller.SplashController;

public class SplashActivity extends SplashController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Launcher);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
