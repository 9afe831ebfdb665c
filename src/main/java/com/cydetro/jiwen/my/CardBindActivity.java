/*
 * Screen for binding an ID card number. A text watcher shows the clear icon only while the field
 * has text, and the clear icon empties the field. The bind button sends the number to
 * updateStudentIDNumber with the stored token. On success it shows a toast, posts two refresh
 * strings on EventBus and finishes. On failure it shows the message ProgressSubscriber chose.
 */
package com.cydetro.jiwen.my;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

public class CardBindActivity extends BaseActivity {
    @BindView(R.id.cardEt)
    EditText cardEt;
    @BindView(R.id.cardDelIv)
    ImageView cardDelIv;
    @BindView(R.id.bindBtn)
    Button bindBtn;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_idcard;
    }

    @Override
    public String titleName() {
        return "绑定身份证";
    }

    @Override
    protected void initData() {
        cardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field instead of the editable argument; both hold the same text here.
                // When the clear icon sets the text to empty, this watcher fires, so the icon
                // hides itself.
                String cardNumber = cardEt.getText().toString();
                if (Validators.isEmpty(cardNumber)) {
                    cardDelIv.setVisibility(View.GONE);
                } else {
                    cardDelIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.cardDelIv, R.id.bindBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cardDelIv:
                // Skips setText when the field is already empty, which avoids a needless watcher
                // call.
                if (!Validators.isEmpty(cardEt.getText().toString())) {
                    cardEt.setText("");
                }
                break;
            case R.id.bindBtn:
                String cardNumber = cardEt.getText().toString();
                // Empty input stops here with a toast, and no request is sent.
                if (Validators.isEmpty(cardNumber)) {
                    showToast("身份证号不能为空");
                } else {
                    bindStudentCard(cardNumber);
                }
        }
    }

    /**
     * 绑定学生身份证号
     *
     * @param cardNumber
     */
    private void bindStudentCard(String cardNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("IDNumber", cardNumber);
        // The request body is a single-entry map under the key IDNumber, and the token comes from
        // SPUtil.getToken().
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().updateStudentIDNumber(SPUtil.getToken(), params);
        // ProgressSubscriber closes the loading dialog before _onNext runs, and after _onError has
        // shown the toast.
        HttpUtil.getInstance().toSubscribe(observable,
                new ProgressSubscriber<Void>(this) {
                    @Override
                    protected void _onNext(Void voidHttpResult) {
                        showToast("绑定成功");
                        // Both strings are posted before finish, so any String subscriber on the
                        // default EventBus gets them while this screen is still closing.
                        EventBus.getDefault().post("refresh.coupon.list");
                        EventBus.getDefault().post("refresh.coupon.select");
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }
                }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }
}
