/*
 * Base fragment for the tire purchase product page. It caches the tire filter conditions (brand,
 * width, aspect ratio, rim) delivered through the parse listener and builds a picker adapter for
 * whichever filter `conIndex` selects. It maps a picked position back to the filter value to
 * submit, builds the product list adapter from the chosen search values, and sends add-to-cart
 * requests. The host activity, cast to `TirePurchaseController`, is resolved lazily and supplies
 * context, toasts, the request queue and cart-count refresh.
 */
package com.jalnetro.market.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAllTireConsBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseListBean;
import com.jalnetro.market.bean.SearchTireBean;
import com.jalnetro.market.bean.parser.GsonAllTireConsParse;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.adapter.AppendableTirePurchaseListAdapter;
import com.jalnetro.market.view.adapter.TireModelConditionAdapter;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TirePurchaseProductViewFragmentController extends BaseContainEmptyViewFragment implements GsonAllTireConsParse.OnAllTireConGettedListener, OnRecyclerViewItemClickListener {

    /**
     * Host activity. It is filled in by `onResume` or `getTirePurchaseConditionAdapter`. The cast
     * fails with a `ClassCastException` if the host is not a `TirePurchaseController`.
     */
    public TirePurchaseController mController;
    protected AppendableTirePurchaseListAdapter tirePurchaseAdapter;
    //获取全部轮胎筛选条件
    protected GsonAllTireConsBean gsonAllTireConsBean = null;
    protected TireModelConditionAdapter tirePurchaseConditionAdapter;
    /**
     * Selects the filter shown by `getTirePurchaseConditionAdapter`: 0 brand, 1 width, 2 aspect
     * ratio, 3 rim. Any other value yields an adapter with an empty list.
     */
    protected int conIndex;

    //一个搜索条件
    protected String Con1 = "";
    //二个搜索条件
    protected String Con2 = "";
    //三个搜索条件
    protected String Con3 = "";
    //四个搜索条件
    protected String Con4 = "";
    //品牌ID
    protected String brandId = "";

    protected SearchTireBean searchTireBean;

    @Override
    public void onResume() {
        // Tries the context first, then the activity. When neither gives a host, the base
        // `onDestroy` runs in place of `onResume`.
        if (mController == null && getContext() != null) {
            mController = (TirePurchaseController) getContext();
        }

        if (mController == null && getActivity() != null) {
            mController = (TirePurchaseController) getActivity();
        }

        if (mController == null) {
            super.onDestroy();
        } else {
            super.onResume();

        }

    }

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean json) {
        // Only the reference is stored; later picker and `getCon` calls read from it.
        gsonAllTireConsBean = json;
    }


    /*
    关闭输入法
     */
    protected void closeInput() {
        if (mController != null) {
            mController.closeInput();
        }
    }

    /*
        设置品牌Id
     */
    protected void SetBrandId(int pos) {
        // `pos` indexes the raw `brands` array, not the picker list, so callers pass picker
        // position minus one.
        brandId = gsonAllTireConsBean.data[0].brands[pos].id;
    }

    /*
        根据下标获取不同Con，并为提交服务器的条件赋不同的值
     */
    protected String getCon1(int pos) {
        // Picker position 0 is the prepended "全部" row, so real entries sit one index later. For
        // example, pos 3 reads `brands[2]`. Position 0 clears `brandId` so no brand filter is
        // submitted.
        String string;
        if (pos == 0) {
            brandId = "";
            string = "全部";
        } else {
            Con1 = gsonAllTireConsBean.data[0].brands[pos - 1].name;
            SetBrandId(pos - 1);
            string = Con1;
        }
        return string;
    }

    /**
     * Same offset rule as `getCon1`. Position 0 clears `Con2` so width is not filtered, and pos 1
     * reads `width[0]`.
     */
    protected String getCon2(int pos) {
        String string;
        if (pos == 0) {
            Con2 = "";
            string = "全部";
        } else {
            Con2 = gsonAllTireConsBean.data[0].width[pos - 1].value;
            string = Con2;
        }
        return string;
    }

    /**
     * Same offset rule for aspect ratio. Position 0 empties `Con3`.
     */
    protected String getCon3(int pos) {
        String string;
        if (pos == 0) {
            Con3 = "";
            string = "全部";
        } else {
            Con3 = gsonAllTireConsBean.data[0].aspectratio[pos - 1].value;
            string = Con3;
        }
        return string;
    }

    /**
     * Same offset rule for rim. Position 0 empties `Con4`.
     */
    protected String getCon4(int pos) {
        String string;
        if (pos == 0) {
            Con4 = "";
            string = "全部";
        } else {
            Con4 = gsonAllTireConsBean.data[0].rim[pos - 1].value;
            string = Con4;
        }
        return string;
    }

    /*
            添加到采购车，发送服务器
         */
    public void onItemAddPurchCar(GsonTirePurchaseListBean.Data item) {

        // A quantity of zero or less sends nothing and shows the "choose a quantity" toast.
        if (item.buyCount > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("quantity", "" + item.buyCount);
            params.put("id", "" + item.id);
            // The animation runs as soon as the request is built, before the server answers, so it
            // plays even if adding fails.
            mController.addToCartAnimation(String.valueOf(item.buyCount));
            // Both quantity and id are sent as string parameters.
            GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_TIRE_ADD_PURCH_CAR(),
                    params, BaseGsonFormat.class,
                    new Response.Listener<BaseGsonFormat>() {

                        @Override
                        public void onResponse(BaseGsonFormat json) {

                            if (mController != null) {
                                // On a valid response it records the Umeng join-procurement event
                                // and refreshes the cart badge. An invalid response shows the
                                // retry toast.
                                if (FunctionUtils.isGsonDataVaild(json, mController)) {
                                    MobclickAgent.onEvent(mController, UmengConstant.join_procurement.toString());
                                    mController.refreshShoppingCartCount();

                                } else {
                                    mController.showErrorToast("加入失败，请重试");
                                }
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures show the same retry toast as a rejected response.
                            if (mController != null)
                                mController.showErrorToast("加入失败，请重试");
                        }
                    });

            if (mController != null)
                mController.addRequestToRequesrtQueue(gsonRequest);
        } else {
            mController.showErrorToast("请选择加入购物车数量");
        }


    }


    /*
            获取筛选条件适配器
         */
    protected TireModelConditionAdapter getTirePurchaseConditionAdapter() {

        // Only the context is tried here, unlike `onResume`. A null return means no host is
        // available.
        if (mController == null && getContext() != null) {
            mController = (TirePurchaseController) getContext();
        }
        if (mController == null) {
            return null;
        }

        // Filter data has not arrived yet, so a toast naming the empty filter is shown and null is
        // returned. Callers must handle null.
        if (gsonAllTireConsBean == null) {
            if (conIndex == 0) {
                mController.showErrorToast("对不起，目前无品牌可选");
            } else if (conIndex == 1) {
                mController.showErrorToast("对不起，目前无宽度可选");
            } else if (conIndex == 2) {
                mController.showErrorToast("对不起，目前无扁平比可选");
            } else if (conIndex == 3) {
                mController.showErrorToast("对不起，目前无轮外径可选");
            }
            return null;
        }
        // Brand rows are `Brand` objects; the other filters are plain strings. Row 0 is always
        // "全部", so a row index maps directly to the `pos` used by the matching `getCon` method.
        List<Object> tireItems = new ArrayList<>();
        if (conIndex == 0) {

            // Runs `length + 1` times to fit the "全部" row. For example, 3 brands give 4 rows.
            for (int j = 0; j < gsonAllTireConsBean.data[0].brands.length + 1; j++) {

                if (j == 0) {
                    GsonAllTireConsBean.Data.Brand b = GsonAllTireConsBean.Data.Brand.getBrand("", "全部", null);
                    tireItems.add(b);
                } else {
                    tireItems.add(gsonAllTireConsBean.data[0].brands[j - 1]);
                }

            }
        } else if (conIndex == 1) {
            for (int j = 0; j < gsonAllTireConsBean.data[0].width.length + 1; j++) {

                if (j == 0) {
                    tireItems.add("全部");
                } else {
                    tireItems.add(gsonAllTireConsBean.data[0].width[j - 1].value);
                }
            }
        } else if (conIndex == 2) {
            for (int j = 0; j < gsonAllTireConsBean.data[0].aspectratio.length + 1; j++) {

                if (j == 0) {
                    tireItems.add("全部");
                } else {

                    tireItems.add(gsonAllTireConsBean.data[0].aspectratio[j - 1].value);
                }
            }
        } else if (conIndex == 3) {
            for (int j = 0; j < gsonAllTireConsBean.data[0].rim.length + 1; j++) {

                if (j == 0) {
                    tireItems.add("全部");
                } else {

                    tireItems.add(gsonAllTireConsBean.data[0].rim[j - 1].value);
                }
            }
        }

        // This fragment is passed as the adapter's item click listener.
        tirePurchaseConditionAdapter = new TireModelConditionAdapter(mController, tireItems, this);

        return tirePurchaseConditionAdapter;

    }

    /*
            按搜索条件创建商品列表适配器并刷新数据
        */
    protected AppendableTirePurchaseListAdapter getTireOrdersAdapter(String wd, String brandId, String tireWidth, String tireAspectratio, String tireRim, String car_sort) {

        // Returns null without a host, so no search runs.
        if (mController == null) {

            return null;
        }

        // Closes the keyboard before searching. The `brandId` parameter shadows the field, so the
        // field is not changed here.
        closeInput();
        searchTireBean = new SearchTireBean();

        searchTireBean.setBrandId(brandId);
        searchTireBean.setCar_sort(car_sort);
        searchTireBean.setTireRim(tireRim);
        searchTireBean.setTireAspectratio(tireAspectratio);
        searchTireBean.setTireWidth(tireWidth);
        searchTireBean.setWd(wd);
        // Each search builds a fresh query bean and adapter, replacing the previous list, and
        // `refreshData` is called before the adapter is returned.
        tirePurchaseAdapter = null;
        tirePurchaseAdapter = new AppendableTirePurchaseListAdapter(mController, this, searchTireBean);
        tirePurchaseAdapter.refreshData();


        return tirePurchaseAdapter;

    }


}
