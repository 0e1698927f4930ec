/*
 * Collects a car model, a road month and a mileage, and opens the maintenance plan screen with
 * them. updateViews prefills the fields from a serialized Customer extra. The model can then be
 * replaced through SelectCarBrandActivity, with the result read in onActivityResult, and the month
 * through a year-month popup. The query button runs check() and, if it passes, packs a
 * MaintenanceModel under the key "modle" for MaintenanceProgramActvity. engineId and selectedDate
 * carry state between these paths.
 */
package com.jalnetro.market.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotra.pickerview.TimePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.Customer;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.maintenance.controller.MaintenanceManualController;

import java.util.Calendar;
import java.util.Date;

/**
 * 保养手册
 */
public class MaintenanceManualActivity extends MaintenanceManualController
		implements View.OnClickListener {
	private RelativeLayout rl_carmodle;
	private RelativeLayout rl_time;
	private RelativeLayout rl_mileage;
	private EditText et_mileageCount;
	private TextView tv_time;
	private TextView tv_carmodelName;
	private Button btn_qurey;
	private LinearLayout ll_content;
	/**
	 * Engine id sent with the query; it comes from the picker's "timeId" extra or from the
	 * customer's carEnginesId.
	 */
	private String engineId;
	private String modelName;
	/**
	 * Set only by the popup, and only for a date that passes checkDataWithMonth; check() also
	 * accepts a non-empty tv_time prefilled from customer.roadTime.
	 */
	private Date selectedDate;
	private Customer customer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_manual);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// closeInput runs on every touch event before the event reaches any view.
		closeInput();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void initView() {
		super.initView();

		rl_carmodle = ((RelativeLayout) findViewById(R.id.rl_carmodle));
		rl_time = ((RelativeLayout) findViewById(R.id.rl_time));
		rl_mileage = ((RelativeLayout) findViewById(R.id.rl_mileage));
		et_mileageCount = ((EditText) findViewById(R.id.et_mileageCount));
		tv_time = ((TextView) findViewById(R.id.tv_time));
		ll_content = ((LinearLayout) findViewById(R.id.ll_content));
		tv_carmodelName = ((TextView) findViewById(R.id.tv_carmodelName));
		btn_qurey = ((Button) findViewById(R.id.btn_qurey));

		rl_carmodle.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_mileage.setOnClickListener(this);
		btn_qurey.setOnClickListener(this);
		// Must run after every findViewById above, because updateViews writes into
		// tv_carmodelName, et_mileageCount and tv_time.
		updateViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_carmodle:
				// onActivityResult does not check request code 199; any OK result that carries
				// both expected extras is accepted.
				startActivityForResult(new Intent(this, SelectCarBrandActivity.class).
						putExtra("type","maintenance"),199);

				break;
			case R.id.rl_time:// 时间
				TimePopupWindow pwTime = new TimePopupWindow(this,
						TimePopupWindow.Type.YEAR_MONTH);
				// Selectable years run from 2000 to the current year, and the wheel starts at
				// today.
				pwTime.setRange(2000, Calendar.getInstance().get(Calendar.YEAR));
				pwTime.setTime(new Date());
				pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {
						// A rejected date leaves selectedDate and tv_time unchanged and only shows
						// the error toast.
						if(MaintenanceModel.checkDataWithMonth(date)){
							selectedDate = date;
							// The program screen later parses this text as "yyyy-MM" or
							// "yyyy年MM月", so getTime's format has to stay one of these.
							tv_time.setText(MaintenanceManualActivity.getTime(date));
						}else{
							showErrorToast("上路时间不能晚于今天");
						}
					}
				});
				pwTime.showAtLocation(ll_content, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.btn_qurey:

				if(check()){
					MobclickAgent.onEvent(this, UmengConstant.Query_maintenance.toString());
					Intent intent=new Intent(this, MaintenanceProgramActvity.class);
					Bundle bunle=new Bundle();
					MaintenanceModel modle = new MaintenanceModel();
					modle.engineId = engineId;
					modle.fullName = tv_carmodelName.getText().toString();
					try {
						// Text that is not an int, such as "12a" or "99999999999" (above
						// Integer.MAX_VALUE), becomes a null mileage instead of aborting the
						// query; the program screen shows null as "0".
						modle.drivingRange =Integer.parseInt(et_mileageCount.getText().toString());
					} catch (NumberFormatException e) {
						modle.drivingRange = null;
					}
					// The label text is sent, not selectedDate, so a prefilled customer roadTime
					// goes through unchanged.
					modle.roadMoth = tv_time.getText().toString();

					bunle.putSerializable("modle", modle);

					intent.putExtras(bunle);
					startActivity(intent);
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setToolbarTitle("保养手册");

		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
		toolbar.setNavigationOnClickListener(v -> onBackPressed());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both extras must be present; otherwise the earlier model and engine id stay.
		if(resultCode == RESULT_OK && data.hasExtra("timeId") && data.hasExtra("fullName") ){
				Log.e("onActivityResult","有数据返回");
				engineId = data.getStringExtra("timeId");
				modelName = data.getStringExtra("fullName");
				tv_carmodelName.setText(modelName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 检查是否都输入了
	 */
	private boolean check() {
		// Fields are checked in order: model, then mileage, then time, so only the first missing
		// one gets a toast.
		boolean bool = false;
		if (StringUtils.isEmpty(tv_carmodelName.getText())) {
			showErrorToast("请选择车型、车系");
		} else if (StringUtils
				.isEmpty(et_mileageCount.getText())) {
			showErrorToast("请输入行驶里程");
		} else if (selectedDate != null || !StringUtils.isEmpty(tv_time.getText())) {
			bool = true;
		} else {
			showErrorToast("请选择上路时间");
		}

		return bool;
	}

	private void updateViews(){
		// Without extras, every field stays as the layout defines it.
		if (null == getIntent() || null == getIntent().getExtras()) {
			return;
		}
		customer = (Customer) getIntent().getExtras().getSerializable("customer");
		if(customer.carSortFullName!=null ) {
			engineId="" + customer.carEnginesId;
			modelName=customer.carSortFullName;

			tv_carmodelName.setText(modelName);
		}
		if(customer.drivingRange!=null ){
			// Mileage passes through StringUtils.nullStrToEmpty before it reaches the EditText.
			et_mileageCount.setText(StringUtils.nullStrToEmpty(customer.drivingRange));
		}
		if(customer.roadTime!=null ){
			tv_time.setText(customer.roadTime);
		}
	}
}
