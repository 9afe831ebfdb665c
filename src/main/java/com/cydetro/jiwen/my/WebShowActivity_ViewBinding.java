/*
 * Connects WebShowActivity to its layout. The constructor finds the WebView, the progress bar and
 * the bottom layout by id and writes them into the activity's fields. It then gives three more
 * views click listeners that all call the activity's onViewClicked. unbind clears the fields and
 * detaches the listeners, and it may run only once per binding.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class WebShowActivity_ViewBinding implements Unbinder {
  private WebShowActivity target;

  /**
   * The three click-only views have no field in the activity, so the binding keeps them itself for
   * unbind to detach.
   */
  private View viewTxtTeacher;

  private View viewTxtStudent;

  private View viewTextRight;

  @UiThread
  public WebShowActivity_ViewBinding(WebShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebShowActivity_ViewBinding(final WebShowActivity target, View source) {
    this.target = target;

    // Utils throws if the id is absent or the view is not a WebView, so a layout change fails here
    // rather than as a null field later.
    target.h5WebView = Utils.findRequiredViewAsType(source, R.id.select_web, "field 'h5WebView'", WebView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.txt_teacher, "method 'onViewClicked'");
    viewTxtTeacher = view;
    // Debounced: further taps on any debounced view are ignored until the main thread's queue next
    // runs, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the clicked view, which is how onViewClicked tells txt_teacher,
        // txt_student and text_right apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_student, "method 'onViewClicked'");
    viewTxtStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_right, "method 'onViewClicked'");
    viewTextRight = view;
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
    WebShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.h5WebView = null;
    target.progressBar1 = null;
    target.ll_bottom = null;

    viewTxtTeacher.setOnClickListener(null);
    viewTxtTeacher = null;
    viewTxtStudent.setOnClickListener(null);
    viewTxtStudent = null;
    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
  }
}
