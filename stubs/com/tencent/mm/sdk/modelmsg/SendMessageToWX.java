/* Stand-in for WeChat's SDK (a sign-in and share service no registry here serves): sharing. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 chat, 1 moments. */
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("wx_req_type", "share");
            bundle.putInt("wx_scene", scene);
            // Only text and image media are copied; WeChat's SDK has each media object serialize
            // itself.
            if (message.mediaObject instanceof WXTextObject) {
                bundle.putString("wx_text", ((WXTextObject) message.mediaObject).text);
            } else if (message.mediaObject instanceof WXImageObject) {
                bundle.putByteArray("wx_image", ((WXImageObject) message.mediaObject).imageData);
            }
            bundle.putString("wx_description", message.description);
            bundle.putByteArray("wx_thumb", message.thumbData);
        }
    }
}
