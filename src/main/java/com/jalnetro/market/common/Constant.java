package com.jalnetro.market.common;

/**
 * 公共常量
 */
public class Constant {
    /**
     * 轮胎规格选择按钮未选时显示的文字：宽度、扁平比、直径
     */
    public static final String[] TIRE_MODEL_STRINGS = {"宽度", "扁平比", "直径"};
}
