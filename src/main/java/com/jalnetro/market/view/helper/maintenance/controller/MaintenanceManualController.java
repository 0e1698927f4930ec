/*
 * An activity base holding the request code for the car-brand selection screen, with a helper that
 * formats a Date as year-month.
 */
package com.jalnetro.market.view.helper.maintenance.controller;

import com.jalnetro.market.view.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

//维修手册
public class MaintenanceManualController extends BaseActivity {
    //选择车型界面请求码
    protected final static int REQUEST_CODE_SELECT_CAR_BRAND = 199;

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
}
