/*
 * Lets a fragment pick a car model through a brand-picker activity and turn a chosen tire size
 * into a purchase search. The host activity in mController supplies the Context and error toasts,
 * so both actions do nothing until it is set. The picker's reply comes back through
 * onActivityResult, which hands name, logo URL and split sizes to the subclass.
 */
package com.jalnetro.market.controller;

import android.app.Activity;
import android.content.Intent;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.activity.TirePurchaseActivity;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

public abstract class TireAdaptionSearchByCarModelFragmentController extends BaseContainEmptyViewFragment {

    protected TireAdaptionSearchController mController;
    /**
     * Request code matched in onActivityResult to recognise the picker's reply.
     */
    protected int SELECT_CAR_BRAND_REQUEST_CODE;
    {
        SELECT_CAR_BRAND_REQUEST_CODE = 0xab;
    }

    protected void goToSelectCarModel() {
        if (mController != null) {
            Intent mIntent = new Intent();
            mIntent.setClass(mController, SelectCarBrandActivity.class);
            // Started from the fragment itself so the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(mIntent, SELECT_CAR_BRAND_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mController == null) {
            return;
        }
        if (requestCode == SELECT_CAR_BRAND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String name = data.getStringExtra("name");
                String logoUrl = data.getStringExtra("logoUrl");
                String tires = data.getStringExtra("tires");
                String[] Tires = null;
                if (!StringUtils.isBlank(tires)) {
                    // Sizes arrive as one semicolon-separated string, e.g. "205/55R16;215/50R17"
                    // becomes two entries; a blank or missing value passes null.
                    Tires = tires.split(";");
                }
                writeDataToPage(name, logoUrl, Tires);
            }
        }
    }

    /**
     * 轮胎规格处理
     * 206/50R16 205/45R16
     * @param tire
     */
    protected void onTireSelect(String tire) {
        if (mController != null) {
            String Con1 = null;
            String Con2 = null;
            String Con3 = null;
            String zj = tire.toUpperCase();
            // Example: "205/55r16" upper-cases to "205/55R16", the rim becomes "16" and the rest
            // "205/55". With no R, or with R as the last character, the match fails.
            if (zj.contains("R") && !zj.endsWith("R")) {
                Con3 = zj.substring(zj.indexOf("R") + 1);
                zj = zj.substring(0, zj.indexOf("R"));
            } else {
                mController.showErrorToast("轮胎规格匹配失败");
                return;
            }
            if (zj.contains("/") && !zj.endsWith("/")) {
                Con1 = zj.substring(0, zj.indexOf("/"));
                Con2 = zj.substring(zj.indexOf("/") + 1);
            } else {
                // Without a slash, e.g. "7.00R16", the whole head is the width and the ratio
                // defaults to "80".
                Con1 = zj;
                Con2 = "80";
            }
            // Catches empty parts such as "R16", whose width comes out blank.
            if (StringUtils.isBlank(Con3) || StringUtils.isBlank(Con1) || StringUtils.isBlank(Con2)) {
                mController.showErrorToast("轮胎规格匹配失败");
                return;
            }

            Intent mIntent = new Intent();
            mIntent.setClass(mController, TirePurchaseActivity.class);
            mIntent.putExtra("isFromTireAdaption", true);
            // Each value goes under the next key up: width as Con2, ratio as Con3, rim as Con4,
            // with the isFromTireAdaption flag set.
            mIntent.putExtra("Con2", Con1);
            mIntent.putExtra("Con3", Con2);
            mIntent.putExtra("Con4", Con3);
            startActivity(mIntent);
        }
    }

    /**
     * 显示所选车型的名称、车标和轮胎规格
     */
    protected abstract void writeDataToPage(String name, String logoUrl, String[] tireSizes);
}
