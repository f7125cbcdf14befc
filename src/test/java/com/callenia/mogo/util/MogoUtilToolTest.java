/*
 * Robolectric tests of MogoUtilTool that cover the audience mark kept in preferences and on
 * external storage, the adapter lookup table, the digests, small JSON, asset, WebView and APK
 * helpers, and the APK download through UpdateService against a local FileServer. setUp sets the
 * default time zone so the local hour is noon, which gives the hour-based stamps a fixed place in
 * the day. tearDown restores the zone.
 */
package com.callenia.mogo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;

import com.callenia.mogo.controller.service.UpdateService;
import com.callenia.mogo.model.PlatformInfo;
import com.callenia.yjb.move.app.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MogoUtilToolTest {

	/**
	 * One hour in milliseconds.
	 */
	private static final long HOUR = 3600 * 1000L;
	private Application app;
	private TimeZone zone;
	private String key;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The name of the preference file and of the card folder that the tests inspect for the
		// "gdt" mark.
		key = app.getPackageName() + "gdt" + "020000000000";
		// local noon, so that an earlier hour of today always exists
		zone = TimeZone.getDefault();
		// For example, at UTC hour 15 the zone becomes GMT-3, which makes local time 12. UTC hour
		// 0 gives GMT+12, so every offset stays within -11 to +12.
		long utcHour = System.currentTimeMillis() / HOUR % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private static String stamp(long hoursAgo) {
		// Hour-resolution stamp in the default zone set by setUp. At local noon, stamp(1) is 11
		// o'clock today, stamp(24) is noon yesterday, and a negative argument gives a future hour.
		return new SimpleDateFormat("yyMMddHH").format(new Date(System.currentTimeMillis() - hoursAgo * HOUR));
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	private String[] cardMarks() {
		// The file names in the card folder, or null when the folder does not exist.
		return new File(Environment.getExternalStorageDirectory(), "MOGO_AUDIANCE/" + key).list();
	}

	private int refreshWithStored(String stamp) {
		// Stores a mark with the given stamp before refreshing, so each case starts from a known
		// stored mark.
		prefs().edit().putString("mark", key + "Delimiter" + stamp).commit();
		return MogoUtilTool.refreshAudienceMark(app, "gdt");
	}

	@Test
	public void audienceMarkWithoutCard() {
		// With external storage left in its default state, the call yields 1 and stores the
		// current hour's mark in preferences.
		assertEquals(1, MogoUtilTool.refreshAudienceMark(app, "gdt"));
		assertEquals(key + "Delimiter" + stamp(0), prefs().getString("mark", ""));
	}

	@Test
	public void audienceMarkOnCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, MogoUtilTool.refreshAudienceMark(app, "gdt"));
		String mark = prefs().getString("mark", "");
		// With a card, the mark is also written as a file name in the folder, and a second refresh
		// in the same hour yields 0.
		assertArrayEquals(new String[]{mark}, cardMarks());
		assertEquals(0, MogoUtilTool.refreshAudienceMark(app, "gdt"));

		// A stored mark from yesterday yields 2 and leaves only the current mark on the card. One
		// from an hour earlier today yields 3. One in the future yields 1 and resets the stored
		// mark to now.
		assertEquals(2, refreshWithStored(stamp(24)));
		assertArrayEquals(new String[]{key + "Delimiter" + stamp(0)}, cardMarks());
		assertEquals(3, refreshWithStored(stamp(1)));
		assertEquals(1, refreshWithStored(stamp(-24)));
		assertEquals(key + "Delimiter" + stamp(0), prefs().getString("mark", ""));
	}

	@Test
	public void audienceMarkReadFromCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "MOGO_AUDIANCE/" + key);
		folder.mkdirs();
		new File(folder, key + "Delimiter" + stamp(24)).createNewFile();
		// With empty preferences, a card file from yesterday alone yields 2, so the card mark is
		// read when preferences have none.
		assertEquals(2, MogoUtilTool.refreshAudienceMark(app, "gdt"));

		prefs().edit().clear().commit();
		new File(folder, key + "Delimiter" + stamp(1)).createNewFile();
		// After the preferences are cleared and a second, earlier-today file is added, the call
		// yields 1 and leaves the current mark alone on the card.
		assertEquals(1, MogoUtilTool.refreshAudienceMark(app, "gdt"));
		assertArrayEquals(new String[]{key + "Delimiter" + stamp(0)}, cardMarks());
	}

	@Test
	public void adapterTable() {
		PlatformInfo s2s = MogoUtilTool.getPlatformInfo(2000);
		assertEquals("com.callenia.mogo.adp.a2.MogoItlAdapter", s2s.interstitialApiAdapter);
		assertEquals(1, s2s.interstitialFlag);
		PlatformInfo shared = MogoUtilTool.getPlatformInfo(27);
		assertEquals("com.callenia.mogo.adp.a2.PublicCustomAdapter", shared.splashApiAdapter);
		assertEquals(1, shared.videoFlag);
		PlatformInfo sdk = MogoUtilTool.getPlatformInfo(107);
		assertEquals(0, sdk.splashType);
		assertEquals("com.callenia.mogo.adp.sdk.GuangDianTongSplashAdapter", sdk.splashSdkAdapter);
		// the S2S banners 91 and 89 name only an API adapter
		assertEquals(1, MogoUtilTool.getPlatformInfo(91).bannerType);
		assertEquals(1, MogoUtilTool.getPlatformInfo(89).bannerType);
		// An id with no entry in the table gives default fields rather than null.
		PlatformInfo none = MogoUtilTool.getPlatformInfo(12345);
		assertEquals(0, none.bannerType);
		assertNull(none.bannerSdkAdapter);
	}

	@Test
	public void digests() {
		// "abc" gives its well-known MD5 digest through both getMd5 and convertToHex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MogoUtilTool.getMd5("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MogoUtilTool.convertToHex("abc"));
		assertEquals("", MogoUtilTool.convertToHex(""));
		assertEquals("00000000000000000000000000000000", MogoUtilTool.convertToHex("000000000000000"));
		assertEquals("8990c983ea56d4295181e4b563f0b4b6", MogoUtilTool.encrypt("abc"));
	}

	@Test
	public void jsonAssetsWebViewAndApk() {
		// Only an object that has an "rts" key counts. The bare text "rts" is not a JSON object
		// and gives false.
		assertTrue(MogoUtilTool.containsRtsKey("{\"rts\":1}"));
		assertFalse(MogoUtilTool.containsRtsKey("{\"ts\":1}"));
		assertFalse(MogoUtilTool.containsRtsKey("rts"));
		assertNull(MogoUtilTool.openAssetStream(app, "missing.png"));
		WebView webView = new WebView(app);
		MogoUtilTool.disableZoomControls(webView.getSettings(), webView);
		// The helper leaves the zoom controls hidden on the WebView's settings.
		assertFalse(webView.getSettings().getDisplayZoomControls());
		// Reads the archive at target/resources.ap_, relative to the working directory of the test
		// run, and expects the app's own package name.
		assertEquals("com.callenia.yjb.move.app", MogoUtilTool.getApkPackageName(app, "target/resources.ap_"));
	}

	@Test
	public void downloadApk() throws Exception {
		// With no link, the helper shows a toast that names the title and starts no service.
		MogoUtilTool.downloadAPK(0, "ad", "", "游戏", app);
		assertEquals("\"游戏\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		try (FileServer server = new FileServer()) {
			MogoUtilTool.downloadAPK(0, "ad", server.url("game.apk"), "游戏", app);
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
			ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, started);
			// startId 1 becomes the entry's id inside UpdateService.
			controller.create().startCommand(0, 1);
			long end = System.currentTimeMillis() + 20000;
			// Polls every 20 ms for up to 20 seconds until UpdateService stops itself, which
			// happens after its only download reports.
			while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer intent points at the downloaded file, whose bytes must equal the
			// served body.
			assertArrayEquals(server.body, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}
}
