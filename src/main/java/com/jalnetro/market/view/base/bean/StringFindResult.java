/*
 * Holds a found string and its position, which default to null and -1.
 */
package com.jalnetro.market.view.base.bean;

public class StringFindResult {
    public String result = null;
    public int position = -1;
}
