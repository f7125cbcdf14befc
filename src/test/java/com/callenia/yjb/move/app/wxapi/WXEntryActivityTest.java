/*
 * Starts WXEntryActivity with an intent that carries a WeChat result code, which WXAPIFactory
 * turns into a BaseResp, and records analytics events through a shadow of MobclickAgent. The test
 * checks which event each code produces and that the activity always finishes.
 */
package com.callenia.yjb.move.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * instrumentedPackages is needed because Robolectric applies shadows only to instrumented classes,
 * and com.umeng.analytics is not an Android framework package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WXEntryActivityTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class WXEntryActivityTest {

	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		/**
		 * The list is static and kept across activities, so eventsFor clears it before each run.
		 */
		static final List<String> events = new ArrayList<String>();

		@Implementation
		public static void onEvent(Context context, String event) {
			events.add(event);
		}
	}

	/**
	 * Only create() is run, so the activity must already be finishing after onCreate. The list is
	 * copied because the next call clears the shared one.
	 */
	private static List<String> eventsFor(int code) {
		ShadowMobclickAgent.events.clear();
		Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, code);
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertTrue(activity.isFinishing());
		return new ArrayList<String>(ShadowMobclickAgent.events);
	}

	@Test
	public void logsShareResultAndFinishes() {
		// Code 0 gives the success event and -2, WeChat's user-cancel code, gives the canceled
		// event. Any other code, such as 7, gives no event, but the activity still finishes.
		assertEquals(List.of("weixin_share_succeed"), eventsFor(0));
		assertEquals(List.of("weixin_share_canceled"), eventsFor(-2));
		assertEquals(List.of(), eventsFor(7));
	}
}
