/*
 * Looks up CourseWaitListFragment's refreshLayout, recycleView and noDataIv by id in its root view
 * and assigns them to the fragment. unbind reverses this once.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CourseWaitListFragment_ViewBinding implements Unbinder {
  private CourseWaitListFragment target;

  @UiThread
  public CourseWaitListFragment_ViewBinding(CourseWaitListFragment target, View source) {
    this.target = target;

    // The lookups are independent, so binding refreshLayout before recycleView changes nothing.
    // Each lookup throws if its id is absent or its view has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseWaitListFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.noDataIv = null;
  }
}
