/*
 * Shared response envelope: subclasses inherit its integer status code, message text and server
 * time.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.Date;

public class BaseGsonFormat implements Serializable {
    public int code;
    public String message;
    public Date serverTime;
}
