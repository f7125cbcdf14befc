// Stand-in for the old WeChat SDK (not served here): a response with its result code.
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public int errCode;
}
