/*
 * Binds LearnFragment's grade text and three layouts from the fragment's inflated view. Clicks on
 * all three layouts go to the one onViewClicked, which must tell them apart by view id. There is
 * only a view-taking constructor, since a fragment has no window of its own.
 */
package com.cydetro.jiwen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LearnFragment_ViewBinding implements Unbinder {
  private LearnFragment target;

  /**
   * Held only so unbind can remove the click listeners from the same views.
   */
  private View selectGradeLayoutView;
  private View bookReadLayoutView;
  private View cyGameLayoutView;

  @UiThread
  public LearnFragment_ViewBinding(final LearnFragment target, View source) {
    this.target = target;

    View view;
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.gradeTv, "field 'gradeTv'", TextView.class);
    // Found as a plain View first, so the same reference can take the listener after castView
    // checks its type.
    view = Utils.findRequiredView(source, R.id.selectGradeLayout, "field 'selectGradeLayout' and method 'onViewClicked'");
    target.selectGradeLayout = Utils.castView(view, R.id.selectGradeLayout, "field 'selectGradeLayout'", RelativeLayout.class);
    selectGradeLayoutView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bookReadLayout, "field 'bookReadLayout' and method 'onViewClicked'");
    target.bookReadLayout = Utils.castView(view, R.id.bookReadLayout, "field 'bookReadLayout'", RelativeLayout.class);
    bookReadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cyGameLayout, "field 'cyGameLayout' and method 'onViewClicked'");
    target.cyGameLayout = Utils.castView(view, R.id.cyGameLayout, "field 'cyGameLayout'", RelativeLayout.class);
    cyGameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeTv = null;
    target.selectGradeLayout = null;
    target.bookReadLayout = null;
    target.cyGameLayout = null;

    // Clearing the listeners stops the views from holding the fragment through the anonymous
    // listeners.
    selectGradeLayoutView.setOnClickListener(null);
    selectGradeLayoutView = null;
    bookReadLayoutView.setOnClickListener(null);
    bookReadLayoutView = null;
    cyGameLayoutView.setOnClickListener(null);
    cyGameLayoutView = null;
  }
}
