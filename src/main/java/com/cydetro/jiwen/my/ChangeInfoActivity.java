/*
 * Screen for editing the student's name. The current value arrives as an intent extra set by
 * startChangeInfoActivity and is placed in the field with the cursor at its end, capped at
 * position 8. The header's right text acts as the confirm button. Submitting sends only non-empty
 * fields to updateStudentInfo. On success the same values are saved locally through SPUtil, a
 * refresh string is posted and the screen closes.
 */
package com.cydetro.jiwen.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ChangeInfoActivity extends BaseActivity {
    @BindView(R.id.delIv)
    ImageView delIv;
    @BindView(R.id.contentEt)
    EditText contentEt;
    /**
     * Extra key shared by startChangeInfoActivity and initData; both must use it for the name to
     * arrive.
     */
    private static final String PARAM_INFO = "param.info";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_info;
    }

    @Override
    public String titleName() {
        return "修改名字";
    }

    @Override
    protected void initData() {
        // Precondition: the extra must be non-null, because length() is called on it below.
        String info = getIntent().getStringExtra(PARAM_INFO);
        contentEt.setText(info);
        // Cursor goes to the end of the text, capped at 8. A 5-character name puts it at 5, and a
        // 12-character name puts it at 8.
        if (info.length() > 8) {
            contentEt.setSelection(8);
        } else {
            contentEt.setSelection(info.length());
        }
        // mHeadRightText is inherited from BaseActivity; here it is shown and styled so it works
        // as the confirm button.
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
        mHeadRightText.setText("确定");
        mHeadRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mHeadRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is sent; the image argument is empty, so no studentHeadImage
                // parameter is added.
                if (!Validators.isEmpty(contentEt.getText().toString()))
                    updateStudentInfo("", contentEt.getText().toString());
                else
                    showToast("请输入名字");
            }
        });
    }

    @OnClick(R.id.delIv)
    public void onViewClicked() {
        contentEt.setText("");
    }

    /**
     * 修改个人资料    昵称，头像
     *
     * @param userImg
     * @param name
     */
    private void updateStudentInfo(final String userImg, final String name) {
        Map<String, String> params = new HashMap<>();
        params.put("studentId", SPUtil.getUserId());
        // Empty values are left out of the map, so the request carries only the fields being
        // changed, plus studentId, which is always included.
        if (!Validators.isEmpty(userImg)) {
            params.put("studentHeadImage", userImg);
        }
        if (!Validators.isEmpty(name)) {
            params.put("studentName", name);
        }
        // The token is read from the SPUtil key "TOKEN".
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().updateStudentInfo(SPUtil.stringOut("TOKEN"), params);
        HttpUtil.getInstance().toSubscribe(observable,
                new ProgressSubscriber<Void>(this) {
                    @Override
                    protected void _onNext(Void voidHttpResult) {
                        // The local cache is updated with the same non-empty checks used when
                        // building the request, so stored values match exactly what was sent.
                        if (!Validators.isEmpty(userImg)) {
                            //更改头像网址
                            SPUtil.stringIn("USER_HEAD_URL", userImg);
                        }
                        if (!Validators.isEmpty(name)) {
                            //更改用户名
                            SPUtil.stringIn("USER_NAME", name);
                        }
                        //刷新个人信息
                        EventBus.getDefault().post("refresh.info");
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Static entry point. The given info becomes the initial field text and must not be null,
     * because initData reads its length.
     */
    public static void startChangeInfoActivity(Context context, String info) {
        Intent mIntent = new Intent();
        mIntent.putExtra(PARAM_INFO, info);
        mIntent.setClass(context, ChangeInfoActivity.class);
        context.startActivity(mIntent);
    }
}
