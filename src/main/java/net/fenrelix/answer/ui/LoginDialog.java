/*
 * Login prompt that starts WeChat authorization only after the user ticks an agreement box. The
 * agreement text carries red, clickable spans that open the user agreement and privacy policy
 * pages in a web activity. While the dialog is started it is subscribed on the default EventBus,
 * and a code 201 event with data "1" closes it; the close view also dismisses it.
 */
package net.fenrelix.answer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.WechatHelper;
import net.fenrelix.luckycalendar.ui.CommonWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends Dialog {
    View closeView;
    TextView btnLogin;
    TextView txtAgree;
    ImageView chkAgree;
    /**
     * Tick state lives here and is drawn by swapping the image, since chkAgree is an ImageView
     * rather than a checkbox widget.
     */
    boolean isChecked = false;
    OnConfirmListener onConfirmListener;

    public LoginDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weixin);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop so the pair stays balanced across show
        // and dismiss, and events arrive only while the dialog is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        closeView = findViewById(R.id.l_close);
        txtAgree = findViewById(R.id.l_agreement);
        chkAgree = findViewById(R.id.l_agreement_check);
        btnLogin = findViewById(R.id.l_login);


        // The message lists 《隐私政策》 first, so privacyStart comes before agreementStart. If the
        // text changes, both indexOf results must stay non-negative.
        String message = "同意《隐私政策》与《用户协议》";
        String agreementTitle = "《用户协议》";
        // In this text privacyStart is 2 and agreementStart is 9, and each title is 6 characters
        // long, so the spans cover 2 to 8 and 9 to 15.
        int agreementStart = message.indexOf(agreementTitle);

        String privacyTitle = "《隐私政策》";
        int privacyStart = message.indexOf(privacyTitle);

        SpannableString spannableString = new SpannableString(message);

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(TgApplication.instance.getResources().getColor(R.color.color_red));
        // The red comes from this color span; the clickable spans below only remove the underline.
        spannableString.setSpan(colorSpan1, agreementStart, agreementStart + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(TgApplication.instance.getResources().getColor(R.color.color_red));
        spannableString.setSpan(colorSpan2, privacyStart, privacyStart + privacyTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebActivity.start(getContext(), TgApplication.instance.getResources().getString(R.string.URL_AGREEMENT));
            }

            // Does not call super, so the default link color and underline are not applied and the
            // red color span stays visible.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickSpan1, agreementStart, agreementStart + agreementTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebActivity.start(getContext(), TgApplication.instance.getResources().getString(R.string.URL_PRIVACY));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickSpan2, privacyStart, privacyStart + privacyTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight keeps a tapped link from flashing a background color.
        txtAgree.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        txtAgree.setMovementMethod(LinkMovementMethod.getInstance());
        txtAgree.setText(spannableString);

        chkAgree.setOnClickListener(v->{
            isChecked = !isChecked;
            chkAgree.setImageResource(isChecked ? R.mipmap.ic_denglu_selected : R.mipmap.ic_denglu_unselected);
        });
        //默认不勾选
        isChecked = false;
        chkAgree.setImageResource(R.mipmap.ic_denglu_unselected);

        closeView.setOnClickListener(v->{
            dismiss();
        });

        btnLogin.setOnClickListener(v->{
            // Login is refused with a toast until the box is ticked; after sendAuth the dialog
            // stays open until a matching event or the close view dismisses it.
            if (!isChecked) {
                ToastUtils.showShort("请先同意《隐私政策》与《用户协议》");
                return;
            }
            WechatHelper.sendAuth();
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so dismiss can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other codes, null data, or data other than "1" (compared ignoring case) leave the dialog
        // open.
        switch (event.getCode()){
            //登录结果，数据为"1"时关闭
            case 201:
                if (event.getData() != null) {
                    if ("1".equalsIgnoreCase(event.getData().toString())) {
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    public OnConfirmListener getOnConfirmListener() {
        return onConfirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener{
        boolean onConfirm();
    }
}
