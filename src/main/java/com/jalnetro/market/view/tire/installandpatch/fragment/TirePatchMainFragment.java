/*
 * Shows the tire-patch screen, choosing its child page from the store's protocol sign status. The
 * factory wires the controller and starts the status request. The shared status bean decides what
 * checkStatusAndWriteToPage shows: the code-scanning fragment when the store has signed, otherwise
 * the protocol web page, with a denial-reason dialog when the server asks for one. The host calls
 * setVisibleToUser to drive loading and showing. getSignStatusButton is a retry control that stays
 * hidden except after a failed or empty status load.
 */
package com.jalnetro.market.view.tire.installandpatch.fragment;

import android.view.View;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.browser.fragment.UniversalWebViewLoaderFragment;
import com.jalnetro.market.view.tire.installandpatch.bean.TirePatchProtocolStatusEnum;
import com.jalnetro.market.view.tire.installandpatch.controller.TireInstallAndPatchController;
import com.jalnetro.market.view.tire.installandpatch.controller.TirePatchMainFragmentController;

public class TirePatchMainFragment extends TirePatchMainFragmentController {

    private TirePatchScanCodeFragment mTirePatchScanCodeFragment;

    private UniversalWebViewLoaderFragment mUniversalWebViewLoaderFragment;

    /**
     * The same controller serves as both context and controller, and the status load starts here,
     * before any view exists. That is why the view-touching code below checks getSignStatusButton
     * for null.
     */
    public static TirePatchMainFragment getInstance(TireInstallAndPatchController mContext) {
        TirePatchMainFragment fragment = new TirePatchMainFragment();
        fragment.mContext = mContext;
        fragment.mController = mContext;

        fragment.loadSingStatus();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_patch_main;
    }

    private Button getSignStatusButton;

    @Override
    protected void initView(View rootView) {
        // When the system recreates the fragment without getInstance, both fields are null, so
        // they are taken from the hosting activity. This happens before super.initView so that
        // call already sees a controller.
        if (mController == null && getActivity() instanceof TireInstallAndPatchController) {
            mController = (TireInstallAndPatchController) getActivity();
            mContext = mController;
        }
        super.initView(rootView);

        getSignStatusButton = rootView.findViewById(R.id.get_sign_status_btn);

        // The status may have arrived before the view was built; if its data is present, no retry
        // is needed.
        if (mGsonTirePatchProtocolSignStatusBean != null &&
                mGsonTirePatchProtocolSignStatusBean.data != null) {
            getSignStatusButton.setVisibility(View.GONE);
        }

        // The retry asks for the result to be shown once loaded and hides itself.
        // checkStatusAndWriteToPage makes it visible again if the data is still missing.
        getSignStatusButton.setOnClickListener(v -> {
            showResultAfterLoaded = true;
            loadSingStatus();
            getSignStatusButton.setVisibility(View.GONE);
        });
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        // Nothing happens until the view is created. Without a bean yet, a loading toast is shown
        // and the status is fetched; otherwise the cached bean is rendered, passing true so a
        // non-signed state is requested again.
        if (isVisibleToUser && created) {

            if (getSignStatusButton != null) {
                getSignStatusButton.setVisibility(View.GONE);
            }

            if (mGsonTirePatchProtocolSignStatusBean == null) {
                showResultAfterLoaded = true;
                mController.showLoadingToast("正在获取签约状态");
                loadSingStatus();
            } else {
                checkStatusAndWriteToPage(true);
            }
        }

        // On hide, the pending result display is cancelled and the scan child is told to release
        // its camera.
        if (!isVisibleToUser) {

            showResultAfterLoaded = false;

            if (mTirePatchScanCodeFragment != null) {
                mTirePatchScanCodeFragment.setUserVisible(false);
            }
        }
    }

    /**
     * 检查具体的审核结果
     */
    @Override
    public void checkStatusAndWriteToPage(boolean loadFromServerAgain) {
        // A null bean or null data counts as a failed load: the retry button is revealed and an
        // error toast is shown.
        if (mGsonTirePatchProtocolSignStatusBean == null ||
                mGsonTirePatchProtocolSignStatusBean.data == null) {
            if (getSignStatusButton != null) {
                getSignStatusButton.setVisibility(View.VISIBLE);
            }
            mController.showErrorToast("获取签约状态失败，请点击按钮重新获取");
            return;
        }
        if (getSignStatusButton != null) {
            getSignStatusButton.setVisibility(View.GONE);
        }

        // storeSign is mapped to the enum; only the yes value leads to the scan page, and every
        // other value falls to the protocol page.
        TirePatchProtocolStatusEnum tirePatchProtocolStatusEnum =
                TirePatchProtocolStatusEnum.getStatusEnum
                        (mGsonTirePatchProtocolSignStatusBean.data.storeSign);
        if (tirePatchProtocolStatusEnum == TirePatchProtocolStatusEnum.yes) {
            // A new scan fragment replaces the container on each call. The commit is asynchronous,
            // so setUserVisible(true) usually reaches a not-yet-created child; that child stores
            // the flag and starts the camera from setCreated.
            mTirePatchScanCodeFragment = TirePatchScanCodeFragment.getInstance(mController);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.child_fragment_container,
                            mTirePatchScanCodeFragment)
                    .commit();
            mUniversalWebViewLoaderFragment = null;
            mTirePatchScanCodeFragment.setUserVisible(true);
            mController.setShowTirePatchHistoryButton();
        } else {

            // The flag lets a render from setVisibleToUser refresh a non-signed status from the
            // server while still showing the cached one now.
            if (loadFromServerAgain) {
                loadSingStatus();
            }

            // The denial reason is shown only when the server sets needAlert; a null reason
            // becomes an empty string.
            if (mGsonTirePatchProtocolSignStatusBean.data.needAlert) {
                String reason = StringUtils.nullStrToEmpty(mGsonTirePatchProtocolSignStatusBean.
                        data.denyReason);
                showCheckingResult(reason);
            }

            mUniversalWebViewLoaderFragment =
                    UniversalWebViewLoaderFragment.getInstance(mController,
                            URLInterface.Companion.getSITE_URL_TIRE_PATCH_PROTOCOL_PAGE());

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.child_fragment_container,
                            mUniversalWebViewLoaderFragment)
                    .commit();

        }
    }

    /**
     * 显示审核不通过的原因
     */
    private void showCheckingResult(String reason) {
        // The dialog cannot be dismissed by back or by tapping outside. A blank reason is replaced
        // with a fixed placeholder text. Only the positive button calls
        // commitNotShowCheckingFailureDialog; cancel just closes it.
        new IosThemeDialog(getContext())
                .cancelable(false)
                .cancelOutside(false)
                .titleNeedShow(false)
                .contentNeedShow(true)
                .contentString("您的协议签署未通过，原因：" + "\n" + (StringUtils.isBlank(reason) ? "未填写原因" : reason))
                .positiveNeedShow(true)
                .positiveString("我知道了")
                .negativeNeedShow(true)
                .negativeString("取消")
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        commitNotShowCheckingFailureDialog();
                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }
                }).build().show();
    }
}
