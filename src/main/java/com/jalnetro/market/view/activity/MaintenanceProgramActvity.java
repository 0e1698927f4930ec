/*
 * Shows the maintenance plan for the MaintenanceModel passed under "modle". getIntentData splits
 * its full name into brand and model lines, shows the mileage and the age in months, and calls
 * queryMaintained with the engine id, mileage and month count. The response arrives in
 * writeDataToPage. There getGroupData sorts the items into up to three typed groups for
 * MaintenanceList1Adapter, or the screen switches to the empty view described by the last three
 * overrides. getIntentData is called at the end of initView, so every view exists before it
 * writes.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonQueryMaintainedBean;
import com.jalnetro.market.bean.GsonBeanChecked.MaintainedGroup;
import com.jalnetro.market.view.helper.maintenance.bean.MaintenanceModel;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.controller.MaintenanceProgramController;
import com.jalnetro.market.view.adapter.MaintenanceList1Adapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保养计划
 */
public class MaintenanceProgramActvity extends MaintenanceProgramController {
    private ListView elv_content;
    private ImageView iv_iamge;
    private TextView tv_branchname;
    private TextView tv_mileage;
    private TextView tv_time;
    private MaintenanceModel modle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_program);
        // Pull-to-refresh is turned off as soon as the layout is set.
        disableSwipeRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        iv_iamge = findViewById(R.id.iv_iamge);
        Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(iv_iamge);
        tv_branchname = findViewById(R.id.tv_branchname);
        tv_mileage = findViewById(R.id.tv_mileage);
        tv_time = findViewById(R.id.tv_time);
        elv_content = findViewById(R.id.elv_content);
        // Called last because it fills tv_branchname, tv_mileage and tv_time and starts the query.
        getIntentData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("保养计划");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @SuppressLint("SimpleDateFormat")
    private void getIntentData() {
        // With no "modle" extra, the views keep their layout text and no query is sent.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("modle")) {
            return;
        }
        modle = (MaintenanceModel) getIntent().getExtras().getSerializable("modle");
        String brandullName = "", modelName = "";
        // A space is checked before a comma. "Brand Series 1.6L" gives brand "Brand" and model
        // "Series 1.6L", and replace removes every "Brand " in the name, not only the first.
        if (modle.fullName.contains(" ")) {
            brandullName = modle.fullName.split(" ")[0];
            Log.e("按空格分组", "modle.fullName");
            modelName = modle.fullName.replace(brandullName + " ", "");
        } else if (modle.fullName.contains(",")) {
            brandullName = modle.fullName.split(",")[0];
            modelName = modle.fullName.replace(brandullName + ",", "");
        } else {
            Log.e("不用分组", "modle.fullName");
            // With neither separator, the whole name becomes the brand and the second line is
            // blank.
            brandullName = modle.fullName;

        }
        tv_branchname.setText(brandullName + "\n" + modelName);
        // A null mileage displays as "0", but null itself is still passed to queryMaintained.
        tv_mileage.setText(modle.drivingRange == null ? "0" : String.valueOf(modle.drivingRange));

        try {
            // "2015-03" parses here, while "2015年03月" fails and is retried in the second format.
            // The catch is broad, so an exception from getMonths or queryMaintained also leads to
            // the retry.
            Date date = new SimpleDateFormat("yyyy-MM").parse(modle.roadMoth);
            String months = "" + MaintenanceModel.getMonths(date);
            tv_time.setText(months);
            queryMaintained(modle.engineId, modle.drivingRange, months);
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                Date date = new SimpleDateFormat("yyyy年MM月").parse(
                        modle.roadMoth);
                String months = "" + MaintenanceModel.getMonths(date);
                tv_time.setText(months);
                queryMaintained(modle.engineId, modle.drivingRange, months);
            } catch (Exception e) {
                e.printStackTrace();
                // Reached only when both formats fail, so no query is sent.
                showErrorToast("日期转换异常");
            }
        }

    }

    @Override
    protected void writeDataToPage(GsonQueryMaintainedBean response) {
        // A null result means the response had no items at all.
        List<MaintainedGroup> groupData = getGroupData(response);
        if (groupData != null) {
            //有数据
            adapter = new MaintenanceList1Adapter(this, groupData);
            elv_content.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadedWithData();
        } else {
            //不需要保养，没数据
            loadedButNoData();
        }
    }

    /**
     * 整理数据
     */
    private List<MaintainedGroup> getGroupData(GsonQueryMaintainedBean gsonBean) {
        List<MaintainedGroup> groups = null;
        // A null response, null data or an empty array all return null.
        if (gsonBean != null && gsonBean.data != null && gsonBean.data.length > 0) {
            groups = new ArrayList<MaintainedGroup>();

            MaintainedGroup g1 = new MaintainedGroup();
            g1.type = "check";
            g1.name = "检查项目";
            MaintainedGroup g2 = new MaintainedGroup();
            g2.type = "change";
            g2.name = "更换配件";
            MaintainedGroup g3 = new MaintainedGroup();
            g3.type = "depth";
            g3.name = "深度保养";
            // Items are matched by their type string; any type other than "check", "change" or
            // "depth" is dropped.
            for (int i = 0; i < gsonBean.data.length; i++) {
                //分组信息
                if (gsonBean.data[i].type.equals(g1.type)) {
                    if (g1.datas == null)
                        g1.datas = new ArrayList<>();
                    g1.datas.add(gsonBean.data[i]);
                } else if (gsonBean.data[i].type.equals(g2.type)) {
                    if (g2.datas == null)
                        g2.datas = new ArrayList<>();
                    g2.datas.add(gsonBean.data[i]);
                } else if (gsonBean.data[i].type.equals(g3.type)) {
                    if (g3.datas == null)
                        g3.datas = new ArrayList<>();
                    g3.datas.add(gsonBean.data[i]);
                }
            }
            //判断是否加入分组
            if (g1.datas != null)
                groups.add(g1);
            if (g2.datas != null)
                groups.add(g2);
            if (g3.datas != null)
                groups.add(g3);
        }
        return groups;
    }

    /**
     * These three overrides supply the image, hint text and view used for the empty state after
     * loadedButNoData.
     */
    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_maintenance_not_need_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "车况良好，无需保养";
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return elv_content;
    }
}
