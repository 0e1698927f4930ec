/*
 * Backs the message detail screen. onCreate reads the message id and type from the launching
 * intent, or from saved state when there are no extras. gotoSwitchModeFromMessageTypeAndThenJump
 * routes by type to the shop order list, the order page in the browser, or the wallet. refreshData
 * fetches the detail by id and hands a valid reply, with title and content made non-null, to the
 * subclass's writeDataToPage.
 */
package com.jalnetro.market.view.store.message.detail.controller;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMessageDetailBean;
import com.jalnetro.market.view.store.message.list.bean.MessageType;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;

import java.util.HashMap;

/**
 * 消息详情页面的控制类
 * 用于分发跳转信息   刷新消息
 */
public abstract class MessageDetailController extends BaseActivity {

    protected long _MESSAGEID;
    protected MessageType _MESSAGETYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接受参数
        Bundle mBundle = getIntent().getExtras();
        // Saved state is used only when the intent carries no extras. With neither, the id stays 0
        // and the type stays null.
        if (mBundle == null && savedInstanceState != null) {
            mBundle = savedInstanceState;
        }
        if (mBundle != null) {
            // A missing id reads as -1, and a missing type is passed to MessageType.valueOf as -1.
            _MESSAGEID = mBundle.getLong(getResources().getString(R.string._intent_key_message_id), -1);
            _MESSAGETYPE = MessageType.valueOf(mBundle.getInt(getResources().getString(R.string._intent_key_message_type), -1));
        }
    }

    /**
     * 跳转到对应的页面
     */
    public void gotoSwitchModeFromMessageTypeAndThenJump(View mView) {

        // Takes a View so it can serve as a click handler. Tires messages do nothing, and types
        // without a case show an unknown-type toast.
        switch (_MESSAGETYPE) {
            case tires:
                break;
            case shop:
                Routers.open(this, RouterUtils.getAutoSpaceShopOrderListRouterPath());
                break;
            case order:
                // 订单消息
                Routers.open(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSITE_URL_SERVICE_ORDER()));
                break;
            case moneyChange:
                // 资金变化
                Routers.open(this, RouterUtils.getWalletRouterPath());
                break;
            default:
                showErrorToast("抱歉,未知的消息类型");
                break;
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The id read in onCreate is the only parameter, so onCreate must have run first.
        paramsMap.put("id", String.valueOf(_MESSAGEID));
        GsonRequest<GsonMessageDetailBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_MESSAGE_DETAIL(), paramsMap, GsonMessageDetailBean.class,
                (GsonMessageDetailBean json) -> {
                    stopSwipeRefreshing();
                    // A reply that fails validation only stops the refresh indicator and leaves
                    // the page unchanged.
                    if (FunctionUtils.isGsonDataVaild(json, this)) {
                        // Null or empty title and content become "", so writeDataToPage always
                        // receives non-null strings.
                        if (StringUtils.isEmpty(json.title)) {
                            json.title = "";
                        }
                        if (StringUtils.isEmpty(json.content)) {
                            json.content = "";
                        }
                        writeDataToPage(json);
                    }
                }, (VolleyError error) -> {
            // Network errors show the error view and also stop the indicator.
            showLoadError();
            stopSwipeRefreshing();
        });

        addRequestToRequestQueue(gsonRequest);
    }

    public abstract void writeDataToPage(GsonMessageDetailBean json);

}
