/*
 * Shows the store's fund application records for one year and sends the user on to apply or to see
 * one record. On each resume it sets the year label to the current year and calls loadData.
 * writeDataToPage then binds the rows through a new StoreFundListAdapter. Tapping the year bar
 * opens a popup of year options, and picking one reloads the list. Tapping a row or the apply
 * action fetches one application, then opens the apply or the detail screen based on its id and
 * status. The fields isCon2Open, conIndex and popupWindow hold the popup state that the click
 * handlers share.
 */
package com.jalnetro.market.view.store.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DateUtil;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.store.fund.adapter.StoreFundListAdapter;
import com.jalnetro.market.view.store.fund.adapter.StoreFundListConditionAdapter;
import com.jalnetro.market.view.store.fund.bean.GsonStoreFundApplyEntity;
import com.jalnetro.market.view.store.fund.bean.StoreFundApplyData;
import com.jalnetro.market.view.store.fund.bean.StoreFundListData;
import com.jalnetro.market.view.store.fund.controller.StoreFundListController;

import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

@Router("store_fund_list")
public class StoreFundListActivity extends StoreFundListController {

    private ListView mListView;
    private OverScrollLayout mOverScrollLayout;

    /**
     * Current year followed by the 年 suffix, rebuilt on every resume and used as the initial label
     * and load argument.
     */
    private String defaultYear;
    private ImageView iv_time_con2;
    private TextView tv_time_con2;
    private RelativeLayout rl_time_con2;

    /**
     * Whether the year arrow shows its expanded icon; resetImageArrow(1) flips it and
     * resetImageArrow(2) clears it.
     */
    private boolean isCon2Open;
    /**
     * Last argument passed to resetImageArrow; a popup row click changes the year only while this
     * is 1.
     */
    private int conIndex;
    private ListView lvPopWindowCondition;
    /**
     * Null whenever no popup exists; resetImageArrow dismisses and clears it, and initPopuptWindow
     * builds a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Replaced by writeDataToPage on each load; row clicks read their item from this field, so it
     * must be the adapter currently on mListView.
     */
    private StoreFundListAdapter storeFundListAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks its views up by id in this layout, so the layout has to be set before
        // those lookups run.
        setContentView(R.layout.activity_my_storefund_list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("门店发展基金申请");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The arrow icon acts as back navigation.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the apply or detail screen, so a year
        // picked in the popup is replaced by the current year and the list reloads.
        defaultYear = DateUtil.getCurrentYear() + "年";
        tv_time_con2.setText(defaultYear);
        loadData(defaultYear);
    }

    @Override
    protected void initView() {
        super.initView();
        mOverScrollLayout = findViewById(R.id.overscroll);
        mListView = findViewById(R.id.lv_info);
        rl_time_con2 = (RelativeLayout) findViewById(R.id.rl_time_con2);
        tv_time_con2 = (TextView) findViewById(R.id.tv_time_con2);
        iv_time_con2 = (ImageView) findViewById(R.id.iv_time_con2);

        // Each tap updates the arrow and discards any popup, then builds a new popup and shows it
        // anchored to the year bar.
        rl_time_con2.setOnClickListener(view -> {
            resetImageArrow(1);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, rl_time_con2, this);
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored cookie the user goes to login and no record is requested.
                if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
                    FunctionUtils.JumpToLogin(StoreFundListActivity.this);
                } else {
                    // The row's id is the only input the detail request needs.
                    StoreFundListData listData = storeFundListAdapter.getItem(position);
                    if (listData != null) {
                        requestData(listData.getId());

                    }
                }
            }
        });

    }


    /**
     * Requests one application by id and opens a screen for it. Status unrated opens
     * StoreFundApplyActivity and any other status opens StoreFundDetailActivity; both get the data
     * under the STORE_FUND_APPLY extra.
     */
    public void requestData(String id) {
        // The id is appended straight onto the detail endpoint path.
        String currCheckedOutMonthUrl = URLInterface.Companion.getSTORE_FUND_DETAIL_POST() + id;
        addRequestToRequestQueue(new GsonRequest<GsonStoreFundApplyEntity>(currCheckedOutMonthUrl, null, GsonStoreFundApplyEntity.class, storeFundApplyEntity -> {
            if (FunctionUtils.isGsonDataVaild(storeFundApplyEntity, this)) {
                // A response that fails isGsonDataVaild or has no data opens nothing.
                if (storeFundApplyEntity == null || storeFundApplyEntity.data == null) {
                    return;
                }
                // The cookie is checked again when the response arrives; without one the user goes
                // to login instead of the next screen.
                if (!StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
                    StoreFundApplyData applyData = storeFundApplyEntity.data;
                    if ("unrated".equals(applyData.getStatus())) {
                        Intent intent = new Intent(StoreFundListActivity.this, StoreFundApplyActivity.class);
                        intent.putExtra("STORE_FUND_APPLY", applyData);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StoreFundListActivity.this, StoreFundDetailActivity.class);
                        intent.putExtra("STORE_FUND_APPLY", applyData);
                        startActivity(intent);
                    }
                } else {
                    FunctionUtils.JumpToLogin(this);
                }
            }
        }, volleyError -> {
            // On a network error the refresh indicator stops and the load error is shown; no
            // screen opens.
            stopSwipeRefreshing();
            showLoadError();
        }));
        showLoadingToast();
    }

    /**
     * Takes a View so it fits a click-handler signature, and forwards to requestApplyData.
     */
    public void onClickApply(View view) {
        requestApplyData();
    }


    /**
     * Fetches the current month's application to decide whether the user may apply. An empty id
     * opens the apply screen with the returned data, and an existing id with status unrated also
     * opens it. Any other status only shows a toast and the list stays on screen.
     */
    public void requestApplyData() {
        String currCheckedOutMonthUrl = URLInterface.Companion.getSTORE_FUND_CURRENT_MONTH_POST();
        addRequestToRequestQueue(new GsonRequest<GsonStoreFundApplyEntity>(currCheckedOutMonthUrl, null, GsonStoreFundApplyEntity.class, storeFundApplyEntity -> {
            if (FunctionUtils.isGsonDataVaild(storeFundApplyEntity, this)) {
                if (storeFundApplyEntity == null || storeFundApplyEntity.data == null) {
                    return;
                }
                if (!StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
                    StoreFundApplyData applyData = storeFundApplyEntity.data;

                    if (TextUtils.isEmpty(applyData.getId())) {
                        Intent intent = new Intent(StoreFundListActivity.this, StoreFundApplyActivity.class);
                        intent.putExtra("STORE_FUND_APPLY", applyData);
                        startActivity(intent);
                    } else {

                        if ("unrated".equals(applyData.getStatus())) {
                            Intent intent = new Intent(StoreFundListActivity.this, StoreFundApplyActivity.class);
                            intent.putExtra("STORE_FUND_APPLY", applyData);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("当月申请已审核，不可多次申请");
                        }
                    }

                } else {
                    FunctionUtils.JumpToLogin(this);
                }
            }
        }, volleyError -> {
            stopSwipeRefreshing();
            showLoadError();
        }));
        showLoadingToast();
    }


    /**
     * Updates the arrow icon and always tears down the popup. An argument of 1 toggles the open
     * state, for example false to true on the first tap, and 2 forces it closed. Any other value
     * leaves the state as it is but still redraws the icon and dismisses the popup.
     */
    private void resetImageArrow(int conIndex) {
        closeInput();
        this.conIndex = conIndex;
        if (conIndex == 1) {
            isCon2Open = !isCon2Open;
        } else if (conIndex == 2) {
            isCon2Open = false;
        }
        if (isCon2Open) {
            iv_time_con2.setImageResource(R.drawable.ic_my_wallet_histroy_install_fee_zhankai);
        } else {
            iv_time_con2.setImageResource(R.drawable.ic_my_wallet_histroy_install_fee_xiala);

        }

        // Clearing the field lets the next getPopupWindow call build a new popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * Dismisses an existing popup and returns, or builds one if none exists. When called right
     * after resetImageArrow, which clears the field, it always builds.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popwindow_my_wallet_histroy_install_fee, null, false);
        // The popup spans the full display width, and its height wraps the list.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        popupWindow = new PopupWindow(popupWindow_view, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        lvPopWindowCondition = (ListView) popupWindow_view.findViewById(R.id.lv_pop_condition);
        final StoreFundListConditionAdapter adapter = getPopupWindowConditionAdapter(tv_time_con2.getText().toString());
        // Without an adapter the arrow is forced closed, which also dismisses and clears
        // popupWindow.
        if (adapter == null) {
            resetImageArrow(2);
        }
        lvPopWindowCondition.setAdapter(adapter);
        lvPopWindowCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Acts only when the popup was opened from the year bar (conIndex 1); otherwise
                // the row click just closes it.
                if (conIndex == 1) {
                    String selectItem = adapter.getItem(position);
                    tv_time_con2.setText(selectItem);
                    // The 年 suffix is stripped before loading, so a label of digits followed by 年
                    // loads with the digits alone.
                    String year = selectItem.replaceAll("年", "");
                    loadData(year);
                    // Closing afterwards puts the arrow back and dismisses the popup.
                    resetImageArrow(2);
                } else {
                    resetImageArrow(2);
                }
            }
        });
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch on the popup's root view closes it while it is showing; returning false
                // does not consume the event.
                if (null != popupWindow && popupWindow.isShowing()) {
                    resetImageArrow(2);
                }
                return false;
            }
        });
    }


    @Override
    protected void writeDataToPage(List<StoreFundListData> responseBean) {
        // Each result gets a new adapter rather than updating the old one, and the row click
        // listener reads from this field.
        storeFundListAdapter = new StoreFundListAdapter(this, responseBean);
        mListView.setAdapter(storeFundListAdapter);
    }

    /**
     * This and the next two overrides supply the view, hint text and image for the base class's
     * empty-state hooks.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无数据";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_histroy_install_fee_empty;
    }

}
