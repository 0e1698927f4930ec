/*
 * Accepts a picked date for the driving-licence renewal field. When
 * MaintenanceModel.checkDataWithDay approves it, the date is written as yyyy-MM-dd into
 * selectDrivingLicenseTimeButton. Otherwise the activity shows an error toast and the button keeps
 * its text.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class EditCustomerInfoActivity$7 implements TimePopupWindow.OnTimeSelectListener {
	final EditCustomerInfoActivity activity;
	
	EditCustomerInfoActivity$7(EditCustomerInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSelect(Date date) {
		LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
		if (MaintenanceModel.checkDataWithDay(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			activity.selectDrivingLicenseTimeButton.setText(sdf.format(date));
		}
		else {
			activity.showErrorToast("驾照换领时间不能晚于今天");
		}
	}
}
