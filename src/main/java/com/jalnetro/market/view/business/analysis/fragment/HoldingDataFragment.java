/*
 * Shows holding data in a list with a clickable header row that chooses the sort order, and opens
 * a per-specification dialog on request. initView builds the header and list and wires each header
 * column to setSortView with its own sort index. setSortView passes that index to the list adapter
 * and recolors the headers. showProductCountDialog builds the dialog and its adapter on the first
 * call, then reuses both and changes only the specification.
 */
package com.jalnetro.market.view.business.analysis.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.views.MaxHeightListView;
import com.jalnetro.market.view.business.analysis.BusinessAnalysisActivity;
import com.jalnetro.market.view.business.analysis.adapter.AppendableHoldingDataAdapter;
import com.jalnetro.market.view.business.analysis.adapter.AppendableHoldingDialogAdapter;
import com.jalnetro.market.view.business.analysis.controller.HoldingDataFragmentController;

import java.util.ArrayList;
import java.util.List;

public class HoldingDataFragment extends HoldingDataFragmentController {

    ListView lv;
    AppendableHoldingDataAdapter adapter;
    IosThemeDialog mDialog;
    AppendableHoldingDialogAdapter mAppendableHoldingDialogApadter;
    /**
     * This field is separate from anything in the parent class. It is set in getInstance, and
     * taken from the host activity when the system rebuilds the fragment.
     */
    private BusinessAnalysisActivity mController;

    public static HoldingDataFragment getInstance(BusinessAnalysisActivity activity){
        HoldingDataFragment fragment = new HoldingDataFragment();
        fragment.mController = activity;
        fragment.mContext = activity;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_holding_data;
    }

    @Override
    protected void initView(View view) {
        if (mController == null && getActivity() instanceof BusinessAnalysisActivity) {
            mController = (BusinessAnalysisActivity) getActivity();
            mContext = mController;
        }
        super.initView(view);
        lv = (ListView) view.findViewById(R.id.lv);
        // Inflated with lv as parent but not attached, so the header gets list layout params.
        // addHeaderView runs before setAdapter, which older Android versions require, and the
        // header takes list position 0.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_view_business_analyse_holding_data,lv,false);
        lv.addHeaderView(headerView);

        adapter = new AppendableHoldingDataAdapter(mController,this);
        lv.setAdapter(adapter);

        type_name_tv = (TextView) headerView.findViewById(R.id.type_name_tv);
        count_tv = (TextView) headerView.findViewById(R.id.count_tv);
        percent_tv = (TextView) headerView.findViewById(R.id.percent_tv);
        year_stock_in_count = (TextView) headerView.findViewById(R.id.year_stock_in_count);
        year_stock_percent_count = (TextView) headerView.findViewById(R.id.year_stock_percent_count);

        // Sort indices run 0 to 4 in header order: type, count, percent, year stock-in count, year
        // stock percent. Clicking count_tv, for example, calls adapter.setSort(1).
        type_name_tv.setOnClickListener(v -> setSortView(type_name_tv,0));
        count_tv.setOnClickListener(v -> setSortView(count_tv,1));
        percent_tv.setOnClickListener(v -> setSortView(percent_tv, 2));
        year_stock_in_count.setOnClickListener(v -> setSortView(year_stock_in_count, 3));
        year_stock_percent_count.setOnClickListener(v -> setSortView(year_stock_percent_count, 4));
    }

    private TextView type_name_tv, count_tv, percent_tv, year_stock_in_count, year_stock_percent_count;

    private void setSortView(TextView view, int sort){
        adapter.setSort(sort);
        List<TextView> views = new ArrayList<>();
        views.add(type_name_tv);
        views.add(count_tv);
        views.add(percent_tv);
        views.add(year_stock_in_count);
        views.add(year_stock_percent_count);

        // highlight the selected sort header, reset the others
        for (int i=0;i<views.size();i++){
            // Matches by view id, so the five header views need distinct ids in the layout.
            if ((views.get(i)).getId()==view.getId()){
                views.get(i).setTextColor(getResources().getColor(R.color.pink_ff5252));
            }else{
                views.get(i).setTextColor(Color.WHITE);
            }
        }

        views.clear();
    }

    @Override
    public void showProductCountDialog(String specification){
        // mDialog is only assigned after getDialogView has created the dialog adapter, so whenever
        // mDialog exists the adapter does too and can be pointed at the new specification.
        if (mDialog !=null){
            mAppendableHoldingDialogApadter.setSpecification(specification);
            mDialog.show();
        }else{
            mDialog = new IosThemeDialog(getContext())
                    .titleNeedShow(false)
                    .contentNeedShow(false)
                    .positiveNeedShow(false)
                    .negativeNeedShow(false)
                    .customView(getDialogView(specification));
            // build is called only on this first path; later calls show the same dialog object
            // again.
            mDialog.build().show();
        }
    }

    private View getDialogView(String specication){
        // Inflated with no parent because the view is handed to the dialog as its custom view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_business_analysis_holding_data, null, false);
        MaxHeightListView dialogList = (MaxHeightListView) view.findViewById(R.id.lv);
        // Caps the dialog list at three quarters of the screen height, truncated to int: a height
        // of 1920 gives 1440, and 1001 gives 750.
        dialogList.setMaxHeight((int) (DensityUtils.getScreenHeight(getContext())*0.75));
        // The dialog header is also added before setAdapter.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_view_business_analyse_holding_dialog_data, dialogList, false);
        dialogList.addHeaderView(header);

        mAppendableHoldingDialogApadter = new AppendableHoldingDialogAdapter(mController,specication);
        dialogList.setAdapter(mAppendableHoldingDialogApadter);
        return view;
    }
}
