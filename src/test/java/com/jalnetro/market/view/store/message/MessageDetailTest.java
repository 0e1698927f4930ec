/*
 * Tests the message screens under Robolectric. The first test resolves the detail route for id 42
 * with the moneyChange type passed as its ordinal. It waits for the title, then checks the
 * requested id, the body text and the jump button. The second test opens the message list and
 * finds its list view inside the MessageListFragment. It clicks both rows: the unknown-type row
 * starts nothing and the known one starts the detail.
 */
package com.jalnetro.market.view.store.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.store.message.detail.MessageDetailActivity;
import com.jalnetro.market.view.store.message.list.activity.MessageListActivity;
import com.jalnetro.market.view.store.message.list.bean.MessageType;
import com.jalnetro.market.view.store.message.list.fragment.MessageListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

	/** The list's route (message_detail?messageId&messageType as an ordinal) opens the detail, which asks for that id and shows the message. */
	@Test
	public void routeOpensDetailThatLoadsTheMessage() {
		StubBackend.serve("src/test/data/message-detail");
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(),
				RouterUtils.getMessageDetailRouterPath(42L, MessageType.moneyChange.ordinal()));

		MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		TextView title = activity.findViewById(R.id.message_title_tv);
		Await.until("message shown", () -> "Balance changed".equals(title.getText().toString()));

		// The route's id reaches the backend as the string 42 in the form of the first
		// message_detail.cgi request.
		assertEquals("42", StubBackend.requests("message_detail.cgi").get(0).form().get("id"));
		assertEquals("Rebate of 20 paid", ((TextView) activity.findViewById(R.id.message_detail_tv)).getText().toString());
		Button jump = activity.findViewById(R.id.jump_btn);
		// The jump button is visible for this message, with its link label.
		assertEquals(View.VISIBLE, jump.getVisibility());
		assertEquals("点我去查看>>", jump.getText().toString());
	}

	/** message_list: a message of a type the app doesn't know is listed with the default icon and opens nothing; a known one opens its detail. */
	@Test
	public void listShowsEveryTypeAndOpensKnownOnes() {
		StubBackend.serve("src/test/data/message-list");
		MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getMessageListRouterPath())).setup().get();
		ListView list = null;
		// The list view lives inside the fragment, so it is found through the fragment manager;
		// with no MessageListFragment attached, list stays null.
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof MessageListFragment) list = f.getView().findViewById(R.id.listView);
		}
		// Copied into an effectively final local so the lambda can capture it.
		ListView messages = list;
		Await.until("messages listed", () -> messages.getAdapter().getCount() == 2);
		// populateItems lays out the rows, so getChildAt returns real child views to read and
		// click.
		shadowOf(messages).populateItems();
		assertEquals("Coupon expires soon", ((TextView) messages.getChildAt(1).findViewById(R.id.message_title_tv)).getText().toString());

		// Row 1 holds the message of unknown type, so its click starts nothing; the ids passed are
		// the row ids given to the click listener.
		messages.performItemClick(messages.getChildAt(1), 1, 43);
		assertNull(shadowOf(activity).getNextStartedActivity());
		messages.performItemClick(messages.getChildAt(0), 0, 42);
		assertEquals(MessageDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
