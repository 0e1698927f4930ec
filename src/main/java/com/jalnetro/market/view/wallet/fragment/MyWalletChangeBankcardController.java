/*
 * Binds a bank card from two text inputs. The click handler rejects blank input, then the task
 * posts cardholder and cardNumber, and a validated reply ends the activity with RESULT_OK. The
 * clicked view stays disabled while the request is pending and is re-enabled after an invalid
 * reply or a network error, so the user can retry.
 */
package com.jalnetro.market.view.wallet.fragment;

import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.util.HashMap;
import java.util.Map;

public class MyWalletChangeBankcardController extends BaseActivity {

    protected EditText ownerNameInputEditText;
    protected EditText bankcardInputEditText;
    protected boolean _isEditMode = false;

    public void startBindBankcardTask(View view) {
        String ownerName = ownerNameInputEditText.getText().toString();
        String bankcardNumber = bankcardInputEditText.getText().toString();
        if (StringUtils.isBlank(ownerName)
                || StringUtils.isBlank(bankcardNumber)) {
            showErrorToast("请输入正确的信息");
            return;
        }

        //绑定银行卡信息
        BindBankCardInfoTask(ownerName,bankcardNumber,view);
        // Disabling the view after queuing is still in time: Volley delivers replies on the main
        // thread, and only after this click handler returns, so the callbacks that re-enable it
        // always run later.
        view.setClickable(false);
    }

    public void BindBankCardInfoTask(String ownerName, String bankcardNumber, View view) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("cardholder", ownerName);
        requestParam.put("cardNumber", bankcardNumber);
        startSwipeRefreshing();

        GsonRequest bindCardInfoRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MY_WALLET_ADD_BANK_CARD(),
                requestParam, BaseGsonFormat.class,
                (BaseGsonFormat responseString) -> {
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(responseString, MyWalletChangeBankcardController.this)) {
                        showSimpleToast("绑定成功");
                        // RESULT_OK tells the launching screen that a card is now bound before
                        // finish closes this one.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        view.setClickable(true);
                    }
                }, (VolleyError error) -> {
            stopSwipeRefreshing();
            view.setClickable(true);
            showErrorToast("绑定失败，请重试");
        });
        addRequestToRequestQueue(bindCardInfoRequest);
    }

}
