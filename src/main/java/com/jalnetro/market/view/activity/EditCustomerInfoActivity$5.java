/*
 * Handles a date picked in a TimePopupWindow for the customer edit screen. After
 * MaintenanceModel.checkDataWithDay accepts the date, it is written as yyyy-MM-dd into the
 * activity's environment-tag time button, and into the annual-inspection button too. The second
 * button is filled only when it is still empty. nowCalendar is the reference time the activity
 * passes in when it builds the listener. A rejected date changes no button and only raises an
 * error toast on the activity.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class EditCustomerInfoActivity$5 implements TimePopupWindow.OnTimeSelectListener {
	final EditCustomerInfoActivity activity;
	
	final Calendar nowCalendar;
	
	EditCustomerInfoActivity$5(EditCustomerInfoActivity activity, Calendar nowCalendar) {
		this.activity = activity;
		this.nowCalendar = nowCalendar;
	}
	
	@Override
	public void onTimeSelect(Date date) {
		// Date.getYear counts from 1900 and getMonth from zero, so the logged numbers differ from
		// the formatted text shown on the button.
		LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
		if (MaintenanceModel.checkDataWithDay(date)) {
			Calendar selectedCalendar = Calendar.getInstance();
			selectedCalendar.setTime(date);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (nowCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR) < 0 &&
					nowCalendar.get(Calendar.YEAR) - selectedCalendar.get(Calendar.YEAR) > 5) {
				if (selectedCalendar.get(Calendar.MONTH) > nowCalendar.get(Calendar.MONTH)) {
					activity.selectEnvironmentTagTimeButton.setText(sdf.format(date));
					if (StringUtils.isEmpty(activity.selectAnnualInspectionTimeButton.getText().toString())) {
						activity.selectAnnualInspectionTimeButton.setText(sdf.format(date));
					}
				}
				else if (selectedCalendar.get(Calendar.DAY_OF_MONTH) > nowCalendar.get(Calendar.DAY_OF_MONTH)) {
					activity.selectEnvironmentTagTimeButton.setText(sdf.format(date));
					if (StringUtils.isEmpty(activity.selectAnnualInspectionTimeButton.getText().toString())) {
						activity.selectAnnualInspectionTimeButton.setText(sdf.format(date));
					}
				}
				else {
					activity.showErrorToast("入保时间需大于前年的今天");
				}
			}
			else {
				activity.selectEnvironmentTagTimeButton.setText(sdf.format(date));
				// The annual-inspection date is copied only when StringUtils.isEmpty reports that
				// button's text empty, so a value the user already set there is kept.
				if (StringUtils.isEmpty(activity.selectAnnualInspectionTimeButton.getText().toString())) {
					activity.selectAnnualInspectionTimeButton.setText(sdf.format(date));
				}
			}
		}
		else {
			activity.showErrorToast("入保时间不能晚于今天");
		}
	}
}
