/*
 * Fetches the car models of one brand from the server, groups them by the second comma-separated
 * part of each model's fullName, and shows one list that mixes group-title strings with model Data
 * rows. refreshData sends the request with the current brandId. The response goes through
 * initChild, which groups the models with addToGroup and flattens the groups with setChildData;
 * the result becomes dataSet and is also handed to the fragment controller. getView tells the two
 * kinds of row apart by type, and models whose ids are in seletedModelIdSet get the highlight
 * colour. setBrandId has to be called before refreshData, or the request goes out with brandId 0.
 */
package com.jalnetro.market.view.show.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.selectcar.bean.CarBrandSortGroup;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandSortListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandSortListBean.Data;
import com.jalnetro.market.view.show.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.view.show.controller.SellerShowListController;
import com.jalnetro.market.view.show.controller.SellerShowListSelectDrawerLayoutSelectCarModelFragmentController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 车品牌选择对应的车型选择用的Adapter
 */
public class SellerShowListSelectCarModelStep2Adapter extends BaseAdapter {
    protected static final String TAG = "SellerShowListSelectCarModelStep2Adapter";
    private List<Object> dataSet;// 分组标题与车型混合的列表数据
    private int brandId;
    private SellerShowListController mController;
    private SellerShowListSelectDrawerLayoutSelectCarModelFragmentController modelFragmentController;//有些操作是fragment去
    private Set<Integer> seletedModelIdSet = new HashSet<>();// 已选中车型的ID集合
    private LayoutInflater mLayoutInflater;
    public String brandName;// 品牌名

    public SellerShowListSelectCarModelStep2Adapter(SellerShowListController controller, SellerShowListSelectDrawerLayoutSelectCarModelFragmentController modelFragmentController, SellerShowListCarBrandAndModelSelectBean bean) {
        if (controller == null) {
            return;
        }
        this.mController = controller;
        mLayoutInflater = LayoutInflater.from(mController);
        this.modelFragmentController = modelFragmentController;
        // The selected model ids are seeded from the bean passed in, so models chosen earlier are
        // highlighted from the first draw.
        setSelectedBean(bean);
    }

    public void setSelectedBean(SellerShowListCarBrandAndModelSelectBean bean) {
        // A fresh set is made on every call, so earlier selections are dropped; a null bean or a
        // null modelList leaves the set empty.
        seletedModelIdSet = new HashSet<>();
        if (bean == null || bean.modelList == null) return;
        for (SellerShowListCarBrandAndModelSelectBean.ModelInfo info : bean.modelList) {
            seletedModelIdSet.add(info.carModelId);
        }
    }

    // 刷新数据
    public void refreshData() {
        Map<String, String> params = new HashMap<>();
        // The brand id is sent as a query parameter, added to the CAR_BRAND_SORT URL by HttpUtils.
        params.put("brandId", String.valueOf(brandId));
        // The loading view is shown before the request and hidden in both the success and the
        // error callback.
        modelFragmentController.setDrawerLayoutLoadingViewVisiable(true);
        GsonRequest<GsonCarBrandSortListBean> request = new GsonRequest<>(Request.Method.GET,
                HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getCAR_BRAND_SORT(), params),
                null,
                GsonCarBrandSortListBean.class,
                gsonObj -> {
                    if (mController == null || modelFragmentController == null) {
                        return;
                    }
                    modelFragmentController.setDrawerLayoutLoadingViewVisiable(false);
                    // When FunctionUtils.isGsonDataVaild rejects the response, the callback
                    // returns with the loading view hidden and dataSet left as it was.
                    if (!FunctionUtils.isGsonDataVaild(gsonObj, mController)) return;
                    List<Object> children = initChild(gsonObj);
                    dataSet = children;
                    // The same flattened list is given to the fragment controller under the brand
                    // id as a string.
                    modelFragmentController.setChildData(String.valueOf(brandId), children);
                    notifyDataSetChanged();
                },
                error -> {
                    if (mController == null || modelFragmentController == null) {
                        return;
                    }
                    modelFragmentController.setDrawerLayoutLoadingViewVisiable(false);
                });
        if (mController == null || modelFragmentController == null) {
            return;
        }
        // Cancelling every request tagged CAR_BRAND_LOAD_TAG before queuing this one means a slow
        // reply for a brand picked earlier cannot overwrite the list afterwards.
        mController.getRequestQueue().cancelAll("CAR_BRAND_LOAD_TAG");
        mController.addRequestToRequestQueue(request, "CAR_BRAND_LOAD_TAG");
    }

    // 请求完数据后进行数据的处理工作
    @SuppressWarnings("unchecked")
    private List<Object> initChild(GsonCarBrandSortListBean gsonCarBrandSortListBean) {
        // A null or empty response still yields an empty, non-null list for dataSet.
        List<Object> childData = new ArrayList<>();// 返回需要的数据

        List<CarBrandSortGroup> mList = new ArrayList<>();
        if (gsonCarBrandSortListBean != null && gsonCarBrandSortListBean.items != null && gsonCarBrandSortListBean.items.length > 0) {
            // Items are taken in array order, so groups appear in the order their names first
            // occur and models keep their order inside each group.
            for (int i = 0; i < gsonCarBrandSortListBean.items.length; i++) {
                mList = addToGroup(mList, gsonCarBrandSortListBean.items[i]);
            }
        } else {
            LogUtils.e("setChild", "data为空");
        }
        return setChildData(childData, mList);
    }

    // 构建符合的数据
    private List<Object> setChildData(List<Object> l, List<CarBrandSortGroup> gl) {
        if (l == null) {
            l = new ArrayList<>();
        }
        // Each group adds its name and then its models, so groups A{m1, m2} and B{m3} become ["A",
        // m1, m2, "B", m3].
        if (!(gl == null || gl.size() <= 0)) {// 将数据拆分组装
            for (int i = 0; i < gl.size(); i++) {
                l.add(gl.get(i).name);
                if (!(gl.get(i).datas == null || gl.get(i).datas.size() <= 0)) {
                    for (int j = 0; j < gl.get(i).datas.size(); j++) {
                        l.add(gl.get(i).datas.get(j));
                    }
                }
            }
        }
        return l;
    }

    public String getGroupName(String currentFullName) {
        // Returns the second comma-separated part of the name, so "a,b,c" gives "b"; a null name
        // or one without a comma gives null.
        return (currentFullName != null && currentFullName.contains(",")) ? currentFullName.split(",")[1] : null;
    }

    // 设置分组的数据
    private List<CarBrandSortGroup> addToGroup(List<CarBrandSortGroup> l, Data d) {
        // An empty or null list is started afresh, and the first model opens the first group.
        if (CollectionUtils.isEmpty(l)) {
            l = new ArrayList<>();
            CarBrandSortGroup group = new CarBrandSortGroup();
            group.name = getGroupName(d.fullName);
            group.datas.add(d);
            l.add(group);
        } else {
            boolean isAdd = false;
            for (int i = 0; i < l.size(); i++) {
                // TextUtils.equals treats two nulls as equal, so all models without a group name
                // share one null-named group.
                if (TextUtils.equals(l.get(i).name, getGroupName(d.fullName))) {
                    l.get(i).datas.add(d);
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {// 没有匹配的分组则新建分组
                CarBrandSortGroup g = new CarBrandSortGroup();
                g.name = getGroupName(d.fullName);
                g.datas.add(d);
                l.add(g);
            }
        }
        return l;
    }

    public void setDataSet(List<Object> dataSet) {
        this.dataSet = dataSet;
        // A null list is stored without a redraw, so getCount reports 0 from the next layout pass
        // on.
        if (dataSet != null) {
            notifyDataSetChanged();
        }

    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        Object object = getItem(position);
        if (object instanceof Data) {
            final Data data = (Data) object;
            convertView = mLayoutInflater.inflate(R.layout.item_sub_brand, parent, false);
            view = convertView.findViewById(R.id.divider);
            // 最后一个也不显示分隔线
            if (position >= getCount() - 1) {
                view.setVisibility(View.GONE);
            } else if (getItem(position + 1) instanceof Data) {
                // 后一个位置还是品牌
                view.setVisibility(View.VISIBLE);
            } else {
                // 后一个位置是分隔标题
                view.setVisibility(View.GONE);
            }
            TextView t = (TextView) convertView.findViewById(R.id.tv_sub_brand);
            // 显示具体品牌
            t.setText(getGroupName(data.fullName) + " " + data.name);
            // Models in the selected set get a fixed highlight colour; the others use a
            // colour-state selector.
            if (seletedModelIdSet.contains(data.id)) {
                t.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
            } else {
                t.setTextColor(mController.getResources().getColorStateList(R.color.select_car_brand_expenablelistview_list_textcolor_selector));
            }
        } else {
            // Any item that is not a Data is taken to be a group title String.
            convertView = mLayoutInflater.inflate(R.layout.item_sub_brand_title, parent, false);
            // 第一个不显示分隔线
            view = convertView.findViewById(R.id.divider);
            // The title divider is hidden on the first row so the list does not open with a line.
            if (position == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            TextView t = (TextView) convertView.findViewById(R.id.tv_sub_brand);
            t.setText((String) object);
        }
        return convertView;
    }

}
