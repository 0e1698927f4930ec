/*
 * Update-check response, Serializable so it can go into an intent Bundle; data holds the newest
 * version code, download link, release text and the force-update flag.
 */
package com.jalnetro.market.view.splash.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonUpdateInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public int newVersionCode;
        public String downloadUrl;
        public String newVersionIntroduction;
        public boolean needForceUpdate;
    }
}
