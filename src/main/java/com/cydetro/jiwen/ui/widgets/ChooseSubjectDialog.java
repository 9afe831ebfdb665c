/*
 * Shows a centered dialog, nine tenths of the screen wide, that lists every entry of
 * Constant.subjectMap as a tappable tag in a TagFlowLayout. onCreate first copies the map into
 * subjectList through initData. It then inflates the layout, sizes the window and calls initView,
 * which binds the list to the flow layout through a TagAdapter. Tapping a tag passes the dialog
 * and the chosen IdNameBean to the OnTagClickListener and then dismisses the dialog.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.cydetro.jiwen.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseSubjectDialog extends Dialog {

    /**
     * Kept as an Activity rather than a plain Context because the dialog needs both
     * getWindowManager and getLayoutInflater from it.
     */
    private Activity mContext;
    /**
     * Only the two-argument constructor assigns this; the other constructors leave it null.
     */
    private OnTagClickListener listener;
    /**
     * Rebuilt by initData on every onCreate; the adapter created in initView reads its tags from
     * this list.
     */
    List<IdNameBean> subjectList = new ArrayList<>();
    TagFlowLayout subjectLayout;

    public ChooseSubjectDialog(Activity context) {
        // This constructor uses myDialogTheme, while the listener constructor uses stardialog, so
        // the two constructors style the dialog differently.
        super(context, R.style.myDialogTheme);
        this.mContext = context;
    }

    public ChooseSubjectDialog(Activity context, OnTagClickListener listener) {
        super(context, R.style.stardialog);
        this.mContext = context;
        this.listener = listener;
    }

    protected ChooseSubjectDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the adapter is created over subjectList and would
        // otherwise see an empty list.
        initData();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_subject, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager m = mContext.getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        // The (int) cast truncates the result: a 1080-pixel-wide display gives 972, and a
        // 720-pixel-wide one gives 648.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initData(){
        // Clearing first stops tags from being duplicated if onCreate runs again for this dialog.
        subjectList.clear();
        // Tags appear in the iteration order of Constant.subjectMap, and each one keeps its map
        // key as its id.
        for (Map.Entry<Integer,String> entry : Constant.subjectMap.entrySet()){
            IdNameBean bean = new IdNameBean(entry.getKey(), entry.getValue());
            subjectList.add(bean);
        }
    }
    private void initView(){
        subjectLayout = (TagFlowLayout) findViewById(R.id.subjectLayout);
        TagAdapter<IdNameBean> subJectAdapter = new TagAdapter<IdNameBean>(subjectList) {
            @Override
            public View getView(FlowLayout parent, int position, final IdNameBean idNameBean) {
                // Passing subjectLayout as the parent with attachToRoot false lets the tv_tag
                // layout params apply, while the flow layout adds the view itself.
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(R.layout.tv_tag, subjectLayout, false);
                tv.setText(idNameBean.getName());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before dismiss, so it receives the dialog while it is
                        // still showing.
                        listener.onClick(ChooseSubjectDialog.this, idNameBean);
                        dismiss();
                    }
                });
                dismiss();
                return tv;
            }
        };
        subjectLayout.setAdapter(subJectAdapter);
    }

    /**
     * Receives the dialog together with the tapped bean, whose getId is the key from
     * Constant.subjectMap.
     */
    public interface OnTagClickListener {
        void onClick(Dialog dialog, IdNameBean idName);
    }

}
