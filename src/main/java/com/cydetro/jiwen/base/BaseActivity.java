/*
 * Shared base for screens: onCreate registers the activity with ActivityManager and builds the
 * page, and onDestroy emits DESTROY on lifecycleSubject before unregistering. Subclasses supply a
 * layout id, a title and initData. In return they gain toast, navigation, header-visibility and
 * EventBus helpers.
 */
package com.cydetro.jiwen.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydetro.jiwen.ActivityManager;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.util.MyToast;

import org.greenrobot.eventbus.EventBus;

import rx.subjects.PublishSubject;

/**
 * Base screen: a header (back button, title, right text) above the layout of provideContentViewId(),
 * views bound by ButterKnife, then initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Network calls in subclasses hand this subject to HttpUtil; onDestroy is the only place in
     * this class that emits on it.
     */
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();
    protected RelativeLayout mHeadLayout;
    protected ImageView mBtnLeft;
    protected TextView mHeadRightText;

    protected abstract int provideContentViewId();

    public abstract String titleName();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getAppManager().addActivity(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        // With an id of 0 only the base layout is shown; otherwise the subclass layout is added to
        // root after the views of activity_base.
        if (provideContentViewId() != 0) {
            LayoutInflater.from(this).inflate(provideContentViewId(), root, true);
        }
        setContentView(root);
        mHeadLayout = findViewById(R.id.head_layout);
        mBtnLeft = findViewById(R.id.btn_left);
        mHeadRightText = findViewById(R.id.text_right);
        ((TextView) findViewById(R.id.text_title)).setText(titleName());
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Binding after setContentView lets the generated binding search the window's decor view.
        // initData runs last so it can use the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy() and before removal from ActivityManager, so subscribers
        // react while the activity is still registered.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        ActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        MyToast.show(this, msg);
    }

    public void intentActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setHeadVisibility(int visibility) {
        mHeadLayout.setVisibility(visibility);
    }

    public void setHeadLeftButtonVisibility(int visibility) {
        mBtnLeft.setVisibility(visibility);
    }

    public void registEventBus() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegistEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
