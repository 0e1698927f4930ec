package com.jalnetro.market.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.StringUtils;

/**
 * <p>
 *
 * 从Push中传过来的路由的Activity
 *
 * <br>
 * <p>
 *
 */
public class PushRouterActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String data = intent.getStringExtra("path");

        // A blank or missing path closes the screen without routing.
        if (StringUtils.isBlank(data)) {
            this.finish();
            return;
        }

        // The prefix check ignores case, so http and https links go through the browser route.
        // jalnetro paths are routed as given, anything else is dropped, and the screen always
        // finishes.
        if (data.toLowerCase().startsWith("http")) {
            Routers.open(this, RouterUtils.getBrowserRouterPath(data));
            this.finish();
            return;
        }

        if (data.toLowerCase().startsWith("jalnetro")) {
            Routers.open(this, data);
            this.finish();
            return;
        }

        this.finish();
    }
}
