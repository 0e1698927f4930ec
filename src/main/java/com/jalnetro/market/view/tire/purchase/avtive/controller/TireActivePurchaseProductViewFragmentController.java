/*
 * Abstract base for a fragment on an active tire purchase screen that takes its host as a
 * TireActivePurchaseListController and routes toasts, request queueing and input closing through
 * it. onItemAddPurchCar posts an add-to-cart JSON request and reacts to the result through the
 * controller. getTirePurchaseConditionAdapter turns the parsed select info into a filter list for
 * the dimension picked by conIndex, and hands clicks to the subclass. getTireOrdersAdapter builds
 * a fresh order list adapter for a search bean and ACTIVE_ID. Both adapter builders and the cart
 * call rely on mController, which is normally set in onResume.
 */
package com.jalnetro.market.view.tire.purchase.avtive.controller;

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
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.tire.purchase.adapter.TireModelConditionAdapter;
import com.jalnetro.market.view.tire.purchase.avtive.adapter.AppendableTireActivePurchaseListAdapter;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;
import com.jalnetro.market.view.tire.purchase.bean.CommonAddToTirePurchaseCartPostJson;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseAddToCartResultBean;
import com.jalnetro.market.view.tire.purchase.bean.SearchTireBean;
import com.jalnetro.market.view.tire.purchase.parse.GsonTireSelectInfoParser;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectInfoBrandBean;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectInfoCategoryBean;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectPopupWindowInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the filter click handling and the arrow reset, and set conIndex, the parser
 * and ACTIVE_ID before asking for adapters.
 */
public abstract class TireActivePurchaseProductViewFragmentController extends BaseContainEmptyViewFragment {

    protected static final int REQUEST_CODE_SELECT_CAR_BRAND = 1990;
    /**
     * Stays null until onResume or getTirePurchaseConditionAdapter resolves it from the hosting
     * context or activity.
     */
    public TireActivePurchaseListController mController;
    protected AppendableTireActivePurchaseListAdapter tirePurchaseAdapter; // 轮胎订货列表
    protected TireModelConditionAdapter tirePurchaseConditionAdapter; // 轮胎筛选
    protected GsonTireSelectInfoParser mGsonTireSelectInfoParser; // 轮胎规格选择器数据
    /**
     * Selects the filter dimension: 0 brand, 1 type, 2 figure, 3 rim. With the parser's baseData
     * present, any other value gives an adapter over an empty list.
     */
    protected int conIndex; // 轮胎规格标识
    protected String Brand = ""; // 品牌名称
    protected String Type = ""; // 类型名称
    protected String Figure = ""; // 花纹名称
    protected String Rim = ""; // 尺寸
    protected SearchTireBean searchTireBean; // 搜索条件
    /**
     * Passed to every order list adapter built in getTireOrdersAdapter. It stays 0 unless a
     * subclass assigns it.
     */
    protected int ACTIVE_ID;

    @Override
    public void onResume() {
        // The context is tried first and the activity second. The cast throws ClassCastException
        // if the host does not implement the controller type.
        if (mController == null && getContext() != null) {
            mController = (TireActivePurchaseListController) getContext();
        }

        if (mController == null && getActivity() != null) {
            mController = (TireActivePurchaseListController) getActivity();
        }

        // When neither source gives a controller, the superclass onDestroy runs in place of its
        // onResume.
        if (mController == null) {
            super.onDestroy();
        } else {
            super.onResume();
        }
    }

    /**
     * 添加商品至购物车
     */
    public void onItemAddPurchCar(final CommonTireActivePurchaseProductBean item) {

        // A quantity of zero or less is rejected with a toast before any request is built. This
        // line reads mController without a null check, so onResume must have set it.
        if (item.initNumber <= 0) {
            mController.showErrorToast("请选择加入购物车数量");
            return;
        }

        // Payload for the cart call: the item's active and goods ids, an add flag and the chosen
        // quantity as the buy count.
        CommonAddToTirePurchaseCartPostJson json = new CommonAddToTirePurchaseCartPostJson();
        json.activeId = item.activeId;
        json.goodId = item.id;
        json.addTo = true;
        json.buyCount = item.initNumber;

        // The payload is serialized with Gson and posted to the active purchase add-to-cart URL.
        // The reply is parsed into GsonTirePurchaseAddToCartResultBean and goes to one of the two
        // listeners below.
        GsonPostJsonRequest<GsonTirePurchaseAddToCartResultBean> productAddToPurchCarRequest = new GsonPostJsonRequest<GsonTirePurchaseAddToCartResultBean>(URLInterface.Companion.getNATIVE_API_TIRE_ACTIVE_PURCHASE_ADD_TO_CART(),
                new Gson().toJson(json), GsonTirePurchaseAddToCartResultBean.class, new Response.Listener<GsonTirePurchaseAddToCartResultBean>() {
            @Override
            public void onResponse(GsonTirePurchaseAddToCartResultBean response) {
                if (mController == null) return;
                // Validity of the parsed reply is decided by FunctionUtils with the controller. An
                // invalid reply and a reply with null data both show the same retry toast.
                if (FunctionUtils.isGsonDataVaild(response, mController)) {
                    if (response.data != null) {
                        // Status 1 counts as success: an analytics event is logged, the cart
                        // animation plays with the quantity as text, and the cart badge count is
                        // refreshed. Any other status shows the server message only when it is not
                        // blank, so a blank message gives no feedback.
                        if (response.data.status == 1) {
                            MobclickAgent.onEvent(mController, UmengConstant.join_procurement.toString());
                            mController.addToCartAnimation(String.valueOf(item.initNumber));
                            mController.refreshShoppingCartCount();
                        } else {
                            if (!StringUtils.isBlank(response.data.message)) {
                                mController.showErrorToast(response.data.message);
                            }
                        }
                    } else {
                        mController.showErrorToast("加入失败，请重试");
                    }
                } else {
                    mController.showErrorToast("加入失败，请重试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as a network error or timeout, ends in the generic
                // retry toast.
                if (mController == null) return;
                mController.showErrorToast("加入失败，请重试");
            }
        });
        // The request is sent only once it is queued on the controller. Without a controller it is
        // built but never sent, so neither listener runs.
        if (mController != null) {
            mController.addRequestToRequestQueue(productAddToPurchCarRequest);
        }
    }


    /**
     * 获取选择条件列表
     */
    protected TireModelConditionAdapter getTirePurchaseConditionAdapter() {

        // The controller is resolved lazily here in case this runs before onResume. Only the
        // context is tried, not the activity.
        if (mController == null && getContext() != null) {
            mController = (TireActivePurchaseListController) getContext();
        }

        if (mController == null) return null;

        // With no parser or no baseData, the else branch shows the "none available" toast for the
        // current conIndex and returns null.
        if (mGsonTireSelectInfoParser != null && mGsonTireSelectInfoParser.baseData != null) {
            // Only the list for the active conIndex must be non-null. A missing list for another
            // dimension is ignored.
            if (mGsonTireSelectInfoParser.brand == null && conIndex == 0) {
                mController.showErrorToast("对不起，目前无品牌可选");
                return null;
            }

            if (mGsonTireSelectInfoParser.category == null && conIndex == 1) {
                mController.showErrorToast("对不起，目前无类型可选");
                return null;
            }

            if (mGsonTireSelectInfoParser.figure == null && conIndex == 2) {
                mController.showErrorToast("对不起，目前无花纹可选");
                return null;
            }

            if (mGsonTireSelectInfoParser.rim == null && conIndex == 3) {
                mController.showErrorToast("对不起，目前无尺寸可选");
                return null;
            }

            // Each list starts with a placeholder entry of id -1, followed by one entry per source
            // item, so its size is n + 1. For example, 3 brands give 4 entries, and entries 1 to 3
            // map to brand indices 0 to 2 through i - 1.
            final List<CommonTireSelectPopupWindowInfoBean> popupWindowInfoList = new ArrayList<>();
            if (conIndex == 0) {
                for (int i = 0; i < mGsonTireSelectInfoParser.brand.size() + 1; i++) {
                    if (i == 0) {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.id = -1;
                        // The brand placeholder is labelled "all", while the other dimensions use
                        // their own field name as the placeholder label.
                        popupWindowInfo.name = "全部";
                        popupWindowInfoList.add(popupWindowInfo);
                    } else {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.id = mGsonTireSelectInfoParser.brand.get(i - 1).id;
                        popupWindowInfo.name = mGsonTireSelectInfoParser.brand.get(i - 1).name;
                        // Only brand entries carry a logo.
                        popupWindowInfo.logo = mGsonTireSelectInfoParser.brand.get(i - 1).logo;
                        popupWindowInfo.originalData = mGsonTireSelectInfoParser.brand.get(i - 1);
                        popupWindowInfoList.add(popupWindowInfo);
                    }
                }
            } else if (conIndex == 1) {
                for (int i = 0; i < mGsonTireSelectInfoParser.category.size() + 1; i++) {
                    if (i == 0) {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.id = -1;
                        popupWindowInfo.name = "类型";
                        popupWindowInfoList.add(popupWindowInfo);
                    } else {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.id = mGsonTireSelectInfoParser.category.get(i - 1).id;
                        popupWindowInfo.name = mGsonTireSelectInfoParser.category.get(i - 1).name;
                        popupWindowInfo.originalData = mGsonTireSelectInfoParser.category.get(i - 1);
                        popupWindowInfoList.add(popupWindowInfo);
                    }
                }
            } else if (conIndex == 2) {
                for (int i = 0; i < mGsonTireSelectInfoParser.figure.size() + 1; i++) {
                    if (i == 0) {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.id = -1;
                        popupWindowInfo.name = "花纹";
                        popupWindowInfoList.add(popupWindowInfo);
                    } else {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        // Figure and rim values are plain strings, used both as the display name
                        // and as originalData. No id is assigned to them here.
                        popupWindowInfo.name = mGsonTireSelectInfoParser.figure.get(i - 1);
                        popupWindowInfo.originalData = mGsonTireSelectInfoParser.figure.get(i - 1);
                        popupWindowInfoList.add(popupWindowInfo);
                    }
                }
            } else if (conIndex == 3) {
                for (int i = 0; i < mGsonTireSelectInfoParser.rim.size() + 1; i++) {
                    if (i == 0) {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.id = -1;
                        popupWindowInfo.name = "尺寸";
                        popupWindowInfoList.add(popupWindowInfo);
                    } else {
                        CommonTireSelectPopupWindowInfoBean popupWindowInfo = new CommonTireSelectPopupWindowInfoBean();
                        popupWindowInfo.name = mGsonTireSelectInfoParser.rim.get(i - 1);
                        popupWindowInfo.originalData = mGsonTireSelectInfoParser.rim.get(i - 1);
                        popupWindowInfoList.add(popupWindowInfo);
                    }
                }
            }
            // The boolean flag is true only for the brand list. Every click is forwarded, with its
            // item and position, to the subclass's getOnRecyclerViewItemClickListener.
            tirePurchaseConditionAdapter = new TireModelConditionAdapter(mController, popupWindowInfoList, conIndex == 0 ? true : false, new OnRecyclerViewItemClickListener<CommonTireSelectPopupWindowInfoBean>() {
                @Override
                public void onItemClick(View view, CommonTireSelectPopupWindowInfoBean item, int position) {
                    getOnRecyclerViewItemClickListener(view, item, position);
                }
            });
            // The adapter is also kept in tirePurchaseConditionAdapter, replacing any earlier one.
            return tirePurchaseConditionAdapter;
        } else {
            if (conIndex == 0) {
                mController.showErrorToast("对不起，目前无品牌可选");
            } else if (conIndex == 1) {
                mController.showErrorToast("对不起，目前无类型可选");
            } else if (conIndex == 2) {
                mController.showErrorToast("对不起，目前无花纹可选");
            } else if (conIndex == 3) {
                mController.showErrorToast("对不起，目前无尺寸可选");
            }
        }
        // Null is returned on every path that shows a toast or lacks a controller, so callers must
        // check for it.
        return null;
    }

    /**
     * 处理回调点击事件
     */
    protected abstract void getOnRecyclerViewItemClickListener(View view, CommonTireSelectPopupWindowInfoBean item, int position);

    /**
     * 重置选择框箭头图标
     */
    protected abstract void resetImageArrow(int conIndex);

    /**
     * 获取到订货列表
     */
    protected AppendableTireActivePurchaseListAdapter getTireOrdersAdapter(SearchTireBean bean) {
        // Without a controller, this returns null and leaves the input open.
        if (mController == null) return null;
        // The soft input is closed before the list reloads.
        closeInput();
        tirePurchaseAdapter = null;
        // A new adapter is built on every call with the controller, this fragment, the search bean
        // and ACTIVE_ID. refreshData runs at once, so the caller receives an adapter that is
        // already loading.
        tirePurchaseAdapter = new AppendableTireActivePurchaseListAdapter(mController, this, bean, ACTIVE_ID);
        tirePurchaseAdapter.refreshData();
        return tirePurchaseAdapter;
    }

    /**
     * 取消输入框
     */
    protected void closeInput() {
        // This does nothing when no controller has been resolved.
        if (mController != null) {
            mController.closeInput();
        }
    }
}
