/*
 * Starts WeChat sign-in by sending an authorisation request with the userinfo scope through the
 * SDK.
 */
package net.fenrelix.luckycalendar.app;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录. WeChat's answer comes to net.fenrelix.core.wxapi.WXEntryActivity, which posts the
 * login result (MessageEvent 201).
 */
public class WechatHelper {
    public static void sendAuth() {
        // Needs TgApplication.instance, which is set in the application's onCreate.
        IWXAPI api = WXAPIFactory.createWXAPI(TgApplication.instance, AppDefine.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong("您尚未安装微信客户端");
            // Without WeChat no answer will ever arrive, so the failure event "0" is posted here
            // for whoever is waiting on event 201.
            EventBus.getDefault().post(new MessageEvent(201, "0"));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }
}
