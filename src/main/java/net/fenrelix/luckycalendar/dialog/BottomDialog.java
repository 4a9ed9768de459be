/*
 * A DialogFragment set up through chained setters and shown with show(). The setters only store
 * values. onCreateView applies the outside-touch rule and inflates the layout for the
 * ViewListener, and onStart sets dim, width and gravity on the window. Every setter must therefore
 * be called before show().
 */
package net.fenrelix.luckycalendar.dialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.fenrelix.core.R;

/**
 * A dialog of a given layout, at the bottom of the screen at full width or in its centre. Its
 * views are bound by the ViewListener once the layout is inflated.
 */
public class BottomDialog extends DialogFragment {
    /**
     * Set only by create. A dialog built with new has no manager for show() to use.
     */
    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    /**
     * Defaults to 0, so setLayoutRes is needed before show(): onCreateView inflates it
     * unconditionally.
     */
    @LayoutRes
    private int layoutRes;
    /**
     * How much the window behind the dialog is darkened, from 0 (not at all) to 1 (fully dark).
     */
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;
    private boolean showOnBottom = true;
    private String tag = "BottomDialog";

    public interface ViewListener {
        void bindView(View v);
    }

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BottomDialog setShowOnBottom(boolean showOnBottom) {
        this.showOnBottom = showOnBottom;
        return this;
    }

    public BottomDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar; the look comes from R.style.CustomDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists at this point, because DialogFragment creates it before the
        // view.
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        View v = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) {
            viewListener.bindView(v);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        // dimAmount only takes effect when FLAG_DIM_BEHIND is set. All of this is reapplied on
        // every start.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (showOnBottom) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.CENTER;
        }
        window.setAttributes(params);
    }

    public void show() {
        // The tag is the name FragmentManager files the fragment under.
        show(fragmentManager, tag);
    }
}
