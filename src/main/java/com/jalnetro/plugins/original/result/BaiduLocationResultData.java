package com.jalnetro.plugins.original.result;

/**
 * 定位结果 from the Baidu location SDK: the same fields and map as the Gaode one.
 */
public class BaiduLocationResultData extends GaodeLocationResultData {
}
