/*
 * Binds views for a WrongListActivity: the list and the refresh layout are looked up in the source
 * view and written into the activity's fields. There are no click handlers, so unbind only clears
 * the two fields. The one-argument constructor searches the window's decor view, which must
 * already hold the content view.
 */
package com.cydetro.jiwen.wrongbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds WrongListActivity's list and refresh layout by id. A missing view or a wrong view type throws
 * at bind time.
 */
public class WrongListActivity_ViewBinding implements Unbinder {
  private WrongListActivity target;

  @UiThread
  public WrongListActivity_ViewBinding(WrongListActivity target) {
    // The decor view holds the whole window, so ids anywhere in the layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongListActivity_ViewBinding(WrongListActivity target, View source) {
    // Remembered so that unbind knows which activity's fields to clear.
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongListActivity target = this.target;
    // The target is nulled next, so unbind can succeed only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.recycleView = null;
    target.refreshLayout = null;
  }
}
