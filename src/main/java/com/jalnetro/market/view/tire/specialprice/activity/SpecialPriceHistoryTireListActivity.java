/*
 * Shows the past special-price tires in a list with a label for the total count. An appendable
 * adapter fetches its own rows, and this activity only decides when they are fetched again.
 * initView creates the adapter and starts the first load, onResume reloads after any pause, and
 * refreshData recreates the adapter if it is missing before reloading. When the list is empty, the
 * swipe container is covered by a fixed hint and image.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.specialprice.adapter.AppendableSpecialPriceTireHistoryListAdapter;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceHistoryTireListController;

@Router("special_price_tire_history_tire_list")
public class SpecialPriceHistoryTireListActivity extends SpecialPriceHistoryTireListController {
    private ListView mListView;

    private TextView totalCountTextView;
    /**
     * Set in onPause and cleared in onResume, so coming back from the background triggers a full
     * reload instead of a redraw.
     */
    private boolean onPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_history_tire_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("往期特价");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        totalCountTextView = (TextView) findViewById(R.id.totalCountTextView);
        mListView = (ListView) findViewById(R.id.lv_tires);
        // adapter is not declared here, so it is inherited from the controller, which can reach
        // the same instance.
        adapter = new AppendableSpecialPriceTireHistoryListAdapter(this);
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
            adapter = new AppendableSpecialPriceTireHistoryListAdapter(this);
            mListView.setAdapter(adapter);
        }
        // After a pause the rows are fetched again; without a pause, rows already loaded are only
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
        // The controller's own refresh runs first, then the list is fetched again.
        super.refreshData();
        if (adapter == null) {
            adapter = new AppendableSpecialPriceTireHistoryListAdapter(this);
            mListView.setAdapter(adapter);
        }
        adapter.refreshData();
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return this.findViewById(R.id.swipe_container);
    }

    @Override
    public void setTotalCount(int count) {
        // Zero or a negative count hides the label; a count of 12, for example, shows "12款商品".
        if (count > 0) {
            totalCountTextView.setVisibility(View.VISIBLE);
            totalCountTextView.setText(count + "款商品");
        } else {
            totalCountTextView.setVisibility(View.GONE);
        }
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
