/*
 * A dialog with no title and a see-through window, so only the layout passed in shows, drawn when
 * the dialog is first created.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;

/**
 * A plain dialog whose whole content is the layout it is given.
 */
public class ResultDialog extends Dialog {
    private int layoutResId;

    public ResultDialog(@NonNull Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window accepts feature requests only before content is added, so this must stay
        // ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(layoutResId);
    }
}
