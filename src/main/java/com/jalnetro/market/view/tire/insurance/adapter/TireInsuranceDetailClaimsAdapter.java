/*
 * Lists the claims of one policy bean, each row showing amount, serial, creation time and a review
 * status. Rows reuse inflated views through a ViewHolder stored as the view tag. The status text
 * and color depend on the claim's check status, compared against the CheckStatusEnum names.
 */
package com.jalnetro.market.view.tire.insurance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.insurance.bean.CheckStatusEnum;
import com.jalnetro.market.view.tire.insurance.bean.ClaimsStatusEnum;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;

public class TireInsuranceDetailClaimsAdapter extends BaseAdapter {

    Context mContext;
    TireInsuranceDetailBean mTireInsuranceDetailBean;

    int orange;
    int black;

    public TireInsuranceDetailClaimsAdapter(Context mContext, TireInsuranceDetailBean mTireInsuranceDetailBean) {
        this.mContext = mContext;
        this.mTireInsuranceDetailBean = mTireInsuranceDetailBean;

        // Both colors are resolved once here rather than for every row.
        orange = mContext.getResources().getColor(R.color.app_text_color_fd8a19);
        black = mContext.getResources().getColor(R.color.app_text_color_333333);
    }

    @Override
    public int getCount() {
        // A missing bean or claims list yields zero rows, so getItem and getView are not reached.
        if (mTireInsuranceDetailBean != null && mTireInsuranceDetailBean.getClaims() != null) {
            return mTireInsuranceDetailBean.getClaims().size();
        }

        return 0;
    }

    @Override
    public TireInsuranceDetailBean.ClaimsBean getItem(int position) {
        // There is no null check here; it is only reached for positions below getCount, which
        // requires the claims list to exist.
        return mTireInsuranceDetailBean.getClaims().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TireInsuranceDetailBean.ClaimsBean item = getItem(position);

        ViewHolder viewHolder;

        // A new row is inflated only when no recycled view is offered, and a recycled view already
        // carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tire_insurance_detail_claim, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The price is formatted to 2 decimal places with 元 appended.
        viewHolder.amount_tv.setText(StringUtils.getFormattedNumberValue(item.getPrice(), 2, false) + "元");
        viewHolder.sn_tv.setText(item.getSn());
        viewHolder.time_tv.setText(item.getCreateTime());

        // The text color is set in every branch because a recycled row may still be orange from a
        // rejected claim.
        if (item.getCheckStatus().equals(CheckStatusEnum.examine.toString())) {
            // 已处理
            viewHolder.status_tv.setTextColor(black);
            // For reviewed claims, the shown status is the claim status name looked up through
            // ClaimsStatusEnum.
            viewHolder.status_tv.setText(ClaimsStatusEnum.getStatusName(item.getClaimsStatus()));
        } else if (item.getCheckStatus().equals(CheckStatusEnum.unexamine.toString())) {
            // 待处理
            viewHolder.status_tv.setTextColor(black);
            viewHolder.status_tv.setText("待审核");
        } else {
            // 审核不通过
            viewHolder.status_tv.setText("审核未通过");
            // Any check status other than examine or unexamine lands here and is drawn in orange.
            viewHolder.status_tv.setTextColor(orange);
        }

        return convertView;
    }

    /**
     * Holds the four text views of one row, found once for each inflated view.
     */
    class ViewHolder {
        TextView amount_tv;
        TextView sn_tv;
        TextView time_tv;
        TextView status_tv;

        public void initView(View convertView) {
            amount_tv = (TextView) convertView.findViewById(R.id.amount_tv);
            sn_tv = (TextView) convertView.findViewById(R.id.sn_tv);
            status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        }
    }
}
