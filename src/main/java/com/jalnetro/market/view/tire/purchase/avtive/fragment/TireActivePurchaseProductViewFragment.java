/*
 * Shows the product list for one tire purchase activity. Above the list sits a filter bar with
 * four dropdown conditions (brand, type, tread pattern, rim size) and a vehicle-model picker.
 * Every filter change writes into the inherited searchTireBean and sets a fresh adapter from
 * getTireOrdersAdapter, which restarts the query. resetImageArrow is the one place that toggles
 * which dropdown is open, dismisses the popup and recolors the bar. Item clicks inside the popup
 * route back through getOnRecyclerViewItemClickListener using the stored conIndex. Popups are only
 * offered once the selector parser has its baseData.
 */
package com.jalnetro.market.view.tire.purchase.avtive.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtils;
import com.jalnetro.market.common.views.MaxHeightRecyclerView;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseListController;
import com.jalnetro.market.view.tire.purchase.avtive.controller.TireActivePurchaseProductViewFragmentController;
import com.jalnetro.market.view.tire.purchase.bean.SearchTireBean;
import com.jalnetro.market.view.tire.purchase.parse.GsonTireSelectInfoParser;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectPopupWindowInfoBean;

/**
 * Fields such as mController, mContext, searchTireBean, ACTIVE_ID, conIndex,
 * mGsonTireSelectInfoParser and the Brand/Type/Figure/Rim labels are not declared here, so they
 * come from the controller superclass.
 */
public class TireActivePurchaseProductViewFragment extends TireActivePurchaseProductViewFragmentController implements View.OnClickListener,View.OnTouchListener {

    /**
     * Visible only while the list is scrolled past its first row; tapping it smooth-scrolls back
     * to position 0.
     */
    private ImageButton goToTopButton;
    /***
     * 页面中的View
     */
    private Button resetSelectButton;
    private RelativeLayout rlSelectCarBrand;
    private RelativeLayout rlBrand;
    private RelativeLayout rlType;
    private RelativeLayout rlFigure;
    private RelativeLayout rlRim;
    private LinearLayout llConditions;
    private ImageView ivBrand;
    private ImageView ivType;
    private ImageView ivFigure;
    private ImageView ivRim;
    private ImageView ivByCarBrand;
    private TextView tvBrand;
    private TextView tvType;
    private TextView tvFigure;
    private TextView tvRim;
    private TextView tvByCarBrand;
    private ListView lvTirePurchases;
    private View mainView;

    /***
     *  是否显示各种筛选器条件
     */
    private Boolean isBrandOpen = false;
    /**
     * At most one of these four flags is true after resetImageArrow runs, and each one drives the
     * highlight of its tab.
     */
    private Boolean isTypeOpen = false;
    private Boolean isFigureOpen = false;
    private Boolean isRimOpen = false;


    /**
     * Holds the one open condition popup; resetImageArrow dismisses it and sets it back to null,
     * so a null value means nothing is showing.
     */
    private PopupWindow popupWindow;

    /**
     * True once a vehicle model has been picked; resetCarBrandInfo reads it to choose between the
     * search prompt and the clear icon.
     */
    protected boolean isSelectBrand = false;

    private static final String TAG = "TireActivePurchaseProductViewFragment";

    /**
     * The controller serves as both mController and mContext, and a new empty SearchTireBean is
     * created here. initView returns early without a controller, so instances should come from
     * this factory.
     */
    public static TireActivePurchaseProductViewFragment getInstance(TireActivePurchaseListController mController, int ACTIVE_ID) {
        TireActivePurchaseProductViewFragment fragment = new TireActivePurchaseProductViewFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        fragment.searchTireBean = new SearchTireBean();
        fragment.ACTIVE_ID = ACTIVE_ID;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_purchase_product_view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 选择车型界面的车型选择返回
         */
        if(requestCode == REQUEST_CODE_SELECT_CAR_BRAND) {
            if(data != null) {
                final String carBrandName = data.getStringExtra("name");
                String carBrandId = data.getStringExtra("id");
                //显示选中品牌的名字
                tvByCarBrand.setText(carBrandName);

                // A missing or non-numeric id makes parseInt throw, so carSort becomes -1; an id
                // of "12" gives carSort 12.
                int carId = -1;
                try {
                    carId = Integer.parseInt(carBrandId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 * 重新查询
                 */
                searchTireBean.carSort = carId;
                // Setting a new adapter built from the updated bean is how the list re-runs the
                // search.
                lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));

                // The flag must be set before resetCarBrandInfo, so the icon switches to the
                // delete image and gains its click handler.
                isSelectBrand = true;
                resetCarBrandInfo();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    /***
     * 初始化视图
     */
    @Override
    protected void initView(View view) {
        // Without a controller nothing is bound, and the superclass view setup is skipped as well.
        if(mController == null) {
            return;
        }
        super.initView(view);
        //隐藏活动布局
        view.findViewById(R.id.active_layout).setVisibility(View.GONE);
        //显示活动说明入口
        view.findViewById(R.id.go_to_activity_explain).setVisibility(View.VISIBLE);
        view.findViewById(R.id.go_to_activity_explain).setOnClickListener(view1 -> {
            if(mController == null) {
                return;
            }
            // The introduction page URL is the introduce path with the activity id appended,
            // opened through the browser route.
            Routers.open(mController, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_ACTIVE_INTRODUCE() + ACTIVE_ID));
        });

        // The parser is created with the activity id; its baseData stays null until the selector
        // data arrives, which onClick checks before opening any popup.
        mGsonTireSelectInfoParser = new GsonTireSelectInfoParser(mController, ACTIVE_ID);
        goToTopButton = view.findViewById(R.id.go_to_top_btn);
        mainView = view.findViewById(R.id.mainView);

        resetSelectButton = (Button) view.findViewById(R.id.reset);
        rlSelectCarBrand = (RelativeLayout) view.findViewById(R.id.rl_select_carbrand);
        rlBrand = (RelativeLayout) view.findViewById(R.id.rl_tire_brand);
        rlType = (RelativeLayout) view.findViewById(R.id.rl_tire_type);
        rlFigure = (RelativeLayout) view.findViewById(R.id.rl_tire_figure);
        rlRim = (RelativeLayout) view.findViewById(R.id.rl_tire_rim);
        llConditions = (LinearLayout) view.findViewById(R.id.ll_conditons);

        ivBrand = (ImageView) view.findViewById(R.id.iv_tire_brand);
        ivType = (ImageView) view.findViewById(R.id.iv_tire_type);
        ivFigure = (ImageView) view.findViewById(R.id.iv_tire_figure);
        ivRim = (ImageView) view.findViewById(R.id.iv_tire_rim);
        ivByCarBrand = (ImageView) view.findViewById(R.id.iv_byCarBrand);

        tvBrand = (TextView) view.findViewById(R.id.tv_tire_brand);
        tvType = (TextView) view.findViewById(R.id.tv_tire_type);
        tvFigure = (TextView) view.findViewById(R.id.tv_tire_figure);
        tvRim = (TextView) view.findViewById(R.id.tv_tire_rim);
        tvByCarBrand = (TextView) view.findViewById(R.id.tv_bycarbrand);
        // Labels preset in the superclass replace the layout defaults only when they are
        // non-blank.
        if(!StringUtils.isBlank(Brand)){
            tvBrand.setText(Brand);
        }
        if(!StringUtils.isBlank(Type)){
            tvType.setText(Type);
        }
        if(!StringUtils.isBlank(Figure)){
            tvFigure.setText(Figure);
        }
        if(!StringUtils.isBlank(Rim)){
            tvRim.setText(Rim);
        }

        rlSelectCarBrand.setOnClickListener(this);
        rlBrand.setOnClickListener(this);
        rlType.setOnClickListener(this);
        rlFigure.setOnClickListener(this);
        rlRim.setOnClickListener(this);
        resetSelectButton.setOnClickListener(this);

        //商品列表
        lvTirePurchases = (ListView) view.findViewById(R.id.lv_tirepurchases);
        lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
        // The touch listener only closes the keyboard and returns false, so the list still scrolls
        // normally.
        lvTirePurchases.setOnTouchListener(this);

        //点击返回顶部功能
        goToTopButton.setOnClickListener(view1 -> {
            lvTirePurchases.smoothScrollToPosition(0);
        });
        //判断当前ListView是否在第一条可见，true：隐藏 false: 显示
        lvTirePurchases.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The check uses the first visible position, not the scroll offset: position 0
                // hides the button even when that row is partly scrolled out, and position 1 or
                // more shows it.
                if(absListView.getFirstVisiblePosition() > 0){
                    goToTopButton.setVisibility(View.VISIBLE);
                } else {
                    goToTopButton.setVisibility(View.GONE);
                }
            }
        });

        // Sets the initial vehicle-model row state, which is the prompt text and no clear handler,
        // because isSelectBrand starts false.
        resetCarBrandInfo();
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by comparing against the stored view references.
        if (view.equals(rlSelectCarBrand)) {
            //选择车型
            if(getContext() == null) {
                return;
            }
            Intent intentSelectBrand = Routers.resolve(getContext(), RouterUtils.getSelectCarBrandRouterPath(null));
            startActivityForResult(intentSelectBrand, REQUEST_CODE_SELECT_CAR_BRAND);
        } else if (view.equals(rlBrand)) {
            //筛选 品牌
            if(popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            // The popup content comes from the parser's baseData, so opening is refused with a
            // toast until that data has loaded.
            if(mGsonTireSelectInfoParser.baseData == null){
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            // Order matters: resetImageArrow(0) sets isBrandOpen and clears popupWindow first, so
            // getPopupWindow builds a new one and initPopuptWindow sees the flag and picks the
            // grid layout.
            resetImageArrow(0);
            getPopupWindow(0);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlType)) {
            if(popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            //筛选 类型
            if(mGsonTireSelectInfoParser.baseData == null){
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            resetImageArrow(1);
            getPopupWindow(1);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlFigure)) {
            if(popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            //筛选 花纹
            if(mGsonTireSelectInfoParser.baseData == null){
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            resetImageArrow(2);
            getPopupWindow(2);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        } else if (view.equals(rlRim)) {
            if(popupWindow != null && popupWindow.isShowing()) {
                resetImageArrow(4);
                return;
            }
            //筛选 轮辋
            if(mGsonTireSelectInfoParser.baseData == null){
                mController.showErrorToast("请等待数据加载完成");
                return;
            }
            resetImageArrow(3);
            getPopupWindow(3);
            ViewUtils.showPopWindow(popupWindow, llConditions, mController);
        }  else if (view.equals(ivByCarBrand)) {
            //清除车型筛选
            resetImageArrow(4);
            isSelectBrand = false;
            searchTireBean.carSort = null;

            lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));

            resetCarBrandInfo();
        } else if (view.equals(resetSelectButton)) {
            //重置筛选条件
            isSelectBrand = false;
            resetCarBrandInfo();
            //查询条件置空
            searchTireBean = new SearchTireBean();

            lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));

            //清空筛选器条件
            mGsonTireSelectInfoParser.reset();
            //筛选器按钮状态置空
            resetImageArrow(4);

            // Restores the default tab captions, because item selection overwrote them with the
            // chosen names.
            tvBrand.setText("品牌");
            tvType.setText("类型");
            tvFigure.setText("花纹");
            tvRim.setText("尺寸");
        }
    }

    /***
     *  设置搜索条件是否弹出或关闭
     */
    @Override
    protected void resetImageArrow(int conIndex) {
        // Indices 0 to 3 toggle that dropdown and close the others. Index 4 closes all of them,
        // and any other value leaves the flags alone. In every case the popup is dismissed and all
        // four tabs are recolored from the flags.
        if(mController == null) {
            return;
        }
        closeInput();
        // Stored so that a later item click knows which condition the popup list belongs to.
        this.conIndex = conIndex;
        if(conIndex == 0){
            isBrandOpen = !isBrandOpen;
            isTypeOpen = false;
            isFigureOpen = false;
            isRimOpen = false;
        }else if(conIndex == 1){
            isTypeOpen = !isTypeOpen;
            isBrandOpen = false;
            isFigureOpen = false;
            isRimOpen = false;
        }else if(conIndex == 2){
            isFigureOpen = !isFigureOpen;
            isBrandOpen = false;
            isTypeOpen = false;
            isRimOpen = false;
        }else if(conIndex == 3){
            isRimOpen = !isRimOpen;
            isBrandOpen = false;
            isTypeOpen = false;
            isFigureOpen = false;
        }else if(conIndex == 4){
            isBrandOpen = false;
            isTypeOpen = false;
            isFigureOpen = false;
            isRimOpen = false;
        }
        if(popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // An open tab gets the b arrow and the fd8a19 text color; a closed tab gets the a arrow
        // and the 333333 color.
        if(isBrandOpen) {
            ivBrand.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvBrand.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivBrand.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvBrand.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if(isTypeOpen) {
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvType.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivType.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvType.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if(isFigureOpen) {
            ivFigure.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvFigure.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivFigure.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvFigure.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
        if(isRimOpen) {
            ivRim.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_b));
            tvRim.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
        } else {
            ivRim.setImageDrawable(getResources().getDrawable(R.drawable.mall_list_tab_brand_ic_a));
            tvRim.setTextColor(getResources().getColor(R.color.app_text_color_333333));
        }
    }

    /**
     * The list is capped at 42% of the screen height: on a 1920-pixel screen that is 806 pixels
     * after the cast truncates 806.4.
     */
    protected void initPopuptWindow(int index) {
        View codeView = mController.getLayoutInflater().inflate(R.layout.popwindow_tirecondition, null, false);
        MaxHeightRecyclerView rvCondition = codeView.findViewById(R.id.popwindow_listview);
        rvCondition.setMaxHeight((int) (DensityUtils.getYPixels(mController) * 0.42));

        // Brands show as a three-column grid and the other conditions as a single vertical list.
        // All of them take their rows from the same adapter getter, which reads the state set
        // before this call.
        if(isBrandOpen){
            GridLayoutManager layout = new GridLayoutManager(mController, 3);
            rvCondition.setLayoutManager(layout);
            rvCondition.setAdapter(getTirePurchaseConditionAdapter());
        } else {
            LinearLayoutManager layout = new LinearLayoutManager(mController);
            layout.setOrientation(LinearLayoutManager.VERTICAL);
            rvCondition.setLayoutManager(layout);

            switch (index) {
                case 1:
                    //类型
                    rvCondition.setAdapter(getTirePurchaseConditionAdapter());
                    break;
                case 2:
                    //花纹
                    rvCondition.setAdapter(getTirePurchaseConditionAdapter());
                    break;
                case 3:
                    //尺寸
                    rvCondition.setAdapter(getTirePurchaseConditionAdapter());
                    break;
                default:
                    break;
            }
        }

        // The popup fills the parent and is focusable. The background drawable together with
        // outside-touchable lets a tap outside dismiss it.
        popupWindow =  new PopupWindow(codeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        /**
         * 点击空白处，popupwindow消失,Outside表示外部
         */
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外面的空白处把popupwindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.navi_popwindow_anim_style);
        // Any dismissal, and a tap on the shadow area, closes all tabs, so the arrows never stay
        // highlighted after the popup goes away.
        popupWindow.setOnDismissListener(() -> resetImageArrow(4));
        codeView.findViewById(R.id.shadow).setOnClickListener(view -> resetImageArrow(4));
    }

    /**
     * Builds a popup only when none exists; if one is still held, it closes everything instead.
     */
    private void getPopupWindow(int index) {
        if (popupWindow != null) {
            resetImageArrow(4);
        } else {
            initPopuptWindow(index);
        }
    }

    /**
     * Unselected, the row shows the search prompt and the icon has no click handler. Selected, the
     * row keeps the model name set in onActivityResult and the icon becomes a clear button.
     */
    private void resetCarBrandInfo() {
        if(isSelectBrand == false) {
            //没有选择品牌的按钮
            ivByCarBrand.setImageResource(R.drawable.iconfont_shunfengche);
            tvByCarBrand.setText("按车型搜索商品");

            ivByCarBrand.setOnClickListener(null);
        } else {
            //选择品牌后的按钮
            ivByCarBrand.setImageResource(R.drawable.zhongce_purchase_models_delete_icon_nor);
            ivByCarBrand.setOnClickListener(this);
        }
        closeInput();
    }

    /**
     * 触摸关闭输入键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the list's own handling.
        closeInput();
        return false;
    }

    /**
     * Skips the reload when the normalized keyword equals the stored one. Otherwise it stores the
     * keyword and rebuilds the adapter.
     */
    public void setSearchKeyWords(String erpImportName) {
        if(StringUtils.nullStrToLine(erpImportName).equals(searchTireBean.erpImportName)) {
            return;
        }

        searchTireBean.erpImportName = StringUtils.nullStrToEmpty(erpImportName);
        lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
    }

    public void moveListviewToTop() {
        // Jumps to the top without animation, unlike the go-to-top button.
        lvTirePurchases.setSelection(0);
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        // A new adapter puts the list back at its first row, so the go-to-top button is hidden
        // after each load.
        goToTopButton.setVisibility(View.GONE);
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The superclass places its empty-state view in relation to this container.
        return mainView;
    }

    @Override
    protected void getOnRecyclerViewItemClickListener(View view, CommonTireSelectPopupWindowInfoBean baseData, int position) {
        // Position 0 is the "all" row: it passes null to the parser and clears the bean field,
        // while the tab still shows that row's name. Brand and type filter by numeric id; for
        // example, id "27" gives brandId 27, and a non-numeric id makes Integer.valueOf throw.
        // Pattern and rim filter by the name string.
        if(conIndex == 0) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : baseData, 0);
            tvBrand.setText(baseData.name);
            searchTireBean.brandId = position == 0 ? null : Integer.valueOf(baseData.id);
        } else if(conIndex == 1) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : baseData, 1);
            tvType.setText(baseData.name);
            searchTireBean.categoryId = position == 0 ? null : Integer.valueOf(baseData.id);
        } else if(conIndex == 2) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : baseData, 2);
            tvFigure.setText(baseData.name);
            searchTireBean.figure = position == 0 ? null : baseData.name;
        } else if(conIndex == 3) {
            mGsonTireSelectInfoParser.onPopupWindowSelect(position == 0 ? null : baseData, 3);
            tvRim.setText(baseData.name);
            searchTireBean.tireRim = position == 0 ? null : baseData.name;
        }

        // Closes the popup and resets the tabs before re-running the search with the updated bean.
        resetImageArrow(4);
        lvTirePurchases.setAdapter(getTireOrdersAdapter(searchTireBean));
    }

    @Override
    public String getEmptyHintText() {
        // Text shown when the search returns no products ("no related products").
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }
}
