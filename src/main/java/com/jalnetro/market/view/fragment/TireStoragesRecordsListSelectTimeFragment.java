/*
 * Fragment that lists tire storage records in an expandable list, filtered by a year and month
 * picked from a popup of the last twelve months. initView fills the list for the current year and
 * month. onMenuItemClick and onShow build a new popup each time and anchor it to the controller's
 * toolbar. Picking an entry parses its year and month, replaces the list adapter and dismisses the
 * popup. The dismiss listener then hides the shadow and rebuilds the toolbar title from the
 * records adapter's year and month fields.
 */
package com.jalnetro.market.view.fragment;

import android.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.controller.TireStoragesRecordsListController;
import com.jalnetro.market.controller.TireStoragesRecordsListSelectTimeFragmentController;
import com.jalnetro.market.view.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireRecordTimeConditionAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * 有选择时间的轮胎入库记录查询
 *         <p/>
 *         1、此界面会在标题栏有一个小箭头
 *         2、会有一个PopUpWindow来选择时间
 */
public class TireStoragesRecordsListSelectTimeFragment extends TireStoragesRecordsListSelectTimeFragmentController implements AdapterView.OnItemClickListener {
    private ListView lvPopWindowCondition;
    private PopupWindow popupWindow;
    private ExpandableListView recordsListView;
    private View shadow;
    private OverScrollLayout mOverScrollLayout;

    /**
     * The same controller object is stored both as the shared controller and as the base class
     * context, so one call prepares both fields.
     */
    public static TireStoragesRecordsListSelectTimeFragment getInstance(TireStoragesRecordsListController mController) {
        TireStoragesRecordsListSelectTimeFragment mTireStoragesRecordsListSelectTimeFragment = new TireStoragesRecordsListSelectTimeFragment();
        // 设置公共上下文
        mTireStoragesRecordsListSelectTimeFragment.mController = mController;
        // 设置Base的上下文
        mTireStoragesRecordsListSelectTimeFragment.mContext = mController;
        return mTireStoragesRecordsListSelectTimeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_storages_records_list_select_time;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // 初始化投影
        shadow = rootView.findViewById(R.id.shadow);
        // 初始化记录列表
        recordsListView = (ExpandableListView) rootView.findViewById(R.id.lv_records);
        // 初始化上滑刷新布局
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        // The overscroll layout starts visible; hasData hides it later when there are no records.
        mOverScrollLayout.setVisibility(View.VISIBLE);

        // 选择组View的时候不会产生响应事件
        recordsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so tapping a header never collapses its group
                // and the groups stay as expandAllGroup left them.
                return true;
            }
        });
        // 暂时选择子View的时候不会产生响应事件
        recordsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                return true;
            }
        });
        recordsListView.setVerticalFadingEdgeEnabled(false);
        // 初始化记录列表适配器，默认为当前年月
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.MONTH is zero-based, hence the +1, and the month is passed without padding:
        // March becomes "3", the same form onItemClick produces after it strips the leading zero.
        recordsListView.setAdapter(getRecordsListAdapter(String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH) + 1)));
        c.clear();
    }

    /**
     * 初始化PopuptWindow
     */
    protected void initPopuptWindow() {
        View popupWindow_view = mController.getLayoutInflater().inflate(R.layout.popwindow_tire_time_condition, null, false);
        // 设置条件PopupWindow宽度满屏
        popupWindow = new PopupWindow(popupWindow_view, mController.getWindow().getWindowManager().getDefaultDisplay().getWidth(), ActionBar.LayoutParams.WRAP_CONTENT, false);

        lvPopWindowCondition = (ListView) popupWindow_view.findViewById(R.id.lv_tire_purch_condition);
        lvPopWindowCondition.setAdapter(getTireRecordTimeConditionAdapter());
        // 设置监听事件
        lvPopWindowCondition.setOnItemClickListener(this);

        popupWindow.setAnimationStyle(android.R.style.Animation);
        // A touch on the popup's root view dismisses it, and returning false leaves the event
        // unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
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
        // 加入事件监听 用于设置布局的底部布局是否移除
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadow.setVisibility(View.GONE);
                mController.hideMenuArrow();
                // 未选择条件
                if (StringUtils.isBlank(mAppendableTireStoragesRecordsListAdapter.year) && StringUtils.isBlank(mAppendableTireStoragesRecordsListAdapter.month)) {
                    mController.setToolbarTitle("入库记录");

                } else {
                    // 选择了年或月或年月
                    mController.setToolbarTitle(mAppendableTireStoragesRecordsListAdapter.year + "年" + (mAppendableTireStoragesRecordsListAdapter.month.length() == 1 ? ("0" + mAppendableTireStoragesRecordsListAdapter.month) : mAppendableTireStoragesRecordsListAdapter.month) + "月" + "的" + "入库记录");
                }
            }
        });
    }

    /**
     * 获取轮胎进货时间条件适配器
     */
    protected TireRecordTimeConditionAdapter getTireRecordTimeConditionAdapter() {
        // If getInstance was never used, the controller is recovered by casting the hosting
        // context; without either, the method returns null.
        if (mController == null && getContext() != null) {
            mController = (TireStoragesRecordsListController) getContext();
        }
        // 初始化轮胎进货时间条件
        if (mController == null) {
            return null;
        } else {
            // 初始化时间选项列表
            List<String> times = new ArrayList<String>();
            // 获取到时间,并且设置时间
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // The calendar moves one month ahead because the loop steps back before reading. The
            // first entry is therefore the current month, and the twelfth is eleven months
            // earlier. Calendar rolls the year over, so the month before January is December of
            // the previous year.
            c.add(Calendar.MONTH, 1);
            for (int i = 0; i < 12; i++) {
                c.add(Calendar.MONTH, -1);
                String date = c.get(Calendar.YEAR) + "年";
                int month = c.get(Calendar.MONTH) + 1;
                date = date + (month < 10 ? ("0" + month) : month) + "月";
                times.add(date);
            }
            // The selection is formatted the same way as the entries in times, as year, "年", a
            // two-digit month and "月".
            String selectedDate = mAppendableTireStoragesRecordsListAdapter.year + "年" + (mAppendableTireStoragesRecordsListAdapter.month.length() == 1 ? ("0" + mAppendableTireStoragesRecordsListAdapter.month) : mAppendableTireStoragesRecordsListAdapter.month) + "月";

            mTireRecordTimeConditionAdapter = new TireRecordTimeConditionAdapter(mController, times, selectedDate);
            return mTireRecordTimeConditionAdapter;
        }
    }

    /**
     * 切换时间选择PopupWindow的显示状态
     */
    public void onMenuItemClick() {
        // Toggles the popup. A popup that was dismissed and nulled counts as hidden, so the next
        // click shows a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            hidePopupWindow();
        } else {
            showPopupWindow();
        }
    }

    /**
     * 查看PopupWindow是否为显示状态
     */
    public boolean isPopupWindowShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 隐藏PopupWindow
     */
    public void hidePopupWindow() {
        // Clearing the reference makes isPopupWindowShowing false and forces showPopupWindow to
        // build a new popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The shadow is hidden even when no popup exists.
        shadow.setVisibility(View.GONE);
    }

    /**
     * 展示PopupWindow
     */
    private void showPopupWindow() {
        // The popup is rebuilt on every show, so its list starts at the current month and marks
        // the records adapter's current year and month.
        initPopuptWindow();
        ViewUtils.showPopWindow(popupWindow, mController.getToolBarView(), mController);
        mController.showMenuArrow();
        mController.setToolbarTitle("选择时间");
        shadow.setVisibility(View.VISIBLE);
    }

    /*
     * 当被要求隐藏的时候
     */
    public void onHide() {
        hidePopupWindow();
        // This runs after the dismiss listener, so it replaces any month title with the plain one.
        mController.setToolbarTitle("入库记录");
    }

    /*
     * 当被要求展示的时候
     */
    public void onShow() {
        showPopupWindow();
    }

    /**
     * 选择条件变化
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String date = mTireRecordTimeConditionAdapter.getItem(i);
        // The year is taken as the first four characters, and the month is the text between "年"
        // and "月". For example, "03" becomes "3" to match the unpadded form used in initView.
        String year = date.substring(0, 4);

        String month = StringUtils.getStringBetween(date, 0, "年", "月").result;
        if (month.startsWith("0")) {
            month = month.substring(1);
        }

        // hidePopupWindow below fires the dismiss listener, which sets the title again from the
        // records adapter's fields.
        mController.setToolbarTitle(date + "的入库记录");

        recordsListView.setAdapter(getRecordsListAdapter(year, month));
        hidePopupWindow();
    }

    /**
     * 设置展开所有组别
     */
    @Override
    public void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter) {
        // Each group is expanded on its own. An exception is printed and skipped, so the remaining
        // groups are still expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            try {
                if (!recordsListView.isGroupExpanded(i)) {
                    recordsListView.expandGroup(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hasData(boolean hasData) {
        // When there are no records, the overscroll layout is hidden, and it is shown again once
        // records arrive.
        if (hasData) {
            mOverScrollLayout.setVisibility(View.VISIBLE);
        } else {
            mOverScrollLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getEmptyImageResource() {
        // This image and the text below form the empty-state content.
        // getContainEmptyViewFrameLayoutNeedShowView returns the overscroll layout as the related
        // view.
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }
}
