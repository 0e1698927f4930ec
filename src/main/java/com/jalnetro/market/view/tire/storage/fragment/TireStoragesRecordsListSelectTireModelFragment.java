/*
 * Shows storage records filtered by four tire conditions: brand, width, aspect ratio and rim. It
 * fetches their allowed values into gsonAllTireConsBean and starts the list with all four filters
 * empty. Each of the four tabs opens a popup below the condition bar. conIndex records which tab
 * is active and chooses the list the popup adapter builds, and the isConNOpen flags decide which
 * tab is highlighted. resetImageArrow(4) is the common "close everything" path, used by tab
 * clicks, the popup's dismiss listener, its shadow and item selection. Selecting an item relabels
 * its tab through the inherited getConN methods and rebuilds the records adapter from brandId,
 * Con2, Con3 and Con4.
 */
package com.jalnetro.market.view.tire.storage.fragment;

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
import com.jalnetro.market.view.tire.storage.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListController;
import com.jalnetro.market.view.tire.storage.controller.TireStoragesRecordsListSelectTireModelFragmentController;

import java.util.ArrayList;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class TireStoragesRecordsListSelectTireModelFragment extends TireStoragesRecordsListSelectTireModelFragmentController implements View.OnClickListener {
    /**
     * Uses the controller as both controller and context. Without it, mController stays null until
     * getTirePurchaseConditionAdapter falls back to the hosting context.
     */
    public static TireStoragesRecordsListSelectTireModelFragment getInstance(TireStoragesRecordsListController controller) {
        TireStoragesRecordsListSelectTireModelFragment fragment = new TireStoragesRecordsListSelectTireModelFragment();
        fragment.mController = controller;
        fragment.mContext = controller;
        return fragment;

    }

    private ExpandableListView recordsListView;

    private RelativeLayout rlCon1;
    private RelativeLayout rlCon2;
    private RelativeLayout rlCon3;
    private RelativeLayout rlCon4;

    private LinearLayout llConditions;

    private ImageView ivCon1;
    private ImageView ivCon2;
    private ImageView ivCon3;
    private ImageView ivCon4;

    private TextView tvCon1;
    private TextView tvCon2;
    private TextView tvCon3;
    private TextView tvCon4;

    /**
     * At most one of these four flags is true at a time, because resetImageArrow clears the others
     * whenever it toggles one.
     */
    private Boolean isCon1Open = false;
    private Boolean isCon2Open = false;
    private Boolean isCon3Open = false;
    private Boolean isCon4Open = false;

    private OverScrollLayout mOverScrollLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_storages_records_list_select_tire_model;
    }

    @Override
    protected void initView(View rootView) {
        // Starts loading the condition values with this fragment as the receiver. If
        // gsonAllTireConsBean is still null when a tab opens, the popup adapter shows an error
        // toast instead of a list.
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);
        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        recordsListView = (ExpandableListView) rootView.findViewById(R.id.lv_records);
        // Consuming group clicks keeps the groups that expandAllGroup opened from collapsing on
        // tap.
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
        rlCon1 = (RelativeLayout) rootView.findViewById(R.id.rl_tire_con1);
        rlCon2 = (RelativeLayout) rootView.findViewById(R.id.rl_tire_con2);
        rlCon3 = (RelativeLayout) rootView.findViewById(R.id.rl_tire_con3);
        rlCon4 = (RelativeLayout) rootView.findViewById(R.id.rl_tire_con4);
        llConditions = (LinearLayout) rootView.findViewById(R.id.ll_conditons);
        ivCon1 = (ImageView) rootView.findViewById(R.id.iv_tire_con1);
        ivCon2 = (ImageView) rootView.findViewById(R.id.iv_tire_con2);
        ivCon3 = (ImageView) rootView.findViewById(R.id.iv_tire_con3);
        ivCon4 = (ImageView) rootView.findViewById(R.id.iv_tire_con4);
        tvCon1 = (TextView) rootView.findViewById(R.id.tv_tire_con1);
        tvCon2 = (TextView) rootView.findViewById(R.id.tv_tire_con2);
        tvCon3 = (TextView) rootView.findViewById(R.id.tv_tire_con3);
        tvCon4 = (TextView) rootView.findViewById(R.id.tv_tire_con4);
        rlCon1.setOnClickListener(this);
        rlCon2.setOnClickListener(this);
        rlCon3.setOnClickListener(this);
        rlCon4.setOnClickListener(this);
        // The first load passes empty strings for all four filters.
        recordsListView.setAdapter(getRecordsListAdapter("", "", "", ""));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rlCon1)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            } else {
                resetImageArrow(0);
            }
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (v.equals(rlCon2)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            } else {
                resetImageArrow(1);
            }
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (v.equals(rlCon3)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            } else {
                resetImageArrow(2);
            }
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (v.equals(rlCon4)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            } else {
                resetImageArrow(3);
            }
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        }
    }

    /**
     * Stores the index in conIndex even when it is 4, and the popup adapter later reads it. Index
     * 0 to 3 toggles that tab and closes the rest, while 4 closes all of them. Any popup is then
     * dismissed and dropped before each tab's arrow icon and text colour are redrawn from its
     * flag.
     */
    private void resetImageArrow(int clickIndex) {
        mController.closeInput();
        this.conIndex = clickIndex;
        if (clickIndex == 0) {
            isCon1Open = !isCon1Open;
            isCon2Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (clickIndex == 1) {
            isCon2Open = !isCon2Open;
            isCon1Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (clickIndex == 2) {
            isCon3Open = !isCon3Open;
            isCon1Open = false;
            isCon2Open = false;
            isCon4Open = false;
        } else if (clickIndex == 3) {
            isCon4Open = !isCon4Open;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        } else if (clickIndex == 4) {
            isCon4Open = false;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        }
        if (popupWindow != null) {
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

    private MaxHeightRecyclerView lvPopWindowCondition;
    private PopupWindow popupWindow;

    /**
     * Caps the list at 42% of the screen height, so a height of 1920 px allows 806 px. The brand
     * tab lays its items out in a three-column grid, while the other tabs use a single vertical
     * list.
     */
    protected void initPopuptWindow() {
        View contentView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);

        lvPopWindowCondition = (MaxHeightRecyclerView) contentView.findViewById(R.id.popwindow_listview);

        lvPopWindowCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));
        if (isCon1Open) {
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mController, 3);
            lvPopWindowCondition.setLayoutManager(linearLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mController);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            lvPopWindowCondition.setLayoutManager(linearLayoutManager);
        }
        lvPopWindowCondition.setAdapter(getTirePurchaseConditionAdapter());

        // The popup fills the screen and is focusable. With a background drawable set and outside
        // touches enabled, a touch outside it dismisses it, and the dismiss listener then resets
        // every tab.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // 点击其他地方消失
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));
        // The shadow area inside the full-screen popup acts as the tap-to-close region.
        contentView.findViewById(R.id.shadow).setOnClickListener(v -> resetImageArrow(4));
    }

    /**
     * If a popup object still exists, this only closes it and resets the tabs. A new popup is
     * built only when the field is null.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            resetImageArrow(4);
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    /**
     * Falls back to the hosting context when no controller was set, and returns null if there is
     * still none. Without loaded conditions, it shows a toast naming the active tab's condition
     * and returns null. Otherwise position 0 holds a "全部" entry and position i maps to element i-1
     * of data[0], so three brands give four items. The brand entry at position 0 is a Brand object
     * with an empty id, while the other tabs use plain strings.
     */
    protected TireModelConditionWithAspectratioAdapter getTirePurchaseConditionAdapter() {
        if (mController == null && this.getContext() != null) {
            mController = ((TireStoragesRecordsListController) this.getContext());
        }

        if (mController == null)
            return null;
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
        List<Object> data = new ArrayList<>();
        if (conIndex == 0) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].brands.length + 1; i++) {
                if (i == 0) {
                    data.add(GsonAllTireConsBean.Data.Brand.getBrand("", "全部", null)); //第一个是全部
                } else
                    data.add(gsonAllTireConsBean.data[0].brands[i - 1]);
            }
        } else if (conIndex == 1) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].width.length + 1; i++) {
                if (i == 0) {
                    data.add("全部"); //第一个是全部
                } else
                    data.add(gsonAllTireConsBean.data[0].width[i - 1].value);
            }
        } else if (conIndex == 2) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].aspectratio.length + 1; i++) {
                if (i == 0) {
                    data.add("全部"); //第一个是全部
                } else
                    data.add(gsonAllTireConsBean.data[0].aspectratio[i - 1].value);
            }
        } else if (conIndex == 3) {
            for (int i = 0; i < gsonAllTireConsBean.data[0].rim.length + 1; i++) {
                if (i == 0) {
                    data.add("全部"); //第一个是全部
                } else
                    data.add(gsonAllTireConsBean.data[0].rim[i - 1].value);
            }
        }
        tirePurchaseConditionAdapter = new TireModelConditionWithAspectratioAdapter(mController, data, this);
        return tirePurchaseConditionAdapter;
    }

    @Override
    public void onItemClick(View view, Object e, int i) {
        if (conIndex == 0) {
            tvCon1.setText(getCon1(i));
        } else if (conIndex == 1) {
            tvCon2.setText(getCon2(i));
        } else if (conIndex == 2) {
            tvCon3.setText(getCon3(i));
        } else if (conIndex == 3) {
            tvCon4.setText(getCon4(i));
        }
        recordsListView.setAdapter(getRecordsListAdapter(brandId, Con2, Con3, Con4));
        resetImageArrow(4);
    }

    @Override
    public void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter) {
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
