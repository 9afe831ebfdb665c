/*
 * Shows a student's wrong-answer list for one subject, paged with pull-to-refresh and load-more.
 * Each load runs three steps in a fixed order. getData fetches a page of wrong-homework records
 * and adds them as rows to dataList, getTimus fetches the question bodies for those homework ids
 * as one comma-joined string, and getImage renders each body's HTML into its matching row off the
 * main thread before the adapter is notified. The refresh layout is ended in getImage's subscriber
 * on success, or in endLoading when either HTTP request fails. Tapping a row opens
 * WrongDetailActivity with that row's homework id, type and record.
 */
package com.cydetro.jiwen.wrongbook;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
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
import com.cydetro.jiwen.http.result.tiku.Question;
import com.cydetro.jiwen.http.result.wrongbook.ErrorBookBean;
import com.cydetro.jiwen.http.result.wrongbook.ErrorListBean;
import com.cydetro.jiwen.ui.widgets.LoadDialog;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.wrongbook.data.WrongListData;
import com.cydetro.jiwen.wrongbook.data.WrongSingleData;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @description: 错题列表
 */
public class WrongListActivity extends BaseActivity {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number sent as "startIndex". Refresh resets it to 0 and each load-more adds 1 (taken
     * back when its request fails), so page 2 is sent as "2", not as a row offset.
     */
    private int startIndex=0;
    /**
     * Read once from the launching Intent in initData and sent with every page request;
     * getStringExtra gives null if the extra is absent.
     */
    private String subjectId;
    /**
     * Backing list shared with the adapter: rows are appended page by page and cleared only when
     * page 0 arrives, so the list holds every page loaded since the last refresh.
     */
    private List<WrongListData> dataList=new ArrayList<>();
    /**
     * Extra key written by startWrongListActivity and read back in initData.
     */
    private static final String PARAM_SUBJECT_ID="param.subject.id";
    /**
     * The LoadDialog is shown and dismissed only while this is true. It is cleared only in
     * getImage's subscriber, so it stays true if an earlier request in the chain fails, and the
     * next load shows the dialog again.
     */
    private boolean firstLoad=true;
    /** Rows in the last page received; under 10 means it was the last page. */
    private int pageSize;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_wrong_list;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {
        setHeadVisibility(View.VISIBLE);
        subjectId = getIntent().getStringExtra(PARAM_SUBJECT_ID);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        // Each bind puts the rendered question Spanned that getImage stored on the row into
        // contentTv, and puts createTime, read as epoch milliseconds, into timeTv in the form
        // yyyy/MM/dd HH:mm.
        recycleView.setAdapter(new CommonAdapter<WrongListData>(this, R.layout.item_wrong_list,dataList) {
            @Override
            protected void convert(ViewHolder holder, WrongListData data, int position) {
                TextView contentTv=holder.getView(R.id.contentTv);
                contentTv.setText(data.getQuestion());
                String time= DateUtils.formatDate(new Date(data.getCreateTime()), "yyyy/MM/dd HH:mm");
                holder.setText(R.id.timeTv,time);
                // The listener is set again on every bind and replaces the old one, so a recycled
                // view always opens the row it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WrongDetailActivity.startErrorBookSingleActivity(WrongListActivity.this,data.getHomeworkId(),
                                data.getHomeworkType(),data.getWrongSingleData());
                    }
                });
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 0 makes _onNext clear dataList before adding rows, so old rows stay visible
                // until the new first page arrives.
                startIndex=0;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                startIndex++;
                getData();
            }
        });
        // Initial load runs with startIndex 0 and firstLoad still true, so the LoadDialog is
        // shown.
        getData();
    }

    private void getData() {
        if (firstLoad){
            LoadDialog.show(this);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Student id and token come from SPUtil under "USER_ID" and "TOKEN"; homeworkType is fixed
        // at "1" for every page.
        params.put("studentId", SPUtil.stringOut("USER_ID"));
        params.put("subjectId", subjectId);
        params.put("homeworkType", "1");
        params.put("startIndex", startIndex + "");
        Observable<HttpResult<ErrorListBean>> observable = ApiFactory.getEducationApiSingleton()
                .getStudentWrongHomeworkList(SPUtil.stringOut("TOKEN"), params);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<ErrorListBean>(this) {
            @Override
            protected void _onNext(ErrorListBean errorListBean) {
                if (startIndex==0){
                    dataList.clear();
                }
                StringBuilder timuIds=new StringBuilder();
                // Stored before the two later requests run, because getImage's subscriber reads it
                // to decide whether more pages exist.
                pageSize = errorListBean.getList().size();
                // Each record becomes one row keyed by its homework id, with the record itself
                // wrapped in WrongSingleData for the detail screen.
                for (ErrorBookBean errorBookBean : errorListBean.getList()) {
                    WrongListData data=new WrongListData();
                    data.setHomeworkId(errorBookBean.getHomeworkId());
                    data.setHomeworkType(errorBookBean.getHomeworkType());
                    data.setCreateTime(errorBookBean.getCreateTime());
                    data.setChapterName(errorBookBean.getChapterName());
                    WrongSingleData singleBean=new WrongSingleData();
                    singleBean.setWrongHomeworkInfo(errorBookBean);
                    data.setWrongSingleData(singleBean);
                    dataList.add(data);
                    // The homework id also serves as the question id: getImage matches rows by
                    // getHomeworkId() against getTimu_id(). Ids 12 and 34 build "12,34,".
                    timuIds.append(errorBookBean.getHomeworkId()+"").append(",");
                }
                // Drops the trailing comma, turning "12,34," into "12,34"; after an empty page the
                // builder stays empty and is passed on unchanged.
                if (timuIds.length()>1){
                    timuIds.deleteCharAt(timuIds.length()-1);
                }
               // Called only after the rows are in dataList, so the copy that getImage takes
               // already contains them.
               getTimus(timuIds.toString());
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(WrongListActivity.this, message);
                endLoading();
                // the next load-more asks for the failed page again
                if (startIndex > 0) {
                    startIndex--;
                }
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /** Closes the LoadDialog and ends the running refresh or load-more after a failed request. */
    private void endLoading() {
        if (firstLoad){
            LoadDialog.dismiss(this);
        }
        if (startIndex == 0) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void getTimus(String timuIds) {
        // Takes the comma-joined ids; unlike getData, no token is sent with this request.
        Observable<HttpResult<List<Question.DataBean>>> observable = ApiFactory.getTiKuApiSingleton().getQuestionByIds(timuIds);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<Question.DataBean>>(this) {
            @Override
            protected void _onNext(List<Question.DataBean> listData) {
                // The returned order need not match dataList, because getImage pairs questions
                // with rows by id.
                getImage(listData);
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(WrongListActivity.this, message);
                endLoading();
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    public void getImage(List<Question.DataBean> question) {
        // The map step runs on the io scheduler. Html.fromHtml calls the image getter
        // synchronously for each img tag, which would otherwise block the main thread. It goes
        // through a copy of the rows, as a later page may change dataList meanwhile.
        final List<WrongListData> rows = new ArrayList<>(dataList);
        Observable.just(question)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<Question.DataBean>, List<WrongListData>>() {
                    @Override
                    public List<WrongListData> call(List<Question.DataBean> question) {
                        // For each question, the inner loop scans the copied rows for the first
                        // one whose homework id equals timu_id and stops there. A row with no
                        // matching question keeps whatever Spanned it already had, so the work
                        // grows as questions times rows.
                        for (int i = 0; i < question.size(); i++) {
                            Question.DataBean dataBean = question.get(i);
                            for (WrongListData wrongListData : rows) {
                                if (wrongListData.getHomeworkId()==dataBean.getTimu_id()){
                                    // Constant.mImgGetFormNetwork serves as the ImageGetter for
                                    // img tags; with a null tag handler, tags Html does not know
                                    // are ignored.
                                    Spanned tm = Html.fromHtml(dataBean.getTmhtm(), Constant.mImgGetFormNetwork,
                                            null);
                                    wrongListData.setQuestion(tm);
                                    break;
                                }
                            }

                        }
                        // Returns the shared dataList itself, after changing its rows on the io
                        // thread. The adapter is notified afterwards on the main thread.
                        return dataList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WrongListData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (firstLoad){
                            LoadDialog.dismiss(WrongListActivity.this);
                        }
                        // Cleared on error as well, so later loads no longer show the dialog.
                        firstLoad=false;
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(List<WrongListData> question) {
                        if (firstLoad){
                            LoadDialog.dismiss(WrongListActivity.this);
                        }
                        firstLoad=false;
                        // Page 0 ends a refresh. Other pages end a load-more, and a page under 10
                        // rows disables further loading.
                        if (startIndex == 0) {
                            refreshLayout.finishRefresh();
                        } else {
                            // A load-more page of 7 rows ends loading with no more data. A page of
                            // exactly 10 keeps load-more enabled, and the next page is then
                            // requested even if it comes back empty.
                            if (pageSize < 10) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        // When no rows exist at all, a toast is shown as well.
                        recycleView.getAdapter().notifyDataSetChanged();
                        if (question.size() == 0) {
                            showToast(getString(R.string.no_result_data));
                        }
                    }
                });
    }

    /**
     * Launch helper that puts subjectId under PARAM_SUBJECT_ID, where initData reads it.
     */
    public static void startWrongListActivity(Context context,String subjectId){
        Intent intent=new Intent();
        intent.setClass(context,WrongListActivity.class);
        intent.putExtra(PARAM_SUBJECT_ID,subjectId);
        context.startActivity(intent);
    }
}
