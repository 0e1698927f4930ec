/*
 * Lists the production-time options for a chosen sort and engine, from data the caller already
 * holds or by loading them from the engine-time endpoint. initData stores the whole selection.
 * setData shows its argument, or calls refreshData when the argument or its items are null, and
 * the request sends sortId and engineName. A response is accepted only if sortId, engineName and
 * engineId are all unchanged since the request. It is then tagged, saved with
 * controller.saveEngineYearData and displayed. Rows reuse convertView through a ViewHolder, as in
 * the engine step.
 */
package com.jalnetro.market.view.adapter;

import android.text.TextUtils;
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonCartSortEngineTimeListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.controller.SelectCarBrandController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.HashMap;

public class SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter extends
        BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private SelectCarBrandController controller;
    
    /**
     * The time list on display; getCount treats null data or items as empty, but getItem assumes
     * both are present.
     */
    public GsonCartSortEngineTimeListBean data;
    public String brandName;
    public String sortId;
    public String fullName;
    public String brandId;
    public String nickName;
    public String engineName;
    public int engineId;

    public SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter(
            SelectCarBrandController controller) {
        this.controller = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    @Override
    public int getCount() {
        return data == null || data.items == null ? 0
                : data.items.length;
    }

    @Override
    public GsonCartSortEngineTimeListBean.Data getItem(int position) {
        return data.items[position];
    }

    @Override
    public long getItemId(int position) {
        // Uses the server's key as the row id.
        return getItem(position).key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_sub_brand,
                    parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_sub_brand);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All rows but the last show a divider; the last row's divider is INVISIBLE, which keeps
        // its space.
        if (position < getCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        holder.tv.setText(getItem(position).value);
        return convertView;
    }

    private class ViewHolder {
        public TextView tv;
        public View divider;
    }

    /**
     * The parameter order puts fullName before nickName; engineId is never sent, but refreshData
     * uses it to check responses.
     */
    public void initData(String brandName, String brandId, String fullName,
            String nickName, String sortid,String engineName,int engineId) {
        this.brandName = brandName;
        this.brandId = brandId;
        this.nickName = nickName;
        this.fullName = fullName;
        this.sortId = sortid;
        this.engineName = engineName;
        this.engineId = engineId;
    }
    
    /**
     * Snapshots the three selection values so the callback can discard responses for a selection
     * that has since changed.
     */
    protected void refreshData() {
        final String reqSortId = sortId;
        final String reqEngineName = engineName;
        final int reqEngineId = engineId;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sortId", sortId);
        params.put("engineName", engineName);
        controller.setDrawerLayoutLoadingViewVisiable(true);
        String url = HttpUtils.SplitUrlWithparameters(
                URLInterface.Companion.getCAR_SORT_ENGINE_TIME(), params);
        GsonRequest<GsonCartSortEngineTimeListBean> gsonRequest = new GsonRequest<GsonCartSortEngineTimeListBean>(
                Method.GET, url, null, GsonCartSortEngineTimeListBean.class,
                new Listener<GsonCartSortEngineTimeListBean>() {

                    @Override
                    public void onResponse(
                            GsonCartSortEngineTimeListBean response) {
                        if (controller != null) {
                            controller.setDrawerLayoutLoadingViewVisiable(false);
                            // A response that fails any of the three checks is dropped entirely:
                            // it is neither saved nor shown, unlike in the engine step.
                            if (FunctionUtils.isGsonDataVaild(response,
                                    controller)
                                    && reqEngineId == engineId
                                    && TextUtils.equals(reqSortId, sortId)
                                    && TextUtils.equals(reqEngineName, engineName)) {
                                // The checks have just passed, so the current sortId and engineId
                                // equal the requested ones.
                                response.sortId = sortId;
                                response.engineId = engineId;
                                controller.saveEngineYearData(response);
                                data = response;
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (controller != null) {
                            controller.showLoadError();
                            controller
                                    .setDrawerLayoutLoadingViewVisiable(false);
                        }
                    }
                });
        if (controller != null) {
            // This request is queued without a tag and nothing is cancelled, so earlier requests
            // can still finish; the selection check above keeps their results off the list.
            controller.addRequestToRequesrtQueue(gsonRequest);
        }
    }
    

    /**
     * Unlike the engine step, data with null items also triggers a reload, so initData must run
     * before this call.
     */
    public void setData(GsonCartSortEngineTimeListBean engineYearData) {
        if (engineYearData == null||engineYearData.items == null) {
            refreshData();
        }else{
            this.data = engineYearData;
            notifyDataSetChanged();
        }
    }

}
