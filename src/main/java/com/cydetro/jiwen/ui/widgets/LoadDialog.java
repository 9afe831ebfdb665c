package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A progress dialog a screen opens and closes itself around its first load, apart from the one
 * LoadingDialog shows for requests.
 */
public class LoadDialog {
    private static Dialog dialog;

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
