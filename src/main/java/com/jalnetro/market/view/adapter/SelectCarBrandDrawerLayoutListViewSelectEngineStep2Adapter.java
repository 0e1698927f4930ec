/*
 * Lists the engines of one car sort in the drawer, from data the caller already holds or by
 * loading them from the sort-engine endpoint. Callers first store the selection with initData and
 * then call setData. A null argument starts a load keyed by the current sortId. Each valid
 * response is saved through the controller, but it is shown only if sortId has not changed while
 * the request was pending. Rows reuse convertView through a ViewHolder and show each item's value
 * text.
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
import com.jalnetro.market.bean.GsonBeanChecked.GsonCartSortEngineListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.controller.SelectCarBrandController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.HashMap;

public class SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private SelectCarBrandController controller;
    
    /**
     * The engine list on display; null, or null items, means an empty list, but getItem and
     * getItemId assume both are present.
     */
    public GsonCartSortEngineListBean engineData;
    public String brandName;
    public String brandId;
    public String sortId;
    public String nickName;
    public String fullName;

    public SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter(
            SelectCarBrandController controller) {
        this.controller = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * Shows the drawer loading view, builds a GET URL with sortId as its only parameter, and
     * queues a Gson request whose callbacks hide the loading view again.
     */
    protected void refreshData() {
        controller.setDrawerLayoutLoadingViewVisiable(true);
        HashMap<String, String> params = new HashMap<String, String>();
        // Snapshot of sortId at request time, so the callback can tell whether the adapter has
        // moved to another sort before the response arrived.
        final String requestSortId = sortId;
        params.put("sortId", requestSortId);
        String url = HttpUtils.SplitUrlWithparameters(
                URLInterface.Companion.getCAR_SORT_ENGINE(), params);
        GsonRequest<GsonCartSortEngineListBean> gsonRequest = new GsonRequest<GsonCartSortEngineListBean>(
                Method.GET, url, null, GsonCartSortEngineListBean.class,
                new Listener<GsonCartSortEngineListBean>() {

                    @Override
                    public void onResponse(GsonCartSortEngineListBean response) {
                        if (controller != null) {
                            controller.setDrawerLayoutLoadingViewVisiable(false);
                            if (FunctionUtils.isGsonDataVaild(response,
                                    controller)) {
                                // Tags the response with the sort it was requested for rather than
                                // the current one, so the saved data names the right sort.
                                response.sortId = requestSortId;
                                controller.saveEngineData(response);
                                // Stale responses are still saved but not displayed: if sort A's
                                // engines arrive after sortId became B, A's data goes to the
                                // controller while the list keeps its current contents.
                                if (TextUtils.equals(requestSortId, sortId)) {
                                    engineData = response;
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (controller != null) {
                            controller
                                    .setDrawerLayoutLoadingViewVisiable(false);
                        }
                    }
                });
        if (controller != null) {
            // Drops any pending request with this tag before queuing, so only the newest load
            // under this tag stays in flight. The nickname step adapter uses the same tag, so
            // either load cancels the other.
            controller.getRequestQueue().cancelAll("CAR_BRAND_LOAD_TAG");
            controller.addRequestToRequesrtQueue(gsonRequest,
                    "CAR_BRAND_LOAD_TAG");
        }
    }

    @Override
    public int getCount() {
        return engineData == null || engineData.items == null ? 0
                : engineData.items.length;
    }

    @Override
    public GsonCartSortEngineListBean.Data getItem(int position) {
        return engineData.items[position];
    }

    @Override
    public long getItemId(int position) {
        // Uses the server's key as the row id, not the position.
        return engineData.items[position].key;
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
        // Every row but the last shows a divider; with 3 items, rows 0 and 1 are VISIBLE and row 2
        // is INVISIBLE, which keeps its space in the layout.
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
     * The parameter order puts fullName before nickName, which differs from the field order;
     * sortid becomes sortId, which refreshData sends.
     */
    public void initData(String brandName, String brandId, String fullName,
            String nickName, String sortid) {
        this.brandName = brandName;
        this.brandId = brandId;
        this.nickName = nickName;
        this.fullName = fullName;
        this.sortId = sortid;
    }

    /**
     * Non-null data is shown as given with no request; null starts refreshData, so initData must
     * have set sortId first.
     */
    public void setData(GsonCartSortEngineListBean engineData) {
        if (engineData == null) {
            refreshData();
        } else {
            this.engineData = engineData;
            notifyDataSetChanged();
        }
    }

}
