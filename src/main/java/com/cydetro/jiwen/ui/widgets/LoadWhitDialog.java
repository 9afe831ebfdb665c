/*
 * Shows a white, full-screen page with a centered progress circle, which the user cannot close,
 * until a screen calls dismiss. One dialog is held in a static field, so a new show first removes
 * the one before it and only one can be up at a time.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A white page with a progress circle that covers the whole screen until its first data is in.
 */
public class LoadWhitDialog {
    /**
     * Only one page at a time, held across all screens; null while none is shown.
     */
    private static Dialog dialog;

    public static void show(Context context) {
        // Opening a dialog on a non-Activity context or a closing Activity fails, so those calls
        // just return without showing anything.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Removes a page that an earlier show left open, so it is not left on screen with nothing
        // pointing to it.
        dismiss(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout page = new FrameLayout(context);
        page.setBackgroundColor(Color.WHITE);
        page.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(page);
        // Not cancelable, so the back key does not close it; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
        // Stretches the dialog window to the full screen width and height instead of the default
        // dialog size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void dismiss(Context context) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the screen that owned it is gone
            }
            // Cleared even when dismiss threw, so a later dismiss does nothing and the next show
            // starts fresh.
            dialog = null;
        }
    }
}
