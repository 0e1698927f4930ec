/*
 * Lists tire products for purchase and lets the user narrow them by four condition tabs and by car
 * model. Each tab opens a popup list of choices. resetImageArrow keeps at most one tab marked
 * open, records its index in conIndex, drops any popup and repaints the arrows, and onItemClick
 * uses that index to label the tab before rebuilding the list adapter. The car model comes back
 * from SelectCarBrandActivity through onActivityResult and is stored with setCar_sort on
 * searchTireBean, while resetCarBrandInfo switches the model icon between a search icon and a
 * delete icon. A go-to-top button appears once the list scrolls past its first row.
 */
package com.jalnetro.market.view.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.controller.TirePurchaseController;
import com.jalnetro.market.controller.TirePurchaseProductViewFragmentController;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;

public class TirePurchaseProductViewFragment extends TirePurchaseProductViewFragmentController implements
        View.OnClickListener,
        View.OnTouchListener {
    private static final String TAG = AutoSpaceShopMainProductListFragment.class.getSimpleName();
    private PopupWindow popupWindow;
    /**
     * True once a car model has been picked; resetCarBrandInfo reads it to choose the icon and
     * whether the icon takes clicks.
     */
    protected boolean isSelectBrand = false;
    private View mainView;
    private LinearLayout llConditions;
    private ListView lvTirePurchases;
    private ImageButton goToTopButton;
    private RelativeLayout rlSelectCarBrand;
    private RelativeLayout rlCon1;
    private RelativeLayout rlCon2;
    private RelativeLayout rlCon3;
    private RelativeLayout rlCon4;
    private ImageView ivCon1;
    private ImageView ivCon2;
    private ImageView ivCon3;
    private ImageView ivCon4;
    private ImageView ivByCarBrand;
    private TextView tvCon1;
    private TextView tvCon2;
    private TextView tvCon3;
    private TextView tvCon4;
    private TextView tvByCarBrand;
    /**
     * Open flags for the four condition tabs; after resetImageArrow at most one is true, and
     * isCon1Open also picks the grid layout in the popup.
     */
    private Boolean isCon1Open = false;
    private Boolean isCon2Open = false;
    private Boolean isCon3Open = false;
    private Boolean isCon4Open = false;
    private MaxHeightRecyclerView lvPopWindowCondition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts for any request or result code as long as data is non-null: the model's name labels
        // the row, its id becomes the car sort, and the list gets a new adapter.
        if (data != null) {
            tvByCarBrand.setText(data.getStringExtra("name"));
            searchTireBean.setCar_sort(data.getStringExtra("id"));
            LogUtils.e(searchTireBean.getCar_sort());
            lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCar_sort()));
            isSelectBrand = true;
            resetCarBrandInfo();
        }
    }

    /**
     * Con2 to Con4 are preset from the intent only when isFromTireAdaption is true, and initView
     * then shows the non-blank ones as tab labels. The controller is stored as both mController
     * and mContext.
     */
    public static TirePurchaseProductViewFragment getInstance(TirePurchaseController controller, Intent intent) {
        TirePurchaseProductViewFragment mTirePurchaseProductViewFragment = new TirePurchaseProductViewFragment();
        mTirePurchaseProductViewFragment.mController = controller;
        mTirePurchaseProductViewFragment.mContext = controller;
        if (intent.getBooleanExtra("isFromTireAdaption", false)) {
            mTirePurchaseProductViewFragment.Con2 = intent.getStringExtra("Con2");
            mTirePurchaseProductViewFragment.Con3 = intent.getStringExtra("Con3");
            mTirePurchaseProductViewFragment.Con4 = intent.getStringExtra("Con4");
        }
        return mTirePurchaseProductViewFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_purchase_product_view;
    }

    @Override
    protected void initView(View rootView) {
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);
        goToTopButton = rootView.findViewById(R.id.go_to_top_btn);
        mainView = rootView.findViewById(R.id.mainView);
        rlSelectCarBrand = rootView.findViewById(R.id.rl_select_carbrand);
        rlCon1 = rootView.findViewById(R.id.rl_tire_con1);
        rlCon2 = rootView.findViewById(R.id.rl_tire_con2);
        rlCon3 = rootView.findViewById(R.id.rl_tire_con3);
        rlCon4 = rootView.findViewById(R.id.rl_tire_con4);
        llConditions = rootView.findViewById(R.id.ll_conditons);
        ivCon1 = rootView.findViewById(R.id.iv_tire_con1);
        ivCon2 = rootView.findViewById(R.id.iv_tire_con2);
        ivCon3 = rootView.findViewById(R.id.iv_tire_con3);
        ivCon4 = rootView.findViewById(R.id.iv_tire_con4);
        ivByCarBrand = rootView.findViewById(R.id.iv_byCarBrand);
        tvCon1 = rootView.findViewById(R.id.tv_tire_con1);
        tvCon2 = rootView.findViewById(R.id.tv_tire_con2);
        tvCon3 = rootView.findViewById(R.id.tv_tire_con3);
        tvCon4 = rootView.findViewById(R.id.tv_tire_con4);
        tvByCarBrand = rootView.findViewById(R.id.tv_bycarbrand);

        // A blank or missing preset leaves the layout's own label in place.
        if (!StringUtils.isBlank(Con2)) {
            tvCon2.setText(Con2);
        }
        if (!StringUtils.isBlank(Con3)) {
            tvCon3.setText(Con3);
        }
        if (!StringUtils.isBlank(Con4)) {
            tvCon4.setText(Con4);
        }

        rlSelectCarBrand.setOnClickListener(this);
        rlCon1.setOnClickListener(this);
        rlCon2.setOnClickListener(this);
        rlCon3.setOnClickListener(this);
        rlCon4.setOnClickListener(this);

        lvTirePurchases = rootView.findViewById(R.id.lv_tirepurchases);
        // An empty search string is passed when no controller is attached, so this first build
        // does not need one.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController == null ? "" : mController.getSearchEditTextInputValue(), Con1, Con2, Con3, Con4, brandId));
        lvTirePurchases.setOnTouchListener(this);

        goToTopButton.setOnClickListener(view -> lvTirePurchases.smoothScrollToPosition(0));
        lvTirePurchases.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The button shows when the first visible row is past index 0, for example when
                // row 3 is at the top, and hides again once row 0 is back at the top.
                if (absListView.getFirstVisiblePosition() > 0) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });

        resetCarBrandInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rlSelectCarBrand)) {
            // The picked model returns through onActivityResult under request code 1990.
            startActivityForResult(new Intent(mController, SelectCarBrandActivity.class), 1990);
        } else if (v.equals(rlCon1)) {
            // A tap on a tab while a popup is showing closes every tab. Otherwise the tab is
            // toggled and a popup is built and shown against the conditions row. For example,
            // tapping tab 2 with nothing open calls resetImageArrow(1), which sets isCon2Open true
            // and clears popupWindow, so getPopupWindow builds a new one.
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(0);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow,llConditions,mController);
            }
        } else if (v.equals(rlCon2)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(1);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow,llConditions,mController);
            }
        } else if (v.equals(rlCon3)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(2);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow,llConditions,mController);
            }
        } else if (v.equals(rlCon4)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(3);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow,llConditions,mController);
            }
        } else if (v.equals(ivByCarBrand)) {
            resetImageArrow(4);
            isSelectBrand = false;
            searchTireBean.setCar_sort("");
            lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCar_sort()));
            resetCarBrandInfo();
        }
    }

    // pos 0-3 toggles the matching condition tab, 4 closes all of them
    private void resetImageArrow(int pos) {
        // Without a controller nothing happens, and the popup is not dismissed either.
        if (mController != null) {
            closeInput();
            conIndex = pos;

            // A second tap on the same tab closes it: with isCon3Open true, pos 2 makes it false,
            // so all four tabs are drawn closed.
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

            // Every call drops the current popup, so the next open builds a new one whose layout
            // matches the open tab. Dismissing a popup that is showing also fires the dismiss
            // listener set in initPopuptWindow, which calls this method again with 4.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            // The open tab gets the _b arrow and the fd8a19 text color; closed tabs get the _a
            // arrow and the 333333 text color.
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
    }


    protected void initPopuptWindow() {

        View popUpView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        lvPopWindowCondition = popUpView.findViewById(R.id.popwindow_listview);
        // Caps the list height at 42% of the screen's vertical pixels; for example, 1920 gives 806
        // after the int cast.
        lvPopWindowCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));
        // Choices for condition 1 are laid out three per row; the other conditions use a single
        // vertical column.
        if (isCon1Open) {
            GridLayoutManager mgr = new GridLayoutManager(mController, 3);
            lvPopWindowCondition.setLayoutManager(mgr);
        } else {
            LinearLayoutManager mgr = new LinearLayoutManager(mController);
            mgr.setOrientation(LinearLayoutManager.VERTICAL);
            lvPopWindowCondition.setLayoutManager(mgr);
        }
        lvPopWindowCondition.setAdapter(getTirePurchaseConditionAdapter());
        // Full-screen and focusable, with outside touches enabled.
        popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // Any dismissal marks every tab closed and clears popupWindow.
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));

        // A tap on the shadow area behind the list closes the popup the same way.
        popUpView.findViewById(R.id.shadow).setOnClickListener(view -> resetImageArrow(4));
    }


    /**
     * If a popup still exists, this closes every tab instead of building a new one. The click
     * handlers call resetImageArrow first, which clears popupWindow when a controller is set, so
     * they normally reach initPopuptWindow.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            resetImageArrow(4);
        } else {
            initPopuptWindow();
        }
    }

    private void resetCarBrandInfo() {
        // With no model selected, the default icon and hint are restored and the icon stops taking
        // clicks. With a model selected, the icon becomes a delete button handled in onClick.
        if (!isSelectBrand) {
            ivByCarBrand.setImageResource(R.drawable.iconfont_shunfengche);
            tvByCarBrand.setText("按车型搜索商品");
            ivByCarBrand.setOnClickListener(null);
        } else {
            ivByCarBrand.setImageResource(R.drawable.zhongce_purchase_models_delete_icon_nor);
            ivByCarBrand.setOnClickListener(this);
        }
        closeInput();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Hides the input on any touch of the list. Returning false lets the list still scroll and
        // handle clicks.
        closeInput();
        return false;
    }

    public void resetAdapter() {
        // Rebuilds the list with the current search text, conditions and car sort; unlike the
        // first build in initView, this needs mController.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCar_sort()));
    }


    public void moveListviewToTop() {
        // Jumps to the first row without animation, unlike the smooth scroll of the go-to-top
        // button.
        lvTirePurchases.setSelection(0);
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // conIndex was set by the resetImageArrow call that opened the popup, so it names the tab
        // the tapped item belongs to; getConN turns the position into that tab's label.
        if (conIndex == 0) {
            tvCon1.setText(getCon1(position));
        } else if (conIndex == 1) {
            tvCon2.setText(getCon2(position));
        } else if (conIndex == 2) {
            tvCon3.setText(getCon3(position));
        } else if (conIndex == 3) {
            tvCon4.setText(getCon4(position));
        }
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCar_sort()));
        // Closing afterwards also sets conIndex to 4, so a later item event changes no label until
        // a tab is opened again.
        resetImageArrow(4);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // Hides the go-to-top button after the superclass has handled a load that returned data.
        goToTopButton.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // mainView, not the list, is returned as the view the superclass's empty-state handling
        // works with.
        return mainView;
    }
}
