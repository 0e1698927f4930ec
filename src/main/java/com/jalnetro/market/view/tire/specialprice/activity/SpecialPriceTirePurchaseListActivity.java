/*
 * Shopping cart for special-price tires, shown as an expandable list whose groups are all expanded
 * and whose group and child clicks are consumed. The purchase button is never disabled outright;
 * setGoToCreateOrderButtonClickable swaps its label, colour and click action between starting a
 * purchase and toasting a reason. The cart is reloaded on every resume, and the controller hooks
 * for data, no data and errors each update the list or the button.
 * resetGoToCreateOrderButtonClickable recomputes the button from the adapter's current selection.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.tire.specialprice.adapter.SpecialPriceTirePurchaseListAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonSpecialPriceTirePurchaseListBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.bean.SpecialPriceTireActivityTypeEnum;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTirePurchaseListController;

import java.util.List;

@Router(value = "special_price_tire_purchase_list")
public class SpecialPriceTirePurchaseListActivity extends SpecialPriceTirePurchaseListController {
    private ExpandableListView mListView;

    private Button startPurchaseButton;
    private Button deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_purchase_tire_list);
    }

    @Override
    protected void initView() {
        super.initView();
        startPurchaseButton = (Button) findViewById(R.id.startPurchaseButton);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        // The button starts in its grey, toast-only state with a loading label until data arrives.
        setGoToCreateOrderButtonClickable(false, "正在加载购物车", "请等待数据加载完成");
        mListView = (ExpandableListView) findViewById(R.id.lv_tires);
        adapter = new SpecialPriceTirePurchaseListAdapter(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("购物车");
        Toolbar mToolbar = getActionBarToolbar();
        //修改导航栏图标
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the screen comes back to the foreground.
        refreshData();
    }

    @Override
    public void loadedButNoData() {
        super.loadedButNoData();
        setGoToCreateOrderButtonClickable(false, "购物车中暂无商品", "购物车中暂无商品");
    }

    @Override
    public void loadedWithError() {
        super.loadedWithError();
        setGoToCreateOrderButtonClickable(false, "购物车中暂无商品", "购物车中暂无商品");
    }

    @Override
    public String getEmptyHintText() {
        return "暂无相关商品";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_tire_purchase_list_empty;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.swipe_container);
    }

    @Override
    public void resetGoToCreateOrderButtonClickable() {
        // Called before an adapter exists, the cart is treated as empty.
        if (adapter == null) {
            setGoToCreateOrderButtonClickable(false, "购物车中暂无商品", "购物车中暂无商品");
            return;
        }
        List<GsonUniversalSpecialPriceTireItemInfoBean> selectedItems = adapter.getItemSelected();
        // No selection gives a disabled "select items" button; exactly one item is always allowed;
        // two or more go through the pricing check below.
        if (selectedItems.size() < 1) {
            setGoToCreateOrderButtonClickable(false, "请选择商品", "请选择商品");
        } else if (selectedItems.size() == 1) {
            setGoToCreateOrderButtonClickable(true, "创建采购订单", "");
        } else {
            //判断同一个批次内是否有既有已定价轮胎 又有积分活动轮胎 这种情况禁止
            for (int i = 0; i < selectedItems.size() - 1; i++) {
                // Comparing neighbours is enough: if every adjacent pair agrees, all items agree.
                // Three items giving true, true, false differ at the second pair and block the
                // order.
                if (SpecialPriceTireActivityTypeEnum.isNotSetPrice(selectedItems.get(i).salePrice) != SpecialPriceTireActivityTypeEnum.isNotSetPrice(selectedItems.get(i + 1).salePrice)) {
                    setGoToCreateOrderButtonClickable(false, "您同时勾选了一个批次内的积分活动和已定价轮胎，请只选其中一种轮胎提交", "您同时勾选了一个批次内的积分活动和已定价轮胎，请只选其中一种轮胎提交");
                    // Must follow the call above, because that call resets the size to 14; 10 dip
                    // fits the long warning.
                    startPurchaseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    return;
                }
            }
            setGoToCreateOrderButtonClickable(true, "创建采购订单", "");
        }
    }

    @Override
    protected void setGoToCreateOrderButtonClickable(boolean clickable, String buttonName, String errorMessage) {
        // Every call resets colour and size, undoing any earlier 10 dip shrink.
        startPurchaseButton.setText(buttonName);
        startPurchaseButton.setTextColor(getResources().getColor(android.R.color.white));
        startPurchaseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if (clickable) {
            startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_text_color_fd8a19));
            // Enabled state: a click starts the purchase with this button; in the disabled state a
            // click only toasts errorMessage.
            startPurchaseButton.setOnClickListener(view -> {
                goToStartPurchase(startPurchaseButton);
            });
        } else {
            startPurchaseButton.setBackgroundColor(getResources().getColor(R.color.app_bg_grey_b8b7b7));
            startPurchaseButton.setOnClickListener(view -> {
                showErrorToast(errorMessage);
            });
        }
    }

    /**
     * The adapter receives the cart data plus the server clock minus the device clock, e.g. server
     * 10:00:05 and device 10:00:00 give 5000 ms.
     */
    @Override
    protected void writeDataToAdapter(GsonSpecialPriceTirePurchaseListBean tires) {
        //刷新购物车数量状态
        adapter.setData(tires.data, tires.serverTime.getTime() - System.currentTimeMillis());
        // The delete listener is only attached once data has been written.
        deleteButton.setOnClickListener(view -> {
            deleteSelectItems();
        });

        // Every group is expanded after each load, because group clicks are consumed below and the
        // user cannot expand them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }
        // Returning true consumes the click, so groups cannot collapse, and the indicator arrow is
        // removed.
        mListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        mListView.setGroupIndicator(null);
        mListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> true);
    }
}
