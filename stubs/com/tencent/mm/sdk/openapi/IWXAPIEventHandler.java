// Stand-in for the old WeChat SDK (not served here): the handler of the responses.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
