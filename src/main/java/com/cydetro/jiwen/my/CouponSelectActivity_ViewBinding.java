/*
 * Binds a CouponSelectActivity's list, refresh layout, noDataIv image and notUseTv text view by id
 * and releases them in unbind. No click listeners are attached here, so unbinding only nulls
 * fields, and it must run at most once.
 */
package com.cydetro.jiwen.my;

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

public class CouponSelectActivity_ViewBinding implements Unbinder {
  private CouponSelectActivity target;

  @UiThread
  public CouponSelectActivity_ViewBinding(CouponSelectActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponSelectActivity_ViewBinding(CouponSelectActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", ImageView.class);
    target.notUseTv = Utils.findRequiredViewAsType(source, R.id.notUseTv, "field 'notUseTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSelectActivity target = this.target;
    // Nulling this.target before clearing the fields makes any second call hit this check and
    // throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noDataIv = null;
    target.notUseTv = null;
  }
}
