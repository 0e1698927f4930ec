/*
 * Shows the policy list under a monthly and a total count, and opens the policy detail screen when
 * a row is tapped. Rows come from an AppendableTireInsuranceListAdapter built with the main
 * controller and this fragment. setSearchItem and setInsuranceCount override
 * TireInsuranceMainDataFragmentController: the first passes filters to the adapter, and the second
 * writes the counts into two text views. The single adapter may be created in setSearchItem,
 * before the view exists, or in initView, and it is kept across view rebuilds.
 */
package com.jalnetro.market.view.tire.insurance.fragment.main;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.tire.insurance.adapter.AppendableTireInsuranceListAdapter;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceSearchItem;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainController;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceMainDataFragmentController;

/**
 * 数据页面
 */
public class TireInsuranceMainDataFragment extends TireInsuranceMainDataFragmentController {

    TextView month_insurance_count_tv;

    TextView total_insurance_count_tv;

    ListView lv;

    AppendableTireInsuranceListAdapter adapter;

    /**
     * The controller is stored both as the context and as the data source that the adapter is
     * built with.
     */
    public static TireInsuranceMainDataFragment getInstance(TireInsuranceMainController controller){

        TireInsuranceMainDataFragment fragment = new TireInsuranceMainDataFragment();

        fragment.mContext = controller;
        fragment.mController = controller;

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_insurance_main_data;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        month_insurance_count_tv = v.findViewById(R.id.month_insurance_count_tv);

        total_insurance_count_tv = v.findViewById(R.id.total_insurance_count_tv);

        lv = v.findViewById(R.id.lv);

        // The adapter is reused if setSearchItem already built one with a filter, so a filter that
        // arrived before the view existed is kept.
        if(adapter == null){
            adapter = new AppendableTireInsuranceListAdapter(mController, this);
        }

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getContext returns null once the fragment is detached, and the click is dropped
                // then.
                if(getContext() == null){
                    return;
                }

                // Items are cast to TireInsuranceDetailBean. The bean is put in the intent under
                // the class's simple name, so the detail screen must read it with that same key.
                TireInsuranceDetailBean bean = (TireInsuranceDetailBean)parent.getAdapter().getItem(position);

                Intent intent = Routers.resolve(getContext(), RouterUtils.getTireInsuranceDetailRouterPath());

                intent.putExtra(TireInsuranceDetailBean.class.getSimpleName(), bean);

                startActivity(intent);


            }
        });


    }

    @Override
    public void setSearchItem(TireInsuranceSearchItem searchItem) {

        super.setSearchItem(searchItem);

        // This may run before initView, when lv is still null. In that case the adapter is only
        // created here, and initView attaches it later.
        if(adapter == null){
            adapter = new AppendableTireInsuranceListAdapter(mController, this, searchItem);

            if(lv != null){
                lv.setAdapter(adapter);
            }
        } else {
            adapter.setTireInsuranceSearchItem(searchItem);
        }


    }

    /**
     * Each count is wrapped in an orange font tag and rendered with Html.fromHtml; for example,
     * monthCount 3 gives "本月投保 3" with the 3 in orange.
     */
    @Override
    public void setInsuranceCount(int monthCount, int allCount) {

        month_insurance_count_tv.setText(Html.fromHtml("本月投保" + " <font color='#fd8a19'>" + monthCount + "</font>"));

        total_insurance_count_tv.setText(Html.fromHtml("累计投保" + " <font color='#fd8a19'>" + allCount + "</font>"));

    }

    /**
     * The list is the view the base class swaps for the empty state, using the hint and image
     * below.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {

        return lv;
    }

    @Override
    public String getEmptyHintText() {
        return "暂无保单记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_order_empty;
    }
}
