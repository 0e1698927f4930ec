/*
 * Shows wallet income and expense entries for one of two page types, read from the launching
 * intent. The page type picks the toolbar title and is handed to the appendable adapter. The
 * adapter loads rows when refreshData runs its refresh after the controller's.
 */
package com.jalnetro.market.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.MyWalletBalanceDetailController;
import com.jalnetro.market.view.adapter.AppendableMyWalletBalanceDetailListViewAdapter;

public class MyWalletBalanceDetailActivity extends MyWalletBalanceDetailController {

    private int _PAGE_TYPE;
    private ListView balanceDetaiiListView;
    private AppendableMyWalletBalanceDetailListViewAdapter mMyWalletBalanceDetailListViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_balance_detail);
        // The type defaults to 1 when the extra is absent. Because the key is a string resource,
        // senders must use the same resource. Values other than 1 or 2 leave the title unset in
        // onPostCreate.
        _PAGE_TYPE = getIntent().getIntExtra(getResources().getString(R.string._intent_key_page_type), 1);
    }

    @Override
    protected void initView() {
        super.initView();

        balanceDetaiiListView = (ListView) findViewById(R.id.balance_detail_lv);
        // No divider is drawn above footer views of this list.
        balanceDetaiiListView.setFooterDividersEnabled(false);
        // The activity is passed twice, once as the context and once as a second argument whose
        // role the adapter's constructor defines; the page type decides which entries it shows.
        mMyWalletBalanceDetailListViewAdapter = new AppendableMyWalletBalanceDetailListViewAdapter(this,
                this, _PAGE_TYPE);
        balanceDetaiiListView.setAdapter(mMyWalletBalanceDetailListViewAdapter);

        refreshData();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        LogUtils.e("REFRESH");
        // Runs after the controller's refresh, and each refresh is logged at error level.
        mMyWalletBalanceDetailListViewAdapter.refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        switch (_PAGE_TYPE) {
            case 1:
                setToolbarTitle("安装收支明细");
                break;
            case 2:
                setToolbarTitle("采购收支明细");
                break;
            default:
                break;
        }
        Toolbar mToolBar = getActionBarToolbar();
        mToolBar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_black_36dp);
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

}
