/*
 * Fills four TrainingActivity fields from its layout and keeps private references to the two
 * clickable views. explainIv gets no activity field, so only this binding holds it. unbind nulls
 * the four fields, then detaches both listeners; a second unbind throws.
 */
package com.cydetro.jiwen.training;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

/**
 * Binds TrainingActivity's views by id and sends clicks on explainIv and the start layout to
 * onViewClicked.
 */
public class TrainingActivity_ViewBinding implements Unbinder {
  private TrainingActivity target;

  /**
   * Kept so unbind can still reach the view after target.startTrainingLayout has been nulled.
   */
  private View startTrainingLayoutView;

  private View explainIvView;

  @UiThread
  public TrainingActivity_ViewBinding(TrainingActivity target) {
    // Without an explicit root, the window's decor view is searched, which holds the activity's
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingActivity_ViewBinding(final TrainingActivity target, View source) {
    this.target = target;

    View view;
    target.historyIv = Utils.findRequiredViewAsType(source, R.id.historyIv, "field 'historyIv'", ImageView.class);
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.historyLayout, "field 'historyLayout'", RelativeLayout.class);
    target.trainingIv = Utils.findRequiredViewAsType(source, R.id.trainingIv, "field 'trainingIv'", ImageView.class);
    // One lookup serves both the field and the listener; castView then checks that the view is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.startTrainingLayout, "field 'startTrainingLayout' and method 'onViewClicked'");
    target.startTrainingLayout = Utils.castView(view, R.id.startTrainingLayout, "field 'startTrainingLayout'", RelativeLayout.class);
    startTrainingLayoutView = view;
    // Debounced: further taps on any debounced view are ignored until the main thread's queue next
    // runs, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.explainIv, "method 'onViewClicked'");
    explainIvView = view;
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
    TrainingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyIv = null;
    target.historyLayout = null;
    target.trainingIv = null;
    target.startTrainingLayout = null;

    startTrainingLayoutView.setOnClickListener(null);
    startTrainingLayoutView = null;
    explainIvView.setOnClickListener(null);
    explainIvView = null;
  }
}
