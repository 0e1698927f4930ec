/*
 * Shows one brand's car models as a flat list: a group title string, then the models in that
 * group, with already-selected models drawn in a highlight color. setBrandId must be called before
 * refreshData. refreshData fetches the brand's sorted model list with a Volley GET request, groups
 * the entries by the second comma-separated part of fullName, and flattens the groups. It then
 * hands the list to the fragment controller and redraws. setSelectedBean rebuilds the set of
 * selected model ids that getView reads, and setDataSet lets a caller supply a list that was built
 * earlier instead of fetching.
 */
package com.jalnetro.market.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.selectcar.bean.CarBrandSortGroup;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandSortListBean;
import com.jalnetro.market.bean.SellerShowListCarBrandAndModelSelectBean;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.controller.SellerShowListController;
import com.jalnetro.market.controller.SellerShowListSelectDrawerLayoutSelectCarModelFragmentController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SellerShowListSelectCarModelStep2Adapter extends BaseAdapter {
    public String brandName;
    protected static final String TAG = SellerShowListSelectCarModelStep2Adapter.class
            .getSimpleName();
    /**
     * Mixes String group titles and GsonCarBrandSortListBean.Data models in display order; getView
     * tells the two apart only with instanceof.
     */
    private List<Object> dataSet;
    private LayoutInflater mLayoutInflater;
    private SellerShowListController mController;
    /**
     * Model ids to highlight; setSelectedBean replaces this set rather than clearing it.
     */
    private Set<Integer> seletedModelIdSet = new HashSet<Integer>();
    /**
     * Stays 0 until setBrandId is called; it is sent as the brandId query parameter and used as
     * the cache key passed to setChildData.
     */
    private int brandId;
    private SellerShowListSelectDrawerLayoutSelectCarModelFragmentController modelFragmentController;

    /**
     * Nothing is assigned unless controller is non-null. The controller is passed to
     * LayoutInflater.from, so it serves as the Context for inflation and resources.
     */
    public SellerShowListSelectCarModelStep2Adapter(SellerShowListController controller,SellerShowListSelectDrawerLayoutSelectCarModelFragmentController modelFragmentController,SellerShowListCarBrandAndModelSelectBean selectedBean){
        if(controller!=null){
            mController=controller;
            mLayoutInflater = LayoutInflater.from(mController);
            this.modelFragmentController=modelFragmentController;

            setSelectedBean(selectedBean);
        }
    }

    /**
     * Duplicate model ids collapse into one entry, and a null bean or null modelList leaves the
     * set empty. No notifyDataSetChanged is issued here, so new highlights appear on the next
     * redraw.
     */
    public void setSelectedBean(SellerShowListCarBrandAndModelSelectBean selectedBean) {
        seletedModelIdSet = new HashSet<>();
        if(selectedBean!=null&&selectedBean.modelList!=null){
            for(SellerShowListCarBrandAndModelSelectBean.ModelInfo model:selectedBean.modelList){
                seletedModelIdSet.add(model.carModelId);
            }
        }
    }

    /**
     * The loading view is shown before the request is built and hidden in both the success and the
     * error listener. The list is only replaced when the response passes
     * FunctionUtils.isGsonDataVaild.
     */
    public void refreshData() {
        HashMap<String, String> ext = new HashMap<String, String>();
        ext.put("brandId", String.valueOf(brandId));
        modelFragmentController.setDrawerLayoutLoadingViewVisiable(true);
        String url = HttpUtils.SplitUrlWithparameters(
                URLInterface.Companion.getCAR_BRAND_SORT(), ext);
        GsonRequest<GsonCarBrandSortListBean> gsonRequest = new GsonRequest<GsonCarBrandSortListBean>(
                Request.Method.GET,
                url,
                null,
                GsonCarBrandSortListBean.class,
                new Response.Listener<GsonCarBrandSortListBean>() {
                    @Override
                    public void onResponse(
                            GsonCarBrandSortListBean bean) {
                        if(mController!=null&&modelFragmentController!=null) {
                            modelFragmentController.setDrawerLayoutLoadingViewVisiable(false);
                            // On invalid data dataSet keeps its previous contents, so the old
                            // model list stays on screen.
                            if (FunctionUtils.isGsonDataVaild(bean, mController)) {
                                dataSet = initChild(bean);
                                // The controller receives the brand id as a string, for example
                                // brand 12 gives "12", together with the same list object this
                                // adapter displays.
                                modelFragmentController.setChildData(String.valueOf(brandId), dataSet);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(mController!=null&&modelFragmentController!=null) {
                    modelFragmentController.setDrawerLayoutLoadingViewVisiable(false);
                }
            }

        });

        // Cancelling every request tagged "CAR_BRAND_LOAD_TAG" before queuing means that when
        // brands are switched quickly, a response for an earlier brand is cancelled and is not
        // applied after a later one.
        if(mController!=null&&modelFragmentController!=null) {
            mController.getRequestQueue()
                    .cancelAll("CAR_BRAND_LOAD_TAG");
            mController
                    .addRequestToRequesrtQueue(gsonRequest,
                            "CAR_BRAND_LOAD_TAG");
        }
    }


    /**
     * A null response, null items or zero items only logs and yields an empty list. Otherwise each
     * item is folded into the groups in order, and the groups are then flattened.
     */
    private List<Object> initChild(GsonCarBrandSortListBean bean) {
        List<Object> resultChild = new ArrayList<Object>();
        List<CarBrandSortGroup> temp = new ArrayList<CarBrandSortGroup>();
        if (bean == null || bean.items == null || bean.items.length <= 0) {
            LogUtils.e("setChild", "data为空");
        } else {
            int len = bean.items.length;
            for (int i = 0; i < len; i++) {
                temp = addToGroup(temp, bean.items[i]);
            }
        }
        resultChild = setChildData(resultChild, temp);
        return resultChild;
    }

    /** 展开为列表：每组先放组名，再放该组的车型数据 */
    private List<Object> setChildData(List<Object> result,
                                      List<CarBrandSortGroup> temp) {
        // Appends into the given list rather than copying it. For example, group "A" with models
        // a1 and a2 followed by group "B" with b1 yields [A, a1, a2, B, b1]; a group with no
        // models still contributes its title.
        List<Object> child = result;
        if (child == null)
            child = new ArrayList<Object>();
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                child.add(temp.get(i).name);
                if (temp.get(i).datas != null && temp.get(i).datas.size() > 0) {
                    for (int j = 0; j < temp.get(i).datas.size(); j++) {
                        child.add(temp.get(i).datas.get(j));
                    }
                }
            }
        }
        return child;
    }

    /**
     * Returns the second comma-separated field, for example "Audi,A4,2016" gives "A4". When there
     * is no comma, or the input is null, it returns null.
     */
    public String getGroupName(String fullName) {
        String groupName = null;
        if (fullName != null && fullName.contains(",")) {
            groupName = fullName.split(",")[1];
        }
        return groupName;
    }

    /**
     * Groups keep the order in which their names are first seen, and models keep response order
     * within a group. TextUtils.equals is null-safe, so all entries whose fullName has no comma
     * share one null-named group.
     */
    private List<CarBrandSortGroup> addToGroup(List<CarBrandSortGroup> result,
                                               GsonCarBrandSortListBean.Data data) {
        List<CarBrandSortGroup> temp = result;
        // For an empty input this builds and returns a new list instead of adding to the one
        // passed in, so callers must use the return value, as initChild does.
        if (temp == null || temp.size() == 0) {
            temp = new ArrayList<CarBrandSortGroup>();
            CarBrandSortGroup group = new CarBrandSortGroup();
            group.name = getGroupName(data.fullName);
            group.datas.add(data);
            temp.add(group);
        } else {
            boolean isExist = false;
            for (int i = 0; i < temp.size(); i++) {
                if (TextUtils.equals(temp.get(i).name, getGroupName(data.fullName))) {
                    temp.get(i).datas.add(data);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                CarBrandSortGroup group = new CarBrandSortGroup();
                group.name = getGroupName(data.fullName);
                group.datas.add(data);
                temp.add(group);
            }
        }
        return temp;
    }

    /**
     * Passing null makes getCount return 0 but skips notifyDataSetChanged, so the list on screen
     * is not told to redraw.
     */
    public void setDataSet(List<Object> dataSet) {
        this.dataSet = dataSet;
        if (null != dataSet) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the id; refreshData must be called afterwards to load that brand's models.
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every row is inflated fresh, which lets model rows and title
        // rows use different layouts without type checks on recycled views.
        Object object=getItem(position);
        View view;
        if (object instanceof GsonCarBrandSortListBean.Data) {
            GsonCarBrandSortListBean.Data data=((GsonCarBrandSortListBean.Data)object);
            view = mLayoutInflater.inflate(
                    R.layout.item_sub_brand, parent, false);
            View viewDivider = view.findViewById(R.id.divider);
            // A model row's divider shows only when the next row is also a model. For [A, a1, a2,
            // B], a1 shows a divider, while a2, which is followed by title B, and the final row
            // hide it.
            if (position>=getCount()-1){
                viewDivider.setVisibility(View.GONE);
            }else {


                Object nextObject=getItem(position+1);
                if (!(nextObject instanceof GsonCarBrandSortListBean.Data)){
                    viewDivider.setVisibility(View.GONE);
                }else {
                    viewDivider.setVisibility(View.VISIBLE);
                }



            }


            TextView textView = ((TextView) view.findViewById(R.id.tv_sub_brand));
            // The row reads group name, a space, then model name, for example "A4 Avant".
            textView.setText(getGroupName(data.fullName)+" "+data.name);

            // Membership is checked by data.id against the ids gathered from the selected bean's
            // modelList; a non-selected row uses the selector color list instead of a single
            // color.
            if (seletedModelIdSet.contains(data.id)){
                textView.setTextColor(mController.getResources().getColor(R.color.app_text_color_fd8a19));
            }else{
                textView.setTextColor(mController.getResources().getColorStateList(R.color.select_car_brand_expenablelistview_list_textcolor_selector));

            }

        } else {
            view = mLayoutInflater.inflate(
                    R.layout.item_sub_brand_title, parent, false);
            View viewDivider = view.findViewById(R.id.divider);
            // Title dividers separate groups, so only the first title, at position 0, hides its
            // divider.
            if (position==0){
                viewDivider.setVisibility(View.GONE);
            }else{
                viewDivider.setVisibility(View.VISIBLE);

            }
            TextView textView = ((TextView) view.findViewById(R.id.tv_sub_brand));
            textView.setText((String) object);
        }
        return view;
    }

}
