package com.jalnetro.market.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.message.list.activity.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CheckForNewMessageServiceTest {

	/** The polling service asks for the unread count with the login cookie and announces new messages. */
	@Test
	public void pollFindsNewMessagesAndNotifies() {
		StubBackend.serve("src/test/data/message-count-new");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		SPUtils.put(app, SharePerferenceConstant.MESSAGE_COUNT.toString(), 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		app.startPollingService();
		Intent started = shadowOf(app).getNextStartedService();
		// The first poll runs at once; the delay the app passes (20 s) only spaces later polls.
		ServiceController<CheckForNewMessageService> service =
				Robolectric.buildService(CheckForNewMessageService.class, started).create().startCommand(0, 1);
		// The broadcast is the last thing a poll does (after storing the count and notifying).
		Await.until("message broadcast", () -> messageBroadcast(app) != null);
		// Stopped as the app would stop it; destroying the service cancels the polling loop.
		service.destroy();

		assertEquals("c00kie", StubBackend.requests("/store/unread_message_count.cgi").get(0).header("key"));
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.you_have_new_message), shadowOf(n).getContentTitle().toString());
		assertEquals(3, n.number);
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MessageListActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(3, SPUtils.get(app, SharePerferenceConstant.MESSAGE_COUNT.toString(), -1));
		// 0 = new messages (the screens refresh their message badge)
		assertEquals(0, messageBroadcast(app).getIntExtra(app.getString(R.string._check_message_count_service_receiver_intent_key), -1));
	}

	/** A second start command ends the earlier polling loop, and destroying the service ends the last one. */
	@Test
	public void restartAndDestroyEndPollingLoops() {
		StubBackend.serve("src/test/data/message-count-new");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		// Polls every 50 ms: a cancel that lands during a poll ends the loop after one interval
		Intent start = new Intent(app, CheckForNewMessageService.class)
				.putExtra(app.getString(R.string._check_message_count_service_delayTime_key), 50);
		ServiceController<CheckForNewMessageService> service =
				Robolectric.buildService(CheckForNewMessageService.class, start).create().startCommand(0, 1);
		CheckForNewMessageService.PullDataTask first = service.get().mPullDataTask;

		service.startCommand(0, 2);
		// doInBackground has returned: the first start's loop sends no more requests
		Await.until("first loop ended", () -> first.getStatus() == AsyncTask.Status.FINISHED);
		CheckForNewMessageService.PullDataTask second = service.get().mPullDataTask;
		assertEquals(AsyncTask.Status.RUNNING, second.getStatus());

		service.destroy();
		Await.until("last loop ended", () -> second.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** The broadcast the service sends to the screens, or null. */
	private static Intent messageBroadcast(APPApplication app) {
		for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
			if ("com.jalnetro.market.message.filter".equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}
}
