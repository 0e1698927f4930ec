/*
 * Both tests drive activities under Robolectric and assert only isFinishing, so they check that
 * each screen closes, not what the result carries.
 */
package com.jalnetro.market.wxapi;

import static org.junit.Assert.assertTrue;

import com.jalnetro.market.ddshare.DDShareActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The WeChat and DingTalk callback screens hand the result on to the share SDK (which closes them). */
@RunWith(RobolectricTestRunner.class)
public class CallbackActivitiesTest {

	@Test
	public void weChatMiniProgramAnswerIsHandedOnAndTheScreenCloses() {
		// get() skips onCreate, so onResp runs on an activity that never started its lifecycle.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.extMsg = "paid";
		entry.onResp(resp);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void dingTalkCallbackCloses() {
		// setup() runs create through resume, so the screen must finish within those steps.
		assertTrue(Robolectric.buildActivity(DDShareActivity.class).setup().get().isFinishing());
	}
}
