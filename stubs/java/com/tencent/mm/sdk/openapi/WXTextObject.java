// Stand-in for the WeChat open SDK's WXTextObject, which no registry serves: a text to share (see
// WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
