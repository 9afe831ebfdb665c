/*
 * Fills six fields of SendOrderActivity from the activity window, including a RecyclerView and a
 * SmartRefreshLayout. unbind() sets them back to null once, and a second unbind throws.
 */
package com.cydetro.jiwen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds SendOrderActivity's views by id. A missing view or a wrong view type throws at bind time.
 */
public class SendOrderActivity_ViewBinding implements Unbinder {
  private SendOrderActivity target;

  @UiThread
  public SendOrderActivity_ViewBinding(SendOrderActivity target) {
    // Uses the decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendOrderActivity_ViewBinding(SendOrderActivity target, View source) {
    this.target = target;

    // Each description string is used only in the exception message, to name the field that
    // failed.
    target.waitTv = Utils.findRequiredViewAsType(source, R.id.waitTv, "field 'waitTv'", TextView.class);
    target.waitTimeTv = Utils.findRequiredViewAsType(source, R.id.waitTimeTv, "field 'waitTimeTv'", TextView.class);
    target.lookingTeacherIv = Utils.findRequiredViewAsType(source, R.id.lookingTeacherIv, "field 'lookingTeacherIv'", ImageView.class);
    target.receivedTeacherTv = Utils.findRequiredViewAsType(source, R.id.receivedTeacherTv, "field 'receivedTeacherTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The lookup checks the view against the imported SmartRefreshLayout class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendOrderActivity target = this.target;
    // The null check makes a repeated unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitTv = null;
    target.waitTimeTv = null;
    target.lookingTeacherIv = null;
    target.receivedTeacherTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
