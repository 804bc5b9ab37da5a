// Stand-in for the WeChat open SDK (app data): only what this app uses, written from its callers,
// which only create one.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
