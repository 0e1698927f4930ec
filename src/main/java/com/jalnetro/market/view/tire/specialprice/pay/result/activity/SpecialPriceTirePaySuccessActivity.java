/*
 * Success page for a paid tire order. The result data comes from a serializable intent extra, or
 * from the saved state after recreation, and the activity finishes before inflating a layout when
 * that data is missing. initView builds a payment summary whose wording depends on isFromPay,
 * isDeposit and whether the rebate covered the whole payment. It then inflates one row per tire
 * through a local adapter and adds the rows to a custom layout.
 */
package com.jalnetro.market.view.tire.specialprice.pay.result.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.specialprice.pay.result.bean.GsonSpecialPriceTirePayResultBean;

import java.util.ArrayList;
import java.util.List;

@Router(value = "special_price_tire_pay_success", booleanParams = "isFromPay")
public class SpecialPriceTirePaySuccessActivity extends BaseActivity {

    /**
     * Serves both as the route's boolean parameter name and as the saved-state key.
     */
    public static final String INTENT_KEY_IS_FROM_PAY = "isFromPay";
    GsonSpecialPriceTirePayResultBean.Data mGsonSpecialPriceTirePayResultBean;
    TextView moneyInfoTextView;
    boolean isFromPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so the values from before recreation are
        // kept.
        if (savedInstanceState != null) {
            mGsonSpecialPriceTirePayResultBean = (GsonSpecialPriceTirePayResultBean.Data) savedInstanceState
                    .getSerializable(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName());
            isFromPay = savedInstanceState.getBoolean(INTENT_KEY_IS_FROM_PAY);
        } else {
            mGsonSpecialPriceTirePayResultBean = (GsonSpecialPriceTirePayResultBean.Data) getIntent().
                    getSerializableExtra(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName());
            // Defaults to true, so a caller that omits the flag gets the full payment summary.
            isFromPay = getIntent().getBooleanExtra(INTENT_KEY_IS_FROM_PAY, true);
        }
        // Finishing before setContentView means the layout is never inflated without result data.
        if (mGsonSpecialPriceTirePayResultBean == null) {
            showSimpleToast("获取支付结果失败");
            finish();
        } else {
            setContentView(R.layout.activity_special_price_tire_pay_success);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(GsonSpecialPriceTirePayResultBean.Data.class.getSimpleName(), mGsonSpecialPriceTirePayResultBean);
        // Stored under the same key that onCreate reads back.
        outState.putSerializable(INTENT_KEY_IS_FROM_PAY, isFromPay);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("抢购成功");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    public void goToAllTirePurchaseList(View view) {
        Routers.open(this, RouterUtils.getTireOrderRecordRouterPath());
        finish();
    }

    public void goOnPurchase(View view) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        moneyInfoTextView = (TextView) findViewById(R.id.money_info_tv);
        // Pages opened without a pay flow hide the summary but keep its space, because INVISIBLE
        // still takes up room in the layout.
        if (isFromPay) {
            if (mGsonSpecialPriceTirePayResultBean.isDeposit) {
                moneyInfoTextView.setText("您已支付\u00a5" + StringUtils.getFormattedNumberValue(mGsonSpecialPriceTirePayResultBean.paidAmount, 2, false)
                        + "定金");
            } else {
                // Exact equality means the rebate covered the whole payment: paid 500 with a
                // rebate of 500 shows the full-deduction text plus leftRebate. Otherwise the
                // online part is paidAmount minus usedRebate, for example 500 − 120 = 380.
                if (mGsonSpecialPriceTirePayResultBean.paidAmount == mGsonSpecialPriceTirePayResultBean.usedRebate) {//全额返利款
                    moneyInfoTextView.setText("返利已抵扣您的全部款项\u00a5" + StringUtils.getFormattedNumberValue(mGsonSpecialPriceTirePayResultBean
                            .paidAmount, 2, false) + "，剩余可使用返利\u00a5" +
                            StringUtils.getFormattedNumberValue(mGsonSpecialPriceTirePayResultBean.leftRebate, 2, false));
                } else {
                    moneyInfoTextView.setText("返利抵扣\u00a5" + StringUtils.getFormattedNumberValue(mGsonSpecialPriceTirePayResultBean
                            .usedRebate, 2, false) + "(剩余可用返利\u00a5" +
                            StringUtils.getFormattedNumberValue(mGsonSpecialPriceTirePayResultBean.leftRebate, 2, false)
                            + ")，线上支付\u00a5" + StringUtils.getFormattedNumberValue(mGsonSpecialPriceTirePayResultBean
                            .paidAmount - mGsonSpecialPriceTirePayResultBean.usedRebate, 2, false));
                }
            }
        } else {
            moneyInfoTextView.setVisibility(View.INVISIBLE);
        }

        MyLLAddViewOnLayoutView addViewOnLayoutView = (MyLLAddViewOnLayoutView) findViewById(R.id.tire_ll);
        // Cleared first so that running initView again does not duplicate the rows.
        addViewOnLayoutView.removeAllViews();
        List<View> viewList = new ArrayList<>();
        // The adapter serves only as a row factory; a null tire list gives a count of 0 and no
        // rows.
        SpecialTirePurchaseResultAdapter tireAdapter = new SpecialTirePurchaseResultAdapter(SpecialPriceTirePaySuccessActivity.this,
                mGsonSpecialPriceTirePayResultBean.tire);
        for (int i = 0; i < tireAdapter.getCount(); i++) {
            View view = tireAdapter.getView(i, null, addViewOnLayoutView);
            viewList.add(view);
        }
        addViewOnLayoutView.addViews(viewList);
        viewList.clear();
    }

    /**
     * Builds rows from the TireInfo list without recycling: every call inflates a fresh view, and
     * the ViewHolder lint suppression covers this.
     */
    private class SpecialTirePurchaseResultAdapter extends BaseAdapter {

        private Context context;
        List<GsonSpecialPriceTirePayResultBean.TireInfo> selectedItem;

        public SpecialTirePurchaseResultAdapter(Context context, List<GsonSpecialPriceTirePayResultBean.TireInfo> selectedItem) {
            this.context = context;
            this.selectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            return selectedItem == null ? 0 : selectedItem.size();
        }

        @Override
        public GsonSpecialPriceTirePayResultBean.TireInfo getItem(int position) {
            // initView passes only positions below getCount, so a null list is never indexed here.
            return selectedItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GsonSpecialPriceTirePayResultBean.TireInfo item = getItem(position);
            View view = LayoutInflater.from(context).inflate(R.layout.item_special_price_tire_purchase_result,
                    parent, false);
            TextView tireName = (TextView) view.findViewById(R.id.tire_name_tv);
            tireName.setText(Html.fromHtml(item.name + "\u3000" + "<font color='#fd8a19'>" + item.count +
                    "</font>条"));
            return view;
        }
    }
}
