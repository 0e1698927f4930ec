/*
 * Base activity for the insurance home screen; subclasses apply a new search filter, and callPicc
 * places calls to the insurer.
 */
package com.jalnetro.market.view.tire.insurance.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceSearchItem;

/**
 * Activity-理赔-主页
 */

public abstract class TireInsuranceMainController extends BaseActivity {

    public boolean isSearchViewShow = false;

    /**
     * 输入关键字搜索数据
     */
    public abstract void setTireInsuranceSearchItem(TireInsuranceSearchItem tireInsuranceSearchItem);

    /**
     * 拨打投保公司电话
     */
    public void callPicc(String number) {

        // The number is joined to "tel:" as it is, so a null number gives the URI "tel:null".
        Uri uri = Uri.parse("tel:" + number);

        //先判断权限，无拨打权限时只打开拨号界面
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            Intent it = new Intent(Intent.ACTION_DIAL, uri);

            startActivity(it);

        } else {

            Intent it = new Intent(Intent.ACTION_CALL, uri);

            startActivity(it);

        }
    }

}
