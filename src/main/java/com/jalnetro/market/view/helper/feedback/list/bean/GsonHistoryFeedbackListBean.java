/*
 * Serializable response shape for a paged feedback history: the inherited base format plus a
 * nested block with one page of items and its paging counters.
 */
package com.jalnetro.market.view.helper.feedback.list.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("SerializableHasSerializationMethods") public class GsonHistoryFeedbackListBean
    extends BaseGsonFormat implements Serializable {
  public Data data;

  /**
   * Data is an inner class rather than a static nested one, so each instance holds a reference to
   * its outer bean, and Java serialization writes that outer bean along with it.
   */
  public class Data implements Serializable {
    public List<GsonHistoryFeedbackItemBean> list;

    public int currentPage;

    public int totalPages;

    public int totalRecord;

    public int pageSize;
  }
}
