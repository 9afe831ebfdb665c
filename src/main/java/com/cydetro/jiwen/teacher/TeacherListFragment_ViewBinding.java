/*
 * Assigns TeacherListFragment's advertIv image and its two lists, famousRecycleView and
 * recommendRecycleView, from the fragment's root view. unbind nulls all three.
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

public class TeacherListFragment_ViewBinding implements Unbinder {
  private TeacherListFragment target;

  @UiThread
  public TeacherListFragment_ViewBinding(TeacherListFragment target, View source) {
    this.target = target;

    // Every lookup is required. If the layout lacks any of the three ids, or one has another view
    // type, construction throws and no later lookup runs.
    target.advertIv = Utils.findRequiredViewAsType(source, R.id.advertIv, "field 'advertIv'", ImageView.class);
    target.famousRecycleView = Utils.findRequiredViewAsType(source, R.id.famousRecycleView, "field 'famousRecycleView'", RecyclerView.class);
    target.recommendRecycleView = Utils.findRequiredViewAsType(source, R.id.recommendRecycleView, "field 'recommendRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherListFragment target = this.target;
    // A repeat unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advertIv = null;
    target.famousRecycleView = null;
    target.recommendRecycleView = null;
  }
}
