/*
 * Full-screen, non-cancelable reminder dialog that shows a message, a positive button, an optional
 * negative button and a close icon over a background resource chosen by the caller. The
 * constructor picks the mode: the five-argument one sets oneOption and hides the negative button,
 * while the seven-argument one shows both buttons. onCreate makes the window background
 * transparent and drops the title before init inflates dialog_remind and wires the buttons. Each
 * button dismisses the dialog before calling its listener.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetro.jiwen.R;

public class RemindDialog extends Dialog {

    private String content;
    private String negative;
    private String positive;
    /**
     * True only when the five-argument constructor is used; init then hides the negative button,
     * and the negative fields stay null.
     */
    private boolean oneOption = false;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    /**
     * Resource applied as the background of mainLayout, which is the only visible background once
     * the window's own background is made transparent.
     */
    private int resId;

    public RemindDialog(@NonNull Context context, int resId, String content, String positive, View.OnClickListener positiveListener) {
        super(context);
        this.content = content;
        this.positive = positive;
        this.positiveListener = positiveListener;
        this.resId = resId;
        oneOption = true;
    }

    public RemindDialog(@NonNull Context context, int resId, String content, String negative, String positive, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        super(context);
        this.content = content;
        this.negative = negative;
        this.positive = positive;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
        this.resId = resId;
        oneOption = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to come before setContentView, or the platform throws an
        // AndroidRuntimeException; init sets the content only after this call.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind, null);
        setContentView(view);
        TextView contentTv = (TextView) findViewById(R.id.contentTv);
        TextView negativeTv = (TextView) findViewById(R.id.negativeTv);
        TextView positiveTv = (TextView) findViewById(R.id.positiveTv);
        ImageView closeIv = (ImageView) findViewById(R.id.closeIv);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mainLayout.setBackgroundResource(resId);

        contentTv.setText(content);
        positiveTv.setText(positive);
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and then the listener runs if present; a null
                // listener makes the button only close the dialog.
                dismiss();
                if (positiveListener != null)
                    positiveListener.onClick(view);
            }
        });

        // In one-option mode the negative view is removed from layout with GONE, so only the
        // positive button remains.
        if (oneOption)
            negativeTv.setVisibility(View.GONE);
        else {
            negativeTv.setVisibility(View.VISIBLE);
            negativeTv.setText(negative);
            negativeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (negativeListener != null)
                        negativeListener.onClick(view);
                }
            });
        }

        // The close icon only dismisses the dialog and never calls either listener.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // With cancel disabled, the back key and outside touches do not close the dialog; only the
        // two buttons and the close icon do.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions are MATCH_PARENT, so the window covers the screen and mainLayout decides
        // where the visible content sits.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

}
