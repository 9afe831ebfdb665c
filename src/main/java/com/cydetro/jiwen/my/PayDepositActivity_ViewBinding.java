/*
 * Binds the deposit screen's views into a PayDepositActivity: the four countdown digits, the
 * WeChat and Alipay rows with their check images, and the pay button. ll_wechat, ll_alipay and
 * bt_pay get debouncing listeners that forward to onViewClicked, which switches on the view id.
 * The clickable views are also kept here so unbind, meant for a single call, can detach their
 * listeners after clearing the target's fields.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class PayDepositActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value makes a second unbind throw.
   */
  private PayDepositActivity target;

  /**
   * Kept separately because unbind clears target.ll_wechat before it removes this listener.
   */
  private View viewLlWechat;

  private View viewLlAlipay;

  private View viewBtPay;

  @UiThread
  public PayDepositActivity_ViewBinding(PayDepositActivity target) {
    // Searches from the decor view so every view in the window's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDepositActivity_ViewBinding(final PayDepositActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, so the
    // activity never gets a null field from a layout mismatch.
    target.min_1 = Utils.findRequiredViewAsType(source, R.id.min_1, "field 'min_1'", TextView.class);
    target.min_2 = Utils.findRequiredViewAsType(source, R.id.min_2, "field 'min_2'", TextView.class);
    target.sec_1 = Utils.findRequiredViewAsType(source, R.id.sec_1, "field 'sec_1'", TextView.class);
    target.sec_2 = Utils.findRequiredViewAsType(source, R.id.sec_2, "field 'sec_2'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat' and method 'onViewClicked'");
    target.ll_wechat = Utils.castView(view, R.id.ll_wechat, "field 'll_wechat'", RelativeLayout.class);
    viewLlWechat = view;
    // A tap arriving before the debouncer has re-enabled itself is dropped, so a double tap on
    // bt_pay reaches onViewClicked once and sends one studentRelieveDiscredit request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.choose_wechat = Utils.findRequiredViewAsType(source, R.id.choose_wechat, "field 'choose_wechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'll_alipay' and method 'onViewClicked'");
    target.ll_alipay = Utils.castView(view, R.id.ll_alipay, "field 'll_alipay'", RelativeLayout.class);
    viewLlAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.choose_alipay = Utils.findRequiredViewAsType(source, R.id.choose_alipay, "field 'choose_alipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'bt_pay' and method 'onViewClicked'");
    target.bt_pay = Utils.castView(view, R.id.bt_pay, "field 'bt_pay'", TextView.class);
    viewBtPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.min_1 = null;
    target.min_2 = null;
    target.sec_1 = null;
    target.sec_2 = null;
    target.ll_wechat = null;
    target.choose_wechat = null;
    target.ll_alipay = null;
    target.choose_alipay = null;
    target.bt_pay = null;

    // Removing the listeners releases the anonymous classes holding target, so the views stop
    // referencing the activity.
    viewLlWechat.setOnClickListener(null);
    viewLlWechat = null;
    viewLlAlipay.setOnClickListener(null);
    viewLlAlipay = null;
    viewBtPay.setOnClickListener(null);
    viewBtPay = null;
  }
}
