/*
 * Walks the user through a chain of choices for a practice session: subject, textbook version,
 * grade, chapter, question type and difficulty. Every step except chapter is loaded from the
 * server and shown in either a wheel picker or a bottom popup. The chapter comes back from
 * SelectChapterActivity as an EventBus event. Picking an earlier step clears every later one. In
 * practice mode the confirm button posts the full selection to start practice; in error-book mode
 * an "understand" field and a remark box are shown as well.
 */
package com.cydetro.jiwen.training;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.tiku.DifficultyBean;
import com.cydetro.jiwen.http.result.tiku.GradeBean;
import com.cydetro.jiwen.http.result.tiku.QuestionType;
import com.cydetro.jiwen.http.result.tiku.SubjectBean;
import com.cydetro.jiwen.http.result.tiku.VersionBean;
import com.cydetro.jiwen.http.result.wrongbook.StartPracticeBean;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.cydetro.jiwen.ui.widgets.TrainingSelectLayoutPop;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPConstant;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class TrainingSelectActivity extends BaseActivity {

    /**
     * Current choice for each step, or null when not chosen. The picker callbacks and
     * onGetChapterList reset the later fields to null whenever an earlier one changes, so only a
     * prefix of the chain is ever filled.
     */
    private IdNameBean subjectIdNameBean = null;
    private IdNameBean versionIdNameBean = null;
    private IdNameBean gradeIdNameBean = null;
    private IdNameBean chapterIdNameBean = null;
    private IdNameBean questionTypeIdNameBean = null;
    private IdNameBean difficultyIdNameBean = null;

    /**
     * Default for the error-book "understand" field, id 1. It is replaced only by the
     * PICK_TYPE_UNDERSTAND branch in layoutPicker.
     */
    private IdNameBean underStandIdNameBean = new IdNameBean(1, "不懂");

    /**
     * Intent extra key for an image-info JSON string. It is read only when the screen opens in
     * error-book mode.
     */
    private static final String PARAM_IMG_INFO_LIST = "param.img.info.list";


    /**
     * Mode read from the intent in initData. It decides which extra fields are visible and whether
     * the confirm button starts practice.
     */
    private int type;
    private static final String PARAM_TYPE = "param.type";
    public static final int TYPE_TIKU_PRACTICE = 0;
    public static final int TYPE_ERROR_BOOK = 1;
    /**
     * Tags passed into the two pickers so one shared callback knows which field to fill. Subject
     * and grade use the wheel picker; version, question type and difficulty use the popup.
     */
    private static final int PICK_TYPE_SUBJECT = 1;
    private static final int PICK_TYPE_VERSION = 2;
    private static final int PICK_TYPE_GRADE = 3;
    private static final int PICK_TYPE_CHAPTER = 4;
    private static final int PICK_TYPE_QUESTION = 5;
    private static final int PICK_TYPE_DIFFICUTY = 6;
    private static final int PICK_TYPE_UNDERSTAND = 7;


    @BindView(R.id.selectSubjectLayout)
    RelativeLayout selectSubjectLayout;
    @BindView(R.id.selectSubjectTv)
    TextView selectSubjectTv;
    @BindView(R.id.selectVersionLayout)
    RelativeLayout selectVersionLayout;
    @BindView(R.id.selectVersionTv)
    TextView selectVersionTv;
    @BindView(R.id.selectGradeLayout)
    RelativeLayout selectGradeLayout;
    @BindView(R.id.selectGradeTv)
    TextView selectGradeTv;
    @BindView(R.id.selectChapterLayout)
    RelativeLayout selectChapterLayout;
    @BindView(R.id.selectChapterTv)
    TextView selectChapterTv;
    @BindView(R.id.selectQuestionTypeLayout)
    RelativeLayout selectQuestionTypeLayout;
    @BindView(R.id.selectQuestionTypeTv)
    TextView selectQuestionTypeTv;
    @BindView(R.id.selectDifficultyLayout)
    RelativeLayout selectDifficultyLayout;
    @BindView(R.id.selectDifficultyTv)
    TextView selectDifficultyTv;
    @BindView(R.id.sureBtn)
    Button sureBtn;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.selectUnderStandLayout)
    RelativeLayout selectUnderStandLayout;
    @BindView(R.id.selectUnderStandTv)
    TextView selectUnderStandTv;
    @BindView(R.id.remarkEt)
    EditText remarkEt;
    @BindView(R.id.remarkLayout)
    LinearLayout remarkLayout;

    /**
     * Raw JSON string from the intent, set only in error-book mode.
     */
    private String imgJsonStr;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_training_select;
    }

    @Override
    public String titleName() {
        return getString(R.string.training_select);
    }

    /**
     * Placeholder label for an empty step, loaded from resources in initData. The click checks for
     * grade, chapter, question type and difficulty compare each TextView's text with this string.
     * The label text therefore acts as the selection state for those steps.
     */
    private String NEGATIVE = "";

    @Override
    protected void initData() {
        // Registers this activity so onGetChapterList can receive the chapter picked in
        // SelectChapterActivity. onDestroy unregisters it.
        registEventBus();
        NEGATIVE = getString(R.string.not_choose);

        // A missing extra falls back to TYPE_TIKU_PRACTICE, the value the launcher below always
        // sends.
        type = getIntent().getIntExtra(PARAM_TYPE, TYPE_TIKU_PRACTICE);
        // Practice mode hides the understand row and the remark box. Only error-book mode shows
        // them and reads the image extra.
        if (type == TYPE_TIKU_PRACTICE) {
            selectUnderStandLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
        } else {
            selectUnderStandLayout.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.VISIBLE);
            imgJsonStr = getIntent().getStringExtra(PARAM_IMG_INFO_LIST);
            remarkEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String content = remarkEt.getText().toString();
                    // Caps the remark at 20 characters. For example, pasting 25 characters shows a
                    // toast, keeps the first 20 and moves the cursor to the end. The setText call
                    // fires afterTextChanged again, but the length is now 20, so the check does
                    // not repeat.
                    if (content.length() > 20) {
                        MyToast.show(TrainingSelectActivity.this, "只能输入20字以内的内容");
                        remarkEt.setText(content.substring(0, 20));
                        remarkEt.setSelection(remarkEt.getText().toString().length());
                    }
                }
            });
        }
    }


    /**
     * Receives any posted IdNameBean and treats it as the chosen chapter. The label shows a fixed
     * "already chosen" string rather than the bean's name. Question type and difficulty are
     * cleared because their lists are fetched using the chapter id string.
     */
    @Subscribe
    public void onGetChapterList(IdNameBean idNameBean) {
        chapterIdNameBean = idNameBean;
        selectChapterTv.setText(getString(R.string.already_choose));
        questionTypeIdNameBean = null;
        selectQuestionTypeTv.setText(NEGATIVE);
        difficultyIdNameBean = null;
        selectDifficultyTv.setText(NEGATIVE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
    }

    /**
     * Each step opens only if the step before it is filled; otherwise a toast names the missing
     * step. Version and grade check the upstream bean for null, while the later steps check the
     * upstream label against NEGATIVE.
     */
    @OnClick({R.id.selectSubjectLayout, R.id.selectVersionLayout, R.id.selectGradeLayout,
            R.id.selectChapterLayout, R.id.selectQuestionTypeLayout, R.id.selectDifficultyLayout, R.id.sureBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectSubjectLayout:
                getSubjectList();
                break;
            case R.id.selectVersionLayout:
                if (subjectIdNameBean == null) {
                    showToast(getString(R.string.please_choose_subject));
                } else {
                    getVersionList();
                }
                break;
            case R.id.selectGradeLayout:
                if (versionIdNameBean == null) {
                    showToast(getString(R.string.please_choose_version));
                } else {
                    getGradeList();
                }
                break;
            case R.id.selectChapterLayout:
                // The grade label differs from NEGATIVE only after a grade pick sets
                // gradeIdNameBean, so gradeIdNameBean is non-null when the chapter screen is
                // opened.
                if (selectGradeTv.getText().toString().equals(NEGATIVE)) {
                    showToast(getString(R.string.please_choose_grade));
                } else {
                    // Passes the grade id as a string and the current chapter so the chapter
                    // screen can start from it. The result returns through onGetChapterList, not
                    // as an activity result.
                    SelectChapterActivity.startSelectChapterActivity(mContext, gradeIdNameBean.getId() + "", chapterIdNameBean);
                }
                break;
            case R.id.selectQuestionTypeLayout:
                if (selectChapterTv.getText().toString().equals(NEGATIVE)) {
                    showToast(getString(R.string.please_choose_chapter));
                } else {
                    getQuestionTypeList();
                }
                break;
            case R.id.selectDifficultyLayout:
                if (selectQuestionTypeTv.getText().toString().equals(NEGATIVE)) {
                    showToast(getString(R.string.please_choose_question_type));
                } else {
                    getDifficultyList();

                }
                break;
            // The confirm button only acts in practice mode once difficulty is chosen. In
            // error-book mode a valid selection does nothing here.
            case R.id.sureBtn:
                if (selectDifficultyTv.getText().toString().equals(NEGATIVE)) {
                    showToast(getString(R.string.please_check_choose));
                } else if (type == TYPE_TIKU_PRACTICE) {
                    startPractice();
                }
                break;
        }
    }

    /**
     * Builds the form sent to start practice from all six choices. The method relies on the
     * confirm check: difficulty is set only after question type, and every earlier reset clears
     * it. The chapter uses getIdStr while the other steps send their numeric id as a string. The
     * student id and token come from SPUtil, and hardTrainingStatus is always "0".
     */
    private void startPractice() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("subjectId", subjectIdNameBean.getId() + "");
        map.put("subjectName", subjectIdNameBean.getName());
        map.put("categoryId", versionIdNameBean.getId() + "");
        map.put("categoryName", versionIdNameBean.getName());
        map.put("gradeId", gradeIdNameBean.getId() + "");
        map.put("gradeName", gradeIdNameBean.getName());
        map.put("chapterId", chapterIdNameBean.getIdStr());
        map.put("chapterName", chapterIdNameBean.getName());
        map.put("questionTypeId", questionTypeIdNameBean.getId() + "");
        map.put("questionTypeName", questionTypeIdNameBean.getName());
        map.put("difficultyLevelId", difficultyIdNameBean.getId() + "");
        map.put("difficultyLevelName", difficultyIdNameBean.getName());
        map.put("hardTrainingStatus", "0");
        Observable<HttpResult<StartPracticeBean>> observable
                = ApiFactory.getEducationApiSingleton()
                .studentStartHomeworkPractice(SPUtil.stringOut("TOKEN"), map);
        // The request shows progress through ProgressSubscriber and is tied to lifecycleSubject
        // with the DESTROY event, so the result is dropped if the activity is destroyed first.
        HttpUtil.getInstance().toSubscribe(observable,
                new ProgressSubscriber<StartPracticeBean>(mContext) {
                    @Override
                    protected void _onNext(StartPracticeBean startPracticeBean) {

                        startPracticeBean.getLogInfo().getId();
                        MyToast.show(TrainingSelectActivity.this, "开始训练");
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * The grade constant sent with the request depends on SPConstant.isMidSchool. The kecen_id and
     * kecen_name values are copied into IdNameBeans for the wheel picker, with the current subject
     * preselected.
     */
    public void getSubjectList() {
        String grade;
        if (SPConstant.isMidSchool()) {
            grade = Constant.TIKU_MIDDLE_GRADE;
        } else {
            grade = Constant.TIKU_PRIMARY_GRADE;
        }
        Observable<HttpResult<List<SubjectBean>>> observable = ApiFactory.getTiKuApiSingleton().getSubject(grade);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<SubjectBean>>(mContext) {
            @Override
            protected void _onNext(List<SubjectBean> listBean) {
                List<IdNameBean> pickList = new ArrayList();
                for (SubjectBean bean : listBean) {
                    pickList.add(new IdNameBean(bean.getKecen_id(), bean.getKecen_name()));
                }
                showWheelPicker(pickList, subjectIdNameBean, PICK_TYPE_SUBJECT);
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(TrainingSelectActivity.this, message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    private void getVersionList() {
        // Versions are fetched by the chosen subject's id. The jlid and banben values feed the
        // bottom popup, which is titled with the prompt string.
        Observable<HttpResult<List<VersionBean>>> observable = ApiFactory.getTiKuApiSingleton().getBanben(subjectIdNameBean.getId() + "");
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<VersionBean>>(mContext) {
            @Override
            protected void _onNext(List<VersionBean> textBookBeen) {
                List<IdNameBean> versionList = new ArrayList<>();
                for (VersionBean bean : textBookBeen) {
                    versionList.add(new IdNameBean(bean.getJlid(), bean.getBanben()));
                }
                layoutPicker(versionList, versionIdNameBean, PICK_TYPE_VERSION, "请选择教材版本");
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Grades depend on both subject (kecen_id) and version (banben). The zsd fields become the
     * wheel picker items.
     */
    private void getGradeList() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("kecen_id", subjectIdNameBean.getId() + "");
        hashMap.put("banben", versionIdNameBean.getId() + "");
        Observable<HttpResult<List<GradeBean>>> observable = ApiFactory.getTiKuApiSingleton().getGrade(hashMap);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<GradeBean>>(mContext) {
            @Override
            protected void _onNext(List<GradeBean> selectGradeBean) {
                List<IdNameBean> gradeList = new ArrayList<>();
                for (GradeBean data : selectGradeBean) {
                    gradeList.add(new IdNameBean(data.getZsd_id(), data.getZsd_name()));
                }
                showWheelPicker(gradeList, gradeIdNameBean, PICK_TYPE_GRADE);
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Question types are fetched by subject and by the chapter's id string under the key zjids.
     */
    public void getQuestionTypeList() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("kecen_id", subjectIdNameBean.getId() + "");
        hashMap.put("zjids", chapterIdNameBean.getIdStr());
        Observable<HttpResult<List<QuestionType>>> observable
                = ApiFactory.getTiKuApiSingleton().getQuestionType(hashMap);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<QuestionType>>(mContext) {
            @Override
            protected void _onNext(List<QuestionType> questionTypes) {
                List<IdNameBean> qustionTypeList = new ArrayList();
                for (QuestionType questionType : questionTypes) {
                    qustionTypeList.add(new IdNameBean(questionType.getTixin_id(), questionType.getTixinmin()));
                }
                layoutPicker(qustionTypeList, questionTypeIdNameBean, PICK_TYPE_QUESTION, "请选择题目类型");
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Difficulties add the question type id under the key titin_id. Entries whose name
     * Validators.isEmpty rejects are skipped, so the popup can list fewer items than the server
     * returned.
     */
    public void getDifficultyList() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("kecen_id", subjectIdNameBean.getId() + "");
        hashMap.put("zjids", chapterIdNameBean.getIdStr());
        hashMap.put("titin_id", questionTypeIdNameBean.getId() + "");
        Observable<HttpResult<List<DifficultyBean>>> observable
                = ApiFactory.getTiKuApiSingleton().getDifficulty(hashMap);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<DifficultyBean>>(mContext) {
            @Override
            protected void _onNext(List<DifficultyBean> difficultyBean) {
                List<IdNameBean> difficultyList = new ArrayList<>();
                for (DifficultyBean data : difficultyBean) {
                    if (!Validators.isEmpty(data.getLandu_name())) {
                        difficultyList.add(new IdNameBean(data.getLandu_id(), data.getLandu_name()));
                    }
                }
                layoutPicker(difficultyList, difficultyIdNameBean, PICK_TYPE_DIFFICUTY, "请选择题目难度");
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }


    /**
     * Builds a name list in the same order as pickerList, so the picked index options1 maps
     * straight back to its bean. The preselected position is the last entry whose id equals
     * selectItem's id. For example, ids [3, 5, 8] with 5 selected give position 1. With no match
     * it stays 0. The callback only handles the subject and grade tags.
     */
    private void showWheelPicker(List<IdNameBean> pickerList, IdNameBean selectItem, final int pickType) {
        List<String> showList = new ArrayList<>();
        int selectPosition = 0;
        for (int i = 0; i < pickerList.size(); i++) {
            showList.add(pickerList.get(i).getName());
            if (selectItem != null && selectItem.getId() == pickerList.get(i).getId()) {
                selectPosition = i;
            }
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Subject is the first step, so a new subject clears version, grade, chapter,
                // question type and difficulty, beans and labels alike.
                if (pickType == PICK_TYPE_SUBJECT) {
                    subjectIdNameBean = pickerList.get(options1);
                    selectSubjectTv.setText(subjectIdNameBean.getName());
                    versionIdNameBean = null;
                    selectVersionTv.setText(NEGATIVE);
                    gradeIdNameBean = null;
                    selectGradeTv.setText(NEGATIVE);
                    chapterIdNameBean = null;
                    selectChapterTv.setText(NEGATIVE);
                    questionTypeIdNameBean = null;
                    selectQuestionTypeTv.setText(NEGATIVE);
                    difficultyIdNameBean = null;
                    selectDifficultyTv.setText(NEGATIVE);
                } else if (pickType == PICK_TYPE_GRADE) {
                    gradeIdNameBean = pickerList.get(options1);
                    selectGradeTv.setText(gradeIdNameBean.getName());
                    chapterIdNameBean = null;
                    selectChapterTv.setText(NEGATIVE);
                    questionTypeIdNameBean = null;
                    selectQuestionTypeTv.setText(NEGATIVE);
                    difficultyIdNameBean = null;
                    selectDifficultyTv.setText(NEGATIVE);
                }
            }
        }).build();
        pvOptions.setPicker(showList);
        // Without a current choice the wheel opens at its default position; setSelectOptions is
        // called only when selectItem is non-null.
        if (selectItem != null) {
            pvOptions.setSelectOptions(selectPosition);
        }
        pvOptions.show();
    }

    /**
     * Marks the entry whose id matches the current choice as selected and clears the flag on the
     * rest. When selectItem is null the flags are left as they are. The clicked bean is stored
     * directly in the matching field, then the popup closes. Later tags clear fewer downstream
     * fields: version clears four, question type clears one, and difficulty and understand clear
     * none.
     */
    private void layoutPicker(List<IdNameBean> pickList, IdNameBean selectItem, final int pickType, String title) {
        final TrainingSelectLayoutPop selectLayoutPop = new TrainingSelectLayoutPop(this);
        if (selectItem != null) {
            for (IdNameBean data : pickList) {
                if (data.getId() == selectItem.getId()) {
                    data.setSelected(true);
                } else {
                    data.setSelected(false);
                }
            }
        }
        selectLayoutPop.setData(title, pickList, new TrainingSelectLayoutPop.OnTikuSelectItemClickListener() {
            @Override
            public void itemClick(IdNameBean idNameBean) {
                if (pickType == PICK_TYPE_VERSION) {
                    versionIdNameBean = idNameBean;
                    selectVersionTv.setText(idNameBean.getName());
                    gradeIdNameBean = null;
                    selectGradeTv.setText(NEGATIVE);
                    chapterIdNameBean = null;
                    selectChapterTv.setText(NEGATIVE);
                    questionTypeIdNameBean = null;
                    selectQuestionTypeTv.setText(NEGATIVE);
                    difficultyIdNameBean = null;
                    selectDifficultyTv.setText(NEGATIVE);
                } else if (pickType == PICK_TYPE_QUESTION) {
                    questionTypeIdNameBean = idNameBean;
                    selectQuestionTypeTv.setText(idNameBean.getName());
                    difficultyIdNameBean = null;
                    selectDifficultyTv.setText(NEGATIVE);
                } else if (pickType == PICK_TYPE_DIFFICUTY) {
                    difficultyIdNameBean = idNameBean;
                    selectDifficultyTv.setText(idNameBean.getName());
                } else if (pickType == PICK_TYPE_UNDERSTAND) {
                    underStandIdNameBean = idNameBean;
                    selectUnderStandTv.setText(idNameBean.getName());
                }
                selectLayoutPop.dismiss();
            }
        });
        selectLayoutPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Shows the popup anchored to the window's decor view at the bottom edge.
        selectLayoutPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Starts this screen in practice mode. Error-book mode needs a launch that puts
     * TYPE_ERROR_BOOK and the image extra into the intent.
     */
    public static void startTrainingSelectActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TrainingSelectActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_TIKU_PRACTICE);
        context.startActivity(intent);
    }
}
