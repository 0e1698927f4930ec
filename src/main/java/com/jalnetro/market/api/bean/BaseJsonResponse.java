/*
 * Holds the numeric code and the message of a plain JSON response.
 */
package com.jalnetro.market.api.bean;

import java.io.Serializable;

public class BaseJsonResponse implements Serializable {
    public int code;
    public String message;
}
