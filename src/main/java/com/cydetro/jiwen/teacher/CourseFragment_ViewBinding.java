/*
 * Finds CourseFragment's MagicIndicator and ViewPager in the fragment's view tree and stores them
 * in its fields. unbind nulls both and may be called once.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  /**
   * If either view is missing from the layout or is of another type, construction throws instead
   * of leaving CourseFragment with a null pager.
   */
  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
  }
}
