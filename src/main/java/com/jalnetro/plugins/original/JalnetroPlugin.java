/*
 * Connects a Flutter method channel to native Android screens and SDKs. Each incoming call stores
 * its MethodChannel.Result in pendingResultMap under the method name, may walk a list of
 * permissions, and then starts an activity or an SDK request. Replies come later through
 * finishWithSuccess or finishWithError, which find the Result by that same name and remove it, so
 * each name has at most one reply waiting. Activity flows come back through onActivityResult,
 * which maps request codes back to method names, while SDK callbacks and onVinFound reply
 * directly. initSdk and most flows read the host and app-id settings that initUrlConfig installs
 * in EnvConfiguration, and nearly every flow needs the activity field set by the attach callbacks.
 */
package com.jalnetro.plugins.original;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.core.ServiceSettings;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.cpcn.cpcn_pay_sdk.CPCNPay;
import com.cpcn.cpcn_pay_sdk.PayResult;
import com.cpcn.cpcn_pay_sdk.ZhifubaoCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.kernal.plateid.CoreSetup;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unionpay.UPPayAssistEx;
import com.jalnetro.market.activity.address.SelectAddressViaGaodeActivity;
import com.jalnetro.market.activity.browser.BrowserActivity;
import com.jalnetro.market.activity.browser.bean.OfficialActiveInfo;
import com.jalnetro.market.activity.dzg.DzgBrowserActivity;
import com.jalnetro.market.activity.esign.ESignBrowserActivity;
import com.jalnetro.market.activity.feedback.FeedbackActivity;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.carplate.JalnetroPlateIdCameraActivity;
import com.jalnetro.market.activity.scan.idcard.IdCardScannerActivity;
import com.jalnetro.market.activity.scan.idcard.model.IdCardResult;
import com.jalnetro.market.activity.scan.motorstorage.MotorScanInActivity;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInListTemp;
import com.jalnetro.market.activity.scan.o2o.ScanO2OVerifyActivity;
import com.jalnetro.market.activity.scan.qrcode.ScanQrCodeActivity;
import com.jalnetro.market.activity.scan.qrcode.ScanTirePatchCodeActivity;
import com.jalnetro.market.activity.scan.storage.ScanInActivity;
import com.jalnetro.market.activity.scan.storage.bean.ScanInListTemp;
import com.jalnetro.market.activity.scan.vin.VinScannerActivity;
import com.jalnetro.market.activity.scan.vin.scanner.VinScanner;
import com.jalnetro.market.activity.scan.warehouse.ScanOutActivity;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutListTemp;
import com.jalnetro.market.api.service.ApiService;
import com.jalnetro.market.base.config.HostConfigDebug;
import com.jalnetro.market.base.config.HostConfigRelease;
import com.jalnetro.market.base.config.HostConfigReleaseV2;
import com.jalnetro.market.base.config.HostConfigStaging;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigDebug;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigRelease;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigStaging;
import com.jalnetro.market.base.utils.CookieUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.base.utils.StringUtils;
import com.jalnetro.plugins.original.base.AppMode;
import com.jalnetro.plugins.original.base.SharePlatform;
import com.jalnetro.plugins.original.base.ShareType;
import com.jalnetro.plugins.original.bean.GaodeMapLocationBean;
import com.jalnetro.plugins.original.method.AmapNearPositionMethod;
import com.jalnetro.plugins.original.method.CarLicenseOcrMethod;
import com.jalnetro.plugins.original.method.GaodeLocationMethod;
import com.jalnetro.plugins.original.method.SpeechRecognitionMethod;
import com.jalnetro.plugins.original.provider.BaseApiRetrofit;
import com.jalnetro.plugins.original.provider.OkHttpProvider;
import com.jalnetro.plugins.original.result.LianLianPayResultData;
import com.jalnetro.plugins.original.result.ScanInResultData;
import com.jalnetro.plugins.original.result.ScanOutResultData;
import com.jalnetro.plugins.original.result.ShareResultData;
import com.jalnetro.plugins.original.utils.CleanDataUtils;
import com.jalnetro.plugins.original.utils.EnvConfiguration;
import com.jalnetro.plugins.original.utils.MapNaviUtils;
import com.jalnetro.plugins.original.utils.PermissionUtils;
import com.jalnetro.plugins.original.utils.ShareUtils;

import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.plugins.original.base.RequestKey;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.ai.orc.Predictor;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flutter plugin on channel "jalnetro_plugin" that routes method calls to native scanners, OCR,
 * payments, sharing and location. It also handles activity results and image VIN detection.
 */
public class JalnetroPlugin
    implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener, VinScanner.OnVinFoundListener {
  private static final String TAG = "JalnetroPlugin";
  /**
   * Time in milliseconds of the last call accepted by the guarded default branch of onMethodCall.
   * All methods in that branch share it, and finishWithAlreadyActiveError compares against it to
   * decide whether a stuck pending Result may be dropped.
   */
  private long lastCallTime = 0;

  /**
   * The Dart side must open a channel with exactly this name, or its calls never reach this
   * handler.
   */
  private static final String CHANNEL_NAME = "jalnetro_plugin";
  /**
   * Static so invokeToFlutter can reach it without an instance. It holds the channel from the most
   * recent onAttachedToEngine and is not cleared on detach; only its handler is removed.
   */
  private static MethodChannel methodChannel;
  /// 扫描vin码
  private static final String SCAN_VIN_CODE = "scanVinCode";

  /// 轮胎入库
  private static final String TIRE_SCAN_IN = "tireScanIn";

  /// 轮胎出库
  private static final String TIRE_SCAN_OUT = "tireScanOut";

  /**
   * Starts voice input once RECORD_AUDIO is granted; the reply is the recognised text.
   */
  private static final String SPEECH_RECOGNITION = "speechRecognition";

  /// 获取位置
  private static final String GET_LOCATION = "getLocation";

  /// 附近搜索
  private static final String LOCATION_NEAR_POSITION = "locationNearPosition";

  /// 轮胎补伤
  private static final String SCAN_TIRE_PATCH_CODE = "scanTirePatchCode";

  /// 出库时，全部条码都有异常
  private static final String TIRE_SCAN_OUT_ALL_CODE_ERROR = "tireScanOutAllCodeError";

  /// 出库时，成功，清除出库列表数据
  private static final String TIRE_SCAN_OUT_SUCCESS = "tireScanOutSuccess";

  /// 扫码
  private static final String SCAN_QR_CODE = "scanQrCode";

  /// 扫描身份证
  private static final String SCAN_ID_CARD = "scanIdCard";

  /// 身份证正面ocr
  private static final String ID_CARD_IDENTIFY_FRONT = "autoOrcIdCardFront";

  /// 身份证反面ocr
  private static final String ID_CARD_IDENTIFY_BACK = "autoOrcIdCardBack";

  /**
   * Runs licence OCR on an image file path passed as the only argument, after camera and storage
   * permission. This differs from scanCarLicense, which opens a live camera screen.
   */
  private static final String OCR_CAR_LICENSE = "ocrCarLicense";

  /// 营业执照拍照ocr
  private static final String BUSINESS_LICENSE = "orcBusinessLicense";

  /// 营业执照图片ocr
  private static final String BUSINESS_LICENSE_WITH_PHOTO = "orcBusinessLicenseWithPhoto";

  /// 银行卡ocr
  private static final String OCR_BANK_CARD_LICENSE = "orcBankCard";

  /// 车牌识别
  private static final String SCAN_CAR_LICENSE = "scanCarLicense";

  /// 选择门店
  private static final String SELECT_STORE_ADDRESS = "selectStoreAddress";

  /// 扫码核销O2O
  private static final String O2O_VERIFY = "o2oVerify";

  /// 删除所有入库，出库数据
  private static final String REMOVE_ALL_SCANNED_DATA = "removeAllScannedData";

  /// 打开内置浏览器
  private static final String IN_APP_BROWSER = "inAppBrowser";

  /// 关闭浏览器
  private static final String FINISH_BROWSER_ACTIVITY = "closeInAppBrowser";

  /// 电子签章
  private static final String E_SIGN_BROWSER = "eSignBrowser";

  /// 打开Dzg浏览器
  private static final String DZG = "dzg";

  /// 打开意见反馈
  private static final String FEEDBACK = "feedback";

  /// 分享一
  private static final String DO_SHARE = "doShare";

  /// 微信分享带手写板
  private static final String DO_WECHAT_MEMORY_EDIT_SHARE = "doWechatMemoryEditShare";

  /// 分享微信小程序
  private static final String DO_MINI_APP_SHARE = "doMiniAppShare";

  /// 云闪付支付
  private static final String CPCN_PAY_YSFPAY = "cpcnPayYSFPay";

  /// 支付宝支付
  private static final String CPCN_PAY_ALIPAY = "cpcnPayAliPay";

  /// 微信支付
  private static final String CPCN_PAY_WXPAY = "cpcnPayWXPay";

  /// 云闪付是否安装
  private static final String IS_YSF_INSTALLED = "isYSFInstalled";

  /**
   * Replies whether some installed app can open the payment URI scheme tested in
   * getIsAliPayInstalled.
   */
  private static final String IS_ZFB_INSTALLED = "isZFBInstalled";

  /// 微信是否安装
  private static final String IS_WX_INSTALLED = "isWXInstalled";

  /// QQ是否安装
  private static final String HAS_QQ_INSTALLED = "hasQQInstalled";

  /// 图片识别vin码
  private static final String IMAGE_VIN_CODE ="imageVinCode";

  /// 获取缓存大小
  private static final String GET_CACHE_SIZE = "getCacheSize";

  /// 清空缓存
  private static final String CLEAN_CACHE = "cleanCache";

  /// 初始化sdk
  private static final String INIT_SDK = "initSDK";

  /// 释放资源
  private static final String DISPOSE = "dispose";

  /// 登出
  private static final String LOGOUT = "logout";

  /// 调起微信授权
  private static final String WECHAT_OAUTH = "wechatOauth";

  /**
   * Answered true after initEnvironment returns; the argument is read as an Integer.
   */
  private static final String INIT = "init";

  /**
   * Takes an int mode and installs the host, third-party ids and API service for it through
   * initUrlConfig.
   */
  private static final String INIT_URL_CONFIG = "initUrlConfig";

  /**
   * Switches to the alternate release host whatever the current mode is; see initUrlReleaseDirect.
   */
  private static final String INIT_URL_RELEASE_DIRECT = "initUrlReleaseDirect";

  /**
   * Replies with the OCR token that initSdk cached, or null when that request has not succeeded
   * yet.
   */
  private static final String BAIDU_OCR_ACCESS_TOKEN = "baiduOcrAccessToken";

  /**
   * Stores the enableVip flag through changeAppIcon and always answers true.
   */
  private static final String CHANGE_APP_ICON = "changeAppIcon";

  /// open wechat mini program
  private static final String OPEN_WECHAT_MINI_PROGRAM = "openWechatMiniProgram";

  /// open the qq
  private static final String OPEN_QQ = "openQQ";

  /// 地图导航
  private static final String MAP_NAVI = "goMapNavi";
  /// context
  private Context context;

  /// activity
  private Activity activity;

  /// flutter 的result
  private Map<String, MethodChannel.Result> pendingResultMap;

  /**
   * Created on the first getLocation and reused after that. It is disposed before each restart and
   * after each reply.
   */
  private GaodeLocationMethod mGaodeLocationMethod;

  /**
   * Created on the first nearby search and reused after that, with the same dispose-before-restart
   * pattern as the location helper.
   */
  private AmapNearPositionMethod amapNearPositionMethod;

  /**
   * Created once and reused. It is disposed after each recognised message and in dispose.
   */
  private SpeechRecognitionMethod mSpeechRecognitionMethod;

  /**
   * Created lazily by ocrCarLicense and disposed after every outcome, including an empty path.
   */
  private CarLicenseOcrMethod mCarLicenseOcrMethod;

  /**
   * Holds the share callback built by the latest getCallback call. Each share outcome clears it,
   * and so does dispose.
   */
  private ShareUtils.ShareCallback mCallback;

  /**
   * Filled asynchronously by the OCR token request in initSdk. It stays null if that request fails
   * or has not returned yet.
   */
  private String baiduOcrAccessToken;

  /**
   * Set after SpeechUtility.createUtility has run once, so later recognitions skip creating it
   * again. It belongs to this plugin instance and is not static.
   */
  private boolean hasIflyInit = false;

  /**
   * Static and shared. getPredictor or initSdk creates it on first need, and every later use gets
   * the same object.
   */
  public static Predictor predictor;

  /**
   * The plugin is built through this no-argument constructor; all setup happens in the attach
   * callbacks.
   */
  public JalnetroPlugin() {}
  /**
   * Plugin registration.
   */
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The application context is kept here because it outlives activity recreation; work tied to
    // an activity uses the separate activity field.
    context = flutterPluginBinding.getApplicationContext();
    // A new map is created on each engine attachment, so Results still pending from an earlier
    // engine are dropped.
    pendingResultMap = new HashMap<>();
    // The instance is thrown away; the constructor runs with the application context before any
    // ToastUtils.showLong call in this class.
    new ToastUtils(context.getApplicationContext());

    // The static field is overwritten on every attach, so invokeToFlutter always targets the
    // latest engine's messenger.
    methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
    methodChannel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only the handler is removed. The static channel reference stays, so invokeToFlutter after
    // detach still sends on it.
    methodChannel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    // Most flows start screens or SDK requests from this activity, and the field is null until
    // this runs.
    this.activity = binding.getActivity();
    // This registration routes the replies of startActivityForResult into onActivityResult below.
    binding.addActivityResultListener(this);
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // The field stays null during a configuration change until
    // onReattachedToActivityForConfigChanges sets it again.
    this.activity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    this.activity = binding.getActivity();
    // Registered again on the new binding so that results of activities started after the change
    // still reach onActivityResult.
    binding.addActivityResultListener(this);
  }

  @Override
  public void onDetachedFromActivity() {
    this.activity = null;
  }

  /**
   * Calls a Dart handler on the shared channel. It needs onAttachedToEngine to have run first,
   * because methodChannel is null before that.
   */
  public static void invokeToFlutter(String method, Object arguments,MethodChannel.Result result) {
    methodChannel.invokeMethod(method,arguments,result);
  }

  /**
   * Creates the shared static Predictor on first use and returns that same instance every time
   * after, including an instance that initSdk created.
   */
  public static Predictor getPredictor(){
    if (predictor == null){
      predictor = new Predictor();
    }
    return predictor;
  }

  /**
   * Installs the environment singleton from a Flutter mode number. AppMode.getMode picks the mode;
   * DEBUG and STAGING get their own host and app-id configs, and every other mode gets the release
   * pair. The API service is then built on the chosen host, so the switch has to finish first.
   * Umeng pre-initialisation then reads the app key that was just chosen.
   */
  private void initUrlConfig(int flutterEnvMode) {
    EnvConfiguration.getInstance().mAppMode = AppMode.getMode(flutterEnvMode);

    // isDebug is read after mAppMode is set, so logging follows the new mode.
    LogUtils.isDebug = EnvConfiguration.getInstance().isDebug();

    switch (EnvConfiguration.getInstance().mAppMode) {
      case DEBUG:
        EnvConfiguration.getInstance().hostConfig = new HostConfigDebug();
        EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase = new ThirdPartyAppIdConfigDebug();
        break;
      case STAGING:
        EnvConfiguration.getInstance().hostConfig = new HostConfigStaging();
        EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase = new ThirdPartyAppIdConfigStaging();
        break;
      // Every mode other than DEBUG and STAGING, RELEASE included, takes the release configs.
      default:
        EnvConfiguration.getInstance().hostConfig = new HostConfigRelease();
        EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase = new ThirdPartyAppIdConfigRelease();
        break;
    }
    // Built after the switch because it reads hostConfig. The OkHttp client gets its mode from
    // getMode with the same argument, so it matches mAppMode.
    EnvConfiguration.getInstance().apiService = new BaseApiRetrofit(OkHttpProvider.providerOkHttpClient(context, AppMode.getMode(flutterEnvMode)), EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST()).getRetrofit().create(ApiService.class);
    // A failure here is printed and swallowed, so the INIT_URL_CONFIG call is still answered true.
    try {
      UMConfigure.preInit(context.getApplicationContext(), EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.umengAppKey(), "umeng");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Static fallback that can be called from elsewhere with any context. Only in RELEASE mode does
   * it swap to HostConfigReleaseV2 and rebuild apiService on that host; DEBUG and STAGING are left
   * alone, and the third-party app-id config never changes.
   */
  public static void initUrlReleaseDirectWhenError(Context context) {
    if (EnvConfiguration.getInstance().mAppMode ==  AppMode.RELEASE){
      EnvConfiguration.getInstance().hostConfig = new HostConfigReleaseV2();
      EnvConfiguration.getInstance().apiService = new BaseApiRetrofit(OkHttpProvider.providerOkHttpClient(context.getApplicationContext(), AppMode.RELEASE), EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST()).getRetrofit().create(ApiService.class);
    }
  }

  private void initEnvironment(int initMode) {

  }

  /**
   * Unlike initUrlReleaseDirectWhenError, this swaps to HostConfigReleaseV2 in any mode and always
   * builds the client with AppMode.RELEASE. mAppMode and the app-id config keep their earlier
   * values.
   */
  private void initUrlReleaseDirect() {
    EnvConfiguration.getInstance().hostConfig = new HostConfigReleaseV2();
    EnvConfiguration.getInstance().apiService = new BaseApiRetrofit(OkHttpProvider.providerOkHttpClient(context, AppMode.RELEASE), EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST()).getRetrofit().create(ApiService.class);
  }

  /**
   * Each native SDK is set up in its own try block, so one failure does not stop the rest.
   * Exceptions are only printed, and the INIT_SDK call is still answered true. Several blocks read
   * mThirdPartyAppIdConfigBase, so initUrlConfig is expected to have run first, and the OCR block
   * uses the activity field.
   */
  private void initSdk() {

    try {
      // Same lazy creation as getPredictor, so an instance already made there is kept.
      if (predictor == null){
        predictor = new Predictor();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // Clears any launcher badge count when the SDKs are set up.
      ShortcutBadger.removeCount(context);
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // The token request is asynchronous. initSdk returns and replies before onResult stores the
      // token, so an early baiduOcrAccessToken call can still get null.
      OCR.getInstance(activity).initAccessToken(new OnResultListener<AccessToken>() {
        @Override
        public void onResult(AccessToken accessToken) {
          baiduOcrAccessToken = accessToken.getAccessToken();
          LogUtils.d("百度AI认证成功");
        }
        @Override
        public void onError(OCRError error) {
          // A failure is only logged, and baiduOcrAccessToken keeps its previous value.
          LogUtils.d("百度AI认证失败" + error.getLocalizedMessage() + "," + error.getErrorCode());
        }
      }, activity.getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // The full init follows the preInit done in initUrlConfig and uses the same app key.
      UMConfigure.init(context.getApplicationContext(), EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.umengAppKey(), "umeng", 1, "");
      PlatformConfig.setWeixin(EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.wechatAppId(), EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.wechatAppKey());
      // Every share platform gets the same file-provider authority. It has to match a FileProvider
      // declared by the app for sharing files to work.
      PlatformConfig.setWXFileProvider("com.jalnetro.market.umeng.fileprovider");
      PlatformConfig.setQQZone(EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.qqAppId(), EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.qqAppKey());
      PlatformConfig.setQQFileProvider("com.jalnetro.market.umeng.fileprovider");
      PlatformConfig.setSinaWeibo(EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.weiboAppId(), EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.weiboAppKey(), "http://sns.whalecloud.com");
      PlatformConfig.setSinaFileProvider("com.jalnetro.market.umeng.fileprovider");
      PlatformConfig.setDing(EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.dingdingAppId());
      PlatformConfig.setDingFileProvider("com.jalnetro.market.umeng.fileprovider");
      // Gets the UMShareAPI instance once during setup; the returned object is not kept.
      UMShareAPI.get(context.getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // An IWXAPI is created here only to register the app id. OPEN_WECHAT_MINI_PROGRAM later
      // creates its own with the same id.
      IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.wechatAppId());
      api.registerApp(EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.wechatAppId());
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // ServiceSettings comes from the same services package as PoiItemV2, the result type of the
      // nearby search. Its privacy flags are set here before the location client's.
      ServiceSettings.updatePrivacyShow(context.getApplicationContext(),true,true);
      ServiceSettings.updatePrivacyAgree(context.getApplicationContext(), true);
      // the location SDK (scan-in screens, getLocation) asks for the same two flags
      com.amap.api.location.AMapLocationClient.updatePrivacyShow(context.getApplicationContext(), true, true);
      com.amap.api.location.AMapLocationClient.updatePrivacyAgree(context.getApplicationContext(), true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Dispatches by method name in two tiers. Cases in the outer switch overwrite any stored Result
   * and run without an already-active check. Every other name reaches the default branch, which
   * rejects a repeat while a Result for that name is still pending (share methods excepted),
   * stamps lastCallTime, and then dispatches in the inner switch. Many cases only store the Result
   * and start checkPermission, which later calls switchNextOperation; the reply then comes from an
   * activity result or an SDK callback.
   */
  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    if (call == null || StringUtils.isEmpty(call.method)) {
      finishWithError("EmptyMethod", "Empty method", "This should not be happen");
      return;
    }

    // Filled per case and walked in order by checkPermission. An empty list goes straight to
    // switchNextOperation.
    List<String> requestPermissionList = new ArrayList<>();
    switch (call.method) {
      case INIT:
        // Each case stores its Result before doing any work, so finishWithSuccess can find it by
        // name.
        pendingResultMap.put(call.method,result);
        Integer initMode = (Integer) call.arguments();
        initEnvironment(initMode);
        finishWithSuccess(true, call.method);
        break;
      case INIT_URL_CONFIG:
        pendingResultMap.put(call.method, result);
        int mode = (int) call.arguments();
        initUrlConfig(mode);
        finishWithSuccess(true, call.method);
        break;
      case INIT_URL_RELEASE_DIRECT:
        pendingResultMap.put(call.method, result);
        initUrlReleaseDirect();
        finishWithSuccess(true, call.method);
        break;
      case BAIDU_OCR_ACCESS_TOKEN:
        pendingResultMap.put(call.method,result);
        finishWithSuccess(baiduOcrAccessToken,call.method);
        break;
      case CHANGE_APP_ICON:
        pendingResultMap.put(call.method, result);
        changeAppIcon(call);
        // Answered true whatever changeAppIcon did, including when it returned early.
        finishWithSuccess(true, call.method);
        break;
      case INIT_SDK:
        pendingResultMap.put(call.method,result);
        initSdk();
        finishWithSuccess(true, call.method);
        break;
      case IS_ZFB_INSTALLED:
        pendingResultMap.put(call.method,result);
        // Checked synchronously, so no permission step is needed.
        finishWithSuccess(getIsAliPayInstalled(context),call.method);
        break;
      case LOGOUT:
        pendingResultMap.put(call.method,result);
        // Clears the session cookie through the activity; the reply is true without checking the
        // outcome.
        CookieUtils.removeSessionCookie(activity);
        finishWithSuccess(true, call.method);
        break;
      case CLEAN_CACHE:
        pendingResultMap.put(call.method, result);
        // cleanCache replies on its own under CLEAN_CACHE, which is the same as call.method here.
        cleanCache();
        break;
      case GET_LOCATION:
        requestPermissionList.add(permission.ACCESS_COARSE_LOCATION);
        requestPermissionList.add(permission.ACCESS_FINE_LOCATION);
        pendingResultMap.put(call.method, result);
        // Both location permissions are checked in order. switchNextOperation then calls
        // getLocation, which replies under GET_LOCATION.
        checkPermission(call, requestPermissionList, 0);
        break;
      case OPEN_WECHAT_MINI_PROGRAM:
        pendingResultMap.put(call.method, result);
        String appId = call.argument("appId");
        String url = call.argument("param");
        // True only means that building and sending the request threw no exception; whether the
        // other app actually opened is not checked.
        boolean open_wechat_mini_result = true;
        try {
          String WX_APP_ID = EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.wechatAppId();
          IWXAPI api = WXAPIFactory.createWXAPI(context,WX_APP_ID);
          WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
          req.userName = appId;
          req.path = url;
          req.miniprogramType = 0;
          api.sendReq(req);
        } catch (Exception e) {
          open_wechat_mini_result = false;
          e.printStackTrace();
        }
        finishWithSuccess(open_wechat_mini_result, call.method);
        break;
      case OPEN_QQ:
        pendingResultMap.put(call.method, result);
        // The whole argument is the account number, inserted into the chat URI as it is.
        String qq = (String) call.arguments();
        boolean open_qq_result = true;
        try {
          // startActivity throws when no app handles this scheme, and the catch turns that into a
          // false reply.
          activity.startActivity(new Intent(
              Intent.ACTION_VIEW,
              Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
        } catch (Exception e) {
          open_qq_result = false;
          e.printStackTrace();
        }
        finishWithSuccess(open_qq_result, call.method);
        break;
      case LOCATION_NEAR_POSITION:
        requestPermissionList.add(permission.ACCESS_COARSE_LOCATION);
        requestPermissionList.add(permission.ACCESS_FINE_LOCATION);
        pendingResultMap.put(call.method, result);
        // Same permissions as getLocation; getLocationNearPosition reads the searchWord argument
        // later.
        checkPermission(call, requestPermissionList, 0);
        break;
      case GET_CACHE_SIZE:
        pendingResultMap.put(call.method, result);
        // getCacheSize replies directly; nothing here is asynchronous.
        getCacheSize();
        break;
      case IMAGE_VIN_CODE:
        // Storage permission is requested before the file at imageVinPath is decoded. The reply
        // comes through onVinFound or as an error from doImageVinCode.
        requestPermissionList.add(permission.WRITE_EXTERNAL_STORAGE);
        pendingResultMap.put(call.method, result);
        checkPermission(call, requestPermissionList, 0);
        break;
      case MAP_NAVI:
        pendingResultMap.put(call.method, result);
        Map<String, Object> params = (Map<String, Object>) call.arguments();
        // Navigation starts only when at least three entries were passed. Fewer entries, or null,
        // are skipped silently, and the reply is still true.
        if (params != null && params.size() >= 3) {
          MapNaviUtils.startNavi(activity,params);
        }
        finishWithSuccess(true, call.method);
        break;
      case CPCN_PAY_ALIPAY:
        pendingResultMap.put(call.method, result);
        // startAliPay replies from its payment SDK callback.
        startAliPay(call);
        break;
      case CPCN_PAY_WXPAY:
        pendingResultMap.put(call.method, result);
        // startWXPay sends no reply, so this Result stays in the map until something finishes it
        // under cpcnPayWXPay.
        startWXPay(call);
        break;
      case CPCN_PAY_YSFPAY:
        pendingResultMap.put(call.method, result);
        // startYLPay sends no reply itself; onActivityResult answers true under cpcnPayYSFPay for
        // REQUEST_KEY_CPCN_YSF_APY.
        startYLPay(call);
        break;
      case IS_YSF_INSTALLED:
        pendingResultMap.put(call.method, result);
        checkYSFInstalled(call);
        break;
      case IS_WX_INSTALLED:
        pendingResultMap.put(call.method, result);
        // Uses the share SDK's own install check for WeChat, not an intent query like the one for
        // the payment app.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        finishWithSuccess(umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN), call.method);
        break;
      case HAS_QQ_INSTALLED:
        pendingResultMap.put(call.method, result);
        finishWithSuccess(UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ), call.method);
        break;
      case TIRE_SCAN_OUT_SUCCESS:
        pendingResultMap.put(call.method, result);
        // Overwrites the stored scan-out list with an empty one after a successful submit.
        LocalTempHelper.saveScanOutListToPhone(context, new ScanOutListTemp());
        finishWithSuccess(true, call.method);
        break;
      case TIRE_SCAN_OUT_ALL_CODE_ERROR:
        pendingResultMap.put(call.method, result);
        ScanOutListTemp scanOutListTemp = LocalTempHelper.getLocalScanOutTemp(context);
        // CollectionUtils.isEmpty treats a null list as empty, so nothing is saved when there are
        // no codes.
        if (!CollectionUtils.isEmpty(scanOutListTemp.mScanOutCodeListTemp)) {
          for (int i = 0; i < scanOutListTemp.mScanOutCodeListTemp.size(); i++) {
            // Every stored code gets barcodeStatus 3 and the same error text, and the whole list
            // is then saved back.
            scanOutListTemp.mScanOutCodeListTemp.get(i).barcodeStatus = 3;
            scanOutListTemp.mScanOutCodeListTemp.get(i).errorMessage = "条码异常";
          }
          LocalTempHelper.saveScanOutListToPhone(context, scanOutListTemp);
        }
        finishWithSuccess(true, call.method);
        break;
      case REMOVE_ALL_SCANNED_DATA:
        pendingResultMap.put(call.method, result);
        // Replaces all three local scan lists with new empty ones. This uses activity as the
        // context, so an activity must be attached.
        LocalTempHelper.saveScanInListPhone(activity, new ScanInListTemp());
        LocalTempHelper.saveMotorScanInListPhone(activity, new MotorScanInListTemp());
        LocalTempHelper.saveScanOutListToPhone(activity, new ScanOutListTemp());
        finishWithSuccess(true, call.method);
        break;
      case BUSINESS_LICENSE_WITH_PHOTO:
      {
        // The only argument is an existing image path. An empty path is answered with an error at
        // once, after the Result has been stored.
        String filePath = (String) call.arguments();
        pendingResultMap.put(call.method,result);
        if (StringUtils.isEmpty(filePath)) {
          finishWithError(call.method, "EmptyParam", "The param is empty");
          return;
        }
        // Goes straight to recognition with no permission step, using the given file instead of
        // the shared capture path.
        recBusinessLicense(call.method,filePath);
        break;
      }
      case ID_CARD_IDENTIFY_BACK:
      case ID_CARD_IDENTIFY_FRONT:
      case BUSINESS_LICENSE:
      case OCR_BANK_CARD_LICENSE:
        // All four flows open the same capture screen and write to getSaveImagePath, so both
        // camera and storage permission are required.
        requestPermissionList.add(permission.CAMERA);
        requestPermissionList.add(permission.WRITE_EXTERNAL_STORAGE);
        pendingResultMap.put(call.method, result);
        checkPermission(call,requestPermissionList,0);
        break;
      case SPEECH_RECOGNITION:
        requestPermissionList.add(permission.RECORD_AUDIO);
        pendingResultMap.put(call.method, result);
        checkPermission(call,requestPermissionList,0);
        break;
      case WECHAT_OAUTH:
        pendingResultMap.put(call.method, result);
        // wechatOauth replies from its UMAuthListener callbacks.
        wechatOauth(call);
        break;
      case DISPOSE:
        pendingResultMap.put(call.method, result);
        // Releases the helpers but leaves pendingResultMap as it is, so Results of flows still
        // running stay pending.
        dispose();
        finishWithSuccess(true, call.method);
        break;
      default:
        // Rejects a second call for a name whose Result is still pending; the three share methods
        // are exempt and just overwrite theirs. For example, while scanQrCode is pending, a repeat
        // call gets already_active and the older Result stays, unless more than ten seconds have
        // passed since lastCallTime.
        if (pendingResultMap.get(call.method) != null && !call.method.equals(DO_SHARE) && !call.method.equals(DO_MINI_APP_SHARE) && !call.method.equals(DO_WECHAT_MEMORY_EDIT_SHARE)) {
          finishWithAlreadyActiveError(call.method, result);
          return;
        }
        // Stamped only after the check passes, by every method in this branch. A later call of any
        // other method here therefore also restarts the ten-second window.
        lastCallTime = System.currentTimeMillis();
        pendingResultMap.put(call.method, result);
        switch (call.method) {
          case SCAN_TIRE_PATCH_CODE:
          case O2O_VERIFY:
          case SCAN_CAR_LICENSE:
            requestPermissionList.add(permission.CAMERA);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          case SCAN_ID_CARD:
            requestPermissionList.add(permission.CAMERA);
            requestPermissionList.add(permission.WRITE_EXTERNAL_STORAGE);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          case TIRE_SCAN_IN:
            requestPermissionList.add(permission.ACCESS_COARSE_LOCATION);
            requestPermissionList.add(permission.ACCESS_FINE_LOCATION);
            requestPermissionList.add(permission.CAMERA);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          case SCAN_VIN_CODE:
            requestPermissionList.add(permission.CAMERA);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          case TIRE_SCAN_OUT:
            requestPermissionList.add(permission.ACCESS_COARSE_LOCATION);
            requestPermissionList.add(permission.ACCESS_FINE_LOCATION);
            requestPermissionList.add(permission.CAMERA);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          case SCAN_QR_CODE:
            // When gallery selection is requested, the list stays empty and checkPermission
            // dispatches at once without asking for the camera.
            if (!((Boolean)call.argument("needSelectFromGallery"))) {
              requestPermissionList.add(permission.CAMERA);
            }
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          case SELECT_STORE_ADDRESS:
            requestPermissionList.add(permission.ACCESS_COARSE_LOCATION);
            requestPermissionList.add(permission.ACCESS_FINE_LOCATION);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          // No permission is needed here, so the empty list makes checkPermission dispatch to the
          // share method immediately.
          case DO_WECHAT_MEMORY_EDIT_SHARE:
          case DO_SHARE:
          case DO_MINI_APP_SHARE:
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionList, 0);
            break;
          // The four browser handlers below run with no permission step. finishInAppBrowser and
          // openESignBrowser reply at once; the other two reply when their screens return.
          case FINISH_BROWSER_ACTIVITY:
            finishInAppBrowser(call);
            break;
          case IN_APP_BROWSER:
            openInAppBrowser(call);
            break;
          case E_SIGN_BROWSER:
            openESignBrowser(call);
            break;
          case DZG:
            openDzgBrowser(call);
            break;
          case FEEDBACK:
            openFeedbackBrowser(call);
            break;
          case OCR_CAR_LICENSE:
            List<String> requestPermissionOcr = new ArrayList<>();
            requestPermissionOcr.add(permission.CAMERA);
            requestPermissionOcr.add(permission.WRITE_EXTERNAL_STORAGE);
            pendingResultMap.put(call.method, result);
            checkPermission(call, requestPermissionOcr, 0);
            break;
          default:
            // Unknown names arrive here after their Result was stored, so this error reply also
            // removes it.
            finishWithError(call.method, "Method unknown", "The method " + call.method + " was not found in this plugin");
            break;
        }
        break;
    }
  }

  /**
   * Treats the payment app as installed when some activity resolves a VIEW intent for its URI
   * scheme. resolveActivity returns null when nothing can handle that intent.
   */
  private boolean getIsAliPayInstalled(Context ctx) {
    Uri uri = Uri.parse("alipays://platformapi/startApp");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
    return componentName != null;
  }

  /**
   * Replies with the wallet SDK's install check as a plain boolean.
   */
  private void checkYSFInstalled(MethodCall call) {
    if (UPPayAssistEx.checkWalletInstalled(context)) {
      finishWithSuccess(true, call.method);
    } else {
      finishWithSuccess(false, call.method);
    }
  }

  /// 更改应用icon
  private void changeAppIcon(MethodCall call) {
    if (context == null || context.getApplicationContext() == null) {
      return;
    }
    Boolean isVip = call.argument("enableVip");
    if (isVip == null) {
      isVip = false;
    }
    // Kept under APP_ICON_VIP in LanrarioSharedPreferences and written only when the value changes.
    // A missing enableVip counts as false. The caller replies true either way, even when context
    // is null.
    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("LanrarioSharedPreferences", Context.MODE_PRIVATE);
    if (sharedPreferences.getBoolean("APP_ICON_VIP", false) == isVip) {
      return;
    }
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean("APP_ICON_VIP", isVip);
    editor.apply();
  }

  /// 拉起支付宝支付
  private void startAliPay(MethodCall methodCall) {
    // Passes the authCode argument to the payment SDK and maps its result status to payResult:
    // "9000" gives 0 with a fixed success message, "6001" gives 1, and any other status gives 2.
    // The last two carry the SDK's result text. For example, status "6001" yields payResult 1 with
    // the SDK's message, and the reply goes out under the original method name.
    String payRequest = (String) methodCall.argument("authCode");
    CPCNPay.zhifubaoPay(activity, payRequest, new ZhifubaoCallback() {
      @Override
      public void onResult(PayResult payResult) {
        LogUtils.d("中金支付宝支付", payResult.toString());
        if (payResult != null) {
          LianLianPayResultData payResultData = new LianLianPayResultData();
          // The status is compared as a string, so a null status falls through to the final else
          // branch.
          if ("9000".equals(payResult.getResultStatus())) {
            payResultData.payResult = 0;
            payResultData.message = "支付宝支付成功";
          } else if ("6001".equals(payResult.getResultStatus())) {
            payResultData.payResult = 1;
            payResultData.message = payResult.getResult();
          } else {
            payResultData.payResult = 2;
            payResultData.message = payResult.getResult();
          }
          finishWithSuccess(payResultData.getResult(), methodCall.method);
        } else {
          finishWithSuccess(null, methodCall.method);
        }
      }
    });
  }

  /// 拉起微信支付
  private void startWXPay(MethodCall call) {
    // Starts the payment with the appId and the authCode URL taken from the arguments; nothing is
    // replied from here.
    String appid = (String) call.argument("appId");
    String url = (String) call.argument("authCode");
    CPCNPay.weixinPay(activity, appid, url);
  }

  /// 拉起云闪付
  private void startYLPay(MethodCall call) {
    // The authCode argument is passed as the transaction number, together with two null arguments
    // and the mode string "00", straight to UPPayAssistEx.startPay.
    String tn = (String) call.argument("authCode");
    UPPayAssistEx.startPay(activity, null, null, tn, "00");
  }

  private void startSpeechRecognition(MethodCall call) {
    // The speech SDK utility is created once per plugin instance; later calls go straight to
    // recognition.
    if (!hasIflyInit ) {
      // 初始化讯飞语音识别
      Setting.setLocationEnable(false);
      // The app key comes from the environment config, so initUrlConfig must have run before the
      // first recognition.
      SpeechUtility.createUtility(context, "appid=" + EnvConfiguration.getInstance().mThirdPartyAppIdConfigBase.xfYunAppKey());
      hasIflyInit = true;
    }
    if (mSpeechRecognitionMethod == null) {
      mSpeechRecognitionMethod = new SpeechRecognitionMethod();
    }

    // Replies under SPEECH_RECOGNITION and then disposes the helper. A second message would find
    // no stored Result and would only dispose again.
    mSpeechRecognitionMethod.startSpeech(context, new SpeechRecognitionMethod.SpeechRecognitionCallback() {
      @Override
      public void speechRecognition(String message) {
        LogUtils.d(TAG, message);
        finishWithSuccess(message, SPEECH_RECOGNITION);
        if (mSpeechRecognitionMethod != null) {
          mSpeechRecognitionMethod.dispose();
        }
      }
    });
  }

  /**
   * Reached only after checkPermission has passed every permission in the list, and maps the
   * method name to the flow that does the work. A name not listed here does nothing, so its Result
   * stays pending.
   */
  private void switchNextOperation(MethodCall call) {
    switch (call.method) {
      case SCAN_VIN_CODE:
        doScanVinCode(call);
        break;
      case TIRE_SCAN_IN:
        doTireScanIn(call);
        break;
      case TIRE_SCAN_OUT:
        doTireScanOut(call);
        break;
      case SCAN_TIRE_PATCH_CODE:
        doScanTirePatchCode();
        break;
      case SCAN_QR_CODE:
        doScanQrCode(call);
        break;
      case SELECT_STORE_ADDRESS:
        selectStoreAddress(call);
        break;
      case SCAN_ID_CARD:
        doScanIdCard(call);
        break;
      case IMAGE_VIN_CODE:
        doImageVinCode(call);
        break;
      case SCAN_CAR_LICENSE:
        doScanCarLicense(call);
        break;
      case O2O_VERIFY:
        doO2OVerify();
        break;
      case OCR_CAR_LICENSE:
        ocrCarLicense(call);
        break;

      case ID_CARD_IDENTIFY_BACK:
        doCameraIDCardIdentifyBack();
        break;
      case ID_CARD_IDENTIFY_FRONT:
        doCameraIDCardIdentifyFront();
        break;
      case BUSINESS_LICENSE:
        doCameraBusinessLicense();
        break;
      case OCR_BANK_CARD_LICENSE:
        doCameraCardBankLicense();
        break;
      case DO_SHARE:
        doShare(call);
        break;
      case DO_WECHAT_MEMORY_EDIT_SHARE:
        doWechatMemoryEditShare(call);
        break;
      case DO_MINI_APP_SHARE:
        doMiniAppShare(call);
        break;
      case GET_LOCATION:
        getLocation();
        break;
      case SPEECH_RECOGNITION:
        startSpeechRecognition(call);
        break;
      case LOCATION_NEAR_POSITION:
        getLocationNearPosition(call);
        break;
      case CLEAN_CACHE:
        cleanCache();
        break;
    }
  }

  /**
   * Runs licence OCR on a file path and disposes the helper after any outcome. The callback may
   * arrive off the main thread, so both replies are posted with runOnUiThread, because Flutter
   * requires Result methods to be called on the platform main thread.
   */
  private void ocrCarLicense(MethodCall methodCall) {
    String filePath = (String) methodCall.arguments();
    if (mCarLicenseOcrMethod == null) {
      mCarLicenseOcrMethod = new CarLicenseOcrMethod();
    }
    // An empty path disposes the helper and replies with an error at once, without starting OCR.
    if (StringUtils.isEmpty(filePath)) {
      if (mCarLicenseOcrMethod != null) {
        mCarLicenseOcrMethod.dispose();
      }
      finishWithError(methodCall.method, "Ocr Failed:", " Params payRequest is null");
      return;
    }
    mCarLicenseOcrMethod.startOcr(filePath, activity, new CarLicenseOcrMethod.CarLicenseOcrResultCallback() {
      @Override
      public void onResult(boolean success, String result) {
        if (mCarLicenseOcrMethod != null) {
          mCarLicenseOcrMethod.dispose();
        }
        // Failure, or a blank result including whitespace-only text, is reported as Decode Failed.
        if (!success || StringUtils.isBlank(result)) {
          activity.runOnUiThread(()-> finishWithError(methodCall.method, "Decode Failed:", "Result empty."));
          return;
        }
        activity.runOnUiThread(()-> finishWithSuccess(result, methodCall.method));
      }
    });
  }

  /// 清除缓存
  private void cleanCache() {
    // Clears the caches and answers true under CLEAN_CACHE without checking the outcome.
    CleanDataUtils.clearAllCache(context);
    finishWithSuccess(true, CLEAN_CACHE);
  }

  /// 获取缓存大小
  private void getCacheSize() {
    // Replies with whatever CleanDataUtils.getTotalCacheSize returns, without converting it.
    finishWithSuccess(CleanDataUtils.getTotalCacheSize(context), GET_CACHE_SIZE);
  }

  /// 选择门店地址
  private void selectStoreAddress(MethodCall methodCall) {
    // Starts from an empty bean and replaces it only when the argument is a Map, so any other
    // argument type opens the picker with no preset location. The chosen address comes back
    // through onActivityResult.
    GaodeMapLocationBean bean = new GaodeMapLocationBean();
    if (methodCall.arguments() instanceof Map) {
      bean = GaodeMapLocationBean.fromMap((Map<String, Object>) methodCall.arguments());
    }
    Intent intent = new Intent();
    intent.setClass(activity, SelectAddressViaGaodeActivity.class);
    intent.putExtra("GaodeMapLocationBean", bean);
    activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_SELECT_STORE_ADDRESS);
  }

  /// 轮胎入库
  private void doTireScanIn(MethodCall methodCall) {
    // Both flags are optional. showHistoryButton defaults to true, also when the key is present
    // but null, and isMotorTire defaults to false.
    Map<String, Object> params = (Map<String, Object>) methodCall.arguments();
    Boolean showHistoryButton = true;
    Boolean isMotorTire = false;
    if (params != null && params.containsKey("showHistoryButton")) {
      if (params.get("showHistoryButton") != null) {
        showHistoryButton = (Boolean) params.get("showHistoryButton");
      }
    }
    boolean showHistoryButtonBoolean = true;
    if (showHistoryButton != null) {
      showHistoryButtonBoolean = showHistoryButton;
    }
    if (params != null && params.containsKey("isMotorTire")) {
      if (params.get("isMotorTire") != null) {
        isMotorTire = (Boolean) params.get("isMotorTire");
      }
    }
    Intent intent = new Intent();
    intent.putExtra("showHistoryButton", showHistoryButtonBoolean);
    // Boolean.TRUE.equals sends a null isMotorTire to the ordinary scanner. Both scanners share
    // request code REQUEST_KEY_TIRE_SCAN_IN, so both reply under tireScanIn.
    if (Boolean.TRUE.equals(isMotorTire)) {
      intent.setClass(activity, MotorScanInActivity.class);
    } else {
      intent.setClass(activity, ScanInActivity.class);
    }
    activity.startActivityForResult(intent,RequestKey.REQUEST_KEY_TIRE_SCAN_IN);
  }

  /// 轮胎出库
  private void doTireScanOut(MethodCall methodCall) {
    // Before the scan-out screen opens, an outItemString JSON object, when present and non-empty,
    // is parsed with Gson and appended to the scan-out list stored on the device.
    Map<String, Object> params = (Map<String, Object>) methodCall.arguments();
    if (params != null
            && params.containsKey("outItemString")
            && !StringUtils.isEmpty((String) params.get("outItemString"))
    ) {
      Log.e("TAG", (String) params.get("outItemString"));
      Gson gson = new Gson();
      ScanOutCodeStatusBean scanOutCodeStatusBean = gson.fromJson((String) params.get("outItemString"), ScanOutCodeStatusBean.class);
      // Gson returns null for a JSON null literal, so such input adds nothing to the list.
      if (scanOutCodeStatusBean != null) {
        ScanOutListTemp mScanOutListTemp = LocalTempHelper.getLocalScanOutTemp(context);
        mScanOutListTemp.mScanOutCodeListTemp.add(scanOutCodeStatusBean);
        LocalTempHelper.saveScanOutListToPhone(context, mScanOutListTemp);
      }
    }
    String carImage = "";
    if (params != null && params.containsKey("carImage")) {
      carImage = (String) params.get("carImage");
    }
    // The list is reloaded after the append was saved, so setting carImage keeps the new code.
    // carImage is empty when the key is absent, and null when the key is present with a null
    // value.
    ScanOutListTemp mScanOutListTemp = LocalTempHelper.getLocalScanOutTemp(context);
    mScanOutListTemp.carImage = carImage;
    LocalTempHelper.saveScanOutListToPhone(context, mScanOutListTemp);
    // showHistoryButton gets the same default as in doTireScanIn: true unless a non-null value is
    // given.
    Boolean showHistoryButton = true;
    if (params != null && params.containsKey("showHistoryButton")) {
      if (params.get("showHistoryButton") != null) {
        showHistoryButton = (Boolean) params.get("showHistoryButton");
      }
    }
    boolean showHistoryButtonBoolean = true;
    if (showHistoryButton != null) {
      showHistoryButtonBoolean = showHistoryButton;
    }
    Intent intent = new Intent();
    intent.putExtra("showHistoryButton", showHistoryButtonBoolean);
    intent.setClass(activity, ScanOutActivity.class);
    activity.startActivityForResult(intent,RequestKey.REQUEST_KEY_TIRE_SCAN_OUT);
  }

  /// 轮胎补伤
  private void doScanTirePatchCode() {
    // The scanned code comes back as the qrCode extra in onActivityResult, or null if the user
    // cancels.
    Intent intent = new Intent();
    intent.setClass(activity, ScanTirePatchCodeActivity.class);
    activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_SCAN_TIRE_PATCH_CODE);
  }

  /// 扫码核销
  private void doO2OVerify() {
    // The verification outcome comes back as the result extra in onActivityResult, or null if the
    // user cancels.
    Intent intent = new Intent();
    intent.setClass(activity, ScanO2OVerifyActivity.class);
    activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_O2O_VERIFY);
  }

  /// 扫码
  private void doScanQrCode(MethodCall methodCall) {
    // needSelectFromGallery and hasCameraPermission are unboxed to boolean, so both arguments must
    // be sent.
    String title = (String) methodCall.argument("title");
    String hintText = (String) methodCall.argument("hintText");
    boolean needSelectFromGallery = (Boolean) methodCall.argument("needSelectFromGallery");
    boolean hasCameraPermission = (Boolean) methodCall.argument("hasCameraPermission");
    Intent intent = new Intent();
    intent.setClass(activity, ScanQrCodeActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("hintText", hintText);
    // The extra key is needGallery, not the argument's name needSelectFromGallery; the scanner
    // screen reads this key.
    intent.putExtra("needGallery", needSelectFromGallery);
    intent.putExtra("hasCameraPermission", hasCameraPermission);
    activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_SCAN_QR_CODE);
  }

  /// vin码识别
  private void doScanVinCode(MethodCall methodCall) {
    // Checks for any camera before opening the scanner. Without one, the user sees a toast and
    // Flutter gets an error instead of a result.
    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      Intent intent = new Intent(activity, VinScannerActivity.class);
      activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_SCAN_VIN);
    } else {
      ToastUtils.showLong("扫描识别失败，未发现可用摄像头");
      finishWithError(methodCall.method, "Error result", "No Camera Found");
    }
  }

  /// 扫描车牌识别
  private void doScanCarLicense(MethodCall methodCall) {
    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      // showTakeButton decides whether the plate screen also saves a photo. true gives a new path
      // from getSaveImagePathOfCar, and false gives an empty path. For example, at time 123 ms the
      // saved file is car123.jpg in the app's files directory.
      Boolean takePicMode = methodCall.argument("showTakeButton");
      if (takePicMode == null) {
        takePicMode = false;
      }
      Intent intent = new Intent(activity, JalnetroPlateIdCameraActivity.class);
      CoreSetup coreSetup = new CoreSetup();
      if (takePicMode) {
        coreSetup.savePicturePath = getSaveImagePathOfCar();
      } else {
        coreSetup.savePicturePath = "";
      }
      coreSetup.takePicMode = takePicMode;
      intent.putExtra("coreSetup", coreSetup);
      activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_SCAN_CAR_LICENSE);
    } else {
      ToastUtils.showLong("扫描识别失败，未发现可用摄像头");
      finishWithError(methodCall.method, "Error result", "No Camera Found");
    }
  }

  /// 扫描身份证
  private void doScanIdCard(MethodCall methodCall) {
    // A missing isFront counts as the back side. The side is read before the camera check so it is
    // ready for the intent.
    Boolean front = (Boolean) methodCall.argument("isFront");
    if (front == null) {
      front = false;
    }
    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      Intent intent = new Intent(activity, IdCardScannerActivity.class);
      intent.putExtra("front", front);
      activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_SCAN_ID_CARD);
    } else {
      ToastUtils.showLong("扫描识别失败，未发现可用摄像头");
      finishWithError(methodCall.method, "Error result", "No Camera Found");
    }
  }

  /// 图片识别Vin码
  private void doImageVinCode(MethodCall methodCall) {
    // Decodes the file into a bitmap and hands it to VinScanner. Every failure before detection
    // replies with an error, while a found code comes back through onVinFound. For example, a path
    // to a file that is not an image decodes to null and gives the imageVinPath null error.
    String filePath = (String) methodCall.argument("imageVinPath");
    LogUtils.d(TAG ,"打印图片" + filePath);
    if (filePath == null || filePath.isEmpty()) {
      finishWithError(methodCall.method, "Error result", "imageVinPath null");
      return;
    }
    Bitmap bitmap;
    try {
      bitmap = BitmapFactory.decodeStream(new FileInputStream(filePath));
    } catch (Exception e) {
      LogUtils.d(TAG ,"错误信息" + e.getMessage());
      finishWithError(methodCall.method, "Error result", "FileInputStream error");
      return;
    }
    if (bitmap == null) {
      LogUtils.d(TAG ,"打印图片为空");
      finishWithError(methodCall.method, "Error result", "imageVinPath null");
      return;
    }

    // A new detector is made for each call, with this plugin as its listener, so its result goes
    // to onVinFound.
    VinScanner detector = new VinScanner(context, false);
    detector.setOnVinFoundListener(this);
    detector.detectBarcode(bitmap);
  }


  /// vin码识别回调
  @Override
  public void onVinFound(String vinCode) {
    // Always replies under IMAGE_VIN_CODE, whichever detector found the code. Once that reply is
    // sent, later calls find no stored Result.
    LogUtils.d(TAG, "vin码识别回调" + vinCode);
    finishWithSuccess(vinCode, IMAGE_VIN_CODE);
  }

  /// 身份证正面ocr
  private void doCameraIDCardIdentifyFront() {
    // The four capture methods differ only in contentType and request code. Each writes to the
    // same file from getSaveImagePath, and the recognition step reads that file back.
    Intent intent = new Intent(activity,  CameraActivity.class);
    intent.putExtra("outputFilePath", getSaveImagePath());
    intent.putExtra("contentType", "IDCardFront");
    activity.startActivityForResult(intent, RequestKey.REQUEST_CODE_CONTENT_TYPE_ID_CARD_FRONT);
  }

  /// 身份证反面ocr
  private void doCameraIDCardIdentifyBack() {
    // For the back side, onActivityResult checks that the returned contentType is IDCardBack
    // before recognising.
    Intent intent = new Intent(activity,  CameraActivity.class);
    intent.putExtra("outputFilePath", getSaveImagePath());
    intent.putExtra("contentType", "IDCardBack");
    activity.startActivityForResult(intent, RequestKey.REQUEST_CODE_CONTENT_TYPE_ID_CARD_BACK);
  }

  /// 营业执照ocr
  private void doCameraBusinessLicense() {
    Intent intent = new Intent(activity,  CameraActivity.class);
    intent.putExtra("outputFilePath", getSaveImagePath());
    // The licence is captured with the general content type; recBusinessLicense then calls the
    // business-licence recognition.
    intent.putExtra("contentType", "general");
    activity.startActivityForResult(intent, RequestKey.REQUEST_CODE_CONTENT_TYPE_BUSINESS_LICENSE);
  }

  /// 银行卡ocr
  private void doCameraCardBankLicense() {
    Intent intent = new Intent(activity,  CameraActivity.class);
    intent.putExtra("outputFilePath", getSaveImagePath());
    // Only bank-card recognition replies with an error when nothing is found; see recBankLicense.
    intent.putExtra("contentType", "bankCard");
    activity.startActivityForResult(intent, RequestKey.REQUEST_CODE_CONTENT_TYPE_BANK_LICENSE);
  }

  /// 分享一
  private void doShare(MethodCall methodCall) {
    // Checks the arguments in a fixed order and reports each problem as a success reply carrying
    // an error map, so Dart sees isError rather than an exception. The order is: null arguments or
    // platform, then a missing shareType, then a platform or type that is not an Integer or maps
    // to UNKNOWN.
    Map<String, Object> arguments = (Map<String, Object>) methodCall.arguments();
    if (arguments == null || arguments.get("platform") == null) {
      ShareResultData shareResultData = new ShareResultData();
      shareResultData.isError = true;
      shareResultData.errorString = "传入的分享数据为空";
      finishWithSuccess(shareResultData.toMap(), methodCall.method);
      return;
    }
    if (arguments.get("shareType") == null) {
      ShareResultData shareResultData = new ShareResultData();
      shareResultData.isError = true;
      shareResultData.errorString = "传入的分享类型为空";
      finishWithSuccess(shareResultData.toMap(), methodCall.method);
      return;
    }
    if (!(arguments.get("platform") instanceof Integer) ||
            SharePlatform.getSharePlatform((int) arguments.get("platform")) == SharePlatform.UNKNOWN
    ) {
      ShareResultData shareResultData = new ShareResultData();
      shareResultData.isError = true;
      shareResultData.errorString = "未知的分享平台";
      finishWithSuccess(shareResultData.toMap(), methodCall.method);
      return;
    }
    if (!(arguments.get("shareType") instanceof Integer) ||
            ShareType.getShareType((int) arguments.get("shareType")) == ShareType.UNKNOWN
    ) {
      ShareResultData shareResultData = new ShareResultData();
      shareResultData.isError = true;
      shareResultData.errorString = "未知的分享类型";
      finishWithSuccess(shareResultData.toMap(), methodCall.method);
      return;
    }
    // Every content field is an optional string and is passed through unchecked to
    // ShareUtils.doShare.
    String title = (String) arguments.get("title");
    String content = (String) arguments.get("content");
    String photo = (String) arguments.get("photoUrl");
    String url = (String) arguments.get("shareUrl");
    String videoUrl = (String) arguments.get("videoUrl");
    List<String> photoUrls = null;
    if (arguments.get("photoUrls") != null) {
      photoUrls = (List<String>) arguments.get("photoUrls");
    }
    // The outcome arrives through the callback built by getCallback for this call.
    ShareUtils.doShare(activity, SharePlatform.getSharePlatform((int) arguments.get("platform")), ShareType.getShareType((int) arguments.get("shareType")),
            getCallback(methodCall), title, content, photo, -1, url,videoUrl,photoUrls);
  }

  /// 微信分享带手写板
  private void doWechatMemoryEditShare(MethodCall methodCall) {
    // Only a null argument map is rejected; a missing photo is passed on as null.
    Map<String, Object> arguments = (Map<String, Object>) methodCall.arguments();
    if (arguments == null) {
      ShareResultData shareResultData = new ShareResultData();
      shareResultData.isError = true;
      shareResultData.errorString = "传入的分享数据为空";
      finishWithSuccess(shareResultData.toMap(), methodCall.method);
      return;
    }
    String photo = (String) arguments.get("photo");
    Boolean isLocalImage = (Boolean) arguments.get("isLocalImage");
    if (isLocalImage == null) {
      isLocalImage = !StringUtils.nullStrToEmpty(photo).toLowerCase().startsWith("http");
    }

    ShareUtils.doWechatMemoryEditShare(activity, getCallback(methodCall),
            photo, isLocalImage
    );
  }

  /// 分享微信小程序
  private void doMiniAppShare(MethodCall methodCall) {
    // Only a null argument map is rejected. Every field may be missing and is passed on as null,
    // except isLocalImage, inferred as in doWechatMemoryEditShare, and isPreview, which defaults
    // to false.
    Map<String, Object> arguments = (Map<String, Object>) methodCall.arguments();
    if (arguments == null) {
      ShareResultData shareResultData = new ShareResultData();
      shareResultData.isError = true;
      shareResultData.errorString = "传入的分享数据为空";
      finishWithSuccess(shareResultData.toMap(), methodCall.method);
      return;
    }
    String oldUrl = (String) arguments.get("oldUrl");
    String title = (String) arguments.get("title");
    String description = (String) arguments.get("desc");
    String path = (String) arguments.get("path");
    String miniAppOriginalId = (String) arguments.get("miniAppOriginalId");
    String photo = (String) arguments.get("photo");
    Boolean isLocalImage = (Boolean) arguments.get("isLocalImage");
    Boolean isPreview = (Boolean) arguments.get("isPreview");
    if (isLocalImage == null) {
      isLocalImage = !StringUtils.nullStrToEmpty(photo).toLowerCase().startsWith("http");
    }
    if (isPreview == null) {
      isPreview = false;
    }

    ShareUtils.doMiniAppShare(activity, getCallback(methodCall),
            oldUrl, title, description, path, miniAppOriginalId, photo, isLocalImage, isPreview
    );
  }

  /**
   * Builds a callback tied to this call's method name. Each outcome replies once under that name
   * with a ShareResultData map and then clears mCallback: success has an empty errorString, cancel
   * sets isCancel with a fixed message, and error carries the given text. Share methods skip the
   * already-active check, so a newer share call replaces both mCallback and the stored Result, and
   * a reply under that name reaches the newer caller.
   */
  private ShareUtils.ShareCallback getCallback(MethodCall methodCall) {
    mCallback = new ShareUtils.ShareCallback() {
      @Override
      public void onShareSuccess() {
        ShareResultData shareResultData = new ShareResultData();
        shareResultData.isError = false;
        shareResultData.isCancel = false;
        shareResultData.errorString = "";
        finishWithSuccess(shareResultData.toMap(), methodCall.method);
        mCallback = null;
      }

      @Override
      public void onCancel() {
        ShareResultData shareResultData = new ShareResultData();
        shareResultData.isError = false;
        shareResultData.isCancel = true;
        shareResultData.errorString = "分享已取消";
        finishWithSuccess(shareResultData.toMap(), methodCall.method);
        mCallback = null;
      }

      @Override
      public void onError(String errorString) {
        ShareResultData shareResultData = new ShareResultData();
        shareResultData.isError = true;
        shareResultData.isCancel = false;
        shareResultData.errorString = errorString;
        finishWithSuccess(shareResultData.toMap(), methodCall.method);
        mCallback = null;
      }
    };
    return mCallback;
  }

  /**
   * The reply comes through request code REQUEST_KEY_BROWSER with the ticket extra, or null when cancelled.
   */
  private void openInAppBrowser(MethodCall call) {
    // headers and activeInfo are optional, and noToolbar defaults to false. activeInfo goes
    // through OfficialActiveInfo.fromMap and is attached only when that returns non-null.
    HashMap<String, String> headerMap = call.argument("headers");
    HashMap<String, Object> activeInfo = call.argument("activeInfo");
    Boolean noToolbar = call.argument("noToolbar");
    if (noToolbar == null) {
      noToolbar = false;
    }
    OfficialActiveInfo officialActiveInfo = OfficialActiveInfo.fromMap(activeInfo);
    final String path = call.argument("url");
    Intent intent = new Intent();
    intent.setClass(activity, BrowserActivity.class);
    intent.putExtra("path", path);
    intent.putExtra("headers", headerMap);
    intent.putExtra("noToolbar", noToolbar);
    if (officialActiveInfo != null) {
      intent.putExtra("activeInfo", officialActiveInfo);
    }
    activity.startActivityForResult(intent, RequestKey.REQUEST_KEY_BROWSER);
  }

  /**
   * Opens the screen without asking for a result, so true is replied immediately and nothing is
   * reported when the screen closes.
   */
  private void openESignBrowser(MethodCall methodCall) {
    String url = methodCall.argument("url");
    Intent intent = new Intent();
    intent.setClass(activity, ESignBrowserActivity.class);
    intent.putExtra("path", url);
    activity.startActivity(intent);
    finishWithSuccess(true, E_SIGN_BROWSER);
  }

  /**
   * Closes the in-app browser indirectly by broadcasting an action with finish set to true. The
   * reply is true whether or not any receiver acts on it.
   */
  private void finishInAppBrowser(MethodCall methodCall) {
    Intent broadCastIntent = new Intent("gov.lanrario.yd.browser.activity.finish");
    broadCastIntent.putExtra("finish",true);
    activity.sendBroadcast(broadCastIntent);
    finishWithSuccess(true, methodCall.method);
  }

  /**
   * onActivityResult replies true under dzg when this screen returns, whatever the result code.
   */
  private void openDzgBrowser(MethodCall methodCall) {
    String url = methodCall.argument("url");
    Intent intent = new Intent();
    intent.putExtra("path", url);
    intent.setClass(activity, DzgBrowserActivity.class);
    activity.startActivityForResult(intent,RequestKey.REQUEST_KEY_DZG);
  }

  /**
   * Opens feedback without a toolbar; onActivityResult replies true under feedback when it
   * returns, whatever the result code.
   */
  private void openFeedbackBrowser(MethodCall methodCall) {
    String url = methodCall.argument("url");
    Intent intent = new Intent();
    intent.putExtra("path", url);
    intent.putExtra("noToolbar",true);
    intent.setClass(activity, FeedbackActivity.class);
    activity.startActivityForResult(intent,RequestKey.REQUEST_KEY_FEEDBACK);
  }

  /// 获取位置
  private void getLocation() {
    // Reuses one helper: the first call creates it, and later calls dispose the previous run
    // before starting again. The first location reported replies under GET_LOCATION and disposes
    // the helper, and any further report finds no stored Result.
    if (mGaodeLocationMethod == null) {
      mGaodeLocationMethod = new GaodeLocationMethod();
    } else {
      mGaodeLocationMethod.dispose();
    }
    mGaodeLocationMethod.startLocation(context, new GaodeLocationMethod.GetLocationCallback() {
      @Override
      public void onLocation(Map<String, Object> map) {
        finishWithSuccess(map, GET_LOCATION);
        if (mGaodeLocationMethod != null) {
          mGaodeLocationMethod.dispose();
        }
      }
    });
  }

  /// 附近搜索
  private void getLocationNearPosition(MethodCall methodCall) {
    // Replies with a JSON array string. The first element is the device location with empty title
    // and snippet, followed by one element per nearby place with the same keys. For example, two
    // places give an array of three objects; a null place list replies null instead.
    String searchWord = (String) methodCall.argument("searchWord");
    Log.e("搜索关键字","searchWord="+searchWord);
    if (amapNearPositionMethod == null) {
      amapNearPositionMethod = new AmapNearPositionMethod();
    } else {
      amapNearPositionMethod.dispose();
    }

    amapNearPositionMethod.startLocation(context, searchWord, new AmapNearPositionMethod.LocationNearPostionCallback() {
      @Override
      public void onNearPosition(List<PoiItemV2> items, AMapLocation aMapLocation) {
        if (items != null) {
          JsonArray jsonArray = new JsonArray();
          JsonObject priJ = new JsonObject();
          priJ.addProperty("province", aMapLocation.getProvince());
          priJ.addProperty("city", aMapLocation.getCity());
          priJ.addProperty("area", aMapLocation.getDistrict());
          priJ.addProperty("title","");
          priJ.addProperty("snippet","");
          priJ.addProperty("lat",aMapLocation.getLatitude());
          priJ.addProperty("lon",aMapLocation.getLongitude());
          jsonArray.add(priJ);

          for (int i = 0; i < items.size();i++) {
            JsonObject js = new JsonObject();
            js.addProperty("province", items.get(i).getProvinceName());
            js.addProperty("city", items.get(i).getCityName());
            js.addProperty("area", items.get(i).getAdName());
            js.addProperty("title", items.get(i).getTitle());
            js.addProperty("snippet", items.get(i).getSnippet());
            js.addProperty("lat", items.get(i).getLatLonPoint().getLatitude());
            js.addProperty("lon", items.get(i).getLatLonPoint().getLongitude());
            jsonArray.add(js);
          }
          finishWithSuccess(jsonArray.toString(), LOCATION_NEAR_POSITION);
        } else {
          finishWithSuccess(null, LOCATION_NEAR_POSITION);
        }

        // Disposed after every reply, so the next search starts from a stopped helper.
        if (amapNearPositionMethod != null) {
          amapNearPositionMethod.dispose();
        }
      }
    });
  }

  /**
   * Turns activity results back into channel replies by mapping each request code to its method
   * name. A cancelled result, or one without data, replies null, false, an empty result object or
   * an error, depending on the flow. Codes not listed here go to UMShareAPI, and the method
   * returns true for every code, marking each result as handled.
   */
  @Override
  public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    switch (requestCode) {
      case RequestKey.REQUEST_KEY_TIRE_SCAN_IN: // 轮胎入库
        ScanInResultData scanInResultData = new ScanInResultData();
        // Both flags stay false unless the screen returned OK with data.
        if (resultCode == Activity.RESULT_OK && data != null) {
          scanInResultData.goToScanInHistory = data.getBooleanExtra("jumpScanInHistory",false);
          scanInResultData.goToCouponList = data.getBooleanExtra("jumpCouponList",false);
        }
        finishWithSuccess(scanInResultData.getResult(), TIRE_SCAN_IN);
        break;
      case RequestKey.REQUEST_KEY_TIRE_SCAN_OUT: // 轮胎出库
        ScanOutResultData scanOutResultData = new ScanOutResultData();
        if (resultCode == Activity.RESULT_OK && data != null) {
          scanOutResultData.goToScanOutHistory = data.getBooleanExtra("jumpScanOutHistory",false);
          scanOutResultData.goTakePhotoAndSelectCustomer = data.getBooleanExtra("takePhotoAndSelectCustomer", false);
          scanOutResultData.goSelectInventory = data.getBooleanExtra("selectInventory", false);
          // The scan-out list stored on the device is read back only on an OK result, so the reply
          // includes codes the scan-out screen saved.
          ScanOutListTemp mScanOutListTemp = LocalTempHelper.getLocalScanOutTemp(context);
          if (mScanOutListTemp != null) {
            scanOutResultData.convertLocalCodeListToFlutter(mScanOutListTemp);
          }
        }
        finishWithSuccess(scanOutResultData.getResult(), TIRE_SCAN_OUT);
        break;
      case RequestKey.REQUEST_KEY_SCAN_TIRE_PATCH_CODE: // 补伤扫描
        finishWithSuccess(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("qrCode") : null, SCAN_TIRE_PATCH_CODE);
        break;
      case RequestKey.REQUEST_KEY_BROWSER: // 内置浏览器
        String ticket = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("ticket") : null;
        finishWithSuccess(ticket, IN_APP_BROWSER);
        break;
      case RequestKey.REQUEST_CODE_CONTENT_TYPE_ID_CARD_FRONT: // 身份证正面ocr result
      case RequestKey.REQUEST_CODE_CONTENT_TYPE_ID_CARD_BACK: // 身份证反面ocr result
        // The request code, not the returned contentType, picks the method name that gets the
        // reply. contentType then picks the side, and an unexpected value is answered with an
        // error.
        String method = requestCode == RequestKey.REQUEST_CODE_CONTENT_TYPE_ID_CARD_FRONT ? ID_CARD_IDENTIFY_FRONT : ID_CARD_IDENTIFY_BACK;
        if (resultCode == Activity.RESULT_OK && data != null) {
          String contentType = data.getStringExtra("contentType");
          // Recognition reads the capture from the fixed shared path, not from the returned
          // intent.
          String filePath = getSaveImagePath();
          if ("IDCardFront".equals(contentType)) {
            recIDCard(contentType, "front",filePath, method);
          } else if ("IDCardBack".equals(contentType)) {
            recIDCard(contentType, "back",filePath, method);
          } else {
            finishWithError(method, "Empty result", "May be press back button");
          }
        } else {
          finishWithError(method, "Empty result", "May be press back button");
        }
        // Released after every ID-card result, whether it succeeded or not.
        CameraNativeHelper.release();
        break;
      case RequestKey.REQUEST_KEY_SELECT_STORE_ADDRESS: // 选择门店地址
        if (resultCode == Activity.RESULT_OK && data != null) {
          GaodeMapLocationBean gaodeMapLocationBean = (GaodeMapLocationBean) data.getSerializableExtra("GaodeMapLocationBean");
          finishWithSuccess(gaodeMapLocationBean.toMap(), SELECT_STORE_ADDRESS);
        } else {
          // A cancelled picker replies false rather than null.
          finishWithSuccess(false, SELECT_STORE_ADDRESS);
        }
        break;
      case RequestKey.REQUEST_KEY_SCAN_QR_CODE: // 扫码
        finishWithSuccess(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("qrCode") : null, SCAN_QR_CODE);
        break;
      case RequestKey.REQUEST_CODE_CONTENT_TYPE_BUSINESS_LICENSE: // 营业执照拍照识别
        if (resultCode == Activity.RESULT_OK && data != null) {
          // The null path makes recBusinessLicense fall back to the shared capture file.
          recBusinessLicense(BUSINESS_LICENSE,null);
        } else {
          finishWithError(BUSINESS_LICENSE, "Empty result", "May be press back button");
        }
        break;
      case RequestKey.REQUEST_CODE_GO_PERMISSION_SETTING: // 从设置页返回
        // Only a toast is shown; no Flutter reply is sent when the user returns from settings.
        Toast.makeText(activity, R.string.message_setting_comeback, Toast.LENGTH_SHORT).show();
        break;
      case RequestKey.REQUEST_KEY_DZG: // Dzg浏览器返回
        // Answered true on any return, cancelled or not.
        finishWithSuccess(true, DZG);
        break;
      case RequestKey.REQUEST_CODE_CONTENT_TYPE_BANK_LICENSE:
        if (resultCode == Activity.RESULT_OK && data != null) {
          recBankLicense(OCR_BANK_CARD_LICENSE);
        } else {
          finishWithError(OCR_BANK_CARD_LICENSE, "Empty result", "May be press back button");
        }
        break;
      case RequestKey.REQUEST_KEY_SCAN_ID_CARD:
        // An empty IdCardResult is the reply when scanning was cancelled.
        IdCardResult idCardResult = new IdCardResult();
        if (resultCode == Activity.RESULT_OK && data != null) {
          idCardResult = (IdCardResult) data.getSerializableExtra("idResult");
        }
        finishWithSuccess(idCardResult.getResult(), SCAN_ID_CARD);
        break;

      case RequestKey.REQUEST_KEY_SCAN_VIN: // 扫描vin码
        String vin = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("carVin") : null;
        finishWithSuccess(vin, SCAN_VIN_CODE);
        break;
      case RequestKey.REQUEST_KEY_FEEDBACK: // 意见反馈
        finishWithSuccess(true, FEEDBACK);
        break;
      case RequestKey.REQUEST_KEY_SCAN_CAR_LICENSE: // 车牌识别
        String carPlate = null;
        String imagePath = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
          carPlate = data.getStringExtra("RecogResult");
          imagePath = data.getStringExtra("savePicturePath");
        }
        // Both keys are always present, and both values are null on cancel.
        Map<String, Object> paramsMapCarPlate = new HashMap<>();
        paramsMapCarPlate.put("carPlate", carPlate);
        paramsMapCarPlate.put("imageFile", imagePath);
        finishWithSuccess(paramsMapCarPlate, SCAN_CAR_LICENSE);
        break;
      case RequestKey.REQUEST_KEY_O2O_VERIFY:
        String result = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("result") : null;
        finishWithSuccess(result, O2O_VERIFY);
        break;
      case RequestKey.REQUEST_KEY_CPCN_YSF_APY: // 云闪付支付返回
        finishWithSuccess(true, CPCN_PAY_YSFPAY);
        break;
      case RequestKey.REQUEST_KEY_ALI_APY: // 支付宝支付返回
        finishWithSuccess(true, CPCN_PAY_ALIPAY);
        break;
      default: // 微信授权等其他回调交给友盟处理
        // Forwarding lets UMShareAPI finish flows it started, such as the authorisation in
        // wechatOauth.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        return true;
    }
    return true;
  }


  /**
   * Sends the captured file to the OCR service for the given side and always replies with success.
   * The map always holds imageFile; the side's fields and imageStatus are added only when the
   * status is normal. For example, a blurred front image gives a map with just imageFile and shows
   * a toast, so Dart can detect failure by the missing imageStatus.
   */
  private void recIDCard(String contentType, String side, String filePath, String method) {
    IDCardParams param = new IDCardParams();
    param.setImageFile(new File(filePath));
    // 设置身份证正反面
    param.setIdCardSide(side);
    // 设置方向检测
    param.setDetectDirection(true);
    // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
    param.setImageQuality(20);

    OCR.getInstance(activity).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
      // The map belongs to the listener, so each recognition call gets its own and results of
      // separate calls do not mix.
      Map<String, Object> paramsMap = new HashMap<>();
      @Override
      public void onResult(IDCardResult result) {
        LogUtils.d(result.toString());
        if ("normal".equals(result.getImageStatus())) {
          if ("IDCardFront".equals(contentType)) {
            // Each field falls back to an empty string when the SDK returns no word for it.
            paramsMap.put("name", result.getName() == null ? "" : result.getName().toString());
            paramsMap.put("address", result.getAddress() == null ? "" : result.getAddress().toString());
            paramsMap.put("idCardNumber", result.getIdNumber() == null ? "" : result.getIdNumber().toString());
            paramsMap.put("birthDay", result.getBirthday() == null ? "" : result.getBirthday().toString());
            paramsMap.put("nation", result.getEthnic() == null ? "" : result.getEthnic().toString());
            paramsMap.put("sex", result.getGender() == null ? "" : result.getGender().toString());
          } else if ("IDCardBack".equals(contentType)) {
            paramsMap.put("validTime", result.getSignDate() == null ? "" : result.getSignDate().toString());
            paramsMap.put("disvalidTime", result.getExpiryDate() == null ? "" : result.getExpiryDate().toString());
          }
          paramsMap.put("imageStatus", result.getImageStatus());
        } else {
          ToastUtils.showLong("扫描识别失败，请重新拍照");
        }
        paramsMap.put("imageFile", filePath);
        finishWithSuccess(paramsMap, method);
      }

      @Override
      public void onError(OCRError error) {
        ToastUtils.showLong("扫描识别失败，请重新拍照");
        // The error path replies the same way as a status that is not normal: a map with only
        // imageFile.
        paramsMap.put("imageFile", filePath);
        finishWithSuccess(paramsMap, method);
      }
    });
  }

  /// 营业执照识别
  private void recBusinessLicense(String method, String filePath) {
    // Uses the given file, or the shared capture path when the given path is null or empty, and
    // always replies success with a map that holds at least imageFile.
    if (filePath == null || filePath.isEmpty()) {
      filePath = getSaveImagePath();
    }
    // 营业执照识别参数设置
    OcrRequestParams params = new OcrRequestParams();
    params.setImageFile(new File(filePath));

    // Copied to a final local because the anonymous listener can only capture effectively final
    // variables.
    String finalFilePath = filePath;
    OCR.getInstance(activity).recognizeBusinessLicense(params, new OnResultListener<OcrResponseResult>() {

      Map<String, Object> paramsMap = new HashMap<>();
      @Override
      public void onResult(OcrResponseResult result) {
        try {
          JSONObject jsonObject = new JSONObject(result.getJsonRes());
          Log.e("识别","jsonObject="+jsonObject.toString());
          JSONObject results = jsonObject.optJSONObject("words_result");
          // A missing section leaves a null here, so a later optString call throws
          // NullPointerException, which the catch turns into a toast. All lookups run before the
          // first put, so such a failure leaves only imageFile in the map. For example, with no
          // legal-person entry, person is null and the throw happens before any field is stored.
          JSONObject number = results.optJSONObject("证件编号");
          JSONObject person = results.optJSONObject("法人");
          JSONObject company = results.optJSONObject("单位名称");
          String oldId = number.optString("words");
          String id = results.optJSONObject("社会信用代码").optString("words");
          String name = person.optString("words");
          String companyName = company.optString("words");
          // The credit-code value wins over the certificate-number value. With neither, only a
          // toast is shown and no ID key is added.
          if (!TextUtils.isEmpty(id)) {
            paramsMap.put("businessLincenseID", id);
          } else if (!TextUtils.isEmpty(oldId)) {
            paramsMap.put("businessLincenseID", oldId);
          } else {
            ToastUtils.showLong("扫描识别失败，请重新拍照");
          }
          if (!TextUtils.isEmpty(name)) {
            paramsMap.put("businessLincenseBoss", name);
          }
          if (!TextUtils.isEmpty(companyName)) {
            paramsMap.put("businessLincenseCompany", companyName);
          }
        } catch (JSONException | NullPointerException e) {
          ToastUtils.showLong("扫描识别失败，请重新拍照");
        }
        paramsMap.put("imageFile", finalFilePath);
        finishWithSuccess(paramsMap, method);
      }

      @Override
      public void onError(OCRError error) {
        ToastUtils.showLong("扫描识别失败，请重新拍照");
        paramsMap.put("imageFile", finalFilePath);
        finishWithSuccess(paramsMap, method);
      }
    });
  }

  /// 银行卡识别
  private void recBankLicense(String method) {
    // Reads the shared capture file. Unlike the other recognisers, it replies with an error when
    // no card number is found, and otherwise with a map of card number and bank name.
    String filePath = getSaveImagePath();
    BankCardParams bankCardParams = new BankCardParams();
    bankCardParams.setImageFile(new File(filePath));
    OCR.getInstance(activity).recognizeBankCard(bankCardParams, new OnResultListener<BankCardResult>() {

      @Override
      public void onResult(BankCardResult result) {
        if (null != result && result.getBankCardNumber() != null) {
          Map<String, Object> paramsMap = new HashMap<>();
          paramsMap.put("bankCardNumber", result.getBankCardNumber());
          paramsMap.put("bankName", result.getBankName());
          finishWithSuccess(paramsMap, method);
        } else {
          ToastUtils.showLong("扫描识别失败，请重新拍照");
          finishWithError(method, "Error result", "Try again later");
        }
      }
      @Override
      public void onError(OCRError error) {
        ToastUtils.showLong("扫描识别失败，请重新拍照");
        finishWithError(method, "Error result", "Try again later" + error.getMessage());
      }
    });
  }

  /**
   * One fixed file in the app's private files directory, shared by every capture flow and
   * overwritten by each. The recognisers read it back after the camera screen returns.
   */
  String getSaveImagePath() {
    return new File(activity.getFilesDir(), "id_card.jpg").getAbsolutePath();
  }

  /**
   * A new file per call, named by the current time in milliseconds, so photos saved in different
   * milliseconds do not overwrite one another.
   */
  String getSaveImagePathOfCar() {
    return new File(activity.getFilesDir(), "car" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
  }

  /**
   * Replies to the Result stored under the method name, if there is one, then removes it. Each
   * Result is therefore answered at most once, and a late or repeated callback for the same name
   * does nothing. A missing entry is not treated as an error.
   */
  private void finishWithSuccess(Object result, String method) {
    if (pendingResultMap != null && pendingResultMap.get(method) != null) {
      pendingResultMap.get(method).success(result);
    }
    clearMethodCallAndResult(method);
  }

  /**
   * Same lookup and removal as finishWithSuccess, but sends an error. The log line is written even
   * when no Result was stored.
   */
  private void finishWithError(String method, String errorCode, String errorMessage) {
    if (pendingResultMap != null && pendingResultMap.get(method) != null) {
      pendingResultMap.get(method).error(errorCode, errorMessage, null);
    }
    Log.e("finishWithError",errorCode +errorMessage);
    clearMethodCallAndResult(method);
  }

  /**
   * Answers the rejected new call directly and leaves the older stored Result in place. If more
   * than ten seconds have passed since lastCallTime, the stored one is removed without a reply so
   * that the next call is accepted. For example, with a call pending since 0 s, a repeat at 12 s
   * gets already_active and frees the name, while a repeat at 5 s leaves it blocked.
   */
  private void finishWithAlreadyActiveError(String method, MethodChannel.Result result) {
    if (result != null) {
      result.error("already_active", method + " is already active", null);
    }
    if (System.currentTimeMillis() - lastCallTime > 10 * 1000) {
      clearMethodCallAndResult(method);
    }
  }

  /**
   * Every reply path ends here, and removing the entry by name is what lets the guarded default
   * branch accept that method again.
   */
  private void clearMethodCallAndResult(String method) {
    pendingResultMap.remove(method);
  }



  /**
   * Walks requestPermissionList recursively from position. A permission already granted moves on
   * to the next; a missing one is requested on its own, and once position reaches the list size,
   * switchNextOperation starts the flow. For tireScanIn with coarse location, fine location and
   * camera: if fine location is missing at position 1 it is requested, its grant continues at 2,
   * and position 3 dispatches. A check that throws counts as not granted.
   */
  private void checkPermission(MethodCall methodCall, List<String> requestPermissionList, int position) {
    if (position >= requestPermissionList.size()) {
      switchNextOperation(methodCall);
      return;
    }
    String permissionTmp = requestPermissionList.get(position);
    boolean permissionGranted = false;
    try {
      permissionGranted = ActivityCompat.checkSelfPermission(context, permissionTmp) == PackageManager.PERMISSION_GRANTED;
    } catch (Exception e) {
      e.printStackTrace();
    }
    /// 权限通过
    if (permissionGranted) {
      // Recursion moves one index forward, so a list of n permissions dispatches after at most n
      // granted checks.
      checkPermission(methodCall, requestPermissionList, position + 1);
      return;
    }
    /// 没有权限,发起申请
    XXPermissions.with(activity)
            .permission(permissionTmp)
            .request(new OnPermissionCallback() {
              @Override
              public void onGranted(List<String> permissions, boolean all) {
                /// 权限申请成功，进行下一级判断
                checkPermission(methodCall, requestPermissionList, position + 1);
              }
              // Denial answers the stored Result with a "Permission denied" error and removes it,
              // so the next call of the same method is not rejected as already active. When the
              // user chose never to be asked again, a settings dialog is shown as well.
              @Override
              public void onDenied(List<String> permissions, boolean never) {
                /// 权限申请被拒绝，答复错误并清理接口调用相关信息
                finishWithError(methodCall.method, "Permission denied", "The permission " + permissions + " was denied");
                if (never) {
                  PermissionUtils.showSettingDialog(activity, permissions);
                }
              }
            });
  }

  /**
   * Stops the running helpers and releases the camera helper but keeps the helper objects, so
   * later calls reuse them. Pending Results are not answered.
   */
  private void dispose() {
    if (mGaodeLocationMethod != null) {
      mGaodeLocationMethod.dispose();
    }
    if (this.amapNearPositionMethod != null) {
      this.amapNearPositionMethod.dispose();
    }
    if (mSpeechRecognitionMethod != null) {
      mSpeechRecognitionMethod.dispose();
    }
    CameraNativeHelper.release();
    mCallback = null;
  }

  /**
   * Asks for WeChat user info with authorisation required on each request. Completion replies with
   * the SDK's map; error and cancel each show a toast and reply with an error. The SDK result
   * reaches this listener through the forwarding in onActivityResult.
   */
  private void wechatOauth(MethodCall methodCall) {
    // 调用友盟sdk授权
    UMShareConfig config = new UMShareConfig();
    config.isNeedAuthOnGetUserInfo(true);
    UMShareAPI.get(activity).setShareConfig(config);
    UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
      // No reply is sent at start; the Result waits for one of the later callbacks.
      @Override
      public void onStart(SHARE_MEDIA share_media) {
      }

      @Override
      public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        finishWithSuccess(map, methodCall.method);
      }

      @Override
      public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtils.showLong("授权失败");
        Log.e("TAG", throwable.getMessage());
        finishWithError(methodCall.method, "onError", throwable.getMessage());
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.showLong("授权取消");
        finishWithError(methodCall.method, "onCancel", "授权取消");
      }
    });
  }


}
