/*
 * Shows refund records in an expandable list under four filter tabs (brand, width, aspect ratio
 * and rim, going by the empty-data messages). Tapping a tab updates the four open flags and the
 * tab colours, builds a fresh popup of options and shows it. Picking an option relabels that tab
 * and replaces the list adapter using the current filter values. The open flags, conIndex and
 * popupWindow are shared state: resetImageArrow must run before a popup is built, because
 * initPopuptWindow reads the flags and the option adapter reads conIndex.
 */
package com.jalnetro.market.view.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.controller.TireRefundRecordsListController;
import com.jalnetro.market.controller.TireRefundRecordsListSelectTireModelFragmentController;
import com.jalnetro.market.view.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireModelConditionAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireRefundRecordsListSelectTireModelFragment extends TireRefundRecordsListSelectTireModelFragmentController implements View.OnClickListener {
    private OverScrollLayout mOverScrollLayout;
    private ExpandableListView recordsListView;

    private LinearLayout llConditions;
    private PopupWindow popupWindow;

    private RelativeLayout rlCon1, rlCon2, rlCon3, rlCon4;
    private ImageView ivCon1, ivCon2, ivCon3, ivCon4;
    private TextView tvCon1, tvCon2, tvCon3, tvCon4;

    /**
     * Open flags for the four tabs. After resetImageArrow runs, at most one of them is true.
     */
    private Boolean isCon1Open = false;
    private Boolean isCon2Open = false;
    private Boolean isCon3Open = false;
    private Boolean isCon4Open = false;

    /**
     * Sets mController and mContext to the same controller object. Because the fields are assigned
     * directly, an instance created any other way starts with mController null;
     * getTirePurchaseConditionAdapter recovers it from getContext().
     */
    public static TireRefundRecordsListSelectTireModelFragment getInstance(TireRefundRecordsListController mController) {
        TireRefundRecordsListSelectTireModelFragment mTireRefundRecordsListSelectTireModelFragment = new TireRefundRecordsListSelectTireModelFragment();
        mTireRefundRecordsListSelectTireModelFragment.mController = mController;
        mTireRefundRecordsListSelectTireModelFragment.mContext = mController;
        return mTireRefundRecordsListSelectTireModelFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_refund_records_list_select_tire_model;
    }

    @Override
    protected void initView(View rootView) {
        // Called before super.initView, passing this fragment so the condition data can be
        // delivered back to it.
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);
        recordsListView = rootView.findViewById(R.id.lv_records);
        mOverScrollLayout = rootView.findViewById(R.id.overscroll);

        // Returning true consumes the group click. Groups therefore cannot be collapsed, and the
        // expanded state set by expandAllGroup is kept.
        recordsListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            //拦截分组点击，分组不会被收起
            return true;
        });
        recordsListView.setOnChildClickListener((expandableListView, view, i, i1, l) -> {
            return true;
        });
        recordsListView.setVerticalFadingEdgeEnabled(false);

        rlCon1 = rootView.findViewById(R.id.rl_tire_con1);
        rlCon2 = rootView.findViewById(R.id.rl_tire_con2);
        rlCon3 = rootView.findViewById(R.id.rl_tire_con3);
        rlCon4 = rootView.findViewById(R.id.rl_tire_con4);
        llConditions = rootView.findViewById(R.id.ll_conditons);
        ivCon1 = rootView.findViewById(R.id.iv_tire_con1);
        ivCon2 = rootView.findViewById(R.id.iv_tire_con2);
        ivCon3 = rootView.findViewById(R.id.iv_tire_con3);
        ivCon4 = rootView.findViewById(R.id.iv_tire_con4);
        tvCon1 = rootView.findViewById(R.id.tv_tire_con1);
        tvCon2 = rootView.findViewById(R.id.tv_tire_con2);
        tvCon3 = rootView.findViewById(R.id.tv_tire_con3);
        tvCon4 = rootView.findViewById(R.id.tv_tire_con4);
        rlCon1.setOnClickListener(this);
        rlCon2.setOnClickListener(this);
        rlCon3.setOnClickListener(this);
        rlCon4.setOnClickListener(this);

        // Four empty filter values load the list with no filter applied.
        recordsListView.setAdapter(getRecordsListAdapter("", "", "", ""));

    }

    @Override
    public void onClick(View v) {
        // Each tab does the same thing with its own index. If a popup is already showing, index 4
        // closes it and resets every tab. Otherwise the tab's flag is toggled, which dismisses and
        // nulls any old popup, so getPopupWindow always builds a new one.
        if (v.equals(rlCon1)) {
            if (null != popupWindow && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(0);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        } else if (v.equals(rlCon2)) {
            if (null != popupWindow && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(1);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        } else if (v.equals(rlCon3)) {
            if (null != popupWindow && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(2);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        } else if (v.equals(rlCon4)) {
            if (null != popupWindow && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(3);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        }
    }

    /**
     * Stores pos in conIndex, then toggles the chosen tab and clears the other three. Index 4
     * clears all four. For example, with tab 2 open, pos 0 sets isCon1Open true and isCon2Open
     * false. It then dismisses and drops the popup and repaints all four tabs: open tabs get the
     * highlighted icon and orange text, closed tabs the plain icon and dark text.
     */
    private void resetImageArrow(int pos) {
        mController.closeInput();
        conIndex = pos;
        if (pos == 0) {
            isCon1Open = !isCon1Open;
            isCon2Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (pos == 1) {
            isCon2Open = !isCon2Open;
            isCon1Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (pos == 2) {
            isCon3Open = !isCon3Open;
            isCon1Open = false;
            isCon2Open = false;
            isCon4Open = false;
        } else if (pos == 3) {
            isCon4Open = !isCon4Open;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        } else if (pos == 4) {
            isCon4Open = false;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        }
        // Nulling the field after dismiss keeps "popupWindow != null" meaning a popup exists.
        // onClick and getPopupWindow both depend on that check.
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (isCon1Open) {
            ivCon1.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvCon1.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivCon1.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvCon1.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if (isCon2Open) {
            ivCon2.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvCon2.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivCon2.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvCon2.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if (isCon3Open) {
            ivCon3.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvCon3.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivCon3.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvCon3.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if (isCon4Open) {
            ivCon4.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvCon4.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivCon4.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvCon4.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
    }

    /**
     * Builds a full-screen focusable popup holding the option list for the current tab. It must
     * run after resetImageArrow, since the layout choice reads isCon1Open.
     */
    protected void initPopuptWindow() {
        View popUpView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        MaxHeightRecyclerView lvPopWindowCondition = popUpView.findViewById(R.id.popwindow_listview);

        // Caps the list at 42% of the screen height, truncated to an int. For example, 1920 px
        // gives 806.
        lvPopWindowCondition.setMaxHeight((int) (((double) DensityUtils.getYPixels(mController)) * 0.42));

        // The brand tab shows options in a 3-column grid. The other tabs use a vertical
        // single-column list.
        if (isCon1Open) {
            GridLayoutManager mgr = new GridLayoutManager(mController, 3);
            lvPopWindowCondition.setLayoutManager(mgr);
        } else {
            LinearLayoutManager mgr = new LinearLayoutManager(mController);
            mgr.setOrientation(LinearLayoutManager.VERTICAL);
            lvPopWindowCondition.setLayoutManager(mgr);
        }
        // If no condition data has arrived yet, the adapter is null: the list stays empty and a
        // toast explains why.
        lvPopWindowCondition.setAdapter(getTirePurchaseConditionAdapter());

        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // An empty background drawable is set so that, together with setOutsideTouchable, touches
        // outside the content can dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // Every dismissal path (outside touch, back key, the shadow view) routes through
        // resetImageArrow(4), so the tab arrows and colours return to closed.
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));

        //点击事件
        popUpView.findViewById(R.id.shadow).setOnClickListener((v) -> resetImageArrow(4));
    }

    /**
     * Reached from onClick only after resetImageArrow has nulled popupWindow, so in that flow it
     * builds a new popup. If a popup still existed, it would be closed instead.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            resetImageArrow(4);
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Builds the option list for the tab in conIndex. Returns null when there is no controller, or
     * when the condition data is missing; in the missing-data case it also shows a per-tab toast.
     */
    protected TireModelConditionAdapter getTirePurchaseConditionAdapter() {
        if (mController == null && getContext() != null) {
            // The cast assumes the host context is a TireRefundRecordsListController.
            mController = (TireRefundRecordsListController) getContext();
        }
        if (mController == null) {
            return null;
        } else {
            if (gsonAllTireConsBean == null) {
                if (conIndex == 0) {
                    mController.showErrorToast("对不起，目前无品牌可选");
                } else if (conIndex == 1) {
                    mController.showErrorToast("对不起，目前无宽度可选");
                } else if (conIndex == 2) {
                    mController.showErrorToast("对不起，目前无扁平比可选");
                } else if (conIndex == 3) {
                    mController.showErrorToast("对不起，目前无轮外径可选");
                }
                return null;
            } else {
                // Each list starts with an "all" entry, so adapter position 0 means no filter and
                // position j maps to array element j-1. For example, 3 brands give 4 items: all,
                // brands[0], brands[1], brands[2]. Only data[0] is read, so data must hold at
                // least one element.
                List<Object> tireItems = new ArrayList<>();
                if (conIndex == 0) {
                    for (int j = 0; j < gsonAllTireConsBean.data[0].brands.length + 1; j++) {
                        if (j == 0) {
                            // For brands, the "all" entry is a Brand object with an empty id, so
                            // the item types match the real brand entries.
                            GsonAllTireConsBean.Data.Brand b = GsonAllTireConsBean.Data.Brand.getBrand("", "全部",null);
                            tireItems.add(b);
                        } else {
                            tireItems.add(gsonAllTireConsBean.data[0].brands[j - 1]);
                        }
                    }
                } else if (conIndex == 1) {
                    for (int j = 0; j < gsonAllTireConsBean.data[0].width.length + 1; j++) {
                        if (j == 0) {
                            tireItems.add("全部");
                        } else {
                            tireItems.add(gsonAllTireConsBean.data[0].width[j - 1].value);
                        }
                    }
                } else if (conIndex == 2) {
                    for (int j = 0; j < gsonAllTireConsBean.data[0].aspectratio.length + 1; j++) {
                        if (j == 0) {
                            tireItems.add("全部");
                        } else {
                            tireItems.add(gsonAllTireConsBean.data[0].aspectratio[j - 1].value);
                        }
                    }
                } else if (conIndex == 3) {
                    for (int j = 0; j < gsonAllTireConsBean.data[0].rim.length + 1; j++) {
                        if (j == 0) {
                            tireItems.add("全部");
                        } else {
                            tireItems.add(gsonAllTireConsBean.data[0].rim[j - 1].value);
                        }
                    }
                }
                // Kept in a field and given this fragment, whose onItemClick receives the
                // selections.
                tirePurchaseConditionAdapter = new TireModelConditionAdapter(mController, tireItems, this);
                return tirePurchaseConditionAdapter;
            }
        }
    }

    /**
     * Relabels the tab in conIndex from the picked position, then replaces the list adapter built
     * from brandId, Con2, Con3 and Con4. Finally resetImageArrow(4) closes the popup and resets
     * every tab.
     */
    @Override
    public void onItemClick(View view, Object item, int position) {
        if (conIndex == 0) {
            tvCon1.setText(getCon1(position));
        } else if (conIndex == 1) {
            tvCon2.setText(getCon2(position));
        } else if (conIndex == 2) {
            tvCon3.setText(getCon3(position));
        } else if (conIndex == 3) {
            tvCon4.setText(getCon4(position));
        }

        AppendableTireRefundRecordsListAdapter adapter = getRecordsListAdapter(brandId, Con2, Con3, Con4);
        recordsListView.setAdapter(adapter);
        resetImageArrow(4);
    }


    /**
     * Expands every group that is not already open. Each group is wrapped in its own try, so an
     * exception on one group is printed and the loop goes on with the next.
     */
    @Override
    public void expandAllGroup(AppendableTireRefundRecordsListAdapter adapter) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            try {
                if(!recordsListView.isGroupExpanded(i)){
                    recordsListView.expandGroup(i);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Image shown when the records list is empty.
     */
    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    /**
     * Returns mOverScrollLayout to the base class's empty-view logic.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mOverScrollLayout;
    }


}
