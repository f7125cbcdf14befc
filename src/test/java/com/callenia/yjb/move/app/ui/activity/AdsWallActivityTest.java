/*
 * Robolectric tests that build AdsWallActivity and check its text views, the points kept by
 * PointsStore, the INFO log lines written when each wall button is clicked, and the ActionBar back
 * button. The second test writes a value into ConfigStore's preferences before the activity is
 * created, so the root-points line shows that value instead of 0.
 */
package com.callenia.yjb.move.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.callenia.yjb.move.app.R;
import com.callenia.yjb.move.app.config.ConfigStore;
import com.callenia.yjb.move.app.storage.PointsStore;
import com.callenia.yjb.move.app.ui.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsWallActivityTest {

	/**
	 * A missing id gives a null view, so the getText call fails the test with a
	 * NullPointerException rather than returning empty text.
	 */
	private static String text(AdsWallActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Any INFO entry under the tag counts, however many there are; a click that reached a wall
	 * shows up this way, since those classes log with Log.i.
	 */
	private static boolean logged(String tag) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == Log.INFO) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsPointsAndReachesWalls() {
		AdsWallActivity activity = Robolectric.setupActivity(AdsWallActivity.class);
		assertEquals("立即获取Root还需要0积分", text(activity, R.id.points_to_root_now));
		assertEquals("我的积分：0", text(activity, R.id.my_score));

		// Hands the activity a new total of 20 through its points callback; idling the main looper
		// then runs anything that was posted to the main thread before the store and the view are
		// read.
		activity.getUpdatePoints("积分", 20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, PointsStore.getInt(activity, "waps_wall_points", 0));
		assertEquals("我的积分：20", text(activity, R.id.my_score));

		// Both clicks must happen before the log checks, because each wall is seen only through
		// the INFO line written under its own tag.
		activity.findViewById(R.id.get_youmi_score).performClick();
		activity.findViewById(R.id.get_waps_score).performClick();
		assertTrue(logged("OffersManager"));
		assertTrue(logged("AppConnect"));

		((ActionBar) activity.findViewById(R.id.action_bar)).backButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsConfiguredRootPoints() {
		// commit writes synchronously, so the value is already stored when the activity's creation
		// reads the preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences(ConfigStore.PREFS, Context.MODE_PRIVATE)
				.edit().putString("points_to_root_now", "300").commit();
		AdsWallActivity activity = Robolectric.setupActivity(AdsWallActivity.class);
		assertEquals("立即获取Root还需要300积分", text(activity, R.id.points_to_root_now));
	}
}
