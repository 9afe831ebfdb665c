/*
 * Lets the user pick one coupon from a paged list fetched from the server, and hands the choice
 * back to the calling screen as a JSON string under PARAM_COUPON_RESULT, or as an empty string
 * when the user taps the not-use option. A coupon passed in under PARAM_SELECT_COUPON is parsed in
 * initData and used to tick the matching row each time a page arrives. Refresh and load-more both
 * go through getCouponList, sharing startIndex and dataList, which is the adapter's own backing
 * list. A REFRESH_COUPON_SELECT event posted on the event bus triggers a fresh load from page one.
 */
package com.cydetro.jiwen.my;

import android.content.Intent;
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
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.CouponListResult;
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

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class CouponSelectActivity extends BaseActivity {

    /**
     * Event-bus flag that, when posted as a String, makes this screen reload from page one.
     */
    public static final String REFRESH_COUPON_SELECT = "refresh.coupon.select";
    /**
     * Intent extra holding the currently chosen coupon as JSON; absent or empty means nothing is
     * preselected.
     */
    public static final String PARAM_SELECT_COUPON = "param.select.coupon";
    /**
     * Result extra: the chosen coupon as JSON, or an empty string meaning the user opted for no
     * coupon.
     */
    public static final String PARAM_COUPON_RESULT = "param.coupon.result";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;
    @BindView(R.id.notUseTv)
    TextView notUseTv;
    private CommonAdapter<CouponListResult.Coupon> couponAdapter;
    /**
     * 1-based page number sent to the server; reset to 1 on refresh and increased on each
     * load-more.
     */
    private int startIndex = 1;
    /**
     * Always sent as 0; nothing in this screen changes it.
     */
    private int useStatus = 0;
    /**
     * Backing list shared with couponAdapter, so it is mutated in place and never replaced.
     */
    private List<CouponListResult.Coupon> dataList = new ArrayList<>();
    private CouponListResult.Coupon selectCoupon;//当前选中的优惠券
    /**
     * Bind status from the latest response; while it is 0, including before any response arrives,
     * tapping a coupon opens CardBindActivity instead of returning it.
     */
    private int idBindStatus = 0;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_coupon_select;
    }

    @Override
    public String titleName() {
        return "选择优惠券";
    }


    @Override
    protected void initData() {
        // Paired with unRegistEventBus in onDestroy, so onEvent is only delivered while this
        // screen is alive.
        registEventBus();
        String selectConponStr = getIntent().getStringExtra(PARAM_SELECT_COUPON);
        // Without a preselected coupon, selectCoupon stays null and getCouponList leaves every
        // row's selection flag untouched.
        if (!Validators.isEmpty(selectConponStr)) {
            selectCoupon = JSON.parseObject(selectConponStr, CouponListResult.Coupon.class);
        }
        noDataIv.setImageResource(R.mipmap.img_no_coupon);
        initRecycleView();

        notUseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty string, not a missing extra, tells the caller the user chose not to use
                // a coupon.
                intent.putExtra(PARAM_COUPON_RESULT, "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Subscribe
    public void onEvent(String flag) {
        // Any other string event reaching this subscriber is ignored.
        if (flag.equals(REFRESH_COUPON_SELECT)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row shows the amount, names and validity window, with a tick that reflects the
        // coupon's selection flag as set in getCouponList.
        couponAdapter = new CommonAdapter<CouponListResult.Coupon>(this, R.layout.item_coupon_no_use, dataList) {
            @Override
            protected void convert(ViewHolder holder, final CouponListResult.Coupon coupon, int position) {
                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                TextView moneyTv = holder.getView(R.id.moneyTv);
                TextView desTv = holder.getView(R.id.desTv);
                TextView couponNameTv = holder.getView(R.id.couponNameTv);
                TextView useTimeTv = holder.getView(R.id.useTimeTv);
                TextView optionTv = holder.getView(R.id.optionTv);
                ImageView flagIv = holder.getView(R.id.flagIv);
                ImageView selectIv = holder.getView(R.id.selectIv);

                moneyTv.setText("¥" + coupon.getDiscountAmount());
                desTv.setText(coupon.getDiscountName());
                couponNameTv.setText(coupon.getCouponName());
                long startTime = coupon.getCreateTime();
                // Validity runs validTime days from creation: for example 7 days adds 7 ×
                // 86,400,000 = 604,800,000 ms to the creation time.
                long endTime = coupon.getCreateTime() + coupon.getValidTime() * 24 * 60 * 60 * 1000;
                useTimeTv.setText("(" + ms2DateWithPoint(startTime) + "-" + ms2DateWithPoint(endTime) + ")");

                // Views are recycled, so background and visibility are reset for every row rather
                // than left to the layout defaults.
                rootLayout.setBackgroundResource(R.mipmap.bg_coupon_normal);
                optionTv.setVisibility(View.GONE);
                flagIv.setVisibility(View.GONE);
                selectIv.setVisibility(View.VISIBLE);
                if (coupon.isSelsect()) {
                    selectIv.setImageResource(R.mipmap.img_choose);
                } else {
                    selectIv.setImageResource(R.mipmap.img_no_chooae);
                }

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Returning a coupon needs a bound ID; otherwise the user is sent to bind
                        // a card and this screen stays open.
                        if (idBindStatus == 0) {
                            intentActivity(CardBindActivity.class);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(PARAM_COUPON_RESULT, JSON.toJSONString(coupon));
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                });

            }
        };
        recyclerView.setAdapter(couponAdapter);

        // Refresh restarts at page 1, which makes _onNext replace dataList instead of appending to
        // it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startIndex = 1;
                getCouponList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is bumped before the request, and _onError steps it back if the
                // request fails.
                startIndex++;
                getCouponList();
            }
        });

        // Starts the first load through the refresh listener above, so startIndex is 1 for it.
        refreshLayout.autoRefresh();
    }

    /**
     * Requests page startIndex and merges the result into dataList; the replace-or-append branch
     * in _onNext is chosen by startIndex when the response arrives.
     */
    private void getCouponList() {
        Map<String, String> map = new HashMap<>();
        map.put("useStatus", "" + useStatus);
        map.put("startIndex", "" + startIndex);


        Observable<HttpResult<CouponListResult>> observable = ApiFactory.getEducationApiSingleton()
                .getCouponList(SPUtil.stringOut("TOKEN"), map);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<CouponListResult>(this) {
            @Override
            protected void _onNext(CouponListResult result) {
                // Updated on every page so row clicks use the latest bind status.
                idBindStatus = result.getIDNoBindStatus();
                if (startIndex == 1) {
                    dataList.clear();
                    dataList.addAll(result.getCouponList());
                    refreshLayout.finishRefresh();
                } else {
                    dataList.addAll(result.getCouponList());
                    refreshLayout.finishLoadMore();
                    // A later page with fewer than 10 coupons is treated as the last, for example
                    // a third page of 4 stops further load-more; the first page does not make this
                    // check.
                    if (result.getCouponList().size() < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                // Re-marks the whole list after each page so rows from newly added pages are
                // ticked too; only the coupon whose id matches the preselected one is selected.
                if (selectCoupon != null) {
                    for (CouponListResult.Coupon coupon : dataList) {
                        if (coupon.getId() == selectCoupon.getId()) {
                            coupon.setSelsect(true);
                        } else {
                            coupon.setSelsect(false);
                        }
                    }
                }
                couponAdapter.notifyDataSetChanged();
                // The null checks guard the bound view inside this asynchronous callback.
                if (Validators.isEmpty(dataList)) {
                    if (noDataIv != null) {
                        noDataIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (noDataIv != null) {
                        noDataIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // A failed later page is asked for again by the next load-more.
                if (startIndex > 1) {
                    startIndex--;
                }
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Formats epoch milliseconds as year.month.day with dots in the device's default locale,
     * building a new formatter on each call.
     */
    private static String ms2DateWithPoint(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return format.format(date);
    }
}
