/*
 * Stand-in for WeChat's SDK (a sign-in and share service no registry here serves).
 *
 * Its own Intent form: sendReq starts WeChat's package (com.tencent.mm) with the action
 * com.tencent.mm.sdk.REQUEST, the extra wx_app_id and the request's fields (BaseReq.toBundle).
 * WeChat answers a sign-in by starting <package>.wxapi.WXEntryActivity with the extras
 * wx_resp_type "auth", wx_err_code (int, 0 is success), wx_code and wx_state.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext(), appId);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;
        private final String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) return false;
            Bundle extras = new Bundle();
            req.toBundle(extras);
            Intent intent = new Intent("com.tencent.mm.sdk.REQUEST")
                    .setPackage(WECHAT_PACKAGE)
                    .putExtra("wx_app_id", appId)
                    .putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !"auth".equals(intent.getStringExtra("wx_resp_type"))) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("wx_err_code", -1);
            resp.code = intent.getStringExtra("wx_code");
            resp.state = intent.getStringExtra("wx_state");
            handler.onResp(resp);
            return true;
        }
    }
}
