/*
 * Runs a step-by-step province, city and district picker in a window with a white, light-icon
 * status bar, a close button and one list. The list's rows and clicks are handed to the presenter.
 * The presenter must exist before initView runs, because the list takes its adapter from it.
 * startSelect is called only after the adapter is set, so the first level fills the list.
 */
package com.jalnetro.market.activity.address.select;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.leaf.library.StatusBarUtil;
import com.jalnetro.market.activity.address.select.presenter.SelectAreaActivityPresenter;
import com.jalnetro.market.activity.address.select.view.SelectAreaActivityView;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.plugins.original.R;

public class SelectAreaActivity extends BaseActivity<SelectAreaActivityPresenter> implements SelectAreaActivityView {
    ImageButton backImageButton;

    ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    public void beforeCreate(@Nullable Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep their
        // default status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 0);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mPresenter = new SelectAreaActivityPresenter(this, getIntent(), savedInstanceState);
        initView();
        mPresenter.startSelect();
    }

    @Override
    public void initView() {
        backImageButton = findViewById(R.id.close_btn);
        // The close button goes through onBackPressed, so it also steps back one level instead of
        // closing when a city or district list is shown.
        backImageButton.setOnClickListener((view) -> onBackPressed());
        listView = findViewById(R.id.lv);
        listView.setAdapter(mPresenter.getAdapter());
        // The clicked row index goes straight to the presenter, which maps it onto the data list
        // of the current level.
        listView.setOnItemClickListener((parent, itemView, position, id) -> mPresenter.onItemClick(position));
    }

    @Override
    public void onBackPressed() {
        // canFinish moves the picker up one level and returns false while a city or district list
        // is shown. Only at the province level does the activity really close.
        if (mPresenter.canFinish()) {
            super.onBackPressed();
        }
    }
}
