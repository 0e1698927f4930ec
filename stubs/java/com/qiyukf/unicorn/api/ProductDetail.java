// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn): a product card sent into the chat.
package com.qiyukf.unicorn.api;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a product card that its Builder fills by writing into one shared instance; build hands
 * back that same instance, so setters called after build still change it, and only the title can
 * be read back.
 */
public class ProductDetail implements Serializable {
    private String title;
    private String desc;
    private String picture;
    private String url;
    private String note;
    private List<Tag> tags;
    private String ext;
    private int show;
    private boolean openTemplate;

    public String getTitle() {
        return title;
    }

    public static class Tag implements Serializable {
        private final String label;
        private final String url;
        private final String focusIframe;
        private final String data;

        public Tag(String label, String url, String focusIframe, String data) {
            this.label = label;
            this.url = url;
            this.focusIframe = focusIframe;
            this.data = data;
        }
    }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setTags(List<Tag> tags) {
            detail.tags = tags;
            return this;
        }

        public Builder setExt(String ext) {
            detail.ext = ext;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setOpenTemplate(boolean openTemplate) {
            detail.openTemplate = openTemplate;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
