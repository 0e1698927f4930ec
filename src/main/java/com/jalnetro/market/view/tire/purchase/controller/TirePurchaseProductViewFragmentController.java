/*
 * Base fragment for the tire purchase product screen. It resolves the hosting
 * TirePurchaseController in onResume, and the other methods use it for toasts, closing the
 * keyboard and queueing Volley requests. The product list adapter is rebuilt from a
 * SearchTireBean. The filter-option adapter turns the parsed select info for the dimension in
 * conIndex into a list headed by a synthetic entry. Promotion loading and add-to-cart requests
 * report back through abstract hooks and controller calls, and every response callback checks
 * mController for null before using it.
 */
package com.jalnetro.market.view.tire.purchase.controller;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.purchase.adapter.AppendableTirePurchaseListAdapter;
import com.jalnetro.market.view.tire.purchase.adapter.TireModelConditionAdapter;
import com.jalnetro.market.view.tire.purchase.bean.CommonAddToTirePurchaseCartPostJson;
import com.jalnetro.market.view.tire.purchase.bean.GsonTireActiveBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseAddToCartResultBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseListBean;
import com.jalnetro.market.view.tire.purchase.bean.SearchTireBean;
import com.jalnetro.market.view.tire.purchase.parse.GsonTireSelectInfoParser;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectPopupWindowInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class TirePurchaseProductViewFragmentController extends BaseContainEmptyViewFragment {

    /**
     * Host screen, filled in lazily by casting the context or activity. Every request and toast in
     * this class goes through it, so most methods do nothing or return null while it is unset.
     */
    public TirePurchaseController mController;

    protected AppendableTirePurchaseListAdapter tirePurchaseAdapter;

    protected TireModelConditionAdapter tirePurchaseConditionAdapter;

    protected static final int REQUEST_CODE_SELECT_CAR_BRAND = 1990;

    protected GsonTireSelectInfoParser mGsonTireSelectInfoParser;

    /**
     * Selects which filter dimension getTirePurchaseConditionAdapter builds. Its values 0 to 3
     * read the parser's brand, category, figure and rim lists in that order.
     */
    protected int conIndex;

    protected SearchTireBean searchTireBean;

    protected String Brand = "";
    protected String Type = "";
    protected String Figure = "";
    protected String Rim = "";


    /**
     * The host is looked up first through getContext() and then through getActivity(). Both
     * lookups are hard casts, so a host that is not a TirePurchaseController throws
     * ClassCastException.
     */
    @Override
    public void onResume() {
        if (mController == null && getContext() != null) {
            mController = (TirePurchaseController) getContext();
        }
        if (mController == null && getActivity() != null) {
            mController = (TirePurchaseController) getActivity();
        }
        // With no host found, super.onDestroy() is called and super.onResume() is skipped for this
        // pass.
        if (mController == null) {
            super.onDestroy();
            return;
        }

        super.onResume();
    }

    protected void closeInput() {
        if (mController != null)
            mController.closeInput();
    }

    /**
     * Each call discards the previous adapter and builds a new one bound to this fragment and the
     * given search bean. It then calls refreshData() right away, so the caller gets an adapter
     * that has already started loading. It returns null when there is no host.
     */
    protected AppendableTirePurchaseListAdapter getTireOrdersAdapter(SearchTireBean searchTireBean) {
        if (mController == null)
            return null;
        closeInput();
        tirePurchaseAdapter = null;
        tirePurchaseAdapter = new AppendableTirePurchaseListAdapter(mController, TirePurchaseProductViewFragmentController.this, searchTireBean);
        tirePurchaseAdapter.refreshData();
        return tirePurchaseAdapter;
    }

    /**
     * Builds the option adapter for the dimension in conIndex. The result is null, after an error
     * toast, when the parser, its baseData or the selected list is missing. An unmatched conIndex
     * gets no toast and yields an empty list when data is present.
     */
    protected TireModelConditionAdapter getTirePurchaseConditionAdapter() {
        if (mController == null && getContext() != null)
            mController = (TirePurchaseController) getContext();
        if (mController == null)
            return null;
        // The baseData check runs before the per-list checks. If it is missing, each conIndex from
        // 0 to 3 gets its own toast, and any other value returns null silently.
        if (mGsonTireSelectInfoParser == null
                || mGsonTireSelectInfoParser.baseData == null) {
            if (conIndex == 0) {
                mController.showErrorToast("对不起，目前无品牌可选");
            } else if (conIndex == 1) {
                mController.showErrorToast("对不起，目前无类型可选");
            } else if (conIndex == 2) {
                mController.showErrorToast("对不起，目前无花纹可选");
            } else if (conIndex == 3) {
                mController.showErrorToast("对不起，目前无尺寸可选");
            }
            return null;
        }
        // Each per-list check fires only for its own conIndex. A missing brand list therefore does
        // not block building the category, figure or rim options.
        if (mGsonTireSelectInfoParser.brand==null&&conIndex==0) {
            mController.showErrorToast("对不起，目前无品牌可选");
            return null;
        }
        if (mGsonTireSelectInfoParser.category==null&&conIndex==1) {
            mController.showErrorToast("对不起，目前无类型可选");
            return null;
        }
        if (mGsonTireSelectInfoParser.figure==null&&conIndex==2) {
            mController.showErrorToast("对不起，目前无花纹可选");
            return null;
        }
        if (mGsonTireSelectInfoParser.rim==null&&conIndex==3) {
            mController.showErrorToast("对不起，目前无尺寸可选");
            return null;
        }
        // Every branch puts a synthetic entry with id -1 at index 0 and shifts the source items
        // down by one. For example, 3 brands give 4 entries, and position 2 maps to brand.get(1).
        List<CommonTireSelectPopupWindowInfoBean> commonTireSelectPopupWindowInfoBeanList = new ArrayList<>();
        //品牌
        if (conIndex == 0) {
            // The loop runs size()+1 times to make room for the leading entry, so source index i-1
            // is always in range. An empty source list still yields the single -1 entry.
            for (int i = 0; i < mGsonTireSelectInfoParser.brand.size()+1; i++) {
                if (i == 0) {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    commonTireSelectPopupWindowInfoBean.id = -1;
                    commonTireSelectPopupWindowInfoBean.name = "全部";
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                } else {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    // Brand entries copy id, name and logo. originalData keeps the parsed object
                    // for the click handler.
                    commonTireSelectPopupWindowInfoBean.id = mGsonTireSelectInfoParser.brand.get(i-1).id;
                    commonTireSelectPopupWindowInfoBean.name = mGsonTireSelectInfoParser.brand.get(i-1).name;
                    commonTireSelectPopupWindowInfoBean.logo = mGsonTireSelectInfoParser.brand.get(i-1).logo;
                    commonTireSelectPopupWindowInfoBean.originalData = mGsonTireSelectInfoParser.brand.get(i-1);
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                }
            }
            //categroy
        } else if (conIndex == 1) {
            for (int i = 0; i < mGsonTireSelectInfoParser.category.size()+1; i++) {
                if (i == 0) {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    commonTireSelectPopupWindowInfoBean.id = -1;
                    commonTireSelectPopupWindowInfoBean.name = "类型";
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                } else {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    commonTireSelectPopupWindowInfoBean.id = mGsonTireSelectInfoParser.category.get(i-1).id;
                    commonTireSelectPopupWindowInfoBean.name = mGsonTireSelectInfoParser.category.get(i-1).name;
                    commonTireSelectPopupWindowInfoBean.originalData = mGsonTireSelectInfoParser.category.get(i-1);
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                }
            }
            //figure
        } else if (conIndex == 2) {

            for (int i = 0; i < mGsonTireSelectInfoParser.figure.size()+1; i++) {
                if (i == 0) {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    commonTireSelectPopupWindowInfoBean.id = -1;
                    commonTireSelectPopupWindowInfoBean.name = "花纹";
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                } else {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    // Figure and rim items are plain strings, so the string becomes both name and
                    // originalData and id keeps its default.
                    commonTireSelectPopupWindowInfoBean.name = mGsonTireSelectInfoParser.figure.get(i-1);
                    commonTireSelectPopupWindowInfoBean.originalData = mGsonTireSelectInfoParser.figure.get(i-1);
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                }
            }

            //rim
        } else if (conIndex == 3) {

            for (int i = 0; i < mGsonTireSelectInfoParser.rim.size()+1; i++) {
                if (i == 0) {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    commonTireSelectPopupWindowInfoBean.id = -1;
                    commonTireSelectPopupWindowInfoBean.name = "尺寸";
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                } else {
                    CommonTireSelectPopupWindowInfoBean commonTireSelectPopupWindowInfoBean = new CommonTireSelectPopupWindowInfoBean();
                    commonTireSelectPopupWindowInfoBean.name = mGsonTireSelectInfoParser.rim.get(i-1);
                    commonTireSelectPopupWindowInfoBean.originalData = mGsonTireSelectInfoParser.rim.get(i-1);
                    commonTireSelectPopupWindowInfoBeanList.add(commonTireSelectPopupWindowInfoBean);
                }
            }

        }

        // The third argument is true only for the brand list. Clicks are forwarded unchanged to
        // the subclass hook below.
        tirePurchaseConditionAdapter = new TireModelConditionAdapter(mController, commonTireSelectPopupWindowInfoBeanList, conIndex==0,new OnRecyclerViewItemClickListener<CommonTireSelectPopupWindowInfoBean>() {
            @Override
            public void onItemClick(View view, CommonTireSelectPopupWindowInfoBean item, int position) {
                getOnRecyclerViewItemClickListener(view,item,position);
            }
        });


        return tirePurchaseConditionAdapter;
    }

    /**
     * Subclass hook that receives every option click with the clicked entry and its position.
     * Position 0 is the synthetic id -1 entry.
     */
    protected abstract void getOnRecyclerViewItemClickListener(View view,
                                                               CommonTireSelectPopupWindowInfoBean item, int position);


    protected abstract void resetImageArrow(int viewId);

    /**
     * Fetches the promotion list. The page is updated only when the response passes validation and
     * its data list is non-empty, so an empty or invalid response leaves the page unchanged.
     */
    protected void loadActive() {
        GsonRequest<GsonTireActiveBean> gsonTireActiveBeanMyRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_LIST()
                , null, GsonTireActiveBean.class, new Response.Listener<GsonTireActiveBean>() {
            @Override
            public void onResponse(GsonTireActiveBean response) {
                if (mController == null) {
                    return;
                }
                // This validation variant is used here, so a rejected response produces no error
                // display.
                if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mController) && !CollectionUtils.isEmpty(response.data)) {
                    writeTireActiveToPage(response);
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so a failed load has no visible effect.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // The request object is built first and then dropped without being queued when there is no
        // host.
        if (mController == null) {
            return;
        }
        mController.addRequestToRequestQueue(gsonTireActiveBeanMyRequest);
    }

    protected abstract void writeTireActiveToPage(GsonTireActiveBean gsonTireActiveBean);

    public abstract void showActiveInputPasswordDialog(final GsonTireActiveBean.Active active);

    /**
     * Adds one product to the cart with the quantity held on the item. For example, initNumber 2
     * sends buyCount 2 and, on success, plays the cart animation with "2". A quantity of 0 or less
     * shows a toast and sends nothing.
     */
    public void onItemAddPurchCar(GsonTirePurchaseListBean.Content tirepurchase) {
        if (tirepurchase.initNumber <= 0) {
            mController.showErrorToast("请选择加入购物车数量");
            return;
        }
        CommonAddToTirePurchaseCartPostJson commonAddToTirePurchaseCartPostJson = new CommonAddToTirePurchaseCartPostJson();
        commonAddToTirePurchaseCartPostJson.buyCount = tirepurchase.initNumber;
        commonAddToTirePurchaseCartPostJson.goodId = tirepurchase.id;
        // addTo is always true and activeId always null, so this path never tags the cart line
        // with a promotion.
        commonAddToTirePurchaseCartPostJson.addTo = true;
        commonAddToTirePurchaseCartPostJson.activeId = null;

        GsonPostJsonRequest<GsonTirePurchaseAddToCartResultBean> gsonPostJsonRequest = new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_ADD_TO_CART(), new Gson().toJson(commonAddToTirePurchaseCartPostJson), GsonTirePurchaseAddToCartResultBean.class, new Response.Listener<GsonTirePurchaseAddToCartResultBean>() {
            @Override
            public void onResponse(GsonTirePurchaseAddToCartResultBean response) {
                if (mController == null) {
                    return;
                }
                // Only status 1 counts as success. It logs the analytics event, animates and
                // refreshes the cart badge count. Any other status shows the server's message, and
                // nothing at all if that message is blank.
                if (FunctionUtils.isGsonDataVaild(response, mController) && response.data != null) {
                    if (response.data.status == 1) {
                        MobclickAgent.onEvent(mController, UmengConstant.join_procurement.toString());
                        mController.addToCartAnimation(tirepurchase.initNumber + "");
                        //获取购物车数量
                        mController.refreshShoppingCartCount();
                    } else {//添加失败，弹出原因
                        if (!StringUtils.isBlank(response.data.message)) {
                            mController.showErrorToast(response.data.message);
                        }
                    }
                } else {
                    mController.showErrorToast("加入失败，请重试");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController == null) {
                    return;
                }
                mController.showErrorToast("加入失败，请重试");
            }
        });
        if (mController != null) {
            mController.addRequestToRequestQueue(gsonPostJsonRequest);
        }

    }
}
