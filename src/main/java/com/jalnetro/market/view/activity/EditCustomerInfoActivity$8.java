/*
 * Accepts a picked date for the car-purchase field, checked with
 * MaintenanceModel.checkDataWithMonth rather than the day check the other listeners use. Only year
 * and month (yyyy-MM) are written into selectCarBuyTimeButton. A rejected date leaves the button
 * unchanged and shows an error toast.
 */
package com.jalnetro.market.view.activity;

import com.drarotra.pickerview.TimePopupWindow;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

class EditCustomerInfoActivity$8 implements TimePopupWindow.OnTimeSelectListener {
	final EditCustomerInfoActivity activity;
	
	EditCustomerInfoActivity$8(EditCustomerInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSelect(Date date) {
		LogUtils.e(date.getYear() + "|" + date.getMonth() + "|" + date);
		if (MaintenanceModel.checkDataWithMonth(date)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			activity.selectCarBuyTimeButton.setText(sdf.format(date));
		}
		else {
			activity.showErrorToast("购买时间不能晚于今天");
		}
	}
}
