/*
 * Base activity for the insurance detail screen; it keeps the detail record for subclasses to
 * fill, and the getter returns null until they assign it.
 */
package com.jalnetro.market.view.tire.insurance.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;

/**
 * Activity-理赔-数据详情
 */

public class TireInsuranceDetailController extends BaseActivity {

    protected TireInsuranceDetailBean mTireInsuranceDetailBean;

    public TireInsuranceDetailBean getTireInsuranceDetailBean() {

        return mTireInsuranceDetailBean;

    }

}
