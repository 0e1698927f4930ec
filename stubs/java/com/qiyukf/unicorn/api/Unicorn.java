// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn): no chat service is reachable
// here. It keeps the signed-in visitor and the chat history for the process, as the SDK does, and
// opens a plain consult page that shows who is chatting and where the chat was routed.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.unicorn.ui.ServiceMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static YSFUserInfo userInfo;
    private static final List<String> history = new ArrayList<>();

    private Unicorn() {
    }

    public static synchronized boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static synchronized void logout() {
        userInfo = null;
    }

    /** Drops the cached chat history; the visitor stays signed in. */
    public static synchronized void clearCache() {
        history.clear();
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        synchronized (Unicorn.class) {
            history.add(title);
        }
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The signed-in visitor, or null. */
    public static synchronized YSFUserInfo getUserInfo() {
        return userInfo;
    }

    /** The titles of the chats opened since the cache was last cleared. */
    public static synchronized List<String> getHistory() {
        return new ArrayList<>(history);
    }
}
