/*
 * Shows one teacher's profile to a student and lets the student act on it. initData hides the
 * content behind a loading gif, reads the teacher id, order id and detail type from the intent,
 * attaches the evaluation list adapter and then requests the teacher detail. The response fills
 * the video, header, ratings, tags, collect state and the first evaluation, and only then reveals
 * the content. The bottom action either accepts the teacher for the order or, once a grade is
 * stored, creates a chat group and opens AddProblemActivity. The collectStatus field is set from
 * the detail response and updated after each successful collect or cancel call, and it decides
 * which of the two requests the next tap sends.
 */
package com.cydetro.jiwen.teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.home.AddProblemActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.EvaluateListResult;
import com.cydetro.jiwen.http.result.GroupInfoResult;
import com.cydetro.jiwen.http.result.TeacherInfoResult;
import com.cydetro.jiwen.model.GradeInfo;
import com.cydetro.jiwen.ui.widgets.ChooseGradeDialog;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.ui.widgets.TagView;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

/**
 * describe: 教师详情
 */

public class TeacherDetailActivity extends BaseActivity {

    /**
     * Intent extra keys, written by startTeacherDetailActivity and read back in initData, so both
     * sides must use these same constants.
     */
    private static final String PARAM_TEACHER_ID = "param.teacher.id";
    private static final String PARAM_ORDER_ID = "param.order.id";
    private static final String PARAM_DETAIL_TYPE = "param.detail.type";
    /**
     * Values for the detail-type extra; they pick both the bottom button label in initData and the
     * request run when acceptLayout is tapped.
     */
    public static int TYPE_ACCEPT_COURSE = 1;
    public static int TYPE_ASK_PROBLEM = 2;

    @BindView(R.id.videoPlayer)
    JZVideoPlayerStandard videoPlayer;

    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;

    @BindView(R.id.headIv)
    ImageView headIv;

    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.priceTv)
    TextView priceTv;

    @BindView(R.id.collectIv)
    ImageView collectIv;

    @BindView(R.id.desTv)
    TextView desTv;

    @BindView(R.id.effectRatingBar)
    StarBar effectRatingBar;

    @BindView(R.id.effectScoreTv)
    TextView effectScoreTv;

    @BindView(R.id.severRatingBar)
    StarBar severRatingBar;

    @BindView(R.id.serverScoreTv)
    TextView serverScoreTv;

    @BindView(R.id.evaluateScoreTv)
    TextView evaluateScoreTv;

    @BindView(R.id.solvedPercentTv)
    TextView solvedPercentTv;

    @BindView(R.id.teachAgeTv)
    TextView teachAgeTv;

    @BindView(R.id.collectTv)
    TextView collectTv;

    @BindView(R.id.tagView)
    TagView tagView;

    @BindView(R.id.evaluateCountTv)
    TextView evaluateCountTv;

    @BindView(R.id.evaluateRecyclerView)
    RecyclerView evaluateRecyclerView;

    @BindView(R.id.allEvaluateTv)
    TextView allEvaluateTv;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.optionTv)
    TextView optionTv;

    @BindView(R.id.loadingView)
    GifImageView loadingView;

    @BindView(R.id.userProfileLayout)
    LinearLayout userProfileLayout;

    @BindView(R.id.userProfileTv)
    TextView userProfileTv;

    @BindView(R.id.collectLayout)
    RelativeLayout collectLayout;

    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @BindView(R.id.scoreLayout)
    RelativeLayout scoreLayout;

    @BindView(R.id.acceptLayout)
    RelativeLayout acceptLayout;

    /**
     * Backing list shared with the evaluation RecyclerView adapter; getTeacherDetail clears it and
     * adds at most the one evaluation carried in the detail response before notifying the adapter.
     */
    private List<EvaluateListResult.Evaluate> evaluateList = new ArrayList<>();
    /**
     * 收藏状态
     */
    private int collectStatus;

    /**
     * 收藏状态
     */
    private static final int collected = 1;
    /**
     * onViewClicked acts only when collectStatus equals collected or unCollect, so a server value
     * outside these two makes a tap on collectLayout do nothing.
     */
    private static final int unCollect = 0;
    /**
     * Used by the detail, accept and collect requests, and passed on to the evaluation list screen
     * and AddProblemActivity.
     */
    private String teacherId;
    /**
     * Read only by acceptTeacher; it stays null when the launcher passed no order id.
     */
    private String orderId;
    private int detailType;
    /**
     * Written by the background thread in setVideoCover and read by the UI-thread runnable that
     * the thread posts once it has finished.
     */
    Bitmap bitmap;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    public String titleName() {
        return getString(R.string.teacher_detail);
    }

    @Override
    protected void initData() {
        // Content stays hidden until getTeacherDetail succeeds; on a failed request only a toast
        // is shown, so the loading gif remains visible.
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        teacherId = getIntent().getStringExtra(PARAM_TEACHER_ID);
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        // When the extra is absent, the type defaults to TYPE_ACCEPT_COURSE. Any value other than
        // the two types leaves optionTv unchanged, and tapping acceptLayout then does nothing.
        detailType = getIntent().getIntExtra(PARAM_DETAIL_TYPE, TYPE_ACCEPT_COURSE);
        if (detailType == TYPE_ACCEPT_COURSE) {
            optionTv.setText("接受课程");
        } else if (detailType == TYPE_ASK_PROBLEM) {
            optionTv.setText("发起提问");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        evaluateRecyclerView.setLayoutManager(layoutManager);
        // The adapter binds straight over evaluateList, so rows change only after that list is
        // edited and notifyDataSetChanged is called.
        evaluateRecyclerView.setAdapter(new CommonAdapter<EvaluateListResult.Evaluate>(this, R.layout.item_teacher_evaluate, evaluateList) {
            @Override
            protected void convert(ViewHolder holder, EvaluateListResult.Evaluate evaluate, int position) {
                ImageView studentHeadIv = holder.getView(R.id.studentHeadIv);
                ImageUtil.loadCircleImage(TeacherDetailActivity.this, evaluate.getStudentHeadImage(), studentHeadIv);
                holder.setText(R.id.studentNameTv, evaluate.getStudentName());
                StarBar effectStarBar = holder.getView(R.id.effectRatingBar);
                StarBar serverStarBar = holder.getView(R.id.serverRatingBar);
                LinearLayout starLayout = holder.getView(R.id.starLayout);
                LinearLayout solveLayout = holder.getView((R.id.solveLayout));

                // A solveStatus of 1 shows two read-only star bars with scores parsed from
                // strings, for example "4.5" giving 4.5 stars; any other status shows solveLayout
                // instead.
                if (evaluate.getSolveStatus() == 1) {
                    starLayout.setVisibility(View.VISIBLE);
                    solveLayout.setVisibility(View.GONE);

                    effectStarBar.setIntegerMark(false);
                    effectStarBar.setCanTouch(false);
                    effectStarBar.setStarMark(Float.parseFloat(evaluate.getEffectScore()));
                    serverStarBar.setIntegerMark(false);
                    serverStarBar.setCanTouch(false);
                    serverStarBar.setStarMark(Float.parseFloat(evaluate.getServeScore()));
                } else {
                    starLayout.setVisibility(View.GONE);
                    solveLayout.setVisibility(View.VISIBLE);
                }

                holder.setText(R.id.timeTv, DateUtils.ms2Date1(evaluate.getCreateTime()));
                holder.setText(R.id.contentTv, evaluate.getEvaluationMessage());
                View divider = holder.getView(R.id.divider);
                // Rows are recycled, so both branches set the divider explicitly; it is hidden
                // only under the last row, for example position 2 of a 3-item list.
                if (position == evaluateList.size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sent last, after the adapter is attached, so the notifyDataSetChanged call in the
        // response always finds an adapter.
        getTeacherDetail();
    }

    /**
     * One handler for three views, chosen by view id.
     */
    @OnClick({R.id.acceptLayout, R.id.allEvaluateTv, R.id.collectLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acceptLayout:
                if (detailType == TYPE_ACCEPT_COURSE) {
                    acceptTeacher();
                } else if (detailType == TYPE_ASK_PROBLEM) {
                    // A stored grade of 0 sends the student through the grade dialog first. The
                    // chosen grade is saved, refresh.select.grade is broadcast so other screens
                    // can update, and only then is the group created. Any other stored value goes
                    // straight to createGroupInfo.
                    if (SPUtil.intOut("SELECT_GRADE") == 0) {
                        ChooseGradeDialog gradeDialog = new ChooseGradeDialog(this, new ChooseGradeDialog.OnTagClickListener() {
                            @Override
                            public void onClick(Dialog dialog, GradeInfo gradeInfo) {
                                SPUtil.intIn("SELECT_GRADE", gradeInfo.getGradeId());
                                EventBus.getDefault().post("refresh.select.grade");
                                createGroupInfo();
                            }
                        }, true);
                        gradeDialog.show();
                    } else {
                        createGroupInfo();
                    }
                }
                break;
            case R.id.allEvaluateTv:
                // Opens the full evaluation list for the same teacher id.
                TeacherEvaluateActivity.startTeahcerEvaluateActivity(this, teacherId);
                break;
            case R.id.collectLayout:
                if (collectStatus == unCollect) {
                    collectTeacher();
                } else if (collectStatus == collected) {
                    cancelCollectTeacher();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, for example to leave full screen; the activity
        // closes only when backPress returns false.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees any playing video whenever the activity leaves the foreground, including
        // on the way to AddProblemActivity.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 获取老师详情
     */
    private void getTeacherDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("studentId", SPUtil.getUserId());
        // Every request in this class sends the token stored under "TOKEN" together with a map of
        // string parameters.
        Observable<HttpResult<TeacherInfoResult>> observable = ApiFactory.getEducationApiSingleton().getTeacherDetailInfo(SPUtil.stringOut("TOKEN"), map);
        // The subscription is tied to lifecycleSubject, so it ends at the DESTROY event and the
        // callbacks do not touch views of a destroyed activity.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<TeacherInfoResult>(this) {
            @Override
            protected void _onNext(TeacherInfoResult teacherInfoResult) {
                TeacherInfoResult.TeacherInfo data = teacherInfoResult.getTeacherInfo();

                // The player is shown only when the profile URL is non-empty and
                // videoExamineStatus is 1; an empty URL or any other status hides it.
                if (Validators.isEmpty(data.getPersonalProfile())) {
                    videoPlayer.setVisibility(View.GONE);
                } else if (data.getVideoExamineStatus() == 1) {
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setUp(data.getPersonalProfile(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");

                    String url = data.getPersonalProfile();
                    // Audio URLs keep the default thumbnail. Other URLs show the default first,
                    // and setVideoCover then tries to replace it with a frame taken from the video
                    // in the background.
                    if (url.endsWith(".mp3") || url.endsWith(".aac") || url.endsWith(".amr") || url.endsWith(".wav") || url.endsWith(".m4a")) {
                        videoPlayer.thumbImageView.setImageResource(R.mipmap.img_video_defult);
                    } else {
                        videoPlayer.thumbImageView.setImageResource(R.mipmap.img_video_defult);

                        setVideoCover(url);
                    }
                } else {
                    videoPlayer.setVisibility(View.GONE);
                }
                ImageUtil.loadCorner4Image(TeacherDetailActivity.this, data.getTeacherHeadImage(), headIv);
                if (Validators.isEmpty(data.getUserProfile())) {
                    userProfileLayout.setVisibility(View.GONE);
                } else {
                    userProfileLayout.setVisibility(View.VISIBLE);
                    userProfileTv.setText(data.getUserProfile());
                }
                nameTv.setText(data.getTeacherName());
                priceTv.setText(data.getTeachPrice() + "元/分钟");
                collectStatus = data.getCollectStatus();

                effectRatingBar.setIntegerMark(false);
                effectRatingBar.setCanTouch(false);
                // The effect and serve scores arrive as strings; each is parsed for its star bar
                // and also shown as received.
                effectRatingBar.setStarMark(Float.parseFloat(data.getEffectScore()));
                effectScoreTv.setText(data.getEffectScore());
                severRatingBar.setIntegerMark(false);
                severRatingBar.setCanTouch(false);
                severRatingBar.setStarMark(Float.parseFloat(data.getServeScore()));
                serverScoreTv.setText(data.getServeScore());

                // The overall score is the mean of the two scores, for example 4.5 and 3.5 giving
                // 4.0, which string concatenation then renders as "4.0".
                float score = (Float.parseFloat(data.getEffectScore()) + Float.parseFloat(data.getServeScore())) / 2;
                evaluateScoreTv.setText(score + "");
                desTv.setText("评分 " + score + "  解决次数 " + data.getSolveCount());

                teachAgeTv.setText("教龄 " + data.getTeachAge() + "年");
                solvedPercentTv.setText((data.getSolvePercent() * 100) + "%");
                evaluateCountTv.setText(data.getEvaluationCount() + "评价");

                tagView.bindData(data.getTagInfo());

                // The icon treats unCollect as not collected and every other value as collected.
                if (data.getCollectStatus() == unCollect) {
                    collectIv.setImageResource(R.mipmap.iv_un_collect);
                    collectTv.setText("收藏");
                } else {
                    collectIv.setImageResource(R.mipmap.iv_collected);
                    collectTv.setText("已收藏");
                }

                // The detail carries a single evaluation. The list is cleared first so a repeated
                // load does not stack rows. The "view all" link shows the count unless the count
                // string is exactly "1", and it is hidden when there is no evaluation at all.
                if (data.getEvaluation() != null) {
                    evaluateList.clear();
                    evaluateList.add(data.getEvaluation());
                    evaluateRecyclerView.getAdapter().notifyDataSetChanged();
                    if (data.getEvaluationCount().equals("1")) {
                        allEvaluateTv.setVisibility(View.GONE);
                    } else {
                        allEvaluateTv.setVisibility(View.VISIBLE);
                        allEvaluateTv.setText("查看全部(" + data.getEvaluationCount() + ")");
                    }
                } else {
                    allEvaluateTv.setVisibility(View.GONE);
                }
                // Swaps the loading gif for the content only after every field has been filled.
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * 创建聊天房间信息
     */
    private void createGroupInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<GroupInfoResult>> observable = ApiFactory.getEducationApiSingleton().createGroupInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<GroupInfoResult>(this) {
            @Override
            protected void _onNext(GroupInfoResult groupInfoResult) {
                // An existImmediateStatus of 0 means no immediate order; any other value sets
                // hasOrderNow to true.
                String groupId = groupInfoResult.getGroupId();
                boolean hasOrderNow = false;
                if (groupInfoResult.getExistImmediateStatus() == 0) {
                    hasOrderNow = false;
                } else {
                    hasOrderNow = true;
                }
                // Hands the new group id, the available coupon count, the order flag, an empty
                // string and the teacher id to the problem screen; this screen stays open
                // underneath.
                AddProblemActivity.startAddProblemActivity(TeacherDetailActivity.this, groupId, groupInfoResult.getAvailableCouponCount(), hasOrderNow, "", teacherId);
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * 接受老师
     */
    private void acceptTeacher() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("orderId", orderId);
        // Binds the intent's order id to this teacher on the server.
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().acceptTeacher(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                // On success, three EventBus strings let other screens close or refresh their
                // course lists before this screen finishes.
                EventBus.getDefault().post("event.finish.activity");
                EventBus.getDefault().post("refresh.course.list");
                EventBus.getDefault().post("refresh.course.wait.list");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * 收藏老师
     */
    private void collectTeacher() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().collectTeacher(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                showToast("收藏成功");

                // Updates the icon, text and collectStatus locally without fetching the detail
                // again, so the next tap sends the cancel request.
                collectIv.setImageResource(R.mipmap.iv_collected);
                collectTv.setText("已收藏");
                collectStatus = collected;

            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * 取消收藏老师
     */
    private void cancelCollectTeacher() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().cancelCollectTeacher(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void aVoid) {
                showToast("取消收藏成功");

                // Mirrors collectTeacher: the local state flips back to unCollect, so the next tap
                // collects again.
                collectIv.setImageResource(R.mipmap.iv_un_collect);
                collectTv.setText("收藏");
                collectStatus = unCollect;
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Loads the cover frame on a new thread because MediaMetadataRetriever reads the remote media,
     * which would block the UI thread. The result is applied back on the UI thread, where the
     * default cover is kept on failure.
     */
    private void setVideoCover(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取网络视频的一帧作为封面
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Opens the network URL with an empty header map.
                    retriever.setDataSource(url, new HashMap());
                    // With no time given, getFrameAtTime returns a representative frame chosen by
                    // the platform, and it may return null.
                    bitmap = retriever.getFrameAtTime();
                } catch (RuntimeException e) {
                    // unreachable or unreadable video: fall back to the default cover
                    bitmap = null;
                } finally {
                    // The retriever is released in finally so that native resources are freed
                    // whether or not the frame could be read.
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        // nothing left to free
                    }
                }

                // Views may be touched only on the UI thread, so the bitmap is applied there. A
                // null result re-sets the default cover.
                TeacherDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            videoPlayer.thumbImageView.setImageBitmap(bitmap);
                        } else {
                            videoPlayer.thumbImageView.setImageResource(R.mipmap.img_video_defult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Launches this screen. The type is one of the TYPE_ constants, and the order id matters only
     * for TYPE_ACCEPT_COURSE, where acceptTeacher sends it.
     */
    public static void startTeacherDetailActivity(Context context, int type, String teacherId, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, TeacherDetailActivity.class);
        intent.putExtra(PARAM_DETAIL_TYPE, type);
        intent.putExtra(PARAM_TEACHER_ID, teacherId);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }
}
