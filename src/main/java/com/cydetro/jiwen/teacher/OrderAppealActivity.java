/*
 * Screen for submitting an appeal about an order, started through startOrderAppealActivity with an
 * appeal type and an order id. initData reads both extras and shows the check option only for
 * order appeals. Submitting non-empty text sends the student id, order id, a mapped appealType
 * code and the message to the education API, then closes the screen on success. The fixed service
 * number is shown on screen and can be passed to the phone dialer.
 */
package com.cydetro.jiwen.teacher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class OrderAppealActivity extends BaseActivity {

    /**
     * APPEAL_ORDER shows the check option and maps to code "1" or "2"; APPEAL_CREADIT or any other
     * type maps to "3".
     */
    public static final int APPEAL_CREADIT = 2;
    public static final int APPEAL_ORDER = 1;
    @BindView(R.id.serviceTv)
    TextView serviceTv;
    @BindView(R.id.phoneNumberTv)
    TextView phoneNumberTv;
    @BindView(R.id.callTv)
    TextView callTv;
    @BindView(R.id.edit_qus)
    EditText editQus;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.checkIv)
    ImageView checkIv;
    @BindView(R.id.checkLayout)
    LinearLayout checkLayout;

    /**
     * The same string is displayed in phoneNumberTv and given to callPhone.
     */
    private String phoneNumber = "012345678900";
    private String orderId;
    /**
     * Toggled by checkIv and read only when appealType is APPEAL_ORDER.
     */
    private boolean rebackCheck = false;
    private static final String PARAM_APPEAL_TYPE = "param.appeal.type";
    private static final String PARAM_ORDER_ID = "param.order.id";
    private int appealType;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_appeal;
    }

    @Override
    public String titleName() {
        return "申诉";
    }

    @Override
    protected void initData() {
        checkIv.setImageResource(R.mipmap.img_no_chooae);
        // getStringExtra yields null when the extra was not supplied, and that value is sent as
        // orderId.
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        // A missing type extra falls back to APPEAL_ORDER.
        appealType = getIntent().getIntExtra(PARAM_APPEAL_TYPE, APPEAL_ORDER);
        if (appealType == APPEAL_ORDER) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }
        phoneNumberTv.setText(phoneNumber);
    }


    @OnClick({R.id.callTv, R.id.checkIv, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.callTv:
                callPhone(phoneNumber);
                break;
            case R.id.checkIv:
                // Each tap flips the flag and swaps the image so the icon always matches the state
                // sent on submit.
                if (rebackCheck) {
                    rebackCheck = false;
                    checkIv.setImageResource(R.mipmap.img_no_chooae);
                } else {
                    rebackCheck = true;
                    checkIv.setImageResource(R.mipmap.img_choose);
                }
                break;
            case R.id.submit:
                String content = editQus.getText().toString();
                // Input that Validators.isEmpty rejects stops here with a toast and no request.
                if (Validators.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                saveAppealInfo(content);
                break;
        }
    }

    /**
     * 提交申诉
     */
    private void saveAppealInfo(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("orderId", orderId);
        // Example: an order appeal with the box checked sends "1", unchecked sends "2"; any other
        // type sends "3" whatever the box shows.
        if (appealType == APPEAL_ORDER) {
            if (rebackCheck) {
                map.put("appealType", "1");
            } else {
                map.put("appealType", "2");
            }
        } else {
            map.put("appealType", "3");
        }
        map.put("appealMessage", content);

        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().saveAppealInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void v) {
                showToast("申诉已提交");
                // The screen closes only after success; on error it stays open with the text
                // intact so the user can resubmit.
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * 启动申诉页面
     */
    public static void startOrderAppealActivity(Context context, int appealType, String orderId) {
        // The extras use the same keys that initData reads back.
        Intent intent = new Intent();
        intent.putExtra(PARAM_APPEAL_TYPE, appealType);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.setClass(context, OrderAppealActivity.class);
        context.startActivity(intent);
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
