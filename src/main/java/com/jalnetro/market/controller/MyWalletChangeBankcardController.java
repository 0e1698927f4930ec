/*
 * Binds a bank card: startBindBankcardTask checks that the cardholder name and card number are
 * both non-blank, disables the pressed view and passes the values to BindBankCardInfoTask, which
 * posts them and on success closes with RESULT_OK. Both failure paths re-enable the view so the
 * user can retry.
 */
package com.jalnetro.market.controller;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;

import java.util.HashMap;

/**
 * <br>类描述:修改绑定的银行卡
 */
public class MyWalletChangeBankcardController extends BaseActivity {

    protected EditText bankcardInputEditText;
    protected EditText ownerNameInputEditText;
    protected boolean _isEditMode = false;

    /**
     * 开始绑定银行卡信息
     *
     * @param view
     */
    public void startBindBankcardTask(View view) {
        // Values are sent as typed; this class does not trim them.
        String cardOwnerName = ownerNameInputEditText.getText().toString();
        String bankCardNumber = bankcardInputEditText.getText().toString();
        if (StringUtils.isBlank(cardOwnerName) || StringUtils.isBlank(bankCardNumber)) {
            showErrorToast("请输入正确的信息");
        } else {
            BindBankCardInfoTask(cardOwnerName, bankCardNumber,view);
            // Disabling the view blocks duplicate submissions while the request is pending; the
            // callbacks re-enable it on failure.
            view.setClickable(false);
        }
    }

    /**
     * 绑定银行卡
     *
     * @param cardOwnerName
     * @param bankCardNumber
     */
    public void BindBankCardInfoTask(String cardOwnerName, String bankCardNumber,final View view) {

        // The server reads the values under the keys cardholder and cardNumber.
        HashMap<String, String> params = new HashMap<>();
        params.put("cardholder", cardOwnerName);
        params.put("cardNumber", bankCardNumber);

        startSwipeRefreshing();
        GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<BaseGsonFormat>(URLInterface.Companion.getNATICE_API_MY_WALLET_ADD_BANK_CARD(),
                params,
                BaseGsonFormat.class,
                response -> {
                    stopSwipeRefreshing();
                    // A response that fails the validity check only re-enables the view; the
                    // activity stays open with its inputs intact.
                    if (!FunctionUtils.isGsonDataVaild(response, MyWalletChangeBankcardController.this)) {
                        view.setClickable(true);
                        return;
                    } else {
                        showSimpleToast("绑定成功");
                        // RESULT_OK tells the activity that opened this screen that the card was
                        // bound.
                        setResult(RESULT_OK);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors stop the spinner, re-enable the view and show a retry
                        // toast, like the invalid-response branch plus a message.
                        stopSwipeRefreshing();
                        view.setClickable(true);
                        showErrorToast("绑定失败，请重试");
                    }
                });

        addRequestToRequesrtQueue(gsonRequest);
    }
}
