/*
 * Read-only detail screen for one store development fund application, taken from the Intent under
 * the key STORE_FUND_APPLY. It fills the title, location, date, status, audit status and score,
 * and shows a memo row whose label and text depend on the status. It also lists the entity's items
 * through StoreFundDetailAdapter. Without an entity, the screen closes at once.
 */
package com.jalnetro.market.view.store.fund.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.store.fund.adapter.StoreFundDetailAdapter;
import com.jalnetro.market.view.store.fund.bean.StoreFundApplyData;

/**
 * 门店发展基金申请详情
 */
@Router("store_fund_detail")
public class StoreFundDetailActivity extends BaseActivity {

    private TextView storeLocationTv;
    private TextView dateTv;
    private TextView statusTv;
    private TextView scoreTv;
    private TextView checkStatusTv;
    private TextView memoTitle;
    private TextView memoTv;
    private ListView listView;

    private StoreFundApplyData storeFundApplyData;
    private StoreFundDetailAdapter storeFundDetailAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_storefund_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();

        storeLocationTv = (TextView) findViewById(R.id.storeLocationTv);
        dateTv = (TextView) findViewById(R.id.dateTv);
        statusTv = (TextView) findViewById(R.id.statusTv);
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        checkStatusTv = (TextView) findViewById(R.id.checkStatusTv);
        memoTitle = (TextView) findViewById(R.id.memoTitle);
        memoTv = (TextView) findViewById(R.id.memoTv);
        listView = (ListView) findViewById(R.id.listView);

        // The views bound above are written by initData, so this call must come last.
        initData();
    }

    private void initData() {
        storeFundApplyData = (StoreFundApplyData) getIntent().getSerializableExtra("STORE_FUND_APPLY");
        if (storeFundApplyData != null) {
            setToolbarTitle(storeFundApplyData.getTitle());

            storeLocationTv.setText(storeFundApplyData.getLocation());
            dateTv.setText(storeFundApplyData.getApplyDate());
            statusTv.setText(storeFundApplyData.getStatusName());
            checkStatusTv.setText(storeFundApplyData.getAuditStatusName());
            // The score is shown with a suffix, so a score of 85 reads "85分".
            scoreTv.setText(storeFundApplyData.getScore() + "分");

            // Status "yes" shows the amount under the fund label, and "no" shows the reject memo
            // under the reason label. Any other value, including null, hides both views, because
            // equals is called on the literal.
            if ("yes".equals(storeFundApplyData.getStatus())) {
                memoTitle.setVisibility(View.VISIBLE);
                memoTv.setVisibility(View.VISIBLE);
                memoTitle.setText("基金：");
                memoTv.setText(storeFundApplyData.getAmount());
            } else if ("no".equals(storeFundApplyData.getStatus())){
                memoTitle.setVisibility(View.VISIBLE);
                memoTv.setVisibility(View.VISIBLE);
                memoTitle.setText("原因：");
                memoTv.setText(storeFundApplyData.getRejectMemo());
            } else {
                memoTitle.setVisibility(View.GONE);
                memoTv.setVisibility(View.GONE);
            }

            storeFundDetailAdapter = new StoreFundDetailAdapter(this, storeFundApplyData.getList());
            listView.setAdapter(storeFundDetailAdapter);
        } else {
            // When no entity was passed, the screen leaves at once instead of showing empty
            // fields.
            super.onBackPressed();
        }
    }


}
