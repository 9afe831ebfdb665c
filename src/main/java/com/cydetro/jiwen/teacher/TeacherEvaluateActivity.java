/*
 * Shows a paged list of evaluations for one teacher, whose id arrives as an intent extra set by
 * startTeahcerEvaluateActivity. initData sets up a RecyclerView adapter over evaluateList, adds
 * pull-to-refresh and load-more listeners that set startIndex and call getTeacherEvaluationList,
 * then starts an automatic refresh. Each response either replaces the list on page 1 or appends to
 * it, and the adapter is told the whole data set changed. startIndex is the shared page cursor:
 * refresh resets it to 1, load-more advances it, and a failed load-more steps it back.
 */
package com.cydetro.jiwen.teacher;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.EvaluateListResult;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class TeacherEvaluateActivity extends BaseActivity {

    /**
     * Intent extra key used both to put and to read the teacher id, so the two sides stay in step.
     */
    private static final String PARAM_TEAHCER_ID = "param.teacher.id";

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private String teacherId;

    /**
     * Handed to the adapter once. Responses then change this same list in place and notify the
     * adapter.
     */
    private List<EvaluateListResult.Evaluate> evaluateList = new ArrayList<>();
    /**
     * The 1-based page number sent with each request. A value of 1 makes the response replace the
     * list instead of appending to it.
     */
    private int startIndex = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_teacher_evaluate;
    }

    @Override
    public String titleName() {
        return "教师评价";
    }

    @Override
    protected void initData() {
        // Read once here and reused for every page request.
        teacherId = getIntent().getStringExtra(PARAM_TEAHCER_ID);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(new CommonAdapter<EvaluateListResult.Evaluate>(this, R.layout.item_teacher_evaluate, evaluateList) {
            @Override
            protected void convert(ViewHolder holder, EvaluateListResult.Evaluate evaluate, int position) {
                ImageView studentHeadIv = holder.getView(R.id.studentHeadIv);
                ImageUtil.loadCircleImage(TeacherEvaluateActivity.this, evaluate.getStudentHeadImage(), studentHeadIv);
                holder.setText(R.id.studentNameTv, evaluate.getStudentName());
                StarBar effectRatingBar = holder.getView(R.id.effectRatingBar);
                StarBar serverRatingBar = holder.getView(R.id.serverRatingBar);
                LinearLayout starLayout = holder.getView(R.id.starLayout);
                LinearLayout solveLayout = holder.getView(R.id.solveLayout);
                // Status 1 shows the two star bars set from the score strings, and any other
                // status shows the solved layout instead. parseFloat throws if a score string is
                // null or not a number; for example, "4.5" becomes 4.5f.
                if(evaluate.getSolveStatus() == 1){ //评分
                    starLayout.setVisibility(View.VISIBLE);
                    solveLayout.setVisibility(View.GONE);
                    effectRatingBar.setIntegerMark(false);
                    effectRatingBar.setCanTouch(false);
                    effectRatingBar.setStarMark(Float.parseFloat(evaluate.getEffectScore()));
                    serverRatingBar.setIntegerMark(false);
                    serverRatingBar.setCanTouch(false);
                    serverRatingBar.setStarMark(Float.parseFloat(evaluate.getServeScore()));
                }
                else{//100%学会
                    // Both layouts are set in each branch because rows are recycled, and a reused
                    // row may still carry the other state.
                    starLayout.setVisibility(View.GONE);
                    solveLayout.setVisibility(View.VISIBLE);
                }

                holder.setText(R.id.timeTv, DateUtils.ms2Date1(evaluate.getCreateTime()));
                holder.setText(R.id.contentTv, evaluate.getEvaluationMessage());
                View divider = holder.getView(R.id.divider);
                // Hides the divider under the last row only; for example, with 12 items only
                // position 11 has none. Both branches set visibility because recycled holders keep
                // their old value.
                if(position == evaluateList.size() - 1){
                    divider.setVisibility(View.GONE);
                }
                else{
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so its response replaces the list.
                startIndex = 1;
                getTeacherEvaluationList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request is sent, and the error handler undoes this
                // so a failed page is asked for again.
                startIndex ++;
                getTeacherEvaluationList();
            }
        });

        // autoRefresh runs the refresh listener, which loads page 1. Without it the list stays
        // empty until the user pulls.
        refreshLayout.autoRefresh();
    }

    private void getTeacherEvaluationList() {
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        // The page number is sent as text next to the teacher id, and the token is read through
        // SPUtil under the key TOKEN.
        map.put("startIndex", "" + startIndex);

        Observable<HttpResult<EvaluateListResult>> observable = ApiFactory.getEducationApiSingleton()
                .getTeacherEvaluationList(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<EvaluateListResult>(this) {
            @Override
            protected void _onNext(EvaluateListResult result) {
                // The branch is chosen by startIndex when the response arrives, not when the
                // request was made. Page 1 replaces the list, and later pages append to it.
                if(startIndex == 1){
                    evaluateList.clear();
                    evaluateList.addAll(result.getEvaluationList());
                    recycleView.getAdapter().notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }
                else{
                    evaluateList.addAll(result.getEvaluationList());
                    recycleView.getAdapter().notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    // A page with fewer than 10 entries is taken as the last one. For example, 7
                    // results on page 3 turn load-more off, while a full page of 10 leaves it on.
                    if(result.getEvaluationList().size() < 10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            // Both finish calls are made because it is unknown whether a refresh or a load more
            // was running. A failed load more steps the page back, so the next one asks for it again.
            @Override
            protected void _onError(String message) {
                showToast(message);

                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if(startIndex > 1){
                    startIndex --;
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Starts the screen with the teacher id as the extra that initData reads.
     */
    public static void startTeahcerEvaluateActivity(Context context, String teacherId){
        Intent intent = new Intent();
        intent.setClass(context, TeacherEvaluateActivity.class);
        intent.putExtra(PARAM_TEAHCER_ID, teacherId);
        context.startActivity(intent);
    }
}
