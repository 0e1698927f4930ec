package com.jalnetro.market.view.base.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 备注：所有Gson的基类
 */
public class BaseGsonFormat implements Serializable {
    /**
     * 服务器时间
     */
    public Date serverTime;
    /**
     * 返回码
     */
    public int code;
    /**
     * 返回消息
     */
    public String message;
}
