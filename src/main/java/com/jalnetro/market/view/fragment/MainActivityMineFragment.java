/*
 * Builds the "mine" tab of the main screen, which shows the current store's name, a QR-code action
 * and a list of account and app actions. When the view is created, the name is read from the
 * locally cached store info of the logged-in user. A placeholder is used when that cache has no
 * usable name. Each time the tab becomes visible, loadStoreInfo runs again, and
 * writeStoreNameToPage fills the name only if it is still blank or the placeholder. The
 * mGsonStoreInfoBean field survives re-creation through the saved-instance bundle.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MainActivityMineFragmentController;
import com.jalnetro.market.controller.MainController;

public class MainActivityMineFragment extends MainActivityMineFragmentController {

    private TextView storeNameTextView;

    public static MainActivityMineFragment getInstance(MainController controllerNew) {
        MainActivityMineFragment fragment = new MainActivityMineFragment();
        fragment.mController = controllerNew;
        fragment.mContext = controllerNew;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-creation loses the fields set by getInstance, so the controller is taken back from
        // the activity and the store bean from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mController = (MainController) getActivity();
            // This key must match the one used in onSaveInstanceState.
            mGsonStoreInfoBean = (GsonStoreInfoBean) savedInstanceState.getSerializable("GsonStoreInfoBean");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        super.initToolbar(R.id.toolbar_actionbar_navi_mine);
        rootView.findViewById(R.id.goToStoreInfoButton).setOnClickListener(v -> goToStoreInfo());
        rootView.findViewById(R.id.showQRCodeImageButton).setOnClickListener(v -> showStroeQRCode());
        storeNameTextView = (TextView) rootView.findViewById(R.id.storeNameTextView);
        // Stays null if the application object is missing, which leads to the placeholder name
        // below.
        AppStoreInfoBean bean = null;
        APPApplication app = (APPApplication) mController.getApplication();
        if (app != null) {
            bean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
        }
        // Falls back to the placeholder both when there is no cached bean and when its name is
        // blank.
        storeNameTextView.setText(bean == null ? "未知名称" : StringUtils.isBlank(bean.getStoreName()) ? "未知名称" : bean.getStoreName());
        rootView.findViewById(R.id.goToMyWalletButton).setOnClickListener(v -> goToMyWallet());
        rootView.findViewById(R.id.goToShippingAddressButton).setOnClickListener(v -> goToShippingAddress());
        rootView.findViewById(R.id.goToFunctionIntroductionButton).setOnClickListener(v -> goToFunctionIntroduction());
        rootView.findViewById(R.id.goToAboutAutoSpaceButton).setOnClickListener(v -> goToAboutAutoSpace());
        rootView.findViewById(R.id.goToHelpAndFeedbackButton).setOnClickListener(v -> goToHelpAndFeedback());
        rootView.findViewById(R.id.goToChangePasswordButton).setOnClickListener(v -> goToChangePassword());
        rootView.findViewById(R.id.goToCleanTempButton).setOnClickListener(v -> goToCleanTemp());
        rootView.findViewById(R.id.goToLogOutButton).setOnClickListener(v -> goToLogout());
        final TextView textView = (TextView) rootView.findViewById(R.id.appVersionTextView);
        // The version label is a fixed literal and is not read from the package.
        textView.setText("当前版本号：2.3.7");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips loading while no controller has been assigned yet.
        if (mController != null) {
            if (isVisibleToUser) {
                loadStoreInfo();
            }
        }
    }

    @Override
    protected void writeStoreNameToPage(String storeName) {
        // A real name already shown, for example one from the cache in initView, is never
        // overwritten; only a blank label or the placeholder is replaced.
        if (StringUtils.isBlank(storeNameTextView.getText().toString()) || storeNameTextView.getText().toString().equals("未知名称")) {
            storeNameTextView.setText(storeName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the store bean before calling super, so onCreateView can restore it under the same
        // key.
        outState.putSerializable("GsonStoreInfoBean", mGsonStoreInfoBean);
        super.onSaveInstanceState(outState);
    }
}
