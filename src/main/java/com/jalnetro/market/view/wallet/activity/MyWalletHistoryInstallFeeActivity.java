/*
 * Lists past installation fees with two filters, a status filter (con1) and a time filter (con2),
 * each chosen from a popup shown under the conditions bar. Clicking a filter header calls
 * resetImageArrow, which records conIndex, toggles that header's arrow, and dismisses and nulls
 * any open popup. getPopupWindow then builds a new popup whose adapter depends on conIndex.
 * Picking an item maps the label to a status code or a year and calls loadData(year, status),
 * keeping the other criterion from the controller's nowSelectedYear or nowSelectedStatus.
 * writeDataToPage receives each result and installs a fresh list adapter whose rows open the
 * detail route.
 */
package com.jalnetro.market.view.wallet.activity;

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

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.view.wallet.adapter.MyWalletHistoryInstallFeeConditionAdapter;
import com.jalnetro.market.view.wallet.adapter.MyWalletHistroyInstallFeeAdapter;
import com.jalnetro.market.view.wallet.bean.GsonMyWalletHistroyInstallFeeDataBean;
import com.jalnetro.market.view.wallet.controller.MyWalletHistoryInstallFeeController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

@Router("wallet_history_install_fee")
public class MyWalletHistoryInstallFeeActivity extends MyWalletHistoryInstallFeeController {

    /**
     * After any resetImageArrow call, at most one of these two flags is true, and index 2 clears
     * both.
     */
    private boolean isCon1Open;
    private boolean isCon2Open;
    /**
     * Selects which filter the popup serves: 0 is status, 1 is time, and 2 means close everything.
     */
    private int conIndex;

    private ListView mListView;
    private OverScrollLayout mOverScrollLayout;
    private LinearLayout llConditions;
    private RelativeLayout rl_status_con1, rl_time_con2;
    private TextView tv_status_con1, tv_time_con2;
    private ImageView iv_status_con1, iv_time_con2;

    /**
     * Set by the first filter pick and never cleared, so afterwards empty results show the "筛选无结果"
     * hint.
     */
    private boolean isInSearchMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_histroy_install_fee);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("往期安装费");
        Toolbar toolbar = getActionBarToolbar();

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener((view) -> onBackPressed());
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

        // resetImageArrow has already dismissed and nulled any popup, so getPopupWindow goes on to
        // build a new one before it is shown.
        rl_status_con1.setOnClickListener((s) -> {
            resetImageArrow(0);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, this);
        });
        rl_time_con2.setOnClickListener((s) -> {
            resetImageArrow(1);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, this);
        });
        // Initial load uses year 0 and status "2", the same values the "全部" entries map to below,
        // so no filter is applied.
        loadData(0, "2");
    }

    private void resetImageArrow(int conIndex) {
        // Hides the soft keyboard before the popup state changes.
        closeInput();
        this.conIndex = conIndex;
        if (conIndex == 0) {
            isCon1Open = !isCon1Open;
            isCon2Open = false;
        } else if (conIndex == 1) {
            isCon2Open = !isCon2Open;
            isCon1Open = false;
        } else if (conIndex == 2) {
            isCon1Open = false;
            isCon2Open = false;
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

        //收起点击区域
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /***筛选条件的弹出框*/
    private PopupWindow popupWindow;
    private ListView lvPopWindowCondition;

    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        }
        initPopuptWindow();
    }

    /***初始化popWindow*/
    protected void initPopuptWindow() {
        View inflate = getLayoutInflater().inflate(R.layout.popwindow_my_wallet_histroy_install_fee, null, false);
        // The popup spans the full display width with wrap-content height and is created
        // focusable.
        int width =  getWindow().getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        lvPopWindowCondition = (ListView) inflate.findViewById(R.id.lv_pop_condition);
        // The adapter is built from the current conIndex and the labels currently shown in both
        // headers.
        MyWalletHistoryInstallFeeConditionAdapter adapter = getPopupWindowConditionAdapter(conIndex,
                tv_status_con1.getText().toString(),
                tv_time_con2.getText().toString());
        // With no adapter, both arrows are reset to closed and the list receives a null adapter.
        if (adapter == null) {
            resetImageArrow(2);
        }
        lvPopWindowCondition.setAdapter(adapter);
        lvPopWindowCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (MyWalletHistoryInstallFeeActivity.this.conIndex == 0) {//结算状态筛选
                    String itemValue = null;
                    if (adapter != null) {
                        String item = adapter.getItem(i);

                        // Status labels map to codes: "全部" becomes "2", "已结算" becomes "1", and
                        // "待结算" becomes "0".
                        switch (item) {
                            case "全部":
                                itemValue = "2";
                                break;
                            case "已结算":
                                itemValue = "1";
                                break;
                            case "待结算":
                                itemValue = "0";
                                break;
                        }

                    tv_status_con1.setText(item);
                    // Only the status changes here, and the year already chosen in nowSelectedYear
                    // is kept.
                    loadData(nowSelectedYear, itemValue);
                    }
                    isInSearchMode = true;
                    resetImageArrow(2);
                } else if (MyWalletHistoryInstallFeeActivity.this.conIndex == 1) {//安装时间筛选
                    String monthStr = adapter.getItem(i);
                    tv_time_con2.setText(monthStr);

                    if (monthStr.equals("全部")) {
                        loadData(0, nowSelectedStatus);
                    } else {
                        // A label such as "N年" has "年" removed and is parsed to N, which is passed
                        // in loadData's year position, while "全部" maps to 0.
                        int month = Integer.parseInt(monthStr.replaceAll("年", ""));
                        loadData(month, nowSelectedStatus);
                    }
                    isInSearchMode = true;
                    resetImageArrow(2);
                } else {
                    resetImageArrow(2);
                    return;
                }
            }
        });

        // Touching the popup content closes the popup and resets both arrows. It returns false so
        // the touch is not consumed and can still reach the list.
        inflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    //点击区域再次收回popupwindow.
                    isCon1Open = false;
                    resetImageArrow(2);
                }
                return false;
            }
        });
    }

    @Override
    protected void writeDataToPage(GsonMyWalletHistroyInstallFeeDataBean responseBody) {
        // A new adapter and a new row listener are created for every response, replacing the
        // previous ones.
        final MyWalletHistroyInstallFeeAdapter adapter = new MyWalletHistroyInstallFeeAdapter(this, responseBody);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GsonMyWalletHistroyInstallFeeDataBean.Data item = adapter.getItem(i);
                String year = String.valueOf(item.year);
                String month = String.valueOf(item.month);
                // The row's year, month and amount (formatted to 2 decimals) are passed as strings
                // to build the detail route.
                String installFeeAmount = StringUtils.getFormattedNumberValue(item.installAmount, 2, false);

                Routers.open(MyWalletHistoryInstallFeeActivity.this,
                        RouterUtils.getWalletInstallFeeDetailRouterPath(year, month, installFeeAmount));
            }
        });
    }

    @Override
    public String getEmptyHintText() {
        // The hint differs between a filtered query and the unfiltered first load.
        return isInSearchMode ? "筛选无结果" : "暂无相关明细";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The overscroll container is the view that the empty-state frame handling works on.
        return mOverScrollLayout;
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_histroy_install_fee_empty;
    }
}
