/*
 * Lets the user pick one of three fixed teacher types, with ids 0, 1 and 2, from tags in a
 * centered dialog nine tenths of the screen wide. It reuses the subject-picker layout and replaces
 * its title. onCreate builds the list in initData, sizes the window and then calls initView, which
 * binds the list to a TagFlowLayout through subjectAdapter. Each bean's selected flag picks a
 * filled or an outlined tag style. A tap marks only that bean as selected, refreshes the adapter,
 * reports the bean to the OnTagClickListener and dismisses the dialog.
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
 * 选择老师类型
 */

public class ChooseTeachDialog extends Dialog {

    TextView titleTv;
    private Activity mContext;
    private OnTagClickListener listener;
    List<IdNameBean> subjectList = new ArrayList<>();
    TagFlowLayout subjectLayout;
    /**
     * Held as a field so that the tag click handler and setTagSelect can both call
     * notifyDataChanged on it.
     */
    TagAdapter<IdNameBean> subjectAdapter;

    public ChooseTeachDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        this.mContext = context;
    }

    public ChooseTeachDialog(Activity context, OnTagClickListener listener) {
        super(context, R.style.stardialog);
        this.mContext = context;
        this.listener = listener;
    }

    protected ChooseTeachDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Reuses the subject dialog layout; initView then replaces its title text, so both dialogs
        // rely on the same view ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_subject, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager m = mContext.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initData() {
        // Fresh beans replace the old ones here, so selection flags set on the previous beans are
        // dropped.
        subjectList.clear();
        // The ids 0, 1 and 2 are the values the listener later reads through getId to tell the
        // three types apart.
        IdNameBean allBean = new IdNameBean(0, "全部老师");
        subjectList.add(allBean);
        IdNameBean teacherBean = new IdNameBean(1, "在校名师");
        subjectList.add(teacherBean);
        IdNameBean studentBean = new IdNameBean(2, "名校学霸");
        subjectList.add(studentBean);
    }

    private void initView() {
        subjectLayout = (TagFlowLayout) findViewById(R.id.subjectLayout);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText("选择教师类型");

        subjectAdapter = new TagAdapter<IdNameBean>(subjectList) {
            @Override
            public View getView(FlowLayout parent, int position, final IdNameBean idNameBean) {
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(R.layout.tv_tag_custom, subjectLayout, false);
                tv.setText(idNameBean.getName());
                // A selected bean gets the filled blue background with white text; every other
                // bean gets the outlined background with gray text.
                if (idNameBean.isSelected()) {
                    tv.setBackgroundResource(R.drawable.tag_common_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.tag_kuang_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped bean is selected, then every bean with a different id is
                        // cleared. Because the three ids are distinct, exactly one bean stays
                        // selected: tapping id 2 clears ids 0 and 1.
                        idNameBean.setSelected(true);
                        for (IdNameBean data : subjectList) {
                            if (data.getId() != idNameBean.getId()) {
                                data.setSelected(false);
                            }
                        }
                        // Refreshing before dismiss keeps the highlight current if this same
                        // dialog instance is shown again.
                        subjectAdapter.notifyDataChanged();
                        listener.onClick(ChooseTeachDialog.this, idNameBean);
                        dismiss();
                    }
                });
                return tv;
            }
        };
        subjectLayout.setAdapter(subjectAdapter);
    }

    public interface OnTagClickListener {
        void onClick(Dialog dialog, IdNameBean idName);
    }

    /**
     * 默认选中某一个
     */
    public void setTagSelect(int position) {
        // subjectAdapter is only assigned in initView during onCreate, so this relies on the
        // dialog having been created. Valid positions are 0 to 2, and any other value throws
        // IndexOutOfBoundsException. Other beans are not cleared here.
        subjectList.get(position).setSelected(true);
        subjectAdapter.notifyDataChanged();
    }

}
