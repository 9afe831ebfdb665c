/*
 * Lets a student rate a finished order. On start it loads the order's teacher avatar, name and
 * course duration, and the list of selectable evaluation tags. It then submits a comment, two star
 * scores, a solved/unsolved status and the chosen tags. The solved and unsolved buttons switch
 * solveStatus between 1 and 9 and change which layout shows; choosing unsolved asks whether to
 * appeal, and confirming opens the appeal screen and closes this one. tagList is filled by the tag
 * request and read by position at submit time, and a successful submit posts a refresh event and
 * finishes.
 */
package com.cydetro.jiwen.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.EvaluateTagListResult;
import com.cydetro.jiwen.http.result.PayInfo;
import com.cydetro.jiwen.teacher.OrderAppealActivity;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.ui.widgets.flowlayout.FlowLayout;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagAdapter;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagFlowLayout;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.MaterialDialogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 去点评
 */
public class EvaluateActivity extends BaseActivity {

    /**
     * Intent extra keys written by startEvaluateActivity and read back in initData; both sides
     * must use these same constants.
     */
    private static final String PARAM_ORDER_ID = "param.order.id";
    private static final String PARAM_TEACHER_ID = "param.teacher.id";
    /**
     * Fixed texts sent as rejectAppealReason when the student declines to appeal; the busy and sad
     * buttons pick between them.
     */
    private static final String REASON_BUSY = "不想找事";
    private static final String REASON_BAD = "心灰意冷";

    @BindView(R.id.submitTv)
    TextView submitTv;
    @BindView(R.id.teacherIv)
    ImageView teacherIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.useTimeTv)
    TextView useTimeTv;
    @BindView(R.id.solvedTv)
    TextView solvedTv;
    @BindView(R.id.unSolvedTv)
    TextView unSolvedTv;
    @BindView(R.id.effectRatingBar)
    StarBar effectRatingBar;
    @BindView(R.id.serviceRatingBar)
    StarBar serviceRatingBar;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.tagLayout)
    TagFlowLayout tagLayout;//评价标签
    @BindView(R.id.starLayout)
    LinearLayout startLayout;
    @BindView(R.id.reasonLayout)
    LinearLayout reasonLayout;
    @BindView(R.id.sadTv)
    TextView sadTv;
    @BindView(R.id.busyTv)
    TextView busyTv;

    /**
     * Starts at 1, the same value the solved button sets, and becomes 9 after the unsolved button;
     * saveCustomerEvaluation sends real star scores only when it is 1.
     */
    private int solveStatus = 1;
    private String orderId;
    private String teacherId;
    /**
     * Empty until busy or sad is chosen; both the solved and unsolved clicks reset it, so an
     * unsolved submit without a choice sends an empty rejectAppealReason.
     */
    private String notAppealReason = "";
    private TagAdapter<EvaluateTagListResult.EvaluateTag> tagAdapter;
    /**
     * Backing list for tagAdapter, updated in place so the positions returned by getSelectedList
     * index the same entries at submit time.
     */
    private List<EvaluateTagListResult.EvaluateTag> tagList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public String titleName() {
        return getString(R.string.evaluate);
    }

    @Override
    protected void initData() {
        effectRatingBar.setIntegerMark(true);
        serviceRatingBar.setIntegerMark(true);
        // Both ids stay null if the activity was started without the extras that
        // startEvaluateActivity puts in.
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        teacherId = getIntent().getStringExtra(PARAM_TEACHER_ID);

        tagAdapter = new TagAdapter<EvaluateTagListResult.EvaluateTag>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, EvaluateTagListResult.EvaluateTag tag) {
                // Inflated with attachToRoot false so the flow layout can add the bubble itself.
                TextView bubbleTv = (TextView) getLayoutInflater().inflate(R.layout.tv_tag, tagLayout, false);
                bubbleTv.setText(tag.getTagName());
                return bubbleTv;
            }
        };
        // The adapter is attached before either request starts, so the tag response only has to
        // refill tagList and call notifyDataChanged.
        tagLayout.setAdapter(tagAdapter);
        getOrderDetail(orderId);
        getEvaluationTagList();
    }

    /**
     * 课程评价标签接口
     */
    private void getEvaluationTagList() {
        Observable<HttpResult<EvaluateTagListResult>> observable = ApiFactory.getEducationApiSingleton().getEvaluationTagList(SPUtil.stringOut("TOKEN"));
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<EvaluateTagListResult>
                (this) {
            @Override
            protected void _onNext(EvaluateTagListResult result) {
                // Cleared first so a repeated response replaces the tags instead of appending
                // duplicates.
                tagList.clear();
                tagList.addAll(result.getTagList());
                tagAdapter.notifyDataChanged();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }

        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    @OnClick({R.id.busyTv, R.id.sadTv, R.id.solvedTv, R.id.unSolvedTv, R.id.submitTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Busy and sad form a two-way choice: each sets its own reason and styles itself as
            // selected and the other as unselected.
            case R.id.busyTv:
                notAppealReason = REASON_BUSY;
                sadTv.setBackgroundResource(R.drawable.bg_empty_circle_gray);
                sadTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                busyTv.setBackgroundResource(R.drawable.bg_circle_theme);
                busyTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

            case R.id.sadTv:
                notAppealReason = REASON_BAD;
                sadTv.setBackgroundResource(R.drawable.bg_circle_theme);
                sadTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                busyTv.setBackgroundResource(R.drawable.bg_empty_circle_gray);
                busyTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                break;

            // Restores the star ratings, hides the reason choices and drops any reason picked
            // earlier.
            case R.id.solvedTv:
                startLayout.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.GONE);
                solveStatus = 1;
                notAppealReason = "";
                solvedTv.setBackgroundResource(R.drawable.bg_circle_theme);
                solvedTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                unSolvedTv.setBackgroundResource(R.drawable.bg_empty_circle_gray);
                unSolvedTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                break;

            case R.id.unSolvedTv:
                // solveStatus is set before the dialog is answered, so it stays 9 whichever dialog
                // button the user presses.
                solveStatus = 9;
                notAppealReason = "";
                MaterialDialog.Builder dialog = MaterialDialogUtil.getCommonDialog(this, "提示", "是否发起申诉", "确定", "取消", new MaterialDialogUtil.OnDialogPoNeClickListener() {
                    @Override
                    public void onPositive() {
                        OrderAppealActivity.startOrderAppealActivity(EvaluateActivity.this,OrderAppealActivity.APPEAL_ORDER,orderId);
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        // Declining keeps the user here, swapping the star ratings for the
                        // no-appeal reason choices.
                        startLayout.setVisibility(View.GONE);
                        reasonLayout.setVisibility(View.VISIBLE);
                    }
                });
                dialog.show();
                // Runs right after show() returns, not after a choice, so the unsolved button
                // already looks selected while the dialog is open.
                solvedTv.setBackgroundResource(R.drawable.bg_empty_circle_gray);
                solvedTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                unSolvedTv.setBackgroundResource(R.drawable.bg_circle_theme);
                unSolvedTv.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;

            case R.id.submitTv:
                String content = contentEt.getText().toString();
                // Only the comment text is checked; stars, tags and reason may all be left unset.
                if (Validators.isEmpty(content)) {
                    showToast("请填写评价信息");
                } else {
                    saveCustomerEvaluation(content);
                }
                break;
        }

    }


    /**
     * 支付订单详情接口
     */
    private void getOrderDetail(String orderId) {
        // The response fills the teacher avatar, name and course duration; no request data is kept
        // in fields.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("studentId", SPUtil.getUserId());

        Observable<HttpResult<PayInfo>> observable = ApiFactory.getEducationApiSingleton().getOrderPayInfo(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<PayInfo>(this) {
            @Override
            protected void _onNext(PayInfo payInfo) {
                if (payInfo != null) {
                    // Falls back to R.mipmap.default_img when the image can't be shown, with a
                    // corner value of 4.
                    ImageUtil.loadCornerImageWithDefault(EvaluateActivity.this, payInfo.getOrderPayInfo().getTeacherHeadImage(), R.mipmap.default_img, 4, teacherIv);
                    nameTv.setText(payInfo.getOrderPayInfo().getTeacherName());
                    try {
                        // Duration is endTime minus startTime after parsing both as longs: an end
                        // of 5000 and a start of 2000 pass 3000 to getDatePoor. A non-numeric time
                        // throws, the exception is logged, and the label keeps its layout text.
                        useTimeTv.setText("课程用时" + DateUtils.getDatePoor(Long.parseLong(payInfo.getOrderPayInfo().getEndTime()) - Long.parseLong(payInfo.getOrderPayInfo().getStartTime())));
                    } catch (Exception e) {
                        LogUtil.e(e.toString());
                    }
                } else {
                    showToast(getString(R.string.data_is_wrong));
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * 用户评价接口
     */
    private void saveCustomerEvaluation(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("orderId", orderId);
        map.put("commentDetail", content);
        map.put("commentImage", "");
        map.put("solveStatus", solveStatus + "");
        // When solved (1), the star marks are cast to int, dropping any fraction (3.5 becomes 3).
        // Otherwise both scores are fixed at 1 and the no-appeal reason is added.
        if (solveStatus == 1) {
            map.put("serveScore", (int) serviceRatingBar.getStarMark() + "");
            map.put("effectScore", (int) effectRatingBar.getStarMark() + "");
        } else {
            map.put("serveScore", "1");
            map.put("effectScore", "1");
            map.put("rejectAppealReason", notAppealReason);
        }

        // Selected positions index into tagList, and their tag ids are joined with commas in the
        // set's iteration order: positions 0 and 2 with ids 5 and 8 give "5,8". The trailing comma
        // is removed after the loop, which is why the block runs only for a non-empty set; with no
        // selection the tag key is left out.
        Set<Integer> selectSet = tagLayout.getSelectedList();
        if (selectSet != null && selectSet.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (Integer index : selectSet) {
                sb.append(tagList.get(index).getTagId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            LogUtil.e("标签信息===" + sb.toString());
            map.put("tag", sb.toString());
        }

        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().saveCustomerEvaluation(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                // Posts a plain String event on the default EventBus before closing; a subscriber
                // must compare against this exact text.
                EventBus.getDefault().post("refresh.course.all.list");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Builds the explicit intent carrying both ids that initData reads back.
     */
    public static void startEvaluateActivity(Context context, String orderId, String teacherId) {
        Intent intent = new Intent();
        intent.setClass(context, EvaluateActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_TEACHER_ID, teacherId);
        context.startActivity(intent);
    }


}
