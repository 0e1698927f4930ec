/*
 * Defines eight shortcut entries and wires them onto an inflated layout. getFunctionViewBeanList
 * builds the entries in a fixed order. Each entry pairs a container, icon and label view id with
 * an icon drawable, a label, a target activity, optional intent extras and an analytics event
 * name. initView finds those three views under the given root for every entry, fills in the icon
 * and label, and attaches a click listener that logs the entry's event and starts its activity.
 * The layout therefore has to contain all twenty-four ids the list refers to.
 */
package com.jalnetro.market.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.FunctionViewBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.custom.activity.CustomerManagerActivity;
import com.jalnetro.market.view.activity.MyInventoryActivity;
import com.jalnetro.market.view.activity.TireOrdersRecordsActivity;
import com.jalnetro.market.view.activity.TirePurchaseActivity;
import com.jalnetro.market.view.activity.TireRefundRecordsListActivity;
import com.jalnetro.market.view.activity.TireStoragesRecordsListActivity;
import com.jalnetro.market.view.activity.TireWarehouseRecordsActivity;
import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;

import java.util.ArrayList;
import java.util.List;

public class EightFunctionViewInitUtil {
    /**
     * Only static helpers are offered, so forcing this constructor open through reflection gets an
     * exception instead of an instance.
     */
    private EightFunctionViewInitUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void initView(View rootView, Context c) {
        // A missing root or context turns the call into a silent no-op, and no views are touched.
        if (rootView == null || c == null)
            return;
        // A fresh list is built on every call, so neither the entries nor the extras Bundle are
        // shared between bindings.
        List<FunctionViewBean> list = getFunctionViewBeanList(c);
        for (final FunctionViewBean f : list) {
            View functionView = rootView.findViewById(f.getViewId());
            ImageView imageView = rootView.findViewById(f.getImageViewId());
            Glide.with(c)
                    .load("")
                    .apply(GlideOptionUtils.getBasicRequestOptions(f.getIconResourceId()))
                    .into(imageView);
            TextView textView = rootView.findViewById(f.getTextViewId());
            // Also sets the same icon synchronously, apart from the Glide request above.
            imageView.setImageResource(f.getIconResourceId());
            textView.setText(f.getFunctionName());
            // The lambda captures this iteration's entry f and the context c, so each view
            // launches its own target even though all the listeners are created in one loop.
            functionView.setOnClickListener(v -> {
                // The analytics event is logged before the launch, so a click is counted even if
                // starting the activity then fails.
                MobclickAgent.onEvent(c, f.getuMeng());
                Intent mIntent = new Intent();
                // Only entries built with a Bundle add extras; in the current list that is just
                // the entry that opens UniversalWebviewLoaderActivity.
                if (f.getBundle() != null)
                    mIntent.putExtras(f.getBundle());
                mIntent.setClass(c, f.getFunctionRouterActivityClass());
                c.startActivity(mIntent);
            });
        }

    }

    /**
     * Entries are added in id order 0 to 7, so list position and id suffix match; for example,
     * position 5 holds functionView5 and the only non-null Bundle.
     */
    public static List<FunctionViewBean> getFunctionViewBeanList(Context c) {
        List<FunctionViewBean> list = new ArrayList<>();
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView0, R.id.functionIcon0, R.id.functionText0, R.drawable.ic_home_navi_0, "我要轮胎", TirePurchaseActivity.class, null, UmengConstant.Tire_purchase_order.toString()));
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView1, R.id.functionIcon1, R.id.functionText1, R.drawable.ic_home_navi_1, "入库记录", TireStoragesRecordsListActivity.class, null, UmengConstant.E_Storage_Record.toString()));
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView2, R.id.functionIcon2, R.id.functionText2, R.drawable.ic_home_navi_2, "报货记录", TireOrdersRecordsActivity.class, null, UmengConstant.Purchase_record.toString()));
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView3, R.id.functionIcon3, R.id.functionText3, R.drawable.ic_home_navi_3, "退货记录", TireRefundRecordsListActivity.class, null, UmengConstant.Returned_Purchase_Record.toString()));
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView4, R.id.functionIcon4, R.id.functionText4, R.drawable.ic_home_navi_4, "出库记录", TireWarehouseRecordsActivity.class, null, UmengConstant.L_Storage_Record.toString()));
        Bundle mBundle = new Bundle();
        // The extra's key comes from a string resource and its value is the SITE_URL_SERVICE_ORDER
        // address, so the receiving activity must read under that same key.
        mBundle.putString(c.getResources().getString(R.string._intent_key_page_type_url), URLInterface.Companion.getSITE_URL_SERVICE_ORDER());
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView5, R.id.functionIcon5, R.id.functionText5, R.drawable.ic_home_navi_5, "服务订单", UniversalWebviewLoaderActivity.class, mBundle, UmengConstant.Service_Order.toString()));
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView6, R.id.functionIcon6, R.id.functionText6, R.drawable.ic_home_navi_6, "客户管理", CustomerManagerActivity.class, null, UmengConstant.customer_management.toString()));
        list.add(FunctionViewBean.getFunctionViewBean(R.id.functionView7, R.id.functionIcon7, R.id.functionText7, R.drawable.ic_home_navi_7, "轮胎库存", MyInventoryActivity.class, null, UmengConstant.Tire_Inventory.toString()));
        return list;
    }
}
