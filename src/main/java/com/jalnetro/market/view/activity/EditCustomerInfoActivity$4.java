/*
 * Validates a day picked in the time popup for selectAnnualInspectionTimeButton. The date must
 * first pass MaintenanceModel.checkDataWithDay, or an error toast is shown. It is then compared
 * field by field with nowCalendar, and any of three branches accepts it: the date is formatted as
 * yyyy-MM-dd, and selectEnvironmentTagTimeButton is also filled when it is blank. A date that
 * fails all three branches gets a second error toast.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class EditCustomerInfoActivity$4 implements TimePopupWindow.OnTimeSelectListener {
    /**
     * Reference point for the year, month and day checks; this class reads it but never changes
     * it.
     */
    final Calendar nowCalendar;
    final  EditCustomerInfoActivity activity;

    EditCustomerInfoActivity$4(EditCustomerInfoActivity editCustomerInfoActivity, Calendar calendar) {
        this.activity = editCustomerInfoActivity;
        this.nowCalendar = calendar;
    }

    @Override
    public void onTimeSelect(Date date) {
        LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
        if (MaintenanceModel.checkDataWithDay(date)) {
            // Copies the picked date into its own Calendar so that its fields can be compared with
            // nowCalendar's.
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A pick in the current or previous year is accepted outright. If now is June 15 of
            // year Y, a pick in Y-2 passes only through the later branches, as July does on month
            // and June 20 on day.
            if (this.nowCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR) == 0 || this.nowCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR) == 1) {
                this.activity.selectAnnualInspectionTimeButton.setText(simpleDateFormat.format(date));
                // An existing environment tag time is kept; only an empty one is prefilled with
                // the same date.
                if (StringUtils.isEmpty(this.activity.selectEnvironmentTagTimeButton.getText().toString())) {
                    this.activity.selectEnvironmentTagTimeButton.setText(simpleDateFormat.format(date));
                }
            } else if (selectedCalendar.get(Calendar.MONTH) > this.nowCalendar.get(Calendar.MONTH)) {
                this.activity.selectAnnualInspectionTimeButton.setText(simpleDateFormat.format(date));
                if (StringUtils.isEmpty(this.activity.selectEnvironmentTagTimeButton.getText().toString())) {
                    this.activity.selectEnvironmentTagTimeButton.setText(simpleDateFormat.format(date));
                }
            } else if (selectedCalendar.get(Calendar.DAY_OF_MONTH) > this.nowCalendar.get(Calendar.DAY_OF_MONTH)) {
                this.activity.selectAnnualInspectionTimeButton.setText(simpleDateFormat.format(date));
                if (StringUtils.isEmpty(this.activity.selectEnvironmentTagTimeButton.getText().toString())) {
                    this.activity.selectEnvironmentTagTimeButton.setText(simpleDateFormat.format(date));
                }
            } else {
                this.activity.showErrorToast("入保时间需大于前年的今天");
            }
        } else {
            this.activity.showErrorToast("入保时间不能晚于今天");
        }
    }
}
