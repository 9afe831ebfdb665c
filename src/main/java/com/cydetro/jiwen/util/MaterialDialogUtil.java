/*
 * Factory methods for the app's dialogs: a Material-style confirm dialog whose two buttons forward
 * to an OnDialogPoNeClickListener, two RemindDialog variants, and a ResultDialog that cannot be
 * cancelled. Each method only constructs and returns; showing the dialog is left to the caller.
 */
package com.cydetro.jiwen.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.ui.widgets.RemindDialog;
import com.cydetro.jiwen.ui.widgets.ResultDialog;

public class MaterialDialogUtil {

    /**
     * Returns the unbuilt builder, so the caller must still call show() or build() and may add
     * further options first. The listener is called without a null check whenever a button is
     * pressed, so it must not be null.
     */
    public static MaterialDialog.Builder
    getCommonDialog(Context mContext, String title, String content, String positiveStr, String negativeStr, final OnDialogPoNeClickListener onDialogPoNeClickListener) {


        MaterialDialog.Builder builder =
                new MaterialDialog.Builder(mContext)
                        .title(title)
                        .content(content)
                        .positiveText(positiveStr)
                        .negativeText(negativeStr)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                onDialogPoNeClickListener.onPositive();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                onDialogPoNeClickListener.onNegative();
                            }
                        }).onAny(new MaterialDialog.SingleButtonCallback() {
                    // Fires for any button press and only logs the action, for example POSITIVE.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LogUtil.e("onAny===" + which.toString());
                    }
                })
                ;
        return builder;
    }



    public static RemindDialog getRemindDialog(Context context, int backgroudResId, String content, String tv1, String tv2, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2){
        RemindDialog remindDialog = new RemindDialog(context , backgroudResId , content , tv1 , tv2 , onClickListener1 , onClickListener2);
        return remindDialog;
    }

    /**
     * Single-button variant that passes only the second label and one listener to RemindDialog.
     */
    public static RemindDialog getOneOptionRemindDialog(Context context, int backgroudResId, String content, String tv2, View.OnClickListener onClickListener){
        RemindDialog remindDialog = new RemindDialog(context , backgroudResId , content , tv2 , onClickListener);
        return remindDialog;
    }



    public static ResultDialog getResultDialog(Context context, int layoutResId){
        ResultDialog resultDialog = new ResultDialog(context , layoutResId);
        // Non-cancelable, so the back key does not close it and the caller has to dismiss it in
        // code.
        resultDialog.setCancelable(false);
        return resultDialog;
    }

    /**
     * Receives the confirm dialog's button presses, one method per button.
     */
    public interface OnDialogPoNeClickListener {
        void onPositive();
        void onNegative();
    }

}
