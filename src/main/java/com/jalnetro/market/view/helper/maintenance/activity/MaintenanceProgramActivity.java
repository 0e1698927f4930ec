/*
 * Shows a maintenance plan for the MaintenanceModel passed under the "model" extra. initView binds
 * the views and calls getIntentData. getIntentData splits the car name into two display lines,
 * shows the mileage and the months elapsed since the road month, and calls queryMaintained with
 * the engine id, the mileage and the month count. The response comes back through writeDataToPage,
 * which groups the items into check, change and depth sections for MaintenanceListAdapter, or
 * switches to the empty state described by the last three overrides.
 */
package com.jalnetro.market.view.helper.maintenance.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.view.helper.maintenance.adapter.MaintenanceListAdapter;
import com.jalnetro.market.view.helper.maintenance.bean.GsonQueryMaintainedBean;
import com.jalnetro.market.view.helper.maintenance.bean.MaintainedGroup;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.view.helper.maintenance.controller.MaintenanceProgramController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @info 保养方案
 */
@Router("maintenance_program")
public class MaintenanceProgramActivity extends MaintenanceProgramController {

    private ImageView iv_iamge;
    private TextView tv_branchname, tv_mileage, tv_time;
    private ListView elv_content;
    /**
     * Model read from the intent; it stays null when the extra is absent, and then no query is
     * made.
     */
    private MaintenanceModel modle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_program);
        disableSwipeRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        iv_iamge = findViewById(R.id.iv_iamge);
        Glide.with(this)
                .load("")
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo))
                .into(iv_iamge);

        tv_branchname = findViewById(R.id.tv_branchname);
        tv_mileage = findViewById(R.id.tv_mileage);
        tv_time = findViewById(R.id.tv_time);
        elv_content = findViewById(R.id.elv_content);

        // getIntentData needs the text views bound above, so it runs at the end of initView.
        getIntentData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("保养计划");
        Toolbar toolbar = this.getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @SuppressLint("SimpleDateFormat")
    private void getIntentData() {
        // Without a "model" extra nothing is filled in and no query is sent.
        if(getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("model")){
            return;
        }
        modle = (MaintenanceModel) getIntent().getExtras().getSerializable("model");
        String type,carName;
        // The first space-separated word becomes the first line and the rest becomes the second,
        // so "X Y Z" gives "X" and "Y Z". A comma is tried next, and a name with neither is shown
        // alone above an empty line.
        if (modle.fullName.contains(" ")) {
            type = modle.fullName.split(" ")[0];
            Log.e("按空格分组", "modle.fullName");
            carName = modle.fullName.replace(type + " ", "");
        } else if (modle.fullName.contains(",")) {
            type = modle.fullName.split(",")[0];
            carName = modle.fullName.replace(type + ",", "");
        } else {
            Log.e("不用分组", "modle.fullName");
            type = modle.fullName;
            carName = "";
        }

        tv_branchname.setText(type + "\n" + carName);
        // A null mileage is displayed as 0 but is still passed to the query as null.
        tv_mileage.setText(modle.drivingRange == null ? "0" : String.valueOf(modle.drivingRange));
        try {
            // The month text may be "yyyy-MM" or "yyyy年MM月". The second pattern is tried only
            // after the first attempt throws, and if both throw an error toast is shown and no
            // query is made.
            String months = "" + MaintenanceModel.getMonths(new SimpleDateFormat("yyyy-MM").parse(modle.roadMoth));
            tv_time.setText(months);
            queryMaintained(modle.engineId, modle.drivingRange, months);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String months = "" + MaintenanceModel.getMonths(new SimpleDateFormat("yyyy年MM月").parse(modle.roadMoth));
                tv_time.setText(months);
                queryMaintained(modle.engineId, modle.drivingRange, months);
            } catch (Exception e1) {
                e1.printStackTrace();
                showErrorToast("日期转换异常");
            }
        }
    }

    @Override
    protected void writeDataToPage(GsonQueryMaintainedBean result) {
        // A null list means the response had no items and shows the empty state; a non-null list
        // can still be empty when every item's type falls outside the three groups.
        List<MaintainedGroup> datas = getGroupData(result);
        if (datas != null) {
            adapter = new MaintenanceListAdapter(this, datas);
            elv_content.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            loadedWithData();
        } else {
            loadedButNoData();
        }
    }

    /**
     * Buckets each item by its type into three fixed groups and drops items of any other type.
     * Groups are added in the order check, change, depth, and a group with no items is left out,
     * so the adapter never receives an empty section.
     */
    private List<MaintainedGroup> getGroupData(GsonQueryMaintainedBean result) {
        if (result != null && result.data != null && result.data.length > 0) {
            List<MaintainedGroup> data = new ArrayList<>();

            MaintainedGroup group1 = new MaintainedGroup();
            group1.type = "check";
            group1.name = "检查项目";

            MaintainedGroup group2 = new MaintainedGroup();
            group2.type = "change";
            group2.name = "更换配件";

            MaintainedGroup group3 = new MaintainedGroup();
            group3.type = "depth";
            group3.name = "深度保养";

            for (int i = 0; i < result.data.length; i++) {
                if (result.data[i].type.equals(group1.type)) {
                    if (group1.datas == null)
                        group1.datas = new ArrayList<>();
                    group1.datas.add(result.data[i]);
                } else if (result.data[i].type.equals(group2.type)) {
                    if (group2.datas == null)
                        group2.datas = new ArrayList<>();
                    group2.datas.add(result.data[i]);
                } else if (result.data[i].type.equals(group3.type)) {
                    if (group3.datas == null)
                        group3.datas = new ArrayList<>();
                    group3.datas.add(result.data[i]);
                }
            }

            if (group1.datas != null)
                data.add(group1);

            if (group2.datas != null)
                data.add(group2);

            if (group3.datas != null)
                data.add(group3);

            return data;
        }
        return null;
    }

    /**
     * These three overrides give the base class the list view, hint text and image for its empty
     * state, which writeDataToPage triggers through loadedButNoData.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return elv_content;
    }

    @Override
    public String getEmptyHintText() {
        return "车况良好，无需保养";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_maintenance_not_need_empty;
    }

}
