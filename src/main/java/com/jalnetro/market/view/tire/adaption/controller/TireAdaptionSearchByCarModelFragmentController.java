/*
 * Base for the by-car-model search. goToSelectCarModel opens the car brand picker, and
 * onActivityResult turns the picker's name, logo URL and ';'-separated tires extras into a spec
 * array for the subclass's writeDataToPage. onTireSelect turns a tapped spec into width, aspect
 * ratio and rim for the tire adaption route. Both result handling and taps do nothing until
 * mController is set.
 */
package com.jalnetro.market.view.tire.adaption.controller;

import android.app.Activity;
import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;

public abstract class TireAdaptionSearchByCarModelFragmentController extends BaseContainEmptyViewFragment{

    protected int SELECT_CAR_BRAND_REQUEST_CODE = 171;
    protected TireAdaptionSearchController mController;

    /**
     * 去车型选择页面
     */
    protected void goToSelectCarModel() {
        // Routers.resolve needs a context, so nothing opens without one.
        if (getContext() == null) {
            return;
        }
        Intent intent = Routers.resolve(getContext(), RouterUtils.getSelectCarBrandRouterPath(null));
        startActivityForResult(intent, SELECT_CAR_BRAND_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mController != null && requestCode == SELECT_CAR_BRAND_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String carBrandName = data.getStringExtra("name");
            String carBrandLogoUrl = data.getStringExtra("logoUrl");
            String tireModels = data.getStringExtra("tires");

            String[] tireModelStrings = null;

            // A blank extra leaves the array null, which is the no-data case for the page.
            if (!StringUtils.isBlank(tireModels)){
                tireModelStrings = tireModels.split(";");
            }

            writeDataToPage(carBrandName,carBrandLogoUrl,tireModelStrings);
        }
    }

    protected void onTireSelect(String tireModel) {
        if (mController == null) {
            return;
        }
        tireModel = tireModel.toUpperCase();
        // Without an R, or with nothing after it, there is no rim to read.
        if (!tireModel.contains("R") || tireModel.endsWith("R")){
            mController.showErrorToast("轮胎规格匹配失败");
            return;
        }else {
            // Splits at the first R: "205/55R16" gives width 205, ratio 55 and rim 16, while
            // "7.50R16" has no slash and keeps ratio 80.
            int indexOfR = tireModel.indexOf("R");
            String rim = tireModel.substring(indexOfR + 1);
            String width = tireModel.substring(0, indexOfR);
            String aspectratio = "80";
            // A trailing slash, as in "195/R15", keeps ratio 80 and leaves width as "195/".
            if (width.contains("/") && !width.endsWith("/")){
                int indexOfSlash = width.indexOf("/");
                aspectratio = width.substring(indexOfSlash + 1);
                width = width.substring(0,indexOfSlash);
            }
            if (StringUtils.isBlank(rim) || StringUtils.isBlank(width) || StringUtils.isBlank(aspectratio)){
                mController.showErrorToast("轮胎规格匹配失败");
                return;
            }
            Routers.open(mController, RouterUtils.getTireAdaptionRouterPath(width,aspectratio,rim));
        }
    }

    protected abstract void writeDataToPage(String carBrandName, String carBrandLogoUrl, String[] tireModels);
}
