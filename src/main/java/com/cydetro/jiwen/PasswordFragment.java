/*
 * Holds the phone and password fields of the password login tab and gives the hosting activity
 * getters and setters for them. Focus changes on the password field are passed to an optional
 * listener, which the activity uses to swap its eye icon.
 */
package com.cydetro.jiwen;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.util.Validators;

public class PasswordFragment extends BaseFragment {

    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.passwordEt)
    EditText passwordEt;

    /**
     * May be null; it is checked on each focus change, so it can be set before or after initData
     * runs.
     */
    private OnPasswordFocusChangedListener listener;

    public void setListener(OnPasswordFocusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (listener != null) {
                    listener.passwordEtFocus(hasFocus);
                }
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_password;
    }

    public String getPhoneNumber() {
        return phoneEt.getText().toString();
    }

    /**
     * The phone is written only when Validators.isEmpty reports it non-empty, so an empty value
     * leaves the current text as it is.
     */
    public void setPhomeNumer(String phone) {
        if (!Validators.isEmpty(phone)) {
            phoneEt.setText(phone);
        }
    }

    public String getPassword() {
        return passwordEt.getText().toString();
    }

    /**
     * Unlike setPhomeNumer, this writes its argument without any check.
     */
    public void setPassword(String password) {
        passwordEt.setText(password);
    }

    public interface OnPasswordFocusChangedListener {
        void passwordEtFocus(boolean hasFocus);
    }
}
