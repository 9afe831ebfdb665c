/*
 * Shows a running wait timer while a sent order waits, and lists the teachers who applied to take
 * it. initData starts a Timer whose background task formats the elapsed time each second and hands
 * it to a Handler that updates the label. It also binds dataList to the list and triggers a
 * refresh, which calls getApplyTeacherList to replace the list contents. Tapping a row opens the
 * teacher's details; tapping its option button calls acceptTeacher, which closes the screen on
 * success, and onDestroy cancels the timer.
 */
package com.cydetro.jiwen.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.cydetro.jiwen.http.result.ApplyTeacherResult;
import com.cydetro.jiwen.teacher.TeacherDetailActivity;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

public class SendOrderActivity extends BaseActivity {
  /**
   * Intent extra key: startSendOrderActivity writes it and initData reads it into orderId.
   */
  public static final String PARAM_ORDER_ID = "param.order.id";

  @BindView(R.id.waitTv) TextView waitTv;
  @BindView(R.id.waitTimeTv) TextView waitTimeTv;
  @BindView(R.id.lookingTeacherIv) ImageView lookingTeacherIv;
  @BindView(R.id.receivedTeacherTv) TextView receivedTeacherTv;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

  /**
   * Read from the launching intent and sent unchanged in both the list and accept requests.
   */
  private String orderId;
  /**
   * Created in initData and cancelled in onDestroy; its task runs on the timer's own thread, not
   * the UI thread.
   */
  private Timer timer;

  /**
   * The same list instance is handed to the adapter, so refreshes must change it in place (clear
   * then addAll) rather than replace it.
   */
  private List<ApplyTeacherResult.ApplyTeacherInfo> dataList = new ArrayList<>();

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_send_order;
  }

  @Override public String titleName() {
    return getString(R.string.send_order);
  }

  @Override
  protected void initData() {
    // Elapsed time counts from when this screen opened, not from when the order was created.
    final long startTime = new Date().getTime();
    // The timer task cannot touch views from its thread, so it posts each string here; a
    // no-argument Handler runs on the looper of the thread that created it, and the null check
    // covers ticks that arrive after the view is gone.
    final Handler startTimehandler = new Handler() {
      public void handleMessage(Message msg) {
        if (waitTimeTv != null) waitTimeTv.setText((String) msg.obj);
      }
    };
    timer = new Timer("计时器");
    // First tick runs immediately, then every 1000 ms at a fixed rate.
    timer.scheduleAtFixedRate(new TimerTask() {
      public void run() {
        String timeFormat;
        // Worked example: 125 s gives min "02" and sec "05", so "02:05"; 3725 s gives min "62",
        // which is not below 60, so hour "01", min 3725 % 3600 / 60 = "02", sec "05", giving
        // "01:02:05".
        int time = (int) ((new Date().getTime() - startTime) / 1000);
        String min = new DecimalFormat("00").format(time / 60);
        // 超过1小时，显示小时
        if (Integer.parseInt(min) < 60) {
          min = new DecimalFormat("00").format(time / 60);
          String sec = new DecimalFormat("00").format(time % 60);
          timeFormat = new String(min + ":" + sec);
        } else {
          String hour = new DecimalFormat("00").format(time / 3600);
          min = new DecimalFormat("00").format(time % 3600 / 60);
          String sec = new DecimalFormat("00").format(time % 60);
          timeFormat = new String(hour + ":" + min + ":" + sec);
        }
        Message message = new Message();
        message.obj = timeFormat;
        startTimehandler.sendMessage(message);
      }
    }, 0, 1000);

    ImageUtil.loadCircleImage(this, R.mipmap.iv_teacher_test, lookingTeacherIv);
    receivedTeacherTv.setVisibility(View.VISIBLE);

    orderId = getIntent().getStringExtra(PARAM_ORDER_ID);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(new CommonAdapter<ApplyTeacherResult.ApplyTeacherInfo>(this, R.layout.item_order_teacher, dataList) {

      @Override
      protected void convert(ViewHolder holder, final ApplyTeacherResult.ApplyTeacherInfo data, int position) {
        ImageView teacherIv = holder.getView(R.id.teacherIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        TextView desTv = holder.getView(R.id.desTv);
        TextView priceTv = holder.getView(R.id.priceTv);
        TextView optionTv = holder.getView(R.id.optionTv);

        ImageUtil.loadCorner4Image(SendOrderActivity.this, data.getTeacherHeadImage(), teacherIv);
        nameTv.setText(data.getTeacherName());
        desTv.setText("评分 " + data.getEffectScore() + "    解决次数  " + data.getSolveCount());
        // Listeners are set again on every bind, so a recycled row always acts on its current
        // item's teacher id.
        optionTv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            acceptTeacher(data.getTeacherId());
          }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Passes orderId so the detail screen can accept this teacher for the same order.
            TeacherDetailActivity.startTeacherDetailActivity(SendOrderActivity.this, TeacherDetailActivity.TYPE_ACCEPT_COURSE, data.getTeacherId(), orderId);
          }
        });
      }
    });

    // 下拉刷新,加载更多
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        getApplyTeacherList();
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // Load more ends at once with no-more-data, so the list is only ever the single page
        // loaded by refresh.
        refreshLayout.finishLoadMoreWithNoMoreData();  // 显示已无更多数据
      }
    });
    // Triggers onRefresh above, which performs the first load of the list.
    refreshLayout.autoRefresh();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the timer thread; without this, the task would keep firing after the screen closes.
    timer.cancel();
  }

  /**
   * Sends the stored USER_ID and orderId with the stored TOKEN; success replaces the list and
   * redraws it, and both outcomes finish the refresh so the spinner always stops.
   */
  private void getApplyTeacherList() {
    Map<String,String> map = new HashMap<>();
    map.put("studentId", SPUtil.stringOut("USER_ID"));
    map.put("orderId", orderId);
    Observable<HttpResult<ApplyTeacherResult>> observable = ApiFactory.getEducationApiSingleton().getApplyTeacherList(SPUtil.stringOut("TOKEN"), map);
    HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<ApplyTeacherResult>(this) {
      @Override protected void _onNext(ApplyTeacherResult applyTeacherResult) {
        dataList.clear();
        dataList.addAll(applyTeacherResult.getApplyList());
        recyclerView.getAdapter().notifyDataSetChanged();
        refreshLayout.finishRefresh();
      }

      @Override protected void _onError(String message) {
        showToast(message);
        refreshLayout.finishRefresh();
      }
    }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
  }

  /**
   * On success the screen finishes, which also cancels the timer through onDestroy; on error it
   * stays open and shows the message.
   */
  private void acceptTeacher(String teacherId) {
    Map<String, String> map = new HashMap<>();
    map.put("teacherId", teacherId);
    map.put("orderId", orderId);
    Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().acceptTeacher(SPUtil.stringOut("TOKEN"), map);
    HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
      @Override protected void _onNext(Void aVoid) {
        finish();
      }

      @Override protected void _onError(String message) {
        showToast(message);
      }
    }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
  }

  /**
   * Launches this screen with orderId stored under PARAM_ORDER_ID, where initData expects it.
   */
  public static void startSendOrderActivity(Context packageContext, String orderId) {
    Intent intent = new Intent();
    intent.setClass(packageContext, SendOrderActivity.class);
    intent.putExtra(PARAM_ORDER_ID, orderId);
    packageContext.startActivity(intent);
  }
}
