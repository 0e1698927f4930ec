/*
 * Abstract activity base for the tire patch list screens, holding the list adapter and the month
 * settlement info shared with subclasses. loadMonthList fetches the month info, and
 * onSaveInstanceState keeps it so that onCreate can restore it when the activity is recreated. The
 * options menu opens the patch rule page in the browser route. Subclasses must implement
 * setPointInfo to show point totals.
 */
package com.jalnetro.market.view.tire.patch.list.controller;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.patch.list.adapter.AppendableTirePatchListAdapter;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchListMonthInfoBean;

/**
 * 贴胎皮申报控制器
 */

public abstract class TirePatchListController extends BaseContainEmptyViewActivity {
    public static final String PARAM_DATE = "date";
    public static final String PARAM_CODE_STATUS = "codeStatus";
    /**
     * Created and used by subclasses; this class only declares it.
     */
    protected AppendableTirePatchListAdapter mAppendableTirePatchListAdapter;
    /**
     * May be null until a restore or a successful loadMonthList fills it.
     */
    protected GsonTirePatchListMonthInfoBean mGsonTirePatchListMonthInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity has saved state; the key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            mGsonTirePatchListMonthInfoBean = (GsonTirePatchListMonthInfoBean) savedInstanceState.getSerializable(GsonTirePatchListMonthInfoBean.class.getSimpleName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keyed by the bean's simple class name; a null field is saved as null too.
        outState.putSerializable(GsonTirePatchListMonthInfoBean.class.getSimpleName(), mGsonTirePatchListMonthInfoBean);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tire_patch_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_patch_rule:
                // Routes the rule page URL through the browser route rather than opening it
                // directly.
                Routers.open(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSITE_URL_TIRE_PATCH_RULE_PAGE()));
                break;
            default:
                break;
        }
        // The super result is returned for every item, including the handled rule item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends no request parameters. A reply replaces the field only when it passes the validity
     * check and has at least one month. An empty list leaves the earlier value in place, and
     * errors are ignored.
     */
    protected void loadMonthList() {
        addRequestToRequestQueue(
                new GsonRequest<GsonTirePatchListMonthInfoBean>(
                        URLInterface.Companion.getNATIVE_API_TIRE_PATCH_LIST_MONTH_SETTLE_STATUS(),
                        null,
                        GsonTirePatchListMonthInfoBean.class,
                        r -> {
                            if (FunctionUtils.isGsonDataVaild(r, TirePatchListController.this)) {
                                if (r.data != null && r.data.size() > 0)
                                    mGsonTirePatchListMonthInfoBean = r;
                            }
                        }, e -> {
                }
                ));
    }


    /**
     * Receives the three point totals, in this argument order, for the subclass to display.
     */
    public abstract void setPointInfo(int futurePoint, int leftPoint, int waitSettlePoint);
}
