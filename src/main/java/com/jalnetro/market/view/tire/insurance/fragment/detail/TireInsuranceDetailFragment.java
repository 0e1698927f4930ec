/*
 * Fills the underwriting page with the fields of one TireInsuranceDetailBean read from a
 * TireInsuranceDetailController. The controller comes from getInstance or, when the fragment is
 * rebuilt without it, from the host activity, and it also serves as mContext. initView resolves
 * the controller, looks up every view and then calls writeData. writeData is called only from
 * initView, so the page shows the bean as it was when the view was built.
 */
package com.jalnetro.market.view.tire.insurance.fragment.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.insurance.bean.CheckStatusEnum;
import com.jalnetro.market.view.tire.insurance.bean.TireInsuranceDetailBean;
import com.jalnetro.market.view.tire.insurance.controller.TireInsuranceDetailController;

/**
 * 承保信息
 */
public class TireInsuranceDetailFragment extends BaseFragment {

    TextView status_tv;
    
    TextView tire_insurance_sn_tv;
    
    TextView insurance_company_tv;

    TextView picc_insurance_sn_tv;
    TextView car_number_tv;
    
    /**
     * This is an ImageView; writeData loads the car photo into it through Glide.
     */
    ImageView car_photo_tv;
    
    TextView tire_sn_tv;
    TextView tire_name_tv;
    TextView phone_tv;
    TextView name_tv;
    
    TextView amount_tv;


    private TireInsuranceDetailController mTireInsuranceDetailController;

    /**
     * The controller is both the data source and mContext. Fields set here are not restored when
     * the system recreates the fragment, so initView takes them from the host activity.
     */
    public static TireInsuranceDetailFragment getInstance(TireInsuranceDetailController controller){

        TireInsuranceDetailFragment fragment = new TireInsuranceDetailFragment();

        fragment.mTireInsuranceDetailController = controller;
        fragment.mContext = controller;

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_insurance_detail;
    }

    @Override
    protected void initView(View v) {
        // Resolving the controller must happen before super.initView so that mContext is in place
        // for the base class. If the host activity is not a controller, the field stays null and
        // writeData leaves the page unfilled.
        if (mTireInsuranceDetailController == null && getActivity() instanceof TireInsuranceDetailController) {
            mTireInsuranceDetailController = (TireInsuranceDetailController) getActivity();
            mContext = mTireInsuranceDetailController;
        }

        super.initView(v);

        status_tv = v.findViewById(R.id.status_tv);

        tire_insurance_sn_tv = v.findViewById(R.id.tire_insurance_sn_tv);

        insurance_company_tv = v.findViewById(R.id.insurance_company_tv);

        picc_insurance_sn_tv = v.findViewById(R.id.picc_insurance_sn_tv);
        car_number_tv = v.findViewById(R.id.car_number_tv);

        car_photo_tv = v.findViewById(R.id.car_photo_tv);

        tire_sn_tv = v.findViewById(R.id.tire_sn_tv);
        
        tire_name_tv = v.findViewById(R.id.tire_name_tv);
        phone_tv = v.findViewById(R.id.phone_tv);
        name_tv = v.findViewById(R.id.name_tv);
        
        amount_tv = v.findViewById(R.id.amount_tv);

        // writeData writes into every view found above, so this call must stay after the lookups.
        writeData();
        
        
    }

    /**
     * If the controller, mContext or the bean is null, the views are left as the layout defines
     * them. Otherwise each bean field is copied into its view, one field per view.
     */
    void writeData(){

        if(mTireInsuranceDetailController == null || mContext == null){

        } else {

            TireInsuranceDetailBean detailBean = mTireInsuranceDetailController.getTireInsuranceDetailBean();

            if(detailBean == null){

            } else {

                // The check status code is mapped to a display name by CheckStatusEnum rather than
                // being shown as a raw value.
                status_tv.setText(CheckStatusEnum.getStatusName(detailBean.getCheckStatus()));

                // The identifying fields use nullStrToLine, while the tire name, phone and contact
                // below use nullStrToEmpty, so a missing value is handled by a different helper in
                // each group.
                tire_insurance_sn_tv.setText(StringUtils.nullStrToLine(detailBean.getSn()));

                insurance_company_tv.setText(StringUtils.nullStrToLine(detailBean.getPiccName()));

                picc_insurance_sn_tv.setText(StringUtils.nullStrToLine(detailBean.getPiccSn()));

                car_number_tv.setText(StringUtils.nullStrToLine(detailBean.getLicense()));

                // Glide.with(this) ties the request to this fragment's lifecycle. The photo string
                // is null-checked, passed through middleImageUrl, and loaded with the options
                // GlideOptionUtils builds around ic_goods_default_logo.
                Glide.with(this).load(StringUtils.middleImageUrl(StringUtils.nullStrToLine(detailBean.getCarPhoto())))
                        .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_goods_default_logo))
                        .into(car_photo_tv);

                tire_sn_tv.setText(StringUtils.nullStrToLine(detailBean.getBarCode()));

                tire_name_tv.setText(StringUtils.nullStrToEmpty(detailBean.getFullName()));

                phone_tv.setText(StringUtils.nullStrToEmpty(detailBean.getMobile()));

                name_tv.setText(StringUtils.nullStrToEmpty(detailBean.getContacts()));

                amount_tv.setText(StringUtils.getFormattedNumberValue(detailBean.getPrice(), 2, false));

            }

        }

    }


}
