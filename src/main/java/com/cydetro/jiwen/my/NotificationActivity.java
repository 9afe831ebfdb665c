/*
 * Shows the signed-in student's notification messages in a pull-to-refresh list. initData gives a
 * RecyclerView adapter the dataList instance and wires the refresh listeners, then autoRefresh
 * starts the first fetch. Each refresh calls getNotificationList, which sends the saved user id
 * and token to the education API and, on success, refills dataList in place and redraws. Paging is
 * not used: a load-more gesture is answered at once with no more data.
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
import com.cydetro.jiwen.http.result.NotifyMessageResult;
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

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;

    /**
     * The adapter built in initData was given this exact instance, so the list is cleared and
     * refilled in place and never reassigned; a new list would not reach the adapter.
     */
    private List<NotifyMessageResult.NotifyMessage> dataList = new ArrayList<>();


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_notification;
    }

    @Override
    public String titleName() {
        return getString(R.string.notification);
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new CommonAdapter<NotifyMessageResult.NotifyMessage>(this, R.layout.item_notification, dataList) {
            @Override
            protected void convert(ViewHolder holder, NotifyMessageResult.NotifyMessage notifyMessage, int position) {
                TextView contentTv = holder.getView(R.id.contentTv);
                TextView timeTv = holder.getView(R.id.timeTv);
                contentTv.setText(notifyMessage.getMessageDetail());
                timeTv.setText(DateUtils.ms2Date(notifyMessage.getCreateTime()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getNotificationList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Every load-more ends at once in the no-more-data state, so the footer shows the
                // end of the list and no request is made.
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });
        // Triggers onRefresh, and through it getNotificationList, as soon as the screen opens;
        // without it the list stays empty until the user pulls down.
        refreshLayout.autoRefresh();
    }

    /**
     * Both the success and error paths call finishRefresh, so the refresh header stops whether or
     * not the request succeeds.
     */
    private void getNotificationList() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<NotifyMessageResult>> observable =
                ApiFactory.getEducationApiSingleton().getNotifyMessageList(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<NotifyMessageResult>(this) {
            @Override
            protected void _onNext(NotifyMessageResult notifyMessageResult) {
                // Clearing first makes each refresh replace the earlier results instead of
                // appending to them.
                dataList.clear();
                dataList.addAll(notifyMessageResult.getMessageList());
                recyclerView.getAdapter().notifyDataSetChanged();
                refreshLayout.finishRefresh();
                // The empty-state image appears only when the server returns no messages; an error
                // path leaves both the image and the old list as they were.
                if (Validators.isEmpty(dataList)) {
                    noDataIv.setVisibility(View.VISIBLE);
                } else {
                    noDataIv.setVisibility(View.GONE);
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                refreshLayout.finishRefresh();
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

}
