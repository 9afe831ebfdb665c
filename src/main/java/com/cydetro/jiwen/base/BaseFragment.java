/*
 * Fragment counterpart of BaseActivity, without the header. Views are bound in onCreateView and
 * initData runs in onViewCreated once the view exists. onDestroy emits DESTROY on
 * lifecycleSubject.
 */
package com.cydetro.jiwen.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.util.MyToast;

import org.greenrobot.eventbus.EventBus;

import rx.subjects.PublishSubject;

/**
 * Base page: inflates provideContentViewId(), binds its views, then initData().
 */
public abstract class BaseFragment extends Fragment {
    protected final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    protected abstract int provideContentViewId();

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(provideContentViewId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the fields set by ButterKnife are ready.
        initData();
    }

    @Override
    public void onDestroy() {
        // Fires when the fragment is destroyed, not when only its view is.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }

    public void showToast(String msg) {
        MyToast.show(getActivity(), msg);
    }

    public void intentActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void registEventBus() {
        // Skipped when already registered, since EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegistEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
