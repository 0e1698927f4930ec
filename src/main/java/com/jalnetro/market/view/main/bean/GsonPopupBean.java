package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 首页后台弹窗
 */
public class GsonPopupBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        /**
         * 弹窗id，本地按此id记录展示情况
         */
        private int id;
        private String title;
        /**
         * 展示次数：once / dayOnce / loginOnce（见PopupNumberEnum）
         */
        private String number;
        /**
         * 点击确定后跳转的地址，http链接或路由
         */
        private String redirectUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
