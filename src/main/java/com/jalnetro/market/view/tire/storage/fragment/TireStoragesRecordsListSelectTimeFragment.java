/*
 * Shows storage records in an expandable list filtered by a single year and month, starting with
 * the current month when the view is created. The toolbar menu toggles a popup that lists the
 * twelve most recent months. Picking one parses the year and month back out of the label and
 * installs a fresh records adapter from the inherited getRecordsListAdapter. The popup field is
 * null whenever no popup is open, so every show builds a new popup and month adapter. The dismiss
 * listener hides the shadow overlay and menu arrow and rebuilds the toolbar title from the current
 * adapter's year and month.
 */
package com.jalnetro.market.view.tire.storage.fragment;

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
import com.jalnetro.market.view.tire.storage.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.tire.storage.adapter.TireRecordTimeConditionAdapter;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListController;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListSelectTimeFragmentController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireStoragesRecordsListSelectTimeFragment extends TireStoragesRecordsListSelectTimeFragmentController implements AdapterView.OnItemClickListener {
    /**
     * Uses the controller as both controller and context. A fragment created any other way has a
     * null mController until getTireRecordTimeConditionAdapter falls back to the hosting context.
     */
    public static TireStoragesRecordsListSelectTimeFragment getInstance(TireStoragesRecordsListController controller) {
        TireStoragesRecordsListSelectTimeFragment fragment = new TireStoragesRecordsListSelectTimeFragment();
        fragment.mController = controller;
        fragment.mContext = controller;
        return fragment;

    }

    private View shadow;
    private ExpandableListView recordsListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_storages_records_list_select_time;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        shadow = rootView.findViewById(R.id.shadow);
        recordsListView = (ExpandableListView) rootView.findViewById(R.id.lv_records);
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        mOverScrollLayout.setVisibility(View.VISIBLE);
        // Returning true consumes the group click, so a tap never collapses a group that
        // expandAllGroup opened.
        recordsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        recordsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        recordsListView.setVerticalFadingEdgeEnabled(false);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.MONTH is zero-based, so a value of 2 becomes "3". Year and month are passed as
        // unpadded strings, the same form onItemClick produces after stripping the leading zero.
        recordsListView.setAdapter(this.getRecordsListAdapter(String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH) + 1)));
        c.clear();
    }

    private ListView lvPopWindowCondition;
    private PopupWindow popupWindow;
    private OverScrollLayout mOverScrollLayout;

    protected void initPopuptWindow() {
        View view = mController.getLayoutInflater().inflate(
                R.layout.popwindow_tire_time_condition, null, false);
        popupWindow = new PopupWindow(view, mController.getWindow()
                .getWindowManager().getDefaultDisplay().getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        lvPopWindowCondition = (ListView) view.findViewById(R.id.lv_tire_purch_condition);
        lvPopWindowCondition.setAdapter(getTireRecordTimeConditionAdapter());
        lvPopWindowCondition.setOnItemClickListener(this);
        popupWindow.setAnimationStyle(android.R.style.Animation);
        // Any touch that reaches the popup's own content view dismisses it and drops the
        // reference. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing() && popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }

        });
        // Runs on every dismissal. When the year and month are both blank, it falls back to the
        // plain title. Otherwise a one-digit month is padded, so month "7" shows as "07" between
        // the "年" and "月" markers.
        popupWindow.setOnDismissListener(() -> {
            shadow.setVisibility(View.GONE);
            mController.hideMenuArrow();

            if (StringUtils.isBlank(mAppendableTireStoragesRecordsListAdapter.year) && StringUtils.isBlank(mAppendableTireStoragesRecordsListAdapter.month)) {
                mController.setToolbarTitle("入库记录");
            } else {
                mController.setToolbarTitle(mAppendableTireStoragesRecordsListAdapter.year + "年"
                        + (mAppendableTireStoragesRecordsListAdapter.month.length() == 1 ? "0" + mAppendableTireStoragesRecordsListAdapter.month : mAppendableTireStoragesRecordsListAdapter.month) + "月的" + "入库记录");
            }
        });
    }

    /**
     * Starts one month ahead because the loop decrements before it formats. The first label is
     * therefore the current month and the last is eleven months back, with Calendar carrying the
     * year across January. The selected label is built in the same zero-padded format so the
     * adapter can match it against the list. Returns null when no controller can be found.
     */
    protected TireRecordTimeConditionAdapter getTireRecordTimeConditionAdapter() {
        if (mController == null && this.getContext() != null) {
            mController = ((TireStoragesRecordsListController) this.getContext());
        }

        if (mController == null)
            return null;

        List<String> data = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, 1);
        for (int i = 0; i < 12; i++) {
            c.add(Calendar.MONTH, -1);
            String tip = "";
            tip += c.get(Calendar.YEAR) + "年";
            int m = c.get(Calendar.MONTH) + 1;
            tip += (m < 10 ? ("0" + m) : m) + "月";
            data.add(tip);
        }

        String selectedMonth = "";
        selectedMonth = mAppendableTireStoragesRecordsListAdapter.year + "年"
                + (mAppendableTireStoragesRecordsListAdapter.month.length() == 1 ? "0" + mAppendableTireStoragesRecordsListAdapter.month : mAppendableTireStoragesRecordsListAdapter.month) + "月";
        mTireRecordTimeConditionAdapter = new TireRecordTimeConditionAdapter(mController, data, selectedMonth);
        return mTireRecordTimeConditionAdapter;
    }

    /**
     * Toggles the popup from the toolbar menu, using the same open test as isPopupWindowShowing.
     */
    public void onMenuItemClick() {
        if (popupWindow != null && popupWindow.isShowing()) {
            hidePopupWindow();
        } else {
            showPopupWindow();
        }
    }

    public boolean isPopupWindowShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * Dismissing fires the dismiss listener. Clearing the field makes the next show build a new
     * popup.
     */
    public void hidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        shadow.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the popup on each show so the month list and the highlighted entry match the
     * current adapter. While the popup is open, the toolbar shows the "选择时间" title.
     */
    private void showPopupWindow() {
        initPopuptWindow();
        ViewUtils.showPopWindow(popupWindow, mController.getToolBarView(), mController);
        mController.showMenuArrow();
        mController.setToolbarTitle("选择时间");
        shadow.setVisibility(View.VISIBLE);
    }


    /**
     * Resets the title to the default text even when a month is selected, after the dismiss
     * listener has already set its own title.
     */
    public void onHide() {
        hidePopupWindow();
        mController.setToolbarTitle("入库记录");
    }

    public void onShow() {
        showPopupWindow();
    }

    /**
     * A label such as "XXXX年07月" yields the year from its first four characters and "07" from
     * between "年" and "月". The leading zero is then stripped to give "7", matching the unpadded
     * form used in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tip = mTireRecordTimeConditionAdapter.getItem(position);
        String y = tip.substring(0, 4);
        String m = StringUtils.getStringBetween(tip, 0, "年", "月").result;
        if (m.startsWith("0"))
            m = m.substring(1);
        mController.setToolbarTitle(tip + "的入库记录");
        recordsListView.setAdapter(this.getRecordsListAdapter(y, m));
        hidePopupWindow();
    }

    @Override
    public void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter) {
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
    public void hasData(boolean hasData) {
        if (hasData)
            mOverScrollLayout.setVisibility(View.VISIBLE);
        else
            mOverScrollLayout.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

}
