/*
 * Base RxJava subscriber that links a request to the shared loading dialog and hands results to
 * subclasses through _onNext and _onError. onNext dismisses the dialog before calling _onNext,
 * onError picks one user-facing message and then dismisses it, and onCompleted dismisses it again.
 * Cancelling the progress dialog unsubscribes, so later results no longer reach the subclass.
 */
package com.cydetro.jiwen.http.common;

import android.content.Context;

import com.cydetro.jiwen.ui.widgets.LoadingDialog;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.NetUtils;

import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 在Http请求结束时，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private Context mContext;

    public ProgressSubscriber(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * 显示Dialog
     */
    public void showProgressDialog() {
        LoadingDialog.show(mContext);
    }

    @Override
    public void onNext(T t) {
        dismissProgressDialog();
        _onNext(t);       ////将onNext()方法中的返回结果交给Activity或Fragment自己处理
    }

    private void dismissProgressDialog() {
        LoadingDialog.dismiss(mContext);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        LogUtil.e("eee", "onError:=== " + e.toString());
        e.printStackTrace();
        //需要判断网络环境
        if (!NetUtils.isNetworkAvailable(mContext)) {
            _onError("网络不可用");
        } else if (e instanceof SocketTimeoutException) {
            _onError("请求超时，请检查网络");
        } else if (e instanceof ApiException) {
            _onError(e.getMessage());
        } else {
            _onError("服务端数据异常，请稍后重试");
        }
        dismissProgressDialog();
    }

    /**
     * 需子类实现onNext()，即网络请求成功时的回调
     */
    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

    @Override
    public void onCancelProgress() {
        // Guarded so a repeated cancel does nothing once unsubscribed.
        if (!isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
