// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served by any registry): the
// signed-in visitor, an id and a JSON list of profile entries ({key, value under "xml", ...}).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
