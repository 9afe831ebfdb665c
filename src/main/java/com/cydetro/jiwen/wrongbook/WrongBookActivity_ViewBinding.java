/*
 * Binds views for a WrongBookActivity: the constructor finds them in the source view, stores them
 * in the activity's fields and hooks the click; unbind clears all of it. The one-argument form
 * searches the window's decor view, so it only works once the content view is set. unbind may run
 * once per binding.
 */
package com.cydetro.jiwen.wrongbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

/**
 * Binds WrongBookActivity's list and add layout by id; a click on the add layout calls onViewClicked.
 */
public class WrongBookActivity_ViewBinding implements Unbinder {
  private WrongBookActivity target;

  private View addLayoutView;

  @UiThread
  public WrongBookActivity_ViewBinding(WrongBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongBookActivity_ViewBinding(final WrongBookActivity target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // The description text names the field and method in the error thrown when no view has this
    // id.
    view = Utils.findRequiredView(source, R.id.addLayout, "field 'addLayout' and method 'onViewClicked'");
    target.addLayout = Utils.castView(view, R.id.addLayout, "field 'addLayout'", RelativeLayout.class);
    // Kept apart from the activity's field so unbind can still reach the view after clearing that
    // field.
    addLayoutView = view;
    // The debouncing listener ignores a click that comes in before the previous one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WrongBookActivity target = this.target;
    // target is nulled right after this check, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.addLayout = null;

    // Removing the listener ends the view's reference to the anonymous listener, which holds the
    // activity.
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
  }
}
