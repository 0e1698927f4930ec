/*
 * Integer codes, one for each kind of request, each named by its constant. Every constant has a
 * distinct value. Most lie between 4001 and 4025, with gaps at 4003, 4020 and 4021, and two lie
 * outside that range at 100 and 1111.
 */
package com.jalnetro.plugins.original.base;

/**
 * Keep any new value distinct from all the existing ones. Two requests that share a code cannot be
 * told apart when their results are handled.
 */
public class RequestKey {

    // 轮胎进入
    public static final int REQUEST_KEY_TIRE_SCAN_IN = 4001;

    // 轮胎出库
    public static final int REQUEST_KEY_TIRE_SCAN_OUT = 4002;

    // CPCN 云闪付
    public static final int REQUEST_KEY_CPCN_YSF_APY = 100;

    // 支付宝支付
    public static final int REQUEST_KEY_ALI_APY = 1111;

    // 浏览器
    public static final int REQUEST_KEY_BROWSER = 4005;

    // 补胎扫码
    public static final int REQUEST_KEY_SCAN_TIRE_PATCH_CODE = 4004;

    // 身份证正面
    public static final int REQUEST_CODE_CONTENT_TYPE_ID_CARD_FRONT = 4006;

    // 身份证反面
    public static final int REQUEST_CODE_CONTENT_TYPE_ID_CARD_BACK = 4007;

    //选择门店地址
    public static final int REQUEST_KEY_SELECT_STORE_ADDRESS = 4008;

    //选择区域
    public static final int REQUEST_KEY_SELECT_AREA = 4009;

    //二维码扫描
    public static final int REQUEST_KEY_SCAN_QR_CODE = 4010;

    // 证照
    public static final int REQUEST_CODE_CONTENT_TYPE_BUSINESS_LICENSE = 4011;

    //去应用设置页授权
    public static final int REQUEST_CODE_GO_PERMISSION_SETTING = 4012;

    //定制固定壳APP
    public static final int REQUEST_KEY_DZG = 4013;

    //H5文件选择器
    public static final int REQUEST_KEY_FILE_CHOOSER = 4014;

    //H5文件选择器 for Android 5+
    public static final int REQUEST_KEY_FILE_CHOOSER_FOR_ANDROID_5 = 4015;

    //VIN码扫码
    public static final int REQUEST_KEY_SCAN_VIN = 4016;

    //车牌识别拍照
    public static final int REQUEST_KEY_SCAN_CAR_PLATE_TAKE_PHOTO = 4017;

    //银行卡
    public static final int REQUEST_CODE_CONTENT_TYPE_BANK_LICENSE = 4018;

    //选择图片
    public static final int REQUEST_KEY_SELECT_IMAGE= 4019;

    //扫身份证
    public static final int REQUEST_KEY_SCAN_ID_CARD= 4022;

    //jsb反馈
    public static final int REQUEST_KEY_FEEDBACK=4023;

    //扫车牌
    public static final int REQUEST_KEY_SCAN_CAR_LICENSE=4024;

    //扫描二维码，合并扫码核销和同城卡核销
    public static final int REQUEST_KEY_O2O_VERIFY=4025;
}
