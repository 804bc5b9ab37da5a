// Stand-in for the WeChat open SDK (a web-page link): only the members this app calls, written from
// its callers.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
