/*
 * Update-check response; its nested Data says whether the update is forced and carries release
 * notes, a download address and the new version code.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonUpdateInfoBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data implements Serializable {

        public boolean needForceUpdate;
        public String newVersionIntroduction;
        public String downloadUrl;
        public int newVersionCode;
    }
}
