/*
 * Shows the group-study invitation screen for one order. It reads the group, order and times from
 * the launching Intent, runs a 15-minute countdown and lists invited students, each row with an
 * invite button. The list is fetched through the education API on every pull-to-refresh. That
 * refresh is also triggered on start, after a successful invite and by an EventBus string event.
 * The number of accepted students drives the publish prompts, while publishing, cancelling and the
 * back action each post an EventBus string before finishing so other screens reload. initData
 * expects the extras that startTogetherActivity writes.
 */
package com.cydetro.jiwen.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.InvitedListResult;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.MaterialDialogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.cydetro.jiwen.util.downtime.DownTimer;
import com.cydetro.jiwen.util.downtime.DownTimerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * Implements DownTimerListener so the countdown started in initData reports back through onMinTick
 * and onFinish; onTick is left empty.
 */
public class TogetherListActivity extends BaseActivity implements DownTimerListener {

    /**
     * Intent extra keys written by startTogetherActivity and read back in initData; both sides
     * must use these same constants or the values come back null or defaulted.
     */
    private static final String PARAM_CREATE_TIME = "param.create.time";
    private static final String PARAM_GROUP_ID = "param.group.id";
    private static final String PARAM_ANSWER_TIME = "param.answer.time";
    private static final String PARAM_ORDER_ID = "param.order.id";
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.cancelTogetherTv)
    TextView cancelTogetherTv;
    @BindView(R.id.askLayout)
    RelativeLayout askLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.min_1)
    TextView min_1;
    @BindView(R.id.min_2)
    TextView min_2;
    @BindView(R.id.sec_1)
    TextView sec_1;
    @BindView(R.id.sec_2)
    TextView sec_2;
    @BindView(R.id.numTv)
    TextView numTv;
    /**
     * Created in initData and stopped in onDestroy, which checks for null before stopping it.
     */
    private DownTimer downTimer;
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place rather
     * than replaced, then the adapter is notified.
     */
    private List<InvitedListResult.Invited> dataList = new ArrayList<>();

    private String groupId;
    private String orderId;
    /**
     * Number of listed students whose group status is 1 (accepted), recomputed on every successful
     * list load and compared with 5 by the askLayout click and the load callback.
     */
    private int count = 0;

    /**
     * Public so other screens can post this string to make this screen reload its invitation list
     * through onEvent.
     */
    public static final String EVENT_REFRESH_INVITE_LIST = "event.refresh.invite.list";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_together_list;
    }

    @Override
    public String titleName() {
        return getString(R.string.together_study);
    }

    @Override
    protected void initData() {
        // Paired with unRegistEventBus in onDestroy, so onEvent can receive refresh requests while
        // this screen exists.
        registEventBus();
        groupId = getIntent().getStringExtra(PARAM_GROUP_ID);
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        String answerTime = getIntent().getStringExtra(PARAM_ANSWER_TIME);
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH点mm分");
        // answerTime must be a millisecond epoch value as a decimal string; Long.parseLong throws
        // on null or non-numeric text. The pattern prints month, day, hour and minute with Chinese
        // unit characters.
        timeTv.setText(df.format(new Date(Long.parseLong(answerTime))));
        downTimer = new DownTimer();
        downTimer.setListener(this);
        // A missing extra defaults to now, which gives the full 15 minutes below.
        long createTime =
            getIntent().getLongExtra(PARAM_CREATE_TIME, System.currentTimeMillis());
        // 15 minute invite window, counted from order creation
        long countTime = 15 * 60 * 1000 - (System.currentTimeMillis() - createTime);
        // Example: an order created 4 minutes ago gives 900000 - 240000 = 660000 ms, so 11 minutes
        // remain; an order older than 15 minutes yields zero or a negative value, which is passed
        // to startMinDown as is.
        downTimer.startMinDown(countTime);

        // The header's right text becomes an add-friend action that opens the friend search with
        // this groupId, so friends can be invited into the same group.
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
        mHeadRightText.setText(getString(R.string.add_friend));
        mHeadRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mHeadRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFriendActivity.startSearchFriendActivity(TogetherListActivity.this, groupId);
            }
        });

        // The header back button goes through onBackPressed so it also posts the home refresh
        // event instead of only finishing.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row shows the student's round avatar and name, hides the grade, and sets the action
        // label from the group status.
        recyclerView.setAdapter(new CommonAdapter<InvitedListResult.Invited>(this, R.layout.item_together_list, dataList) {
            @Override protected void convert(ViewHolder holder, InvitedListResult.Invited invited, int position) {
                ImageView headIv = holder.getView(R.id.headIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                TextView gradeTv = holder.getView(R.id.gradeTv);
                TextView optionTv = holder.getView(R.id.optionTv);
                ImageUtil.loadCircleImage(TogetherListActivity.this, invited.getUserHeadImage(), headIv);
                nameTv.setText(invited.getStudentName());
                gradeTv.setVisibility(View.GONE);
                // Disabled by default because row holders are reused; only statuses 0 and 5 enable
                // it again and attach an invite click.
                optionTv.setEnabled(false);
                // Statuses as labelled here: 0 and 5 show an active invite button, 1 accepted, 2
                // rejected, 3 expired and 4 already invited, the last four as coloured text with
                // no background.
                switch (invited.getGroupStatus()) {
                    case 0:
                        optionTv.setText("邀请");
                        optionTv.setBackgroundResource(R.drawable.bg_circle_theme);
                        optionTv.setTextColor(ContextCompat.getColor(TogetherListActivity.this, R.color.white));
                        optionTv.setEnabled(true);
                        optionTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Invites this row's student into the current group; a successful
                                // invite reloads the list so the row shows its new status.
                                inviteStudentJoinGroup(invited.getStudentId());
                            }
                        });
                        break;
                    case 1:
                        optionTv.setText("已接受");
                        optionTv.setBackground(null);
                        optionTv.setTextColor(ContextCompat.getColor(TogetherListActivity.this, R.color.common_app_color));
                        break;
                    case 2:
                        optionTv.setText("已拒绝");
                        optionTv.setBackground(null);
                        optionTv.setTextColor(ContextCompat.getColor(TogetherListActivity.this, R.color.red));
                        break;
                    case 3:
                        optionTv.setText("已失效");
                        optionTv.setBackground(null);
                        optionTv.setTextColor(ContextCompat.getColor(TogetherListActivity.this, R.color.color_BDBDBD));
                        break;
                    case 4:
                        optionTv.setText("已邀请");
                        optionTv.setBackground(null);
                        optionTv.setTextColor(ContextCompat.getColor(TogetherListActivity.this, R.color.color_BDBDBD));
                        break;
                    case 5:
                        optionTv.setText("邀请");
                        optionTv.setBackgroundResource(R.drawable.bg_circle_theme);
                        optionTv.setTextColor(ContextCompat.getColor(TogetherListActivity.this, R.color.white));
                        optionTv.setEnabled(true);
                        optionTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                inviteStudentJoinGroup(invited.getStudentId());
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getInvitedStudentList();
            }
        });
        // The list arrives in one response, so load-more ends at once with no more data instead of
        // fetching a further page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // Called after both listeners are set, so the first fetch runs through onRefresh and
        // getInvitedStudentList.
        refreshLayout.autoRefresh();

    }

    @Subscribe
    public void onEvent(String event) {
        // Other string events posted on the bus are ignored here.
        if (event.equals(EVENT_REFRESH_INVITE_LIST)) {
            refreshLayout.autoRefresh();
        }
    }

    @OnClick({R.id.cancelTogetherTv, R.id.askLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelTogetherTv:
                cancelTogetherOrder();
                break;
            case R.id.askLayout:
                // With fewer than 5 accepted students the user must confirm before publishing; the
                // negative button does nothing and the screen stays open.
                if (count < 5) {
                    MaterialDialog.Builder dialog = MaterialDialogUtil.getCommonDialog(mContext, getString(R.string.title), getString(R.string.number_not_enough), getString(R.string.agree), getString(R.string.cancel), new MaterialDialogUtil.OnDialogPoNeClickListener() {
                        @Override public void onPositive() {
                            publishOrderInfo();
                        }

                        @Override public void onNegative() {

                        }
                    });
                    dialog.show();
                } else {
                    publishOrderInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the Intent that initData reads; answerTime is passed as a string of epoch
     * milliseconds, while createTime is a long.
     */
    public static void startTogetherActivity(Context context, String answerTime, long createTime, String groupId, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, TogetherListActivity.class);
        intent.putExtra(PARAM_ANSWER_TIME, answerTime);
        intent.putExtra(PARAM_CREATE_TIME, createTime);
        intent.putExtra(PARAM_GROUP_ID, groupId);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }


    @Override public void onBackPressed() {
        // Posted before finishing so the home screen reloads its info after the user leaves this
        // screen.
        EventBus.getDefault().post("refresh.home.info");
        finish();
    }

    @Override public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // When the countdown ends the user either publishes with the current group or leaves;
        // leaving only finishes this screen and sends no cancel request.
        MaterialDialog.Builder dialog = MaterialDialogUtil.getCommonDialog(mContext, getString(R.string.title), getString(R.string.invite_time_out_content), getString(R.string.agree), getString(R.string.give_up_order), new MaterialDialogUtil.OnDialogPoNeClickListener() {
            @Override public void onPositive() {
                publishOrderInfo();
            }

            @Override public void onNegative() {
                finish();
            }
        });
        dialog.show();

    }

    @Override
    public void onMinTick(String time) {
        // time is formatted as "mm:ss"
        if (!Validators.isEmpty(time) && time.length() == 5) {
            min_1.setText(String.valueOf(time.charAt(0)));
            min_2.setText(String.valueOf(time.charAt(1)));
            sec_1.setText(String.valueOf(time.charAt(3)));
            sec_2.setText(String.valueOf(time.charAt(4)));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and stops the countdown started in initData.
        unRegistEventBus();
        if (downTimer != null) {
            downTimer.stopDown();
        }
    }

    private void getInvitedStudentList() {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        // Here studentId is the current user, whose invitations are listed for this group.
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<InvitedListResult>> observable = ApiFactory.getEducationApiSingleton().getInvitedStudentList(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<InvitedListResult>(this) {
            @Override protected void _onNext(InvitedListResult invitedListResult) {
                // Replaces the whole list on each load, so a refresh never appends duplicates.
                dataList.clear();
                dataList.addAll(invitedListResult.getInvitedList());
                recyclerView.getAdapter().notifyDataSetChanged();
                refreshLayout.finishRefresh();
                // Recounted from zero each time; for statuses [1, 0, 1, 2] count ends at 2.
                count = 0;
                for (InvitedListResult.Invited invited : dataList) {
                    if (invited.getGroupStatus() == 1) {
                        count++;
                    }
                }
                numTv.setText(count + "");
                // Exactly 5 accepted prompts publishing, and every refresh that still finds 5
                // shows the prompt again; the negative button finishes without publishing.
                if (count == 5) {
                    MaterialDialog.Builder dialog = MaterialDialogUtil.getCommonDialog(mContext, getString(R.string.title), getString(R.string.number_six_enough), getString(R.string.agree), getString(R.string.cancel), new MaterialDialogUtil.OnDialogPoNeClickListener() {
                        @Override public void onPositive() {
                            publishOrderInfo();
                        }

                        @Override public void onNegative() {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                // Refresh is finished on both success and error so the pull-to-refresh indicator
                // stops either way.
                refreshLayout.finishRefresh();
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    private void inviteStudentJoinGroup(String inviteStudentId) {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        // Here studentId is the invitee and inviteStudentId is the current user, the reverse of
        // the roles in getInvitedStudentList.
        map.put("studentId", inviteStudentId);
        map.put("inviteStudentId", SPUtil.stringOut("USER_ID"));

        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().inviteStudentJoinGroup(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void result) {
                // Reloads through the refresh listener so the invited row's status and the
                // accepted count update.
                refreshLayout.autoRefresh();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);

    }

    private void publishOrderInfo() {
        Map<String, String> map = new HashMap<>();
        // Publishes the order with the current user's id, whatever the number of accepted
        // students.
        map.put("orderId", orderId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().publishOrderInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void result) {
                // Static flags on IndexActivity and CourseFragment are set before the course list
                // event is posted and this screen finishes.
                IndexActivity.tab2checked = true;
                CourseFragment.fragment1Checked = true;
                EventBus.getDefault().post("refresh.course.list");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    private void cancelTogetherOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        // Cancels the order through cancelClassOrder using only the order id; the group id is not
        // sent.
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().cancelClassOrder(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void result) {
                // Same home refresh event as onBackPressed, posted only after the cancel succeeds;
                // on error the screen stays open with a toast.
                EventBus.getDefault().post("refresh.home.info");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }
}
