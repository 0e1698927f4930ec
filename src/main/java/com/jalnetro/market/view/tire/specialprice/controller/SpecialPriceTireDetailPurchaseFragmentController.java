/*
 * Base fragment for the purchase part of a detail page. setContext must hand it the detail
 * activity before use. It then reads the current item from that activity to look up car models by
 * tire width, aspect ratio and rim, sending the request through the activity's queue. The matches,
 * or null when the lookup fails or finds none, go to writeAdaptionDataToPage, and
 * TireAdaptionAdapter turns such an array into list rows.
 */
package com.jalnetro.market.view.tire.specialprice.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.adaption.bean.GsonTireAdaptionCarModelInfoDataBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;

import java.util.HashMap;

public abstract class SpecialPriceTireDetailPurchaseFragmentController extends BaseFragment {

    protected SpecialPriceTireDetailController mController;

    /**
     * Stores the activity both as the controller and as the fragment's context.
     */
    public void setContext(SpecialPriceTireDetailController context) {
        this.mController = context;
        this.mContext = context;
    }

    public abstract void setLimitCountZero();

    public void loadAdaptionCarInfo() {
        // Nothing is requested until setContext has run and the activity holds an item.
        if (mController == null || mController.getGsonUniversalSpecialPriceTireItemInfoBean() == null) {
            return;
        }
        GsonUniversalSpecialPriceTireItemInfoBean data = mController.getGsonUniversalSpecialPriceTireItemInfoBean();

        HashMap<String, String> paramsMap = new HashMap<>();
        // Only the first page of matches is requested.
        paramsMap.put("pageNumber", "1");
        paramsMap.put("tireWidth", data.tireWidth);
        paramsMap.put("tireAspectratio", data.tireAspectratio);
        paramsMap.put("tireRim", data.tireRim);

        // GET request; HttpUtils appends the parameters to the lookup URL.
        GsonRequest<GsonTireAdaptionCarModelInfoDataBean> mAdaptionRequest = new GsonRequest<>(Method.GET, HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getTIRE_ADAPTION_FIND_CAR_MODEL_BY_TIRE(), paramsMap),
                null, GsonTireAdaptionCarModelInfoDataBean.class, new Listener<GsonTireAdaptionCarModelInfoDataBean>() {

            @Override
            public void onResponse(GsonTireAdaptionCarModelInfoDataBean response) {
                if (mController == null) {
                    return;
                }
                // Invalid responses, null items and empty items all pass null, so the subclass
                // handles a single empty case.
                if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController) || response.items == null || response.items.length == 0) {
                    writeAdaptionDataToPage(null);
                    return;
                } else {
                    writeAdaptionDataToPage(response.items);
                }

            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController == null) {
                    return;
                }
                writeAdaptionDataToPage(null);
            }

        });

        mController.addRequestToRequestQueue(mAdaptionRequest);

    }

    protected abstract void writeAdaptionDataToPage(GsonTireAdaptionCarModelInfoDataBean.Data[] data);

    /**
     * Row adapter for car-model matches; a null array counts as empty.
     */
    public class TireAdaptionAdapter extends BaseAdapter {

        /**
         * 全局context
         */
        private Context mContext;
        private GsonTireAdaptionCarModelInfoDataBean.Data[] data;

        public TireAdaptionAdapter(Context context, GsonTireAdaptionCarModelInfoDataBean.Data[] data) {
            super();
            this.data = data;
            // Keeps the application context rather than the activity for inflating rows.
            this.mContext = context.getApplicationContext();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.length;
        }

        @Override
        public GsonTireAdaptionCarModelInfoDataBean.Data getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call without reusing convertView, which the lint
         * suppression covers.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GsonTireAdaptionCarModelInfoDataBean.Data item = getItem(position);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_special_price_tire_adaption, parent, false);

            TextView carEngineTextView = ((TextView) view.findViewById(R.id.carEngineTextView));

            ((TextView) view.findViewById(R.id.carBrandNameTextView)).setText(item.fullName.replace("," + item.name, "").replace(",", "-"));
            // The brand line above strips "," plus name from fullName and turns the remaining
            // commas into dashes; example: fullName "A,B,C" with name "C" gives "A-B". fullName
            // must be non-null there, while a null name shows as empty here.
            carEngineTextView.setText(StringUtils.nullStrToEmpty(item.name));

            return view;
        }

    }

    /**
     * View hooks for the subclass; this class never calls them itself.
     */
    public abstract void setCountDownViewState(int h, int m, boolean isFreeFreightSwitch);

    public abstract int getPurchaseCount();

    public abstract void writeDataToPage(boolean isRefresh);

    public abstract void moveToTop();
}
