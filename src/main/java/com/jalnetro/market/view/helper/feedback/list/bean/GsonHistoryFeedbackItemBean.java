/*
 * Serializable holder for one entry of feedback history, pairing the user's category, text and
 * picture paths with the support reply, its pictures and the replying admin.
 */
package com.jalnetro.market.view.helper.feedback.list.bean;

import java.io.Serializable;

@SuppressWarnings("SerializableHasSerializationMethods") public class GsonHistoryFeedbackItemBean
    implements Serializable {
  public String questionCategory;//问题分类

  public String content;//用户填写的问题内容

  public String replyContent;//客服人员回复的内容

  public long createDate;//创建时间

  public String adminName;//客服人员姓名

  public int adminId;//客服人员id

  public String picUrls;//用户上传的图片的路径

  public String replyPics;//回复时客服上传的图片
}
