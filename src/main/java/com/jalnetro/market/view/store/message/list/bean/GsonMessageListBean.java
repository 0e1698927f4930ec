package com.jalnetro.market.view.store.message.list.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.util.List;

/**
 * One page of the message list (message_list.cgi). Paging fields are at the top level; the
 * adapters count rows through data.size() and compare pageNumber with the pages they hold.
 */
public class GsonMessageListBean extends BaseGsonFormat {

    public int pageNumber;
    public int pageSize;
    public int totalPage;
    public int total;
    public List<Data> data;

    public class Data {
        public String title;
        public String createDate;
        public long id;
        /**
         * Name of a MessageType constant, e.g. "order".
         */
        public String storeType;
        public boolean receiverRead;
    }
}
