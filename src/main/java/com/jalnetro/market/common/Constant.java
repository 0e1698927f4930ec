package com.jalnetro.market.common;

/**
 * App-wide constants.
 */
public class Constant {
    /**
     * The tire size's three parts, in order: width, aspect ratio, rim. A size button shows its
     * part's name until a value is chosen.
     */
    public static final String[] TIRE_MODEL_STRINGS = {"胎宽", "扁平率", "轮辋"};
}
