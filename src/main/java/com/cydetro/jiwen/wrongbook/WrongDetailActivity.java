/*
 * Shows one wrong-book entry. The launcher passes the entry as JSON in an intent, and initData
 * parses it back. For homework types other than 3, it fetches the question by the entry's homework
 * id. When the request returns, the first question gets the entry's history answers attached, and
 * the source, chapter and difficulty tags are filled or hidden. The mastery tag is then
 * highlighted, and initQuestion renders the question and answer HTML in two WebViews and lists
 * each past answer. Each past answer part is either text or a JSON array of image URLs, which
 * setContent shows as text or hands to ImageAdapter for a grid.
 */
package com.cydetro.jiwen.wrongbook;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.tiku.Question;
import com.cydetro.jiwen.http.result.wrongbook.ErrorBookBean;
import com.cydetro.jiwen.ui.widgets.MyGridView;
import com.cydetro.jiwen.util.GsonUtil;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.Validators;
import com.cydetro.jiwen.wrongbook.data.WrongSingleData;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class WrongDetailActivity extends BaseActivity {
    /**
     * Intent extra keys that startErrorBookSingleActivity writes and initData reads.
     */
    public static final String PARAM_HOMEWORK_ID = "param.homeworkId";
    public static final String PARAM_SUBJECT_ID = "param.subject.id";
    public static final String PARAM_SUBJECT_NAME = "param.subject.name";
    public static final String PARAM_HOMEWORK_TYPE = "param.homework.type";
    public static final String PARAM_ERROR_SINGLE_BEAN = "param.error.single.bean";

    /**
     * Set in initData as a decimal string, which becomes "0" when the extra is absent.
     */
    private String subjectId;
    private String subjectName;

    @BindView(R.id.sourceTv)
    TextView sourceTv;
    @BindView(R.id.chapterTv)
    TextView chapterTv;
    @BindView(R.id.difficultTv)
    TextView difficultTv;
    @BindView(R.id.questionWebView)
    WebView questionWebView;
    @BindView(R.id.historyAnswerTv)
    TextView historyAnswerTv;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.answerWebView)
    WebView answerWebView;
    @BindView(R.id.cantTv)
    TextView cantTv;
    @BindView(R.id.littleTv)
    TextView littleTv;
    @BindView(R.id.underStandTv)
    TextView underStandTv;
    @BindView(R.id.practiceTv)
    TextView practiceTv;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_wrong_detail;
    }

    @Override
    public String titleName() {
        return getString(R.string.wrong_detail);
    }

    @Override
    protected void initData() {
        // getIntExtra falls back to 0 for the ids, so a missing subject id becomes "0". A missing
        // homework type falls back to 1, which takes the default branch in configSingleData.
        subjectId = getIntent().getIntExtra(PARAM_SUBJECT_ID, 0) + "";
        int homeworkType = getIntent().getIntExtra(PARAM_HOMEWORK_TYPE, 1);
        int homeworkId = getIntent().getIntExtra(PARAM_HOMEWORK_ID, 0);

        // The entry arrives as JSON from startErrorBookSingleActivity. With empty JSON nothing is
        // parsed or fetched, and no view is filled.
        String singleStr = getIntent().getStringExtra(PARAM_ERROR_SINGLE_BEAN);
        if (!Validators.isEmpty(singleStr)) {
            WrongSingleData wrongSingleData = GsonUtil.getInstance().json2Bean(singleStr, WrongSingleData.class);
            configSingleData(homeworkType, wrongSingleData);
        }
    }


    @OnClick({R.id.cantTv, R.id.littleTv, R.id.underStandTv, R.id.practiceTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * Type 3 returns without doing anything. Every other type reads the wrong-homework info and
     * requests its question, so the screen is filled only from getTimu's callback.
     */
    private void configSingleData(int homeworkType, WrongSingleData wrongSingleData) {
        switch (homeworkType) {
            case 3:
                break;
            default:
                ErrorBookBean bean = wrongSingleData.getWrongHomeworkInfo();
                getTimu(bean);
                break;
        }
    }

    /**
     * Highlights one of the three mastery tags by comparing the level label with each tag's
     * displayed text. The match gets white text and the selected orange background, and the other
     * two get lightsalmon text and the plain orange background. An empty label selects the first
     * tag, and a label matching none of the three leaves every tag style as it was. Matching is by
     * exact string, so the labels from ErrorBookBean.getLevelName must equal the tag texts.
     */
    private void configUnderStand(String level) {
        if (level.equals(cantTv.getText().toString()) || Validators.isEmpty(level)) {
            cantTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            cantTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange_sel);
            littleTv.setTextColor(ContextCompat.getColor(this, R.color.lightsalmon));
            littleTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange);
            underStandTv.setTextColor(ContextCompat.getColor(this, R.color.lightsalmon));
            underStandTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange);
        } else if (level.equals(littleTv.getText().toString())) {
            cantTv.setTextColor(ContextCompat.getColor(this, R.color.lightsalmon));
            cantTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange);
            littleTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            littleTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange_sel);
            underStandTv.setTextColor(ContextCompat.getColor(this, R.color.lightsalmon));
            underStandTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange);
        } else if (level.equals(underStandTv.getText().toString())) {
            cantTv.setTextColor(ContextCompat.getColor(this, R.color.lightsalmon));
            cantTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange);
            littleTv.setTextColor(ContextCompat.getColor(this, R.color.lightsalmon));
            littleTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange);
            underStandTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            underStandTv.setBackgroundResource(R.drawable.bg_wrong_tag_orange_sel);
        }
    }

    /**
     * Requests the question for the entry's homework id, sent as a string. The header tags are
     * filled from the entry itself, not from the response. The subscription is given the
     * activity's lifecycleSubject with the DESTROY event.
     */
    private void getTimu(final ErrorBookBean bean) {
        Observable<HttpResult<List<Question.DataBean>>> quesObservable = ApiFactory.getTiKuApiSingleton().getQuestionByIds(bean.getHomeworkId() + "");
        HttpUtil.getInstance().toSubscribe(quesObservable, new ProgressSubscriber<List<Question.DataBean>>(this) {
            @Override
            protected void _onNext(List<Question.DataBean> data) {
                // An empty result leaves every view unfilled; otherwise only the first element of
                // the list is used.
                if (!Validators.isEmpty(data)) {
                    Question.DataBean questionData = data.get(0);
                    // History answers are attached to the question object so that initQuestion can
                    // read them back through getMoreQuestion.
                    if (bean.getStudentHistoryAnswers() != null) {
                        questionData.setMoreQuestion(Arrays.asList(bean.getStudentHistoryAnswers()));
                    }

                    if (Validators.isEmpty(bean.getChapterName())) {
                        chapterTv.setVisibility(View.GONE);
                    } else {
                        chapterTv.setVisibility(View.VISIBLE);
                        String name = bean.getChapterName();
                        // Names longer than 15 characters are cut to 15 plus "...", so a
                        // 20-character name shows as 18 characters. A name of exactly 15
                        // characters is kept whole.
                        if (name.length() > 15) {
                            name = name.substring(0, 15) + "...";
                        }
                        chapterTv.setText(name);
                    }
                    if (Validators.isEmpty(bean.getDifficultyLevelName())) {
                        difficultTv.setVisibility(View.GONE);
                    } else {
                        difficultTv.setVisibility(View.VISIBLE);
                        difficultTv.setText(bean.getDifficultyLevelName());
                    }

                    // The source label is derived from the homework type, and an empty label hides
                    // the tag.
                    if (Validators.isEmpty(ErrorBookBean.getSourceName(bean.getHomeworkType()))) {
                        sourceTv.setVisibility(View.GONE);
                    } else {
                        sourceTv.setVisibility(View.VISIBLE);
                        sourceTv.setText(ErrorBookBean.getSourceName(bean.getHomeworkType()));
                    }

                    // The mastery value is mapped to a label, which configUnderStand then matches
                    // against the tag texts.
                    configUnderStand(ErrorBookBean.getLevelName(bean.getMasterLevel()));

                    initQuestion(questionData);

                }
            }

            @Override
            protected void _onError(String message) {
                // On any failure the message is ignored, a generic no-result toast is shown, and
                // the views stay unfilled.
                MyToast.show(WrongDetailActivity.this, getString(R.string.no_result_data));
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    private void initQuestion(final Question.DataBean data) {
        // Loaded as inline HTML with a null base URL, so relative links in the question HTML have
        // no base to resolve against.
        questionWebView.loadDataWithBaseURL(null, data.getTmhtm(), "text/html", "utf-8", "");
        // The answer HTML is the correct-answer line and the explanation joined by a </br> break.
        // A null answer shows a fixed placeholder. For the judgement question type, "√", "1" or
        // "T" renders as correct and any other value as wrong; all other types show the raw answer
        // HTML. The null check comes first so the judgement branch never compares a null answer.
        String daan;
        if (data.getDahtm() == null) {
            daan = "正确答案： 暂无" + "</br>解析：" + data.getJxhtm();
        } else if (data.getTixin().equals("判断")) {
            String dahtm = data.getDahtm();
            if (dahtm.equals("√") || dahtm.equals("1") || dahtm.equals("T")) {
                daan = "正确答案：正确" + "</br>解析：" + data.getJxhtm();
            } else {
                daan = "正确答案：错误" + "</br>解析：" + data.getJxhtm();
            }

        } else {
            daan = "正确答案：" + data.getDahtm() + "</br>解析：" + data.getJxhtm();
        }
        answerWebView.loadDataWithBaseURL(null, daan, "text/html", "utf-8", "");

        // With no history answers, both the history title and the list are hidden. Otherwise a new
        // layout manager and adapter are set on every call.
        if (Validators.isEmpty(data.getMoreQuestion())) {
            historyAnswerTv.setVisibility(View.GONE);
            recycleView.setVisibility(View.GONE);
        } else {
            historyAnswerTv.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recycleView.setLayoutManager(linearLayoutManager);
            // Each row is one past answer string from getMoreQuestion, which convert turns into
            // text, images, or both.
            CommonAdapter adapter = new CommonAdapter<String>(this, R.layout.item_wrong_detail_answer, data.getMoreQuestion()) {
                @Override
                protected void convert(ViewHolder holder, String o1, final int position) {
                    TextView answerTv = holder.getView(R.id.answerTv);
                    MyGridView gridView = holder.getView(R.id.gridView);
                    // Both views are hidden first because a recycled holder keeps the visibility
                    // from an earlier row. setContent then turns on only the view that each part
                    // needs.
                    answerTv.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    final String content = data.getMoreQuestion().get(position);
                    // An empty entry shows a fixed not-done text instead of any answer.
                    if (Validators.isEmpty(content)) {
                        answerTv.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        answerTv.setText("未做");
                    } else {
                        // ",," separates two parts of one answer, such as text and an image array.
                        // Each part goes to setContent. Trailing empty parts are dropped by split,
                        // so "abc,," yields one part and ",," none; parts after the second are ignored.
                        if (content.contains(",,")) {
                            String[] split = content.split(",,");
                            if (split.length > 1) {
                                String split1 = split[0];
                                String split2 = split[1];
                                setContent(split1, gridView, answerTv);
                                setContent(split2, gridView, answerTv);
                            } else if (split.length == 1) {
                                String split1 = split[0];
                                setContent(split1, gridView, answerTv);
                            }
                        } else {
                            setContent(content, gridView, answerTv);
                        }
                    }
                }
            };
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * A part that starts with ["http and ends with ] is parsed by Gson as a JSON string array and
     * shown in the grid, so a two-element array gives a two-cell grid. Anything else is shown as
     * text. Views are only made visible here, never hidden, so a text part and an image part of
     * one answer can both appear.
     */
    private void setContent(String s, MyGridView gridView, TextView answerTv) {
        if (s.startsWith("[\"http") && s.endsWith("]")) {
            String[] strings = new Gson().fromJson(s, String[].class);
            List<String> list = new ArrayList<>();
            list.clear();
            list.addAll(Arrays.asList(strings));
            gridView.setVisibility(View.VISIBLE);
            ImageAdapter adapter = new ImageAdapter(list);
            gridView.setAdapter(adapter);
        } else {
            answerTv.setVisibility(View.VISIBLE);
            answerTv.setText(s);
        }
    }

    /**
     * Grid adapter over image URLs; the count is the list size, and each cell loads one URL with
     * Glide.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<String> contentList;

        public ImageAdapter(List<String> contentList) {
            this.contentList = contentList;
        }

        @Override
        public int getCount() {
            return contentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when one is given and inflates the item layout only
            // otherwise. The image view is looked up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_answer_img, null);
            }
            ImageView imgIv = (ImageView) convertView.findViewById(R.id.imgIv);
            String url = contentList.get(position);
            Glide.with(mContext).load(url).into(imgIv);
            imgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }
    }

    /**
     * Builds the intent that initData reads. The subject id comes from the wrong-homework info, or
     * from the wrong-image info when that is null. The whole entry is passed as a JSON string,
     * which initData parses back into WrongSingleData.
     */
    public static void startErrorBookSingleActivity(Context context, int homeworkId, int homeworkType, WrongSingleData wrongSingleData) {
        Intent intent = new Intent(context, WrongDetailActivity.class);
        if (wrongSingleData.getWrongHomeworkInfo() != null) {
            intent.putExtra(PARAM_SUBJECT_ID, wrongSingleData.getWrongHomeworkInfo().getSubjectId());
        } else {
            intent.putExtra(PARAM_SUBJECT_ID, wrongSingleData.getWrongImageInfo().getSubjectId());
        }
        intent.putExtra(PARAM_HOMEWORK_ID, homeworkId);
        intent.putExtra(PARAM_HOMEWORK_TYPE, homeworkType);
        intent.putExtra(PARAM_ERROR_SINGLE_BEAN, GsonUtil.getInstance().toJson(wrongSingleData));
        context.startActivity(intent);
    }
}
