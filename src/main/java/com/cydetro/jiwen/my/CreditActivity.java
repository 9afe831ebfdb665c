/*
 * Shows the student's credit score and list of breach records, fetched once when the screen opens.
 * The default header is hidden, and the layout's own title bar supplies the back and rules
 * buttons. getDiscreditList fills dataList, which backs the adapter built in setAdapter, then
 * derives the score as 3 minus the breach count floored at 0, picks a status image and decides
 * whether the deposit row is offered. The breach count is also stored in shared preferences under
 * CREDIT_COUNT, and the content view is revealed only after a successful response.
 */
package com.cydetro.jiwen.my;

import android.content.DialogInterface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.DiscreditListResult;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

public class CreditActivity extends BaseActivity {

    /**
     * Backing list of the adapter; cleared and refilled in place on each response.
     */
    List<DiscreditListResult.Discredit> dataList = new ArrayList<>();

    @BindView(R.id.credit_text_right)
    TextView credit_text_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.credit_btn_left)
    ImageView credit_btn_left;

    @BindView(R.id.img_state)
    ImageView img_state;

    @BindView(R.id.credit_recyclerView)
    RecyclerView credit_recyclerView;

    CommonAdapter<DiscreditListResult.Discredit> adapter;
    @BindView(R.id.noDataIv)
    ImageView noDataIv;
    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.contentView)
    NestedScrollView contentView;
    @BindView(R.id.rl_to_take)
    RelativeLayout rl_to_take;
    @BindView(R.id.loadingView)
    GifImageView loadingView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_credit;
    }

    @Override
    public String titleName() {
        return "综合信用";
    }

    @Override
    protected void initData() {
        // The custom title bar in activity_credit takes the place of the base header.
        mHeadLayout.setVisibility(View.GONE);

        credit_text_right.setText("规则");
        tv_title.setText("综合信用");

        // Vertical scrolling is turned off so the list lays out all its rows and scrolls with the
        // surrounding NestedScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        credit_recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter must exist before getDiscreditList, whose callback calls
        // notifyDataSetChanged on it.
        setAdapter();
        getDiscreditList();
    }

    private void setAdapter() {
        adapter = new CommonAdapter<DiscreditListResult.Discredit>(this, R.layout.item_credit_record, dataList) {

            @Override
            protected void convert(ViewHolder holder, DiscreditListResult.Discredit discredit, int position) {
                // Only the record's time comes from the data; every row shows the same fixed
                // reason text.
                holder.setText(R.id.txt_time, DateUtils.ms2Date(discredit.getCreateTime()));
                holder.setText(R.id.txt_reason, "上课未到");
            }
        };
        credit_recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.credit_btn_left, R.id.credit_text_right, R.id.rl_to_take})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.credit_btn_left:
                finish();
                break;
            case R.id.credit_text_right:
                // Shows the credit rules text in a dialog with a single confirm button.
                new MaterialDialog.Builder(this)
                        .title("即问信用规则")
                        .content("“即问”采取信用分的方式对学生进行监督。信用分为评价学生个人在即问app中课程是否按照规定时间进行相关操作的参照。\n" +
                                "信用分最高上限为3分，最低下限为0分。学生每有一次失信行为就会扣除1分信用分。如学生的信用分为0分时，学生正常使用的提问功能将受到限制，此时如果想正常使用，学生需缴纳20元保证金。当信用分大于0分时，已缴纳的保证金将无息被退回学生的余额中。\n" +
                                "如自前一次失信行为开始，学生连续10次课程不存在失信行为，则可以加1分信用分。信用分达到3分时，不再继续加分。\n" +
                                "上述失信行为，是指学生在规定的课程时间内未全程参与相关课程的行为。")
                        .positiveText("确定")
                        .showListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {

                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        }).show();
                break;
            case R.id.rl_to_take:
                // This row is visible only when the breach count is 3 or more.
                intentActivity(PayDepositActivity.class);
                break;
        }
    }

    private void getDiscreditList() {
        Map<String, String> map = new HashMap<>();
        // Records are requested for the logged-in student's id read from preferences.
        map.put("studentId", SPUtil.getUserId());

        Observable<HttpResult<DiscreditListResult>> observable = ApiFactory.getEducationApiSingleton()
                .getDiscreditList(SPUtil.getToken(), map);

        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<DiscreditListResult>(this) {
            @Override
            protected void _onNext(DiscreditListResult result) {
                // The breach count is persisted under CREDIT_COUNT before any view is updated.
                SPUtil.intIn("CREDIT_COUNT", result.getDiscreditCount());
                dataList.clear();
                dataList.addAll(result.getDiscreditList());
                adapter.notifyDataSetChanged();
                if (Validators.isEmpty(dataList)) {
                    noDataIv.setVisibility(View.VISIBLE);
                } else {
                    noDataIv.setVisibility(View.GONE);
                }

                // Score is 3 minus breaches, never below 0: 1 breach shows 2, 3 breaches show 0,
                // and 5 breaches take this branch and also show 0.
                if (result.getDiscreditCount() > 3) {
                    txt_count.setText("信用分：0");
                } else {
                    txt_count.setText("信用分：" + (3 - result.getDiscreditCount()));
                }

                // A count of 0 shows the good image and 1 or 2 the up image. 3 or more (a score of
                // 0) shows the deposit row.
                if (result.getDiscreditCount() < 1) {
                    rl_to_take.setVisibility(View.GONE);
                    img_state.setImageResource(R.mipmap.img_good);
                } else if (result.getDiscreditCount() > 0 && result.getDiscreditCount() < 3) {
                    rl_to_take.setVisibility(View.GONE);
                    img_state.setImageResource(R.mipmap.img_up);
                } else if (result.getDiscreditCount() >= 3) {
                    rl_to_take.setVisibility(View.VISIBLE);
                    img_state.setImageResource(R.mipmap.img_dong);
                }

                // The loading view gives way to the content only on a successful response.
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

            }

            @Override
            protected void _onError(String message) {
                // Failure only shows the message; the list, score and views are left as they were.
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }
}
