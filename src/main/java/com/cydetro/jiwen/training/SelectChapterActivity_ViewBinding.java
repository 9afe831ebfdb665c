/*
 * Connects SelectChapterActivity's expandableListView and sureBtn fields to views looked up by id.
 * When no root view is given, the window's decor view is used as the root. unbind sets both fields
 * and the stored target to null, and calling it a second time throws IllegalStateException.
 */
package com.cydetro.jiwen.training;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class SelectChapterActivity_ViewBinding implements Unbinder {
  private SelectChapterActivity target;

  @UiThread
  public SelectChapterActivity_ViewBinding(SelectChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectChapterActivity_ViewBinding(SelectChapterActivity target, View source) {
    this.target = target;

    // Finds the view and casts it to the field's type; the quoted text names the field in any
    // lookup error.
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectChapterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.sureBtn = null;
  }
}
