/*
 * Base for the goods-detail info fragment that lets the user reach customer service through one of
 * two dialogs, both built on the activity held in mController. showStaffQQDialog picks its message
 * and button action by whether the package checked by checkApkExist is installed.
 * showStaffPhoneDialog lists contacts from one string array and dials from a parallel array.
 * Subclasses supply how the page is filled from the detail bean and how it scrolls back to the
 * top. Neither dialog appears until mController has been set.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopGoodsDetailInfoBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.view.adapter.AutoSpaceShopGoodsDetailPhoneDialogAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

public abstract class AutoSpaceShopGoodsDetailInfoFragmentController extends BaseFragment {

    /**
     * Hosting detail activity, used as the Context for both dialogs and for the permission check;
     * while it is null both dialog methods do nothing.
     */
    protected AutoSpaceShopGoodsDetailController mController;

    public abstract void writeDataToPage(GsonAutoSpaceShopGoodsDetailInfoBean mRealObj);

    public abstract void moveToTop();

    /** qq customer server chat dialog*/
    protected void showStaffQQDialog() {
        if(mController!=null) {
            // The same configured number is shown in the message and, when the app is installed,
            // placed in the chat URI.
            String sampleQQ = getResources().getString(R.string.view_goodsdetail_tab_delivery_payment_string_sample_qq);

            AlertDialog.Builder builder = new AlertDialog.Builder(mController);
            builder.setTitle("通过QQ联系客服");

            // The installed case offers a jump straight into the app; otherwise the dialog only
            // tells the user how to reach the number another way.
            if (FunctionUtils.checkApkExist(mController, "com.tencent.mobileqq")) {
                builder.setMessage("客服QQ号：" + sampleQQ + "\n\n您已安装QQ，点击跳转QQ与客服交谈");
                // The empty listener only makes the button exist. Its real click handler is
                // attached after show(), because the button can only be fetched once the dialog is
                // shown.
                builder.setPositiveButton("前往QQ", (dialog, which) -> {});
                final AlertDialog dialog = builder.create();
                dialog.show();
                Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                pbutton.setOnClickListener(view -> {
                    // A failed launch is only logged, and the dialog is still dismissed
                    // afterwards.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("mqqwpa://im/chat?chat_type=wpa&uin=" + sampleQQ + "&version=1")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                });
            } else {
                builder.setMessage("客服QQ号：" + sampleQQ + "\n\n您未安装QQ，请安装QQ或在电脑端添加客服号后与客服交谈");
                builder.setPositiveButton("好的", (dialog, which) -> {
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                // Replacing the default listener means dismissal is done here explicitly.
                pbutton.setOnClickListener(view -> {
                    dialog.dismiss();
                });
            }
        }
    }

    /** staff contact dialog */
    protected void showStaffPhoneDialog() {
        if(mController!=null) {
            // Rows come from the detail array, while the number dialed comes from the number array
            // at the same index, so both arrays must keep the same order and length.
            AutoSpaceShopGoodsDetailPhoneDialogAdapter dialogAdapter =
                    new AutoSpaceShopGoodsDetailPhoneDialogAdapter(mController,getResources()
                            .getStringArray(R.array.view_goodsdetail_tab_delivery_payment_string_phone_detail));
            AlertDialog.Builder builder = new AlertDialog.Builder(mController);
            builder.setTitle("点击拨打客服电话");

            final String[] Phones = getResources()
                    .getStringArray(R.array.view_goodsdetail_tab_delivery_payment_string_phone_number);

            builder.setAdapter(dialogAdapter, (dialog, which) -> {
                Uri uri = Uri.parse("tel:" + Phones[which]);
                // Without the CALL_PHONE permission the dialer opens with the number filled in for
                // the user to confirm. With it, ACTION_CALL places the call at once.
                if (ActivityCompat.checkSelfPermission(mController,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(uri);
                    startActivity(intent);
                }
                dialog.dismiss();
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
