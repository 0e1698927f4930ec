// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn): where a chat was opened from
// and how it is routed (staff, group, robot, FAQ group), with an optional product card.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

public class ConsultSource implements Serializable {
    public final String uri;
    public final String title;
    public final String custom;
    public long staffId;
    public long groupId;
    public long robotId;
    public boolean robotFirst;
    public long faqGroupId;
    public ProductDetail productDetail;
    public boolean isSendProductonRobot;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
