/*
 * Collects a car model, a mileage and the month the car went on the road, validates them, and
 * opens the maintenance program screen with them packed into a MaintenanceModel. initView binds
 * the views, registers this activity as the click handler and calls updateViews, which prefills
 * the fields from an optional serialized "customer" extra. The car row opens a selection screen
 * for result with request code 199, and onActivityResult stores the returned engine id and name.
 * The time row opens a year-month picker that sets selectedDate and tv_time. The query button runs
 * check and then builds the model from the current field contents.
 */
package com.jalnetro.market.view.helper.maintenance.activity;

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

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.drarotra.pickerview.TimePopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.view.helper.maintenance.controller.MaintenanceManualController;

import java.util.Calendar;
import java.util.Date;

@Router("maintenance_manual")
public class MaintenanceManualActivity extends MaintenanceManualController implements View.OnClickListener {

    private RelativeLayout rl_carmodle, rl_time, rl_mileage;
    private Button btn_qurey;
    private TextView tv_time, tv_carmodelName;
    private EditText et_mileageCount;
    private LinearLayout ll_content;
    /**
     * Engine id sent with the query; it is set only from the customer extra or from the car
     * selection result, never from typed input.
     */
    private String engineId;
    private String fullName;
    /**
     * Month picked in the time popup; it stays null when tv_time was filled from the customer
     * extra, which check also accepts.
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
        // Calls closeInput on every touch before normal dispatch, so it runs even for taps that
        // land on the mileage field.
        closeInput();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initView() {
        super.initView();
        rl_carmodle = findViewById(R.id.rl_carmodle);
        rl_time = findViewById(R.id.rl_time);
        rl_mileage = findViewById(R.id.rl_mileage);
        et_mileageCount = findViewById(R.id.et_mileageCount);
        tv_time = findViewById(R.id.tv_time);
        ll_content = findViewById(R.id.ll_content);
        tv_carmodelName = findViewById(R.id.tv_carmodelName);
        btn_qurey = findViewById(R.id.btn_qurey);

        rl_carmodle.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_mileage.setOnClickListener(this);
        btn_qurey.setOnClickListener(this);

        // Prefill must run after the views are bound above, because updateViews writes into them.
        updateViews();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qurey:
                if(check()){
                    MobclickAgent.onEvent(this, UmengConstant.Query_maintenance.toString());
                    //点击查询
                    Intent intent = Routers.resolve(this, RouterUtils.getMaintenanceProgramRouterPath());
                    Bundle bundle = new Bundle();
                    MaintenanceModel modle = new MaintenanceModel();
                    modle.engineId = engineId;
                    // The name is read from the displayed text, so a name prefilled from the
                    // customer and one returned by car selection are sent the same way.
                    modle.fullName = tv_carmodelName.getText().toString();

                    try {
                        modle.drivingRange = Integer.parseInt(et_mileageCount.getText().toString());
                    } catch (NumberFormatException e){
                        modle.drivingRange = null;
                    }
                    // Sends the displayed month text as it is; the program screen parses it with
                    // either of two date patterns.
                    modle.roadMoth = tv_time.getText().toString();

                    bundle.putSerializable("model", modle);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.rl_carmodle:
                // Request code 199 must match the check in onActivityResult, otherwise the chosen
                // car is ignored.
                Routers.openForResult(this, RouterUtils.getSelectCarBrandRouterPath("maintenance"), 199);

                break;
            case R.id.rl_time:
                TimePopupWindow timePopupWindow = new TimePopupWindow(MaintenanceManualActivity.this, TimePopupWindow.Type.YEAR_MONTH);
                // Selectable years run from 2000 to the current year, and the picker opens on
                // today.
                timePopupWindow.setRange(2000, Calendar.getInstance().get(Calendar.YEAR));
                timePopupWindow.setTime(new Date());
                timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // A date that checkDataWithMonth rejects only shows an error toast and
                        // leaves the previous selection and text in place.
                        if(MaintenanceModel.checkDataWithMonth(date)){
                            selectedDate = date;
                            tv_time.setText(MaintenanceManualController.getTime(date));
                        } else {
                            showErrorToast("上路时间不能晚于今天");
                        }
                    }
                });
                timePopupWindow.showAtLocation(ll_content, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("保养手册");
        Toolbar toolbar = this.getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both extras must be present; a cancelled or incomplete result keeps the previous car
        // name and engine id.
        if(requestCode == 199 && resultCode == RESULT_OK && intent.hasExtra("timeId") && intent.hasExtra("fullName")) {
            Log.e("onActivityResult", "有数据返回");
            engineId = intent.getStringExtra("timeId");
            fullName = intent.getStringExtra("fullName");
            tv_carmodelName.setText(fullName);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Checks in a fixed order (car name, then mileage, then road time), shows a toast for the
     * first empty one and returns false.
     */
    private boolean check(){
        if(StringUtils.isEmpty(tv_carmodelName.getText())) {
            showErrorToast("请选择车型、车系");
            return false;
        }
        else if (StringUtils.isEmpty(et_mileageCount.getText())) {
            showErrorToast("请输入行驶里程");
            return false;
        }
        else if(selectedDate == null && StringUtils.isEmpty(tv_time.getText())){
            showErrorToast("请选择上路时间");
            return false;
        }

        return true;
    }



    private void updateViews() {
        Intent intent = getIntent();
        // Without a customer extra the form starts empty and nothing below runs.
        if(intent == null || intent.getExtras() == null || !intent.hasExtra("customer")) {
            return ;
        }

        customer = (Customer) intent.getSerializableExtra("customer");
        if(customer == null){
            return ;
        }

        //车辆信息
        if(customer.carSortFullName!= null) {
            // The engine id is taken only when the full car name is present, so the id and the
            // displayed name come from the same customer.
            engineId = customer.carEnginesId+"";
            tv_carmodelName.setText(customer.carSortFullName);
        }
        //里程数
        if(customer.drivingRange != null) {
            et_mileageCount.setText(StringUtils.nullStrToEmpty(customer.drivingRange));
        }
        //上路时间
        if(customer.roadTime != null) {
            tv_time.setText(customer.roadTime);
        }
    }
}
