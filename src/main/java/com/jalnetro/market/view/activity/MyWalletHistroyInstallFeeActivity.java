/*
 * Lists past monthly installation-fee records with two dropdown filters, settlement status and
 * year, each shown as a full-width popup list under the filter bar. Tapping a filter header goes
 * through resetImageArrow, which flips that header's arrow and drops any open popup, and then
 * initPopuptWindow builds a fresh popup whose choice becomes the arguments for the inherited
 * loadData. Results come back through writeDataToPage, which fills the list. Tapping a row opens
 * the detail screen with that row's amount, year and month.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletHistroyInstallFeeDataBean;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.view.wallet.controller.MyWalletHistoryInstallFeeController;
import com.jalnetro.market.view.adapter.MyWalletHistroyInstallFeeAdapter;
import com.jalnetro.market.view.adapter.MyWalletHistroyInstallFeeConditionAdapter;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class MyWalletHistroyInstallFeeActivity extends MyWalletHistoryInstallFeeController{


    private LinearLayout llConditions;
    private PopupWindow popupWindow;
    private TextView tv_status_con1;
    private TextView tv_time_con2;
    private ImageView iv_status_con1;
    private ImageView iv_time_con2;
    private ListView lvPopWindowCondition;
    private ListView mListView;
    /**
     * Which filter the popup belongs to: 0 is status, 1 is year and 2 is none. resetImageArrow
     * sets it, and it is read when a popup item is tapped.
     */
    private int conIndex;
    private RelativeLayout rl_status_con1;
    private RelativeLayout rl_time_con2;
    /**
     * These flags drive the arrow icons; after resetImageArrow at most one of them is true.
     */
    private boolean isCon2Open;
    private boolean isCon1Open;
    private OverScrollLayout mOverScrollLayout;
    /**
     * Set once any filter choice is made and never cleared here; it only changes the hint text
     * shown for an empty list.
     */
    private boolean isInSearchMode;//是否处于筛选模式中

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wallet_histroy_install_fee);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("往期安装费");

        final Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyWalletHistroyInstallFeeActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {

        super.initView();

        mOverScrollLayout = (OverScrollLayout) findViewById(R.id.overscroll);
        mListView = (ListView) findViewById(R.id.lv_info);
        llConditions = (LinearLayout) findViewById(R.id.ll_conditons);
        rl_status_con1 = (RelativeLayout) findViewById(R.id.rl_status_con1);
        rl_time_con2 = (RelativeLayout) findViewById(R.id.rl_time_con2);
        tv_status_con1 = (TextView) findViewById(R.id.tv_status_con1);
        tv_time_con2 = (TextView) findViewById(R.id.tv_time_con2);
        iv_status_con1 = (ImageView) findViewById(R.id.iv_status_con1);
        iv_time_con2 = (ImageView) findViewById(R.id.iv_time_con2);


        rl_status_con1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // resetImageArrow has just set popupWindow to null, so getPopupWindow always
                // builds a new popup at this point, using the current header labels.
                resetImageArrow(0);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, MyWalletHistroyInstallFeeActivity.this);
            }
        });

        rl_time_con2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetImageArrow(1);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, MyWalletHistroyInstallFeeActivity.this);
            }
        });

        //初始化数据
        loadData(0, "2");
    }

    /**
     * Records the active filter and toggles its open flag while closing the other; pos 2 closes
     * both. The arrows are redrawn from the flags, and any popup is dismissed and cleared so that
     * the next getPopupWindow call rebuilds it.
     */
    private void resetImageArrow(int pos) {
        closeInput();
        this.conIndex = pos;

        if (pos == 0) {
            this.isCon1Open = !this.isCon1Open;
            this.isCon2Open = false;

        } else if (pos == 1) {
            this.isCon2Open = !this.isCon2Open;
            this.isCon1Open = false;
        } else if (pos == 2) {
            this.isCon1Open = false;
            this.isCon2Open = false;
        }

        if (isCon1Open) {
            iv_status_con1.setImageResource(R.drawable.ic_my_wallet_histroy_install_fee_zhankai);
        } else {
            iv_status_con1.setImageResource(R.drawable.ic_my_wallet_histroy_install_fee_xiala);
        }

        if (isCon2Open) {
            iv_time_con2.setImageResource(R.drawable.ic_my_wallet_histroy_install_fee_zhankai);
        } else {
            iv_time_con2.setImageResource(R.drawable.ic_my_wallet_histroy_install_fee_xiala);
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void getPopupWindow() {
        //如果已经存在了，就直接关闭，否则创建
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    protected void initPopuptWindow() {

        View popupWindow_view = getLayoutInflater().inflate(R.layout.popwindow_my_wallet_histroy_install_fee, null, false);
        // The popup spans the display width, wraps its height and is focusable (the last
        // argument), so it takes touch and key input while shown.
        popupWindow = new PopupWindow(popupWindow_view, getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvPopWindowCondition = (ListView) popupWindow_view.findViewById(R.id.lv_pop_condition);

        // The adapter's content depends on conIndex and on the labels currently shown in both
        // headers.
        final MyWalletHistroyInstallFeeConditionAdapter adapter = getPopupWindowConditionAdapter(conIndex,tv_status_con1.getText().toString(),tv_time_con2.getText().toString());
        if (adapter == null) {
            resetImageArrow(2);
        }
        lvPopWindowCondition.setAdapter(adapter);
        lvPopWindowCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (conIndex == 0) {
                    String statusToLoad = null;
                    if (adapter != null) {
                        String status = (String)adapter.getItem(position);
                        int statusCode = -1;
                        // Maps the chosen label to the status code passed to loadData: 全部 (all) to
                        // "2", 待结算 (pending) to "0" and 已结算 (settled) to "1". The year already in
                        // nowSelectedYear is kept, and the header shows the chosen label.
                        switch (status){
                            case "全部":
                                statusCode = 0;
                                break;
                            case "待结算":
                                statusCode = 1;
                                break;
                            case "已结算":
                                statusCode = 2;
                                break;
                        }
                        switch (statusCode){
                            case 0://全部
                                statusToLoad = "2";
                                break;
                            case 1://待结算
                                statusToLoad = "0";
                                break;
                            case 2://已结算
                                statusToLoad = "1";
                                break;
                        }
                        tv_status_con1.setText(status);
                        loadData(nowSelectedYear,statusToLoad);
                    }
                    // Marks filtering as active so an empty result shows the no-match hint, then
                    // closes both arrows and the popup.
                    isInSearchMode = true;
                    resetImageArrow(2);

                } else if (conIndex == 1) {

                    assert adapter != null;
                    String year = (String)adapter.getItem(position);
                    tv_time_con2.setText(year);

                    // Year 0 means all years, as in the initial loadData(0, "2") call in initView.
                    // Otherwise the 年 suffix is stripped and the rest parsed; for example, "2019年"
                    // loads 2019 and keeps nowSelectedStatus.
                    if (year.equals("全部")) {
                        loadData(0, nowSelectedStatus);
                    } else {
                        //解析字符串，转化为int
                        int yearInt = Integer.parseInt(year.replaceAll("年",""));
                        loadData(yearInt,nowSelectedStatus);
                    }

                    isInSearchMode = true;
                    resetImageArrow(2);

                } else {
                    resetImageArrow(2);
                }

            }
        });

        //弹出popupWindow，屏幕点击，关闭popupWindow，并且恢复箭头方向
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the popup's root while it is showing resets both arrows
                // and dismisses the popup. Returning false lets the touch continue through normal
                // handling.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        isCon1Open = false;
                        resetImageArrow(2);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void writeDataToPage(final GsonMyWalletHistroyInstallFeeDataBean json) {
        // A new adapter is built for each result, which replaces the previous list contents.
        final MyWalletHistroyInstallFeeAdapter adapter = new MyWalletHistroyInstallFeeAdapter(MyWalletHistroyInstallFeeActivity.this,json);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GsonMyWalletHistroyInstallFeeDataBean.Data item = adapter.getItem(i);
                Intent mIntent = new Intent();
                mIntent.setClass(MyWalletHistroyInstallFeeActivity.this, MyWalletInstallFeeDetailActivity.class);
                // The detail screen gets the amount formatted by
                // StringUtils.getFormattedNumberValue with arguments 2 and false, plus the year
                // and month as strings.
                mIntent.putExtra("count", StringUtils.getFormattedNumberValue(item.installAmount,2,false));
                mIntent.putExtra("year", String.valueOf(item.year));
                mIntent.putExtra("month", String.valueOf(item.month));
                startActivity(mIntent);
            }
        });
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_histroy_install_fee_empty;
    }
    @Override
    public String getEmptyHintText() {
        // Tells an empty filtered result apart from having no records at all.
        return isInSearchMode ? "筛选无结果" : "暂无相关明细";
    }
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
