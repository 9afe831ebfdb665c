/*
 * Shows the logged-in student's evaluations of teachers as a paged list with pull-to-refresh and
 * load-more. initData attaches an adapter over dataList, registers both listeners and calls
 * autoRefresh, which fires the refresh listener for the first load. Each listener sets the shared
 * startIndex before calling getEvaluateList. The success handler then reads startIndex to decide
 * whether to replace or extend dataList. Because of this, the page counter must be correct before
 * every request, and a failed later page rolls it back.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.cydetro.jiwen.teacher.TeacherDetailActivity;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MyEvaluateActivity extends BaseActivity {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;
    /**
     * 1-based page number sent as the startIndex parameter; the value 1 makes the success handler
     * replace the list instead of appending to it.
     */
    private int startIndex = 1;
    /**
     * The adapter holds this same list, so it is changed in place and the adapter notified;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<EvaluateListResult.Evaluate> dataList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_evaluate;
    }

    @Override
    public String titleName() {
        return getString(R.string.my_evaluate);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        // Binds one evaluation per row: teacher avatar, name, creation time, solve label, scores
        // and message.
        recycleView.setAdapter(new CommonAdapter<EvaluateListResult.Evaluate>(this, R.layout.item_my_evaluate, dataList) {
            @Override
            protected void convert(ViewHolder holder, final EvaluateListResult.Evaluate evaluate, int position) {
                ImageView headIv = holder.getView(R.id.headIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                TextView timeTv = holder.getView(R.id.timeTv);
                StarBar severRatingBar = holder.getView(R.id.severRatingBar);
                StarBar effectRatingBar = holder.getView(R.id.effectRatingBar);
                TextView resultTv = holder.getView(R.id.resultTv);
                TextView contentTv = holder.getView(R.id.contentTv);
                RelativeLayout teacherLayout = holder.getView(R.id.teacherLayout);
                LinearLayout starLayout = holder.getView(R.id.starLayout);
                ImageUtil.loadCorner4Image(MyEvaluateActivity.this, evaluate.getTeacherHeadImage(), headIv);
                nameTv.setText(evaluate.getTeacherName());
                timeTv.setText(DateUtils.ms2Date(evaluate.getCreateTime()));

                //是否解决问题，0否1是,未解决时没星级评分
                if (evaluate.getSolveStatus() == 1) {
                    resultTv.setText("已解决");
                    starLayout.setVisibility(View.VISIBLE);
                    severRatingBar.setCanTouch(false);
                    // Scores arrive as strings and are parsed only for solved items;
                    // Float.parseFloat throws on a null or non-numeric value.
                    severRatingBar.setStarMark(Float.parseFloat(evaluate.getServeScore()));
                    effectRatingBar.setCanTouch(false);
                    effectRatingBar.setStarMark(Float.parseFloat(evaluate.getEffectScore()));
                } else {
                    resultTv.setText("未解决");
                    starLayout.setVisibility(View.GONE);
                }

                contentTv.setText(evaluate.getEvaluationMessage());
                // A new listener is set on every bind and captures this row's evaluate, so a
                // recycled row opens the teacher it currently shows.
                teacherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeacherDetailActivity.startTeacherDetailActivity(MyEvaluateActivity.this, TeacherDetailActivity.TYPE_ASK_PROBLEM, evaluate.getTeacherId(),"");
                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to page 1 makes _onNext clear the list rather than append to it.
                startIndex = 1;
                getEvaluateList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before the request; _onError steps it back if this page fails.
                startIndex++;
                getEvaluateList();
            }
        });
        // Triggers the refresh listener, so the first page is loaded through the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
    }

    /**
     * 获取评价列表
     */
    private void getEvaluateList() {
        // The student id and token come from SPUtil storage; startIndex is sent as a decimal
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("startIndex", startIndex + "");
        Observable<HttpResult<EvaluateListResult>> observable = ApiFactory.getEducationApiSingleton()
                .getStudentEvaluationList(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<EvaluateListResult>(this) {

            @Override
            protected void _onNext(EvaluateListResult result) {
                // First page: clear before adding, so a refresh does not duplicate rows.
                if (startIndex == 1) {
                    dataList.clear();
                    dataList.addAll(result.getEvaluationList());
                    recycleView.getAdapter().notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    // Only later pages are checked against the page size of 10. For example, a
                    // page of 7 items ends load-more, while a short first page does not switch it
                    // off here.
                    dataList.addAll(result.getEvaluationList());
                    recycleView.getAdapter().notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    //没有更多了
                    if (result.getEvaluationList().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Runs after every successful response, so an empty first page shows the no-data
                // image.
                if (Validators.isEmpty(dataList)) {
                    noDataIv.setVisibility(View.VISIBLE);
                } else {
                    noDataIv.setVisibility(View.GONE);
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                // Both finish calls are made because this handler cannot tell whether a refresh or
                // a load-more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load-more.
                if (startIndex > 1) {
                    // For example, if page 3 fails, startIndex goes back to 2, so the next
                    // load-more increments it and asks for page 3 again.
                    startIndex--;
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }


}
