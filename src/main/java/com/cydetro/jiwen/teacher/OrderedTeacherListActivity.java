/*
 * Shows the teachers who have applied to one order and, when the current user created that order,
 * lets them accept one of them. The launcher puts the order id and creator id into the intent.
 * initData reads both, decides whether the accept buttons appear, binds a list adapter over a
 * shared list, and starts an automatic refresh that fetches the applicants. Each fetch replaces
 * the list contents and toggles an empty-state image, while a successful accept posts two refresh
 * events and closes the screen. A finish event on the event bus also closes it, so the
 * registration in initData is paired with unregistration in onDestroy.
 */
package com.cydetro.jiwen.teacher;

import android.content.Context;
import android.content.Intent;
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
import com.cydetro.jiwen.ui.widgets.TagView;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class OrderedTeacherListActivity extends BaseActivity {
    /**
     * Intent extra keys written by startTeacherListActivity and read back in initData, so both
     * sides must use the same constants.
     */
    private static final String PARAM_ORDER_ID = "param.order.id";
    private static final String PARAM_CREATOR_ID = "param.creator.id";
    /**
     * Event string that, when posted on the event bus, makes onEvent close this screen.
     */
    public static final String EVENT_FINISH_ACTIVITY = "event.finish.activity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;
    /**
     * Backing list owned by the activity and handed to the adapter by reference; it is cleared and
     * refilled in place, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<ApplyTeacherResult.ApplyTeacherInfo> dataList = new ArrayList<>();
    private String orderId;
    /**
     * Whether each row shows the accept button; it is set once in initData, before the first fetch
     * binds any rows.
     */
    private boolean showOption = true;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_ordered_teacher_list;
    }

    @Override
    public String titleName() {
        return getString(R.string.ordered);
    }

    @Override
    protected void initData() {
        // Registering before any request is sent lets the finish event close the screen while it
        // is open; onDestroy undoes this.
        registEventBus();
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        String creatorId = getIntent().getStringExtra(PARAM_CREATOR_ID);
        // Only the order's creator may accept an applicant, and any other viewer gets a read-only
        // list. equals is called on creatorId, so the launcher is expected to always supply it.
        if (creatorId.equals(SPUtil.getUserId())) {
            showOption = true;
        } else {
            showOption = false;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CommonAdapter<ApplyTeacherResult.ApplyTeacherInfo>
                (this, R.layout.item_order_teacher, dataList) {

            @Override
            protected void convert(ViewHolder holder, final ApplyTeacherResult.ApplyTeacherInfo data, int position) {
                ImageView teacherIv = holder.getView(R.id.teacherIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                TextView desTv = holder.getView(R.id.desTv);
                TextView priceTv = holder.getView(R.id.priceTv);
                TextView optionTv = holder.getView(R.id.optionTv);
                TagView tagView = holder.getView(R.id.tagView);
                ImageView teachFlagIv = holder.getView(R.id.teachFlagIv);
                TextView schoolTv = holder.getView(R.id.schoolTv);

                //老师头像
                ImageUtil.loadCorner4Image(OrderedTeacherListActivity.this, data.getTeacherHeadImage(), teacherIv);
                //老师姓名
                nameTv.setText(data.getTeacherName());

                // Type 1 shows the teacher badge and hides the school line. Type 2 shows the
                // student badge and adds the school name only when one is given.
                if (data.getTeacherType() == 1) {//老师
                    teachFlagIv.setImageResource(R.mipmap.iv_teacher_flag);
                    schoolTv.setVisibility(View.GONE);
                } else if (data.getTeacherType() == 2) { //学生
                    teachFlagIv.setImageResource(R.mipmap.iv_student_flag);
                    if (Validators.isEmpty(data.getGraduatedSchoolName())) {
                        schoolTv.setVisibility(View.GONE);
                    } else {
                        schoolTv.setVisibility(View.VISIBLE);
                        schoolTv.setText("(" + data.getGraduatedSchoolName() + "在读)");
                    }
                }

                //老师评分
                float score = (Float.parseFloat(data.getEffectScore()) + Float.parseFloat(data.getServeScore())) / 2.0f;
                // The shown score is the mean of the effect and serve scores, both parsed from
                // strings; for example "4.5" and "3.5" display as 4.0.
                desTv.setText("评分 " + score + "    解决次数  " + data.getSolveCount());
                //老师价格
                priceTv.setText(data.getTeachPrice() + "元/分钟");
                //老师标签
                tagView.bindData(data.getTagInfo());

                //接受讲解
                if (showOption) {
                    // The listener is set again on every bind, so a recycled row always accepts
                    // the teacher it currently shows.
                    optionTv.setVisibility(View.VISIBLE);
                    optionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            acceptTeacher(data.getTeacherId());
                        }
                    });
                } else {
                    optionTv.setVisibility(View.GONE);
                }


                // Tapping elsewhere on the row opens the teacher detail screen in accept-course
                // mode, passing the teacher's id and this order's id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入老师详情
                        TeacherDetailActivity.startTeacherDetailActivity(OrderedTeacherListActivity.this, TeacherDetailActivity.TYPE_ACCEPT_COURSE, data.getTeacherId(), orderId);
                    }
                });


            }

        });


        // Pull-to-refresh and the initial autoRefresh both reload the full applicant list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getApplyTeacherList();
            }
        });
        // The list is not paged, so load-more ends at once and marks that there is no more data.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        // Starts the refresh animation and fires the refresh listener, which performs the first
        // fetch.
        refreshLayout.autoRefresh();

    }

    /**
     * Every string posted on the event bus reaches this handler, but only the finish event has an
     * effect.
     */
    @Subscribe
    public void onEvent(String event) {
        if (event.equals(EVENT_FINISH_ACTIVITY)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
    }

    //学生申请老师列表
    private void getApplyTeacherList() {
        // The request carries the stored user id as studentId and this screen's order id, while
        // the stored token is passed as a separate argument.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("orderId", orderId);
        Observable<HttpResult<ApplyTeacherResult>> observable = ApiFactory.getEducationApiSingleton().getApplyTeacherList(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<ApplyTeacherResult>(this) {
            @Override
            protected void _onNext(ApplyTeacherResult applyTeacherResult) {
                // Clearing before adding makes each refresh replace the rows rather than append to
                // them, so repeated pulls never duplicate an applicant.
                dataList.clear();
                dataList.addAll(applyTeacherResult.getApplyList());
                recyclerView.getAdapter().notifyDataSetChanged();
                // finishRefresh is called on both the success and the error path; without it the
                // refresh header keeps spinning.
                refreshLayout.finishRefresh();
                // The empty-state image appears only when the server returned no applicants, and
                // is hidden again after a later refresh that brings some back.
                if (Validators.isEmpty(dataList)) {
                    noDataIv.setVisibility(View.VISIBLE);
                } else {
                    noDataIv.setVisibility(View.GONE);
                }
            }

            @Override
            protected void _onError(String message) {
                // On failure the message is shown, but the rows from the last successful load stay
                // in place.
                showToast(message);
                refreshLayout.finishRefresh();
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    //学生接受老师申请的讲解
    private void acceptTeacher(String teacherId) {
        // The accept request pairs the chosen teacher with this order and uses the stored token.
        Map<String, String> map = new HashMap<>();
        map.put("teacherId", teacherId);
        map.put("orderId", orderId);
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().acceptTeacher(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void result) {
                // Asks any screen that listens for these two strings to reload its course lists
                // before this screen closes.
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
     * Entry point for opening this screen; creatorId is compared with the stored user id to decide
     * whether the viewer may accept applicants.
     */
    public static void startTeacherListActivity(Context context, String orderId, String creatorId) {
        Intent intent = new Intent();
        intent.setClass(context, OrderedTeacherListActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_CREATOR_ID, creatorId);
        context.startActivity(intent);
    }


}
