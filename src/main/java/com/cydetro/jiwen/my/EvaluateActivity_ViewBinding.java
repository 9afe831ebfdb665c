/*
 * Connects EvaluateActivity's annotated fields and its click handler to the views in its layout.
 * The constructor looks up each id under a root view and stores it in the matching field. For the
 * five clickable views it installs a debouncing listener that forwards to onViewClicked, and keeps
 * those views in its own fields. unbind reverses this by nulling every field and removing the
 * listeners, and may run only once.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagFlowLayout;

public class EvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private EvaluateActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view; the same holds for
   * the four fields below.
   */
  private View view2131231612;

  private View view2131231570;

  private View view2131231778;

  private View view2131231486;

  private View view2131230852;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    // Uses the activity window's decor view as the root, so every id must be found somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: if the id is absent, the call fails with an error built from the given
    // description instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.submitTv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.submitTv, "field 'submitTv'", TextView.class);
    view2131231612 = view;
    // The debouncing listener ignores a click that arrives before an earlier one is released, so a
    // quick second tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers use the combined find-and-cast call and are not kept for
    // unbind.
    target.teacherIv = Utils.findRequiredViewAsType(source, R.id.teacherIv, "field 'teacherIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.useTimeTv = Utils.findRequiredViewAsType(source, R.id.useTimeTv, "field 'useTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.solvedTv, "field 'solvedTv' and method 'onViewClicked'");
    target.solvedTv = Utils.castView(view, R.id.solvedTv, "field 'solvedTv'", TextView.class);
    view2131231570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unSolvedTv, "field 'unSolvedTv' and method 'onViewClicked'");
    target.unSolvedTv = Utils.castView(view, R.id.unSolvedTv, "field 'unSolvedTv'", TextView.class);
    view2131231778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.effectRatingBar = Utils.findRequiredViewAsType(source, R.id.effectRatingBar, "field 'effectRatingBar'", StarBar.class);
    target.serviceRatingBar = Utils.findRequiredViewAsType(source, R.id.serviceRatingBar, "field 'serviceRatingBar'", StarBar.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagFlowLayout.class);
    // The field is named startLayout while the id is starLayout; renaming either side must keep
    // this pairing.
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.starLayout, "field 'startLayout'", LinearLayout.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reasonLayout, "field 'reasonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sadTv, "field 'sadTv' and method 'onViewClicked'");
    target.sadTv = Utils.castView(view, R.id.sadTv, "field 'sadTv'", TextView.class);
    view2131231486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.busyTv, "field 'busyTv' and method 'onViewClicked'");
    target.busyTv = Utils.castView(view, R.id.busyTv, "field 'busyTv'", TextView.class);
    view2131230852 = view;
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
    EvaluateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected while the activity object is still
    // held.
    target.submitTv = null;
    target.teacherIv = null;
    target.nameTv = null;
    target.useTimeTv = null;
    target.solvedTv = null;
    target.unSolvedTv = null;
    target.effectRatingBar = null;
    target.serviceRatingBar = null;
    target.contentEt = null;
    target.tagLayout = null;
    target.startLayout = null;
    target.reasonLayout = null;
    target.sadTv = null;
    target.busyTv = null;

    // Listeners are cleared through the stored views, since the activity's fields were already
    // nulled above.
    view2131231612.setOnClickListener(null);
    view2131231612 = null;
    view2131231570.setOnClickListener(null);
    view2131231570 = null;
    view2131231778.setOnClickListener(null);
    view2131231778 = null;
    view2131231486.setOnClickListener(null);
    view2131231486 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
  }
}
