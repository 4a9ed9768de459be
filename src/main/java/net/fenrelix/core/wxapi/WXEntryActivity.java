/*
 * Receives WeChat's answer to a sign-in request and turns it into the login result event. onCreate
 * hands the intent to the WeChat SDK, with this class as handler, and closes at once. onResp
 * exchanges the authorisation code at the server through TGClient.wxLogin. Every outcome ends in
 * postLoginResult.
 */
package net.fenrelix.core.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.model.User;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to the sign-in request. The code is exchanged at the server, then the login
 * result is posted as MessageEvent 201: "1" for success, "0" otherwise.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppDefine.WX_APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any answer that is not an authorisation response, or that carries a non-zero error code,
        // counts as a failed login, and the server is not called.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != 0) {
            postLoginResult("0");
            return;
        }
        TGClient.wxLogin(((SendAuth.Resp) resp).code, new IDataBack<User>() {
            @Override
            public void onSuccess(User user) {
                // The token is saved before refreshUser because userInfo reads the saved token at
                // the moment it is called. The result "1" goes out without waiting for the
                // refreshed user.
                DataHelper.saveToken(user.getToken());
                TgApplication.instance.refreshUser();
                postLoginResult("1");
            }

            @Override
            public void onFailure(Throwable error, int code, String message) {
                postLoginResult("0");
            }
        });
    }

    private static void postLoginResult(String result) {
        EventBus.getDefault().post(new MessageEvent(201, result));
    }
}
