/* Stand-in for WeChat's SDK (a sign-in and share service no registry here serves): shared text. */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
