/*
 * Lists the car models that fit one tire size, given as three intent extras. onCreate copies the
 * extras into the inherited fields Con1, Con2 and Con3. initView hands the same three values to an
 * appendable adapter that fills the list. The empty-state overrides reuse them for the hint text
 * and name the overscroll layout as the view the empty state stands in for.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.TireAdaptionCarModelInfoController;
import com.jalnetro.market.view.adapter.AppendableTireAdaptionCarModelInfoAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireAdaptionCarModelInfoActivity extends TireAdaptionCarModelInfoController {


    private ListView mListView;
    private View emptyView;
    private OverScrollLayout mOverScrollLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is set, so the fields are already filled when
        // initView builds the adapter from them.
        Con1 = getIntent().getStringExtra("Con2");
        Con2 = getIntent().getStringExtra("Con3");
        Con3 = getIntent().getStringExtra("Con4");
        setContentView(R.layout.activity_tire_adaption_car_model_info);
    }

    @Override
    protected void initView() {
        super.initView();
        mOverScrollLayout = (OverScrollLayout) findViewById(R.id.overscroll);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        mListView.setAdapter(new AppendableTireAdaptionCarModelInfoAdapter(this, Con1, Con2, Con3));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("轮胎规格适配车型");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {onBackPressed();});
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_adaption_search_by_car;
    }

    @Override
    public String getEmptyHintText() {
        // With Con1 "205", Con2 "55" and Con3 "16" the hint reads "205/55R16无适配车型"; a missing
        // extra is null and is printed as "null".
        return Con1 + "/" + Con2 + "R" + Con3 + "无适配车型";
    }


    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

}
