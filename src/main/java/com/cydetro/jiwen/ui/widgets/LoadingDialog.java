package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog, with a message under it when one is given. The static show/dismiss keep one
 * at a time over the given screen while a request runs; a screen may also hold its own instance.
 */
public class LoadingDialog extends Dialog {
    private static Dialog dialog;

    public LoadingDialog(Context context, boolean cancelable, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView messageTv = new TextView(context);
            messageTv.setText(message);
            layout.addView(messageTv);
        }
        setContentView(layout);
        setCancelable(cancelable);
    }

    public static void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismiss(context);
        dialog = new LoadingDialog(context, false, null);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the screen that owned it is gone
            }
            dialog = null;
        }
    }
}
