/*
 * Shows a filterable tire product list whose query lives in the shared searchTireBean, and reloads
 * the list by installing a fresh adapter from getTireOrdersAdapter whenever that bean changes.
 * Four filter tabs (brand, type, figure, rim) open a popup: onClick calls resetImageArrow to
 * toggle the tab's open flag and drop any old popup, then getPopupWindow builds a new one, and a
 * pick in it goes through getOnRecyclerViewItemClickListener, which writes the bean and reloads. A
 * car-model picker reached through onActivityResult, a keyword setter and a reset button change
 * the same bean. Promotional entries go to activeLayout, and password-protected ones ask for their
 * key in a dialog before opening. getInstance must supply mController before initView runs, or
 * initView does nothing.
 */
package com.jalnetro.market.view.tire.purchase.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.tire.purchase.adapter.TirePurchaseActiveAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireActiveBean;
import com.jalnetro.market.view.tire.purchase.bean.SearchTireBean;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseController;
import com.jalnetro.market.view.tire.purchase.controller.TirePurchaseProductViewFragmentController;
import com.jalnetro.market.view.tire.purchase.parse.GsonTireSelectInfoParser;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectPopupWindowInfoBean;

public class TirePurchaseProductViewFragment extends TirePurchaseProductViewFragmentController implements View.OnClickListener, View.OnTouchListener, ScrollableHelper.ScrollableContainer {

    @SuppressWarnings("unused")
    private static final String TAG = "TirePurchaseProductViewFragment";

    //页面封装变量

    private View mainView;
    /**
     * Product list, and also the inner scrollable view handed to ScrollableLayout through
     * getScrollableView.
     */
    private ListView lvTirePurchases;

    /**
     * Tapping this row starts the car-model picker for a result; the picked model comes back in
     * onActivityResult.
     */
    private RelativeLayout rlSelectCarBrand;
    private RelativeLayout rlBrand;
    private RelativeLayout rlType;
    private RelativeLayout rlFigure;
    private RelativeLayout rlRim;

    private ImageButton goToTopButton;


    /**
     * Popups for all four filter tabs are shown anchored to this conditions bar.
     */
    private LinearLayout llConditions;

    private TextView tvBrand;
    private TextView tvType;
    private TextView tvFigure;
    private TextView tvRim;
    private TextView tvByCarBrand;

    private ImageView ivBrand;
    private ImageView ivType;
    private ImageView ivFigure;
    private ImageView ivRim;

    /**
     * Acts as a clear button only while a car model is selected; resetCarBrandInfo attaches or
     * removes its click listener.
     */
    private ImageView ivByCarBrand;


    private Button resetSelectButton;

    /**
     * Container that TirePurchaseActiveAdapter fills with promotion entries in
     * writeTireActiveToPage.
     */
    private MyLLAddViewOnLayoutView activeLayout;


    //非页面变量
    private PopupWindow popupWindow;
    /**
     * Arrow and highlight state of the four tabs. After any resetImageArrow call at most one of
     * them is true.
     */
    private Boolean isBrandOpen = false;
    private Boolean isTypeOpen = false;
    private Boolean isFigureOpen = false;
    private Boolean isRimOpen = false;

    /**
     * True while searchTireBean.carSort holds a picked car model; resetCarBrandInfo reads it to
     * choose the icon and the clear behaviour.
     */
    protected boolean isSelectBrand = false;


    /**
     * Created on the first promotion data and reused for later calls.
     */
    private TirePurchaseActiveAdapter mTirePurchaseActiveAdapter;

    /**
     * Outer layout that scrolls the header before the list; the go-to-top button scrolls it back
     * to 0,0 as well as the list.
     */
    private ScrollableLayout mScrollableLayout;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the car-model request, and only when a result Intent came back.
        if (requestCode == REQUEST_CODE_SELECT_CAR_BRAND && data != null) {
            tvByCarBrand.setText(data.getStringExtra("name"));
            // Stays -1 when the "id" extra is missing or not a number, because parseInt then
            // throws and the exception is only logged. In that case carSort becomes -1, not null.
            int carId = -1;
            try {
                carId = Integer.parseInt(data.getStringExtra("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchTireBean.carSort = carId;
            lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
            isSelectBrand = true;
            // isSelectBrand is set first so that this call shows the delete icon and enables
            // ivByCarBrand as a clear button.
            resetCarBrandInfo();
        }
    }

    /**
     * The controller serves as both controller and context. Each instance starts with an empty
     * SearchTireBean, so the first list load has no filters.
     */
    public static TirePurchaseProductViewFragment getInstance(TirePurchaseController mController, Intent intent) {
        TirePurchaseProductViewFragment fragment = new TirePurchaseProductViewFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        fragment.searchTireBean = new SearchTireBean();
        return fragment;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View mView) {
        // Without a controller nothing is bound, and later clicks or callbacks would find null
        // views.
        if (mController == null) {
            return;
        }
        super.initView(mView);

        mScrollableLayout = (ScrollableLayout) mView.findViewById(R.id.scrollableLayout);
        // The tab clicks check this parser's baseData, so popups cannot open until it is loaded.
        mGsonTireSelectInfoParser = new GsonTireSelectInfoParser(mController, null);

        goToTopButton = (ImageButton) mView.findViewById(R.id.go_to_top_btn);

        mainView = mView.findViewById(R.id.mainView);
        resetSelectButton = (Button) mView.findViewById(R.id.reset);

        rlSelectCarBrand = (RelativeLayout) mView.findViewById(R.id.rl_select_carbrand);
        rlBrand = (RelativeLayout) mView.findViewById(R.id.rl_tire_brand);
        rlType = (RelativeLayout) mView.findViewById(R.id.rl_tire_type);
        rlFigure = (RelativeLayout) mView.findViewById(R.id.rl_tire_figure);
        rlRim = (RelativeLayout) mView.findViewById(R.id.rl_tire_rim);

        llConditions = (LinearLayout) mView.findViewById(R.id.ll_conditons);

        ivBrand = (ImageView) mView.findViewById(R.id.iv_tire_brand);
        ivType = (ImageView) mView.findViewById(R.id.iv_tire_type);
        ivFigure = (ImageView) mView.findViewById(R.id.iv_tire_figure);
        ivRim = (ImageView) mView.findViewById(R.id.iv_tire_rim);
        ivByCarBrand = (ImageView) mView.findViewById(R.id.iv_byCarBrand);


        tvBrand = (TextView) mView.findViewById(R.id.tv_tire_brand);
        tvType = (TextView) mView.findViewById(R.id.tv_tire_type);
        tvFigure = (TextView) mView.findViewById(R.id.tv_tire_figure);
        tvRim = (TextView) mView.findViewById(R.id.tv_tire_rim);
        tvByCarBrand = (TextView) mView.findViewById(R.id.tv_bycarbrand);

        // Tab labels keep any values already held in Brand, Type, Figure and Rim; otherwise the
        // layout's default text stays.
        if (!StringUtils.isBlank(Brand)) {
            tvBrand.setText(Brand);
        }

        if (!StringUtils.isBlank(Type)) {
            tvType.setText(Type);
        }

        if (!StringUtils.isBlank(Figure)) {
            tvFigure.setText(Figure);
        }

        if (!StringUtils.isBlank(Rim)) {
            tvRim.setText(Rim);
        }

        rlSelectCarBrand.setOnClickListener(this);
        rlBrand.setOnClickListener(this);
        rlType.setOnClickListener(this);
        rlFigure.setOnClickListener(this);
        rlRim.setOnClickListener(this);

        resetSelectButton.setOnClickListener(this);

        activeLayout = (MyLLAddViewOnLayoutView) mView.findViewById(R.id.active_layout);

        lvTirePurchases = (ListView) mView.findViewById(R.id.lv_tirepurchases);
        lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
        lvTirePurchases.setOnTouchListener(this);


        // Scrolls both the list and the outer ScrollableLayout; resetting only the list would
        // leave the header collapsed.
        goToTopButton.setOnClickListener(v -> {
            lvTirePurchases.smoothScrollToPosition(0);
            mScrollableLayout.scrollTo(0, 0);
        });
        lvTirePurchases.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows as soon as the first visible row is past index 0, and hides
                // again at the top.
                if (view.getFirstVisiblePosition() > 0) {
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });


        // Puts the car-model row in its unselected state before the promotions are requested.
        resetCarBrandInfo();
        loadActive();

        // Registers this fragment so ScrollableLayout asks getScrollableView whether the list can
        // still scroll before it moves the header.
        mScrollableLayout.getHelper().setCurrentScrollableContainer(this);
    }

    @Override
    public void onClick(View view) {
        // Every view is matched by identity against the fields bound in initView. The car-model
        // picker needs a context, so it does nothing once the fragment is detached.
        if (view.equals(rlSelectCarBrand)) {
            if (getContext() == null) {
                return;
            }
            startActivityForResult(Routers.resolve(getContext(), RouterUtils.getSelectCarBrandRouterPath(null)), REQUEST_CODE_SELECT_CAR_BRAND);
        } else if (view.equals(rlBrand)) {
            // A second tap while a popup shows only closes it; the same pattern repeats for each
            // tab.
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            // Stops the popup from opening before the filter options have arrived; a toast asks
            // the user to wait.
            if (mGsonTireSelectInfoParser.baseData == null) {
                mController.showErrorToast("请等待数据加载完成");
                return;
            }

            // Order matters: resetImageArrow sets the open flag and nulls popupWindow, so
            // getPopupWindow then always builds a new popup, which initPopuptWindow lays out from
            // that flag.
            resetImageArrow(0);
            getPopupWindow(0);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlType)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }

            if (mGsonTireSelectInfoParser.baseData == null) {
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            resetImageArrow(1);
            getPopupWindow(1);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlFigure)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }

            if (mGsonTireSelectInfoParser.baseData == null) {
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            resetImageArrow(2);
            getPopupWindow(2);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlRim)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }

            if (mGsonTireSelectInfoParser.baseData == null) {
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            resetImageArrow(3);
            getPopupWindow(3);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(ivByCarBrand)) {
            // The clear icon drops only the car-model filter; the other filters in searchTireBean
            // stay.
            resetImageArrow(4);
            isSelectBrand = false;
            searchTireBean.carSort = null;
            lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
            resetCarBrandInfo();
        } else if (view.equals(resetSelectButton)) {
            // A new SearchTireBean clears every filter at once, including carSort and the keyword.
            // The parser and the four labels are then reset to match.
            isSelectBrand = false;
            resetCarBrandInfo();
            searchTireBean = new SearchTireBean();
            lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
            mGsonTireSelectInfoParser.reset();
            resetImageArrow(4);
            tvBrand.setText("品牌");
            tvType.setText("类型");
            tvFigure.setText("花纹");
            tvRim.setText("尺寸");
        }
    }


    /*
     *
     * 0--brand
     * 1--type
     * 2--figure
     * 3--tireRim
     * 4--reset
     **/
    @Override
    protected void resetImageArrow(final int conIndex) {
        // The index passed here is also stored in conIndex, which later tells
        // getOnRecyclerViewItemClickListener which filter a popup pick belongs to.
        if (mController == null) {
            return;
        }
        closeInput();
        this.conIndex = conIndex;
        // Indices 0 to 3 toggle their own flag and clear the rest. For example, brand open, then
        // tap Type: isTypeOpen becomes true and isBrandOpen false. Any other index changes no
        // flag.
        if (conIndex == 0) {
            isBrandOpen = !isBrandOpen;
            isTypeOpen = false;
            isFigureOpen = false;
            isRimOpen = false;
        } else if (conIndex == 1) {
            isTypeOpen = !isTypeOpen;
            isBrandOpen = false;
            isFigureOpen = false;
            isRimOpen = false;
        } else if (conIndex == 2) {
            isFigureOpen = !isFigureOpen;
            isBrandOpen = false;
            isTypeOpen = false;
            isRimOpen = false;
        } else if (conIndex == 3) {
            isRimOpen = !isRimOpen;
            isBrandOpen = false;
            isTypeOpen = false;
            isFigureOpen = false;
        } else if (conIndex == 4) {
            isBrandOpen = false;
            isTypeOpen = false;
            isFigureOpen = false;
            isRimOpen = false;
        }

        // Any current popup is always dismissed and dropped, so a tab switch never leaves two
        // popups or a stale one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // Each open tab gets the "b" arrow and highlight colour; every closed tab returns to the
        // "a" arrow and the normal colour.
        if (isBrandOpen) {
            ivBrand.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_b));
            tvBrand.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivBrand.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_a));
            tvBrand.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if (isTypeOpen) {
            ivType.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_b));
            tvType.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivType.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_a));
            tvType.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if (isFigureOpen) {
            ivFigure.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_b));
            tvFigure.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivFigure.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_a));
            tvFigure.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if (isRimOpen) {
            ivRim.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_b));
            tvRim.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivRim.setImageDrawable(getResources().getDrawable(
                    R.drawable.mall_list_tab_brand_ic_a));
            tvRim.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
    }


    /**
     * Builds the filter popup from the open flags set just before. The brand list uses a
     * three-column grid; the other tabs use a vertical list.
     */
    protected void initPopuptWindow(int index) {
        View popWindow = mController.getLayoutInflater().inflate(
                R.layout.popwindow_tirecondition, null, false);

        final MaxHeightRecyclerView recyclerView = (MaxHeightRecyclerView) popWindow
                .findViewById(R.id.popwindow_listview);
        // Caps the list at 42% of the screen height. For a 1920 px tall screen that is (int) 806.4
        // = 806 px.
        recyclerView.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));

        // Chosen from isBrandOpen, not from index, so resetImageArrow must run first.
        if (isBrandOpen) {
            recyclerView.setLayoutManager(new GridLayoutManager(mController, 3));
            recyclerView.setAdapter(getTirePurchaseConditionAdapter());
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(mController);
            manager.setOrientation(LinearLayout.VERTICAL);
            recyclerView.setLayoutManager(manager);
            switch (index) {
                case 1:
                    recyclerView.setAdapter(getTirePurchaseConditionAdapter());
                    break;
                case 2:
                    recyclerView.setAdapter(getTirePurchaseConditionAdapter());
                    break;
                case 3:
                    recyclerView.setAdapter(getTirePurchaseConditionAdapter());
                    break;
            }
        }

        // Full-screen and focusable, so the popup takes touches. The background drawable and
        // outside-touchable flag let a touch outside dismiss it.
        popupWindow = new PopupWindow(popWindow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // However the popup closes, the tabs return to the all-closed state.
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));

        View shadow = popWindow.findViewById(R.id.shadow);
        // Tapping the shaded area under the list closes the popup the same way.
        shadow.setOnClickListener(v -> resetImageArrow(4));
    }

    /**
     * Builds a popup only when none is held. If one is still held, it is closed instead, which
     * resets all tabs.
     */
    private void getPopupWindow(int index) {
        if (popupWindow != null) {
            resetImageArrow(4);
        } else {
            initPopuptWindow(index);
        }
    }

    /**
     * Unselected: shows the default icon and prompt text, and removes the click listener so the
     * icon does nothing. Selected: shows the delete icon and routes its taps to onClick, but
     * leaves the text set from the picker result.
     */
    private void resetCarBrandInfo() {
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
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the list still handles the touch and scrolls; the touch only closes the
        // keyboard.
        closeInput();
        return false;
    }

    public void setSearchKeyWords(String keyWords) {
        // Returns when the normalised keyword equals the stored one, which avoids reloading the
        // list for the same search. A null keyword is stored as empty.
        if (StringUtils.nullStrToLine(keyWords).equals(searchTireBean.erpImportName)) {
            return;
        }
        searchTireBean.erpImportName = StringUtils.nullStrToEmpty(keyWords);
        lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // A fresh load starts at the top, so the go-to-top button is hidden.
        goToTopButton.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // This view is what gets swapped with the empty-state view, whose text and image come from
        // getEmptyHintText and getEmptyImageResource.
        return mainView;
    }

    @Override
    protected void writeTireActiveToPage(GsonTireActiveBean bean) {
        // Created on the first call with this fragment as its callback target; later calls only
        // re-init it with the new bean.
        if (mTirePurchaseActiveAdapter == null) {
            mTirePurchaseActiveAdapter = new TirePurchaseActiveAdapter(getContext(), this);
        }
        mTirePurchaseActiveAdapter.init(bean, activeLayout);
    }


    @Override
    public void showActiveInputPasswordDialog(GsonTireActiveBean.Active mItem) {
        if (mController == null) {
            return;
        }

        // Promotions with a blank secretKey open directly without a dialog.
        if (StringUtils.isBlank(mItem.secretKey)) {
            Routers.open(mController, RouterUtils.getTirePurchaseRouterPath(mItem.id));
            return;
        }

        View v = LayoutInflater.from(mController).inflate(R.layout.dialog_tire_purchase_active_input_password, null, false);

        EditText password_et = (EditText) v.findViewById(R.id.password_et);
        View password_error_view = v.findViewById(R.id.password_error_view);
        // Error hint starts hidden; it shows after a wrong key and hides again on any edit.
        password_error_view.setVisibility(View.INVISIBLE);

        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password_error_view.setVisibility(View.INVISIBLE);
            }
        });

        // The positive button does not auto-dismiss, so a wrong key keeps the dialog open with the
        // error shown; the negative button closes it.
        new IosThemeDialog(mController)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .customView(v)
                .autoDismissWhenPositivePress(false)
                .autoDismissWhenNegativePress(true)
                .positiveNeedShow(true)
                .negativeNeedShow(true)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // Exact, case-sensitive match of the typed text against mItem.secretKey.
                        // The controller is checked again because the fragment may have lost it
                        // while the dialog was open.
                        if (password_et.getText().toString().equals(mItem.secretKey)) {
                            if (mController != null) {
                                Routers.open(mController, RouterUtils.getTirePurchaseRouterPath(mItem.id));
                            }
                            dialog.dismiss();
                        } else {
                            password_error_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                }).build().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_purchase_product_view;
    }


    @Override
    protected void getOnRecyclerViewItemClickListener(View view, CommonTireSelectPopupWindowInfoBean bean, int position) {
        // conIndex holds the tab last passed to resetImageArrow, which is the tab whose popup is
        // open.
        if (conIndex == 0) {
            // Position 0 clears the filter: the parser gets null and the bean field becomes null,
            // while the label still shows that row's name. Brand and type store numeric ids;
            // figure and rim store names.
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : bean, 0);
            tvBrand.setText(bean.name);
            searchTireBean.brandId = (position == 0) ? null : Integer.valueOf(bean.id);
        } else if (conIndex == 1) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : bean, 1);
            tvType.setText(bean.name);
            searchTireBean.categoryId = (position == 0) ? null : Integer.valueOf(bean.id);
        } else if (conIndex == 2) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : bean, 2);
            tvFigure.setText(bean.name);
            searchTireBean.figure = (position == 0) ? null : bean.name;
        } else if (conIndex == 3) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : bean, 3);
            tvRim.setText(bean.name);
            searchTireBean.tireRim = (position == 0) ? null : bean.name;
        }
        // Closes the popup and resets the tabs before reloading with the updated bean.
        resetImageArrow(4);
        lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
    }

    @Override
    public View getScrollableView() {
        // The list is the view ScrollableLayout checks before handing scroll to the header.
        return lvTirePurchases;
    }

    @Override
    public String getEmptyHintText() {
        // Text for the empty state when no product matches the current filters.
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }
}
