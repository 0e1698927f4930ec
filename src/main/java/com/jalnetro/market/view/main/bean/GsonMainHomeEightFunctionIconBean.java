package com.jalnetro.market.view.main.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 首页8功能图标，服务器第i项对应本地第i个位置
 */
public class GsonMainHomeEightFunctionIconBean extends BaseGsonFormat implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * @return 第position个位置的服务器配置，没有则为null
     */
    public DataBean.ListBean getPositionBean(int position) {
        if (data == null || data.list == null || position < 0 || position >= data.list.size()) {
            return null;
        }
        return data.list.get(position);
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String photoName;
            private String source;
            public String path;
            public String umengString;

            public String getPhotoName() {
                return photoName;
            }

            public String getSource() {
                return source;
            }
        }
    }
}
