/*
 * Shows a full-screen questionnaire dialog with three options and an amount label, and reports its
 * display, each option tap and each submission as analytics events. selectedOpt starts at -1. Each
 * option's click handler sets it to 0, 1 or 2 and restyles all three options so that only the
 * chosen one looks selected. Submit is refused with a toast until an option has been chosen; after
 * that it logs the choice and closes the dialog. Touching outside does not close it.
 */
package net.fenrelix.answer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;

public class WenjuanDialog extends Dialog {
    Context context;
    String amount ;

    /**
     * -1 means no option picked yet. The submit handler checks for that value.
     */
    int selectedOpt = -1;

    public WenjuanDialog(Context context, String amount) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wenjuan);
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
        // Width and height are set to fill the screen after super.show(), then written back so the
        // window takes them. The display event is sent on every show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        AnalyticsUtils.onEvent(context, "questionnaire");   //问卷弹窗展示
    }

    private void initView() {
        TextView opt1 = findViewById(R.id.opt_1);
        TextView opt2 = findViewById(R.id.opt_2);
        TextView opt3 = findViewById(R.id.opt_3);
        // Tapping the first option highlights it with the selected background and white text,
        // resets the other two to brown text, and logs opt=0. The second and third handlers do the
        // same with 1 and 2.
        opt1.setOnClickListener(v-> {
            selectedOpt = 0;
            opt1.setBackgroundResource(R.mipmap.but_wenjuan_selected);
            opt2.setBackgroundResource(R.mipmap.but_wenjuan_unselected);
            opt3.setBackgroundResource(R.mipmap.but_wenjuan_unselected);
            opt1.setTextColor(Color.parseColor("#FFFFFF"));
            opt2.setTextColor(Color.parseColor("#803815"));
            opt3.setTextColor(Color.parseColor("#803815"));
            Map<String,String> map = new HashMap<>();
            map.put("opt", String.valueOf(selectedOpt));
            AnalyticsUtils.onEvent(context, "questionnaire_opt", map); //用户点击问卷选项
        });
        opt2.setOnClickListener(v-> {
            selectedOpt = 1;
            opt1.setBackgroundResource(R.mipmap.but_wenjuan_unselected);
            opt2.setBackgroundResource(R.mipmap.but_wenjuan_selected);
            opt3.setBackgroundResource(R.mipmap.but_wenjuan_unselected);
            opt1.setTextColor(Color.parseColor("#803815"));
            opt2.setTextColor(Color.parseColor("#FFFFFF"));
            opt3.setTextColor(Color.parseColor("#803815"));
            Map<String,String> map = new HashMap<>();
            map.put("opt", String.valueOf(selectedOpt));
            AnalyticsUtils.onEvent(context, "questionnaire_opt", map); //用户点击问卷选项
        });
        opt3.setOnClickListener(v-> {
            selectedOpt = 2;
            opt1.setBackgroundResource(R.mipmap.but_wenjuan_unselected);
            opt2.setBackgroundResource(R.mipmap.but_wenjuan_unselected);
            opt3.setBackgroundResource(R.mipmap.but_wenjuan_selected);
            opt1.setTextColor(Color.parseColor("#803815"));
            opt2.setTextColor(Color.parseColor("#803815"));
            opt3.setTextColor(Color.parseColor("#FFFFFF"));
            Map<String,String> map = new HashMap<>();
            map.put("opt", String.valueOf(selectedOpt));
            AnalyticsUtils.onEvent(context, "questionnaire_opt", map); //用户点击问卷选项
        });
        findViewById(R.id.wenjuan_submit).setOnClickListener(v-> {
            // With no option chosen, a toast asks the user to pick their age and the dialog stays
            // open.
            if(selectedOpt == -1){
                ToastUtils.showShort("请选择你的年龄");
                return;
            }
            Map<String,String> map = new HashMap<>();
            map.put("opt", String.valueOf(selectedOpt));
            AnalyticsUtils.onEvent(context, "questionnaire_submit", map); //用户点击问卷提交按钮
            dismiss();
        });
        ((TextView)findViewById(R.id.wenjuan_amount)).setText(this.amount);
    }
}
