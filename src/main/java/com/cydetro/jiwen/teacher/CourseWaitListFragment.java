/*
 * Shows a pull-to-refresh list of the current user's waiting orders and updates a timer text on
 * each order once per second. initData wires a main-looper Handler, an unstarted background
 * thread, the adapter and the refresh listeners, then autoRefresh triggers getOrderList. A
 * successful fetch replaces courseList and starts the thread the first time the list is non-empty.
 * Each tick, the thread writes setChangeTime on every order in the shared list and posts
 * NOTIFY_TIME, and the handler redraws on the UI thread. An EventBus string event refetches, and
 * onDestroy sets endThread so the loop stops.
 */
package com.cydetro.jiwen.teacher;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.adapter.CourseWaitAdapter;
import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.OrderResult;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class CourseWaitListFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.noDataIv)
    ImageView noDataIv;

    /**
     * The list is written by the UI thread in _onNext and iterated by the timer thread;
     * copy-on-write iteration uses a snapshot, so a refresh mid-tick cannot throw
     * ConcurrentModificationException.
     */
    List<OrderResult.Order> courseList = new CopyOnWriteArrayList<>();

    private CourseWaitAdapter courseWaitAdapter;
    //倒计时
    private TimeRunnable timeRunnable;
    private Handler handler;
    private Thread timeThread;
    /**
     * The what code the timer thread sends and handleMessage checks before redrawing.
     */
    private static final int NOTIFY_TIME = 2;
    /**
     * EventBus payload that onEvent matches to force a refetch.
     */
    public static final String REFRESH_COURSE_WAIT_LIST = "refresh.course.wait.list";


    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initData() {
        registEventBus();

        noDataIv.setImageResource(R.mipmap.img_no_course_wait);
        // A no-argument Handler binds to the looper of the thread running initData, so notifyData
        // runs there and not on the timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == NOTIFY_TIME && !Validators.isEmpty(courseList)) {
                    courseWaitAdapter.notifyData();
                }

                super.handleMessage(msg);
            }
        };

        timeRunnable = new TimeRunnable();
        // Created but not started here; _onNext starts it once data arrives.
        timeThread = new Thread(timeRunnable);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(linearLayoutManager);
        courseWaitAdapter = new CourseWaitAdapter(getActivity(), courseList);
        recycleView.setAdapter(courseWaitAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getOrderList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The list is not paged, so load-more ends at once with no more data.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        refreshLayout.autoRefresh();
    }

    @Subscribe
    public void onEvent(String flag) {
        if (flag.equals(REFRESH_COURSE_WAIT_LIST)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
        if (timeRunnable != null) {
            // The flag is volatile so the timer thread sees it; the loop checks it only after its
            // sleep, so one more tick can still run.
            timeRunnable.endThread = true;
        }
    }

    private void getOrderList() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));

        Observable<HttpResult<OrderResult>> observable = ApiFactory.getEducationApiSingleton().getWaitingOrderList(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<OrderResult>(getActivity()) {
            @Override
            protected void _onNext(OrderResult orderResult) {
                // The list is cleared before refilling, so a tick landing between the two calls
                // may iterate an empty snapshot.
                courseList.clear();
                courseList.addAll(orderResult.getOrderList());
                courseWaitAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();

                if (!Validators.isEmpty(courseList)) {
                    // Later refreshes find the thread alive, so this keeps a second start() off
                    // the running thread.
                    if (!timeThread.isAlive()) {
                        timeThread.start();
                    }
                    noDataIv.setVisibility(View.GONE);
                } else {
                    noDataIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                // The view may be gone if the error arrives late, so the null check keeps
                // finishRefresh from throwing.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    class TimeRunnable implements Runnable {
        volatile boolean endThread;

        /**
         * Resolved when the runnable is built in initData, while the fragment is attached.
         */
        final String finalTime = getString(R.string.final_time);

        @Override
        public void run() {
            // Refreshes each order's displayed countdown/elapsed time once per second
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    for (OrderResult.Order order : courseList) {
                        boolean isUpTime;
                        // Status 1 counts down to answerTime; status 5 and every other status
                        // count up from it.
                        if (order.getOrderStatus() == 1) {
                            isUpTime = false;
                        } else if (order.getOrderStatus() == 5) {
                            isUpTime = true;
                        } else {
                            isUpTime = true;
                        }
                        int time;
                        if (isUpTime) {
                            // Example: answerTime 90,061,000 ms before now gives time 90061,
                            // formatted as 25:01:01; hours use at least two digits and are not
                            // wrapped at 24.
                            time = (int) ((new Date().getTime() - order.getAnswerTime()) / 1000);
                        } else {
                            time = (int) ((order.getAnswerTime() - new Date().getTime()) / 1000);
                        }

                        String hh = new DecimalFormat("00").format(time / 3600);
                        String mm = new DecimalFormat("00").format(time % 3600 / 60);
                        String ss = new DecimalFormat("00").format(time % 60);
                        String timeFormat = new String(hh + ":" + mm + ":" + ss);
                        // A negative result shows final_time instead. Long division truncates
                        // toward zero, so the first sub-second past the target still shows
                        // 00:00:00.
                        if (time < 0) {
                            timeFormat = finalTime;
                        }
                        order.setChangeTime(timeFormat);
                    }
                    // One message per tick, however many orders changed.
                    Message msg = new Message();
                    msg.what = NOTIFY_TIME;
                    handler.sendMessage(msg);
                } catch (Exception e) {

                }
            }
        }
    }
}
