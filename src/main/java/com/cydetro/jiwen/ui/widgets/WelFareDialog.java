/*
 * Shows a screen-filling dialog with a transparent background, a message text and two buttons. Its
 * views exist only after onCreate has run init, which Dialog does on the first show, so setContent
 * must come after that. Both buttons dismiss the dialog, and the use button then calls the
 * listener registered through setOnUseClickListener, if there is one.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetro.jiwen.R;

public class WelFareDialog extends Dialog {


    /**
     * Optional. While it is null the use button only dismisses the dialog.
     */
    private OnUseClickListener onUseClickListener;
    private TextView contentTv;

    public WelFareDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to run before setContentView, which is why init is called only after
        // it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_welfare, null);

        setContentView(view);

        contentTv = (TextView) findViewById(R.id.contentTv);
        TextView cancelTv = (TextView) findViewById(R.id.cancelTv);
        TextView useTv = (TextView) findViewById(R.id.useTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        useTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the listener runs while the
                // dialog is already closing.
                dismiss();
                if (onUseClickListener != null) {
                    onUseClickListener.onUseClick();
                }
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        DisplayMetrics d = getContext().getResources().getDisplayMetrics(); //获取屏幕宽
        // Together with the transparent window background, this makes the dialog window cover the
        // whole screen, so the inflated layout alone decides what is visible.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度填满
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;    //高度填满
        dialogWindow.setAttributes(lp);

    }

    /**
     * contentTv is null until onCreate has run. count is inserted as-is into the message, so count
     * 1 gives "...还剩 1 次免单机会...".
     */
    public void setContent(int count) {
        contentTv.setText("新注册用户赠送2次免单，您还剩 " + count + " 次免单机会，有效期15天，立即开启即问之旅吧。");
    }

    public void setOnUseClickListener(OnUseClickListener onUseClickListener) {
        this.onUseClickListener = onUseClickListener;
    }

    public interface OnUseClickListener {
        void onUseClick();
    }
}
