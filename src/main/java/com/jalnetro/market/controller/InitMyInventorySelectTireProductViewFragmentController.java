/*
 * Base fragment for the product list of the tire selection screen. It fetches tire filter options
 * (brands, widths, aspect ratios, rims) and builds the option list for the filter chosen by
 * conIndex. It turns a picked position into the matching filter value and creates the paged
 * product adapter for a search. getAllTireCon must have succeeded before
 * getTirePurchaseConditionAdapter or the getConN methods are used, since they read
 * gsonAllTireConsBean. Filter values stay in the Con fields and brandId until a subclass passes
 * them to getTireOrdersAdapter.
 */
package com.jalnetro.market.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.adapter.AppendableInitMyInventorySelectTireAdapter;
import com.jalnetro.market.view.adapter.TirePurchaseConditionAdapter;
import com.jalnetro.market.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class InitMyInventorySelectTireProductViewFragmentController extends BaseFragment {
    /**
     * Host activity, resolved in onResume. The network and adapter methods here skip their work or
     * return null while it is unset.
     */
    public InitMyInventorySelectTireController mController;

    /**
     * Filter options from getAllTireCon. This stays null until that request succeeds, and only
     * data[0] is read.
     */
    protected GsonAllTireConsBean gsonAllTireConsBean = null;
    protected TirePurchaseConditionAdapter tirePurchaseConditionAdapter;
    protected boolean isSelectBrand = false;
    protected String Con1 = "";
    protected String Con2 = "";
    protected String Con3 = "";
    protected String Con4 = "";
    protected String carSort = "";
    protected String brandId = "";
    /**
     * Which filter list is being built: 0 for brands, 1 for width, 2 for aspect ratio, 3 for rim.
     */
    protected int conIndex;
    protected AppendableInitMyInventorySelectTireAdapter tirePurchaseAdapter;
    protected SearchTireBean searchTireBean;

    public abstract void refreshHasData();
    public abstract void refreshNoData();

    /**
     * The context is tried first and the activity second. Either must be an
     * InitMyInventorySelectTireController, or the cast throws.
     */
    @Override
    public void onResume() {
        if(mController == null && getContext() != null)
            mController = (InitMyInventorySelectTireController) getContext();

        if (mController == null && getActivity() != null)
            mController = (InitMyInventorySelectTireController) getActivity();

        if(mController == null) super.onDestroy();
        else super.onResume();
    }

    protected void SetBrandId(int position){
        brandId = gsonAllTireConsBean.data[0].brands[position].id;
    }

    /**
     * Position 0 is the prepended "全部" (all) entry built by getTirePurchaseConditionAdapter, so
     * real options sit at position - 1. Choosing position 0 clears brandId. For example, position
     * 2 selects brands[1] and sets brandId to brands[1].id.
     */
    protected String getCon1(int position){
        String value;
        if(position == 0) {
            brandId = "";
            value = "全部";
        } else {
            Con1 = gsonAllTireConsBean.data[0].brands[position - 1].name;
            SetBrandId(position - 1);
            value = Con1;
        }

        return value;
    }

    /**
     * Uses the same offset as getCon1: position 0 clears Con2, and any other position takes
     * width[position - 1].value. getCon3 and getCon4 do the same for aspect ratio and rim.
     */
    protected String getCon2(int position){
        String value;
        if(position == 0){
            Con2 = "";
            value = "全部";
        }
        else{
            Con2 = gsonAllTireConsBean.data[0].width[position - 1].value;
            value =Con2;
        }
        return value;
    }

    protected String getCon3(int position){
        String value;
        if(position == 0) {
            Con3 = "";
            value = "全部";
        } else {
            Con3 = gsonAllTireConsBean.data[0].aspectratio[position - 1].value;
            value = Con3;
        }
        return value;
    }

    protected String getCon4(int position){
        String value;
        if(position == 0){
            Con4 = "";
            value = "全部";
        }
        else{
            Con4 = gsonAllTireConsBean.data[0].rim[position-1].value;
            value =Con4;
        }
        return value;
    }

    public void getAllTireCon() {
        HashMap<String, String> params = new HashMap<>();
        GsonRequest<GsonAllTireConsBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_All_TIRE_CON(), params, GsonAllTireConsBean.class, new Response.Listener<GsonAllTireConsBean>() {
            @Override
            public void onResponse(GsonAllTireConsBean json) {
                // Only stores the response and refreshes nothing, so the options appear the next
                // time a filter list is built.
                gsonAllTireConsBean = json;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mController.showLoadError();
            }
        });
        if(mController != null) mController.addRequestToRequesrtQueue(gsonRequest);
    }

    protected TirePurchaseConditionAdapter getTirePurchaseConditionAdapter() {
        if(mController == null && getContext() != null)
            mController = (InitMyInventorySelectTireController) getContext();
        if(mController == null) return null;
        // Without loaded options, a toast names the filter that has nothing to pick, and null is
        // returned.
        if(gsonAllTireConsBean == null){
            if(conIndex == 0)
                mController.showErrorToast("对不起，目前没品牌可选");
            else if(conIndex == 1)
                mController.showErrorToast("对不起，目前没宽度可选");
            else if(conIndex == 2)
                mController.showErrorToast("对不起，目前没扁平比可选");
            else if(conIndex == 3)
                mController.showErrorToast("对不起，目前没轮外径可选");
            return null;
        }
        else{
            // Each list starts with "全部" followed by the options, so it has one more entry than
            // its source array; for example, 3 brands give 4 items. A conIndex outside 0 to 3
            // yields an empty list.
            List<String> items = new ArrayList<>();
            if(conIndex == 0)
                for (int i = 0; i < gsonAllTireConsBean.data[0].brands.length + 1; i++) {
                    if(i == 0)
                        items.add("全部");
                    else {
                        items.add(gsonAllTireConsBean.data[0].brands[i - 1].name);
                    }
                }
            else
            if(conIndex == 1)
                for (int i = 0; i < gsonAllTireConsBean.data[0].width.length + 1; i++) {
                    if(i == 0)
                        items.add("全部");
                    else
                        items.add(gsonAllTireConsBean.data[0].width[i - 1].value);
                }
            else
            if(conIndex == 2)
                for (int i = 0; i < gsonAllTireConsBean.data[0].aspectratio.length + 1; i++) {
                    if(i == 0)
                        items.add("全部");
                    else
                        items.add(gsonAllTireConsBean.data[0].aspectratio[i - 1].value);
                }
            else
            if(conIndex == 3)
                for (int i = 0; i < gsonAllTireConsBean.data[0].rim.length + 1; i++) {
                    if(i == 0)
                        items.add("全部");
                    else
                        items.add(gsonAllTireConsBean.data[0].rim[i - 1].value);
                }
            tirePurchaseConditionAdapter = new TirePurchaseConditionAdapter(mController, items);
            return tirePurchaseConditionAdapter;
        }
    }

    /**
     * 得到有关订单轮胎的adapter
     */
    protected AppendableInitMyInventorySelectTireAdapter getTireOrdersAdapter(
            String wd,
            String brandId,
            String tireWidth,
            String tireAspectratio,
            String tireRim,
            String car_sort
    ) {
        // Hides the keyboard, bundles all filters into a new SearchTireBean, and replaces the
        // previous adapter with one that starts loading at once.
        if(mController != null) {
            mController.closeInput();
            searchTireBean = new SearchTireBean();
            searchTireBean.setBrandId(brandId);
            searchTireBean.setCar_sort(car_sort);
            searchTireBean.setTireRim(tireRim);
            searchTireBean.setTireAspectratio(tireAspectratio);
            searchTireBean.setTireWidth(tireWidth);
            searchTireBean.setWd(wd);

            tirePurchaseAdapter = null;
            tirePurchaseAdapter = new AppendableInitMyInventorySelectTireAdapter(mController, this, searchTireBean);
            tirePurchaseAdapter.refreshData();
            return tirePurchaseAdapter;
        } else return null;
    }
}
