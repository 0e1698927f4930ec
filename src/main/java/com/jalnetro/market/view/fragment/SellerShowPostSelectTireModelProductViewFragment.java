/*
 * Shows a list of tire products that can be narrowed by four condition tabs, each of which opens a
 * popup list of choices. Tapping a tab calls resetImageArrow, which updates four open flags and
 * the inherited conIndex, then builds a fresh popup whose layout depends on which flag is set.
 * Picking a choice in the popup updates that tab's label and rebuilds the product adapter with the
 * search text and the inherited filter fields. Tapping a product row passes its data item to the
 * controller through setDataAndReturn.
 */
package com.jalnetro.market.view.fragment;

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
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.controller.SellerShowPostSelectTireModelController;
import com.jalnetro.market.controller.SellerShowPostSelectTireModelProductViewFragmentController;

/**
 * Serves as the click listener for the four condition tabs and as the touch listener for the
 * product list.
 */
public class SellerShowPostSelectTireModelProductViewFragment extends SellerShowPostSelectTireModelProductViewFragmentController implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = SellerShowPostSelectTireModelProductViewFragment.class.getSimpleName();
    private View mainView;

    private PopupWindow popupWindow;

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
     * At most one of these flags is true after resetImageArrow runs, and only that tab is drawn
     * highlighted; they start false so every tab is drawn closed at first.
     */
    private Boolean isCon1Open = false;
    private Boolean isCon2Open = false;
    private Boolean isCon3Open = false;
    private Boolean isCon4Open = false;

    private MaxHeightRecyclerView lvPopWindowCondition;
    private ListView lvTirePurchases;

    private ImageButton goToTopButton;

    /**
     * The controller is stored as both mController and mContext, so the fragment must be built
     * here rather than through the constructor before initView can use either.
     */
    public static SellerShowPostSelectTireModelProductViewFragment getInstance(SellerShowPostSelectTireModelController controller) {
        SellerShowPostSelectTireModelProductViewFragment fragment = new SellerShowPostSelectTireModelProductViewFragment();
        fragment.mController = controller;
        fragment.mContext = controller;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_init_my_inventory_select_tire_product_view;
    }

    @Override
    protected void initView(View rootView) {
        // Condition loading starts before the base view setup and before any tab can open a popup.
        GsonAllTireConsParse.getAllTireCon(mController, this);
        super.initView(rootView);
        goToTopButton = (ImageButton) rootView.findViewById(R.id.go_to_top_btn);
        mainView = rootView.findViewById(R.id.mainView);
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

        lvTirePurchases = (ListView) rootView.findViewById(R.id.lv_tirepurchases);

        // The first adapter filters by the controller's search text alone; the five other filter
        // arguments are empty strings.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), "", "", "", "", ""));
        lvTirePurchases.setOnTouchListener(this);

        // The adapter's items must be GsonTirePurchaseListBean.Data, or the cast below throws.
        lvTirePurchases.setOnItemClickListener((parent, itemView, position, id) -> {
            if (lvTirePurchases.getAdapter() != null) {
                GsonTirePurchaseListBean.Data data = (GsonTirePurchaseListBean.Data) lvTirePurchases.getAdapter().getItem(position);
                mController.setDataAndReturn(data);
            }
        });
        goToTopButton.setOnClickListener(view -> lvTirePurchases.setSelection(0));

        lvTirePurchases.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows as soon as any row other than row 0 is at the top. For example,
                // with row 3 first it is visible, and after setSelection(0) it is gone again.
                if (view.getFirstVisiblePosition() > 0) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * If a popup is showing, tapping any tab only closes everything with 4. Otherwise the tab's
     * flag is set before getPopupWindow runs, because initPopuptWindow reads isCon1Open to choose
     * a grid or a list.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(rlCon1)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(0);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        } else if (v.equals(rlCon2)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(1);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        } else if (v.equals(rlCon3)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(2);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        } else if (v.equals(rlCon4)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
            } else {
                resetImageArrow(3);
                getPopupWindow();
                ViewUtils.showPopWindow(popupWindow, llConditions, mController);
            }
        }
    }

    /**
     * For 0 to 3 it toggles that tab's flag and clears the other three, and 4 clears all four. Any
     * other value leaves the flags alone. The value is always stored in conIndex, so after a reset
     * with 4, onItemClick matches no tab.
     */
    private void resetImageArrow(int pos) {
        // closeInput runs before any flag changes, on every call.
        closeInput();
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
        // The popup is dropped as well as dismissed, so the next tab tap always builds a new one
        // with the layout for the tab that is now open.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // An open tab gets the _b arrow and the fd8a19 text color, and a closed tab gets the _a
        // arrow and 333333. Each of the four tabs is repainted on every call.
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
    public void onItemClick(View view, Object item, int position) {
        // conIndex still holds the tab that opened the popup, because resetImageArrow(4) runs only
        // after the label is set.
        if (conIndex == 0) {
            tvCon1.setText(getCon1(position));
        } else if (conIndex == 1) {
            tvCon2.setText(getCon2(position));
        } else if (conIndex == 2) {
            tvCon3.setText(getCon3(position));
        } else if (conIndex == 3) {
            tvCon4.setText(getCon4(position));
        }
        // The adapter is rebuilt from brandId, Con2, Con3, Con4 and the car sort of
        // searchTireBean, so all active conditions apply together, not only the one just picked.
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCar_sort()));
        // This closes the popup and clears every tab highlight after the list has been rebuilt.
        resetImageArrow(4);
    }

    // 初始化 popUpWindow
    protected void initPopuptWindow() {
        // Inflated with no parent, because the view becomes the content of a PopupWindow, not part
        // of the fragment layout.
        View popUpView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);

        lvPopWindowCondition = (MaxHeightRecyclerView) popUpView.findViewById(R.id.popwindow_listview);
        // 如果有值将限制最大高度
        lvPopWindowCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));

        // Only the first tab lays its choices out in a 3-column grid, while the others use one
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

        // The popup is focusable and fills its parent. The background drawable together with
        // setOutsideTouchable lets a touch outside the content close it.
        popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);

        // Every way of closing the popup runs resetImageArrow(4), so the tab highlights never stay
        // on after the popup is gone.
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));
        // A tap on the shadow area closes the popup through the same reset path.
        popUpView.findViewById(R.id.shadow).setOnClickListener(v -> resetImageArrow(4));
    }

    /**
     * When called from onClick, resetImageArrow has just set popupWindow to null, so this branch
     * always builds a new popup there.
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
    public boolean onTouch(View view, MotionEvent motionEvent) {
        closeInput();
        return false;
    }

    /**
     * Rebuilds the list with the same arguments that onItemClick uses, for callers that change the
     * search text or filters from outside.
     */
    public void resetAdapter() {
        lvTirePurchases.setAdapter(getTireOrdersAdapter(mController.getSearchEditTextInputValue(), brandId, Con2, Con3, Con4, searchTireBean.getCar_sort()));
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
        // After new data is loaded, the go-to-top button stays hidden until onScroll finds a row
        // other than row 0 at the top.
        goToTopButton.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // mainView is looked up in initView, so calling this earlier returns null.
        return mainView;
    }
}
