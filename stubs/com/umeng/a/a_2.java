// Stand-in for the analytics SDK's obfuscated class com.umeng.a.a_2, which the served analytics
// jar does not hold: b(Context) and a(Context) hand on to MobclickAgent's onResume and onPause.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2 {

	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}
}
