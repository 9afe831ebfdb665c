/*
 * Binds TeacherFragment's five view fields from a given root view and sends clicks on the grade
 * layout to the fragment's no-argument onViewClicked. The grade layout view is also kept here so
 * unbind can remove its listener. unbind clears the fields and the listener, and throws
 * IllegalStateException if called again.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TeacherFragment_ViewBinding implements Unbinder {
  private TeacherFragment target;

  /**
   * The grade layout view, kept only so unbind can detach its click listener.
   */
  private View view2131231094;

  /**
   * Takes the root view from the caller, since a fragment has no window decor view to default to.
   */
  @UiThread
  public TeacherFragment_ViewBinding(final TeacherFragment target, View source) {
    this.target = target;

    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.gradeTv, "field 'gradeTv'", TextView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.arrowIv, "field 'arrowIv'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.gradeLayout, "field 'gradeLayout' and method 'onViewClicked'");
    target.gradeLayout = Utils.castView(view, R.id.gradeLayout, "field 'gradeLayout'", RelativeLayout.class);
    view2131231094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls onViewClicked with no argument because only the grade layout is wired to it.
        target.onViewClicked();
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gradeTv = null;
    target.arrowIv = null;
    target.gradeLayout = null;
    target.indicator = null;
    target.viewPager = null;

    // Removes the listener, which holds the fragment, and then drops the stored view.
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
  }
}
