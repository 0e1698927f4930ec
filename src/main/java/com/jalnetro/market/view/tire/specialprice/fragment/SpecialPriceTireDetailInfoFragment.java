/*
 * Shows the detail tab of a special-price tire: a list of purchase records whose header holds a
 * load index label, a speed rating label and an adapted-car button. The host controller creates
 * the fragment through getInstance. initView wires the views and tells the controller they are
 * ready. writeDataToPage then fills the header from the controller's current item bean. Pulling
 * past the top of the list sends the controller back to its first page.
 */
package com.jalnetro.market.view.tire.specialprice.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.specialprice.adapter.AppendableSpecialPriceTirePurchaseRecordListAdapter;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailController;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireDetailInfoFragmentController;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class SpecialPriceTireDetailInfoFragment extends SpecialPriceTireDetailInfoFragmentController {

    private View adaptionCarButton;

    private View headerView;

    private TextView tireLayerTextView;
    private TextView tireSpeedTextView;

    /**
     * No arguments are stored, so the controller reference exists only on this instance; mContext
     * is set to the same controller, which also serves as the Context for inflation and routing.
     */
    public static SpecialPriceTireDetailInfoFragment getInstance(SpecialPriceTireDetailController mController) {
        SpecialPriceTireDetailInfoFragment fragment = new SpecialPriceTireDetailInfoFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    private ListView recordListView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Without a controller the method stops after the base setup, so isViewInited stays false
        // and writeDataToPage ignores every later call.
        if (mController == null) return;
        recordListView = (ListView) view.findViewById(R.id.purchase_record_lv);
        headerView = LayoutInflater.from(mController).inflate(R.layout.headerview_special_price_tire_detail_info, recordListView, false);
        adaptionCarButton = headerView.findViewById(R.id.adaptionCarButton);
        tireLayerTextView = (TextView) headerView.findViewById(R.id.tire_layer_tv);
        tireSpeedTextView = (TextView) headerView.findViewById(R.id.tire_speed_tv);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions, so it scrolls as position 0 of the record list.
        recordListView.addHeaderView(headerView);
        mSpecialPriceTirePurchaseRecordListAdapter = new AppendableSpecialPriceTirePurchaseRecordListAdapter(mController);
        recordListView.setAdapter(mSpecialPriceTirePurchaseRecordListAdapter);
        OverScrollLayout overScrollLayout = (OverScrollLayout) view.findViewById(R.id.overscroll);
        // The second argument is 15% of DensityUtils.getYPixels cast to int; a value of 1920 gives
        // 288. Pulling at the top asks the controller for page 0.
        overScrollLayout.setOnViewPollListener(new OnViewPollListener() {
            @Override
            public void moveTop() {
                if (mController == null) return;
                mController.moveToPage(0);
            }

            @Override
            public void moveBottom() {

            }
        }, (int) (DensityUtils.getYPixels(mController) *0.15));
        // The flag is raised before the controller is notified, so a writeDataToPage triggered by
        // onFragmentDrawOver passes its guard.
        isViewInited = true;
        mController.onFragmentDrawOver();
    }

    @Override
    public void writeDataToPage() {
        if (mController == null || !isViewInited) return;
        final GsonUniversalSpecialPriceTireItemInfoBean gsonUniversalSpecialPriceTireItemInfoBean = mController.getGsonUniversalSpecialPriceTireItemInfoBean();
        // Records are reloaded only when the adapter reports an error code above 0 or holds no
        // rows, so repeated writes don't refetch a list that is already loaded.
        if (mSpecialPriceTirePurchaseRecordListAdapter != null && (mSpecialPriceTirePurchaseRecordListAdapter.getErrorCode() > 0 || mSpecialPriceTirePurchaseRecordListAdapter.getCount() == 0)) {
            mSpecialPriceTirePurchaseRecordListAdapter.refreshData();
        }
        // The bean is captured when the listener is set, and each call replaces the previous
        // listener, so the button routes with the width, aspect ratio and rim from the latest
        // write.
        adaptionCarButton.setOnClickListener(v -> {
            if (mController == null || gsonUniversalSpecialPriceTireItemInfoBean == null) {
                return;
            }
            final String tireWidth = gsonUniversalSpecialPriceTireItemInfoBean.tireWidth;
            final String tireAspectratio = gsonUniversalSpecialPriceTireItemInfoBean.tireAspectratio;
            final String tireRim = gsonUniversalSpecialPriceTireItemInfoBean.tireRim;
            Routers.open(mController, RouterUtils.getTireAdaptionCarModelInfoRouterPath(tireWidth, tireAspectratio, tireRim));
        });
        tireLayerTextView.setText("载重指数：" + StringUtils.nullStrToEmpty(gsonUniversalSpecialPriceTireItemInfoBean.layer));
        tireSpeedTextView.setText("速度级别：" + StringUtils.nullStrToEmpty(gsonUniversalSpecialPriceTireItemInfoBean.speed));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set only at the end of a complete initView.
     */
    private boolean isViewInited;

    @Override
    public void moveToTop() {
        if (recordListView == null) return;
        // Position 0 is the header view, so this brings the top of the page back into view.
        recordListView.setSelection(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_price_tire_detail_info;
    }

}
