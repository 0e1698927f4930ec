/*
 * Accepts a picked date for the birthday field. When MaintenanceModel.checkDataWithDay approves
 * it, the date is written as yyyy-MM-dd into selectBirthdayButton. Otherwise the activity shows an
 * error toast and the button keeps its previous text.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class EditCustomerInfoActivity$9 implements TimePopupWindow.OnTimeSelectListener {
	final EditCustomerInfoActivity activity;
	
	EditCustomerInfoActivity$9(EditCustomerInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSelect(Date date) {
		LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date.getDate());
		if (MaintenanceModel.checkDataWithDay(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			activity.selectBirthdayButton.setText(sdf.format(date));
		}
		else {
			activity.showErrorToast("生日不能晚于今天");
		}
	}
}
