/*
 * Builds the "mine" navigation tab for the logged-in store: name, signature and thumbnail, level,
 * customer manager contact, daily sign-in, and entries that call navigation methods inherited from
 * MainActivityMineFragmentController. The header is first filled from store info cached in
 * APPApplication, and store info is loaded again on every resume and whenever the tab becomes
 * visible. Results come back through the overridden setStoreInfo, writeStoreInfoToView and
 * writeSignInInfoToPage. changeStoreServiceUploadBean, shared with the controller, drives the
 * level, manager and sign-in views, and mGsonStoreInfoBean is kept across recreation through the
 * saved state.
 */
package com.jalnetro.market.view.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ViewUtil;
import com.jalnetro.market.view.main.bean.GsonStoreSignInPointBean;
import com.jalnetro.market.view.main.controller.MainActivityMineFragmentController;
import com.jalnetro.market.view.main.controller.MainController;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityMineFragment extends MainActivityMineFragmentController {

    private TextView storeNameTextView;
    private TextView storeSnTextView;
    private ImageView thumbImageView;

    private TextView customerNameTv;
    private Button telePhoneBtn;

    private RelativeLayout customerManagerLayout;

    private TextView levelNameTv;
    private LinearLayout levelLayout;

    private Button signInButton;
    private Button goToMyStoreFundButton;

    public MainActivityMineFragment() {
    }

    /**
     * Same wiring as the find tab: the controller serves as mController and mContext, and neither
     * survives system recreation, which onCreateView handles.
     */
    public static MainActivityMineFragment getInstance(MainController mController) {
        MainActivityMineFragment mainActivityMineFragment = new MainActivityMineFragment();
        mainActivityMineFragment.mController = mController;
        mainActivityMineFragment.mContext = mController;
        return mainActivityMineFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After recreation the controller comes from the host activity, and the store info bean is
        // read back under the same key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mController = (MainController) getActivity();
            mGsonStoreInfoBean = (GsonStoreInfoBean) savedInstanceState.getSerializable("GsonStoreInfoBean");
        }
        // Reports to the fragment manager that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initToolbar(int toolbarViewId) {
        super.initToolbar(toolbarViewId);
        // The menu is inflated only when the toolbar exists and has no items yet, so calling
        // initToolbar again for a rebuilt view does not add a second share item.
        if (getToolbar() != null && (
                getToolbar().getMenu() == null
                        || getToolbar().getMenu().size() == 0
        )) {
            getToolbar().inflateMenu(R.menu.menu_main_mine_share_store);
            getToolbar().setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.goToShareStore) {
                    showStoreShareDialog();
                }
                // Returning true marks every clicked item as handled, whatever its id.
                return true;
            });
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolbar(R.id.toolbar_actionbar_navi_mine);
        view.findViewById(R.id.showQRCodeView).setOnClickListener(
                r -> showStroeQRCode());
        storeNameTextView = (TextView) view.findViewById(R.id.storeNameTextView);
        storeSnTextView = (TextView) view.findViewById(R.id.storeSnTextView);
        thumbImageView = (ImageView) view.findViewById(R.id.thumbImageView);
        customerNameTv = (TextView) view.findViewById(R.id.customerNameTv);
        levelNameTv = (TextView) view.findViewById(R.id.levelNameTv);
        customerManagerLayout = (RelativeLayout) view.findViewById(R.id.customerManagerLayout);
        goToMyStoreFundButton = (Button) view.findViewById(R.id.goToMyStoreFundButton);
        telePhoneBtn = (Button) view.findViewById(R.id.telePhoneBtn);
        levelLayout = (LinearLayout) view.findViewById(R.id.levelLayout);
        // Fills the header from the cached store info right away, before the controller delivers
        // fresh data.
        initStoreNameAndSign();

        // Tapping the signature opens the store info route with true as its argument; taps after
        // the fragment is detached are ignored because getContext() is then null.
        storeSnTextView.setOnClickListener(v -> {
            if (getContext() == null) {
                return;
            }
            Routers.open(getContext(), RouterUtils.getStoreInfoRouterPath(true));
        });

        view.findViewById(R.id.relativeLayout).setOnClickListener(
                r -> goToMyStoreHonorDetail());
        customerManagerLayout.setOnClickListener(
                r -> goToMyCustomerManager());
        // The phone number is read at tap time from whatever changeStoreServiceUploadBean holds
        // then; the button is only made visible when setStoreInfo finds a customer name.
        view.findViewById(R.id.telePhoneBtn).setOnClickListener(
                r -> ViewUtil.callPhone(mController,changeStoreServiceUploadBean.customerPhone));

        goToMyStoreFundButton.setOnClickListener(
                r -> goToMyStoreFund());

        view.findViewById(R.id.goToMyWalletButton).setOnClickListener(
                r -> goToMyWallet());
        view.findViewById(R.id.goToFunctionMyAgreementButton).setOnClickListener(r -> goToStoreAgreementList());
        view.findViewById(R.id.goToMyStoreInfoButton).setOnClickListener(
                r -> goMyStoreInfoButton());
        view.findViewById(R.id.goToShippingAddressButton).setOnClickListener(
                r -> goToShippingAddress());
        view.findViewById(R.id.goToFunctionInvoiceButton).setOnClickListener(
                r -> goToOpenInvoice());

        view.findViewById(R.id.goToHelpAndFeedbackButton).setOnClickListener(
                r -> goToHelpAndFeedback());
        view.findViewById(R.id.goToChangePasswordButton).setOnClickListener(
                r -> goToChangePassword());
        view.findViewById(R.id.goToCleanTempButton).setOnClickListener(
                r -> goToCleanTemp());
        view.findViewById(R.id.goToLogOutButton).setOnClickListener(
                r -> goToLogout());
        ((TextView) view.findViewById(R.id.appVersionTextView)).setText("当前版本号：2.5.2");

        signInButton = (Button) view.findViewById(R.id.sign_in_btn);
    }

    /**
     * Shows the share sheet at the bottom with only the custom view. Each platform button passes
     * its own code to doShare and then dismisses, and the cancel button only dismisses.
     */
    private void showStoreShareDialog() {
        View v = LayoutInflater.from(mController).inflate(R.layout.dialog_main_mine_store_share, null, false);
        AlertDialog dialog = new IosThemeDialog(getContext()).titleNeedShow(false).contentNeedShow(false)
                .positiveNeedShow(false).negativeNeedShow(false)
                .customView(v).leftAndRightPadding(0).showAtBottom().build();
        v.findViewById(R.id.shareWechatMemoryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(4);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.shareWechatFriendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(3);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.shareQQButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(1);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.shareQzoneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(2);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.shareWeiboButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare(5);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is loaded before a controller is set; after that, store info is loaded again
        // each time the tab becomes visible.
        if (mController == null) {
            return;
        }
        if (isVisibleToUser) {
            loadStoreInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen repeats both loading steps.
        loadStoreInfo();
        requestStoreInfo();
    }

    @Override
    protected void setStoreInfo() {
        // With service data, the fund and customer manager entries are shown; without it, they and
        // the level row are hidden.
        if (changeStoreServiceUploadBean != null) {
            goToMyStoreFundButton.setVisibility(View.VISIBLE);
            customerManagerLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(changeStoreServiceUploadBean.level))
            {
                levelLayout.setVisibility(View.GONE);
            }
            else {
                levelLayout.setVisibility(View.VISIBLE);
                // Level and level name are joined with no separator, so level "2" and levelName
                // "X" show "2X".
                levelNameTv.setText(changeStoreServiceUploadBean.level + changeStoreServiceUploadBean.levelName);
            }

            // The label text is the same in both branches; only the call button depends on whether
            // a customer name exists.
            if(TextUtils.isEmpty(changeStoreServiceUploadBean.customerName)) {
                telePhoneBtn.setVisibility(View.GONE);
                customerNameTv.setText("我的客户经理");
            } else{
                telePhoneBtn.setVisibility(View.VISIBLE);
                customerNameTv.setText("我的客户经理");
            }
        } else {
            goToMyStoreFundButton.setVisibility(View.GONE);
            customerManagerLayout.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
        }
        // Sign-in state is written only when service data exists; otherwise the sign-in button
        // stays as it was.
        if (changeStoreServiceUploadBean != null) {
            writeSignInInfoToPage(changeStoreServiceUploadBean.signStatus);
        }
    }

    private void initStoreNameAndSign() {
        APPApplication app = (APPApplication) mController.getApplication();
        if (app != null) {
            GsonStoreInfoBean bean = null;
            // The cached entry is looked up by the logged-in user's store id; a missing entry
            // leaves bean null, and writeStoreInfoToView then shows placeholder texts.
            AppStoreInfoBean appStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            if (appStoreInfoBean != null) {
                bean = new GsonStoreInfoBean();
                bean.storeName = appStoreInfoBean.getStoreName();
                bean.storePic = appStoreInfoBean.getStoreThumb();
                bean.storeSignStr = appStoreInfoBean.getStoreSign();
                LogUtils.e(""+appStoreInfoBean.getStoreSign());
            }
            writeStoreInfoToView(bean);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onCreateView reads back after recreation.
        outState.putSerializable("GsonStoreInfoBean", mGsonStoreInfoBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void writeStoreInfoToView(GsonStoreInfoBean bean) {
        // With no bean, the header shows the placeholder name and signature texts, and the
        // thumbnail request still uses the circle-cropped ic_main_mine_thumb options.
        if (bean == null) {
            storeNameTextView.setText("未知名称");
            storeSnTextView.setText("请添加门店签名");
            Glide.with(this)
                    .load("")
                    .apply(
                            GlideOptionUtils.getBasicRequestOptions(
                                    R.drawable.ic_main_mine_thumb, new CircleCrop()))
                    .into(thumbImageView);
            return;
        }
        // The name is written only while the view is blank or shows the placeholder, so the first
        // real name stays: after the cached name "A" is shown, a later bean named "B" leaves "A"
        // in place.
        if (StringUtils.isBlank(storeNameTextView.getText().toString()) || storeNameTextView.getText().toString().equals("未知名称")) {
            storeNameTextView.setText(StringUtils.isBlank(bean.storeName) ? "未知名称" : bean.storeName);
        }
        LogUtils.e(StringUtils.nullStrToEmpty(bean.storeSignStr));
        if (StringUtils.isBlank(bean.storeSignStr)) {
            storeSnTextView.setText("请添加门店签名");
        } else {
            // The signature goes through URLDecoder.decode, so '+' becomes a space and %XX escapes
            // become characters.
            storeSnTextView.setText(URLDecoder.decode(StringUtils.nullStrToEmpty(bean.storeSignStr)));
        }
        Glide.with(this)
                .load(bean.storePic)
                .apply(
                        GlideOptionUtils.getBasicRequestOptions(
                                R.drawable.ic_main_mine_thumb, new CircleCrop()))
                .into(thumbImageView);
    }

    @Override
    protected void writeSignInInfoToPage(boolean signStatus) {
        signInButton.setVisibility(View.VISIBLE);
        if (signStatus) {
            // The signed state is also written into the shared bean, so a later setStoreInfo call
            // with that bean keeps showing it as signed.
            if(changeStoreServiceUploadBean!= null){
                changeStoreServiceUploadBean.signStatus = true;
            }
            signInButton.setText("已签到");
            // An empty listener replaces the doSignIn listener, so tapping the button after
            // signing in does nothing.
            signInButton.setOnClickListener(v -> {

            });
            signInButton.setBackgroundResource(R.drawable.fragment_main_mine_sign_in_button_background_nor);
        } else {
            signInButton.setText("签到");
            signInButton.setBackgroundResource(R.drawable.fragment_main_mine_sign_in_button_background_sel);
            signInButton.setOnClickListener(v -> doSignIn());
        }
    }

    @Override
    protected void showSignInSuccessDialog(GsonStoreSignInPointBean bean) {
        if(getContext() == null){
            return;
        }
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_fragment_main_mine_sign_in_success, null, false);
        TextView daysInfoTextView = (TextView) view.findViewById(R.id.days_info_tv);
        TextView pointTextView = (TextView) view.findViewById(R.id.point_tv);
        // Only the day count is coloured inside the sentence, through Html.fromHtml; bean.data
        // must be non-null here.
        daysInfoTextView.setText(Html.fromHtml("您已连续签到<font color='#fd8a19'>"+bean.data.days+"</font>天"));
        pointTextView.setText(String.valueOf(bean.data.point));
        // The padding passed is 12.5% of the screen width, truncated by the cast: for example, 135
        // px on a 1080 px wide screen.
        AlertDialog dialog = new IosThemeDialog(getContext())
                .titleNeedShow(false).contentNeedShow(false).negativeNeedShow(false)
                .positiveString("")
                .leftAndRightPadding((int) (DensityUtils.getScreenWidth(getContext())*0.125))
                .customView(view).build();
        dialog.show();
        // The dialog closes itself after 3000 ms. The Timer fires on a background thread, so the
        // dismissal is posted to the UI thread through the controller and skipped if the dialog is
        // no longer showing.
        TimerTask dialogTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(mController == null){
                    return;
                }
                mController.runOnUiThread(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
            }
        };
        new Timer().schedule(dialogTimerTask,3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mine;
    }
}
