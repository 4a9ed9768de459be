/*
 * Message dialog with an optional title, message and up to two buttons, configured through chained
 * setters that only store values in fields. initView copies those fields into the views when
 * onCreate runs on the first show(), so setters called after that do not change a dialog already
 * created. Each button runs its listener, if one is set, and then always dismisses.
 */
package net.fenrelix.answer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.fenrelix.core.R;

public class GameMsgDialog extends Dialog {
    TextView titleView;
    TextView msgView;
    Button confirmButton;
    Button cancelButton;
    String title;
    String msg;
    /**
     * Default labels, used unless setCancelText or setConfirmText is called before the first show.
     */
    String cancelText = "取消";
    String confirmText = "确定";
    View.OnClickListener onCancelListener;
    View.OnClickListener onConfirmListener;
    boolean showCancel = true;
    boolean showConfirm = true;

    public GameMsgDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg);
        // Only the buttons or the back key close it; touches outside are ignored.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        super.show();
    }

    public GameMsgDialog showCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public GameMsgDialog showConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
        return this;
    }

    public GameMsgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public GameMsgDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public GameMsgDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }
    public GameMsgDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    private void initView() {
        titleView = findViewById(R.id.dialog_title);
        msgView = findViewById(R.id.dialog_msg);
        confirmButton = findViewById(R.id.dialog_confirm);
        cancelButton = findViewById(R.id.dialog_cancel);
        // The listener runs before dismiss, and dismiss happens even when no listener was set.
        cancelButton.setOnClickListener(v->{
            if (onCancelListener != null) {
                onCancelListener.onClick(v);
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v->{
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
            dismiss();
        });

        cancelButton.setText(this.cancelText);
        confirmButton.setText(this.confirmText);
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // With cancel hidden, confirm's left margin is removed so it is not offset by space meant
        // for the missing button; this relies on its layout params being MarginLayoutParams.
        if (!showCancel) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) confirmButton.getLayoutParams();
            layoutParams.leftMargin = 0;
            confirmButton.setLayoutParams(layoutParams);
        }
        titleView.setText(title);
        // A null or empty title or message hides its view entirely instead of leaving a blank
        // line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }
        msgView.setText(msg);
        if (TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.GONE);
        }
    }

    public GameMsgDialog setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }
    public GameMsgDialog setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }


}
