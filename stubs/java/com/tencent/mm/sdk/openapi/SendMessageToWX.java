// Stand-in for the WeChat open SDK's SendMessageToWX, which no registry serves: the share request
// (a message to a chat or to the timeline) and its result (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
