/*
 * Shows the student's account records as a paged list with pull-to-refresh and load-more. Both
 * gestures set startIndex and call getRunningWaterList, which sends the student id and page
 * number. Page 1 replaces dataList and later pages append to it, and a page of fewer than 10 items
 * stops further loading. A failed later page rolls startIndex back so the next load-more retries
 * it. autoRefresh in initData triggers the first load.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.NonNull;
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
import com.cydetro.jiwen.http.result.FinanceBean;
import com.cydetro.jiwen.http.result.FinanceResult;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class RunningWaterActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_no_data)
    ImageView img_no_data;
    /**
     * 1-based page number. 1 means replace the list; any higher value means append.
     */
    private int startIndex = 1;
    /**
     * The adapter gets this exact list. It is changed in place and never replaced, then
     * notifyDataSetChanged is called.
     */
    private List<FinanceBean> dataList = new ArrayList<>();
    CommonAdapter<FinanceBean> adapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_run_water;
    }

    @Override
    public String titleName() {
        return "账单明细";
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<FinanceBean>(mContext, R.layout.item_run_water, dataList) {
            @Override
            protected void convert(ViewHolder holder, FinanceBean financeBean, int position) {
                // The creation time is formatted by DateUtils.ms2Date before it is shown.
                holder.setText(R.id.txt_time, DateUtils.ms2Date(financeBean.getCreateTime()));
                TextView spendTxt = holder.getView(R.id.txt_spend);
                TextView spendType = holder.getView(R.id.txt_type);
                // Status 1 shows as income in the app colour with "+". Any other status shows in
                // orange with "-", e.g. amount 30 with status 2 becomes "-30".
                if (financeBean.getFinanceStatus() == 1) {//收入
                    spendTxt.setTextColor(getResources().getColor(R.color.common_app_color));
                    spendTxt.setText("+" + financeBean.getInvolveMoney());
                } else {
                    spendTxt.setTextColor(getResources().getColor(R.color.color_FFA421));
                    spendTxt.setText("-" + financeBean.getInvolveMoney());
                }
                spendType.setText(financeBean.getFinanceTypeName());
            }
        };
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, so the next response clears the list.
                startIndex = 1;
                getRunningWaterList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; _onError undoes this if the request
                // fails.
                startIndex = startIndex + 1;
                getRunningWaterList();
            }
        });
        // Starts the refresh animation and fires onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    private void getRunningWaterList() {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as text, e.g. the third load-more after a refresh sends "4".
        map.put("studentId", SPUtil.getUserId());
        map.put("startIndex", startIndex + "");
        Observable<HttpResult<FinanceResult>> observable = ApiFactory.getEducationApiSingleton()
                .getFinanceChangeLog(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<FinanceResult>(this) {
            @Override
            protected void _onNext(FinanceResult financeResult) {
                // On page 1 the old rows are cleared first, so a refresh never duplicates entries.
                if (startIndex == 1) {
                    dataList.clear();
                    dataList.addAll(financeResult.getChangeLogList());
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    dataList.addAll(financeResult.getChangeLogList());
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    // A short page ends loading, e.g. 7 records on page 3 disable load-more. Page
                    // 1 is not checked, and a refresh is what re-enables it.
                    if (financeResult.getChangeLogList().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                // Checked after merging, so the placeholder reflects the whole list, not just the
                // last page.
                if (Validators.isEmpty(dataList)) {
                    if (img_no_data != null) {
                        img_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (img_no_data != null) {
                        img_no_data.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                // Both loading states are ended because the callback cannot tell which gesture
                // started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load-more.
                if (startIndex > 1) {
                    startIndex--;
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }
}
