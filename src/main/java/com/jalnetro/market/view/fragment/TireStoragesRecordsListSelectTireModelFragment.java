/*
 * Drives a tire-storage records screen with four filter tabs, for brand, width, aspect ratio and
 * rim, above an expandable list of records. Loading the view starts fetching the tire condition
 * data and shows the records with all four filters empty. Tapping a tab toggles its highlight and
 * opens a popup of that tab's options, built from the fetched data with an extra first entry.
 * Picking an option relabels the tab, rebuilds the records adapter from the inherited selection
 * fields, and closes the popup. The open-tab flags, conIndex and the single popupWindow are shared
 * across the click, reset and popup-building methods.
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
import com.jalnetro.market.controller.TireStoragesRecordsListController;
import com.jalnetro.market.controller.TireStoragesRecordsListSelectTireModelFragmentController;
import com.jalnetro.market.view.adapter.AppendableTireStoragesRecordsListAdapter;
import com.jalnetro.market.view.adapter.TireModelConditionAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * Reads and writes state declared in the controller base class: conIndex, gsonAllTireConsBean,
 * tirePurchaseConditionAdapter, brandId, Con2 to Con4, mController and mContext.
 */
public class TireStoragesRecordsListSelectTireModelFragment extends TireStoragesRecordsListSelectTireModelFragmentController implements View.OnClickListener{
    private LinearLayout llConditions;
    private RelativeLayout rlCon1, rlCon2, rlCon3, rlCon4;
    private ImageView ivCon1, ivCon2, ivCon3, ivCon4;
    private TextView tvCon1, tvCon2, tvCon3, tvCon4;
    private ExpandableListView recordsListView;

    /**
     * One flag per tab; after any resetImageArrow call at most one of them is true, and that one
     * decides which tab is drawn highlighted.
     */
    private Boolean isCon1Open = false, isCon2Open = false, isCon3Open = false, isCon4Open = false;

    private MaxHeightRecyclerView lvPopWindowCondition;
    /**
     * Holds the one popup that may be open; resetImageArrow dismisses it and sets it back to null,
     * so a fresh popup is built on each opening.
     */
    private PopupWindow popupWindow;
    private OverScrollLayout mOverScrollLayout;

    /**
     * Sets the controller directly on the new instance and uses it as the context too, instead of
     * passing it through fragment arguments.
     */
    public static TireStoragesRecordsListSelectTireModelFragment getInstance(TireStoragesRecordsListController mController) {
        TireStoragesRecordsListSelectTireModelFragment mTireStoragesRecordsListSelectTireModelFragment = new TireStoragesRecordsListSelectTireModelFragment();
        mTireStoragesRecordsListSelectTireModelFragment.mController = mController;
        mTireStoragesRecordsListSelectTireModelFragment.mContext = mController;
        return mTireStoragesRecordsListSelectTireModelFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_storages_records_list_select_tire_model;
    }

    @Override
    protected void initView(View rootView) {
        // Starts loading the tire condition data before the views exist; until it arrives
        // gsonAllTireConsBean stays null and opening a tab only shows a toast.
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);

        mOverScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);

        recordsListView = (ExpandableListView) rootView.findViewById(R.id.lv_records);
        // Both listeners return true, so taps on groups and children are consumed and groups are
        // not collapsed by tapping; expandAllGroup keeps them open.
        recordsListView.setOnGroupClickListener((parent, view, groupPosition, id) -> true);
        recordsListView.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> true);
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

        // Shows the records with an empty string for all four conditions before the user has
        // picked anything.
        recordsListView.setAdapter(getRecordsListAdapter("","","",""));
    }


    @Override
    public void onClick(View v) {
        // Each tab behaves the same way: if a popup is already showing, any tab tap only closes
        // it; otherwise the tab's flag is toggled and a popup for that tab is opened under the
        // conditions bar.
        if(v.equals(rlCon1)){
            if(popupWindow != null && popupWindow.isShowing()){
                resetImageArrow(4);
            }else{
                resetImageArrow(0);
                // resetImageArrow has just set popupWindow to null, so this call always takes the
                // branch that builds a new popup.
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        }else if(v.equals(rlCon2)){
            if(popupWindow != null && popupWindow.isShowing()){
                resetImageArrow(4);
            }else{
                resetImageArrow(1);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        }else if(v.equals(rlCon3)){
            if(popupWindow != null && popupWindow.isShowing()){
                resetImageArrow(4);
            }else{
                resetImageArrow(2);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        }else if(v.equals(rlCon4)){
            if(popupWindow != null && popupWindow.isShowing()){
                resetImageArrow(4);
            }else{
                resetImageArrow(3);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        }
    }

    /**
     * pos 0 to 3 toggles that tab and clears the other three; pos 4 clears all of them. conIndex
     * takes the same value, so 4 means no tab is selected.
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
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open= false;
            isCon4Open= false;
        }
        // Runs on every call, so switching tabs or closing through the popup's own dismiss path
        // always drops the old popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // An open tab gets the ic_b arrow and the fd8a19 text color; every other tab gets ic_a and
        // 333333.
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

    protected void initPopuptWindow() {
        View popUpView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        lvPopWindowCondition = (MaxHeightRecyclerView) popUpView.findViewById(R.id.popwindow_listview);
        // Limits the option list to 42% of the screen height in pixels; for example, 1920 pixels
        // gives 806.4, cast to 806.
        lvPopWindowCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));
        // Brand options are laid out in a grid of three columns; width, aspect ratio and rim use a
        // single vertical list.
        if(isCon1Open){
            GridLayoutManager mgr = new GridLayoutManager(mController, 3);
            lvPopWindowCondition.setLayoutManager(mgr);
        }else {
            LinearLayoutManager mgr = new LinearLayoutManager(mController);
            mgr.setOrientation(LinearLayoutManager.VERTICAL);
            lvPopWindowCondition.setLayoutManager(mgr);
        }

        // The adapter is null when no condition data has loaded yet, in which case the list shows
        // no items.
        lvPopWindowCondition.setAdapter(getTirePurchaseConditionAdapter());

        // Fills the whole window and is focusable, so the shadow area around the list takes the
        // touches that close it.
        popupWindow = new PopupWindow(popUpView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        ((PopupWindow)popupWindow).setOnDismissListener(()-> resetImageArrow(4));
        // Both a dismissal and a tap on the shadow run resetImageArrow(4), which clears every tab
        // highlight and resets conIndex.
        popUpView.findViewById(R.id.shadow).setOnClickListener(v -> resetImageArrow(4));
    }

    /**
     * When a popup exists it is closed and nothing new is built; a new popup is built only once
     * the field is null.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            resetImageArrow(4);
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    protected TireModelConditionAdapter getTirePurchaseConditionAdapter() {
        // If the controller is missing, it is recovered by casting the fragment's context; without
        // either, no adapter is returned.
        if(mController == null && getContext() != null){
            mController = (TireStoragesRecordsListController)getContext();
        }
        if(mController == null){
            return null;
        }
        // Before the data arrives, the toast is picked by conIndex and names the filter that has
        // no options; conIndex 4 shows no toast.
        if(gsonAllTireConsBean == null) {
            if(conIndex == 0){
                mController.showErrorToast("对不起，目前无品牌可选");
            }else if(conIndex == 1){
                mController.showErrorToast("对不起，目前无宽度可选");
            }else if(conIndex == 2){
                mController.showErrorToast("对不起，目前无扁平比可选");
            }else if(conIndex == 3){
                mController.showErrorToast("对不起，目前无轮外径可选");
            }
            return null;
        }
        // Only data[0] is read. Item 0 is always the "全部" entry and real options are shifted by
        // one, so with three widths the list holds four items and position 2 is width[1].
        List<Object> tireItems = new ArrayList<>();
        if(conIndex == 0){
            for (int j = 0; j < gsonAllTireConsBean.data[0].brands.length + 1; j++) {
                if(j == 0) {
                    // For brands the leading entry is a Brand object with an empty id and a null
                    // third argument, so every item in the brand list is a Brand; the other tabs
                    // use plain strings.
                    GsonAllTireConsBean.Data.Brand b = GsonAllTireConsBean.Data.Brand.getBrand("", "全部", null);
                    tireItems.add(b);
                }else{
                    tireItems.add(gsonAllTireConsBean.data[0].brands[j - 1]);
                }
            }
        }else if(conIndex == 1){
            for (int j = 0; j < gsonAllTireConsBean.data[0].width.length + 1; j++) {
                if(j == 0) {
                    tireItems.add("全部");
                }else{
                    tireItems.add(gsonAllTireConsBean.data[0].width[j - 1].value);
                }
            }
        }else if(conIndex == 2) {
            for (int j = 0; j < gsonAllTireConsBean.data[0].aspectratio.length + 1; j++) {
                if(j == 0) {
                    tireItems.add("全部");
                }else{
                    tireItems.add(gsonAllTireConsBean.data[0].aspectratio[j - 1].value);
                }
            }
        }else if(conIndex == 3) {
            for (int j = 0; j < gsonAllTireConsBean.data[0].rim.length + 1; j++) {
                if(j == 0) {
                    tireItems.add("全部");
                }else{
                    tireItems.add(gsonAllTireConsBean.data[0].rim[j - 1].value);
                }
            }
        }
        // Stored in the inherited field and passed this fragment as the item-click callback that
        // leads to onItemClick.
        tirePurchaseConditionAdapter = new TireModelConditionAdapter(mController, tireItems, this);
        return tirePurchaseConditionAdapter;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // conIndex still names the open tab here, because resetImageArrow(4) runs only at the end;
        // position counts the leading "全部" entry.
        if(conIndex == 0){
            tvCon1.setText(getCon1(position));
        }else if(conIndex == 1){
            tvCon2.setText(getCon2(position));
        }else if(conIndex == 2){
            tvCon3.setText(getCon3(position));
        }else if(conIndex == 3){
            tvCon4.setText(getCon4(position));
        }
        // Rebuilds the records list from the inherited selection fields, then closes the popup and
        // clears every tab highlight.
        recordsListView.setAdapter(getRecordsListAdapter(brandId, Con2, Con3, Con4));
        resetImageArrow(4);
    }

    @Override
    public void expandAllGroup(AppendableTireStoragesRecordsListAdapter adapter) {
        // Expands every group that is not already open; an exception on one group is printed and
        // the loop goes on to the next.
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
    public int getEmptyImageResource() {
        // Image shown by the base class when there are no records.
        return R.drawable.ic_universal_order_empty;
    }

    @Override
    public String getEmptyHintText() {
        // Hint text shown with the empty image; it reads "no records yet".
        return "暂无记录";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // Returns the overscroll layout as the view the base class asks for when it handles the
        // empty state.
        return mOverScrollLayout;
    }
}
