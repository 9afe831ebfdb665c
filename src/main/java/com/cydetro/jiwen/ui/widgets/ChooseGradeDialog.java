/*
 * Shows a centred dialog of grade tags in three groups (grades one to six, seven to nine, and
 * three senior years), with ids 1–6, 7–9 and 10–12. onCreate builds the three GradeInfo lists,
 * inflates the layout, sizes the window and attaches one TagAdapter per group. A tag click makes
 * that grade the only selected one across all three lists and refreshes all three adapters. With
 * save2Server set, the grade is first sent to the server and the listener runs only on success;
 * otherwise the listener, if any, runs at once and the dialog closes.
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
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.model.GradeInfo;
import com.cydetro.jiwen.ui.widgets.flowlayout.FlowLayout;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagAdapter;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagFlowLayout;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Describe: 选择年级的弹框
 */

public class ChooseGradeDialog extends Dialog {


    /**
     * Kept as an Activity, because onCreate needs its window manager and the tag adapters use its
     * layout inflater.
     */
    private Activity mContext;
    /**
     * Only the three-argument constructor sets this. Every tag click calls it, through the server
     * callback or directly; with the other constructors a click only closes the dialog.
     */
    private ChooseGradeDialog.OnTagClickListener listener;
    /**
     * Defaults to false; only the three-argument constructor can set it.
     */
    private boolean save2Server; // 是否需要把选择的年级保存到服务器
    TagFlowLayout grade_1, grade_2, grade_3;
    /**
     * Filled by initData: index i holds id i+1 in Grade1List, i+7 in Grade2List and i+10 in
     * Grade3List, which setTagSelect relies on when mapping ids back to indexes.
     */
    List<GradeInfo> Grade1List = new ArrayList<>();
    List<GradeInfo> Grade2List = new ArrayList<>();
    List<GradeInfo> Grade3List = new ArrayList<>();
    /**
     * The label arrays give the tag texts; their lengths fix the group sizes (6, 3 and 3).
     */
    String[] grade1String = {"一年级", "二年级", "三年级",
            "四年级", "五年级", "六年级"};
    String[] grade2String = {"七年级", "八年级", "九年级"};
    String[] grade3String = {"高一", "高二", "高三"};

    TagAdapter<GradeInfo> mTag1Adapter; // 年级 一 到 六年级
    TagAdapter<GradeInfo> mTag2Adapter; // 年级 七 到九年级
    TagAdapter<GradeInfo> mTag3Adapter; // 年级 十 到 十二年级

    /**
     * Uses myDialogTheme and sets no listener, so a tag click only updates the selection and
     * closes the dialog.
     */
    public ChooseGradeDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        mContext = context;
    }

    public ChooseGradeDialog(Activity context, OnTagClickListener listener, boolean save2Server) {
        // Uses the stardialog theme, unlike the one-argument constructor.
        super(context, R.style.stardialog);
        mContext = context;
        this.listener = listener;
        this.save2Server = save2Server;
    }


    @SuppressWarnings("unused")
    protected ChooseGradeDialog(Activity context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the views are built because the adapters created in initView wrap
        // these lists.
        initData();
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_choose_grade, null);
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

    private void initData() {
        for (int i = 0; i < grade1String.length; i++) {
            // Ids come from array position: index 0 gives 1 and index 5 gives 6.
            Grade1List.add(new GradeInfo((i +1 ), grade1String[i]));
        }

        for (int i = 0; i < grade2String.length; i++) {
            Grade2List.add(new GradeInfo(i + 7, grade2String[i]));
        }

        for (int i = 0; i < grade3String.length; i++) {
            // For example, index 1 of grade3String gives id 11.
            Grade3List.add(new GradeInfo(i + 10, grade3String[i]));
        }

    }

    private void initView() {
        grade_1 = (TagFlowLayout) findViewById(R.id.grade_1);
        grade_2 = (TagFlowLayout) findViewById(R.id.grade_2);
        grade_3 = (TagFlowLayout) findViewById(R.id.grade_3);

        setAdapter();
    }

    private void setAdapter() {
        mTag1Adapter = new TagAdapter<GradeInfo>(Grade1List) {
            @Override
            public View getView(FlowLayout parent, int position, final GradeInfo gradeInfo) {
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(
                        R.layout.tv_tag_custom, grade_1, false);
                tv.setText(gradeInfo.getGradeName());
                if (gradeInfo.isSelected()) {
                    tv.setBackgroundResource(R.drawable.tag_common_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.tag_kuang_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is exclusive across groups: this tag is set, the other tags in
                        // this group are cleared by id, both other groups are cleared, and then
                        // each adapter redraws.
                        gradeInfo.setSelected(true);
                        for (GradeInfo data : Grade1List) {
                            if (data.getGradeId() != gradeInfo.getGradeId()) {
                                data.setSelected(false);
                            }
                        }
                        mTag1Adapter.notifyDataChanged();

                        for (GradeInfo data : Grade2List) {
                            data.setSelected(false);
                        }
                        mTag2Adapter.notifyDataChanged();

                        for (GradeInfo data : Grade3List) {
                            data.setSelected(false);
                        }
                        mTag3Adapter.notifyDataChanged();

                        // With save2Server, the dialog stays open while the request runs;
                        // updateStudentGrade calls the listener and dismisses when it finishes.
                        if (save2Server) {
                            updateStudentGrade(gradeInfo);
                        } else {
                            if (listener != null) {
                                listener.onClick(ChooseGradeDialog.this, gradeInfo);
                            }
                            dismiss();
                        }
                    }
                });
                return tv;
            }
        };
        grade_1.setAdapter(mTag1Adapter);

        mTag2Adapter = new TagAdapter<GradeInfo>(Grade2List) {
            @Override
            public View getView(FlowLayout parent, int position, final GradeInfo gradeInfo) {
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(
                        R.layout.tv_tag_custom, grade_2, false);
                tv.setText(gradeInfo.getGradeName());
                if (gradeInfo.isSelected()) {
                    tv.setBackgroundResource(R.drawable.tag_common_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.tag_kuang_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same exclusive selection as in the first group, but group one is cleared
                        // before this tag is marked.
                        for (GradeInfo data : Grade1List) {
                            data.setSelected(false);
                        }
                        mTag1Adapter.notifyDataChanged();

                        gradeInfo.setSelected(true);

                        for (GradeInfo data : Grade2List) {
                            if (gradeInfo.getGradeId() != data.getGradeId()) {
                                data.setSelected(false);
                            }
                        }
                        mTag2Adapter.notifyDataChanged();

                        for (GradeInfo data : Grade3List) {
                            data.setSelected(false);
                        }
                        mTag3Adapter.notifyDataChanged();

                        if (save2Server) {
                            updateStudentGrade(gradeInfo);
                        } else {
                            if (listener != null) {
                                listener.onClick(ChooseGradeDialog.this, gradeInfo);
                            }
                            dismiss();
                        }
                    }
                });
                return tv;
            }
        };
        grade_2.setAdapter(mTag2Adapter);

        mTag3Adapter = new TagAdapter<GradeInfo>(Grade3List) {
            @Override
            public View getView(FlowLayout parent, int position, final GradeInfo gradeInfo) {
                TextView tv = (TextView) mContext.getLayoutInflater().inflate(
                        R.layout.tv_tag_custom, grade_3, false);
                tv.setText(gradeInfo.getGradeName());
                if (gradeInfo.isSelected()) {
                    tv.setBackgroundResource(R.drawable.tag_common_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                } else {
                    tv.setBackgroundResource(R.drawable.tag_kuang_blue);
                    tv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_9));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the first two groups, then marks this tag and clears the rest of
                        // group three by id.
                        for (GradeInfo data : Grade1List) {
                            data.setSelected(false);
                        }
                        mTag1Adapter.notifyDataChanged();

                        for (GradeInfo data : Grade2List) {
                            data.setSelected(false);
                        }
                        mTag2Adapter.notifyDataChanged();

                        gradeInfo.setSelected(true);

                        for (GradeInfo data : Grade3List) {
                            if (gradeInfo.getGradeId() != data.getGradeId()) {
                                data.setSelected(false);
                            }
                        }

                        mTag3Adapter.notifyDataChanged();

                        if (save2Server) {
                            updateStudentGrade(gradeInfo);
                        } else {
                            if (listener != null) {
                                listener.onClick(ChooseGradeDialog.this, gradeInfo);
                            }
                            dismiss();
                        }
                    }
                });

                return tv;
            }
        };
        grade_3.setAdapter(mTag3Adapter);
    }

    /**
     * Marks the grade with this id by subtracting its group's first id to get the list index, for
     * example id 8 gives Grade2List index 1. It never clears other tags, and ids outside 1–12
     * change nothing. The lists stay empty until onCreate has run initData, so an in-range id
     * before that throws IndexOutOfBoundsException; the null checks only guard the refresh.
     */
    public void setTagSelect(int GradeId) {
        if (GradeId >= 1 && GradeId <= 6) {
            Grade1List.get(GradeId - 1).setSelected(true);
            if (mTag1Adapter != null) {
                mTag1Adapter.notifyDataChanged();
            }
        }

        if (GradeId >= 7 && GradeId <= 9) {
            Grade2List.get(GradeId - 7).setSelected(true);
            if (mTag2Adapter != null) {
                mTag2Adapter.notifyDataChanged();
            }
        }

        if (GradeId >= 10 && GradeId <= 12) {
            Grade3List.get(GradeId - 10).setSelected(true);
            if (mTag3Adapter != null) {
                mTag3Adapter.notifyDataChanged();
            }
        }
    }


    /**
     * 更新个人信息
     * @param gradeInfo 选择的年级
     */
    private void updateStudentGrade(final GradeInfo gradeInfo) {
        // Sends the student id and the chosen grade id as a string (for example 11 becomes "11"),
        // with the stored token passed as a separate argument.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        map.put("gradeLevel", gradeInfo.getGradeId() + "");
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton()
                .updateStudentInfo(SPUtil.stringOut("TOKEN"), map);
        // On success the listener is called and the dialog closes. On failure the server message
        // is shown and the dialog closes without calling the listener, although the tag was
        // already marked as selected locally.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(getContext()) {
            @Override
            protected void _onNext(Void result) {
                listener.onClick(ChooseGradeDialog.this, gradeInfo);
                ChooseGradeDialog.this.dismiss();
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(ChooseGradeDialog.this.getContext(), message);
                ChooseGradeDialog.this.dismiss();
            }
        }, false);
    }

    /**
     * Receives the dialog and the chosen GradeInfo; this class dismisses the dialog right after
     * the call.
     */
    public interface OnTagClickListener {
        void onClick(Dialog dialog, GradeInfo gradeInfo);
    }
}
