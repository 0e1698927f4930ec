/*
 * Shows one month of return records in an expandable list, together with a popup for choosing
 * among the last twelve months. initView loads the current month. The toolbar menu toggles the
 * popup, which is rebuilt on every show. Picking an entry parses its year and month, sets a new
 * records adapter and hides the popup. The popup's dismiss listener hides the shadow and the menu
 * arrow, then restores the toolbar title from the records adapter's year and month fields. The
 * remaining overrides supply the empty-state image, text and view, and expand every group.
 */
package com.jalnetro.market.view.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.controller.TireRefundRecordsListController;
import com.jalnetro.market.controller.TireRefundRecordsListSelectTimeFragmentController;
import com.jalnetro.market.view.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireRecordTimeConditionAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireRefundRecordsListSelectTimeFragment extends TireRefundRecordsListSelectTimeFragmentController implements AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    private View shadow;
    private ExpandableListView recordsListView;
    private OverScrollLayout mOverScrollLayout;


    public static TireRefundRecordsListSelectTimeFragment getInstance
            (TireRefundRecordsListController mController) {

        TireRefundRecordsListSelectTimeFragment mTireRefundRecordsListSelectTimeFragment = new
                TireRefundRecordsListSelectTimeFragment();
        // The same controller object serves as both context and controller.
        mTireRefundRecordsListSelectTimeFragment.mContext = mController;
        mTireRefundRecordsListSelectTimeFragment.mController = mController;
        return mTireRefundRecordsListSelectTimeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_refund_records_list_select_time;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        shadow = rootView.findViewById(R.id.shadow);
        recordsListView = (ExpandableListView) rootView.findViewById(R.id.lv_records);
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);

        // Returning true consumes group clicks, so tapping a header never collapses or expands it;
        // expandAllGroup opens the groups instead.
        recordsListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return true;
        });

        // Child clicks are consumed as well, so tapping a record does nothing here.
        recordsListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            return true;
        });

        recordsListView.setVerticalFadingEdgeEnabled(false);

        //默认显示本月的退货记录
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3. The month is passed unpadded, as
        // "3".
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        recordsListView.setAdapter(getRecordsListAdapter(String.valueOf(year), String.valueOf
                (month)));
        c.clear();
    }


    /**
     * @Description 初始化PopupWindow
     */
    protected void initPopuptWindow() {
        // Inflated without a parent. The popup spans the full display width, wraps its content in
        // height, and is not focusable because of the false argument.
        View popupWindow_view = mController.getLayoutInflater().
                inflate(R.layout.popwindow_tire_time_condition, null, false);
        popupWindow = new PopupWindow(popupWindow_view, mController.getWindow()
                .getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);

        ListView lvPopWindowCondition = (ListView) popupWindow_view.findViewById(R.id.lv_tire_purch_condition);
        lvPopWindowCondition.setAdapter(getTireRecordTimeConditionAdapter());
        lvPopWindowCondition.setOnItemClickListener(this);

        popupWindow.setAnimationStyle(android.R.style.Animation);
        // Any touch that reaches this listener dismisses the popup and drops the reference.
        // Returning false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }

                }
                return false;
            }
        });
        // Runs however the popup closes, whether through hidePopupWindow or the touch listener
        // above.
        popupWindow.setOnDismissListener(() -> {
            shadow.setVisibility(View.GONE);
            mController.hideMenuArrow();

            // The plain title is used only when both year and month are blank. Otherwise a
            // one-digit month is zero-padded, so month "5" shows as "05" and "11" stays "11".
            if (StringUtils.isBlank(mAppendableTireRefundRecordsListAdapter.year) && StringUtils
                    .isBlank(mAppendableTireRefundRecordsListAdapter.month)) {
                mController.setToolbarTitle("退货记录");
            } else {
                mController.setToolbarTitle(mAppendableTireRefundRecordsListAdapter.year + "年" +
                        (mAppendableTireRefundRecordsListAdapter.month.length() == 1 ?
                                "0" +
                                        mAppendableTireRefundRecordsListAdapter.month : mAppendableTireRefundRecordsListAdapter.month) + "月的"
                        + "退货记录");
            }
        });

    }

    /**
     * Description 创建退货记录时间筛选的Adapter
     */
    protected TireRecordTimeConditionAdapter getTireRecordTimeConditionAdapter() {
        // Falls back to the fragment's context when the controller is unset, and returns null if
        // neither is available.
        if (mController == null && getContext() != null)
            mController = (TireRefundRecordsListController) this.getContext();
        if (mController == null)
            return null;
        List<String> times = new ArrayList<>();

        //获取最近12个月的列表
        Calendar c=  Calendar.getInstance();
        c.setTime(new Date());
        // Steps one month ahead so that the first -1 in the loop lands on the current month. The
        // list then runs from the current month back eleven months; started in March, it gives 03,
        // 02, 01 and then the previous year's 12 down to 04. Calendar handles the year rollover.
        c.add(Calendar.MONTH, 1);

        String date;
        for (int i = 0; i < 12; i++) {
            c.add(Calendar.MONTH, -1);
            date = c.get(Calendar.YEAR) + "年";
            int monthInt = c.get(Calendar.MONTH) + 1;
            date += monthInt < 10 ? "0" + monthInt : monthInt;
            date += "月";
            times.add(date);
        }

        // Built in the same padded year-month format as the list entries, so the adapter can match
        // the current selection against them.
        String selectedDate = mAppendableTireRefundRecordsListAdapter.year + "年" +
                (mAppendableTireRefundRecordsListAdapter.month.length() == 1 ? "0" +
                        mAppendableTireRefundRecordsListAdapter.month : mAppendableTireRefundRecordsListAdapter.month) + "月";

        mTireRecordTimeConditionAdapter = new TireRecordTimeConditionAdapter(mController, times, selectedDate);

        return mTireRecordTimeConditionAdapter;
    }

    //点击了菜单
    public void onMenuItemClick() {
        //popupWindow要么是显示或隐藏。显示的话就隐藏它，隐藏的话就显示出来
        if (popupWindow != null && popupWindow.isShowing()) {
            // Popup visibility is the toggle; a popup that is absent counts as hidden.
            hidePopupWindow();
        } else {
            showPopupWindow();
        }
    }

    public boolean isPopupWindowShowing() {
        return !(popupWindow == null || !popupWindow.isShowing());
    }

    /**
     * Dropping the reference forces the next show to rebuild the popup with a fresh month list and
     * selection. The shadow is hidden even when no popup exists.
     */
    public void hidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        shadow.setVisibility(View.GONE);
    }

    private void showPopupWindow() {
        // Rebuilt on each show, so the highlighted month follows the latest records adapter.
        initPopuptWindow();
        ViewUtils.showPopWindow(popupWindow, mController.getToolBarView(), mController);
        mController.showMenuArrow();
        mController.setToolbarTitle("选择时间");
        shadow.setVisibility(View.VISIBLE);
    }

    public void onHide() {
        hidePopupWindow();
        // Runs after dismissal, so this plain title overrides the one the dismiss listener just
        // set.
        mController.setToolbarTitle("退货记录");
    }

    public void onShow() {
        showPopupWindow();
    }

    //当用户在popupWindow中选择了一条时间筛选记录的时候
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Entries look like year年MM月. The first four characters are the year and the text between
        // the two markers is the month. The leading zero is stripped, so "05" becomes "5",
        // matching the unpadded form initView passes.
        String date = mTireRecordTimeConditionAdapter.getItem(i);
        String year = date.substring(0, 4);
        String month = StringUtils.getStringBetween(date, 0, "年", "月").result;
        if (month.startsWith("0"))
            month = month.substring(1);
        mController.setToolbarTitle(date + "的退货记录");
        recordsListView.setAdapter(getRecordsListAdapter(year, month));
        // Dismissing fires the dismiss listener, which sets the title again from the records
        // adapter's year and month.
        hidePopupWindow();
    }

    @Override
    public void expandAllGroup(AppendableTireRefundRecordsListAdapter adapter) {
        // Expands each group that is not yet open. An exception on one group is logged and the
        // loop moves on to the next.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            try {
                if (!recordsListView.isGroupExpanded(i))
                    recordsListView.expandGroup(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The overscroll layout is handed to the base class as the view associated with the empty
        // state.
        return mOverScrollLayout;
    }
}
