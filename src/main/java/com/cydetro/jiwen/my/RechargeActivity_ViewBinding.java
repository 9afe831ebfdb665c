/*
 * Connects RechargeActivity's annotated fields to views in its layout and sends clicks on five of
 * them to onViewClicked. The constructor finds each view by id, casts it to the field's type and
 * assigns it. For clickable views it also keeps a reference and installs a debouncing listener.
 * unbind reverses all of this and may be called only once.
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

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * These five fields keep the views that got click listeners, so unbind can detach them.
   */
  private View view2131231251;

  private View view2131231229;

  private View view2131231616;

  private View view2131230887;

  private View view2131231403;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With only the activity given, its window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    // Stored so that unbind can clear the same activity's fields.
    this.target = target;

    View view;
    // The "field ..." text is used only in the exception raised when the id is missing or the view
    // has another type.
    target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phoneNumberTv, "field 'phoneNumberTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.choose_wechat = Utils.findRequiredViewAsType(source, R.id.choose_wechat, "field 'choose_wechat'", ImageView.class);
    // Clickable views are found once and used both for the field and for the listener; the
    // description names the method too.
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'll_wechat' and method 'onViewClicked'");
    target.ll_wechat = Utils.castView(view, R.id.ll_wechat, "field 'll_wechat'", RelativeLayout.class);
    view2131231251 = view;
    // ButterKnife's debouncing listener blocks clicks on any bound view until the main thread runs
    // its next posted task, so a fast double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.choose_alipay = Utils.findRequiredViewAsType(source, R.id.choose_alipay, "field 'choose_alipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'll_alipay' and method 'onViewClicked'");
    target.ll_alipay = Utils.castView(view, R.id.ll_alipay, "field 'll_alipay'", RelativeLayout.class);
    view2131231229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sureMoneyTv = Utils.findRequiredViewAsType(source, R.id.sureMoneyTv, "field 'sureMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sureTv, "field 'sureTv' and method 'onViewClicked'");
    target.sureTv = Utils.castView(view, R.id.sureTv, "field 'sureTv'", TextView.class);
    view2131231616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseIv, "field 'chooseIv' and method 'onViewClicked'");
    target.chooseIv = Utils.castView(view, R.id.chooseIv, "field 'chooseIv'", ImageView.class);
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocolTv, "field 'protocolTv' and method 'onViewClicked'");
    target.protocolTv = Utils.castView(view, R.id.protocolTv, "field 'protocolTv'", TextView.class);
    view2131231403 = view;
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
    RechargeActivity target = this.target;
    // A second call fails here because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call is detected even if a later step throws.
    this.target = null;

    // Dropping these references keeps the activity from holding its views after unbinding.
    target.phoneNumberTv = null;
    target.nameTv = null;
    target.moneyTv = null;
    target.img1 = null;
    target.choose_wechat = null;
    target.ll_wechat = null;
    target.view = null;
    target.img2 = null;
    target.choose_alipay = null;
    target.ll_alipay = null;
    target.sureMoneyTv = null;
    target.sureTv = null;
    target.chooseIv = null;
    target.protocolTv = null;

    // The listeners capture target, so they are removed from each view before the references are
    // dropped.
    view2131231251.setOnClickListener(null);
    view2131231251 = null;
    view2131231229.setOnClickListener(null);
    view2131231229 = null;
    view2131231616.setOnClickListener(null);
    view2131231616 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
    view2131231403.setOnClickListener(null);
    view2131231403 = null;
  }
}
