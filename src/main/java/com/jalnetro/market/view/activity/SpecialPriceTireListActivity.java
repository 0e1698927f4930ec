package com.jalnetro.market.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;

/**
 * <p>
 *
 * 用于过渡性的界面，如主页的进入销售轮胎等功能性的。
 *
 * <br>
 * <p>
 */
public class SpecialPriceTireListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 转发到特价轮胎列表页面。
        Routers.open(SpecialPriceTireListActivity.this, RouterUtils.getSpecialPriceTireListRouterPath());
        // Finishing right after routing keeps this pass-through screen off the back stack, so Back
        // skips it.
        SpecialPriceTireListActivity.this.finish();
    }
}
