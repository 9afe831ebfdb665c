/*
 * Shows the student's current orders in a single-page list whose elapsed times tick every second.
 * A refresh, from a pull-down, the first open or a REFRESH_COURSE_LIST event, replaces courseList.
 * The first non-empty result starts a background thread running TimeRunnable, which rewrites each
 * order's changeTime once per second and posts NOTIFY_TIME to the handler, which then asks the
 * adapter to redraw. courseList is shared between the UI thread and that thread, and onDestroy
 * sets endThread to stop the loop.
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
import com.cydetro.jiwen.adapter.CourseListAdapter;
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

public class CourseListFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_course_list;
    }

    public final static String REFRESH_COURSE_LIST = "refresh.course.list";
    private Handler handler;
    private TimeRunnable timeRunnable;
    /**
     * Message code shared by TimeRunnable's sendMessage and the handler's check.
     */
    private static int NOTIFY_TIME = 1;
    /**
     * Created once in initData and started from _onNext only while it is not alive.
     */
    private Thread timeThread;
    private CourseListAdapter courseListAdapter;

    /**
     * Copy-on-write, so the timer thread's for-each walks a snapshot while _onNext clears and
     * refills the list on the UI thread, without a ConcurrentModificationException.
     */
    List<OrderResult.Order> courseList = new CopyOnWriteArrayList<>();
    @Override
    protected void initData() {
        registEventBus();
        noDataIv.setImageResource(R.mipmap.img_no_course);
        // A Handler built without a Looper argument binds to the thread running initData, so
        // redraws posted from the timer thread run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == NOTIFY_TIME){
                    // Skips the redraw while the list is empty.
                    if(!Validators.isEmpty(courseList)) {
                        courseListAdapter.notifyData();
                    }
                }
                super.handleMessage(msg);
            }
        };

        timeRunnable = new TimeRunnable();
        timeThread = new Thread(timeRunnable);

        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(linerLayoutManager);
        courseListAdapter = new CourseListAdapter(getActivity(), courseList);
        recycleView.setAdapter(courseListAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getOrderList();
            }
        });
        // All orders arrive in one response, so load-more ends at once with no more data.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        refreshLayout.autoRefresh();

    }

    @Subscribe
    public void onEvent(String flag){
        if(flag.equals(REFRESH_COURSE_LIST)){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
        // The flag is volatile so the timer thread sees it; the loop exits after its current
        // sleep.
        if(timeRunnable != null){
            timeRunnable.endThread = true;
        }
    }

    private void getOrderList(){
        Map<String,String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<OrderResult>> observable = ApiFactory.getEducationApiSingleton().getOriginalOrder(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<OrderResult>(getActivity()){
            @Override
            protected void _onNext(OrderResult orderResult) {
                courseList.clear();
                courseList.addAll(orderResult.getOrderList());

                recycleView.getAdapter().notifyDataSetChanged();
                refreshLayout.finishRefresh();
                if(!Validators.isEmpty(courseList)){
                    // Starting a running thread again would throw, so later refreshes leave the
                    // running timer alone.
                    if(!timeThread.isAlive()){
                        timeThread.start();
                    }
                    noDataIv.setVisibility(View.GONE);
                }else{
                    noDataIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                if(refreshLayout!=null){
                    refreshLayout.finishRefresh();
                }
            }
        }, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false);
    }

    // Updates each order's elapsed time once per second and notifies the handler
    class TimeRunnable implements Runnable {

        volatile boolean endThread = false;
        @Override
        public void run() {
            // Any exception in a pass, including an interrupted sleep, is caught and ignored, and
            // the loop goes on until endThread is set.
            while (!endThread) {
                try {
                    Thread.sleep(1000);

                    for(OrderResult.Order order : courseList){


                        // Seconds since the order's createTime: current time in milliseconds minus
                        // createTime, divided by 1000 and cast to int.
                        int time = (int)((new Date().getTime() - order.getCreateTime())/1000);

                        String timeFormat ;

                        String hh;
                        String mm;
                        String ss;
                        // Whole minutes under 60 give mm:ss, otherwise hh:mm:ss; for example 125 s
                        // gives 02:05, while 3725 s is 62 minutes, so hh 01, mm 02 and ss 05 give
                        // 01:02:05.
                        if(Integer.parseInt(new DecimalFormat("00").format(time/60)) <60){
                            mm = new DecimalFormat("00").format(time/60);
                            ss = new DecimalFormat("00").format(time%60);
                            timeFormat = new String(mm + ":" + ss);
                        }else{
                            hh = new DecimalFormat("00").format(time/3600);
                            mm = new DecimalFormat("00").format(time%3600/60);
                            ss = new DecimalFormat("00").format(time%60);
                            timeFormat = new String(hh + ":" + mm + ":" + ss);
                        }
                        order.setChangeTime(timeFormat);
                    }
                    Message msg = new Message();
                    msg.what = NOTIFY_TIME;
                    // One message per tick, sent after every order has been updated, so the redraw
                    // on the handler's thread sees all new times together.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                }
            }

        }
    }
}
