/*
 * Lists expired special-price tires and lets the user delete one after confirming in a dialog. As
 * with the history list, an appendable adapter fetches its own rows. The list is fetched again
 * after a pause, and refreshData recreates the adapter if it is missing. A deletion sends a
 * request whose URL ends with the tire id and removes the row from the adapter straight away,
 * without waiting for the response.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.tire.specialprice.adapter.AppendableSpecialPriceTireExpiredListAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;

@Router("special_price_tire_expired_list")
public class SpecialPriceTireExpiredListActivity extends BaseContainEmptyViewActivity {

    private ListView mListView;
    /**
     * Declared here as a concrete adapter type so that deleteItem can be called on it.
     */
    private AppendableSpecialPriceTireExpiredListAdapter adapter;
    /**
     * Set in onPause and cleared in onResume, so a return from the background reloads the list
     * instead of only redrawing it.
     */
    private boolean onPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_expired_tire_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("已失效");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.lv_tires);
        adapter = new AppendableSpecialPriceTireExpiredListAdapter(this);
        mListView.setAdapter(adapter);
        adapter.refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated if null, because both branches below call into the adapter.
        if (adapter == null) {
            adapter = new AppendableSpecialPriceTireExpiredListAdapter(this);
            mListView.setAdapter(adapter);
        }
        // After a pause the rows are fetched again; otherwise rows already loaded are only
        // redrawn, and an empty adapter is left untouched.
        if (onPaused) {
            onPaused = false;
            adapter.refreshData();
        } else if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshData() {
        // The base class's refresh runs first, then the list is fetched again.
        super.refreshData();
        if (adapter == null) {
            adapter = new AppendableSpecialPriceTireExpiredListAdapter(this);
            mListView.setAdapter(adapter);
        }
        adapter.refreshData();
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return this.findViewById(R.id.swipe_container);
    }

    /**
     * The dialog closes on an outside tap, on back, or on either button; only the positive button
     * deletes the item.
     */
    public void showDeleteDialog(GsonUniversalSpecialPriceTireItemInfoBean item) {
        new IosThemeDialog(this).cancelOutside(true).cancelable(true)
                .titleNeedShow(true).titleString("确认删除该轮胎")
                .contentNeedShow(false)
                .positiveNeedShow(true).positiveString("确认")
                .negativeNeedShow(true).negativeString("取消")
                .autoDismissWhenNegativePress(true)
                .autoDismissWhenPositivePress(true)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        doDeleteTire(item);
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                    }
                })
                .build().show();
    }

    protected void doDeleteTire(GsonUniversalSpecialPriceTireItemInfoBean item) {
        // The request URL is the delete endpoint with the item id appended. Both the response
        // listener and the error listener are empty, so nothing on this screen reacts to the
        // result.
        GsonRequest<BaseGsonFormat> gr = new GsonRequest<>(
            URLInterface.Companion.getNATIVE_API_SPECIAL_PRICE_EXPIRED_DELETE_LIST() + item.id,
            null,
            BaseGsonFormat.class,
            response -> {
            },
            error -> {

            });
        this.addRequestToRequestQueue(gr);
        // The row is removed locally right after the request is queued, so the list changes at
        // once whatever the server later answers.
        if (adapter == null) {
            return;
        }
        adapter.deleteItem(item);
    }

    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }
}
