/*
 * Base adapter for tire patch rows: subclasses supply rows through getItem and getEntry and keep
 * the count field, and this class inflates and fills each row view. getCount returns count, so
 * count has to match the rows reachable through getItem. The controller serves as the Context for
 * inflating layouts, resolving colors and loading images. Each row shows a car photo, plate
 * number, coupon code, use time and a points line whose color and text follow the settlement
 * status.
 */
package com.jalnetro.market.view.tire.patch.list.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.RemindDateUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchItemBean;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchListDataBean;
import com.jalnetro.market.view.tire.patch.list.bean.TirePatchCodeSettlementStatusEnum;
import com.jalnetro.market.view.tire.patch.list.controller.TirePatchListController;

public abstract class TirePatchListAdapter extends BaseAdapter {
    /**
     * Also used as the Context for the inflater, colors and Glide, so it has to be non-null when
     * the adapter is built.
     */
    protected TirePatchListController mController;
    protected RequestQueue mRequestQueue;
    private LayoutInflater mLayoutInflater;
    /**
     * Row total returned by getCount; subclasses maintain it as pages load or clear.
     */
    protected int count;

    /**
     * The three status colors are resolved once in the constructor so binding a row needs no
     * resource lookup.
     */
    private int colorRed;
    private int colorOrange;
    private int colorBlue;

    public TirePatchListAdapter(TirePatchListController controller) {
        mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);

        colorBlue = ContextCompat.getColor(mController, R.color.app_text_color_008def);
        colorOrange = ContextCompat.getColor(mController, R.color.app_text_color_ff7e00);
        colorRed = ContextCompat.getColor(mController, R.color.app_text_color_ff3400);
    }

    /**
     * Subclasses reload their data from the start.
     */
    public abstract void refreshData();

    /**
     * Returns the page-level data object holding the row at the given position.
     */
    protected abstract GsonTirePatchListDataBean.Data getEntry(int position);

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public abstract GsonTirePatchItemBean getItem(int position);

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GsonTirePatchItemBean detailItemEntry = getItem(position);

        ViewHolder viewHolder = null;
        View result = convertView;
        // Only new rows are inflated and given a holder; recycled views reuse the holder stored in
        // their tag, so every field below is set on each bind to overwrite the previous row's
        // values.
        if (result == null) {
            result = mLayoutInflater.inflate(R.layout.item_tire_patch_list, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.initView(result);

            result.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) result.getTag();
        }

        // The default banner drawable is applied through shared options while the photo loads.
        RequestOptions options = GlideOptionUtils.getBasicRequestOptions(
                R.drawable.ic_seller_show_store_detail_banner_default);
        Glide.with(mController).load(detailItemEntry.getCarPhoto()).apply(options).into(viewHolder.tireImg);
        // A null plate number is shown as empty text.
        viewHolder.plateNumTv.setText(StringUtils.nullStrToEmpty(detailItemEntry.license));
        // The code passes through StringUtils.removeTirePatchCodeRandomEnglish and is prefixed
        // with a fixed label.
        viewHolder.couponCodeTv.setText("券码" +
                StringUtils.removeTirePatchCodeRandomEnglish(detailItemEntry.code));
        // useDate is formatted as a Unix timestamp to minute precision.
        viewHolder.timeTv.setText(RemindDateUtils.unixStampToDate(detailItemEntry.useDate, "yyyy-MM-dd HH:mm"));

        // With no settlement status the points line is hidden as INVISIBLE, keeping its space so
        // row height stays the same.
        if (detailItemEntry.settleStatus == null) {
            viewHolder.integralTv.setVisibility(View.INVISIBLE);
        } else {
            // Waiting status shows orange, settled red, and cannot-settle blue, each followed by
            // the point value; any other status hides the line.
            switch (TirePatchCodeSettlementStatusEnum.getStatusEnum(detailItemEntry.settleStatus.codeStatus)) {
                case WAIT_SETTLE:
                    viewHolder.integralTv.setVisibility(View.VISIBLE);
                    viewHolder.integralTv.setTextColor(colorOrange);
                    viewHolder.integralTv.setText("等待结算积分" + detailItemEntry.settleStatus.point);
                    break;
                case SETTLED:
                    viewHolder.integralTv.setVisibility(View.VISIBLE);
                    viewHolder.integralTv.setTextColor(colorRed);
                    viewHolder.integralTv.setText("已经获得积分" + detailItemEntry.settleStatus.point);
                    break;
                case CANT_SETTLE:
                    viewHolder.integralTv.setVisibility(View.VISIBLE);
                    viewHolder.integralTv.setTextColor(colorBlue);
                    viewHolder.integralTv.setText("预计获得积分" + detailItemEntry.settleStatus.point);
                    break;
                default:
                    viewHolder.integralTv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return result;
    }


    /**
     * Caches a row's subviews so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        ImageView tireImg;
        TextView plateNumTv;
        TextView couponCodeTv;
        TextView integralTv;
        TextView timeTv;

        public void initView(View view) {
            tireImg = (ImageView) view.findViewById(R.id.tireImg);
            plateNumTv = (TextView) view.findViewById(R.id.plateNumTv);
            couponCodeTv = (TextView) view.findViewById(R.id.couponCodeTv);
            integralTv = (TextView) view.findViewById(R.id.integralTv);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
        }
    }
}
