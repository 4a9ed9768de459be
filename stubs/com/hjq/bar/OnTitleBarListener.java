/*
 * Stand-in for the title bar library's listener (com.hjq.bar), which no registry here serves:
 * the callbacks that the project implements.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
