/*
 * Confirmation screen after a successful special-price purchase, listing each bought tire with its
 * quantity. The launching screen passes a SpecialPriceTirePurchaseResultBean as an intent extra
 * keyed by the bean's simple class name. initView uses the inner adapter only as a row factory,
 * inflating one row per selected item and handing them all to the container at once. The two
 * public methods taking a View act as click handlers: one opens the tire order record list and
 * finishes, the other just finishes so the user returns to shopping.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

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
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Router(value = "special_price_tire_purchase_result")
public class SpecialPriceTirePurchaseResultActivity extends BaseActivity {
    private SpecialPriceTirePurchaseResultBean mSpecialPriceTirePurchaseResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            goToAllTirePurchaseList(null);
        }
        // The key must match the one the launching screen used: the simple class name of the bean.
        mSpecialPriceTirePurchaseResultBean = (SpecialPriceTirePurchaseResultBean) getIntent().getSerializableExtra(SpecialPriceTirePurchaseResultBean.class.getSimpleName());
        setContentView(R.layout.activity_special_price_tire_purchase_result);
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
        MyLLAddViewOnLayoutView llContainer = (MyLLAddViewOnLayoutView) findViewById(R.id.tire_ll);
        // Clearing first keeps rows from doubling if initView runs again.
        llContainer.removeAllViews();
        List<View> views = new ArrayList<>();
        // The adapter is never attached to a list; passing a null convertView makes each getView
        // call inflate a new row.
        SpecialTirePurchaseResultAdapter adapter = new SpecialTirePurchaseResultAdapter(this, mSpecialPriceTirePurchaseResultBean.selectedItem);
        for (int i = 0; i < adapter.getCount(); i++) {
            views.add(adapter.getView(i, null, llContainer));
        }
        llContainer.addViews(views);
        views.clear();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("抢购成功");
        Toolbar mToolbar = getActionBarToolbar();
        //修改导航栏图标
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private class SpecialTirePurchaseResultAdapter extends BaseAdapter {

        List<GsonUniversalSpecialPriceTireItemInfoBean> selectedItem;
        private Context context;

        public SpecialTirePurchaseResultAdapter(Context context, List<GsonUniversalSpecialPriceTireItemInfoBean> selectedItem) {
            this.context = context;
            this.selectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so initView adds nothing.
            return selectedItem == null ? 0 : selectedItem.size();
        }

        @Override
        public GsonUniversalSpecialPriceTireItemInfoBean getItem(int position) {
            return selectedItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * No convertView reuse is attempted; every call inflates a fresh row.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GsonUniversalSpecialPriceTireItemInfoBean tire = getItem(position);
            View item = LayoutInflater.from(context).inflate(R.layout.item_special_price_tire_purchase_result, parent, false);
            TextView tireNameAndNum = (TextView) item.findViewById(R.id.tire_name_tv);
            tireNameAndNum.setText(Html.fromHtml(tire.name + "　<font color='#fd8a19'>" + tire.storeStock.buyNumber + "</font>条"));
            return item;
        }
    }

    /**
     * Serializable so it can travel as an intent extra.
     */
    public static class SpecialPriceTirePurchaseResultBean implements Serializable {
        public List<GsonUniversalSpecialPriceTireItemInfoBean> selectedItem;
    }
}
