/*
 * Checks a date picked for the vehicle-insurance field and writes it as yyyy-MM-dd into
 * selectVehicleInsuranceTimeButton. After MaintenanceModel.checkDataWithDay accepts the date, it
 * is compared with nowCalendar. A date in nowCalendar's year passes outright. Otherwise it must
 * fall in a later month, or else on a later day of the month, or an error toast is shown.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class EditCustomerInfoActivity$6 implements TimePopupWindow.OnTimeSelectListener {
	final EditCustomerInfoActivity activity;
	
	final Calendar nowCalendar;
	EditCustomerInfoActivity$6(EditCustomerInfoActivity activity, Calendar nowCalendar) {
		this.activity = activity;
		this.nowCalendar = nowCalendar;
	}
	
	@Override
	public void onTimeSelect(Date date) {
		LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
		if (MaintenanceModel.checkDataWithDay(date)) {
			Calendar selectedCalendar = Calendar.getInstance();
			selectedCalendar.setTime(date);
			
			if (selectedCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				activity.selectVehicleInsuranceTimeButton.setText(sdf.format(date));
			}
			else if (selectedCalendar.get(Calendar.MONTH) > nowCalendar.get(Calendar.MONTH)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				activity.selectVehicleInsuranceTimeButton.setText(sdf.format(date));
			}
			else if (selectedCalendar.get(Calendar.DAY_OF_MONTH) > nowCalendar.get(Calendar.DAY_OF_MONTH)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				activity.selectVehicleInsuranceTimeButton.setText(sdf.format(date));
			}
			else {
				activity.showErrorToast("入保时间需大于去年的今天");
			}
		}
		else {
			activity.showErrorToast("入保时间不能晚于今天");
		}
	}
}
