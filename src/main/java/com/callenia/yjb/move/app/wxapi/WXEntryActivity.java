/*
 * Invisible activity that receives the result of a WeChat share: it builds the WeChat API from the
 * app id in manifest metadata and hands it the launching intent, and the SDK then calls onResp,
 * which records a Umeng event and closes the activity.
 */
package com.callenia.yjb.move.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.callenia.yjb.move.app.util.ManifestConfig;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private Context context;
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hidden so no window appears while the callback is relayed.
		setVisible(false);
		this.context = getApplicationContext();
		try {
			String appId = ManifestConfig.getMetaData(getApplicationContext(),"weixin_appid");
			// fall back to the built-in app id when none is configured
			if (TextUtils.isEmpty(appId)) {
				appId = "YOUR_WEIXIN_APP_ID";
			}
			wxApi = WXAPIFactory.createWXAPI(this, appId);
			wxApi.registerApp(appId);
			// Passes the intent's result to this handler, which leads to onResp.
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
		}
	}


	@Override
	public final void onResp(BaseResp resp) {
		// Any other code logs nothing but still reaches finish().
		switch (resp.errCode) {
		case -4: // 用户拒绝
			MobclickAgent.onEvent(context, "weixin_share_denied");
			break;
		case -2: // 用户取消
			MobclickAgent.onEvent(context, "weixin_share_canceled");
			break;
		case 0: // 发送成功
			MobclickAgent.onEvent(context, "weixin_share_succeed");
			break;
		}
		finish();
	}


}
