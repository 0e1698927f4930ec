/*
 * Shows refund records in an expandable list that can be filtered by four tire conditions: brand,
 * width, aspect ratio and rim. Each condition tab opens a full-screen popup listing that
 * condition's values from the loaded tire condition data, with a leading "全部" entry. Picking a
 * value updates the tab's label and replaces the list adapter with one built from the current
 * condition values. The open flags, conIndex and the single popupWindow are shared state, and
 * resetImageArrow keeps them and the tab styling in step; it runs on every open, close and pick.
 */
package com.jalnetro.market.view.tire.refund.fragment;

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
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.tire.purchase.adapter.TireModelConditionWithAspectratioAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;
import com.jalnetro.market.view.tire.refund.adapter.AppendableTireRefundRecordsListAdapter;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListController;
import com.jalnetro.market.view.tire.refund.controller.TireRefundRecordsListSelectTireModelFragmentController;

import java.util.ArrayList;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * Gets the controller, conIndex, the condition data bean and the filter values from its
 * superclass, and is passed as the item listener to the condition adapter it builds.
 */
public class TireRefundRecordsListSelectTireModelFragment extends TireRefundRecordsListSelectTireModelFragmentController implements View.OnClickListener {
    private ExpandableListView recordsListView;
    private OverScrollLayout mOverScrollLayout;

    private RelativeLayout rlCon1, rlCon2, rlCon3, rlCon4;
    private LinearLayout llConditions;
    private TextView tvCon1, tvCon2, tvCon3, tvCon4;
    private ImageView ivCon1, ivCon2, ivCon3, ivCon4;
    /**
     * Holds at most one popup; resetImageArrow dismisses it and sets it back to null, so a
     * non-null value means a popup was built since the last reset.
     */
    private PopupWindow popupWindow;

    /**
     * Tab open flags; resetImageArrow leaves at most one of the four true, and that one is also
     * the tab drawn with the highlighted arrow and text colour.
     */
    private Boolean isCon1Open = false;
    private Boolean isCon2Open = false;
    private Boolean isCon3Open = false;
    private Boolean isCon4Open = false;

    /**
     * The same controller object is stored as both mController and mContext, and it must be
     * non-null because initView calls into it straight away.
     */
    public static TireRefundRecordsListSelectTireModelFragment getInstance(TireRefundRecordsListController mController) {
        TireRefundRecordsListSelectTireModelFragment fragment = new TireRefundRecordsListSelectTireModelFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Requests the tire condition data that the popups list, passing this fragment along;
        // until gsonAllTireConsBean is set, opening a tab only shows an error toast.
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);
        recordsListView = rootView.findViewById(R.id.lv_records);
        mOverScrollLayout = rootView.findViewById(R.id.overscroll);
        recordsListView.setOnGroupClickListener((expandableListView, view1, i, l) -> {
            //下拉列表,用来监听组的点击事件，让其不能被点击就好了
            return true;//不能下拉
        });

        recordsListView.setOnChildClickListener((expandableListView, view1, i, i1, l) -> {
            //下拉列表，用来监听子列表的点击事件，让其不能被点击就好了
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
        // Starts the list with four empty condition values, the same four-value form that
        // onItemClick passes after a pick.
        recordsListView.setAdapter(getRecordsListAdapter("", "", "", ""));
    }

    @Override
    public void onClick(View v) {
        // All four branches share one pattern: if a popup is already showing, tapping any tab only
        // closes it; otherwise the tapped tab's flag is toggled, the popup is rebuilt and then
        // shown below the conditions bar.
        if (v.equals(rlCon1)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(0);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (v.equals(rlCon2)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(1);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (v.equals(rlCon3)) {

            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(2);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (v.equals(rlCon4)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(3);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        }
    }

    /**
     * Indexes 0 to 3 toggle that tab's flag and clear the other three, and 4 clears all four. The
     * index is stored in conIndex, which the adapter builder and onItemClick read. The input is
     * closed, any popup is dismissed and dropped, and all four tabs are restyled from the flags.
     * For example, resetImageArrow(1) with every flag false leaves only isCon2Open true, so only
     * tab 2 is highlighted.
     */
    private void resetImageArrow(int con) {
        mController.closeInput();
        conIndex = con;
        if (con == 0) {
            isCon1Open = !isCon1Open;
            isCon2Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (con == 1) {
            isCon2Open = !isCon2Open;
            isCon1Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (con == 2) {
            isCon3Open = !isCon3Open;
            isCon2Open = false;
            isCon1Open = false;
            isCon4Open = false;
        } else if (con == 3) {
            isCon4Open = !isCon4Open;
            isCon2Open = false;
            isCon3Open = false;
            isCon1Open = false;
        } else if (con == 4) {
            isCon4Open = false;
            isCon2Open = false;
            isCon3Open = false;
            isCon1Open = false;
        }
        // Setting the field to null here makes the next getPopupWindow build a new popup for the
        // current conIndex, not reuse a list built for another condition.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // The tab with a true flag gets the b arrow drawable and the fd8a19 colour; every other
        // tab gets the a drawable and the 333333 colour.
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
     * Must run after resetImageArrow has set conIndex and the flags, because both the layout
     * choice and the adapter's contents depend on them.
     */
    protected void initPopuptWindow() {
        View view = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        MaxHeightRecyclerView recyclerView = view.findViewById(R.id.popwindow_listview);
        // Caps the list at 42% of the screen height in pixels; on a screen 1920 pixels tall that
        // is (int) 806.4 = 806.
        recyclerView.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));

        // Only the brand condition uses a three-column grid; width, aspect ratio and rim use a
        // single vertical list.
        if (isCon1Open) {
            recyclerView.setLayoutManager(new GridLayoutManager(mController, 3));
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(mController);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }
        recyclerView.setAdapter(getTirePurchaseConditionAdapter());
        //构造对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //如果你想点击外部无效,就把 popupWindow.setOutsideTouchable(true)去掉即可;反之,则是点击外部有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        //监听关闭事件
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));

        // Tapping the shadow area closes everything through the same reset that the dismiss
        // listener uses.
        view.findViewById(R.id.shadow).setOnClickListener(v -> resetImageArrow(4));
    }

    //实例化弹出窗口,并设置相关监听事件
    private void getPopupWindow() {
        // In onClick this is always called right after resetImageArrow has nulled the field, so
        // there a new popup is built.
        if (popupWindow != null) {
            resetImageArrow(4);
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * If no controller is set, it falls back to the fragment's context cast to the controller
     * type. It returns null if there is no context either.
     */
    protected TireModelConditionWithAspectratioAdapter getTirePurchaseConditionAdapter() {
        if (mController == null) {
            if (getContext() != null) {
                mController = (TireRefundRecordsListController) getContext();
            } else {
                return null;
            }
        }
        // With no condition data loaded, a toast naming the current condition is shown and null is
        // returned, so the popup's list gets no adapter.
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
        }

        // Each list is the chosen condition's array from data[0] with one extra entry at position
        // 0. For example, three width values give four items: "全部", then values 0, 1 and 2 at
        // positions 1 to 3, because index i reads element i - 1.
        List<Object> list = new ArrayList<>();
        if (conIndex == 0) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].brands.length + 1; i++) {
                if (i == 0) {
                    // For brands, the leading entry is a Brand object rather than a string, so the
                    // brand list holds only Brand objects.
                    list.add(GsonAllTireConsBean.Data.Brand.getBrand("", "全部", null));
                } else {
                    list.add(gsonAllTireConsBean.data[0].brands[i - 1]);
                }
            }
        } else if (conIndex == 1) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].width.length + 1; i++) {
                if (i == 0) {
                    list.add("全部");
                } else {
                    list.add(gsonAllTireConsBean.data[0].width[i - 1].value);
                }
            }
        } else if (conIndex == 2) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].aspectratio.length + 1; i++) {
                if (i == 0) {
                    list.add("全部");
                } else {
                    list.add(gsonAllTireConsBean.data[0].aspectratio[i - 1].value);
                }
            }
        } else if (conIndex == 3) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].rim.length + 1; i++) {
                if (i == 0) {
                    list.add("全部");
                } else {
                    list.add(gsonAllTireConsBean.data[0].rim[i - 1].value);
                }
            }
        }

        // The new adapter is also kept in tirePurchaseConditionAdapter, replacing any earlier one,
        // and this fragment receives its item clicks.
        tirePurchaseConditionAdapter = new TireModelConditionWithAspectratioAdapter(mController, list, this);
        return tirePurchaseConditionAdapter;
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        if (conIndex == 0) {
            tvCon1.setText(getCon1(position));
        } else if (conIndex == 1) {
            tvCon2.setText(getCon2(position));
        } else if (conIndex == 2) {
            tvCon3.setText(getCon3(position));
        } else if (conIndex == 3) {
            tvCon4.setText(getCon4(position));
        }
        // The getConN call above updates the matching filter value in the superclass, and a new
        // records adapter is then built from all four current values.
        recordsListView.setAdapter(getRecordsListAdapter(brandId, Con2, Con3, Con4));
        resetImageArrow(4);
    }

    @Override
    public void expandAllGroup(AppendableTireRefundRecordsListAdapter recordsListAdapter) {
        for (int i = 0; i < recordsListAdapter.getGroupCount(); i++) {
            // Each group has its own try block, so an exception on one group is printed and the
            // loop goes on to the next.
            try {
                if (!recordsListView.isGroupExpanded(i))
                    recordsListView.expandGroup(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
    protected int getLayoutId() {
        return R.layout.fragment_tire_refund_records_list_select_tire_model;
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }
}
