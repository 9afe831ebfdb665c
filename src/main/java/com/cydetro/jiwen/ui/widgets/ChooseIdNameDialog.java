/*
 * Shows a centred dialog titled for grade selection whose tags come from IdNameBean items supplied
 * by the caller. onCreate inflates the layout, sizes the window and creates one TagAdapter over
 * dataList. setData replaces the items and setTagSelect marks one by id; both refresh that
 * adapter, so they need onCreate to have run first. Clicking a tag makes it the only selected
 * item, passes it to the listener and closes the dialog.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.cydetro.jiwen.ui.widgets.flowlayout.FlowLayout;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagAdapter;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年级 dialog
 */

public class ChooseIdNameDialog extends Dialog {


    private Activity mContext;
    /**
     * Only the two-argument constructor sets this; each tag click calls it.
     */
    private OnTagClickListener listener;

    TextView titleTv;  // dialog title
    TagFlowLayout gradeLayout;

    /**
     * The dialog keeps this one list instance for the adapter; setData copies items into it
     * instead of replacing it.
     */
    List<IdNameBean> dataList = new ArrayList<>();

    TagAdapter<IdNameBean> gradeAdapter;

    public ChooseIdNameDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        mContext = context;
    }

    public ChooseIdNameDialog(Activity context, OnTagClickListener listener) {
        super(context, R.style.stardialog);
        mContext = context;
        this.listener = listener;
    }


    @SuppressWarnings("unused")
    protected ChooseIdNameDialog(Activity context, boolean cancelable,
                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_choose_subject, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager manager = mContext.getWindowManager();
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);

        // 设置宽度
        Display d = manager.getDefaultDisplay();
        // Width is 90% of the display width, for example 1080 px gives 972 px; height follows the
        // content.
        params.width = (int) (d.getWidth() * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        gradeLayout = (TagFlowLayout) findViewById(R.id.subjectLayout);
        titleTv = (TextView) findViewById(R.id.titleTv);
        // The inflated layout is the subject-picker layout, so its title is overwritten here.
        titleTv.setText("选择年级");

        gradeAdapter = new TagAdapter<IdNameBean>(dataList) {
            @Override
            public View getView(FlowLayout parent, int position, final IdNameBean idNameBean) {
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(
                        R.layout.tv_tag_custom, gradeLayout, false);
                tv.setText(idNameBean.getName());

                // Selected items get the filled blue background and white text; the others get the
                // outlined background and grey text.
                if (idNameBean.isSelected()) {
                    tv.setBackgroundResource(R.drawable.tag_common_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.tag_kuang_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
                }


                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This item is marked and every item with a different id is cleared before
                        // the adapter redraws and the listener runs.
                        idNameBean.setSelected(true);
                        for (IdNameBean data : dataList) {
                            if (data.getId() != idNameBean.getId()) {
                                data.setSelected(false);
                            }
                        }
                        gradeAdapter.notifyDataChanged();
                        listener.onClick(ChooseIdNameDialog.this, idNameBean);
                        dismiss();
                    }
                });
                return tv;
            }
        };
        gradeLayout.setAdapter(gradeAdapter);
    }

    /**
     * Clears and then copies, so adding to or removing from tempList later does not change the
     * dialog. gradeAdapter is null until onCreate has run.
     */
    public void setData(List<IdNameBean> tempList) {
        dataList.clear();
        dataList.addAll(tempList);
        gradeAdapter.notifyDataChanged();
    }

    /**
     * Sets only the item with a matching id and clears all the others; if no id matches, every
     * item ends up unselected.
     */
    public void setTagSelect(int id) {
        for (IdNameBean idNameBean : dataList) {
            if (idNameBean.getId() == id) {
                idNameBean.setSelected(true);
            } else {
                idNameBean.setSelected(false);
            }
        }
        gradeAdapter.notifyDataChanged();

    }


    public interface OnTagClickListener {
        void onClick(Dialog dialog, IdNameBean bean);
    }
}
