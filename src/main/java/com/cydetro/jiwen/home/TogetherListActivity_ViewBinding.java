/*
 * Binds eleven of TogetherListActivity's views from the window. Two of them, cancelTogetherTv and
 * askLayout, also get debounced listeners that call the same onViewClicked, so that method must
 * branch on the view id. unbind() clears all eleven fields, detaches both listeners and throws on
 * a second call.
 */
package com.cydetro.jiwen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds TogetherListActivity's views by id and sends clicks on the cancel text and the ask layout to
 * onViewClicked.
 */
public class TogetherListActivity_ViewBinding implements Unbinder {
  private TogetherListActivity target;

  /**
   * Kept so unbind can detach the listener from the same view that received it.
   */
  private View cancelTogetherTvView;

  private View askLayoutView;

  @UiThread
  public TogetherListActivity_ViewBinding(TogetherListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TogetherListActivity_ViewBinding(final TogetherListActivity target, View source) {
    this.target = target;

    View view;
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    // Looked up as a plain View first, so one reference serves both the listener and the field,
    // once castView has checked that it is a TextView.
    view = Utils.findRequiredView(source, R.id.cancelTogetherTv, "field 'cancelTogetherTv' and method 'onViewClicked'");
    target.cancelTogetherTv = Utils.castView(view, R.id.cancelTogetherTv, "field 'cancelTogetherTv'", TextView.class);
    cancelTogetherTvView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.askLayout, "field 'askLayout' and method 'onViewClicked'");
    // castView fails with the quoted field name if askLayout is not a RelativeLayout.
    target.askLayout = Utils.castView(view, R.id.askLayout, "field 'askLayout'", RelativeLayout.class);
    askLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fields bound after the two clickable views get no listeners.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.min_1 = Utils.findRequiredViewAsType(source, R.id.min_1, "field 'min_1'", TextView.class);
    target.min_2 = Utils.findRequiredViewAsType(source, R.id.min_2, "field 'min_2'", TextView.class);
    target.sec_1 = Utils.findRequiredViewAsType(source, R.id.sec_1, "field 'sec_1'", TextView.class);
    target.sec_2 = Utils.findRequiredViewAsType(source, R.id.sec_2, "field 'sec_2'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.numTv, "field 'numTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TogetherListActivity target = this.target;
    // target is nulled on the first unbind, so the check here rejects a second one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.timeTv = null;
    target.cancelTogetherTv = null;
    target.askLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.min_1 = null;
    target.min_2 = null;
    target.sec_1 = null;
    target.sec_2 = null;
    target.numTv = null;

    // Removing the listeners drops their references to the activity, which they hold through the
    // final target parameter.
    cancelTogetherTvView.setOnClickListener(null);
    cancelTogetherTvView = null;
    askLayoutView.setOnClickListener(null);
    askLayoutView = null;
  }
}
