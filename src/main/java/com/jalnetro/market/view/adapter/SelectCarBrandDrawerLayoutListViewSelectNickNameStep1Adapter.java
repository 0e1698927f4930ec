/*
 * Builds the brand-sort step of the drawer: a brand's sorts, fetched by brandId and shown as one
 * flat list in which a group title string is followed by its sort entries. Response items are
 * grouped by the second comma-separated part of their fullName in addToGroup, flattened by
 * setChildData, stored in dataSet and handed to the controller under the brand id. getView picks a
 * layout by element type: Data entries get item_sub_brand, and other elements are cast to String
 * and get item_sub_brand_title. Callers set brandId before refreshData, or pass a list built
 * earlier to setDataSet.
 */
package com.jalnetro.market.view.adapter;

import android.util.Log;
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
import com.jalnetro.market.view.helper.selectcar.bean.CarBrandSortGroup;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandSortListBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.controller.SelectCarBrandController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter
        extends BaseAdapter {

    private static final String TAG = SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter.class
            .getSimpleName();
    public  String brandName;
    private String brandId;
    private LayoutInflater mLayoutInflater;
    private SelectCarBrandController controller;
    /**
     * Mixed list of String headers and GsonCarBrandSortListBean.Data entries, each header directly
     * followed by its group's entries.
     */
    private List<Object> dataSet;

    public SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter(
            SelectCarBrandController controller) {
        this.controller = controller;
        mLayoutInflater = LayoutInflater.from(controller);
    }

    /**
     * Shows the loading view and requests the sorts of the current brandId; a valid response
     * replaces dataSet and is stored in the controller under the brand id.
     */
    public void refreshData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brandId", brandId);
        controller.setDrawerLayoutLoadingViewVisiable(true);
        String url = HttpUtils.SplitUrlWithparameters(
                URLInterface.Companion.getCAR_BRAND_SORT(), params);
        GsonRequest<GsonCarBrandSortListBean> gsonRequest = new GsonRequest<GsonCarBrandSortListBean>(
                Method.GET, url, null, GsonCarBrandSortListBean.class,
                new Listener<GsonCarBrandSortListBean>() {

                    @Override
                    public void onResponse(GsonCarBrandSortListBean response) {
                        if (controller != null) {
                            controller.setDrawerLayoutLoadingViewVisiable(false);
                            if (FunctionUtils.isGsonDataVaild(response,
                                    controller)) {
                                List<Object> childs = initChild(response);
                                dataSet = childs;
                                controller.setChildData(brandId, childs);
                                notifyDataSetChanged();
                            }
                        }
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the controller shows its load error and hides the loading
                        // view; dataSet keeps its previous contents.
                        controller.showLoadError();
                        controller.setDrawerLayoutLoadingViewVisiable(false);
                    }
                });
        if (controller != null) {
            // Uses the same tag as the engine step adapter, so starting this load cancels any
            // pending load under that tag.
            controller.getRequestQueue().cancelAll("CAR_BRAND_LOAD_TAG");
            controller.addRequestToRequesrtQueue(gsonRequest,
                    "CAR_BRAND_LOAD_TAG");
        }
    }

    /**
     * Groups appear in the order their first item appears in the response; null or empty items
     * produce an empty list, with only a log line.
     */
    private List<Object> initChild(GsonCarBrandSortListBean data2) {
        List<Object> childs = new ArrayList<Object>();
        List<CarBrandSortGroup> groups = new ArrayList<CarBrandSortGroup>();
        if (data2 != null && data2.items != null && data2.items.length > 0) {
            for (int i = 0; i < data2.items.length; i++) {
                // addToGroup may return a new list when the one passed in is empty, so its result
                // must be assigned back.
                groups = addToGroup(groups, data2.items[i]);
            }
        } else {
            Log.e("setChild", "data为空");
        }

        return setChildData(childs, groups);
    }

    /**
     * Appends each group's name and then its entries; groups X with [a, b] and Y with [c] give [X,
     * a, b, Y, c].
     */
    private List<Object> setChildData(List<Object> childs,
            List<CarBrandSortGroup> groups) {
        if (childs == null) {
            childs = new ArrayList<Object>();
        }
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                childs.add(groups.get(i).name);
                if (groups.get(i).datas != null
                        && groups.get(i).datas.size() > 0) {
                    for (int j = 0; j < groups.get(i).datas.size(); j++) {
                        childs.add(groups.get(i).datas.get(j));
                    }
                }
            }
        }
        return childs;
    }

    /**
     * Returns the second comma-separated segment, so "X,Y" gives "Y"; a null name or one without a
     * comma gives null, which forms its own group.
     */
    public String getGroupName(String fullName) {
        String name = null;
        if (fullName != null) {
            if (fullName.contains(",")) {
                name = fullName.split(",")[1];
            }
        }
        return name;
    }

    /**
     * Linear search for a group whose name matches this item's group name, creating a new group at
     * the end when none matches; names are compared null-safely.
     */
    private List<CarBrandSortGroup> addToGroup(List<CarBrandSortGroup> groups,
            GsonCarBrandSortListBean.Data data) {
        if (groups == null || groups.size() == 0) {
            groups = new ArrayList<CarBrandSortGroup>();
            CarBrandSortGroup group = new CarBrandSortGroup();
            group.name = getGroupName(data.fullName);
            group.datas.add(data);
            groups.add(group);
        } else {
            boolean groupExsit = false;
            for (int i = 0; i < groups.size(); i++) {
                // A null group name matches only items whose group name is also null, so all items
                // without a comma end up in one group.
                if (groups.get(i).name == null ? getGroupName(data.fullName) == null
                        : groups.get(i).name.equals(getGroupName(data.fullName))) {
                    groups.get(i).datas.add(data);
                    groupExsit = true;
                    break;
                }
            }
            if (!groupExsit) {
                CarBrandSortGroup group = new CarBrandSortGroup();
                group.name = getGroupName(data.fullName);
                group.datas.add(data);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Replaces the list and redraws only when the new list is non-null.
     */
    public void setDataSet(List<Object> dataSet) {
        this.dataSet = dataSet;
        if(this.dataSet!= null){
            notifyDataSetChanged();
        }
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @Override
    public int getCount() {
        return dataSet==null?0:dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id because headers and entries share no common key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are not recycled: each call inflates a fresh row, since the two element kinds use
        // different layouts.
        Object item = getItem(position);
        View view ;
        if(item instanceof GsonCarBrandSortListBean.Data){
            GsonCarBrandSortListBean.Data data = (GsonCarBrandSortListBean.Data) item;
            view = mLayoutInflater.inflate(R.layout.item_sub_brand, parent, false);
            View divider = view.findViewById(R.id.divider);
            // An entry hides its divider when it is the last row or the next row is a header; in
            // [X, a, b, Y, c], a shows it while b and c hide it.
            if (position >= getCount() -1) {
                divider.setVisibility(View.GONE);
            } else if (!(getItem(position+1) instanceof GsonCarBrandSortListBean.Data)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);   
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_sub_brand);
            // The entry's text is its group name, a space, and its own name.
            tv.setText(getGroupName(data.fullName)+" "+data.name);
        }else{
            view = mLayoutInflater.inflate(R.layout.item_sub_brand_title, parent, false);
            View divider = view.findViewById(R.id.divider);
            // Headers show their divider everywhere except in the first row.
            if(position == 0){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv_sub_brand);
            tv.setText( (String) item);
        }
        
            
        return view;
    }

}
