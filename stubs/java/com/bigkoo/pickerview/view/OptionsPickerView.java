// Stand-in for Android-PickerView's OptionsPickerView, which no registry serves here: a dialog
// listing the options as single choices; "确定" reports the checked index through
// onOptionsSelect(index, 0, 0, view), "取消" closes it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows the options as a single-choice dialog instead of the library's wheel picker. Only one
 * level of options exists, so the second and third indexes are always 0, and the listener is
 * skipped when the checked index falls outside the list.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final Integer submitColor;
    private final Integer cancelColor;
    private List<T> items;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, Integer submitColor, Integer cancelColor) {
        this.context = context;
        this.listener = listener;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void setSelectOptions(int option1) {
        selected = option1;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        final Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (selected >= 0 && selected < items.size()) {
                    listener.onOptionsSelect(selected, 0, 0, v);
                }
            }
        });
        if (submitColor != null) {
            submit.setTextColor(submitColor);
        }
        if (cancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}
