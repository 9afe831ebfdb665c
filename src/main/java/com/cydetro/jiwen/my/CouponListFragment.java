/*
 * Shows one page-by-page list of coupons, chosen by a use status fixed when the fragment is
 * created: 0, 1 or 2 each get their own item styling. A refresh resets the page index to 1 and
 * replaces the list, while load-more adds one to the index and appends. Paging stops once a later
 * page brings fewer than 10 coupons. A string event posted on EventBus also starts a refresh. For
 * an unused coupon, a tap opens the card binding screen while the ID card is not bound. Otherwise
 * it makes sure a grade is chosen, creates a group through the API and opens AddProblemActivity
 * with the coupon as JSON.
 */
package com.cydetro.jiwen.my;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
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
import com.cydetro.jiwen.http.result.CouponListResult;
import com.cydetro.jiwen.http.result.GroupInfoResult;
import com.cydetro.jiwen.model.GradeInfo;
import com.cydetro.jiwen.ui.widgets.ChooseGradeDialog;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class CouponListFragment extends BaseFragment {

    /**
     * Posted on EventBus as a plain string; every registered instance that receives it starts a
     * refresh.
     */
    public static final String REFRESH_COUPON_LIST = "refresh.coupon.list";

    private static final String PARAM_USE_STATUS = "param.use.status";
    /**
     * Kept as a field so the fetch callback can notify the adapter after changing dataList.
     */
    private CommonAdapter<CouponListResult.Coupon> couponAdapter;

    //view
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;


    /**
     * A 1-based page number: a refresh sets it to 1, load-more adds one before the request, and a
     * failed later page takes one off again.
     */
    private int startIndex = 1;
    /**
     * Read from the arguments in initData; it is both the filter sent to the server and the switch
     * value that styles every row.
     */
    private int useStatus = 0;
    private List<CouponListResult.Coupon> dataList = new ArrayList<>();
    /**
     * Stays 0 until a list response arrives, so until then a tap on an unused coupon opens the
     * card binding screen.
     */
    private int idBindStatus = 0;//是否绑定身份证


    /**
     * The status goes into the arguments bundle, which initData reads back, so the fragment should
     * be created through this method.
     */
    public static CouponListFragment newInstance(int _useStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_USE_STATUS,_useStatus);
        CouponListFragment couponListFragment = new CouponListFragment();
        couponListFragment.setArguments(bundle);
        return couponListFragment;
    }

    @Subscribe
    public void onEvent(String id) {
        // Any other string posted on the bus is ignored.
        if(id.equals(REFRESH_COUPON_LIST)) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    protected void initData() {
        // Paired with unRegistEventBus in onDestroy.
        registEventBus();

        // getArguments() is null unless the fragment came from newInstance, and this line would
        // then throw.
        useStatus = getArguments().getInt(PARAM_USE_STATUS);
        noDataIv.setImageResource(R.mipmap.img_no_coupon);
        initRecycleView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_coupon_no_use;
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        couponAdapter = new CommonAdapter<CouponListResult.Coupon>(getActivity(),
                R.layout.item_coupon_no_use,dataList) {
            @Override
            protected void convert(ViewHolder holder, final CouponListResult.Coupon coupon, int position) {

                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                TextView moneyTv = holder.getView(R.id.moneyTv);
                TextView desTv = holder.getView(R.id.desTv);
                TextView couponNameTv = holder.getView(R.id.couponNameTv);
                TextView useTimeTv = holder.getView(R.id.useTimeTv);
                TextView optionTv = holder.getView(R.id.optionTv);
                ImageView flagIv = holder.getView(R.id.flagIv);

                moneyTv.setText("¥" + coupon.getDiscountAmount());
                desTv.setText(coupon.getDiscountName());
                couponNameTv.setText(coupon.getCouponName());

                long startTime = coupon.getCreateTime();
                // The end time adds validTime whole days in milliseconds to the create time: a
                // validTime of 7 adds 604,800,000 ms.
                long endTime = coupon.getCreateTime() + coupon.getValidTime() * 24 * 60 * 60 * 1000L;
                useTimeTv.setText("(" + ms2DateWithPoint(startTime) + "-" +
                        ms2DateWithPoint(endTime) + ")");

                // useStatus is the same for the whole fragment, so every row takes the same
                // branch; a value outside 0 to 2 matches no case and sets none of these views.
                switch (useStatus) {
                    case 0://未使用

                        rootLayout.setBackgroundResource(R.mipmap.bg_coupon_normal);
                        optionTv.setText("立即体验");
                        optionTv.setVisibility(View.VISIBLE);
                        flagIv.setVisibility(View.GONE);
                        rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This reads the bind status from the most recent list response.
                                if(idBindStatus == 0) {
                                    intentActivity(CardBindActivity.class);
                                }else {
                                    // A stored grade of 0 counts as no grade chosen yet, so the
                                    // dialog must pick one before the group is created.
                                    if(SPUtil.intOut("SELECT_GRADE") == 0) {
                                        //没有选择年级 先选择年级
                                        ChooseGradeDialog gradeDialog = new ChooseGradeDialog
                                                (getActivity(), new ChooseGradeDialog.OnTagClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, GradeInfo gradeInfo) {
                                                        //保存到本地
                                                        SPUtil.intIn("SELECT_GRADE",gradeInfo.getGradeId());
                                                        // The chosen grade is saved and announced on the bus
                                                        // before the coupon flow goes on, so other screens
                                                        // can reload with it.
                                                        EventBus.getDefault().post("refresh.select.grade");//发送实时刷新数据通知
                                                        createGroupInfo(coupon);
                                                    }
                                                },true);

                                        gradeDialog.show();
                                    }else {
                                        // A grade is already stored, so the group is created
                                        // directly without the dialog.
                                        createGroupInfo(coupon);
                                    }
                                }
                            }
                        });
                        break;
                    case 1://使用过
                        rootLayout.setBackgroundResource(R.mipmap.bg_coupon_gray);
                        optionTv.setVisibility(View.GONE);
                        flagIv.setVisibility(View.VISIBLE);
                        flagIv.setImageResource(R.mipmap.iv_coupon_used);
                        break;
                    case 2://过期

                        rootLayout.setBackgroundResource(R.mipmap.bg_coupon_gray);
                        optionTv.setVisibility(View.GONE);
                        flagIv.setVisibility(View.VISIBLE);
                        flagIv.setImageResource(R.mipmap.iv_coupon_out_time);
                        break;
                }

            }
        };
        recyclerView.setAdapter(couponAdapter);

        //设置刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                startIndex = 1;
                getCouponList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index moves forward before the request, and _onError moves it back if the
                // page fails.
                startIndex++;
                getCouponList();
            }
        });
        // autoRefresh fires the refresh listener, so the first page loads through the same path as
        // a pull.
        refreshLayout.autoRefresh();
    }

    private void getCouponList() {
        Map<String,String> map = new HashMap<>();
        // Both values are sent as strings, with the token passed apart from the map.
        map.put("useStatus",useStatus + "");
        map.put("startIndex",startIndex + "");
        Observable<HttpResult<CouponListResult>> observable = ApiFactory.getEducationApiSingleton()
                .getCouponList(SPUtil.stringOut("TOKEN"),map);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<CouponListResult>
                (getActivity()) {
            @Override
            protected void _onNext(CouponListResult couponListResult) {


                // The bind status is taken from every page response, not only the first.
                idBindStatus = couponListResult.getIDNoBindStatus();

                // The first page replaces the list and ends the refresh spinner, while later pages
                // append and end the load-more spinner.
                if(startIndex == 1) {
                    dataList.clear();
                    dataList.addAll(couponListResult.getCouponList());
                    couponAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                }else {
                    dataList.addAll(couponListResult.getCouponList());
                    couponAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();

                    // A later page with fewer than 10 coupons counts as the last: 7 items stops
                    // further load-more.
                    if(couponListResult.getCouponList().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                if(Validators.isEmpty(dataList)) {
                    // Each use of noDataIv is checked for null before its visibility is set.
                    if(noDataIv != null) {
                        noDataIv.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(noDataIv != null) {
                        noDataIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                // Both spinners are stopped, because the failed request may have come from either
                // a refresh or a load-more.
                if(refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A failed later page is asked for again by the next load-more.
                if(startIndex > 1) {
                    startIndex--;
                }
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,false);
    }

    /**
     * The date is formatted as year.month.day, using the default locale and time zone, and a new
     * formatter is built on each call.
     */
    private static String ms2DateWithPoint(long _ms) {
        Date date = new Date(_ms);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 创建群组
     */
    private void createGroupInfo(final CouponListResult.Coupon coupon) {
        // Only the student id goes in the map; the server's response supplies the group id, the
        // available coupon count and the immediate-order status.
        Map<String,String> map = new HashMap<>();
        map.put("studentId",SPUtil.getUserId());
        Observable<HttpResult<GroupInfoResult>> observable = ApiFactory.getEducationApiSingleton()
                .createGroupInfo(SPUtil.stringOut("TOKEN"),map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<GroupInfoResult>
                (getActivity()) {
            @Override
            protected void _onNext(GroupInfoResult createGroupResult) {
                String groupId = createGroupResult.getGroupId();
                // Any nonzero status counts as having an order now.
                boolean hasOrderNow = (createGroupResult.getExistImmediateStatus() == 0) ? false : true;
                // The coupon is passed on as a fastjson string, together with the new group id and
                // the available coupon count.
                AddProblemActivity.startAddProblemActivity(getActivity(),groupId,createGroupResult.getAvailableCouponCount(),
                        hasOrderNow, JSON.toJSONString(coupon),"");
                // The host activity closes after AddProblemActivity is started.
                getActivity().finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY,lifecycleSubject,true);
    }
}
