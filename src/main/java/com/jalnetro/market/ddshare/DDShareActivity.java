/*
 * Subclasses DingCallBack without adding any members, so it inherits all of that class's
 * behaviour.
 */
package com.jalnetro.market.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
