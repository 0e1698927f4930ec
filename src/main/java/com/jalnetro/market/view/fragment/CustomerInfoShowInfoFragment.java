/*
 * Read-only screen showing a customer's personal and vehicle details. getInstance stores a
 * CustomerInfoController as both the controller and the context. initView looks up every view and
 * then calls refreshData, which blanks all fields, disables the call button and hands off to the
 * parent's refresh. updateView fills the same views from the inherited customer object. Before
 * touching the views, refreshData and updateView both re-resolve mController with the same rule.
 */
package com.jalnetro.market.view.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DialogUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.custom.controller.CustomerInfoController;
import com.jalnetro.market.controller.CustomerInfoShowInfoFragmentController;

public class CustomerInfoShowInfoFragment extends CustomerInfoShowInfoFragmentController {
    private ImageView carBrandLogoImageView;
    private TextView carNumberTextView;
    private TextView nameTextView;
    private TextView carSortFullNameTextView;
    private TextView telephoneTextView;
    private ImageButton callTelephoneImageButton;
    private TextView cartTireTextView;
    private TextView drivingRangeTextView;
    private TextView roadTimeTextView;
    private TextView birthdayTextView;
    private TextView carColorTextView;
    private TextView buyTimeTextView;
    private TextView drivingLicenceTimeTextView;
    private TextView insuranceDateTextView;
    private TextView insuranceCompanyTextView;
    private TextView yearInspectionDateTextView;
    private TextView environmentDateTextView;
    private TextView emailTextView;
    private TextView idCardTextView;
    private TextView addressTextView;
    private TextView companyTextView;

    /**
     * The controller is also stored as mContext, so it must be a Context. refreshData and
     * updateView later cast mContext back to CustomerInfoController.
     */
    public static CustomerInfoShowInfoFragment getInstance(CustomerInfoController controller) {
        CustomerInfoShowInfoFragment mCustomerInfoShowInfoFragment = new CustomerInfoShowInfoFragment();
        mCustomerInfoShowInfoFragment.mController = controller;
        mCustomerInfoShowInfoFragment.mContext = controller;
        return mCustomerInfoShowInfoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_show_info;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        carBrandLogoImageView = (ImageView) rootView.findViewById(R.id.iv_carBrandLogo);
        Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogoImageView);
        carNumberTextView = (TextView) rootView.findViewById(R.id.tv_carNumber);
        nameTextView = (TextView) rootView.findViewById(R.id.tv_name);
        carSortFullNameTextView = (TextView) rootView.findViewById(R.id.tv_carSortFullName);
        telephoneTextView = (TextView) rootView.findViewById(R.id.tv_telephone);
        callTelephoneImageButton = (ImageButton) rootView.findViewById(R.id.ib_callTelephone);
        cartTireTextView = (TextView) rootView.findViewById(R.id.tv_cartTire);
        drivingRangeTextView = (TextView) rootView.findViewById(R.id.tv_drivingRange);
        roadTimeTextView = (TextView) rootView.findViewById(R.id.tv_roadTime);
        birthdayTextView = (TextView) rootView.findViewById(R.id.tv_birthday);
        carColorTextView = (TextView) rootView.findViewById(R.id.tv_carColor);
        buyTimeTextView = (TextView) rootView.findViewById(R.id.tv_buyTime);
        drivingLicenceTimeTextView = (TextView) rootView.findViewById(R.id.tv_drivingLicenceTime);
        insuranceDateTextView = (TextView) rootView.findViewById(R.id.tv_insuranceDate);
        insuranceCompanyTextView = (TextView) rootView.findViewById(R.id.tv_insuranceCompany);
        yearInspectionDateTextView = (TextView) rootView.findViewById(R.id.tv_yearInspectionDate);
        environmentDateTextView = (TextView) rootView.findViewById(R.id.tv_environmentDate);
        emailTextView = (TextView) rootView.findViewById(R.id.tv_email);
        idCardTextView = (TextView) rootView.findViewById(R.id.tv_idCard);
        addressTextView = (TextView) rootView.findViewById(R.id.tv_address);
        companyTextView = (TextView) rootView.findViewById(R.id.tv_company);
        // Must stay after all the findViewById calls, because refreshData writes to every one of
        // these views.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // A cast from mContext happens only when mController is null and mContext is not. In every
        // other case, including an already-set mController, getActivity() replaces it. For
        // example, a fragment built by getInstance and attached takes the else branch and gets its
        // host activity. A host that is not a CustomerInfoController makes the cast throw.
        if (mController == null && mContext != null) {
            mController = (CustomerInfoController) mContext;
        } else {
            mController = (CustomerInfoController) getActivity();
        }
        Glide.with(this).load("").apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogoImageView);
        // Every field is cleared and the call button made unclickable, so values from an earlier
        // customer do not stay on screen.
        carNumberTextView.setText("");
        carNumberTextView.setText("");
        nameTextView.setText("");
        carSortFullNameTextView.setText("");
        telephoneTextView.setText("");
        callTelephoneImageButton.setClickable(false);
        cartTireTextView.setText("");
        drivingRangeTextView.setText("");
        roadTimeTextView.setText("");
        birthdayTextView.setText("");
        carColorTextView.setText("");
        buyTimeTextView.setText("");
        drivingLicenceTimeTextView.setText("");
        insuranceDateTextView.setText("");
        insuranceCompanyTextView.setText("");
        yearInspectionDateTextView.setText("");
        environmentDateTextView.setText("");
        emailTextView.setText("");
        idCardTextView.setText("");
        addressTextView.setText("");
        companyTextView.setText("");
        // The fields are blanked before the parent refresh. If that refresh leads to updateView
        // synchronously, the new values are not overwritten.
        super.refreshData();
    }

    /**
     * Reads the inherited customer, which must be non-null when this runs.
     */
    @Override
    protected void updateView() {
        if (mController == null && mContext != null) {
            mController = (CustomerInfoController) mContext;
        } else {
            mController = (CustomerInfoController) getActivity();
        }
        Glide.with(this).load(customer.carBrandLogo).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogoImageView);
        carNumberTextView.setText(StringUtils.nullStrToEmpty(customer.carNumber));
        // An empty name shows as "-", while the other text fields show an empty string.
        nameTextView.setText(StringUtils.isBlank(customer.name) ? "-" : customer.name);
        // Null parts become empty strings but both separating spaces stay. Parts "A", null and "B"
        // give "A  B", and three nulls give two spaces.
        carSortFullNameTextView.setText((StringUtils.nullStrToEmpty(customer.carSortFullName) + " " + StringUtils.nullStrToEmpty(customer.carEnginesStr)
                + " " + StringUtils.nullStrToEmpty(customer.carTimeStr)));
        telephoneTextView.setText(StringUtils.nullStrToEmpty(customer.telephone));
        // Only a non-blank phone enables the button; otherwise it keeps the unclickable state from
        // refreshData. The listener reads customer.telephone when tapped, not when it was set.
        if (!StringUtils.isBlank(customer.telephone)) {
            callTelephoneImageButton.setClickable(true);
            callTelephoneImageButton.setOnClickListener(v -> {
                DialogUtils.showCallDialog(mController, customer.telephone);
            });
        }
        cartTireTextView.setText(StringUtils.nullStrToEmpty(customer.cartTire));
        // A null or non-positive range, judged by intValue, shows nothing. A positive value gets
        // the kilometre suffix, so an integer 12000 shows as "12000公里".
        drivingRangeTextView.setText((customer.drivingRange == null ? ""
                : (customer.drivingRange.intValue() <= 0 ? "" : (StringUtils.nullStrToEmpty(customer.drivingRange) + "公里"))));
        // The remaining fields are shown as they are, with null turned into an empty string.
        roadTimeTextView.setText(StringUtils.nullStrToEmpty(customer.roadTime));
        birthdayTextView.setText(StringUtils.nullStrToEmpty(customer.birthday));
        carColorTextView.setText(StringUtils.nullStrToEmpty(customer.carColor));
        buyTimeTextView.setText(StringUtils.nullStrToEmpty(customer.buyTime));
        drivingLicenceTimeTextView.setText(StringUtils.nullStrToEmpty(customer.drivingLicenceTime));
        insuranceDateTextView.setText(StringUtils.nullStrToEmpty(customer.insuranceDate));
        insuranceCompanyTextView.setText(StringUtils.nullStrToEmpty(customer.insuranceCompany));
        yearInspectionDateTextView.setText(StringUtils.nullStrToEmpty(customer.yearInspectionDate));
        environmentDateTextView.setText(StringUtils.nullStrToEmpty(customer.environmentDate));
        emailTextView.setText(StringUtils.nullStrToEmpty(customer.email));
        idCardTextView.setText(StringUtils.nullStrToEmpty(customer.idCard));
        addressTextView.setText(StringUtils.nullStrToEmpty(customer.address));
        companyTextView.setText(StringUtils.nullStrToEmpty(customer.company));
    }
}
