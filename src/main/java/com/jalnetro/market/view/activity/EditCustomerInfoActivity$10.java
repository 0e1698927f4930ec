/*
 * Handles a month picked in the time popup. If MaintenanceModel.checkDataWithMonth accepts the
 * date, it is shown as yyyy-MM on selectCarStartUseTimeButton and is also copied to
 * selectCarBuyTimeButton when that button exists and is blank; otherwise an error toast is shown.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class EditCustomerInfoActivity$10 implements TimePopupWindow.OnTimeSelectListener {
    final  EditCustomerInfoActivity activity;

    EditCustomerInfoActivity$10(EditCustomerInfoActivity editCustomerInfoActivity) {
        this.activity = editCustomerInfoActivity;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Date.getYear counts from 1900 and getMonth from 0, so a date in March 2020 logs as 120|2
        // followed by the full date.
        LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date);
        if (MaintenanceModel.checkDataWithMonth(date)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            this.activity.selectCarStartUseTimeButton.setText(simpleDateFormat.format(date));
            // A buy time that is already filled is left alone; only a blank one is prefilled with
            // the same yyyy-MM text.
            if (this.activity.selectCarBuyTimeButton != null && StringUtils.isEmpty(this.activity.selectCarBuyTimeButton.getText().toString())) {
                this.activity.selectCarBuyTimeButton.setText(simpleDateFormat.format(date));
                return;
            }
            return;
        }
        this.activity.showErrorToast("上路时间不能晚于今天");
    }
}
