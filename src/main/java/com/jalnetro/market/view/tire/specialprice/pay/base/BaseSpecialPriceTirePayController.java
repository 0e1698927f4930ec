/*
 * Base activity for special-price tire payment screens. It carries SN and a payment-belong type
 * across recreation. It turns payment results delivered to mHandler into a LianlianPayResultBean
 * for the subclass's checkResultFromServer. It also keeps a locally stored rebate use amount per
 * SN through the app's greenDAO DAO.
 */
package com.jalnetro.market.view.tire.specialprice.pay.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.greendao.gen.SpecialPriceOrderRebateUseAmountDbBeanDao;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.LianlianPayResultBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceOrderRebateUseAmountDbBean;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class BaseSpecialPriceTirePayController extends BaseContainEmptyViewActivity {

    protected String SN;

    protected String PAYMENT_BELONG_TYPE;

    public static final String INTENT_KEY_PAYMENT_BELONG_TYPE = "paymentBelongType";


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are stored under "sn" and the intent key, so a subclass can restore them
        // from the saved Bundle.
        super.onSaveInstanceState(outState);
        outState.putString("sn", SN);
        outState.putString(INTENT_KEY_PAYMENT_BELONG_TYPE, PAYMENT_BELONG_TYPE);
    }

    /**
     * 连连支付返回结果Handler
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled. A JSON parse failure is logged and the subclass receives
            // null, so checkResultFromServer must accept a null bean.
            if (msg.what == 1) {
                LogUtils.e("" + msg.obj.toString());
                LianlianPayResultBean resultBean = null;
                try {
                    resultBean = new Gson().fromJson(msg.obj.toString(), LianlianPayResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkResultFromServer(resultBean);
            }
        }
    };

    protected abstract void checkResultFromServer(LianlianPayResultBean resultBean);

    protected SpecialPriceOrderRebateUseAmountDbBean getSpecialPriceOrderRebateUseAmountDbBean() {
        // A blank SN or a failed query yields null; when several rows match one SN, the first one
        // returned wins.
        if (StringUtils.isBlank(SN)) return null;
        List<SpecialPriceOrderRebateUseAmountDbBean> list = null;
        try {
            list = ((APPApplication) getApplication()).getSpecialPriceOrderRebateUseAmountDbBeanDao().queryBuilder().where(SpecialPriceOrderRebateUseAmountDbBeanDao.Properties.Sn.eq(SN)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!CollectionUtils.isEmpty(list)) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 保存返现使用额
     */
    protected void saveSpecialPriceOrderRebateUseAmountDbBean(Double amount) {
        SpecialPriceOrderRebateUseAmountDbBean specialPriceOrderRebateUseAmountDbBean = getSpecialPriceOrderRebateUseAmountDbBean();
        // Reusing the stored row keeps its key, so insertOrReplace overwrites it instead of adding
        // a second row for the same SN. A failed write is only logged.
        if (specialPriceOrderRebateUseAmountDbBean == null) {
            specialPriceOrderRebateUseAmountDbBean = new SpecialPriceOrderRebateUseAmountDbBean();
            specialPriceOrderRebateUseAmountDbBean.setSn(SN);
        }

        specialPriceOrderRebateUseAmountDbBean.setAmount(amount);
        try {
            ((APPApplication) getApplication()).getSpecialPriceOrderRebateUseAmountDbBeanDao().insertOrReplace(specialPriceOrderRebateUseAmountDbBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
