/*
 * Shows a list of tire products that the user can narrow with four filter tabs and pick from. The
 * filter options are requested before the base view setup runs. Tapping a tab toggles its open
 * flag and closes the other tabs. It then rebuilds a popup of options for that tab and anchors it
 * under the tab row. Picking an option writes its label into the tab, rebuilds the list adapter
 * with every current filter value and closes the tabs. Tapping a product row hands that item to
 * the controller.
 */
package com.jalnetro.market.view.show.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.view.show.controller.SellerShowPostSelectTireModelProductViewFragmentController;
import com.jalnetro.market.view.tire.adaption.bean.GsonOldVersionTireInfoBean;

/**
 * The tab open flags, popupWindow and the inherited conIndex are shared state. resetImageArrow is
 * the one place that changes the flags and tab visuals, and it also tears down any popup.
 */
public class SellerShowPostSelectTireModelProductViewFragment extends SellerShowPostSelectTireModelProductViewFragmentController implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = SellerShowPostSelectTireModelProductViewFragment.class.getSimpleName();
    private RelativeLayout rlCon1, rlCon2, rlCon3, rlCon4;
    private TextView tvCon1, tvCon2, tvCon3, tvCon4;
    private ImageView ivCon1, ivCon2, ivCon3, ivCon4;
    private LinearLayout llConditions;

    /**
     * At most one of these flags is true after resetImageArrow runs. The flag decides both the
     * tab's highlighted look and, for the first tab, the popup's grid layout.
     */
    private Boolean isCon1Open = false, isCon2Open = false, isCon3Open = false, isCon4Open = false;
    private PopupWindow popupWindow;
    private ListView lvTirePurchases;

    private View mainView;
    private ImageButton goToTopButton;
    private MaxHeightRecyclerView lvPopWindowCondition;

    /**
     * The controller serves as both the owning controller and the context. Both fields must be set
     * before the fragment's view is built, because initView and the popup code use mController
     * right away.
     */
    public static SellerShowPostSelectTireModelProductViewFragment getInstance(SellerShowPostSelectTireModelController mController) {
        SellerShowPostSelectTireModelProductViewFragment fragment = new SellerShowPostSelectTireModelProductViewFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // 获取所有轮胎的筛选条件
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(view);
        goToTopButton = (ImageButton) view.findViewById(R.id.go_to_top_btn);
        mainView = view.findViewById(R.id.mainView);
        rlCon1 = (RelativeLayout) view.findViewById(R.id.rl_tire_con1);
        rlCon2 = (RelativeLayout) view.findViewById(R.id.rl_tire_con2);
        rlCon3 = (RelativeLayout) view.findViewById(R.id.rl_tire_con3);
        rlCon4 = (RelativeLayout) view.findViewById(R.id.rl_tire_con4);
        llConditions = (LinearLayout) view.findViewById(R.id.ll_conditons);
        ivCon1 = (ImageView) view.findViewById(R.id.iv_tire_con1);
        ivCon2 = (ImageView) view.findViewById(R.id.iv_tire_con2);
        ivCon3 = (ImageView) view.findViewById(R.id.iv_tire_con3);
        ivCon4 = (ImageView) view.findViewById(R.id.iv_tire_con4);
        tvCon1 = (TextView) view.findViewById(R.id.tv_tire_con1);
        tvCon2 = (TextView) view.findViewById(R.id.tv_tire_con2);
        tvCon3 = (TextView) view.findViewById(R.id.tv_tire_con3);
        tvCon4 = (TextView) view.findViewById(R.id.tv_tire_con4);
        rlCon1.setOnClickListener(this);
        rlCon2.setOnClickListener(this);
        rlCon3.setOnClickListener(this);
        rlCon4.setOnClickListener(this);

        lvTirePurchases = (ListView) view.findViewById(R.id.lv_tirepurchases);
        // The first adapter is built with only the search box text and empty strings for every
        // filter. Once a filter is chosen, onItemClick and resetAdapter pass the stored filter
        // values instead.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), "", "", "", "", ""));
        // Every touch on the list first runs onTouch, which closes the input before the list
        // handles the event.
        lvTirePurchases.setOnTouchListener(this);
        lvTirePurchases.setOnItemClickListener((parent, itemView, position, id) -> {
            if (lvTirePurchases.getAdapter() != null) {
                // Assumes the adapter holds GsonOldVersionTireInfoBean.Data items; any other item
                // type fails the cast here.
                GsonOldVersionTireInfoBean.Data item = (GsonOldVersionTireInfoBean.Data) lvTirePurchases.getAdapter().getItem(position);
                mController.setDataAndReturn(item);
            }
        });
        goToTopButton.setOnClickListener(v -> lvTirePurchases.setSelection(0));
        lvTirePurchases.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Uses the adapter position rather than scroll pixels. The button appears once row
                // 0 is no longer the first visible row and hides again when it is.
                if (view.getFirstVisiblePosition() > 0) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_init_my_inventory_select_tire_product_view;
    }

    /**
     * All four tabs follow the same path. If a popup is already showing, the tap only closes
     * everything. Otherwise the tapped tab's flag is toggled and a new popup is built and shown.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(rlCon1)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(0);
            // resetImageArrow has just nulled popupWindow, so getPopupWindow always takes its
            // build branch here. That means the popup picks up the layout for the newly opened
            // tab.
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlCon2)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(1);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlCon3)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            resetImageArrow(2);
            getPopupWindow();
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlCon4)) {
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
     * conIndex 0 to 3 toggles that tab and forces the other three closed, while 4 closes all four.
     * Any other value leaves the flags unchanged but still dismisses the popup and redraws the
     * tabs. Example: tab 1 is open and tab 2 is tapped, so 1 becomes false and 2 becomes true.
     */
    private void resetImageArrow(int conIndex) {
        closeInput();
        // conIndex is stored even for 4, so after a close it no longer names any tab.
        this.conIndex = conIndex;
        if (conIndex == 0) {
            this.isCon1Open = !isCon1Open;
            isCon2Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (conIndex == 1) {
            this.isCon2Open = !isCon2Open;
            isCon1Open = false;
            isCon3Open = false;
            isCon4Open = false;
        } else if (conIndex == 2) {
            this.isCon3Open = !isCon3Open;
            isCon1Open = false;
            isCon2Open = false;
            isCon4Open = false;
        } else if (conIndex == 3) {
            this.isCon4Open = !isCon4Open;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        } else if (conIndex == 4) {
            this.isCon4Open = false;
            isCon1Open = false;
            isCon2Open = false;
            isCon3Open = false;
        }
        // Any open popup is dropped on every call, so the next open always builds a fresh one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // The four tabs are redrawn from their flags: open tabs get the b drawable and the fd8a19
        // text color, and closed tabs get the a drawable and 333333.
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

    @Override
    public void onItemClick(View view, Object data, int position) {
        if (conIndex == 0) {
            tvCon1.setText(getCon1(position));
        } else if (conIndex == 1) {
            tvCon2.setText(getCon2(position));
        } else if (conIndex == 2) {
            tvCon3.setText(getCon3(position));
        } else if (conIndex == 3) {
            tvCon4.setText(getCon4(position));
        }
        // Uses the same arguments as resetAdapter. The filter fields come from the controller base
        // class and are expected to be updated by the getCon calls above.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCarSort()));
        resetImageArrow(4);
    }

    /**
     * The option list's height is capped at 0.42 of DensityUtils.getYPixels. For example, 1920
     * gives (int) 806.4 = 806.
     */
    protected void initPopuptWindow() {
        View childView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        lvPopWindowCondition = (MaxHeightRecyclerView) childView.findViewById(R.id.popwindow_listview);
        lvPopWindowCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));
        // The first tab's options are laid out in a three-column grid, and the other tabs use a
        // single vertical list.
        if (isCon1Open) {
            GridLayoutManager manager = new GridLayoutManager(mController, 3);
            lvPopWindowCondition.setLayoutManager(manager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(mController);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            lvPopWindowCondition.setLayoutManager(manager);
        }
        lvPopWindowCondition.setAdapter(getTirePurchaseConditionAdapter());
        // The popup fills the parent and is focusable. A background drawable is set so that
        // touches outside it are delivered and can dismiss it.
        popupWindow = new PopupWindow(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // Both a dismiss and a tap on the shadow area return every tab to the closed look.
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));
        childView.findViewById(R.id.shadow).setOnClickListener(v -> resetImageArrow(4));
    }

    /**
     * If a popup exists, this closes the tabs and dismisses it without building a new one.
     * Otherwise it builds the popup for the current open flags.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            resetImageArrow(4);
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        closeInput();
        return false;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mainView;
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // The go-to-top button is hidden after new data loads; it reappears only when the list is
        // scrolled past its first row.
        goToTopButton.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the product list from the current search text and stored filters without changing
     * any tab state.
     */
    public void resetAdapter() {
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCarSort()));
    }

    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }
}
