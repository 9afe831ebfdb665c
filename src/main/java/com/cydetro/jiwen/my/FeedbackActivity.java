/*
 * Collects a feedback message and sends it with the stored user id and token. On success a toast
 * is shown and the screen closes; on failure only the server's message is shown and the typed text
 * stays for another try.
 */
package com.cydetro.jiwen.my;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.ui.widgets.NoEmojiEditText;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 问题反馈
 */
public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.edit_qus)
    NoEmojiEditText edit_qus;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public String titleName() {
        return "问题反馈";
    }

    /**
     * Nothing to load; the screen is driven only by the submit click.
     */
    @Override
    protected void initData() {

    }

    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                String content = edit_qus.getText().toString();
                // Blank input is stopped here with a toast, so no request is sent.
                if (Validators.isEmpty(content)) {
                    showToast("反馈信息不能为空");
                } else {
                    saveUserFeedBackInfo(content);
                }
                break;
        }
    }

    /**
     * 提交反馈信息接口
     */
    private void saveUserFeedBackInfo(String content) {
        // Two fields are sent: studentId from stored preferences and feedbackMessage exactly as
        // typed.
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.getUserId());
        map.put("feedbackMessage", content);

        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().saveUserFeedBackInfo(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<Void>(this) {
            @Override
            protected void _onNext(Void result) {
                // The toast is shown before finish(), and a toast stays visible after its activity
                // closes.
                showToast("反馈信息提交成功");
                finish();
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }

        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }


}
