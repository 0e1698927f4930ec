/*
 * Lists the engine-displacement or model-year options for one car model in the brand drawer.
 * initData stores the model's identity, including sortId. setData either shows data it is given or
 * calls refreshData to fetch options for the current sortId. Each fetched response is tagged with
 * the sortId it was requested for and handed to the controller to save. It is shown only if sortId
 * has not changed since the request, so a late answer for an earlier model never replaces the
 * current list.
 */
package com.jalnetro.market.view.helper.selectcar.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineListBean;
import com.jalnetro.market.view.helper.selectcar.controller.SelectCarBrandController;

import java.util.HashMap;

/**
 * 选择品牌界面右侧展示子品牌ListView
 */
public class SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    /**
     * Set only through initData. Of these fields, only sortId is used here, when building the
     * request.
     */
    public String brandName, brandId;//品牌名字,品牌ID
    public String fullName;//完整名字
    public String sortId;//具体车型ID
    public String nickName;//昵称

    /**
     * Null until data is set or fetched. getCount returns 0 while it, or its items, is null.
     */
    public GsonCartSortEngineListBean engineData;

    private SelectCarBrandController controller;

    public SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter(SelectCarBrandController controller) {
        super();
        this.controller = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * 按车型ID从网络请求排量或年款数据
     */
    protected void refreshData() {
        controller.setDrawerLayoutLoadingViewVisiable(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("sortId", sortId);
        // The sortId at request time is captured so that a late response can be matched to the
        // model it belongs to.
        final String requestSortId = sortId;

        // Method 0 is a Volley GET. The parameters go into the URL and there is no body.
        GsonRequest<GsonCartSortEngineListBean> loginRequest = new GsonRequest<>(0, HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getCAR_SORT_ENGINE(), params), null, GsonCartSortEngineListBean.class, response -> {
            if (controller == null) return;
            controller.setDrawerLayoutLoadingViewVisiable(false);
            if (!FunctionUtils.isGsonDataVaild(response, controller)) {
                return;
            }
            // The response is tagged and saved even if it is stale, so the controller keeps data
            // for each model it fetched.
            response.sortId = requestSortId;
            controller.saveEngineData(response);//保存数据
            // A response for a sortId the user has moved away from is saved but not displayed.
            if (!TextUtils.equals(requestSortId, sortId)) return;
            engineData = response;
            notifyDataSetChanged();
        }, error -> {
            if (controller == null) return;
            controller.setDrawerLayoutLoadingViewVisiable(false);
        });
        if (controller != null) {
            //取消所有的加载新车辆的请求
            controller.getRequestQueue().cancelAll("CAR_BRAND_LOAD_TAG");
            controller.addRequestToRequestQueue(loginRequest, "CAR_BRAND_LOAD_TAG");
        }
    }

    @Override
    public int getCount() {
        if (engineData == null) return 0;
        if (engineData.items == null) return 0;
        return engineData.items.length;
    }

    @Override
    public GsonCartSortEngineListBean.Data getItem(int position) {
        // The caller must stay within getCount, because the items array is read directly.
        return engineData.items[position];
    }

    @Override
    public long getItemId(int position) {
        // A row's id is the item's key, not its position.
        return engineData.items[position].key;
    }

    private class ViewHolder {
        public TextView tv;
        public View divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_sub_brand, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_sub_brand);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row except the last shows a divider. INVISIBLE keeps the last row's height the
        // same.
        if (position < getCount() - 1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.INVISIBLE);
        holder.tv.setText(getItem(position).value);//展示排量或者年款
        return convertView;
    }

    /**
     * 每次点击品牌的时候就需要更新其每一个子品牌的信息了，就需要新的数据更新那里。
     *
     * @param brandName 品牌名字
     * @param brandId   品牌Id
     * @param fullName  完整名字
     * @param nickName  昵称
     * @param sortId    车辆Id
     */
    public void initData(String brandName, String brandId, String fullName, String nickName, String sortId) {
        this.brandName = brandName;
        this.brandId = brandId;
        this.nickName = nickName;
        this.fullName = fullName;
        this.sortId = sortId;//灌入车辆的Id
    }

    /**
     * 展示车辆的排量或者年款：传入数据不为空时直接展示，否则从网络请求
     *
     * @param data GsonCartSortEngineListBean
     */
    public void setData(GsonCartSortEngineListBean data) {
        // Non-null data is shown with no network call. Null triggers a fetch using the current
        // sortId, so initData has to run first.
        if (data != null) {
            this.engineData = data;
            notifyDataSetChanged();
            return;
        }
        refreshData();
    }
}
