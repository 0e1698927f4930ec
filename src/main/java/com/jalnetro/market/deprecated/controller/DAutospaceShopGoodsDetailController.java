/*
 * Base activity for a product detail screen that fetches the product by _PRODUCT_ID on every
 * resume. It replaces missing stock values, sorts each sibling's specification values, and passes
 * the result to the subclass through writeDataToPage. Subclasses supply the pop-up hooks. From the
 * pop-up the user can add a quantity to the cart, which sends a server call and then stores the
 * returned cart count and shows it on the menu badge, or buy directly, which serialises a one-item
 * array and opens order confirmation. Add-to-cart reads receivedJson.data, which nothing in this
 * class assigns. Two dialogs offer contact with customer service.
 */
package com.jalnetro.market.deprecated.controller;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopAddToShoppingCartResponseBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailGotoBuyBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopComfirmOrderActivity;
import com.jalnetro.market.view.activity.AutoSpaceShopShoppingCartActivity;
import com.jalnetro.market.view.activity.BaseShowShoppingCartCountMenuActivity;

import java.util.Arrays;
import java.util.HashMap;

@Deprecated
public abstract class DAutospaceShopGoodsDetailController extends BaseShowShoppingCartCountMenuActivity {

    /**
     * Closes the quantity pop-up; called only after a successful add to cart.
     */
    protected abstract void dismissPopWindow();

    /**
     * Shows a message inside the pop-up; both pop-up actions use it for validation messages.
     */
    protected abstract void showInPopToast(String s);

    /**
     * Receives the fetched detail after its null stock values have been replaced and sibling
     * values sorted.
     */
    public abstract void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean gsonObj);

    public abstract void reSetPopWindowPriceAndHint();

    /**
     * Set to true when the fetched product has no stock value; refreshData never sets it back to
     * false.
     */
    public boolean isStockInfinity = false;
    public static final int BOTTOM_BUTTON_CLICK_MODE_ADD_TO_CART = 0;
    public static final int BOTTOM_BUTTON_CLICK_MODE_DIRECT_GO_TO_BUY = 1;

    public GsonAutoSpaceShopGoodsDetailInfoBean receivedJson;

    /**
     * Stays -1 until set; refreshData sends it as the id, so it must be set before the first
     * onResume.
     */
    public long _PRODUCT_ID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Seeds the menu cart badge from the persisted count, defaulting to 0, before any request
        // completes.
        toWriteToMenuShoppingCartCount = (int) SPUtils.get(this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);

    }

    @Override
    public void onResume() {

        super.onResume();

        // Fetching on every resume means coming back from the cart or order screens shows current
        // data.
        refreshData();

    }

    @Override
    public void refreshData() {

        super.refreshData();
        HashMap<String, String> params = new HashMap<>();
        // Concatenation turns id 42 into "42", or into "-1" if the id was never set.
        params.put("id", "" + _PRODUCT_ID);
        GsonRequest<GsonAutoSpaceShopGoodsDetailInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_GOODS_DETAIL(), params, GsonAutoSpaceShopGoodsDetailInfoBean.class, (GsonAutoSpaceShopGoodsDetailInfoBean json) -> {

            // Called in both the success and error callbacks, so the refresh spinner always stops.
            stopSwipeRefreshing();

            if (FunctionUtils.isGsonDataVaild(json, DAutospaceShopGoodsDetailController.this)) {
                if (json.data == null) {
                    showLoadError();
                } else {
                    // A null stock is treated as unlimited: the flag is set and 10000 is put in
                    // its place, so later comparisons can unbox it without a null check.
                    if (json.data.stock == null) {
                        isStockInfinity = true;
                        json.data.stock = 10000L;
                    }
                    if (json.data.prductSiblings != null) {
                        for (int i = 0; i < json.data.prductSiblings.length; i++) {
                            // Siblings get the same 10000 in place of a null stock, but this does
                            // not set isStockInfinity.
                            if (json.data.prductSiblings[i].stock == null) {
                                json.data.prductSiblings[i].stock = 10000L;
                            }
                            // Sorts in natural order, so the elements must be Comparable or
                            // Arrays.sort throws.
                            Arrays.sort(json.data.prductSiblings[i].specificationValues);
                        }
                    }
                    writeDataToPage(json);
                }
            }
        }, (VolleyError error) -> {
            stopSwipeRefreshing();
            showErrorToast("加载数据失败");
        });
        addRequestToRequesrtQueue(gsonRequest);
    }

    /**
     * Checks the chosen quantity and then posts an add-to-cart request. A blank count, a count
     * above stock, zero product stock, or a zero count each show a pop-up message and send
     * nothing; stock must be non-null because it is unboxed for the comparison.
     */
    public void addToShoppingCartFromPopWindow(String buyCountS, Long stock, String productId) {
        if (StringUtils.isBlank(buyCountS)) {
            showInPopToast("请选择要购买的数量");
        } else {

            HashMap<String, String> params = new HashMap<>();

            params.put("id", "" + productId);
            // An unparsable count such as "abc" leaves buyCount at 0; unless the product stock is
            // 0, this gives the zero-count message.
            long buyCount = 0;
            try {
                buyCount = Long.parseLong(buyCountS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (buyCount > stock) {
                showInPopToast("加入购物车的数量不得大于库存数量");
            } else {
                // Checks the stock in receivedJson rather than the stock argument.
                if (receivedJson.data.stock == 0) {

                    showInPopToast("无库存，无法添加");

                } else if (buyCount == 0) {

                    showInPopToast("请选择添加数量");

                } else {

                    // Only a positive count adds the quantity parameter; a negative count, for
                    // example from "-3", is sent without it.
                    if (buyCount > 0) {
                        params.put("quantity", "" + buyCount);
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", productId);
                    map.put("fullname", receivedJson.data.fullName);
                    map.put("count", "" + buyCount);
                    // Sends an analytics event with the product id, name and count.
                    MobclickAgent.onEvent(this, "ASShopAddToCart", map);

                    GsonRequest<GsonAutoSpaceShopAddToShoppingCartResponseBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_AUTOSPACE_SHOP_ADD_TO_SHOPPING_CART(), params, GsonAutoSpaceShopAddToShoppingCartResponseBean.class, (GsonAutoSpaceShopAddToShoppingCartResponseBean json) -> {
                        if (FunctionUtils.isGsonDataVaild(json, DAutospaceShopGoodsDetailController.this)) {
                            if (json.data == null) {
                                showErrorToast("添加失败,请重试");
                            } else {
                                // The server returns the new cart total, which is saved under the
                                // same key onCreate reads and then shown on the badge.
                                SPUtils.put(DAutospaceShopGoodsDetailController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), (int) json.data.quantity);
                                setShoppingCartCount((int) json.data.quantity);
                                showSuccessToast("已加入购物车", false);
                                dismissPopWindow();

                            }

                        }

                    }, (VolleyError error) -> {
                        // On failure the pop-up stays open, so the user can retry.
                        showErrorToast("添加失败,请重试");
                    });

                    addRequestToRequesrtQueue(gsonRequest);

                }

            }

        }
    }

    public void gotoBuyFromPopWindow(int choosedCount, Long stock, String productID) {

        // productID must parse as a long, or Long.parseLong throws NumberFormatException before
        // any check runs.
        String tosendjsonstr = getSelectedItemJson(Long.parseLong(productID), choosedCount);
        if (!StringUtils.isEmpty(tosendjsonstr)) {
            LogUtils.e(tosendjsonstr);
            // Both an empty string and "{}" count as no selection.
            if (!tosendjsonstr.toLowerCase().equals("{}")) {

                //统计下单数据
                HashMap<String, String> map = new HashMap<>();
                // The event map is keyed by the product id itself, for example {"42": "3"}.
                map.put(productID, String.valueOf(choosedCount));
                MobclickAgent.onEvent(this, "ASShopConfirmOrder", map);
                //统计结束
                Intent mIntent = new Intent();

                mIntent.setClass(this, AutoSpaceShopComfirmOrderActivity.class);
                Bundle mBundle = new Bundle();
                // The extra's key comes from a string resource, so the order activity must read it
                // with the same resource.
                mBundle.putString(getResources().getString(R.string._cart_list_items), tosendjsonstr);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);

            } else {

                showInPopToast("请选择要购买的产品");
            }
        } else {
            showInPopToast("请选择要购买的产品");
        }

    }

    ;


    /**
     * Wraps the single item in an array, so the order screen always gets a list; id 42 with count
     * 3 serialises as a one-element JSON array.
     */
    public String getSelectedItemJson(long productID, int choosedCount) {
        GsonAutoSpaceShopGoodsDetailGotoBuyBean cartData[] = new GsonAutoSpaceShopGoodsDetailGotoBuyBean[1];
        cartData[0] = GsonAutoSpaceShopGoodsDetailGotoBuyBean.getGsonAutoSpaceShopGoodsDetailGotoBuyBean(productID, choosedCount);
        Gson gson = new Gson();
        return gson.toJson(cartData);
    }

    @Override
    public void gotoShoppingCart() {
        startActivity(new Intent(this, AutoSpaceShopShoppingCartActivity.class));
    }

    ;


    protected void showStaffPhoneDialog() {
        // Labels come from one array and numbers from another, and the tapped position indexes
        // both, so the two arrays must match in order and length.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.getResources().getStringArray(R.array.view_goodsdetail_tab_delivery_payment_string_phone_detail));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拨打客服电话");
        final String[] phones = getResources().getStringArray(R.array.view_goodsdetail_tab_delivery_payment_string_phone_number);

        builder.setAdapter(arrayAdapter, (DialogInterface dialogInterface, int position) -> {
            Uri uri = Uri.parse("tel:" + phones[position]);
            // Without the CALL_PHONE permission the dialer opens with the number filled in; with
            // it, ACTION_CALL places the call directly.
            if (ActivityCompat.checkSelfPermission(DAutospaceShopGoodsDetailController.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(uri);
                startActivity(call);
            }
            dialogInterface.dismiss();
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    ;

    protected void showStaffQQDialog() {

        final String qqNum = getResources().getString(R.string.view_goodsdetail_tab_delivery_payment_string_sample_qq);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("通过QQ联系客服");

        // Checks whether the chat app's package is installed and chooses the message and button to
        // match.
        if (FunctionUtils.checkApkExist(this, "com.tencent.mobileqq")) {
            builder.setMessage("客服QQ号：" + qqNum + "\n\n您已安装QQ，点击跳转QQ与客服交谈");
            // The empty listener only makes the button appear; the listener set after show()
            // replaces the default click handling, which would close the dialog.
            builder.setPositiveButton("前往QQ", (DialogInterface dialogInterface, int i) -> { });
            final AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the button only once the dialog has been shown, so this line must
            // follow show().
            Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
            pbutton.setOnClickListener((View view) -> {
                // No activity may handle the chat URI; the exception is only logged and the dialog
                // still closes.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            });

        } else {
            builder.setMessage("客服QQ号：" + qqNum + "\n\n您未安装QQ，请安装QQ或在电脑端添加客服号后与客服交谈");
            builder.setPositiveButton("好的", (DialogInterface dialogInterface, int i) -> { });
            final AlertDialog dialog = builder.create();
            dialog.show();
            Button pbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
            pbutton.setOnClickListener((View view) -> dialog.dismiss());
        }

    }

    ;

}
