/*
 * Gson response that carries one UniversalSellerShowCommentItemBean in data after a comment is
 * submitted.
 */
package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonSellerShowSubmitCommentResultBean extends BaseGsonFormat implements Serializable {
    public UniversalSellerShowCommentItemBean data;
}
