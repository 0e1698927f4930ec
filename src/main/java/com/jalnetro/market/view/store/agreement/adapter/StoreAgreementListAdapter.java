/*
 * Binds agreement rows to list items, each showing the type name, the raw status text and a
 * validity line. The status text is parsed into StoreSignContractStatusEnum, which selects the
 * status colour and the validity message. Rows are recycled through a ViewHolder kept in each
 * view's tag. setData replaces the backing list and redraws, so the hosting activity is the only
 * source of rows.
 */
package com.jalnetro.market.view.store.agreement.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.view.store.agreement.StoreAgreementActivity;
import com.jalnetro.market.view.store.agreement.bean.GsonStoreAgreementListBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 门店中心 - 门店协议 - 列表adapter
 */
public class StoreAgreementListAdapter extends BaseAdapter {

    /**
     * Used as the Context for inflating rows and resolving colours.
     */
    private StoreAgreementActivity mController;
    private List<GsonStoreAgreementListBean.Data> mData;
    /**
     * Status colours resolved once in the constructor; they stay 0 if the controller is null.
     */
    private int colorRed,colorYellow,colorOrange;
    public StoreAgreementListAdapter(StoreAgreementActivity controller) {
        mController = controller;
        mData = new ArrayList<>();
        if (mController == null) {
            return;
        }
        colorRed = ContextCompat.getColor(mController,R.color.app_text_color_ff3500);
        colorYellow = ContextCompat.getColor(mController,R.color.app_text_color_f6a623);
        colorOrange = ContextCompat.getColor(mController,R.color.app_text_color_fd8a19);
    }

    @Override
    public int getCount() {
        // Null-safe, so a null list passed to setData reads as an empty list instead of throwing.
        return CollectionUtils.isEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public GsonStoreAgreementListBean.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across a setData call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonStoreAgreementListBean.Data bean = getItem(position);
        ViewHolder vh;
        // Only a fresh row inflates and stores its holder in the tag; a recycled row reuses the
        // holder found there.
        if (convertView == null) {
             convertView = LayoutInflater.from(mController).inflate(R.layout.item_store_agreement_list, parent, false);
            vh = new ViewHolder();
            vh.initView(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.name_tv.setText(bean.typeName);
        // The server's text is shown as-is, while the colour comes from the parsed enum, so an
        // unrecognised status keeps its own text but is drawn as unsigned.
        vh.status_tv.setText(bean.storeSignContractStatus);

        switch (bean.getStoreSignContractStatusEnum()){
            case no:
                vh.status_tv.setTextColor(colorRed);
                vh.valid_time_tv.setText("请点击查看并签约协议");
                break;
            case yes:
                vh.status_tv.setTextColor(colorOrange);
                // No end date means no expiry; with an end date, the start date decides between
                // "valid until end" and a "start to end" range, both written as yyyy-MM-dd.
                if(bean.endDate == null ){
                    vh.valid_time_tv.setText("长期有效");
                } else {
                    if(bean.beginDate == null){
                        vh.valid_time_tv.setText("有效期至" + RemindDateUtils.dateToString(bean.endDate,"yyyy-MM-dd"));
                    } else {
                        vh.valid_time_tv.setText("有效期：" +RemindDateUtils.dateToString(bean.beginDate,"yyyy-MM-dd") + "至" + RemindDateUtils.dateToString(bean.endDate,"yyyy-MM-dd"));
                    }
                }
                break;
            case signing:
                vh.status_tv.setTextColor(colorYellow);
                vh.valid_time_tv.setText("请等待协议审核");
                break;
        }

        return convertView;
    }

    public void setData(List<GsonStoreAgreementListBean.Data> data) {
        mData = data;
        this.notifyDataSetChanged();
    }


    class ViewHolder {
        TextView status_tv;
        TextView name_tv;
        TextView valid_time_tv;
        public void initView(View convertView) {
            status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            valid_time_tv = (TextView) convertView.findViewById(R.id.valid_time_tv);
        }
    }

}
