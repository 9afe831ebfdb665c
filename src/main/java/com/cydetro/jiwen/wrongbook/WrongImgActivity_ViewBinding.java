/*
 * Binds views for a WrongImgActivity: the list, the empty-state text and the next button are
 * looked up in the source view and written into the activity's fields, and the button's click
 * calls back into the activity. The one-argument form searches the decor view, so setContentView
 * must come first. unbind undoes every step and can run only once.
 */
package com.cydetro.jiwen.wrongbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

/**
 * Binds WrongImgActivity's views by id; a click on the next button calls onViewClicked.
 */
public class WrongImgActivity_ViewBinding implements Unbinder {
  private WrongImgActivity target;

  private View nextBtnView;

  @UiThread
  public WrongImgActivity_ViewBinding(WrongImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WrongImgActivity_ViewBinding(final WrongImgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks both that the id exists and that the view is of the given
    // class.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.noImgTv = Utils.findRequiredViewAsType(source, R.id.noImgTv, "field 'noImgTv'", TextView.class);
    // Looked up as a plain View first so the same object can serve as the field and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    // Stored here because unbind clears target.nextBtn before it needs the view again.
    nextBtnView = view;
    // Debounced: rapid repeat taps before the first is handled produce a single onViewClicked.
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
    WrongImgActivity target = this.target;
    // Binding a second time needs a new instance; this one refuses a repeat unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.noImgTv = null;
    target.nextBtn = null;

    // Detaching the listener drops its hidden reference to the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
