/*
 * Binds a HomeFragment to views found under a source view by using the butterknife library. The
 * constructor looks up each required view by id, casts it to its declared type and stores it in
 * the fragment's fields. For four of those views it also installs a click listener that forwards
 * to target.onViewClicked. Those four views are also kept in this object's own fields so that
 * unbind can later detach their listeners. unbind works once after construction; because it clears
 * the target reference, a second call throws IllegalStateException.
 */
package com.cydetro.jiwen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.ui.widgets.CircleWaveView;
import com.cydetro.jiwen.ui.widgets.waveView.WaveView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value here marks the bindings as already cleared.
   */
  private HomeFragment target;

  /**
   * Only the views that got click listeners are retained, so that unbind can remove those
   * listeners; views bound without a handler are not stored here.
   */
  private View notifyLayoutView;
  private View gradeLayoutView;
  private View advertIvView;
  private View addQuestionLayoutView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source hierarchy, and the description
    // string names both the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.notifyLayout, "field 'notifyLayout' and method 'onViewClicked'");
    target.notifyLayout = Utils.castView(view, R.id.notifyLayout, "field 'notifyLayout'", RelativeLayout.class);
    notifyLayoutView = view;
    // The debouncing listener drops rapid repeat clicks; all four listeners call the same
    // onViewClicked, which must tell the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gradeLayout, "field 'gradeLayout' and method 'onViewClicked'");
    target.gradeLayout = Utils.castView(view, R.id.gradeLayout, "field 'gradeLayout'", RelativeLayout.class);
    gradeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookup and cast in one call, for views that need no click handler.
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.gradeTv, "field 'gradeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.advertIv, "field 'advertIv' and method 'onViewClicked'");
    target.advertIv = Utils.castView(view, R.id.advertIv, "field 'advertIv'", ImageView.class);
    advertIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addQuestionLayout, "field 'addQuestionLayout' and method 'onViewClicked'");
    // The view under this id must be an ImageView in the layout, or the cast fails.
    target.addQuestionLayout = Utils.castView(view, R.id.addQuestionLayout, "field 'addQuestionLayout'", ImageView.class);
    addQuestionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.inviteLayout, "field 'inviteLayout'", RelativeLayout.class);
    target.inviteTimeTv = Utils.findRequiredViewAsType(source, R.id.inviteTimeTv, "field 'inviteTimeTv'", TextView.class);
    target.inviteIv = Utils.findRequiredViewAsType(source, R.id.inviteIv, "field 'inviteIv'", ImageView.class);
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", CircleWaveView.class);
    target.wave_view = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'wave_view'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A repeated unbind fails fast here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notifyLayout = null;
    target.gradeLayout = null;
    target.gradeTv = null;
    target.advertIv = null;
    target.addQuestionLayout = null;
    target.inviteLayout = null;
    target.inviteTimeTv = null;
    target.inviteIv = null;
    target.wave = null;
    target.wave_view = null;

    // Removing the listeners drops the anonymous listener objects, each of which refers to the
    // target fragment.
    notifyLayoutView.setOnClickListener(null);
    notifyLayoutView = null;
    gradeLayoutView.setOnClickListener(null);
    gradeLayoutView = null;
    advertIvView.setOnClickListener(null);
    advertIvView = null;
    addQuestionLayoutView.setOnClickListener(null);
    addQuestionLayoutView = null;
  }
}
