/*
 * Shows one customer's vehicle and personal details in a fragment hosted by a
 * CustomerInfoController. getInstance stores the controller as both mController and mContext.
 * initView looks up every view and then calls refreshData, which blanks all the fields before
 * calling the superclass refresh. updateView fills the same views from the inherited customer
 * object: missing values become empty text, a blank name becomes "-", and a non-positive driving
 * range shows nothing. The call button is wired up only when a phone number is present, and a tap
 * opens a call dialog through DialogUtils.
 */
package com.jalnetro.market.view.helper.custom.fragment;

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
import com.jalnetro.market.view.helper.custom.controller.CustomerInfoShowInfoFragmentController;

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
     * The controller fields are set directly, not through fragment arguments, so a fragment that
     * the system re-creates has them unset. refreshData and updateView then recover the controller
     * from the hosting activity. The same object is also stored as the context, and the cast in
     * refreshData relies on that.
     */
    public static CustomerInfoShowInfoFragment getInstance(CustomerInfoController mController) {
        CustomerInfoShowInfoFragment fragment = new CustomerInfoShowInfoFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        carBrandLogoImageView = view.findViewById(R.id.iv_carBrandLogo);
        // Starts the logo view with the request options built from the maintenance_plan_logo
        // drawable, the same options that updateView uses for the real brand logo.
        Glide.with(CustomerInfoShowInfoFragment.this)
                .load("")
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogoImageView);

        carNumberTextView = view.findViewById(R.id.tv_carNumber);
        nameTextView = view.findViewById(R.id.tv_name);
        carSortFullNameTextView = view.findViewById(R.id.tv_carSortFullName);
        telephoneTextView = view.findViewById(R.id.tv_telephone);
        callTelephoneImageButton = view.findViewById(R.id.ib_callTelephone);
        cartTireTextView = view.findViewById(R.id.tv_cartTire);
        drivingRangeTextView = view.findViewById(R.id.tv_drivingRange);
        roadTimeTextView = view.findViewById(R.id.tv_roadTime);
        birthdayTextView = view.findViewById(R.id.tv_birthday);
        carColorTextView = view.findViewById(R.id.tv_carColor);
        buyTimeTextView = view.findViewById(R.id.tv_buyTime);
        drivingLicenceTimeTextView = view.findViewById(R.id.tv_drivingLicenceTime);
        insuranceDateTextView = view.findViewById(R.id.tv_insuranceDate);
        insuranceCompanyTextView = view.findViewById(R.id.tv_insuranceCompany);
        yearInspectionDateTextView = view.findViewById(R.id.tv_yearInspectionDate);
        environmentDateTextView = view.findViewById(R.id.tv_environmentDate);
        emailTextView = view.findViewById(R.id.tv_email);
        idCardTextView = view.findViewById(R.id.tv_idCard);
        addressTextView = view.findViewById(R.id.tv_address);
        companyTextView = view.findViewById(R.id.tv_company);

        // This call must come after every lookup above, because refreshData writes to each of
        // these fields.
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_info_show_info;
    }

    @Override
    protected void refreshData() {

        // mController is re-resolved on every refresh. The stored context is cast only when the
        // controller is unset and a context is held. In every other case, including when
        // mController is already set, it is replaced by the hosting activity, which must be a
        // CustomerInfoController or the cast throws ClassCastException.
        if (mController == null && mContext != null) {
            mController = (CustomerInfoController) mContext;
        } else {
            mController = (CustomerInfoController) getActivity();
        }

        Glide.with(this)
                .load("")
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogoImageView);

        carNumberTextView.setText("");
        carNumberTextView.setText("");
        nameTextView.setText("");
        carSortFullNameTextView.setText("");
        telephoneTextView.setText("");
        // Only the clickable flag is cleared here; a listener installed by an earlier updateView
        // stays attached.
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

        // The views are blanked first, so values from a previous customer are gone before the
        // superclass refresh runs.
        super.refreshData();
    }

    /**
     * Copies each field of the inherited customer into its view. Most strings pass through
     * nullStrToEmpty, while the name is checked with isBlank, so any name it reports as blank
     * shows "-".
     */
    @Override
    protected void updateView() {

        // Same controller resolution as refreshData; the call dialog below is shown on the result.
        if (mController == null && mContext != null) {
            mController = (CustomerInfoController) mContext;
        } else {
            mController = (CustomerInfoController) getActivity();
        }

        Glide.with(this)
                .load(customer.carBrandLogo)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.maintenance_plan_logo)).into(carBrandLogoImageView);
        carNumberTextView.setText((StringUtils.nullStrToEmpty(customer.carNumber)));
        nameTextView.setText(StringUtils.isBlank(customer.name) ? "-" : customer.name);
        // Each of the three parts passes through nullStrToEmpty before being joined with single
        // spaces, so both separators are present even when a part is missing.
        carSortFullNameTextView.setText(StringUtils.nullStrToEmpty(customer.carSortFullName)
                + " " + StringUtils.nullStrToEmpty(customer.carEnginesStr) + " " + StringUtils.nullStrToEmpty(customer.carTimeStr));
        telephoneTextView.setText(StringUtils.nullStrToEmpty(customer.telephone));
        // The listener reads customer.telephone when tapped, not when attached, so it uses
        // whatever number the customer holds at that moment. When the number is blank, the button
        // is left in the state that refreshData or an earlier call set.
        if (!StringUtils.isBlank(customer.telephone)) {
            callTelephoneImageButton.setClickable(true);
            callTelephoneImageButton.setOnClickListener(view -> {

                DialogUtils.showCallDialog(mController, customer.telephone);
            });
        }
        cartTireTextView.setText(StringUtils.nullStrToEmpty(customer.cartTire));
        // Shows nothing for null or for a value whose intValue() is zero or negative; otherwise it
        // shows the value's text followed by the unit suffix. For example, 15000 gives "15000"
        // plus the suffix, and 0 gives "".
        drivingRangeTextView.setText(customer.drivingRange == null ? ""
                : (customer.drivingRange.intValue() <= 0 ? "" : StringUtils.nullStrToEmpty(customer.drivingRange) + "公里"));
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
