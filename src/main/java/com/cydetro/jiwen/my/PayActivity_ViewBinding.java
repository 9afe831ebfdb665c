/*
 * Binds the payment screen's views into a PayActivity and wires four of them to its click handler.
 * The constructor looks up each view by id under the source view and stores it in the matching
 * target field. ll_account, ll_wechat, ll_alipay and bt_pay also get a debouncing listener that
 * forwards to target.onViewClicked, which tells them apart by view id. Those four views are also
 * kept here so unbind can detach their listeners. unbind is meant to be called once: it clears the
 * target's fields and this object's references, and a second call throws.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses a null value to detect a repeated
   * call.
   */
  private PayActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on, because the target's
   * own field is cleared first.
   */
  private View viewLlAccount;

  private View viewLlWechat;

  private View viewLlAlipay;

  private View viewBtPay;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    target.min_1 = Utils.findRequiredViewAsType(source, R.id.min_1, "field 'min_1'", TextView.class);
    target.min_2 = Utils.findRequiredViewAsType(source, R.id.min_2, "field 'min_2'", TextView.class);
    target.sec_1 = Utils.findRequiredViewAsType(source, R.id.sec_1, "field 'sec_1'", TextView.class);
    target.sec_2 = Utils.findRequiredViewAsType(source, R.id.sec_2, "field 'sec_2'", TextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.txt_teacher = Utils.findRequiredViewAsType(source, R.id.txt_teacher, "field 'txt_teacher'", TextView.class);
    target.txt_use_time = Utils.findRequiredViewAsType(source, R.id.txt_use_time, "field 'txt_use_time'", TextView.class);
    target.txt_pay = Utils.findRequiredViewAsType(source, R.id.txt_pay, "field 'txt_pay'", TextView.class);
    // The same view object is both cast into the field and remembered for unbind, so the field and
    // the listener refer to one view.
    View view = Utils.findRequiredView(source, R.id.ll_account, "field 'll_account' and method 'onViewClicked'");
    target.ll_account = Utils.castView(view, R.id.ll_account, "field 'll_account'", RelativeLayout.class);
    viewLlAccount = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.choose_account = Utils.findRequiredViewAsType(source, R.id.choose_account, "field 'choose_account'", ImageView.class);
    target.accountMoneyTv = Utils.findRequiredViewAsType(source, R.id.accountMoneyTv, "field 'accountMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat' and method 'onViewClicked'");
    target.ll_wechat = Utils.castView(view, R.id.ll_wechat, "field 'll_wechat'", RelativeLayout.class);
    viewLlWechat = view;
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
    // payWayLayout is bound without a click listener.
    target.payWayLayout = Utils.findRequiredViewAsType(source, R.id.payWayLayout, "field 'payWayLayout'", LinearLayout.class);
  }

  /**
   * Fields are nulled before the listeners are removed, and both steps run only on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.min_1 = null;
    target.min_2 = null;
    target.sec_1 = null;
    target.sec_2 = null;
    target.img_head = null;
    target.txt_teacher = null;
    target.txt_use_time = null;
    target.txt_pay = null;
    target.ll_account = null;
    target.choose_account = null;
    target.accountMoneyTv = null;
    target.ll_wechat = null;
    target.choose_wechat = null;
    target.ll_alipay = null;
    target.choose_alipay = null;
    target.bt_pay = null;
    target.payWayLayout = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    viewLlAccount.setOnClickListener(null);
    viewLlAccount = null;
    viewLlWechat.setOnClickListener(null);
    viewLlWechat = null;
    viewLlAlipay.setOnClickListener(null);
    viewLlAlipay = null;
    viewBtPay.setOnClickListener(null);
    viewBtPay = null;
  }
}
