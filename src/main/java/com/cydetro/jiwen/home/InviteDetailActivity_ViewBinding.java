/*
 * Fills the six view fields of InviteDetailActivity from its layout and clears them again in
 * unbind. No click listeners are installed here; the activity sets its own in initData. A missing
 * or wrongly typed view makes the constructor throw, and unbind may run only once.
 */
package com.cydetro.jiwen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.ui.widgets.CourseInfoView;

import pl.droidsonroids.gif.GifImageView;

public class InviteDetailActivity_ViewBinding implements Unbinder {
  private InviteDetailActivity target;

  @UiThread
  public InviteDetailActivity_ViewBinding(InviteDetailActivity target) {
    // The decor view is the search root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteDetailActivity_ViewBinding(InviteDetailActivity target, View source) {
    this.target = target;

    target.courseInfoView = Utils.findRequiredViewAsType(source, R.id.courseInfoView, "field 'courseInfoView'", CourseInfoView.class);
    target.teachTimeTv = Utils.findRequiredViewAsType(source, R.id.teachTimeTv, "field 'teachTimeTv'", TextView.class);
    target.acceptTv = Utils.findRequiredViewAsType(source, R.id.acceptTv, "field 'acceptTv'", TextView.class);
    target.refuseTv = Utils.findRequiredViewAsType(source, R.id.refuseTv, "field 'refuseTv'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", GifImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteDetailActivity target = this.target;
    // this.target also serves as the bound flag: it is null after the first unbind, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseInfoView = null;
    target.teachTimeTv = null;
    target.acceptTv = null;
    target.refuseTv = null;
    target.loadingView = null;
    target.contentLayout = null;
  }
}
