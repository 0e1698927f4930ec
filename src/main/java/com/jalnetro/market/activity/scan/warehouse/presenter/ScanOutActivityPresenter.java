/*
 * Drives outbound barcode scanning. A scanned string is cut down to a bare barcode and checked
 * locally for duplicates, count limits and cached rejections. Only then is it sent to the server
 * through CheckScanOutCodeModel. Accepted results go into the list adapter and are saved to local
 * storage through LocalTempHelper, while rejections are remembered per barcode in errorCodeMap.
 * onResume restores the saved list and fetches the daily limit, onPause saves the list again, and
 * results with several product options wait for onAttributeSelected.
 */
package com.jalnetro.market.activity.scan.warehouse.presenter;

import com.jalnetro.market.activity.scan.base.presenter.BaseScanPresenter;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.adapter.ScanOutListAdapter;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutListTemp;
import com.jalnetro.market.activity.scan.warehouse.model.CheckScanOutCodeModel;
import com.jalnetro.market.activity.scan.warehouse.model.CheckScanOutDailyCountModel;
import com.jalnetro.market.activity.scan.warehouse.view.ScanOutActivityView;
import com.jalnetro.market.api.bean.BaseJsonResult;
import com.jalnetro.market.base.utils.JsonDataCheckUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.market.base.utils.UserUtils;
import com.jalnetro.plugins.original.JalnetroPlugin;

import gov.lanrario.lunzi.util.LanrarioListUtils;
import com.jalnetro.market.base.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Supplies the outbound adapter, the barcode checks and the temp-storage handling to the shared
 * scan presenter base.
 */
public class ScanOutActivityPresenter extends BaseScanPresenter<ScanOutListAdapter, ScanOutActivityView> {
    /**
     * Upper bound on distinct product ids in one outbound batch, enforced after the server reply.
     */
    private static final int MAX_TIRE_NAME_COUNT = 2;//最大品名数量
    /**
     * Upper bound on listed codes per batch, checked before any request is made.
     */
    private static final int MAX_CODE_COUNT = 4;//最大轮胎数量
    /**
     * Maps a barcode to the server's rejection message so a rescan shows the message again without
     * a network call; entries leave only through removeCode.
     */
    private Map<String, String> errorCodeMap = new HashMap<>();//错误的条码集合。防止用户重复请求
    /**
     * Stays null until the daily-count request succeeds, and while it is null the daily-limit
     * check is skipped.
     */
    private Long mScanOutDailyCount;

    public ScanOutActivityPresenter(ScanOutActivityView activityView) {
        super(activityView);
    }

    @Override
    protected void initAdapter() {
        tireListAdapter = new ScanOutListAdapter(this);
    }

    @Override
    public synchronized void onScanQRCodeSuccess(String qrCode) {
        super.onScanQRCodeSuccess(qrCode);
        String barcode = StringUtils.nullStrToEmpty(qrCode);
        // The test is > 0, so a slash at index 0 is kept; "a/b/123" becomes "123".
        if (barcode.lastIndexOf("/") > 0) {
            barcode = barcode.substring(barcode.lastIndexOf("/") + 1);
        }
        // Runs after the slash cut, so "x/q?barcode=5" becomes "q?barcode=5" and then "5"; 8 is
        // the length of "barcode=".
        if (barcode.lastIndexOf("barcode=") > 0) {
            barcode = barcode.substring(barcode.lastIndexOf("barcode=") + 8);
        }
        doVibrate();
        checkScannedCode(barcode);
        // Always false in this class, so the photo-hint countdown is never restarted here.
        if (isTakePhotoViewNeeded()) {
            reStartCountDownToShowGoToTakePhotoHint();
        }
    }

    @Override
    protected void checkScannedCode(String barcode) {
        mView.showLoadingHud("正在检查条码状态");
        //先检查本地，不行，那再去请求服务器
        if (getTireListAdapter().hasCodeScanned(barcode)) {
            checkingFinish();
            mView.showErrorHud("条码已扫");
            return;
        }
        // With 4 codes already listed, a fifth scan is blocked before reaching the server.
        if (getTireListAdapter().getCount() >= MAX_CODE_COUNT) {
            mView.showCanNotScanDialog("一次出库规格最多" + String.valueOf(MAX_TIRE_NAME_COUNT) + "个、数量最多" + String.valueOf(MAX_CODE_COUNT) + "条，请重新调整后出库。");
            return;
        }
        // Compares the limit with the current list size; for example, a limit of 3 with 3 listed
        // codes blocks the next scan.
        if (mScanOutDailyCount != null && getTireListAdapter().getCount() >= mScanOutDailyCount) {
            mView.showCanNotScanDialog("您今天的出库数量已达上限，请明天再出库，谢谢！");
            return;
        }
        // A barcode the server already rejected replays its stored message and skips the request.
        if (!StringUtils.isBlank(errorCodeMap.get(barcode))) {
            playErrorBeepSound();
            checkingFinish();
            mView.showErrorHud(errorCodeMap.get(barcode));
            return;
        }
        mView.hideToolbarSpecialHint();
       checkCodeFromServer(barcode);
    }

    private void checkCodeFromServer(final String barcode) {
        // Marks a check as in progress before the request starts.
        isCheckingCode = true;
        Map<String, String> map = new HashMap<>();
        map.put("barcode", barcode);
        String token = UserUtils.getAccessToken(mView.getContext());
        Observer<BaseJsonResult<ScanOutCodeStatusBean>> observer = new Observer<BaseJsonResult<ScanOutCodeStatusBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<ScanOutCodeStatusBean> baseJsonResult) {
                if (JsonDataCheckUtils.isJsonDataValid(baseJsonResult, mView, true, true) && baseJsonResult.getData() != null) {
                    ScanOutCodeStatusBean resultBean = baseJsonResult.getData();
                    // Rechecks using the barcode the server returned, which can differ from the
                    // string that was sent.
                    if (getTireListAdapter().hasCodeScanned(resultBean.barcode)) {
                        checkingFinish();
                        mView.showErrorHud("条码已扫");
                        return;
                    }
                    // Status 1 is the only value that goes on to the product checks; any other
                    // status takes the rejection branch.
                    if (resultBean.barcodeStatus == 1) {
                        // The count includes the incoming product id, so two listed ids plus a new
                        // third gives 3 > 2 and the scan is blocked.
                        if (getTireListAdapter().getTireProduceIdCountIncludeCurrentNewTireNameCount(resultBean.productCenterId) > MAX_TIRE_NAME_COUNT) {
                            mView.showCanNotScanDialog("一次出库规格最多" + String.valueOf(MAX_TIRE_NAME_COUNT) + "个、数量最多" + String.valueOf(MAX_CODE_COUNT) + "条，请重新调整后出库。");
                            return;
                        }
                        // When there are no items, both ids must be present; a missing sku is
                        // borrowed from a listed code with the same center id whose own ids are
                        // both complete.
                        if (LanrarioListUtils.isEmpty(resultBean.items)) {
                            if (StringUtils.isEmpty(resultBean.productCenterId) || StringUtils.isEmpty(resultBean.productSkuId)) {
                                boolean isExist = false;
                                if (!StringUtils.isEmpty(resultBean.productCenterId)) {
                                    for (ScanOutCodeStatusBean codeInfo : getTireListAdapter().getCodeList()) {
                                        if (StringUtils.isEmpty(codeInfo.productCenterId) || StringUtils.isEmpty(codeInfo.productSkuId)) {
                                            continue;
                                        }
                                        if (Objects.equals(codeInfo.productCenterId, resultBean.productCenterId)) {
                                            resultBean.productSkuId = codeInfo.productSkuId;
                                            resultBean.tiresName = codeInfo.tiresName;
                                            isExist = true;
                                            break;
                                        }
                                    }
                                }
                                if (isExist) {
                                    afterCheckCode(resultBean);
                                } else {
                                    checkingFinish();
                                    resultBean.errorMessage = "条码信息不完整，请联系上级经销商";
                                    mView.showErrorHud(resultBean.errorMessage);
                                }
                            } else {
                                afterCheckCode(resultBean);
                            }
                        } else if (resultBean.items.size() == 1) {
                            afterCheckCode(resultBean);
                        } else {
                            // With several items, the sku and name are reused from any listed code
                            // with the same center id, without the completeness filter used above;
                            // otherwise the user picks an option.
                            boolean isExist = false;
                            for (ScanOutCodeStatusBean codeInfo : getTireListAdapter().getCodeList()) {
                                if (Objects.equals(codeInfo.productCenterId, resultBean.productCenterId)) {
                                    resultBean.productSkuId = codeInfo.productSkuId;
                                    resultBean.tiresName = codeInfo.tiresName;
                                    isExist = true;
                                    break;
                                }
                            }
                            if (isExist) {
                                afterCheckCode(resultBean);
                            } else {
                                showSelectGoodsBottomSheet(barcode, resultBean);
                            }
                        }
                    } else {
                        checkingFinish();
                        // Falls back to a generic message when the server gave none, then caches
                        // it under the scanned barcode rather than the returned one.
                        resultBean.errorMessage = StringUtils.isBlank(resultBean.errorMessage) ? "条码异常，请联系上级经销商" : resultBean.errorMessage;
                        getTireListAdapter().notifyDataSetChanged();
                        playErrorBeepSound();
                        errorCodeMap.put(barcode, resultBean.errorMessage);
                        mView.showErrorHud(resultBean.errorMessage);
                    }
                } else {
                    checkingFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failure: runs the plugin's error handling, ends the check and shows the
                // default error hud.
                JalnetroPlugin.initUrlReleaseDirectWhenError(mView.getContext());
                checkingFinish();
                mView.showErrorHud();
            }

            @Override
            public void onComplete() {

            }
        };
        new CheckScanOutCodeModel(this, observer, map, token);
    }

    /**
     * Shared accept path: the code is added and saved right away, so the list survives the app
     * being killed; a bean that carries an errorMessage is still added but plays the error beep.
     */
    private void afterCheckCode(ScanOutCodeStatusBean resultBean) {
        checkingFinish();
        getTireListAdapter().addCode(resultBean);
        saveTemp();
        if (!StringUtils.isBlank(resultBean.errorMessage)) {
            mView.showErrorHud(resultBean.errorMessage);
            playErrorBeepSound();
        } else {
            playSuccessBeepSound();
        }
    }

    /**
     * Receives the bottom-sheet choice, copies its sku onto the pending result and finishes
     * through afterCheckCode.
     */
    public void onAttributeSelected(ScanOutCodeStatusBean resultBean, ScanOutCodeStatusBean.ScanOutCodeProductInfo info) {
        resultBean.productSkuId = info.productSkuId;
        afterCheckCode(resultBean);
    }

    private void showSelectGoodsBottomSheet(String barcode, ScanOutCodeStatusBean resultBean) {
        mView.showBottomSheetDialog(barcode, resultBean);
    }

    @Override
    protected boolean isTakePhotoViewNeeded() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved list is restored first, and the daily limit is fetched again on every resume.
        readTemp();
        loadDailyTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveTemp();
    }

    /**
     * Replaces the adapter list only when the saved list is non-empty, so an empty store does not
     * wipe codes already on screen.
     */
    private void readTemp() {
        ScanOutListTemp temp = LocalTempHelper.getLocalScanOutTemp(mView.getContext());
        if (!CollectionUtils.isEmpty(temp.mScanOutCodeListTemp)) {
            getTireListAdapter().setCodeList(temp.mScanOutCodeListTemp);
        }
    }

    /**
     * Loads the stored temp object and overwrites only its code list, so other saved fields such
     * as carImage are kept.
     */
    private void saveTemp() {
        ScanOutListTemp temp = LocalTempHelper.getLocalScanOutTemp(mView.getContext());
        temp.mScanOutCodeListTemp = getTireListAdapter().getCodeList();
        LocalTempHelper.saveScanOutListToPhone(mView.getContext(), temp);
    }

    public boolean hasTakeCarPhoto() {
        // A car photo counts as taken when the stored temp holds a non-empty carImage.
        return !StringUtils.isEmpty(LocalTempHelper.getLocalScanOutTemp(mView.getContext()).carImage);
    }

    /**
     * Only forgets the cached rejection so the next scan of this barcode reaches the server; the
     * adapter list is not touched here.
     */
    public void removeCode(ScanOutCodeStatusBean statusBean) {
        errorCodeMap.remove(statusBean.barcode);
    }

    private void loadDailyTask() {
        String token = UserUtils.getAccessToken(mView.getContext());
        new CheckScanOutDailyCountModel(this, new Observer<BaseJsonResult<Long>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseJsonResult<Long> longBaseJsonResult) {
                // An invalid or null response leaves the previous limit unchanged, which may still
                // be null.
                if (JsonDataCheckUtils.isJsonDataValid(longBaseJsonResult, mView, true, true) && longBaseJsonResult.getData() != null) {
                    mScanOutDailyCount = longBaseJsonResult.getData();
                }
            }

            @Override
            public void onError(Throwable e) {
                JalnetroPlugin.initUrlReleaseDirectWhenError(mView.getContext());
            }

            @Override
            public void onComplete() {

            }
        }, token);
    }

    @Override
    public void checkSubmittedOrderStatus(String requestNo, ScanInCodeStatusBean scanStorageInRes, boolean searchingNeeded) {

    }

    @Override
    public void onSummitPollingFailed() {

    }
}
