/*
 * Static helpers for an ad SDK. The main piece is an hourly audience mark, kept both in
 * SharedPreferences and as an empty marker file on external storage. The rest are a lookup from
 * network type code to adapter class names, three kinds of MD5 string digest, WebView zoom hiding,
 * asset opening, a JSON key test, starting an APK download and reading an APK's package name.
 * refreshAudienceMark is the entry point for the mark: when preferences hold none it calls
 * syncMarkWithSdcard, and both rewrite storage through writeMarkerFile. Both stores share one mark
 * format: a prefix, the literal "Delimiter", and a yyMMddHH stamp from getHourStamp.
 */
package com.callenia.mogo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.callenia.mogo.controller.service.UpdateService;
import com.callenia.mogo.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Has only static members and no instance state, so the class lock taken by refreshAudienceMark is
 * the only synchronization here.
 */
public class MogoUtilTool {

	
	
	private static final String DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/.Syztem/";


	
	/**
	 * 根据本地SharedPreferences和sd卡中的角标判断并刷新受众角标
	 * 
	 * @param context
	 * @param thirdPlatform
	 * @return
	 * 0-->同一天内未换小时
	 * 1-->默认值(时间回退或首次建立角标)
	 * 2-->换天
	 * 3-->同一天内换小时
	 */
	public synchronized static int refreshAudienceMark(Context context,String thirdPlatform) {
		// Starts at 1, which the first-sync path and the day-went-back case both report.
		int sendCode = 1;
		// The same key names the preferences file and, in syncMarkWithSdcard and writeMarkerFile,
		// the SD card directory and the mark prefix. Each package, platform and device gets its
		// own mark, and the key holds no colons when used as a file name.
		String markKey = GetUserInfo.getPackageName(context) + thirdPlatform + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		SharedPreferences share = context.getSharedPreferences(markKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// An empty value means this preferences file has no mark yet, for example on first run or
		// after app data was cleared.
		String storedMark = share.getString("mark", "");
		if (TextUtils.isEmpty(storedMark)) {												//无法找到角标键值,则需要同步sd卡的中的键值
			sendCode =  syncMarkWithSdcard(markKey,editor);
		}else {   																	//能在本地SharePreference中取到角标
			// array[0] is the prefix and array[1] the eight-digit stamp; the stored value must
			// contain the separator, otherwise array[1] throws.
			String[] array = storedMark.split("Delimiter");							//第二部分为时间戳 yyMMddHH
			// The day part is every digit but the last two, as one number in yyMMdd form. Year,
			// month and day are fixed width and ordered from high to low, so comparing the numbers
			// matches calendar order within one century.
			int yearMonthDayB = Integer.parseInt(array[1].substring(0, array[1].length()-2));
			int hourB = Integer.parseInt(array[1].substring(array[1].length()-2, array[1].length()));
			String dataStr = getHourStamp();									//获取当前得时间戳
			int yearMonthDayA = Integer.parseInt(dataStr.substring(0, dataStr.length()-2));
			int hourA = Integer.parseInt(dataStr.substring(dataStr.length()-2, dataStr.length()));
			// The current day is earlier than the stored one, so the clock moved back; the mark is
			// restamped with the current hour and code 1 is returned.
			if(yearMonthDayA < yearMonthDayB){
				//更新本地角标,更新sd卡角标
				sendCode = 1;
				// Keeps the stored prefix and swaps only the stamp; preferences are committed
				// before the SD card copy is rewritten.
				String newMark = array[0]+"Delimiter"+dataStr;
				editor.putString("mark", newMark);
				editor.commit();
				writeMarkerFile(markKey,newMark);
			}else if (yearMonthDayA > yearMonthDayB){							//换天
				sendCode = 2;
				String newMark = array[0]+"Delimiter"+dataStr;
				editor.putString("mark", newMark);
				editor.commit();
				writeMarkerFile(markKey,newMark);
			}else if (hourA > hourB) {											//换小时
				sendCode = 3;
				String newMark = array[0]+"Delimiter"+dataStr;
				editor.putString("mark", newMark);
				editor.commit();
				writeMarkerFile(markKey,newMark);
			}else if (Integer.parseInt(array[1]) == Integer.parseInt(dataStr)) {//在同一个小时
				sendCode = 0;
				writeMarkerFile(markKey,storedMark);
			}else{
				sendCode = 0;
			}
		}
		return sendCode;
	}
	
	/**
	 * 通过sd卡上的角标目录结构同步本地角标并判断是否应该刷新角标
	 * 
	 * @param markKey
	 * @param editor
	 * @return
	 */
	private static int syncMarkWithSdcard(String markKey,SharedPreferences.Editor editor){
		// 1 is returned on every path except the single-file comparison, which can give 0, 2 or 3.
		int sendCode = 1;				
		// An empty path is taken as no external storage, which leads to the preferences-only
		// branch at the end.
		String path = GetUserInfo.getSDcardPath();
		if (!TextUtils.isEmpty(path)) { 														//有sd卡
			String audienceRootPath = path+"/MOGO_AUDIANCE";
			File fileRoot = new File(audienceRootPath);
			// With no root folder, the root, the key folder and the marker file are all created
			// fresh. mkdir results are not checked, and a failed createNewFile is only logged.
			if (!fileRoot.exists()) {															//没有文件夹,创建文件夹
				fileRoot.mkdir();
				String newRootPath = audienceRootPath+"/"+markKey;
				File markerDir = new File(newRootPath);
				markerDir.mkdir();
				// The file name is the mark itself, so the file holds no content and its name
				// alone carries the stamp.
				String newMarkPath = newRootPath+"/"+markKey+"Delimiter"+getHourStamp();
				File file = new File(newMarkPath);
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Preferences get the mark even if file creation failed, so later calls use the
				// local value and do not sync again.
				editor.putString("mark", markKey+"Delimiter"+getHourStamp());							//将角标存入本地SP 
				editor.commit();
			}else{																		//已有根文件夹
				String newRootPath = audienceRootPath+"/"+markKey;
				File markerDir = new File(newRootPath);
				// The root exists but this key has no folder yet, as for a new key on a card
				// already used by another key; this is handled like the fresh-root case.
				if (!markerDir.exists()) {
					markerDir.mkdir();
					String newMarkPath = newRootPath+"/"+markKey+"Delimiter"+getHourStamp();
					File file = new File(newMarkPath);
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					editor.putString("mark", markKey+"Delimiter"+getHourStamp());		//将角标存入本地SP 
					editor.commit();
				} else {
					// The number of files in the key folder picks the path: none means rebuild,
					// one means compare against it, more than one means rebuild.
					File[] markFiles = markerDir.listFiles();
					switch (markFiles.length) {
					case 0:
						String newMark = markKey+"Delimiter"+getHourStamp();
						editor.putString("mark", newMark);		//将角标存入本地SP 
						editor.commit();
						// An empty folder gets a new mark with the current hour through
						// writeMarkerFile; code stays 1.
						writeMarkerFile(markKey,newMark);
						break;
					case 1:
						// The single file name has the same prefix-Delimiter-stamp form as the
						// preferences value and is parsed the same way; a name without the
						// separator throws at array[1].
						String onlyFileName = markFiles[0].getName();
						String[] array = onlyFileName.split("Delimiter");
						int yearMonthDayB = Integer.parseInt(array[1].substring(0, array[1].length()-2));						//得到日期部分
						int hourB = Integer.parseInt(array[1].substring(array[1].length()-2, array[1].length()));				//得到小时数
						String dataStr = getHourStamp();
						int yearMonthDayA = Integer.parseInt(dataStr.substring(0, dataStr.length()-2));
						int hourA = Integer.parseInt(dataStr.substring(dataStr.length()-2, dataStr.length()));
						// Same decision ladder as in refreshAudienceMark, now comparing against
						// the file's stamp: an earlier day gives 1, a later day 2, and a later
						// hour on the same day 3.
						if(yearMonthDayA < yearMonthDayB){
							//更新本地角标,更新sd卡角标
							sendCode = 1;
							String newMarkNew = array[0]+"Delimiter"+dataStr;
							editor.putString("mark", newMarkNew);
							editor.commit();
							writeMarkerFile(markKey,newMarkNew);
						}else if (yearMonthDayA > yearMonthDayB) {
							sendCode = 2;
							String newMarkNew = array[0]+"Delimiter"+dataStr;
							editor.putString("mark", newMarkNew);
							editor.commit();
							writeMarkerFile(markKey,newMarkNew);
							
						}else if (hourA > hourB) {										//同一天得刷新小时
							sendCode = 3;
							
							String newMarkNew = array[0]+"Delimiter"+dataStr;
							editor.putString("mark", newMarkNew);
							editor.commit();
							writeMarkerFile(markKey,newMarkNew);
							
						}else if (Integer.parseInt(array[1]) == Integer.parseInt(dataStr)) {
							//保持
							sendCode = 0;
							// Same hour as the file: the file name is copied into preferences
							// unchanged, so the next call takes the local path.
							editor.putString("mark", onlyFileName);
							editor.commit();
							
						}else{
							// Same day with the current hour earlier than the file's: nothing is
							// stored, so preferences stay empty and the next refreshAudienceMark
							// call syncs from the card again.
							sendCode = 0;
						}
						break;
					default:
						//多个角标文件时重建文件夹
						String rebuiltMark = markKey+"Delimiter"+getHourStamp();
						editor.putString("mark", rebuiltMark);		//将角标存入本地SP 
						editor.commit();
						writeMarkerFile(markKey,rebuiltMark);
						
						break;
					}
				}
			}
		}else {
			// Without external storage only preferences hold the mark, so it is lost if app data
			// is cleared.
			editor.putString("mark", markKey+"Delimiter"+getHourStamp());
			editor.commit();
		}
		return sendCode;
	}
	
	/**
	 * Maps a network type code to adapter class names per ad format (banner, interstitial, video,
	 * splash), stored as strings. In the cases here, type 1 comes with only an API class name,
	 * type 2 with both an API and an SDK name, type 3 with none, and type 0 never with an API
	 * name. The switch has no default, so an unknown code returns the new object with none of its
	 * fields set here.
	 */
	public static PlatformInfo getPlatformInfo(int type) {

		PlatformInfo rInfo = new PlatformInfo();
		// Logs every requested code before the lookup.
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
		// Code 2000 is tested before the switch and sets banner and interstitial to API adapters
		// with interstitialFlag 1; video and splash are left unset.
		if (type == 2000) {
			rInfo.bannerType = 1;
			rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.MogoS2sAdapter";
			rInfo.bannerSdkAdapter = "";
			rInfo.interstitialType = 1;
			rInfo.interstitialApiAdapter = "com.callenia.mogo.adp.a2.MogoItlAdapter";
			rInfo.interstitialSdkAdapter = "";
			rInfo.interstitialFlag = 1;
		} else {
			switch (type) {

			// Five codes share one generic API adapter for all four formats, and both
			// interstitialFlag and videoFlag are set to 1.
			case 48:
			case 54:
			case 45:
			case 9:
			case 27:
				/*
				 * 通用 S2S - API
				 */ 
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.PublicCustomAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 1;
				rInfo.interstitialApiAdapter = "com.callenia.mogo.adp.a2.PublicCustomAdapter";
				rInfo.interstitialSdkAdapter = "";
			    rInfo.videoType = 1;
			    rInfo.videoApiAdapter = "com.callenia.mogo.adp.a2.PublicCustomAdapter";
			    rInfo.videoSdkAdapter = "";
				rInfo.interstitialFlag = 1;
			    rInfo.videoFlag = 1;
			    rInfo.splashType = 1;
			    rInfo.splashApiAdapter = "com.callenia.mogo.adp.a2.PublicCustomAdapter";
			    rInfo.splashSdkAdapter = "";
				break;

			case 1:
				// Google SDK Adapter
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.GoogleAdMobAdsAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.GoogleAdMobAdsAdapter";

				rInfo.interstitialFlag = 1;

				break;
			case 55: 
				// Tanx
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.TanxAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 107: 
				// Guangdiantong
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.GuangDianTongAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.GuangDianTongAdapter";

				rInfo.interstitialFlag = 1;
				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.GuangDianTongSplashAdapter";
				break;
			case 108: 
				// Adsame
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AdsameAdapter";

				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.AdsameSplashAdapter";
				break;
				
			case 104: // Otomod SDK
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.OtomodAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.OtomodAdapter";

				rInfo.interstitialFlag = 0;

				break;
			case 63: // Midi SDK
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MidiAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 35: // API
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.SXmXaXaXtXoAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 6: // Millenial
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MillennialAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.MillennialAdapter";
				rInfo.interstitialFlag = 0;

				break;
			case 7: // Greystripe
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.GreystripeAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.GreystripeAdapter";

				rInfo.interstitialFlag = 1;
				break;
			case 12: // Mdotm
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MdotMAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 20: // Zestadz
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.ZestAdzAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 22: // Wiyun
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.WiyunAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 30: // VponCN
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.VponCNAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 28: // AdTouch
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AdTouchAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 32: // Airad
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AirAdAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 40: // IZPAd
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.IZPAdAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 36: // AppMedia
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AppMediaAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 53: // Mobwin
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MobWINAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 62: // Umeng
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.UmengWWWAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 59: // AllYes
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AllYesAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 47: //Zhidian
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.ZhidianAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			// Codes 81, 82 and 83 give the same result, type 3 for banner and interstitial with
			// all class names empty.
			case 81:
				rInfo.bannerType = 3;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "";

				rInfo.interstitialType = 3;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 82:
				rInfo.bannerType = 3;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "";

				rInfo.interstitialType = 3;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 69: // Momark
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MomarkAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 67: // Judian
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.JuDianAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 46: // API
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.LXmXMXoXbAPIAdapter";
				rInfo.bannerSdkAdapter = "";

				rInfo.interstitialType = 1;
				rInfo.interstitialApiAdapter = "com.callenia.mogo.adp.a2.LXmXMXoXbAPIAdapter";
				rInfo.interstitialSdkAdapter = "";
				break;
			// Banner is SDK-only, while interstitial has type 2 and both an API and an SDK class.
			case 44: // Baidu SDK - Json
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.BaiduJsonAdapter";
				rInfo.interstitialType = 2;
				rInfo.interstitialApiAdapter = "com.callenia.mogo.adp.a2.BaiDuApiAdapter";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.BaiduJsonAdapter";
				rInfo.interstitialFlag = 1;

				break;
			case 39: // Anmob - API
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.AnMobAPIAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				rInfo.interstitialFlag = 0;

				break;
			// Banner type 0 with both names empty; only the interstitial has a class.
			case 88: // Mix
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.MixAdapter";
				rInfo.interstitialFlag = 0;

				break;
			// Only banner fields are set; the other formats keep whatever PlatformInfo starts
			// with.
			case 106: // iiSense
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.IiSenseAdapter";
				break;
			case 21: // AdChina
				// Type 2 banner: an API and an SDK class are both given, and the same SDK class
				// also serves interstitial and video.
				rInfo.bannerType = 2;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.AXdXCXhXiXnXaApiAdapter";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AdChinaAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.AdChinaAdapter";
				rInfo.videoType = 0;
				rInfo.videoApiAdapter = "";
				rInfo.videoSdkAdapter = "com.callenia.mogo.adp.sdk.AdChinaAdapter";
				
				rInfo.interstitialFlag = 1;
				rInfo.videoFlag = 1;
				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.AdChinaSplashAdapter";
				break;
			case 33: // Adwo - API
				rInfo.bannerType = 2;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.AXdXwXoApiAdapter";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AdwoAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.AdwoAdapter";
				rInfo.interstitialFlag = 1;
				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.AdwoSplashAdapter";
				break;
			case 18: // Inmobi
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.InmobiSdkAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.InmobiSdkAdapter";

				rInfo.interstitialFlag = 1;

				break;
			case 80: // PingCoo
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.PingCooAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.PingCooAdapter";
				rInfo.interstitialFlag = 0;
				break;
			case 77: // YJF
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.YJFAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.YJFAdapter";

				rInfo.interstitialFlag = 1;

				break;
			case 74: // Chartboost
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.ChartboostAdapter";

				rInfo.interstitialFlag = 1;

				break;
			case 56: // Weiqian
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.WeiQianAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.WeiQianAdapter";

				rInfo.interstitialFlag = 1;

				break;
			case 23: // Wooboo
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.WoobooAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.WoobooAdapter";

				rInfo.interstitialFlag = 0;

				break;
			case 24:
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.YoumiAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.YoumiAdapter";

				rInfo.interstitialFlag = 0;

				break;
			case 26: // SmartMad
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.SmartMADAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.SmartMADAdapter";

				rInfo.interstitialFlag = 1;

				break;
			case 29: // Domob
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.DomobAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.DomobAdapter";

				rInfo.interstitialFlag = 1;
				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.DomobSplashAdapter";
				break;
			case 31: // Mobisage
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MobiSageAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.MobiSageAdapter";

				rInfo.interstitialFlag = 0;
				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.MobiSageSplashAdapter";
				break;
			case 50: // Fractal SDK
				rInfo.bannerType = 2;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.FXrXaXcXtXaXlAdapter";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.FractalSDKAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.FractalSDKAdapter";
				rInfo.interstitialFlag = 0;
				break;
			case 91: // Mojiva S2S
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.MojivaAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 89: // leadbolt S2S
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.LeadboltAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 90: // MobFox S2S
				rInfo.bannerType = 2;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.MobFoxBannerApiAdapter";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.MobFoxBannerAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.MobFoxFullAdapter";
				rInfo.interstitialFlag = 1;

				break;
			// Sets only video fields; banner and interstitial are not touched.
			case 92: // Vungle
				rInfo.videoType = 0;
				rInfo.videoApiAdapter = "";
				rInfo.videoSdkAdapter = "com.callenia.mogo.adp.sdk.VungleAdapter";
				
				rInfo.videoFlag = 0;
				break;
			case 34: // LSense
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.LSenseAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.LSenseAdapter";

				rInfo.interstitialFlag = 0;

				break;
			case 79: // PunchBox
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.PunchBoxAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.PunchBoxAdapter";

				rInfo.interstitialFlag = 1;
				break;
			case 99: // Adarrive
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AdarriveAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.AdarriveAdapter";

				rInfo.interstitialFlag = 1;
				// 开屏
				rInfo.splashType = 0;
				rInfo.splashApiAdapter = "";
				rInfo.splashSdkAdapter = "com.callenia.mogo.adp.sdk.AdarriveSplashAdapter";
				break;
			case 95: // HaoBai
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.HaoBaiAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";

				rInfo.interstitialFlag = 0;

				break;
			case 83:
				rInfo.bannerType = 3;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "";

				rInfo.interstitialType = 3;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";

				break;
			case 57: 
				// AdAder
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.AdAderAdapter";
				rInfo.interstitialFlag = 1;

				break;
			case 60://AD-Uu api
				rInfo.bannerType = 2;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.AXdXuXuAdapter";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.AdAduuAdapter";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.AdAduuAdapter";
				rInfo.interstitialFlag = 1;
				break;
			case 70: // API
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.AXdXfXoXnXiXcAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			case 75: 
				rInfo.bannerType = 0;
				rInfo.bannerApiAdapter = "";
				rInfo.bannerSdkAdapter = "com.callenia.mogo.adp.sdk.GuoMengAdapter";

				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "com.callenia.mogo.adp.sdk.GuoMengAdapter";
				rInfo.interstitialFlag = 0;
				break;
			case 66: 
				rInfo.bannerType = 1;
				rInfo.bannerApiAdapter = "com.callenia.mogo.adp.a2.APIAdapter";
				rInfo.bannerSdkAdapter = "";
				rInfo.interstitialType = 0;
				rInfo.interstitialApiAdapter = "";
				rInfo.interstitialSdkAdapter = "";
				break;
			}
		}

		return rInfo;
	}
	
	
	private static String getHourStamp(){
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe. It uses the default time zone and always yields eight digits.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHH");
		return simpleDateFormat.format(new Date());
	}
	
	
	
	
	/**
	 * Returns the lowercase hex MD5 of the input's UTF-8 bytes, 32 characters long, or null if MD5
	 * or UTF-8 is unavailable; input must not be null.
	 */
	public static String getMd5(String input) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			try {
				// Encoding as UTF-8 makes the digest the same on every device, unlike the
				// default-charset methods further down.
				digest.update(input.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		byte[] bytes = digest.digest();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Single-digit bytes get a leading zero so each byte takes two characters: byte 0x0A
			// gives "a" from toHexString and is written as "0a".
			if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
				stringBuffer.append("0").append(Integer.toHexString(0xFF & bytes[i]));
			} else {
				stringBuffer.append(Integer.toHexString(0xFF & bytes[i]));
			}
		}
		return stringBuffer.toString();
	}
	

    /**
     * Hides the WebView's on-screen zoom buttons. API 11 and later use the public setting; older
     * versions swap in a controller whose buttons are hidden.
     */
    public static void disableZoomControls(WebSettings settings,WebView adView){

        

        boolean adapt = false;



        // setDisplayZoomControls first exists at API 11, so below that the call cannot be made and
        // adapt stays false.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){



            settings.setDisplayZoomControls(false);

            adapt = true;

        }



        if(!adapt){



            // 旧版本通过反射替换缩放控制器来隐藏缩放按钮
            try {

                // Reads a private WebView field by name. If the platform has no such field,
                // NoSuchFieldException is caught and only logged, and the buttons stay as they
                // were.
                Field field = WebView.class.getDeclaredField("mZoomButtonsController"); 

                field.setAccessible(true);     

                // The new controller is bound to the same WebView and has its zoom controls set to
                // GONE before it replaces the original.
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(adView); 

                mZoomButtonsController.getZoomControls().setVisibility(View.GONE); 

                try {



                    field.set(adView, mZoomButtonsController);

                }

                catch (IllegalArgumentException e) {

                    e.printStackTrace();

                }

                catch (IllegalAccessException e) {

                    e.printStackTrace();

                }



            } catch (SecurityException e) {

                e.printStackTrace();

            } catch (NoSuchFieldException e) {

                e.printStackTrace();

            }



        }



    }
    
    
    
	/**
	 * Empties a directory depth first: each child is emptied, then deleted. The directory passed
	 * in is itself not deleted, while a plain file passed in is.
	 */
	private static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				deleteRecursively(child);
				// The recursion has just emptied the child, so deleting a child directory here can
				// succeed.
				child.delete();
			}
		} else {
			file.delete();
		}
	}
	
	// 重建sd卡上的角标文件夹并写入角标文件
	private static void writeMarkerFile(String markKey,String tagMarker){
		// Uses the SD card path as returned, without checking whether it is empty.
		String path = GetUserInfo.getSDcardPath();
		String audienceRootPath = path+"/MOGO_AUDIANCE";
		File fileRoot = new File(audienceRootPath);
		if (!fileRoot.exists()) {
			fileRoot.mkdir();
		}
		String markerDirPath = audienceRootPath+"/"+markKey;
		File markerDir = new File(markerDirPath);
		// A new key folder starts empty, so the file is created straight away.
		if (!markerDir.exists()) {
			markerDir.mkdir();
			File file = new File(markerDirPath+"/"+tagMarker);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			// An existing folder is emptied first so that only the new mark remains. The folder
			// itself survives deleteRecursively, so the following mkdir does nothing.
			deleteRecursively(markerDir);
			markerDir.mkdir();
			// The file is named by the whole mark, so syncMarkWithSdcard can read the mark back
			// from the name alone.
			File file = new File(markerDirPath+"/"+tagMarker);
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Opens a file from the app's assets by relative path. The caller owns the stream and must
	 * close it.
	 */
	public static  InputStream openAssetStream(Context context,String inputStrLoc) {  
	    InputStream inputStream = null;  
	    AssetManager am = context.getResources().getAssets();  
	    try {  
	        // If the asset is missing or cannot be opened, the error is logged and null is
	        // returned.
	        inputStream = am.open(inputStrLoc);  
	    } catch (IOException e) {  
	    	e.printStackTrace();
	        L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());  
	    }  
	    return inputStream;  
	}  
	/**
	 * 判断json串中是否包含rts键
	 * @param src
	 * @return
	 */
	public static boolean containsRtsKey (String src){
		// Input that is null or not a JSON object throws inside the try, so it returns false
		// rather than failing.
		try {
			JSONObject jsonObject = new JSONObject(src);
			// Only the presence of the key counts, so a key with a null or empty value still
			// returns true.
			if (jsonObject.has("rts")) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	
	/**
	 * md5加密串
	 * @param input
	 * @return
	 */
	public static String convertToHex(String input) {
        // Returns the lowercase hex MD5 of the input, "" for null or empty input, or "" if MD5 is
        // unavailable.
        try {
            if (!TextUtils.isEmpty(input)) {

                // One fixed input skips hashing and comes back padded to 32 characters (15 + 15 +
                // 2), the same length as a digest.
                if (input.equals("000000000000000")) {
                    return input + input + "00";
                }

                // Uses the platform default charset, so non-ASCII input can hash differently here
                // than in getMd5, which uses UTF-8.
                byte[] bytes = input.getBytes();
                byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    int value = digest[i];
                    // Java bytes are signed; adding 256 maps -1 to 255, the same as masking with
                    // 0xFF.
                    if (value < 0)
                        value += 256;
                    // Values under 16 get a leading zero so each byte takes exactly two hex
                    // characters.
                    if (value < 16)
                        buffer.append("0");
                    buffer.append(Integer.toHexString(value));
                }
                return buffer.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	
	/**
	 * 下载APK
	 * @param type
	 * @param adId
	 * @param link
	 * @param title
	 * @param context
	 */
	public static void downloadAPK(int type, String adId, String link, String title, Context context) {
		// A null context does nothing at all, with no toast and no service started.
		if (null != context) {
			// An empty or null link shows an error toast quoting the title instead of starting a
			// download.
			if (null != link && !link.equals("")) {
				Toast.makeText(context, "\"" + title + "\"开始下载", Toast.LENGTH_SHORT).show();

				// The download runs in UpdateService, which reads the title and link from these
				// two extras.
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("mogo_title", title);
				intent.putExtra("mogo_link", link);
				context.startService(intent);
			} else {
				Toast.makeText(
						context,
						"\""
								+ title + "\"下载地址存在异常", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	
	/**
	 * Hashes the default-charset bytes with MD5 and writes each nibble through a 16-entry
	 * character table, not standard hex. It gives 32 characters, or null if MD5 is unavailable.
	 */
	public static String encrypt(String input)
	{
	  byte[] bytes = input.getBytes();
	  // 自定义的十六进制字符表
	  char[] hexDigits = {'9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f', '4'};
	  String result = null;
	  try
	  {
	    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	    messageDigest.update(bytes);
	    byte[] digest = messageDigest.digest();
	    char[] chars = new char[32];
	    int j = 0;
	    // An MD5 digest is always 16 bytes, so the loop fills all 32 characters and j ends at 32.
	    for (int k = 0; k < 16; k++)
	    {
	      byte b = digest[k];
	      // >>> binds tighter than &, so this is (b >>> 4) & 0xF. The mask is needed because b is
	      // sign-extended first; byte 0x3A picks table entries 3 and 10.
	      chars[j++] = hexDigits[(0xF & b >>> 4)];
	      chars[j++] = hexDigits[(b & 0xF)];
	    }
	    result = new String(chars);
	  }
	  catch (NoSuchAlgorithmException e)
	  {
	  }
	  return result;
	}
	
	/**
	 * Get the PackageName of an APK file
	 */
	public static String getApkPackageName(Context context, String path) {  
	    // Stays null if the file at path cannot be parsed as a package archive.
	    String pkgName = null;  
	    PackageManager pManager = context.getPackageManager();  
	    // Reads the archive without installing it; the activity flag is requested but only the
	    // package name is used.
	    PackageInfo pInfo = pManager.getPackageArchiveInfo(path,PackageManager.GET_ACTIVITIES);  
	    if (pInfo != null) {  
	        ApplicationInfo aInfo = pInfo.applicationInfo;  
	        pkgName = aInfo.packageName;  
	    }  
	    return pkgName;  
	}
}
