/*
 * Abstract list adapter that turns tire insurance detail records into rows of the
 * item_tire_insurance_main_list layout. Subclasses supply the records through getItem, load data
 * in refreshData and keep the protected count field in step, since getCount returns that field as
 * it is. getView reuses row views through a ViewHolder kept in the view's tag, fills each text
 * field from the record, and makes the insurer name clickable so that it calls the controller's
 * callPicc with that record's phone number. The controller passed in serves as the inflation
 * context, the source of the request queue and the target of those calls.
 */
package com.jalnetro.market.view.tire.insurance.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.insurance.bean.TimeStatusEnum;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceListBean;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainController;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainDataFragmentController;

/**
 * 理赔-数据列表适配器
 */

public abstract class TireInsuranceListAdapter extends BaseAdapter {

    //已加载的数据量
    protected int count;

    /**
     * Used as the Context for inflating rows and as the handler for insurer phone calls; the
     * constructor dereferences it, so it must not be null there.
     */
    TireInsuranceMainController mController;

    /**
     * Taken from the controller once, at construction, and kept for subclasses that issue network
     * requests.
     */
    protected RequestQueue mRequestQueue;

    /**
     * 刷新总数量接口
     */
    TireInsuranceMainDataFragmentController mTireInsuranceMainDataFragmentController;

    /**
     * The controller is assigned before getRequestQueue is called on it, so a null controller
     * throws here and no adapter is built.
     */
    public TireInsuranceListAdapter(TireInsuranceMainController mController, TireInsuranceMainDataFragmentController mTireInsuranceMainDataFragmentController) {
        this.mController = mController;
        this.mRequestQueue = mController.getRequestQueue();
        this.mTireInsuranceMainDataFragmentController = mTireInsuranceMainDataFragmentController;
    }

    @Override
    public int getCount() {
        // The base class never changes count, so the list shows no rows until a subclass sets it
        // after loading data.
        return count;
    }

    @Override
    public abstract TireInsuranceDetailBean getItem(int position);

    public abstract void refreshData();

    protected abstract TireInsuranceListBean.ProtectionBean.DataBean getEntry(int position);

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell records apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final TireInsuranceDetailBean item = getItem(position);

        ViewHolder holder;

        // A null convertView means there is no recycled row; inflating with attachToRoot false
        // leaves it to the list to add the view to parent.
        if (convertView == null) {

            convertView = LayoutInflater.from(mController).inflate(R.layout.item_tire_insurance_main_list, parent, false);

            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);

        } else {

            // A recycled row already holds the ViewHolder stored by setTag when it was first
            // inflated, so its views are not looked up again.
            holder = (ViewHolder) convertView.getTag();

        }

        //保修有效时间
        holder.date_tv.setText(RemindDateUtils.getDateFormFormat(item.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        //状态
        holder.status_tv.setText(TimeStatusEnum.getStatusName(item.getTimeStatus()));
        //投保公司名称
        holder.picc_company_name_tv.setText(StringUtils.nullStrToLine(item.getPiccName()));
        //保卡号
        holder.picc_sn_tv.setText(StringUtils.nullStrToLine(item.getPiccSn()));
        //车牌号
        holder.car_number_tv.setText(StringUtils.nullStrToEmpty(item.getLicense()));
        //电话
        holder.phone_tv.setText(StringUtils.nullStrToEmpty(item.getMobile()));
        //防伪码
        holder.barcode_tv.setText(StringUtils.nullStrToLine(item.getBarCode()));

        // The begin and end times use the same pattern as date_tv, so the end shown in this range
        // matches the date shown above it.
        String valid_time = "有效期：" + RemindDateUtils.getDateFormFormat(item.getBeginTime(), "yyyy-MM-dd HH:mm:ss") +
                "至" + RemindDateUtils.getDateFormFormat(item.getEndTime(), "yyyy-MM-dd HH:mm:ss");

        holder.valid_time_tv.setText(valid_time);

        // The listener is set again on every bind, so a recycled row dials the phone number of the
        // record it now shows and not of the earlier one.
        holder.picc_company_name_tv.setOnClickListener(v -> {

            if (mController == null) {

                return;

            }

            mController.callPicc(item.getPiccPhone());

        });

        return convertView;
    }

    /**
     * 列表项的ViewHolder
     */
    class ViewHolder {

        //状态
        TextView status_tv;
        //保修有效时间
        TextView date_tv;
        //投保公司名称
        TextView picc_company_name_tv;
        //保卡号
        TextView picc_sn_tv;
        //车牌号、车主名称
        TextView car_number_tv;
        //电话
        TextView phone_tv;
        //防伪码
        TextView barcode_tv;
        //有效时间
        TextView valid_time_tv;

        public void initView(View convertView) {

            status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            picc_company_name_tv = (TextView) convertView.findViewById(R.id.picc_company_name_tv);
            picc_sn_tv = (TextView) convertView.findViewById(R.id.picc_sn_tv);
            car_number_tv = (TextView) convertView.findViewById(R.id.car_number_tv);
            phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            barcode_tv = (TextView) convertView.findViewById(R.id.barcode_tv);
            valid_time_tv = (TextView) convertView.findViewById(R.id.valid_time_tv);
            // setFlags replaces all paint flags with the underline flag alone, which clears
            // anti-aliasing; the next line turns it back on, so it has to come after this call.
            picc_company_name_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //加下划线
            picc_company_name_tv.getPaint().setAntiAlias(true);//抗锯齿

        }
    }
}
