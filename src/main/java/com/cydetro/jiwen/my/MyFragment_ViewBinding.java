/*
 * Binds MyFragment to a root view: it fills eighteen view fields and attaches click listeners to
 * fifteen views, every listener forwarding to target.onViewClicked with the clicked view. Thirteen
 * clickable views are also fields on the fragment, while infoLayout and rl_spend_rc only get
 * listeners. Each clickable view is kept in a private field so unbind, after nulling the
 * fragment's fields, can still reach it and remove its listener.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * One private field per clickable view. These outlive the fragment's own fields during unbind
   * and are the binding's only handle on infoLayout and rl_spend_rc.
   */
  private View viewCodeLayout;

  private View viewRechargeLayout;

  private View viewWithDrawLayout;

  private View viewCollectLayout;

  private View viewMyEvaluateLayout;

  private View viewInviteInstructionLayout;

  private View viewAboutUsLayout;

  private View viewFanLayout;

  private View viewSetIv;

  private View viewCaozuoLayout;

  private View viewInvisitActivity;

  private View viewXinLayout;

  private View viewCouponLayout;

  private View viewInfoLayout;

  private View viewRlSpendRc;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Plain typed lookups for fields with no listener; each throws if the id is missing or the
    // view is not the named class.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.codeTv, "field 'codeTv'", TextView.class);
    // The clickable views are looked up untyped first, so the same View can be cast into the field
    // and also given a listener.
    View view = Utils.findRequiredView(source, R.id.codeLayout, "field 'codeLayout' and method 'onViewClicked'");
    target.codeLayout = Utils.castView(view, R.id.codeLayout, "field 'codeLayout'", RelativeLayout.class);
    viewCodeLayout = view;
    // Each anonymous listener captures the final target, so the view holds the fragment until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // moneyTv gets no listener, so it needs no private field.
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
    // Each clickable view follows the same four steps: untyped lookup, cast into the fragment
    // field, save in the private field, then attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.rechargeLayout, "field 'rechargeLayout' and method 'onViewClicked'");
    target.rechargeLayout = Utils.castView(view, R.id.rechargeLayout, "field 'rechargeLayout'", RelativeLayout.class);
    viewRechargeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withDrawLayout, "field 'withDrawLayout' and method 'onViewClicked'");
    target.withDrawLayout = Utils.castView(view, R.id.withDrawLayout, "field 'withDrawLayout'", RelativeLayout.class);
    viewWithDrawLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectLayout, "field 'collectLayout' and method 'onViewClicked'");
    target.collectLayout = Utils.castView(view, R.id.collectLayout, "field 'collectLayout'", RelativeLayout.class);
    viewCollectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myEvaluateLayout, "field 'myEvaluateLayout' and method 'onViewClicked'");
    target.myEvaluateLayout = Utils.castView(view, R.id.myEvaluateLayout, "field 'myEvaluateLayout'", RelativeLayout.class);
    viewMyEvaluateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteInstructionLayout, "field 'inviteInstructionLayout' and method 'onViewClicked'");
    target.inviteInstructionLayout = Utils.castView(view, R.id.inviteInstructionLayout, "field 'inviteInstructionLayout'", RelativeLayout.class);
    viewInviteInstructionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUsLayout, "field 'aboutUsLayout' and method 'onViewClicked'");
    target.aboutUsLayout = Utils.castView(view, R.id.aboutUsLayout, "field 'aboutUsLayout'", RelativeLayout.class);
    viewAboutUsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fanLayout, "field 'fanLayout' and method 'onViewClicked'");
    target.fanLayout = Utils.castView(view, R.id.fanLayout, "field 'fanLayout'", RelativeLayout.class);
    viewFanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // setIv is cast to TextView, so the view with this id must be a TextView or subclass or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.setIv, "field 'setIv' and method 'onViewClicked'");
    target.setIv = Utils.castView(view, R.id.setIv, "field 'setIv'", TextView.class);
    viewSetIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.caozuoLayout, "field 'caozuoLayout' and method 'onViewClicked'");
    target.caozuoLayout = Utils.castView(view, R.id.caozuoLayout, "field 'caozuoLayout'", RelativeLayout.class);
    viewCaozuoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // refreshLayout is only assigned; it has no listener and no private copy.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // invisit_activity is cast to ImageView, unlike the RelativeLayout rows around it.
    view = Utils.findRequiredView(source, R.id.invisit_activity, "field 'invisit_activity' and method 'onViewClicked'");
    target.invisit_activity = Utils.castView(view, R.id.invisit_activity, "field 'invisit_activity'", ImageView.class);
    viewInvisitActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xinLayout, "field 'xinLayout' and method 'onViewClicked'");
    target.xinLayout = Utils.castView(view, R.id.xinLayout, "field 'xinLayout'", RelativeLayout.class);
    viewXinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.couponLayout, "field 'couponLayout' and method 'onViewClicked'");
    target.couponLayout = Utils.castView(view, R.id.couponLayout, "field 'couponLayout'", RelativeLayout.class);
    viewCouponLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, since the fragment has no field for this view; the
    // lookup still fails if the id is absent.
    view = Utils.findRequiredView(source, R.id.infoLayout, "method 'onViewClicked'");
    viewInfoLayout = view;
    // All fifteen listeners call the same onViewClicked, so telling clicks apart is left to that
    // method and the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same listener-only binding as infoLayout; viewRlSpendRc is the sole reference kept.
    view = Utils.findRequiredView(source, R.id.rl_spend_rc, "method 'onViewClicked'");
    viewRlSpendRc = view;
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
    // Copying target to a local and nulling this.target first means a second call finds null and
    // throws IllegalStateException.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the eighteen fields removes the fragment's references to its views.
    target.headIv = null;
    target.nameTv = null;
    target.codeTv = null;
    target.codeLayout = null;
    target.moneyTv = null;
    target.rechargeLayout = null;
    target.withDrawLayout = null;
    target.collectLayout = null;
    target.myEvaluateLayout = null;
    target.inviteInstructionLayout = null;
    target.aboutUsLayout = null;
    target.fanLayout = null;
    target.setIv = null;
    target.caozuoLayout = null;
    target.refreshLayout = null;
    target.invisit_activity = null;
    target.xinLayout = null;
    // couponLayout is the last fragment field; no fields follow for infoLayout or rl_spend_rc.
    target.couponLayout = null;

    // The listeners are removed through the private fields because the fragment's fields were just
    // nulled, and infoLayout and rl_spend_rc never had fields there.
    viewCodeLayout.setOnClickListener(null);
    viewCodeLayout = null;
    viewRechargeLayout.setOnClickListener(null);
    viewRechargeLayout = null;
    viewWithDrawLayout.setOnClickListener(null);
    viewWithDrawLayout = null;
    viewCollectLayout.setOnClickListener(null);
    viewCollectLayout = null;
    viewMyEvaluateLayout.setOnClickListener(null);
    viewMyEvaluateLayout = null;
    viewInviteInstructionLayout.setOnClickListener(null);
    viewInviteInstructionLayout = null;
    viewAboutUsLayout.setOnClickListener(null);
    viewAboutUsLayout = null;
    viewFanLayout.setOnClickListener(null);
    viewFanLayout = null;
    viewSetIv.setOnClickListener(null);
    viewSetIv = null;
    viewCaozuoLayout.setOnClickListener(null);
    viewCaozuoLayout = null;
    viewInvisitActivity.setOnClickListener(null);
    viewInvisitActivity = null;
    viewXinLayout.setOnClickListener(null);
    viewXinLayout = null;
    viewCouponLayout.setOnClickListener(null);
    viewCouponLayout = null;
    // These two views are detached here like the others even though the fragment never held them.
    viewInfoLayout.setOnClickListener(null);
    viewInfoLayout = null;
    // Last detach. After this every view reference the binding held is gone, and since this.target
    // is null the binding cannot be used again.
    viewRlSpendRc.setOnClickListener(null);
    viewRlSpendRc = null;
  }
}
