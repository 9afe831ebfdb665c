/*
 * Profile tab that shows cached user details and the account balance, and sends taps on its menu
 * rows to other screens. initData fills the name, invite code and avatar from SPUtil storage and
 * registers for EventBus events. It then starts a pull-to-refresh whose only action is fetching
 * the student's info, from which the balance is shown. String events posted on the bus either
 * redraw the cached name and avatar or run that fetch again. The registration made in initData is
 * undone in onDestroy, so the two calls must stay paired.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.StudentInfoResult;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.SPConstant;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class MyFragment extends BaseFragment {


    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.codeTv)
    TextView codeTv;
    @BindView(R.id.codeLayout)
    RelativeLayout codeLayout;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.rechargeLayout)
    RelativeLayout rechargeLayout;
    @BindView(R.id.withDrawLayout)
    RelativeLayout withDrawLayout;
    @BindView(R.id.collectLayout)
    RelativeLayout collectLayout;
    @BindView(R.id.myEvaluateLayout)
    RelativeLayout myEvaluateLayout;
    @BindView(R.id.inviteInstructionLayout)
    RelativeLayout inviteInstructionLayout;
    @BindView(R.id.aboutUsLayout)
    RelativeLayout aboutUsLayout;
    @BindView(R.id.fanLayout)
    RelativeLayout fanLayout;
    @BindView(R.id.setIv)
    TextView setIv;
    @BindView(R.id.caozuoLayout)
    RelativeLayout caozuoLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.invisit_activity)
    ImageView invisit_activity;
    @BindView(R.id.xinLayout)
    RelativeLayout xinLayout;
    /**
     * Event string that makes onEvent run getStudentSelfInfo again.
     */
    public static final String REFRESH_DATA = "refresh";
    @BindView(R.id.couponLayout)
    RelativeLayout couponLayout;

    @Override
    protected void initData() {
        // Registered here and released in onDestroy, so events reach this fragment for its whole
        // lifetime, not only while it is visible.
        registEventBus();
        // These values are read from local storage only; the balance is the one field this screen
        // fetches from the server.
        nameTv.setText(SPUtil.stringOut("USER_NAME"));
        codeTv.setText(getString(R.string.invite_code) + SPUtil.stringOut("invite_code"));
        ImageUtil.loadCircleImage(getContext(), SPUtil.stringOut("USER_HEAD_URL"), headIv);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getStudentSelfInfo();
            }
        });
        // The screen holds a single record, so only pull-down refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        // Fires the refresh listener at once, so the balance is fetched when the view is first set
        // up.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //更新个人信息
    @Subscribe
    public void onEvent(String flag) {
        // Only exact matches act; any other String posted on the bus is ignored. "refresh.info"
        // redraws from local storage with no request, while REFRESH_DATA goes to the server.
        if (flag.equals("refresh.info")) {
            ImageUtil.loadCircleImage(getContext(), SPUtil.stringOut("USER_HEAD_URL"), headIv);
            nameTv.setText(SPUtil.getUserName());
        } else if (flag.equals(REFRESH_DATA)) {
            getStudentSelfInfo();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registEventBus in initData.
        unRegistEventBus();
    }

    @OnClick({ R.id.setIv, R.id.aboutUsLayout, R.id.fanLayout, R.id.inviteInstructionLayout, R.id.myEvaluateLayout,
            R.id.collectLayout, R.id.withDrawLayout, R.id.rechargeLayout, R.id.codeLayout,
            R.id.infoLayout, R.id.caozuoLayout, R.id.invisit_activity, R.id.xinLayout, R.id.couponLayout, R.id.rl_spend_rc })
    public void onViewClicked(View view) {
        // Each bound id opens one screen; an id that has no case falls through to default and does
        // nothing.
        switch (view.getId()) {
        case R.id.setIv:
            intentActivity(SetActivity.class);
            break;
        case R.id.infoLayout:
            intentActivity(PersonInfoActivity.class);
            break;
        case R.id.codeLayout:
            intentActivity(MyQRCodeActivity.class);
            break;
        case R.id.aboutUsLayout:
            intentActivity(AboutUsActivity.class);
            break;
        case R.id.rechargeLayout:
            intentActivity(RechargeActivity.class);
            break;
        case R.id.withDrawLayout:
            intentActivity(WithdrawActivity.class);
            break;
        case R.id.collectLayout:
            intentActivity(CollectListActivity.class);
            break;
        case R.id.myEvaluateLayout:
            intentActivity(MyEvaluateActivity.class);
            break;
        case R.id.caozuoLayout:
            // WEB_SHOW_TYPE is a static field on WebShowActivity that is set before launching it.
            // The three web rows open the same activity and differ only in the value set here.
            WebShowActivity.WEB_SHOW_TYPE = WebShowActivity.WEB_CAO_TYPE;
            intentActivity(WebShowActivity.class);
            break;
        case R.id.inviteInstructionLayout:
            WebShowActivity.WEB_SHOW_TYPE = WebShowActivity.WEB_INVITE_INSTRUCTION;
            intentActivity(WebShowActivity.class);
            break;
        case R.id.invisit_activity://邀请活动
            WebShowActivity.WEB_SHOW_TYPE = WebShowActivity.WEB_INVISIT_TYPE;
            intentActivity(WebShowActivity.class);
            break;
        case R.id.fanLayout:
            intentActivity(FeedbackActivity.class);
            break;
        case R.id.xinLayout:
            intentActivity(CreditActivity.class);
            break;
        case R.id.couponLayout:
            intentActivity(CouponActivity.class);
            break;
        case R.id.rl_spend_rc:
            intentActivity(RunningWaterActivity.class);
            break;
        default:
            break;
        }
    }

    /**
     * 获取学生个人信息
     */
    private void getStudentSelfInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        Observable<HttpResult<StudentInfoResult>> observable = ApiFactory.getEducationApiSingleton()
                .getStudentSelfInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<StudentInfoResult>(getActivity()) {

            @Override
            protected void _onNext(StudentInfoResult studentInfoResult) {
                if (refreshLayout != null) {
                    // Stops the refresh spinner before the balance is updated.
                    refreshLayout.finishRefresh();
                }
                // The raw value is stored under SPConstant.TOTAL_AMOUNT even when it is empty,
                // while the label shows "0.0" for an empty value.
                String totalMoney = studentInfoResult.getStudentInfo().getTotalMoney();
                SPUtil.stringIn(SPConstant.TOTAL_AMOUNT, totalMoney);
                if (Validators.isEmpty(studentInfoResult.getStudentInfo().getTotalMoney())) {
                    moneyTv.setText("0.0");
                } else {
                    moneyTv.setText(totalMoney);
                }
            }

            @Override
            protected void _onError(String message) {
                if (refreshLayout != null) {
                    // The spinner is stopped on failure too, so the layout does not stay in the
                    // refreshing state.
                    refreshLayout.finishRefresh();
                }
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }
}
