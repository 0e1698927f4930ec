// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn): the consult page. No chat
// service is reachable: the page shows its title, the visitor (or "访客" when none is signed in),
// the page the chat was opened from and its routing.
package com.qiyukf.unicorn.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        ConsultSource source = (ConsultSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
        String userId = Unicorn.getUserInfo() == null ? null : Unicorn.getUserInfo().userId;
        StringBuilder text = new StringBuilder();
        text.append(title).append('\n');
        text.append("访客: ").append(userId == null || userId.isEmpty() ? "访客" : userId).append('\n');
        if (source != null) {
            text.append("来源: ").append(source.title).append(' ').append(source.uri).append('\n');
            text.append("客服: ").append(source.staffId).append(" 分组: ").append(source.groupId)
                    .append(" 机器人: ").append(source.robotId).append(source.robotFirst ? " (机器人优先)" : "");
            if (source.productDetail != null) {
                text.append('\n').append("商品: ").append(source.productDetail.getTitle());
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
