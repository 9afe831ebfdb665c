/*
 * Shows the current user's collected teachers as a one-page list that loads as soon as the screen
 * opens. The refresh listener calls getCollectedTeacherList, which sends the stored user id and
 * token to the API. It refills the shared dataList in place, dropping entries without a teacher
 * id, and then updates the adapter, the count label and the empty image. Load-more never fetches
 * anything, because the request carries no paging value and one call returns the whole list.
 * Tapping a row opens the teacher's detail screen.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.cydetro.jiwen.http.result.CollectTeacherListResult;
import com.cydetro.jiwen.teacher.TeacherDetailActivity;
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

public class CollectListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;
    @BindView(R.id.numTv)
    TextView numTv;

    /**
     * The adapter is built around this exact list object, so the fetch callback clears and refills
     * it rather than replacing it, and then calls notifyDataSetChanged.
     */
    private List<CollectTeacherListResult.CollectTeacher> dataList = new ArrayList<>();


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_collect_list;
    }

    @Override
    public String titleName() {
        return getString(R.string.my_collect);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CommonAdapter<CollectTeacherListResult.CollectTeacher>
                (CollectListActivity.this, R.layout.item_collect, dataList) {
            @Override
            protected void convert(final ViewHolder holder, final CollectTeacherListResult
                    .CollectTeacher data, int position) {
                ImageView headIv = holder.getView(R.id.headIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                TextView desTv = holder.getView(R.id.desTv);
                TextView statusTv = holder.getView(R.id.statusTv);
                View divider = holder.getView(R.id.divider);

                //头像
                ImageUtil.loadCorner4Image(CollectListActivity.this,
                        data.getHeadImage(),headIv);
                //姓名
                if(!Validators.isEmpty(data.getTeacherName())) {
                    nameTv.setText(data.getTeacherName());
                }
                //评分
                float score = (Float.parseFloat(data.getEffectScore()) + Float.parseFloat
                        (data.getServeScore())) / 2;
                // The score shown is the mean of the two parsed score strings, so 4.0 and 5.0 give
                // 4.5, and a string parseFloat cannot read makes it throw.
                desTv.setText("评分 " + score + "  解决次数 " + data.getSolveCount());

                //空闲状态
                if(data.getBusyStatus() == 0) {
                    //空闲
                    statusTv.setBackgroundResource(R.drawable.bg_circle_theme);
                    // Only a busy status of 0 gets the theme background and white text; every
                    // other value falls to the gray branch.
                    statusTv.setTextColor(ContextCompat.getColor(CollectListActivity
                            .this,R.color.white));
                    statusTv.setText("可接单");
                }else {
                    //忙碌中
                    statusTv.setBackgroundResource(R.drawable.bg_circle_gray);
                    statusTv.setTextColor(ContextCompat.getColor(CollectListActivity
                            .this,R.color.text_gray_9));
                    statusTv.setText("忙碌中");
                }

                //分割线
                if(position == dataList.size() - 1) {
                    // Rows are recycled, so the divider must be set back to visible for every row
                    // except the last one, not just hidden once.
                    divider.setVisibility(View.GONE);
                }else {
                    divider.setVisibility(View.VISIBLE);
                }

                // The listener is set again on each bind, replacing the one from the row's last
                // item, so it always opens the teacher bound at this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeacherDetailActivity.startTeacherDetailActivity(CollectListActivity.this,
                                TeacherDetailActivity.TYPE_ASK_PROBLEM,data.getTeacherId(),"");
                    }
                });
            }
        });

        //设置刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull to refresh fetches the whole list again, because the request has no page
                // index.
                getCollectedTeacherList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The full list arrives in one call, so load-more stops at once and marks that
                // there is no more data.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        // autoRefresh fires the refresh listener above, so the first load goes through the same
        // path as a manual pull.
        refreshLayout.autoRefresh();
    }

    private void getCollectedTeacherList() {
        Map<String,String> map = new HashMap<>();
        // Only the student id goes in the request map; the token is passed as a separate argument.
        map.put("studentId",SPUtil.getUserId());

        Observable<HttpResult<CollectTeacherListResult>> observable = ApiFactory.getEducationApiSingleton()
                .getCollectedTeacherList(SPUtil.stringOut("TOKEN"),map);

        // The subscriber is bound to the screen's lifecycle subject with the DESTROY event.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<CollectTeacherListResult>
                (CollectListActivity.this) {
            @Override
            protected void _onNext(CollectTeacherListResult collectTeacherListResult) {

                // Clearing first makes a refresh replace the rows instead of adding to them.
                dataList.clear();
                for(CollectTeacherListResult.CollectTeacher collectTeacher : collectTeacherListResult.getTeacherList()) {
                    // Entries with a null teacher id are dropped, so the count label counts only
                    // kept rows: 5 returned with one null id shows 4.
                    if(collectTeacher.getTeacherId() != null) {
                        dataList.add(collectTeacher);
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                numTv.setText(dataList.size() + "");

                if(Validators.isEmpty(dataList)) {
                    noDataIv.setVisibility(View.VISIBLE);
                }else {
                    noDataIv.setVisibility(View.GONE);
                }
                refreshLayout.finishRefresh();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                // On failure the empty image is shown, but rows from an earlier successful load
                // stay in the list.
                noDataIv.setVisibility(View.VISIBLE);
                refreshLayout.finishRefresh();
            }
        }, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false);
    }
}
