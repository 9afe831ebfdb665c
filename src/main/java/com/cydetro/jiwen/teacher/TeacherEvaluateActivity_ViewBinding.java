/*
 * Binds TeacherEvaluateActivity's recycleView and refreshLayout from a given root view and clears
 * both in unbind. It sets up no click handling.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeacherEvaluateActivity_ViewBinding implements Unbinder {
  private TeacherEvaluateActivity target;

  /**
   * Throws if either id is missing or its view has the wrong type.
   */
  @UiThread
  public TeacherEvaluateActivity_ViewBinding(TeacherEvaluateActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherEvaluateActivity target = this.target;
    // target is checked and cleared first, so calling unbind twice throws instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
  }
}
