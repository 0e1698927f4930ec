package com.jalnetro.market.view.show.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * Content templates offered on the post screen. Only available templates with text are shown.
 */
public class GsonSellerShowPostContentTemplateBean extends BaseGsonFormat implements Serializable {
    public List<Data> data;

    public static class Data implements Serializable {
        private boolean availableFlag;
        private String content;

        public boolean isAvailableFlag() {
            return availableFlag;
        }

        public String getContent() {
            return content;
        }
    }
}
