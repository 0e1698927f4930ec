package com.jalnetro.market.api.bean;

import java.io.Serializable;

/**
 * The API's answer: a status code (200 or 0 is success, see JsonDataCheckUtils), a message and
 * the data of type T.
 */
public class BaseJsonResult<T> implements Serializable {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
