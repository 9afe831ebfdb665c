/*
 * Shows the student's paged order history in a pull-to-refresh list and sends row actions to other
 * screens. A pull-down, or an EventBus string equal to REFRESH_COURSE_ALL_LIST, resets startIndex
 * to 1 and calls getOrderList; a pull-up raises startIndex first. The response either replaces or
 * extends dataList, which the adapter built in initData reads directly, so list and adapter share
 * that one collection. Each row binds order fields, picks its status text and visible buttons from
 * the order status, and can start payment, evaluation, teacher detail, order detail or askOneMore.
 */
package com.cydetro.jiwen.teacher;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.home.AddProblemActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.GroupInfoResult;
import com.cydetro.jiwen.http.result.OrderAllResult;
import com.cydetro.jiwen.my.EvaluateActivity;
import com.cydetro.jiwen.my.PayActivity;
import com.cydetro.jiwen.util.Constant;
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

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class CourseAllListFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;

    /**
     * Number of the last requested page, stepped back when a later page fails. A value of 1 makes
     * the next response replace dataList instead of appending to it.
     */
    private int startIndex = 1;
    /**
     * Backing list handed to the CommonAdapter by reference; getOrderList changes it in place and
     * then notifies the adapter, so reassigning this field would leave the adapter showing the old
     * list.
     */
    private List<OrderAllResult.OrderAll> dataList = new ArrayList<>();

    /**
     * Flag matched in onEvent; posting this String on EventBus from elsewhere makes the list
     * reload from page 1.
     */
    public final static String REFRESH_COURSE_ALL_LIST = "refresh.course.all.list";
    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_course_list;
    }

    /**
     * Registration, layout manager and adapter are all set before autoRefresh, because the refresh
     * leads to getOrderList, whose callback touches dataList, the adapter and noDataIv.
     */
    @Override
    protected void initData() {
        // Paired with unRegistEventBus in onDestroy; without it onEvent is never called.
        registEventBus();


        noDataIv.setImageResource(R.mipmap.img_no_order);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);
        // The adapter holds dataList itself, so later clear and addAll calls change what it shows
        // once notifyDataSetChanged runs.
        recycleView.setAdapter(new CommonAdapter<OrderAllResult.OrderAll>(getActivity(),R.layout.item_course_all_list,dataList) {
            @Override
            protected void convert(ViewHolder holder,final OrderAllResult.OrderAll data, final int position) {
                ImageView headIv = holder.getView(R.id.headIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                TextView statusTv = holder.getView(R.id.statusTv);
                TextView typeTv = holder.getView(R.id.typeTv);
                TextView studyTimeTv = holder.getView(R.id.studyTimeTv);
                TextView useTimeTv = holder.getView(R.id.useTimeTv);
                TextView orderNumberTv = holder.getView(R.id.orderNumberTv);
                TextView moneyTv = holder.getView(R.id.moneyTv);
                TextView waitPayTv = holder.getView(R.id.waitPayTv);
                TextView oneMoreTv = holder.getView(R.id.oneMoreTv);
                TextView commentTv = holder.getView(R.id.commentTv);
                LinearLayout optionLayout = holder.getView(R.id.optionLayout);

                ImageUtil.loadCorner4Image(getActivity(),data.getTeacherHeadImage(),headIv);
                headIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A teacher id of 0 means there is no teacher to open, so a toast is shown
                        // instead; any other id is passed on as a string with an empty last
                        // argument.
                        if(data.getTeacherId() != 0) {
                            TeacherDetailActivity.startTeacherDetailActivity(getActivity(), TeacherDetailActivity.TYPE_ASK_PROBLEM, data.getTeacherId() + "", "");
                        }else {
                            showToast("该单已取消，无法查看老师详情");
                        }
                    }
                });
                // The grade label comes from gradeLevel: 1 to 6 gives the first label, 7 to 9 the
                // second, and anything else, including 0, negatives and 10 or above, the third;
                // for example level 8 gives the second label followed by the subject name and the
                // teacher name.
                String subjectName = Constant.subjectMap.get(data.getSubjectId());
                String grade;
                if(data.getGradeLevel() >=1 && data.getGradeLevel() <=6){
                    grade = "小学";
                }else if(data.getGradeLevel() > 6 && data.getGradeLevel() <10){
                    grade = "初中";
                }else{
                    grade = "高中";
                }
                nameTv.setText(grade + subjectName + data.getTeacherName());
                // More than one member marks a shared class and shows the tag; the else branch
                // hides it again because rows are recycled.
                if(data.getMemberCount() > 1){
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv.setText("拼班");
                }else{
                    typeTv.setVisibility(View.GONE);
                }
                studyTimeTv.setText("时间：" + DateUtils.ms2Date(data.getCreateTime()));
                orderNumberTv.setText(data.getOrderNo());
                moneyTv.setText("¥" + data.getPersonalPrice());
                // The duration is endTime minus startTime, formatted by DateUtils.getDatePoor.
                useTimeTv.setText("用时：" + DateUtils.getDatePoor(data.getEndTime() - data.getStartTime()));
                useTimeTv.setVisibility(View.VISIBLE);
                // All three button listeners are set on every row whatever its status; the switch
                // below only decides which of them are visible. Each listener captures this row's
                // data, so rebinding a recycled row replaces the old order.
                commentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EvaluateActivity.startEvaluateActivity(getActivity(), data.getId(), data.getTeacherId() + "");
                    }
                });
                waitPayTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayActivity.startPayActivity(getActivity(),data.getId());
                    }
                });
                oneMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order's question text, images and subject are passed on so the new
                        // question starts prefilled.
                        askOneMore(data.getQuestionIntroduction(),data.getQuestionImages(),data.getSubjectId());
                    }
                });
                // Rows are recycled, so every branch sets optionLayout visibility and useTimeTv is
                // shown before the branches that hide it. The buttons inside optionLayout are set
                // only in the branches that show it; a status with no case shows no status text.
                // Statuses 7 and 12 render the same way, and their action row shows only while
                // evaluateStatus is 0.
                switch (data.getOrderStatus()){
                    // Of the action buttons, only the ask-again button stays visible here.
                    case 2:
                        optionLayout.setVisibility(View.VISIBLE);
                        oneMoreTv.setVisibility(View.VISIBLE);
                        commentTv.setVisibility(View.GONE);
                        waitPayTv.setVisibility(View.GONE);

                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        statusTv.setText("已取消");
                        break;
                    case 3:
                        optionLayout.setVisibility(View.GONE);
                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        statusTv.setText("退款中");
                        break;
                    case 4:
                        optionLayout.setVisibility(View.GONE);
                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        statusTv.setText("已退款");
                        break;
                    // Only the pay button is shown; a tap on the whole row also opens payment for
                    // this status.
                    case 6:
                        useTimeTv.setVisibility(View.VISIBLE);
                        optionLayout.setVisibility(View.VISIBLE);
                        commentTv.setVisibility(View.GONE);
                        waitPayTv.setVisibility(View.VISIBLE);
                        oneMoreTv.setVisibility(View.GONE);

                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray_3));
                        statusTv.setText("等待支付");
                        break;
                    case 7:
                        useTimeTv.setVisibility(View.VISIBLE);
                        if(data.getEvaluateStatus() == 0){
                            optionLayout.setVisibility(View.VISIBLE);
                            commentTv.setVisibility(View.VISIBLE);
                            oneMoreTv.setVisibility(View.GONE);
                            waitPayTv.setVisibility(View.GONE);
                        }else{
                            optionLayout.setVisibility(View.GONE);
                        }
                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray_3));
                        statusTv.setText("订单已完成");
                        break;
                    // Statuses 8 and 10 hide both the action row and the duration.
                    case 8:
                        optionLayout.setVisibility(View.GONE);
                        useTimeTv.setVisibility(View.GONE);
                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        statusTv.setText("异常单(学生未进入)");
                        break;
                    case 10:
                        optionLayout.setVisibility(View.GONE);
                        useTimeTv.setVisibility(View.GONE);
                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        statusTv.setText("异常单(教师未进入)");
                        break;
                    case 12:
                        useTimeTv.setVisibility(View.VISIBLE);
                        if(data.getEvaluateStatus() == 0){
                            optionLayout.setVisibility(View.VISIBLE);
                            commentTv.setVisibility(View.VISIBLE);
                            oneMoreTv.setVisibility(View.GONE);
                            waitPayTv.setVisibility(View.GONE);
                        }else{
                            optionLayout.setVisibility(View.GONE);
                        }
                        statusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray_3));
                        statusTv.setText("订单已完成");
                        break;

                    // The status text is cleared, but its colour stays whatever the recycled row
                    // last had.
                    default:
                        optionLayout.setVisibility(View.GONE);
                        statusTv.setText("");
                        break;
                }
                // A row tap goes to PayActivity for status 6, matching the pay button, and to the
                // order detail for every other status.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (data.getOrderStatus()){
                            case 6:
                                PayActivity.startPayActivity(getActivity(),data.getId());
                                break;
                            default:
                                OrderDetailActivity.startOrderDetailActivity(getActivity(),data.getId());
                                break;
                        }
                    }
                });
            }
        });


        // A pull-down always restarts from page 1, so _onNext takes the replace branch.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                startIndex = 1;
                getOrderList();
            }
        });
        // The page number is raised before the request; _onError steps it back if that page fails.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                startIndex = startIndex + 1;
                getOrderList();
            }
        });

        // autoRefresh runs the refresh listener above, so the first page is requested as soon as
        // the fragment is set up.
        refreshLayout.autoRefresh();

    }


    /**
     * Every String posted on EventBus reaches this method; only the matching flag reloads, and it
     * goes through autoRefresh so the page resets to 1.
     */
    @Subscribe
    public void onEvent(String flag){
        if(flag.equals(REFRESH_COURSE_ALL_LIST)){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
    }

    /**
     * Requests the page named by startIndex for the stored user id with the stored token; the
     * subscription is tied to lifecycleSubject with the DESTROY event.
     */
    private void getOrderList(){

        Map<String,String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        map.put("startIndex",startIndex + "");
        Observable<HttpResult<OrderAllResult>> observable = ApiFactory.getEducationApiSingleton().getCompletedOrderList(SPUtil.stringOut("TOKEN"),map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<OrderAllResult>(getActivity()){
            @Override
            protected void _onNext(OrderAllResult orderAllResult) {

                // Page 1 replaces the list and ends the refresh animation; later pages append and
                // end load-more.
                if(startIndex == 1){
                    dataList.clear();
                    dataList.addAll(orderAllResult.getOrderList());
                    recycleView.getAdapter().notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }else{
                    dataList.addAll(orderAllResult.getOrderList());
                    recycleView.getAdapter().notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    // A later page with fewer than 10 orders is taken as the last one, so
                    // load-more is marked as having no more data; for example page 3 returning 7
                    // orders appends them and stops further loading.
                    if(orderAllResult.getOrderList().size() < 10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                // This check runs after both branches, so an empty first page shows the
                // placeholder image.
                if(Validators.isEmpty(dataList)){
                    noDataIv.setVisibility(View.VISIBLE);
                }else {
                    noDataIv.setVisibility(View.GONE);
                }
            }

            // A failed later page ends load-more and steps the page number back, so the next
            // load-more asks for the same page again.
            @Override
            protected void _onError(String message) {
                showToast(message);
                // Both animations are ended because the failed request may have come from either a
                // pull-down or a pull-up.
                if(refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if(startIndex > 1){
                    startIndex = startIndex - 1;
                }
            }
        }, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false);
    }


    /**
     * Asks the server for group info for the current user, then opens AddProblemActivity with the
     * returned group id and coupon count, a flag, two empty strings, and the given question text,
     * images and subject.
     */
    private void askOneMore(String content,String questionImgs,int subjectId){
        Map<String,String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<GroupInfoResult>> observable = ApiFactory.getEducationApiSingleton().createGroupInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<GroupInfoResult>(getActivity()){
            @Override
            protected void _onNext(GroupInfoResult groupInfoResult) {
                String groupId = groupInfoResult.getGroupId();
                int couponCount = groupInfoResult.getAvailableCouponCount();

                boolean hasOrderNow;
                // existImmediateStatus 0 maps to false; any other value, such as 1 or 2, maps to
                // true.
                if(groupInfoResult.getExistImmediateStatus() == 0){
                    hasOrderNow = false;
                }else{
                    hasOrderNow = true;
                }

                AddProblemActivity.startAddProblemActivity(getActivity(),groupId,couponCount,hasOrderNow,"","",content,questionImgs,subjectId);

            }

            @Override
            protected void _onError(String message) {
                // On failure only a toast is shown and no screen opens.
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,true);
    }

}
